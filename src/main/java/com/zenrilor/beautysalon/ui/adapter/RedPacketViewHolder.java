/*
 * Caches the child views of one red packet row. bindViews looks each view up by id, after which
 * the adapter sets text, colors and visibility through these fields; the holder also keeps the
 * adapter that created it.
 */
package com.zenrilor.beautysalon.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrilor.beautysalon.R;

class RedPacketViewHolder {

    final RedPacketAdapter adapter;

    /**
     * Made visible for selected positions and hidden for all others.
     */
    View selectOverlay;
    TextView typeView;
    TextView titleView;
    TextView descView;
    TextView subDescView;
    TextView timeLimitView;
    ImageView arrowView;
    TextView statusView;

    RedPacketViewHolder(RedPacketAdapter adapter) {
        this.adapter = adapter;
    }

    void bindViews(View parent) {
        selectOverlay = parent.findViewById(R.id.select_overlay);
        typeView = (TextView) parent.findViewById(R.id.type);
        titleView = (TextView) parent.findViewById(R.id.title);
        descView = (TextView) parent.findViewById(R.id.desc);
        subDescView = (TextView) parent.findViewById(R.id.sub_desc);
        timeLimitView = (TextView) parent.findViewById(R.id.time_limit_text);
        arrowView = (ImageView) parent.findViewById(R.id.right_arrow);
        statusView = (TextView) parent.findViewById(R.id.status);
    }
}

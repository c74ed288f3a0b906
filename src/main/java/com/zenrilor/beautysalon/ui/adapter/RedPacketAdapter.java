/*
 * Shows red packet rows and tracks which positions are selected. getView reuses or inflates a row;
 * bindView then sets the type label, colors, arrow and status text from the packet's type and
 * state, and fills the title, descriptions, date range and selection overlay. Selection lives in a
 * SparseBooleanArray keyed by list position rather than by packet. setSelected, toggleSelection
 * and clearSelection each change the selection and call notifyDataSetChanged so that rows redraw.
 */
package com.zenrilor.beautysalon.ui.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.RedPacket;
import com.zenrilor.beautysalon.utils.PointsAndDateUtils;

public class RedPacketAdapter extends ListDataAdapter {

    private Context adapterContext;

    /**
     * Holds only true entries, because deselecting deletes the key; size therefore equals the
     * number of selected rows.
     */
    private SparseBooleanArray selectedPositions;

    public RedPacketAdapter(Context context) {
        super(context);
        adapterContext = context;
        selectedPositions = new SparseBooleanArray();
    }

    @Override
    public Object getItem(int i) {
        // Routes through getPacket, which casts the parent's item to RedPacket.
        return getPacket(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            view = LayoutInflater.from(adapterContext).inflate(R.layout.item_red_packet, viewGroup, false);
        }

        bindView(view, i);
        return view;
    }

    private void bindView(View view, int i) {

        final RedPacket packet = getPacket(i);
        final RedPacketViewHolder holder;

        // A tagged row reuses its holder. Otherwise a new holder looks up the child views from
        // this row.
        if (view.getTag() != null) {
            holder = (RedPacketViewHolder) view.getTag();
            view.setTag(holder);
        } else {
            holder = new RedPacketViewHolder(this);
            holder.bindViews(view);
        }

        // USABLE and SHARABLE each set their own label, background, text color and arrow; the
        // packet's state then decides whether the arrow or a status label is shown.
        switch (packet.getType()) {
            case USABLE: {
                holder.typeView.setText(R.string.red_packet_vertical);
                holder.typeView.setBackgroundResource(R.drawable.packet_consume_type_bg);
                final int color = adapterContext.getResources().getColor(R.color.app_main_darker);
                holder.titleView.setTextColor(color);
                holder.descView.setTextColor(color);
                holder.subDescView.setTextColor(color);
                holder.timeLimitView.setTextColor(color);
                holder.arrowView.setImageResource(R.drawable.arrow_packet_red);
                // Used is checked before expired, so a packet that is both used and expired shows
                // the used label.
                if (packet.isUsed()) {
                    holder.arrowView.setVisibility(View.GONE);
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusView.setText(getFormattedString(R.string.used));
                } else if (packet.isExpired()) {
                    holder.arrowView.setVisibility(View.GONE);
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusView.setText(getFormattedString(R.string.expired));
                } else {
                    holder.arrowView.setVisibility(View.VISIBLE);
                    holder.statusView.setVisibility(View.GONE);
                }
                break;
            }
            case SHARABLE: {
                holder.typeView.setText(R.string.share_red_packet_vertical);
                holder.typeView.setBackgroundResource(R.drawable.packet_share_type_bg);
                final int color = adapterContext.getResources().getColor(R.color.wei_xin_red_pocket);
                holder.titleView.setTextColor(color);
                holder.descView.setTextColor(color);
                holder.subDescView.setTextColor(color);
                holder.timeLimitView.setTextColor(color);
                holder.arrowView.setImageResource(R.drawable.arrow_packet_green);
                // A sharable packet that is not available hides the arrow and shows the
                // unavailable label.
                if (!packet.isAvailable()) {
                    holder.arrowView.setVisibility(View.GONE);
                    holder.statusView.setVisibility(View.VISIBLE);
                    holder.statusView.setText(getFormattedString(R.string.red_packet_unavailable));
                } else {
                    holder.arrowView.setVisibility(View.VISIBLE);
                    holder.statusView.setVisibility(View.GONE);
                }
                break;
            }
        }

        holder.titleView.setText(packet.getTitle());
        holder.descView.setText(packet.getDesc());
        holder.subDescView.setText(packet.getSubDesc());
        // Both the start and expire timestamps are formatted as yyyy/MM/dd and passed to the
        // time_limit string.
        holder.timeLimitView.setText(getFormattedString(R.string.time_limit,
                PointsAndDateUtils.formatTimestamp(packet.getStartTime(), "yyyy/MM/dd"),
                PointsAndDateUtils.formatTimestamp(packet.getExpireTime(), "yyyy/MM/dd")));

        // get returns false for a position that was never stored, which hides the overlay.
        if (selectedPositions.get(i)) {
            holder.selectOverlay.setVisibility(View.VISIBLE);
        } else {
            holder.selectOverlay.setVisibility(View.GONE);
        }

    }

    @Override
    public int getCount() {
        // Returns 0 when the items list is null, so an adapter without data shows an empty list.
        return items != null ? items.size() : 0;
    }

    public RedPacket getPacket(int position) {
        return (RedPacket) super.getItem(position);
    }

    /**
     * Passes the arguments to Context.getString, which formats the string resource with them.
     */
    public String getFormattedString(int resId, Object... formatArgs) {
        return adapterContext.getString(resId, formatArgs);
    }

    public void toggleSelection(int position) {
        // Worked example: if position 2 is unselected, it is stored as true; toggling again
        // deletes the entry.
        setSelected(position, !selectedPositions.get(position));
    }

    public void setSelected(int position, boolean selected) {
        if (selected) {
            selectedPositions.put(position, true);
        } else {
            selectedPositions.delete(position);
        }
        // Every selection change redraws the whole list so the overlays update.
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    public SparseBooleanArray getSelectedPositions() {
        // Returns the adapter's own array, so changes made by the caller alter the selection
        // without a redraw.
        return selectedPositions;
    }

    public void clearSelection() {
        // Replaces the array instead of clearing it, so an array obtained earlier from
        // getSelectedPositions keeps its old entries.
        selectedPositions = new SparseBooleanArray();
        notifyDataSetChanged();
    }

}

/*
 * Base holder: a subclass overrides bind to receive one item, or overrides bindAt to also keep the
 * list and the index.
 */
package com.zenrilor.beautysalon.ui.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

public abstract class BaseViewHolder  extends RecyclerView.ViewHolder {
    /**
     * These fields are static, so each subclass declares its own VIEW_TYPE and VIEW_COLUMN that
     * hide them, and ViewHolderFactory reads the subclass's fields.
     */
    public static int VIEW_TYPE = BaseViewHolder.class.hashCode();
    public static int VIEW_COLUMN = 12;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public static View createView(Context context) {
        return new LinearLayout(context);
    }

    public void bindAt(List seq, int position) {
        Object object = seq.get(position);
        bind(object);
    }

    public void bind(Object object) {

    }
}

/*
 * Shows a footer row as a centred TextView whose hint comes from the string resource of the bound
 * AppenableRecyclerFooter.
 */
package com.zenrilor.beautysalon.ui.viewholder;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrilor.beautysalon.model.displayable.AppenableRecyclerFooter;
import com.zenrilor.beautysalon.utils.DensityUtils;

public class FooterViewHolder extends BaseViewHolder {
    public static int VIEW_TYPE = AppenableRecyclerFooter.class.hashCode();
    public static int VIEW_COLUMN = 12;
    private TextView messageView;
    private AppenableRecyclerFooter footer;

    public FooterViewHolder(View itemView) {
        super(itemView);
        // The item view must itself be the TextView, which is how createView builds it.
        messageView = (TextView) itemView;
    }

    public static FooterViewHolder newInstance(ViewGroup parent) {
        View view = createView(parent);
        return new FooterViewHolder(view);
    }

    public static View createView(ViewGroup parent) {
        TextView textView = new TextView(parent.getContext());
        // Only vertical padding is set, 8dp above and 8dp below, with none at the sides.
        textView.setPadding(0, DensityUtils.dpToPx(parent.getContext(), 8.0F), 0, DensityUtils.dpToPx(parent.getContext(), 8.0F));
        textView.setGravity(Gravity.CENTER);
        return textView;
    }
    @Override
    public void bind(Object object) {
        footer = (AppenableRecyclerFooter) object;
        updateMessage();
    }

    private void updateMessage() {
        messageView.setBackgroundResource(android.R.color.transparent);
        // A message id of 0 is never a valid resource id, so it means no message and an empty hint
        // is shown instead of a resource lookup.
        if (footer.getMessageId() == 0)
            messageView.setHint("");
        else
            messageView.setHint(footer.getMessageId());
    }
}

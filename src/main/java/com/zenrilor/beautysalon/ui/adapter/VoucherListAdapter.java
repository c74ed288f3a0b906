package com.zenrilor.beautysalon.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.zenrilor.beautysalon.model.Voucher;
import com.zenrilor.beautysalon.ui.view.VoucherListItemView;

/**
 * Shows vouchers with an optional checkbox and at most one selected position. A voucher can also
 * be preselected by id: the first time its row is bound, that id is turned into a position and
 * then cleared.
 */
public class VoucherListAdapter extends FooterListAdapter {
    /**
     * -1 means nothing is selected.
     */
    private int selectedPosition = -1;
    private boolean showCheckBox = false;
    /**
     * 0 means no preselection is pending.
     */
    private long selectedId = 0;

    public VoucherListAdapter(Context context, boolean showCheckBox) {
        super(context);
        this.showCheckBox = showCheckBox;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new VoucherListItemView(context);
        }
        VoucherListItemView voucherListItemView = (VoucherListItemView) convertView;
        Voucher voucher = (Voucher) getItem(position);
        voucherListItemView.setShowCheckBox(showCheckBox);
        voucherListItemView.setVoucher(voucher);
        // Converts the pending id to a position during binding, so the preselection takes effect
        // only once that row is drawn.
        if (voucher.getId() == selectedId) {
            selectedPosition = position;
            selectedId = 0;
        }
        if (position == selectedPosition) {
            voucherListItemView.setChecked(true);
        } else {
            voucherListItemView.setChecked(false);
        }
        return convertView;
    }

    @Override
    public int getDataCount() {
        return items.size();
    }

    public void setSelectedPosition(int position) {
        // Tapping the selected position again deselects it, and any pending id is dropped.
        if (position == selectedPosition) {
            selectedPosition = -1;
        } else {
            selectedPosition = position;
        }
        selectedId = 0;
        notifyDataSetChanged();
    }

    public Voucher getSelectedVoucher () {
        // With nothing selected, getItem(-1) fails the bounds check and returns null.
        return (Voucher) getItem(selectedPosition);
    }

    /**
     * Does not notify; it takes effect when rows are next bound.
     */
    public void setSelectedId (long selectedId) {
        this.selectedId = selectedId;
    }
}

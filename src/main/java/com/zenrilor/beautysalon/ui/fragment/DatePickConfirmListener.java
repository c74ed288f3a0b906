/*
 * Applies the choice from the order-time dialog to an OrderSubmitFragment. On confirm it writes
 * the fragment's pickedDate field and the label of its pickDateButton, and the fragment later
 * sends that date with the order.
 */
package com.zenrilor.beautysalon.ui.fragment;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.ui.view.OrderDatePickerView;
import com.zenrilor.beautysalon.utils.DateTimeUtils;
import com.zenrilor.beautysalon.utils.DialogCallback;

class DatePickConfirmListener implements DialogCallback {
    final OrderSubmitFragment fragment;
    final OrderDatePickerView datePickerView;

    DatePickConfirmListener(OrderSubmitFragment fragment, OrderDatePickerView datePickerView) {
        this.fragment = fragment;
        this.datePickerView = datePickerView;
    }

    @Override public void onPositive() {
        // Choosing today clears pickedDate, so the submit request sends 0 as the time instead of a
        // date.
        if (datePickerView.isToday()) {
            // no fixed time: the shop decides
            fragment.pickDateButton.setText(R.string.shop_decide);
            fragment.pickedDate = null;
        } else {
            fragment.pickedDate = datePickerView.getPickedDate();
            // The formatter is given seconds, so the millisecond time is divided by 1000.
            fragment.pickDateButton.setText(DateTimeUtils.formatDateTime(fragment.getActivity(),
                    fragment.pickedDate.getTime() / 1000));
        }
    }

    @Override public void onNegative() {
    }

    @Override public void onItemSelected(CharSequence text, int which) {
    }
}

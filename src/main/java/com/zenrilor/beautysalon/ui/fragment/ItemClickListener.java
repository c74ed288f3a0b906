/*
 * Item handler for the choice dialog that only shows a toast with the tapped index, e.g. "2 is
 * clicked." for the third item.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.content.DialogInterface;

import com.zenrilor.beautysalon.utils.ToastUtils;

class ItemClickListener implements DialogInterface.OnClickListener {
    final ChoiceDialogFragment fragment;

    ItemClickListener(ChoiceDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ToastUtils.showToast(fragment.getActivity(), which + " is clicked.");
    }
}

/*
 * Handles a pick in the gender list dialog: it shows the fragment's wait dialog, sends a
 * UserModifyRequest with the chosen position as the sex value and the fragment as callback and
 * lifecycle tag, then shows the picked label at once.
 */
package com.zenrilor.beautysalon.ui.fragment;

import com.zenrilor.beautysalon.net.request.UserModifyRequest;
import com.zenrilor.beautysalon.utils.DialogCallback;

class GenderSelectListener implements DialogCallback {
    final AccountInfoFragment fragment;

    GenderSelectListener(AccountInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPositive() {

    }

    @Override
    public void onNegative() {

    }

    @Override
    public void onItemSelected(CharSequence item, int position) {
        fragment.showProgressDialog();
        UserModifyRequest request = new UserModifyRequest();
        request.setSex(position);
        request.setCallback(fragment);
        request.setLifeCycleTag(fragment);
        request.execute();
        fragment.genderView.setText(item);
    }
}

/*
 * Hides SetPasswordFragment's mismatch hint after any edit to either password field, so the hint
 * shown by a failed submit disappears as soon as the user retypes.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class PasswordTextWatcher implements TextWatcher {
    final SetPasswordFragment owner;

    PasswordTextWatcher(SetPasswordFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.wrongPasswordHint.setVisibility(View.GONE);
    }
}

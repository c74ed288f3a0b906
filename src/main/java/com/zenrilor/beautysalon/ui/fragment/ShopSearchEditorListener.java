package com.zenrilor.beautysalon.ui.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class ShopSearchEditorListener implements TextView.OnEditorActionListener {

    final ShopActivityListFragment owner;

    ShopSearchEditorListener(ShopActivityListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Searches on the keyboard search action or an Enter key press (its down event only, so
        // one press searches once). The event may be null for IME actions. Returning true
        // consumes it.
        if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                && event.getAction() == KeyEvent.ACTION_DOWN)) {
            owner.reload();
            ShopActivityListFragment.hideKeyboard(owner.getActivity(), v);
            return true;
        }
        return false;
    }

}

/*
 * Runs a search in SearchActivity when the keyboard's search action or an Enter key arrives, and
 * shows a toast instead when the input is empty.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zenrilor.beautysalon.utils.ToastUtils;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // event is null for plain IME actions, so it is checked before its key code is read.
        // Either trigger returns true, so the action counts as consumed even when only the toast
        // was shown.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            if (activity.searchInput.getText().toString().length() == 0) {

                ToastUtils.showToast(activity, "请输入要搜索的内容");
            } else {
                activity.search(activity.searchInput.getText().toString());
            }
            handled = true;
        }
        return handled;
    }
}

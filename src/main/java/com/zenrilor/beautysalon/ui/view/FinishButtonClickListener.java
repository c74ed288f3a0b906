/*
 * Turns a click on a FinishButton into its submit listener's onComplete call, ignoring clicks
 * while no listener is set.
 */
package com.zenrilor.beautysalon.ui.view;

import android.view.View;

class FinishButtonClickListener implements View.OnClickListener {

    final FinishButton button;

    FinishButtonClickListener(FinishButton button) {
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        if (button.submitListener != null) {
            button.submitListener.onComplete();
        }
    }
}

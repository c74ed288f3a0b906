/*
 * Single no-argument callback; FinishButtonClickListener calls it when a FinishButton is clicked.
 */
package com.zenrilor.beautysalon.ui.view;

public interface OnCompleteListener {
    void onComplete();
}

/*
 * Negative-button handler for the choice dialog that does nothing; the AlertDialog still dismisses
 * itself when the button is pressed.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final ChoiceDialogFragment fragment;

    CancelClickListener(ChoiceDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}

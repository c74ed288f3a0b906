/*
 * Forwards the accepted item of a PostOffice list dialog, with its text and position, to
 * DialogCallback.onItemSelected; with a null callback, taps do nothing.
 */
package com.zenrilor.beautysalon.utils;

final class ItemClickListener implements com.r0adkll.postoffice.styles.ListStyle.OnItemAcceptedListener<CharSequence> {
    final DialogCallback callback;

    ItemClickListener(DialogCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onItemAccepted(CharSequence text, int index) {
        if (this.callback != null) {
            this.callback.onItemSelected(text, index);
        }
    }
}

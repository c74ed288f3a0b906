/*
 * Click listener for the header's more button that makes its adapter open the shop detail screen.
 */
package com.zenrilor.beautysalon.ui.adapter;

import android.view.View;

class MoreButtonListener implements View.OnClickListener {

    final MerchantInfoAdapter adapter;

    MoreButtonListener(MerchantInfoAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.openMerchantInfo();
    }
}

/*
 * Handles the more button in the comments footer of ShopGoodsFragment, opening the full comment
 * list with the shop's id and score read from the fragment's shop field at click time.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.view.View;

import com.zenrilor.beautysalon.ui.activity.ShopCommentsListActivity;

class ShopCommentsClickListener implements View.OnClickListener {
    final ShopGoodsFragment fragment;

    ShopCommentsClickListener(ShopGoodsFragment shopGoodsFragment) {
        this.fragment = shopGoodsFragment;
    }

    @Override
    public void onClick(View v) {
        ShopCommentsListActivity.launch(this.fragment.getActivity(), this.fragment.shop.getId(), this.fragment.shop.getScore());
    }
}

package com.zenrilor.beautysalon.ui.fragment;

import android.view.View;

import com.zenrilor.beautysalon.analytics.Analytics;
import com.zenrilor.beautysalon.tracking.ProductActionRecorder;

class AppointmentClickListener implements View.OnClickListener {
    final MerchantGoodsInfoFragment fragment;

    AppointmentClickListener(MerchantGoodsInfoFragment merchantGoodsInfoFragment) {
        this.fragment = merchantGoodsInfoFragment;
    }

    @Override public void onClick(View v) {
        // A hongbao appointment is recorded first, then the click is logged and the order detail
        // screen opens with the current shop and product. Without a product there is nothing to
        // book.
        if (fragment.product == null) {
            return;
        }
        if (fragment.product.isHongBaoProduct()) {
            ProductActionRecorder.onHongBaoAppointment(fragment.product);
        }
        Analytics.logEvent("appointmentClick",
                "productId", String.valueOf(fragment.product.getId()));
        fragment.openOrderDetail();
    }
}

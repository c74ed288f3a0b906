/*
 * Wires the payment section's views into an OrderPaymentFragment. inject finds each required id in
 * the source, stores the six field views and casts the two TextViews. It also attaches a listener,
 * built from this injector and the fragment, to the two payment choices, the submit button and the
 * vouchers row. A missing id makes the lookup throw, with the description naming the field or
 * method.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.zenrilor.beautysalon.R;

public class OrderPaymentFragment$$ViewInjector<T extends OrderPaymentFragment> implements Injector<T> {
  @Override 
  public void inject(Finder finder, final T target, Object source) {
    View view;
    // The Alipay and Weixin containers are kept as fields so the fragment can toggle and read
    // their selected state.
    view = finder.findRequiredView(source, R.id.payment_container_alipay, "field 'mAlipayButton' and method 'onClick'");
    target.mAlipayButton = view;
    view.setOnClickListener(
      new PaymentAlipayClickListener(this, target));
    view = finder.findRequiredView(source, R.id.payment_container_weixinpay, "field 'mWeixinButton' and method 'onClick'");
    target.mWeixinButton = view;
    view.setOnClickListener(
      new PaymentWeixinClickListener(this, target));
    view = finder.findRequiredView(source, R.id.vouchers_indicator, "field 'vouchersIndicatorView'");
    target.vouchersIndicatorView = finder.castView(view, R.id.vouchers_indicator, "field 'vouchersIndicatorView'");
    view = finder.findRequiredView(source, R.id.order_summary_value, "field 'orderSummaryValueView'");
    target.orderSummaryValueView = finder.castView(view, R.id.order_summary_value, "field 'orderSummaryValueView'");
    view = finder.findRequiredView(source, R.id.payment_method_title, "field 'paymentMethodTitleView'");
    target.paymentMethodTitleView = view;
    view = finder.findRequiredView(source, R.id.payment_method_container, "field 'paymentMehodContainerView'");
    target.paymentMehodContainerView = view;
    // The submit button and vouchers row get listeners only, so reset clears nothing for them.
    view = finder.findRequiredView(source, R.id.submit_btn, "method 'onClick'");
    view.setOnClickListener(
      new PaymentSubmitClickListener(this, target));
    view = finder.findRequiredView(source, R.id.vouchers_container, "method 'onClick'");
    view.setOnClickListener(
      new PaymentVouchersClickListener(this, target));
  }

  /**
   * Clears the six field references; the listeners stay on their views.
   */
  @Override public void reset(T target) {
    target.mAlipayButton = null;
    target.mWeixinButton = null;
    target.vouchersIndicatorView = null;
    target.orderSummaryValueView = null;
    target.paymentMethodTitleView = null;
    target.paymentMehodContainerView = null;
  }
}

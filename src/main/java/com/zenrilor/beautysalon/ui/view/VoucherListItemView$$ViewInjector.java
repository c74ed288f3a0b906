/*
 * ButterKnife injector for VoucherListItemView. inject looks up each of the five child views by
 * resource id in the source, casts it and stores it in its field. reset clears the same five
 * fields.
 */
package com.zenrilor.beautysalon.ui.view;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.zenrilor.beautysalon.R;

public class VoucherListItemView$$ViewInjector<T extends com.zenrilor.beautysalon.ui.view.VoucherListItemView> implements Injector<T> {
  /**
   * Each view is required, so the item layout must already be inflated into source before inject
   * runs.
   */
  @Override public void inject(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not found; the description string names the field in
    // that failure.
    view = finder.findRequiredView(source, R.id.voucher_value, "field 'voucherValueView'");
    view = finder.castView(view, R.id.voucher_value, "field 'voucherValueView'");
    target.voucherValueView = (TextView) view;
    view = finder.findRequiredView(source, R.id.rmb_icon, "field 'rmbIconView'");
    view = finder.castView(view, R.id.rmb_icon, "field 'rmbIconView'");
    target.rmbIconView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.expire_time, "field 'expireTimeView'");
    view = finder.castView(view, R.id.expire_time, "field 'expireTimeView'");
    target.expireTimeView = (TextView) view;
    view = finder.findRequiredView(source, R.id.status_icon, "field 'statusView'");
    view = finder.castView(view, R.id.status_icon, "field 'statusView'");
    target.statusView = (ImageView) view;
    view = finder.findRequiredView(source, R.id.check_box, "field 'checkBox'");
    view = finder.castView(view, R.id.check_box, "field 'checkBox'");
    target.checkBox = (CheckBox) view;
  }

  /**
   * Drops the target's references to its child views; a later inject fills them again.
   */
  @Override public void reset(T target) {
    target.voucherValueView = null;
    target.rmbIconView = null;
    target.expireTimeView = null;
    target.statusView = null;
    target.checkBox = null;
  }
}

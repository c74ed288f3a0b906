/*
 * Binds VouchersFragment's loading view, empty view and voucher list by id from the source,
 * failing through findRequiredView if one is absent, and reset sets all three fields back to null.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.zenrilor.beautysalon.R;

public class VouchersFragment$$ViewInjector<T extends com.zenrilor.beautysalon.ui.fragment.VouchersFragment> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.loading_view, "field 'loadingView'");
    target.loadingView = view;
    view = finder.findRequiredView(source, android.R.id.empty, "field 'emptyView'");
    target.emptyView = view;
    view = finder.findRequiredView(source, R.id.vouchers_list, "field 'voucherListView'");
    // castView converts the found view to the field's CustomListView type and uses the field name
    // in any error message.
    target.voucherListView = finder.castView(view, R.id.vouchers_list, "field 'voucherListView'");
  }

  @Override public void reset(T target) {
    target.loadingView = null;
    target.emptyView = null;
    target.voucherListView = null;
  }
}

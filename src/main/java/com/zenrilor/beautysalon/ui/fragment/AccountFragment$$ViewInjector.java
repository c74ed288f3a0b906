/*
 * Wires the account screen's views into an AccountFragment. inject looks up each id in the given
 * source and stores it in the matching field, casting where the field is more specific than View.
 * It also attaches a click listener, built from this injector and the fragment, to each clickable
 * view. reset clears the ten stored view references again. Each lookup is required, so a layout
 * missing any of these ids makes ButterKnife throw during inject; the description string names the
 * field or method that needed it.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

import com.zenrilor.beautysalon.R;

public class AccountFragment$$ViewInjector<T extends AccountFragment> implements Injector<T> {
  @Override 
  public void inject(Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each assignment or listener call uses it before the
    // next lookup overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.profile_image, "field 'profileImage'");
    target.profileImage = finder.castView(view, R.id.profile_image, "field 'profileImage'");
    view = finder.findRequiredView(source, R.id.username_text, "field 'usernameView'");
    target.usernameView = finder.castView(view, R.id.username_text, "field 'usernameView'");
    view = finder.findRequiredView(source, R.id.phone_text, "field 'phoneView'");
    target.phoneView = finder.castView(view, R.id.phone_text, "field 'phoneView'");
    view = finder.findRequiredView(source, R.id.points, "field 'pointsView'");
    target.pointsView = finder.castView(view, R.id.points, "field 'pointsView'");
    view = finder.findRequiredView(source, R.id.user_info_container, "field 'userInfoContainer'");
    target.userInfoContainer = view;
    // From here on some views both fill a field and get a listener; the sign-up and sign-in
    // buttons stay plain View fields, so no cast is needed.
    view = finder.findRequiredView(source, R.id.sign_up_button, "field 'signUpView' and method 'onClick'");
    target.signUpView = view;
    view.setOnClickListener(
      new AccountSignUpClickListener(this, target));
    view = finder.findRequiredView(source, R.id.sign_in_button, "field 'signInView' and method 'onClick'");
    target.signInView = view;
    view.setOnClickListener(
      new AccountSignInClickListener(this, target));
    view = finder.findRequiredView(source, R.id.not_paid, "field 'notPaidActionView' and method 'onClick'");
    // The two badge views are cast to the field's declared type, so a view of another class at
    // that id fails here rather than later.
    target.notPaidActionView = finder.castView(view, R.id.not_paid, "field 'notPaidActionView'");
    view.setOnClickListener(
      new AccountNotPaidClickListener(this, target));
    view = finder.findRequiredView(source, R.id.not_used, "field 'notUsedActionView' and method 'onClick'");
    target.notUsedActionView = finder.castView(view, R.id.not_used, "field 'notUsedActionView'");
    view.setOnClickListener(
      new AccountNotUsedClickListener(this, target));
    view = finder.findRequiredView(source, R.id.red_packet_indicator, "field 'redPacketIndicator'");
    target.redPacketIndicator = view;
    // The remaining eight ids only receive listeners and have no field, so reset has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.profile_container, "method 'onClick'");
    view.setOnClickListener(
      new AccountProfileClickListener(this, target));
    view = finder.findRequiredView(source, R.id.used, "method 'onClick'");
    view.setOnClickListener(
      new AccountUsedClickListener(this, target));
    view = finder.findRequiredView(source, R.id.refund, "method 'onClick'");
    view.setOnClickListener(
      new AccountRefundClickListener(this, target));
    view = finder.findRequiredView(source, R.id.all_orders_container, "method 'onClick'");
    view.setOnClickListener(
      new AccountAllOrdersClickListener(this, target));
    view = finder.findRequiredView(source, R.id.my_favorites_container, "method 'onClick'");
    view.setOnClickListener(
      new AccountFavoritesClickListener(this, target));
    view = finder.findRequiredView(source, R.id.my_redpacket_container, "method 'onClick'");
    view.setOnClickListener(
      new AccountRedPacketClickListener(this, target));
    view = finder.findRequiredView(source, R.id.my_comments_container, "method 'onClick'");
    view.setOnClickListener(
      new AccountCommentsClickListener(this, target));
    view = finder.findRequiredView(source, R.id.vouchers_container, "method 'onClick'");
    view.setOnClickListener(
      new AccountVouchersClickListener(this, target));
  }

  /**
   * Nulls only the field references; the click listeners set in inject stay attached to their
   * views.
   */
  @Override public void reset(T target) {
    target.profileImage = null;
    target.usernameView = null;
    target.phoneView = null;
    target.pointsView = null;
    target.userInfoContainer = null;
    target.signUpView = null;
    target.signInView = null;
    target.notPaidActionView = null;
    target.notUsedActionView = null;
    target.redPacketIndicator = null;
  }
}

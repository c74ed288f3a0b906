/*
 * Shows the signed-in user's profile, points and order shortcuts, or sign-in and sign-up buttons
 * when no one is signed in, and routes taps to the matching activities. The view is inflated and
 * injected in onCreateView. onViewCreated then registers the fragment on the session event bus,
 * fills in the user data and sets both order badges from the counts SessionManager already holds.
 * Later user, badge and unread-message events re-run the same binding and update methods.
 * onDestroyView unregisters from the bus so events stop reaching the views of a destroyed layout.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.UserInfo;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.session.UnreadAction;
import com.zenrilor.beautysalon.session.UnreadEvent;
import com.zenrilor.beautysalon.session.UserChangedEvent;
import com.zenrilor.beautysalon.session.WaitPayAction;
import com.zenrilor.beautysalon.session.WaitPayEvent;
import com.zenrilor.beautysalon.session.WaitUseAction;
import com.zenrilor.beautysalon.session.WaitUseEvent;
import com.zenrilor.beautysalon.ui.activity.AccountInfoActivity;
import com.zenrilor.beautysalon.ui.activity.LoginActivity;
import com.zenrilor.beautysalon.ui.activity.MyCommentsActivity;
import com.zenrilor.beautysalon.ui.activity.MyFavoriteListActivity;
import com.zenrilor.beautysalon.ui.activity.MyNotificationActivity;
import com.zenrilor.beautysalon.ui.activity.MyRedPacketActivity;
import com.zenrilor.beautysalon.ui.activity.MyVouchersActivity;
import com.zenrilor.beautysalon.ui.activity.AllOrdersActivity;
import com.zenrilor.beautysalon.ui.view.BadgeActionView;
import com.zenrilor.beautysalon.utils.BitmapFileUtils;
import com.zenrilor.beautysalon.utils.ImageUrlUtils;

public class AccountFragment extends BaseListFragment {
	@InjectView(R.id.profile_image)       SimpleDraweeView profileImage;
	@InjectView(R.id.username_text)       TextView         usernameView;
	@InjectView(R.id.phone_text)          TextView         phoneView;
	@InjectView(R.id.points)              TextView         pointsView;
	@InjectView(R.id.user_info_container) View             userInfoContainer;
	@InjectView(R.id.sign_up_button)      View             signUpView;
	@InjectView(R.id.sign_in_button)      View             signInView;
	@InjectView(R.id.not_paid)            BadgeActionView  notPaidActionView;
	@InjectView(R.id.not_used)            BadgeActionView  notUsedActionView;
	@InjectView(R.id.red_packet_indicator) View redPacketIndicator;
	private MenuItem        messagesMenuItem;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with attachToRoot false leaves attaching the view to the fragment framework;
		// ButterKnife then fills the annotated fields, so those fields are usable only after this
		// point.
		View view = inflater.inflate(R.layout.fragment_account, container, false);
		injectViews(view);
		// Needed so that onCreateOptionsMenu is called and the messages item exists.
		setHasOptionsMenu(true);
		return view;
	}

	private void injectViews(View container) {
		ButterKnife.inject(this, container);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// onDestroyView unregisters, so a rebuilt view registers again here; the check keeps a
		// fragment that is still registered from being added twice.
		if (!SessionManager.getInstance().getEventBus().isRegistered(this)) {
			SessionManager.getInstance().getEventBus().register(this);
		}
		bindUserInfo();
		updateNotPaidBadge(SessionManager.getInstance().getWaitPayOrderCount());

		updateNotUsedBadge(SessionManager.getInstance().getWaitToUseOrderCount());
		super.onViewCreated(view, savedInstanceState);
	}

	/**
	 * Both branches set every view they touch, so the method can run again on any user change and
	 * fully replaces what the previous call showed.
	 */
	private void bindUserInfo() {
		if (SessionManager.getInstance().isLoggedIn()) {
			UserInfo userInfo = SessionManager.getInstance().getUserInfo();

			userInfoContainer.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(userInfo.getNickName())) {
				usernameView.setText(userInfo.getNickName());
				usernameView.setVisibility(View.VISIBLE);
			} else {
				usernameView.setVisibility(View.GONE);
			}
			phoneView.setText(userInfo.getPhone());
			pointsView.setText(getString(R.string.points, userInfo.getPoints().getCurrentPoints()));

			signInView.setVisibility(View.GONE);
			signUpView.setVisibility(View.GONE);

			// A locally held bitmap wins over the picture path; only when neither exists is the
			// photo reset to the hierarchy's defaults.
			if (userInfo.getBitmap() != null) {
				profileImage.setImageBitmap(BitmapFileUtils.processBitmap(userInfo.getBitmap()));


			} else if (!TextUtils.isEmpty(userInfo.getPicture())) {
				// The tag holds the last picture path loaded, so rebinding the same user skips a
				// new load; a changed path, or no tag yet, triggers one.
				if (profileImage.getTag() == null || !TextUtils.equals(profileImage.getTag().toString(), userInfo.getPicture())) {
					profileImage.setTag(userInfo.getPicture());
					profileImage.setImageURI(Uri.parse(ImageUrlUtils.resolveImageUrl(userInfo.getPicture())));
				}
			} else {
				profileImage.getHierarchy().reset();
			}
			// The red packet dot shows for one or more available items; zero or a negative count
			// hides it.
			redPacketIndicator.setVisibility(userInfo.getAvailableHongBaoCount() > 0 ? View.VISIBLE : View.GONE);

		} else {
			// Clearing the texts keeps the previous user's data from showing after a sign-out
			// event. The picture tag goes with the photo, so the next sign-in loads its picture.
			userInfoContainer.setVisibility(View.GONE);
			usernameView.setText("");
			phoneView.setText("");
			pointsView.setText("");

			signInView.setVisibility(View.VISIBLE);
			signUpView.setVisibility(View.VISIBLE);
			profileImage.setImageResource(R.drawable.default_profile_photo);
			profileImage.setTag(null);
			redPacketIndicator.setVisibility(View.GONE);

		}
	}

	@Override
	public void refreshData() {
		super.refreshData();
	}

	@OnClick({ R.id.profile_container, R.id.all_orders_container, R.id.not_paid, R.id.not_used, R.id.used, R.id.refund,
			R.id.my_favorites_container, R.id.my_redpacket_container, R.id.my_comments_container, R.id.sign_in_button, R.id.sign_up_button, R.id.vouchers_container })
	public void onClick(View view) {
		// Sign-in and sign-up work for everyone, while the other ids need a session. When signed
		// out, a tap on the profile area is ignored, but a tap on, say, refund reaches the inner
		// else and asks the user to log in.
		if (view.getId() == R.id.sign_in_button) {
			LoginActivity.startSignIn(getActivity());
		} else if (view.getId() == R.id.sign_up_button) {
			LoginActivity.startSignUp(getActivity());
		} else if (view.getId() != R.id.profile_container || SessionManager.getInstance().isLoggedIn()) {
			// a tap on the profile area does nothing while signed out
			if (SessionManager.getInstance().isLoggedIn()) {
				switch (view.getId()) {
					case R.id.profile_container:
						AccountInfoActivity.start(getActivity());
						break;
					// These five ids share one screen, and the tapped id is passed along to it.
					case R.id.all_orders_container:
					case R.id.not_paid:
					case R.id.not_used:
					case R.id.used:
					case R.id.refund:
						AllOrdersActivity.start(getActivity(), view.getId());
						break;
					case R.id.my_favorites_container:
						MyFavoriteListActivity.start(getActivity());
						break;
					case R.id.my_redpacket_container:
						MyRedPacketActivity.start(getActivity());
						break;
					case R.id.my_comments_container:
						MyCommentsActivity.start(getActivity());
						break;
					case R.id.vouchers_container:
						MyVouchersActivity.start(getActivity());
						break;
				}
			} else {
				goToLogin();
			}
		}
	}

	private void goToLogin() {
		SessionManager.getInstance().showLoginRequired(getActivity());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.my_account, menu);
		// Kept so later unread events can swap the icon; the current count is applied at once
		// because earlier events found no item to update.
		messagesMenuItem = menu.findItem(R.id.action_messages);
		updateMessageIcon(SessionManager.getInstance().getUnreadMessageCount());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		// The messages item is consumed here whether or not the user is signed in; other items
		// fall to the base class.
		if (item.getItemId() == R.id.action_messages) {
			if (SessionManager.getInstance().isLoggedIn()) {
				openNotifications();
			} else {
				goToLogin();
			}
			result = true;
		} else {
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}

	private void openNotifications() {
		startActivity(new Intent(getActivity(), MyNotificationActivity.class));
	}

	public void onEventMainThread(UserChangedEvent event) {
		// Events can arrive after the fragment has left its activity; this guard keeps them from
		// touching views then.
		if (isDetached() || isRemoving() || getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		bindUserInfo();
	}

	public void onEvent(WaitPayEvent event) {
		if (isDetached() || isRemoving() || getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		// Only RESET carries an absolute count to show; CHANGE events, such as the -1 posted after
		// a payment, are not applied here.
		if (event.action == WaitPayAction.RESET) {
			updateNotPaidBadge(event.count);
		}
	}

	public void onEvent(WaitUseEvent event) {
		if (isDetached() || isRemoving() || getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		if (event.action == WaitUseAction.RESET) {
			updateNotUsedBadge(event.count);
		}
	}

	public void onEvent(UnreadEvent event) {
		if (isDetached() || isRemoving() || getActivity() == null || getActivity().isFinishing()) {
			return;
		}

		// Same rule as the badges: only a RESET count changes the icon.
		if (event.action == UnreadAction.RESET) {
			updateMessageIcon(event.count);
		}
	}

	private void updateNotPaidBadge(int count) {
		notPaidActionView.setBadgeCount(count);
	}

	private void updateNotUsedBadge(int count) {
		notUsedActionView.setBadgeCount(count);
	}

	/**
	 * Null until the menu is created, so earlier calls do nothing. A count of 1 or more picks the
	 * full icon, and 0 picks the plain one.
	 */
	private void updateMessageIcon(long count) {
		if (messagesMenuItem != null) {
			if (count >= 1) {
				messagesMenuItem.setIcon(R.drawable.icon_actionbar_messages_full);
			} else {
				messagesMenuItem.setIcon(R.drawable.icon_actionbar_messages);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after the base class has set up, then switches off its refresh for this screen.
		setRefreshEnabled(false);
	}

	@Override
	public void onDestroyView() {
		// Pairs with the registration in onViewCreated.
		SessionManager.getInstance().getEventBus().unregister(this);
		super.onDestroyView();
	}
}

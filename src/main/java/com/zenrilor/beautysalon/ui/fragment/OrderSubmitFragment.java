/*
 * Shows the booking form of an order detail screen and submits it as an OrderSubmitRequest. The
 * user picks an optional time in an OrderDatePickerView dialog, and its DatePickConfirmListener
 * writes pickDateButton and pickedDate; pickedDate also survives recreation through the saved
 * instance state. Submitting needs a logged-in session and hides the form behind a loading view
 * until the callback arrives. Success opens either the pay-success screen or the order detail
 * screen and finishes the activity, while failure brings the form back. onResume refreshes the
 * account line or the login button each time the fragment returns.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.analytics.Analytics;
import com.zenrilor.beautysalon.model.Order;
import com.zenrilor.beautysalon.model.response.OrderSubmitResponse;
import com.zenrilor.beautysalon.net.CancellableRequest;
import com.zenrilor.beautysalon.net.ApiErrorHelper;
import com.zenrilor.beautysalon.net.request.OrderSubmitRequest;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.session.WaitPayAction;
import com.zenrilor.beautysalon.session.WaitPayEvent;
import com.zenrilor.beautysalon.session.WaitUseAction;
import com.zenrilor.beautysalon.session.WaitUseEvent;
import com.zenrilor.beautysalon.ui.activity.LoginActivity;
import com.zenrilor.beautysalon.ui.activity.OrderDetailActivity;
import com.zenrilor.beautysalon.ui.activity.OrderPaySuccessActivity;
import com.zenrilor.beautysalon.ui.view.OrderDatePickerView;
import com.zenrilor.beautysalon.utils.ButtonMode;
import com.zenrilor.beautysalon.utils.DialogUtils;
import com.zenrilor.beautysalon.utils.PointsAndDateUtils;

import java.util.Date;

import org.json.JSONObject;

public class OrderSubmitFragment extends OrderDetailFragment {
    /**
     * Package-private because DatePickConfirmListener writes this label and pickedDate directly.
     */
    TextView pickDateButton;
    /**
     * Null means no time was chosen or today was picked, and the request then sends 0.
     */
    Date pickedDate;
    private TextView currentAccountText;
    private TextView loginButton;
    /**
     * Static, so all instances share it. The constructor overwrites it only when the config gives
     * a positive value; otherwise the last value set stays, starting from 15.
     */
    private static int maxOrderDays = 15;

    public OrderSubmitFragment() {
        if (SessionManager.getInstance().getGeneralConfig().getMaxDaysCanOrder() > 0) {
            maxOrderDays = SessionManager.getInstance().getGeneralConfig().getMaxDaysCanOrder();
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores the time saved by onSaveInstanceState before the base class builds the views.
        // The key is only written when a date was picked, so a null pickedDate stays null.
        if (savedInstanceState != null && savedInstanceState.containsKey("KEY_DATE")) {
            pickedDate = new Date(savedInstanceState.getLong("KEY_DATE", 0));
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        if (pickedDate != null) {
            outState.putLong("KEY_DATE", pickedDate.getTime());
        }
        super.onSaveInstanceState(outState);
    }

    @Override public void onResume() {
        super.onResume();
        // Runs on every resume so the view reflects a login made elsewhere, such as through
        // LoginActivity, while this fragment was paused.
        if (SessionManager.getInstance().isLoggedIn()) {
            currentAccountText.setText(getString(R.string.current_account, SessionManager.getInstance().getUserInfo().getPhone()));
            currentAccountText.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
        } else {
            currentAccountText.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
        }
    }

    @Override protected void setupViews(View rootView) {
        ((ViewStub) rootView.findViewById(R.id.order_submit_view)).inflate();
        pickDateButton = (TextView) rootView.findViewById(R.id.btn_pickdatetime);
        rootView.findViewById(R.id.btn_pickdatetime).setOnClickListener(this);
        rootView.findViewById(R.id.btn_submit).setOnClickListener(this);
        currentAccountText = (TextView) rootView.findViewById(R.id.current_account);
        loginButton = (TextView) rootView.findViewById(R.id.login_btn);
        loginButton.setOnClickListener(this);
        if (product.isHongBaoProduct()) {
            rootView.findViewById(R.id.no_need_pay).setVisibility(View.VISIBLE);
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pickemployee:
                employeeListContainer.setVisibility(employeeListContainer.getVisibility() == View.GONE ?
                        View.VISIBLE : View.GONE);
                break;
            case R.id.btn_pickdatetime:
                OrderDatePickerView datePickerView = new OrderDatePickerView(getActivity());
                // The picker starts at the current date with a span of maxOrderDays, limits hours
                // to 7:00 through 23:00, and opens on the earlier choice when one exists.
                datePickerView.setDateRange(new Date(), maxOrderDays);
                datePickerView.setHourRange(7, 0, 23, 0);
                if (pickedDate != null) {
                    datePickerView.setPickDate(pickedDate);
                }
                DialogUtils.showCustomDialog(getActivity(), "设置时间", datePickerView,
                        ButtonMode.POSITIVE_ONLY, new DatePickConfirmListener(this, datePickerView));
                break;
            case R.id.btn_submit:
                // Without a login only the login prompt is shown and nothing is sent.
                if (!SessionManager.getInstance().isLoggedIn()) {
                    SessionManager.getInstance().showLoginRequired(getActivity());
                } else {
                    // The form stays hidden behind the loading view until a callback arrives.
                    // onFailure and onError show it again, while success finishes the activity.
                    rootView.findViewById(R.id.content_container).setVisibility(View.GONE);
                    rootView.findViewById(R.id.loading_view).setVisibility(View.VISIBLE);
                    // The employee button's tag holds the chosen employee id as a Long; with no
                    // tag, -1 is sent.
                    long employeeId = pickEmployeeButton.getTag() == null ? -1 : (Long) pickEmployeeButton.getTag();
                    // the order time is sent in seconds, 0 when no time was picked
                    OrderSubmitRequest request = new OrderSubmitRequest(product.getId(), employeeId,
                            pickedDate == null ? 0 : pickedDate.getTime() / 1000,
                            appendixEdit.getText().toString(), product.isHongBaoProduct());
                    request.setCallback(this);
                    request.setLifeCycleTag(tag);
                    request.execute();
                    Analytics.trackEvent("submitOrderClick", "productId", String.valueOf(product.getId()));
                }
                break;
            case R.id.login_btn:
                if (!SessionManager.getInstance().isLoggedIn()) {
                    LoginActivity.startSignIn(getActivity());
                }
                break;
            default:
                super.onClick(v);
        }
    }

    @Override public void onSuccess(CancellableRequest request, Object response) {
        // Requests other than OrderSubmitRequest belong to the base class and are passed on before
        // any liveness check.
        if (!(request instanceof OrderSubmitRequest)) {
            super.onSuccess(request, response);
        } else {
            if (!isAlive()) {
                return;
            }
            if (response == null) {
                return;
            }
            if (response instanceof OrderSubmitResponse) {
                OrderSubmitResponse wrapper = (OrderSubmitResponse) response;
                // When the response's isHongBaoPaySuccess is true, a WaitUseEvent of +1 is posted
                // and the pay-success screen opens with the order from the response. Otherwise a
                // WaitPayEvent of +1 is posted and the order detail screen opens.
                if (wrapper.isHongBaoPaySuccess()) {
                    SessionManager.getInstance().getEventBus().post(new WaitUseEvent(WaitUseAction.CHANGE, 1));
                    order = wrapper.getOrder();
                    OrderPaySuccessActivity.start(getActivity(), order, product);
                    Analytics.trackEvent("payOrderSuccess", "productId", String.valueOf(order.getProduct().getId()));
                    // The price string is parsed as a float and truncated, so "39.9" gives 39. If
                    // parsing fails, the event is still sent with 0.
                    int price = 0;
                    try {
                        price = Float.valueOf(order.getOurPrice()).intValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Analytics.trackEvent("paymentNum", price, "productId", String.valueOf(order.getProduct().getId()));
                } else {
                    SessionManager.getInstance().getEventBus().post(new WaitPayEvent(WaitPayAction.CHANGE, 1));
                    openOrderDetail(wrapper.getOrder());
                }
                // Points are only added and announced when the response grants a positive amount.
                if (wrapper.getPointsAdded() > 0) {
                    PointsAndDateUtils.addPointsAndNotify(getActivity(), wrapper.getPointsAdded());
                }
                // Both branches finish the hosting activity, so the form is not left open behind
                // the next screen.
                getActivity().finish();
            }
        }
    }

    @Override public void onFailure(CancellableRequest request, JSONObject error) {
        if (!(request instanceof OrderSubmitRequest)) {
            super.onFailure(request, error);
        } else {
            if (!isAlive()) {
                return;
            }
            ApiErrorHelper.showFailure(getActivity(), error);
            // The loading view is swapped back for the form so the user can change the input and
            // submit again.
            rootView.findViewById(R.id.content_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.loading_view).setVisibility(View.GONE);
        }
    }

    @Override public void onError(CancellableRequest request, VolleyError error) {
        if (!(request instanceof OrderSubmitRequest)) {
            super.onError(request, error);
        } else {
            if (!isAlive()) {
                return;
            }
            // Same restore as in onFailure, followed by the transport-error display.
            rootView.findViewById(R.id.content_container).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.loading_view).setVisibility(View.GONE);
            ApiErrorHelper.showVolleyError(getActivity(), error);
        }
    }

    private void openOrderDetail(Order order) {
        OrderDetailActivity.start(getActivity(), order, shop, product, false);
    }
}

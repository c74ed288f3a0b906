/*
 * Shows the refund part of an order detail screen and turns a tap on its button into a server
 * request. setupViews inflates the stubs and decides once whether the button is active.
 * showDetails then sets which of the button, the order code and the failure reason are visible,
 * based on the order status. When isHongBaoProduct is true, a tap sends CancelRedPacketRequest
 * directly; otherwise it asks for confirmation through RefundConfirmListener, which calls
 * requestRefund. Request callbacks return to this fragment, which handles its own two request
 * types and hands every other request to OrderDetailFragment.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.analytics.Analytics;
import com.zenrilor.beautysalon.model.OrderStatus;
import com.zenrilor.beautysalon.net.ApiErrorHelper;
import com.zenrilor.beautysalon.net.CancellableRequest;
import com.zenrilor.beautysalon.net.request.CancelRedPacketRequest;
import com.zenrilor.beautysalon.net.request.RefundRequest;
import com.zenrilor.beautysalon.session.OrderWrapper;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.session.WaitUseAction;
import com.zenrilor.beautysalon.session.WaitUseEvent;
import com.zenrilor.beautysalon.ui.activity.OrderDetailActivity;
import com.zenrilor.beautysalon.utils.ButtonMode;
import com.zenrilor.beautysalon.utils.DialogUtils;
import com.zenrilor.beautysalon.utils.ToastUtils;

import org.json.JSONObject;

public class OrderRefundFragment extends OrderDetailFragment {
    private View refundView;
    private Button refundButton;
    private View orderCodeContainer;
    private TextView orderCodeText;
    private View refundFailReasonContainer;

    @Override protected void setupViews(View rootView) {
        // The refund stub is inflated first so that refundFailReasonContainer exists, and the
        // later lookups by id only find the code and detail views after their stubs have been
        // inflated.
        refundView = ((ViewStub) rootView.findViewById(R.id.order_refund_view)).inflate();
        refundFailReasonContainer = refundView.findViewById(R.id.refund_fail_reason_container);

        ((ViewStub) rootView.findViewById(R.id.order_detail_container_view)).inflate();
        ((ViewStub) rootView.findViewById(R.id.order_detail_code_view)).inflate();
        orderCodeContainer = rootView.findViewById(R.id.order_code_container);
        orderCodeText = (TextView) rootView.findViewById(R.id.textView_order_code);
        refundButton = (Button) rootView.findViewById(R.id.submit_refund);
        // A non-refundable order keeps a disabled button and gets no click listener.
        // showDetails checks isEnabled() before changing the text, so this label is kept.
        if (order.isCanRefund()) {
            refundButton.setOnClickListener(this);
        } else {
            refundButton.setText("该订单不支持退款");
            refundButton.setEnabled(false);
        }
    }

    @Override protected void showDetails() {
        super.showDetails();

        if (order != null) {
            // Only WAIT_SERVICE shows the button and the order code. REFUND_VERIFY_FAIL and
            // REFUND_FAIL show only the failure reason, and every other status hides all three.
            switch (order.getOrderStatus()) {
                case WAIT_SERVICE:
                    orderCodeText.setText(order.getOrderCode());
                    if (product.isHongBaoProduct() && refundButton.isEnabled()) {
                        refundButton.setText(getString(R.string.cancel_order));
                    }
                    refundButton.setVisibility(View.VISIBLE);
                    orderCodeContainer.setVisibility(View.VISIBLE);
                    refundFailReasonContainer.setVisibility(View.GONE);
                    break;
                case WAIT_REFUND:// fall-through
                case CANCELED:
                    refundButton.setVisibility(View.GONE);
                    orderCodeContainer.setVisibility(View.GONE);
                    refundFailReasonContainer.setVisibility(View.GONE);
                    break;
                case REFUND_VERIFY_FAIL: // fall-through
                case REFUND_FAIL:
                    refundButton.setVisibility(View.GONE);
                    orderCodeContainer.setVisibility(View.GONE);
                    refundFailReasonContainer.setVisibility(View.VISIBLE);
                    ((TextView) refundFailReasonContainer.findViewById(R.id.refund_fail_reason))
                            .setText(order.getRefundFailReasons());
                    break;
                default:
                    refundButton.setVisibility(View.GONE);
                    orderCodeContainer.setVisibility(View.GONE);
                    refundFailReasonContainer.setVisibility(View.GONE);
            }
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit_refund:
                // Products where isHongBaoProduct is true are cancelled at once with no
                // confirmation. Others get a two-button dialog whose positive choice calls
                // requestRefund.
                if (product.isHongBaoProduct()) {
                    cancelRedPacketOrder();
                    Analytics.trackEvent("cancelRedpacketOrder");
                } else {
                    DialogUtils.showMessageDialog(getActivity(), "退款", "您确定要申请退款吗？"
                            , ButtonMode.POSITIVE_AND_NEGATIVE, new RefundConfirmListener(this));
                }
                break;
            default:
                super.onClick(v);
        }
    }

    private void cancelRedPacketOrder() {
        CancelRedPacketRequest request = new CancelRedPacketRequest(order.getOrderNumber());
        request.setCallback(this);
        request.setLifeCycleTag(tag);
        request.execute();
    }

    /**
     * Package-private so RefundConfirmListener can call it once the user confirms. The callback
     * and lifecycle tag route the response back to this fragment, and the analytics event is only
     * sent when the order has a product.
     */
    final void requestRefund() {
        RefundRequest request = new RefundRequest(order.getOrderNumber());
        request.setCallback(this);
        request.setLifeCycleTag(tag);
        request.execute();
        if (order.getProduct() != null) {
            Analytics.trackEvent("refundOrder", "productId", String.valueOf(order.getProduct().getId()));
        }
    }

    @Override public void onSuccess(CancellableRequest request, Object response) {
        // A callback can arrive after the fragment has gone, and isAlive stops it from touching
        // views or the activity. A null response is ignored and the screen stays as it was.
        if (!isAlive()) {
            return;
        }
        if (response == null) {
            return;
        }
        if (request instanceof RefundRequest) {
            ToastUtils.showToast(getActivity(), "订单已申请退款");
            // Both success paths mark the order WAIT_REFUND locally and post the changed order
            // plus a WaitUseEvent with CHANGE and -1 on the session bus. They then reopen
            // OrderDetailActivity with the updated order and finish the current activity, so the
            // screen is rebuilt for the new status.
            order.setOrderStatus(OrderStatus.WAIT_REFUND);
            SessionManager.getInstance().getEventBus().post(new OrderWrapper(order));
            SessionManager.getInstance().getEventBus().post(new WaitUseEvent(WaitUseAction.CHANGE, -1));
            OrderDetailActivity.start(getActivity(), order, true);
            getActivity().finish();
        } else if (request instanceof CancelRedPacketRequest) {
            ToastUtils.showToast(getActivity(), "订单已申请取消");
            order.setOrderStatus(OrderStatus.WAIT_REFUND);
            SessionManager.getInstance().getEventBus().post(new OrderWrapper(order));
            SessionManager.getInstance().getEventBus().post(new WaitUseEvent(WaitUseAction.CHANGE, -1));
            OrderDetailActivity.start(getActivity(), order, true);
            getActivity().finish();
        } else {
            super.onSuccess(request, response);
        }
    }

    @Override public void onFailure(CancellableRequest request, JSONObject error) {
        if (!isAlive()) {
            return;
        }
        // Server-reported failures show the error with a message specific to the refund or the
        // cancel request; unknown request types go to the base class.
        if (request instanceof RefundRequest) {
            ApiErrorHelper.showFailure(getActivity(), error, "申请退款失败");
        } else if (request instanceof CancelRedPacketRequest) {
            ApiErrorHelper.showFailure(getActivity(), error, "订单取消失败");
        } else {
            super.onFailure(request, error);
        }
    }

    @Override public void onError(CancellableRequest request, VolleyError error) {
        if (!isAlive()) {
            return;
        }
        // Both of this fragment's requests share the same transport-error display; any other
        // request is passed to the base class.
        if (request instanceof RefundRequest) {
            ApiErrorHelper.showVolleyError(getActivity(), error);
        } else if (request instanceof CancelRedPacketRequest) {
            ApiErrorHelper.showVolleyError(getActivity(), error);
        } else {
            super.onError(request, error);
        }
    }
}

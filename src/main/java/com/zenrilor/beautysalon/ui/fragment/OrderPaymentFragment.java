/*
 * Adds payment to the order detail screen: it shows the price after any chosen voucher, lets the
 * user pick Alipay or Weixin, and submits through the matching request. setupViews inflates the
 * payment stub, injects views, starts the voucher lookup and draws the price; onResume takes the
 * voucher held by the host activity and redraws. Submitting goes voucher-only when the voucher
 * covers the whole price. Otherwise it goes to Alipay, through a URL callback and a background
 * thread, or to Weixin, through a prepay request whose outcome returns as a WeixinPayResultEvent
 * on the event bus. A Weixin success ends in onPaymentSuccess, which posts count and order changes
 * and opens the success screen.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.VolleyError;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.analytics.Analytics;
import com.zenrilor.beautysalon.model.OrderStatus;
import com.zenrilor.beautysalon.model.Voucher;
import com.zenrilor.beautysalon.model.response.OrderWeixinPrepayResponse;
import com.zenrilor.beautysalon.net.ApiErrorHelper;
import com.zenrilor.beautysalon.net.CancellableRequest;
import com.zenrilor.beautysalon.net.request.AliPrepayRequest;
import com.zenrilor.beautysalon.net.request.VoucherListRequest;
import com.zenrilor.beautysalon.net.request.VoucherPayRequest;
import com.zenrilor.beautysalon.net.request.WeixinPrepayRequest;
import com.zenrilor.beautysalon.session.WeixinPayResultEvent;
import com.zenrilor.beautysalon.session.OrderWrapper;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.session.WaitPayAction;
import com.zenrilor.beautysalon.session.WaitPayEvent;
import com.zenrilor.beautysalon.session.WaitUseAction;
import com.zenrilor.beautysalon.session.WaitUseEvent;
import com.zenrilor.beautysalon.ui.activity.MyVouchersActivity;
import com.zenrilor.beautysalon.ui.activity.OrderDetailActivity;
import com.zenrilor.beautysalon.ui.activity.OrderPaySuccessActivity;
import com.zenrilor.beautysalon.utils.ButtonMode;
import com.zenrilor.beautysalon.utils.DialogUtils;
import com.zenrilor.beautysalon.utils.Logger;
import com.zenrilor.beautysalon.utils.WeChatShareHelper;

import java.math.RoundingMode;
import java.text.NumberFormat;

import org.json.JSONObject;

public class OrderPaymentFragment extends OrderDetailFragment {
    @InjectView(R.id.payment_container_alipay)  View mAlipayButton;
    @InjectView(R.id.payment_container_weixinpay)  View mWeixinButton;
    @InjectView(R.id.vouchers_indicator)           TextView vouchersIndicatorView;
    @InjectView(R.id.order_summary_value)          TextView orderSummaryValueView;
    @InjectView(R.id.payment_method_title)         View paymentMethodTitleView;
    @InjectView(R.id.payment_method_container)     View paymentMehodContainerView;
    Handler handler = new PayResultHandler(this);
    /**
     * Null means no voucher; requests then send a voucher id of 0.
     */
    private Voucher selectedVoucher = null;
    /**
     * Set only while a Weixin prepay is pending; the error callbacks and the pay-result event use
     * it to tell that flow apart and to dismiss it.
     */
    private com.r0adkll.postoffice.model.Delivery loadingDialog;
    /**
     * Picks the indicator text when no voucher is chosen.
     */
    boolean vouchersAvailable = false;

    @Override
    protected void setupViews(View rootView) {
        ((ViewStub) rootView.findViewById(R.id.order_payment_view)).inflate();

        ButterKnife.inject(this, rootView);
        // Alipay starts selected; each payment click selects its own container and clears the
        // other.
        mAlipayButton.setSelected(true);
        requestVoucherInfo();
        refreshPriceDisplay();

    }

    public OrderPaymentFragment() {
        super();
        // Registered for the whole fragment instance, not just its view; onDestroy unregisters.
        SessionManager.getInstance().getEventBus().register(this);

    }

    /**
     * Example: a price of "120.5" with a voucher of 20 shows ￥100.50, while "30" with a voucher of
     * 50 shows ￥0 and hides the payment methods. A price that fails to parse leaves the display as
     * it was. Without a voucher, the price string is shown as stored, with no formatting.
     */
    private void refreshPriceDisplay() {
        float ourPrice;
        if (selectedVoucher != null) {
            vouchersIndicatorView.setText(getString(R.string.used_voucher) + selectedVoucher.getVoucherValue());
            try {
                ourPrice = Float.valueOf(order.getOurPrice());
            } catch (Exception e) {
                e.printStackTrace();
                Logger.d(tag, "calculate price error");
                return;
            }
            // Hiding the payment method container is what onClick later reads to choose the
            // voucher-only submit.
            if (ourPrice <= selectedVoucher.getVoucherValue()) {
                orderSummaryValueView.setText("￥0");
                paymentMethodTitleView.setVisibility(View.GONE);
                paymentMehodContainerView.setVisibility(View.GONE);
            } else {
                // The default locale's format is used, so grouping and separators follow the
                // device; 1234.5 shows as 1,234.50 in an English locale.
                NumberFormat numberFormat = NumberFormat.getInstance();
                numberFormat.setRoundingMode(RoundingMode.HALF_UP);
                numberFormat.setMinimumFractionDigits(2);
                numberFormat.setMaximumFractionDigits(2);
                orderSummaryValueView.setText("￥" + numberFormat.format(ourPrice - selectedVoucher.getVoucherValue()));
                paymentMethodTitleView.setVisibility(View.VISIBLE);
                paymentMehodContainerView.setVisibility(View.VISIBLE);
            }
        } else {
            vouchersIndicatorView.setText(vouchersAvailable ? R.string.vouchers_available : R.string.vouchers_unavailable);
            orderSummaryValueView.setText("￥" + order.getOurPrice());
            paymentMethodTitleView.setVisibility(View.VISIBLE);
            paymentMehodContainerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cast requires the host to be OrderDetailActivity. selectedVoucher is overwritten on
        // every resume, so a null from the activity clears the choice.
        selectedVoucher = ((OrderDetailActivity) getActivity()).getVoucher();
        refreshPriceDisplay();
    }

    private void requestVoucherInfo() {
        long productId = order.getProduct().getId();
        VoucherListRequest request = new VoucherListRequest(order.getProduct().getId());
        request.setCallback(new VoucherInfoCallback(this, productId));
        request.execute();
    }

    @Override
    @OnClick({R.id.vouchers_container, R.id.payment_container_alipay, R.id.payment_container_weixinpay, R.id.submit_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.vouchers_container:
                // Passes the current voucher id, or 0 when none, with request code 1.
                MyVouchersActivity.startForResult(getActivity(), order.getProduct().getId(), selectedVoucher != null ? selectedVoucher.getId() : 0L, 1);
                break;
            case R.id.payment_container_alipay:
                mAlipayButton.setSelected(true);
                mWeixinButton.setSelected(false);
                break;
            case R.id.payment_container_weixinpay:
                mAlipayButton.setSelected(false);
                mWeixinButton.setSelected(true);
                break;
            case R.id.submit_btn:
                // A hidden payment method container means the voucher covers the full price, so no
                // payment service is used.
                if (paymentMehodContainerView.getVisibility() == View.GONE) {
                    submitVoucherOnlyOrder();
                } else {
                    if (mAlipayButton.isSelected()) {
                        payWithAlipay();
                    } else {
                        payWithWeixin();
                    }
                }

                break;
            default:
                super.onClick(view);
        }
    }

    private void submitVoucherOnlyOrder() {
        VoucherPayRequest voucherPayRequest = new VoucherPayRequest(order.getOrderNumber(), selectedVoucher != null ? selectedVoucher.getId() : 0L);
        voucherPayRequest.setCallback(new VoucherPayCallback(this));
        voucherPayRequest.execute();
    }

    private void payWithWeixin() {
        // Without a registered Weixin API no prepay is sent, and a message dialog is shown
        // instead.
        if (WeChatShareHelper.isRegistered()) {
            WeixinPrepayRequest weixinPrepayRequest = new WeixinPrepayRequest(order.getOrderNumber(), selectedVoucher != null ? selectedVoucher.getId() : 0L);
            // This fragment is the callback, so onSuccess, onFailure and onError below handle the
            // prepay reply; the wait dialog stays up until an error or the pay-result event
            // dismisses it.
            weixinPrepayRequest.setCallback(this);
            loadingDialog = DialogUtils.showWaitDialog(getActivity(), false, weixinPrepayRequest);
            weixinPrepayRequest.execute();
        } else {
            DialogUtils.showMessageDialog(getActivity(), "抱歉", "支付失败！请检查是否安装微信！", ButtonMode.POSITIVE_ONLY, new PaymentDialogListener(this));

        }
    }

    private void payWithAlipay() {
        AliPrepayRequest aliPrepayRequest = new AliPrepayRequest(order.getOrderNumber(), selectedVoucher != null ? selectedVoucher.getId() : 0L);
        aliPrepayRequest.setCallback(new AliPayUrlCallback(this));
        aliPrepayRequest.execute();
    }

    void startAlipayPayment(String url) {
        // An empty URL ends the Alipay flow with only a log entry.
        if (TextUtils.isEmpty(url)) {
            Logger.d(tag, "ali pay url is empty!");
            return;
        }
        final AliPayTask aliPayTask = new AliPayTask(this, url);
        // AliPayTask runs on its own thread, off the main thread.
        Thread payThread = new Thread(aliPayTask);
        payThread.start();
    }

    /**
     * Called after a successful payment. It posts a pay-count delta of -1 and a use-count delta of
     * +1, and marks the order WAIT_SERVICE, paid now.
     */
    public void onPaymentSuccess() {
        SessionManager.getInstance().getEventBus().post(new WaitPayEvent(WaitPayAction.CHANGE, -1));
        order.setOrderStatus(OrderStatus.WAIT_SERVICE);
        // Seconds, not milliseconds, since the epoch.
        order.setPayTime(System.currentTimeMillis() / 1000);
        // The order is posted after its status and pay time are set, so subscribers get the
        // updated values.
        SessionManager.getInstance().getEventBus().post(new OrderWrapper(order));
        SessionManager.getInstance().getEventBus().post(new WaitUseEvent(WaitUseAction.CHANGE, 1));
        OrderPaySuccessActivity.start(getActivity(), order, product);
        Analytics.trackEvent("payOrderSuccess", "productId", String.valueOf(order.getProduct().getId()));
        int value = 0;
        try {
            // The analytics amount drops the fraction: "88.9" gives 88, and an unparseable price
            // gives 0.
            value = Float.valueOf(order.getOurPrice()).intValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Analytics.trackEvent("paymentNum", value, "productId", String.valueOf(order.getProduct().getId()));

    }


    @Override
    public void onSuccess(CancellableRequest request, Object response) {
        // Only a Weixin prepay reply is handled here: its fields go to WeChatShareHelper, with the
        // timestamp turned into a string. The wait dialog is not dismissed here.
        if (isAlive() && response != null) {
            if (response instanceof OrderWeixinPrepayResponse) {
                OrderWeixinPrepayResponse prepayResponse = (OrderWeixinPrepayResponse) response;
                WeChatShareHelper.sendPayRequest(prepayResponse.getAppidParam(),
                        prepayResponse.getPartneridParam(),
                        prepayResponse.getPrepayidParam(),
                        prepayResponse.getPackageParam(),
                        prepayResponse.getNoncestrParam(),
                        String.valueOf(prepayResponse.getTimestampParam()),
                        prepayResponse.getSignParam());
            } else {
                super.onSuccess(request, response);
            }
        }

    }


    @Override
    public void onFailure(CancellableRequest request, JSONObject errorResponse) {
        if (isAlive()) {
            // A pending dialog marks a failed Weixin prepay, which is reported here; other
            // failures go to the base class.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
                ApiErrorHelper.showFailure(getActivity(), errorResponse);
            } else {
                super.onFailure(request, errorResponse);
            }
        }
    }

    @Override
    public void onError(CancellableRequest request, VolleyError error) {
        if (isAlive()) {
            // Same split as onFailure, for network errors.
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
                ApiErrorHelper.showVolleyError(getActivity(), error);
            } else {
                super.onError(request, error);
            }
        }
    }

    @Override
    public void onDestroy() {
        SessionManager.getInstance().getEventBus().unregister(this);
        super.onDestroy();
    }

    /**
     * errCode 0 means success. -2 shows the cancel toast and then, after the switch, the failure
     * toast too; any other code shows only the failure toast.
     */
    public void onEvent(WeixinPayResultEvent data) {
        if (isAlive()) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            switch (data.errCode) {
                case 0:
                    Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                    onPaymentSuccess();
                    // Finishes only after onPaymentSuccess has used getActivity() to start the
                    // success screen.
                    getActivity().finish();
                    return;
                case -2:
                    Toast.makeText(getActivity(), "支付取消", Toast.LENGTH_SHORT).show();
                    break;
            }
            Toast.makeText(getActivity(), "支付失败", Toast.LENGTH_SHORT).show();
        }
    }

}

/*
 * Payment success screen for one order. The order is set through setOrder or restored from saved
 * state, then bindViews fills in title, shop, price, order number and pay time. The OK and share
 * buttons delegate to listeners that read the same order field.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.Order;
import com.zenrilor.beautysalon.ui.fragment.BaseListFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 支付成功信息
 */
public class OrderPaySuccessFragment extends BaseListFragment {

    /**
     * Shared with the OK and share listeners; it must be non-null by the time onCreateView runs,
     * or binding throws.
     */
    Order order;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // After recreation the order comes back from onSaveInstanceState under KEY_ORDER.
        if (savedInstanceState != null) {
            order = (Order) savedInstanceState.getSerializable("KEY_ORDER");
        }
        View rootView = inflater.inflate(R.layout.fragment_order_pay_success, container, false);
        rootView.findViewById(R.id.btn_ok).setOnClickListener(new OrderPayOkListener(this));
        rootView.findViewById(R.id.btn_share).setOnClickListener(new OrderPayShareListener(this));
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View rootView) {
        TextView tv = null;
        tv = (TextView) rootView.findViewById(R.id.textView_detail_name);
        tv.setText(order.getProduct().getTitle());
        tv = (TextView) rootView.findViewById(R.id.textView_detail_shop_name);
        tv.setText(order.getShop().getName());
        tv = (TextView) rootView.findViewById(R.id.textView_detail_price);
        // The price is shown with the 元 suffix appended.
        tv.setText(order.getOurPrice() + "元");
        tv = (TextView) rootView.findViewById(R.id.textView_detail_order_id);
        tv.setText(String.valueOf(order.getOrderNumber()));
        tv = (TextView) rootView.findViewById(R.id.textView_detail_time);
        // payTime is in epoch seconds, as everywhere else.
        tv.setText(formatDate(new Date(order.getPayTime() * 1000)));
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    private String formatDate(Date date) {
        // The pattern uses a full-width colon between hours and minutes.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy年MM月dd日 HH：mm", Locale.CHINA);
        // Formats in GMT, so the shown time is UTC rather than the device's zone.
        sf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sf.format(date);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the order so onCreateView can restore it after recreation.
        outState.putSerializable("KEY_ORDER", order);
    }
}

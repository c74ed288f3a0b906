/*
 * Shows the review part of an order detail screen: a text line, a rating bar and a tappable area
 * that opens the review view for the order. showDetails fills the text and rating from the order
 * status. The fragment also listens on the session event bus for OrderWrapper posts, so a change
 * to the same order redraws them. Registration happens in onViewCreated and is undone in
 * onDestroyView, so events only arrive while the view exists.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewStub;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.OrderStatus;
import com.zenrilor.beautysalon.session.OrderWrapper;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.ui.activity.OrderDetailActivity;

public class OrderReviewFragment extends OrderDetailFragment {
    private RatingBar ratingBar;
    private View reviewView;
    private TextView reviewText;

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // subscribe to order updates once
        if (!SessionManager.getInstance().getEventBus().isRegistered(this)) {
            SessionManager.getInstance().getEventBus().register(this);
        }
    }

    @Override protected void setupViews(View rootView) {
        reviewView = ((ViewStub) rootView.findViewById(R.id.order_review_view)).inflate();
        reviewText = (TextView) reviewView.findViewById(R.id.textView_review);
        ratingBar = (RatingBar) reviewView.findViewById(R.id.ratingBar);
        reviewView.findViewById(R.id.check_review_container).setOnClickListener(this);
        ((ViewStub) rootView.findViewById(R.id.order_detail_container_view)).inflate();
    }

    @Override protected void showDetails() {
        super.showDetails();

        if (order != null) {
            // Only WAIT_REVIEW and FINISHED change the views, and only FINISHED sets the rating,
            // from order.getScore(). Other statuses keep whatever the layout shows.
            if (order.getOrderStatus() == OrderStatus.WAIT_REVIEW) {
                reviewText.setText(R.string.to_review);
            } else if (order.getOrderStatus() == OrderStatus.FINISHED) {
                reviewText.setText(R.string.review_result);
                ratingBar.setRating(order.getScore());
            }
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_review_container:
                openReview();
                break;
            default:
                super.onClick(v);
        }
    }

    private void openReview() {
        OrderDetailActivity.startChecked(getActivity(), order, shop, product, true, true);
    }

    /**
     * Updates are skipped once the fragment is detached or its activity is finishing, and when
     * they are for another order. A matching update replaces the order and reruns showDetails
     * to redraw the text and rating.
     */
    public void onEventMainThread(OrderWrapper event) {
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Orders are matched by id, so posts about other orders, such as those sent by
        // OrderRefundFragment for a different order, leave this screen untouched.
        if (order.getId() == event.orderId) {
            order = event.order;
            showDetails();
        }
    }

    @Override public void onDestroyView() {
        // Unregistering before the base teardown stops events from reaching a fragment whose views
        // are being removed.
        SessionManager.getInstance().getEventBus().unregister(this);
        super.onDestroyView();
    }
}

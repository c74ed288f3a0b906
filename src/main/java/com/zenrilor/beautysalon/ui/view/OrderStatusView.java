package com.zenrilor.beautysalon.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.Order;

/**
 * Shows one of three mutually exclusive states for an order: a status label, an action button, or
 * a rating row.
 */
public class OrderStatusView extends FrameLayout {
	private TextView statusText;
	private TextView actionButton;
	
	private View ratingLayout;
	private RatingBar ratingBar;
	private TextView ratingText;

	public OrderStatusView(Context context) {
		this(context, null);
	}

	public OrderStatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public OrderStatusView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	private void initViews() {
		inflate(getContext(), R.layout.order_status_view, this);
		
		statusText = (TextView) findViewById(R.id.text);
		actionButton = (TextView) findViewById(R.id.button);
		// The listener gets this view, not the button, so it is created once here and not per
		// order.
		actionButton.setOnClickListener(new OrderClickListener(this));
		
		ratingLayout = findViewById(R.id.rating);
		ratingBar = (RatingBar) findViewById(R.id.rating_bar);
		ratingText = (TextView) findViewById(R.id.rating_text);
	}

	/**
	 * The order must not be null. Every branch ends in one of the show*State methods, which set
	 * all three parts' visibility, so a reused view never keeps parts of an earlier state.
	 */
	public void setOrder(Order order) {
		switch (order.getOrderStatus()) {
		case WAIT_SERVICE:
			statusText.setText(R.string.not_used);
			statusText.setTextColor(getResources().getColor(R.color.app_main));
			showTextState();
			break;
		case WAIT_REFUND:
			statusText.setText(R.string.in_refunding);
			statusText.setTextColor(getResources().getColor(R.color.order_status_green));
			showTextState();
			break;
		case WAIT_PAY:
			actionButton.setBackgroundResource(R.drawable.btn_bg_order_pay);
			actionButton.setText(R.string.pay);
			// Only the two button states update the tag. In other states the button is hidden and
			// may still hold a previous order.
			actionButton.setTag(order);
			showButtonState();
			break;
		case WAIT_REVIEW:
			actionButton.setBackgroundResource(R.drawable.btn_bg_order_wait_review);
			actionButton.setText(R.string.review);
			actionButton.setTag(order);
			showButtonState();
			break;
		case FINISHED:
			// The same score drives both the stars and the formatted label, so the two always
			// agree.
			ratingBar.setRating(order.getScore());
			ratingText.setText(getResources().getString(R.string.x_score, order.getScore()));
			showRatingState();
			break;
		case CANCELED:
			statusText.setText(R.string.refund_success);
			statusText.setTextColor(getResources().getColor(R.color.order_status_green));
			showTextState();
			break;
		case REFUND_VERIFY_FAIL:
			statusText.setText(getResources().getString(R.string.refund_verify_fail));
			statusText.setTextColor(getResources().getColor(R.color.app_main));
			showTextState();
			break;
		case REFUND_FAIL:
			statusText.setText(getResources().getString(R.string.refund_fail));
			statusText.setTextColor(getResources().getColor(R.color.app_main));
			showTextState();
			break;
		case UNKNOWN:
			statusText.setText(R.string.unknown);
			statusText.setTextColor(getResources().getColor(R.color.app_main));
			showTextState();
			break;
		}
	}

	private void showTextState() {
		statusText.setVisibility(View.VISIBLE);
		actionButton.setVisibility(View.GONE);
		ratingLayout.setVisibility(View.GONE);
	}

	private void showButtonState() {
		statusText.setVisibility(View.GONE);
		actionButton.setVisibility(View.VISIBLE);
		ratingLayout.setVisibility(View.GONE);
	}

	private void showRatingState() {
		statusText.setVisibility(View.GONE);
		actionButton.setVisibility(View.GONE);
		ratingLayout.setVisibility(View.VISIBLE);
	}
}

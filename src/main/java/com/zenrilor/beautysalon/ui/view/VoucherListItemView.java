/*
 * List row that shows a Voucher's value and expiry date and is styled by the voucher's state. It
 * acts as a Checkable whose checked state is kept in an inner CheckBox, so a list in choice mode
 * can check the row. Every constructor inflates the layout and then runs ButterKnife injection, so
 * all view fields are set before setVoucher or the Checkable methods are used. setVoucher stores
 * the voucher and binds it at once, and bindVoucher can redraw the same voucher later.
 */
package com.zenrilor.beautysalon.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.Voucher;
import com.zenrilor.beautysalon.utils.PointsAndDateUtils;

public class VoucherListItemView extends RelativeLayout implements Checkable{

	@InjectView(R.id.voucher_value)
	TextView voucherValueView;
	
	@InjectView(R.id.rmb_icon)
	ImageView rmbIconView;
	
	@InjectView(R.id.expire_time)
	TextView expireTimeView;
	
	@InjectView(R.id.status_icon)
	ImageView statusView;
	
	@InjectView(R.id.check_box)
    CheckBox checkBox;
	
	/**
	 * Stays null until setVoucher is called; bindVoucher does nothing while it is null.
	 */
	private Voucher voucher = null;
	
	public VoucherListItemView(Context context) {
		// Each constructor chains down to the three-argument one, so initView runs exactly once
		// whichever constructor is used.
		this(context, null);
	}
	
	public VoucherListItemView(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}
	
	public VoucherListItemView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}
	
	private void initView(){
		// Using this row as root attaches the layout's views as its children, which the injection
		// step then looks up.
		inflate(getContext(), R.layout.voucher_list_item_view, this);
		ButterKnife.inject(this, this);
	}
	
	public void setVoucher(Voucher voucher){
		this.voucher = voucher;
		bindVoucher();
	}
	
	public void bindVoucher(){
		if(voucher != null){
			voucherValueView.setText(String.valueOf(voucher.getVoucherValue()));
			expireTimeView.setText(PointsAndDateUtils.formatTimestamp(voucher.getExpireTime(), "yyyy-MM-dd"));
			
			// The used state wins over expired: a voucher that is both shows the used stamp. The
			// two grey states differ only in the status image.
			if(voucher.isUsed()){
				this.setBackgroundResource(R.drawable.voucher_bg_gray_top);
				rmbIconView.setImageResource(R.drawable.rmb_gray);
				voucherValueView.setTextColor(getResources().getColor(R.color.gray_text));
				expireTimeView.setTextColor(getResources().getColor(R.color.gray_text));
				statusView.setImageResource(R.drawable.voucher_used);
				statusView.setVisibility(View.VISIBLE);
			}else if(voucher.isExpired()){
				this.setBackgroundResource(R.drawable.voucher_bg_gray_top);
				rmbIconView.setImageResource(R.drawable.rmb_gray);
				voucherValueView.setTextColor(getResources().getColor(R.color.gray_text));
				expireTimeView.setTextColor(getResources().getColor(R.color.gray_text));
				statusView.setImageResource(R.drawable.voucher_expired);
				statusView.setVisibility(View.VISIBLE);
			}else{
				// Active vouchers get pink styling and a hidden status image. Every branch sets
				// the background, icon, both text colours and status visibility, so a reused row
				// keeps none of the previous voucher's look.
				this.setBackgroundResource(R.drawable.voucher_bg_pink_top);
				rmbIconView.setImageResource(R.drawable.rmb_pink);
				voucherValueView.setTextColor(getResources().getColor(R.color.app_main_darker));
				expireTimeView.setTextColor(getResources().getColor(R.color.app_main_darker));
				statusView.setVisibility(View.GONE);
			}
		}
	}
	
	/*Checkable*/
	@Override
	public void setChecked(boolean checked) {
		checkBox.setChecked(checked);
	}

	@Override
	public boolean isChecked() {
		return checkBox.isChecked();
	}

	@Override
	public void toggle() {
		// Inverts the box's current state, so the row's checked state always reads from the single
		// CheckBox.
		checkBox.setChecked(!isChecked());
	}

	public void setShowCheckBox(boolean showCheckBox){
		// Hidden uses GONE, so the box takes no layout space; its checked state is still kept and
		// reported by isChecked.
		checkBox.setVisibility(showCheckBox ? View.VISIBLE : View.GONE);
	}
}

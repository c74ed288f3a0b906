/*
 * Security-check screen: the phone number comes from the "phone_num" argument, the user requests
 * an SMS code and then submits it with a CheckSmsCodeRequest. On success, the response's "token"
 * field, or an empty string, goes to the host activity through OnSmsCodePassedListener, which
 * onAttach requires the activity to implement. The send-code view uses the same 60-second
 * countdown through SmsVerifyHandlerCallback. The wait dialog belongs only to the check request,
 * so the callbacks dismiss it only for that request type.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.net.ApiCallback;
import com.zenrilor.beautysalon.net.ApiErrorHelper;
import com.zenrilor.beautysalon.net.CancellableRequest;
import com.zenrilor.beautysalon.net.request.CheckSmsCodeRequest;
import com.zenrilor.beautysalon.net.request.SendSmsRequest;
import com.zenrilor.beautysalon.utils.DialogUtils;
import com.zenrilor.beautysalon.utils.JsonParser;
import com.zenrilor.beautysalon.utils.ToastUtils;
import com.r0adkll.postoffice.model.Delivery;

import org.json.JSONObject;

public class SmsVerifyFragment extends BaseListFragment implements OnClickListener, ApiCallback {
	
	private OnSmsCodePassedListener listener;
	
	private EditText phoneEdit;// 电话号码输入框
	private EditText codeEdit;// 验证码输入框
	TextView sendCodeView;
	
	private Delivery loadingDialog;

	/**
	 * Phone number taken from the arguments; both requests send this value rather than the phone
	 * field, and it stays null when the argument is absent.
	 */
	private String phoneNum;

	public SmsVerifyFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sms_verify, container,
				false);
		phoneEdit = (EditText) view.findViewById(R.id.phone_num);
		codeEdit = (EditText) view.findViewById(R.id.verification_code);
		Bundle arg = getArguments();
		if (arg != null && arg.containsKey("phone_num")) {
			phoneNum = arg.getString("phone_num");
			phoneEdit.setText(phoneNum);
		}
		sendCodeView = (TextView) view.findViewById(R.id.send_verification_code);
		sendCodeView.setOnClickListener(this);
		view.findViewById(R.id.sms_verify_btn).setOnClickListener(this);
		
		return view;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement OnSmsCodePassedListener, or attaching fails with a
			// ClassCastException.
			listener = (OnSmsCodePassedListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnCaptchaPassedListener");
		}
		// The title is set at attach time, before the view is created.
		activity.setTitle(getString(R.string.security_check));
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		// Cleared so that a check result arriving after detach reaches no listener;
		// handleVerifySuccess checks for null.
		listener = null;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.send_verification_code:
			sendVerificationCode();
			break;
		case R.id.sms_verify_btn:
			verifyCode();
			break;
		}
	}

	Handler handler = new Handler(
			new SmsVerifyHandlerCallback(this));
	private void sendVerificationCode() {
		// 开始60秒倒计时
		handler.sendEmptyMessage(60);
		// Sends phoneNum as it came from the arguments, with no blank check; edits to the phone
		// field are not read.
		SendSmsRequest sendSmsRequest = new SendSmsRequest(phoneNum);
		sendSmsRequest.setCallback(this);
		sendSmsRequest.setLifeCycleTag(tag);
		sendSmsRequest.execute();
	}

	private void verifyCode() {
		// The code is not trimmed, so only a truly empty field is rejected and " " is sent as it
		// is.
		String code = codeEdit.getText().toString();
		
		if (code.isEmpty()) {
			ToastUtils.showToast(getActivity(), "请输入验证码", Toast.LENGTH_SHORT);
			return;
		}
		
		CheckSmsCodeRequest request = new CheckSmsCodeRequest(phoneNum, code);
		// The dialog is assigned before execute, so it is already set when any callback for this
		// request runs.
		loadingDialog = DialogUtils.showWaitDialog(
				getActivity(), false, request);
		request.setCallback(this);
		request.execute();
	}

	@Override
	public void onSuccess(CancellableRequest request, Object response) {
		// The cast assumes every response here is a JSONObject; any other type throws a
		// ClassCastException.
		handleVerifySuccess(request, (JSONObject)response);
	}

	/**
	 * Ignored when the fragment is not alive or the body is null. A send success only shows a
	 * toast, while a check success closes the dialog and passes the token to the listener.
	 */
	public void handleVerifySuccess(CancellableRequest<JSONObject> request,
			JSONObject response) {
		if (!isAlive() || response == null){
			return;
		}
		if (request instanceof SendSmsRequest) {
			ToastUtils.showToast(getActivity(), "验证码已发送！", Toast.LENGTH_SHORT);
		}else if (request instanceof CheckSmsCodeRequest) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			if (listener != null) {
				// optString with a default passes "" when the response has no "token" field.
				listener.onCaptchaPassed(JsonParser.optString(response, "token",""));
			}
		}
	}

	@Override
	public void onFailure(CancellableRequest request, JSONObject error) {
		if (!isAlive()){
			return;
		}
		
		if (request instanceof SendSmsRequest) {
			ApiErrorHelper.showFailure(getActivity(), error, "发送验证码失败，请稍后重试！");
		}else if (request instanceof CheckSmsCodeRequest) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			ApiErrorHelper.showFailure(getActivity(), error, "验证失败，请重试！");
		}
		
	}

	@Override
	public void onError(CancellableRequest request, VolleyError error) {
		if (isAlive()) {
			ApiErrorHelper.showVolleyError(getActivity(), error);
			// Only the check request owns the dialog, so errors from the send request leave it
			// open.
			if (request instanceof CheckSmsCodeRequest && loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}
	}
}

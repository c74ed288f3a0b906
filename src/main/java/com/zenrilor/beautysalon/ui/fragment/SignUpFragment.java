/*
 * Registration screen that validates the phone number, SMS code, password, password confirmation
 * and agreement checkbox, then sends a RegisterRequest, stores the returned user in SessionManager
 * and finishes the activity. Tapping the send-code view starts a 60-step countdown on handler,
 * driven by SignUpHandlerCallback, and sends a SendSmsRequest at the same time. Both requests
 * report back to this fragment as its ApiCallback, and onSuccess, onFailure and onError tell them
 * apart with instanceof checks. loadingDialog is created only for registration, so it is dismissed
 * only when it exists, and the callbacks do nothing once isAlive() is false.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.response.UserResponse;
import com.zenrilor.beautysalon.net.ApiCallback;
import com.zenrilor.beautysalon.net.ApiErrorHelper;
import com.zenrilor.beautysalon.net.CancellableRequest;
import com.zenrilor.beautysalon.net.request.RegisterRequest;
import com.zenrilor.beautysalon.net.request.SendSmsRequest;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.utils.DialogUtils;
import com.zenrilor.beautysalon.utils.ToastUtils;
import com.r0adkll.postoffice.model.Delivery;

import org.json.JSONObject;

/**
 * 注册页面
 *
 */
public class SignUpFragment extends BaseListFragment implements
		OnClickListener, ApiCallback {
	
	private EditText phoneEdit;// 电话号码输入框
	private EditText codeEdit;// 验证码输入框
	private EditText passwordEdit;// 输入密码
	private EditText confirmPasswordEdit;// 再次输入密码
	private EditText inviteCodeEdit;// 邀请码
	private CheckBox agreeCheckBox;// 同意协议

	/**
	 * Wait dialog for the registration request; it stays null until trySignUp reaches the request,
	 * which is why dismissLoading checks it.
	 */
	private Delivery loadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_sign_up, container,
				false);
		phoneEdit = (EditText) view.findViewById(R.id.phone_num);
		codeEdit = (EditText) view.findViewById(R.id.verification_code);
		passwordEdit = (EditText) view.findViewById(R.id.password);
		confirmPasswordEdit = (EditText) view
				.findViewById(R.id.confirm_password);
		agreeCheckBox = (CheckBox) view.findViewById(R.id.confirm_agree_tou);
		// The agreement starts ticked, so the last check in trySignUp passes unless the user
		// unticks it.
		agreeCheckBox.setChecked(true);
		sendCodeView = (TextView) view.findViewById(R.id.send_verification_code);
		sendCodeView.setOnClickListener(this);
		inviteCodeEdit = (EditText) view.findViewById(R.id.invite_code);
		view.findViewById(R.id.sign_up_btn).setOnClickListener(this);

		SpannableString spanStr = new SpannableString(agreeCheckBox.getText()
				.toString());
		// The characters at indexes 8 to 11 of the label become the link; setSpan throws if the
		// label is shorter than 12 characters.
		spanStr.setSpan(new AgreementSpan(this), 8, 12,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		agreeCheckBox.setText(spanStr);
		// A ClickableSpan only receives taps when the text view has LinkMovementMethod set.
		agreeCheckBox.setMovementMethod(LinkMovementMethod.getInstance());

		return view;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.send_verification_code:
			sendVerificationCode();
			break;
		case R.id.sign_up_btn:
			trySignUp();
			break;
		}
	}
	/**
	 * Countdown driver: each message's what value is the number of seconds left, and
	 * SignUpHandlerCallback updates sendCodeView and reposts to this same handler.
	 */
	Handler handler = new Handler(
			new SignUpHandlerCallback(this));
	TextView sendCodeView;
	
	/**
	 * Only a blank phone is rejected here, and the countdown starts before the request is sent, so
	 * it runs whether or not the send succeeds.
	 */
	private void sendVerificationCode() {
		// As in trySignUp, the phone is trimmed here.
		String phone = getFieldText(phoneEdit, true);
		if (phone.length() == 0) {
			ToastUtils.showToast(getActivity(), "请先输入手机号");
			phoneEdit.requestFocus();
			return;
		}
		
		// 开始60秒倒计时
		handler.sendEmptyMessage(60);
		SendSmsRequest sendSmsRequest = new SendSmsRequest(phone);
		sendSmsRequest.setCallback(this);
		sendSmsRequest.setLifeCycleTag(tag);
		sendSmsRequest.execute();
	}


	/**
	 * The checks run in this order and stop at the first failure, which shows a toast and focuses
	 * that field. The phone and code are judged after trimming and the passwords without trimming,
	 * so a password made only of spaces counts as filled in.
	 */
	private void trySignUp() {
		if (isFieldEmpty(phoneEdit, true)) {
			ToastUtils.showToast(getActivity(), "手机号码格式不正确");
			phoneEdit.requestFocus();
			return;
		}

		if (isFieldEmpty(codeEdit, true)) {
			ToastUtils.showToast(getActivity(), "请输入手机验证码");
			codeEdit.requestFocus();
			return;
		}

		if (isFieldEmpty(passwordEdit, false)) {
			ToastUtils.showToast(getActivity(), "请输入密码");
			passwordEdit.requestFocus();
			return;
		}
		// Length is counted on the raw text, so surrounding spaces count: "  abcd" is 6 characters
		// and passes.
		if (passwordEdit.getText().length() < 6) {
			ToastUtils.showToast(getActivity(), "密码最少为6位");
			passwordEdit.requestFocus();
			return;
		}
		if (isFieldEmpty(confirmPasswordEdit, false)) {
			ToastUtils.showToast(getActivity(), "请再次出入密码");
			confirmPasswordEdit.requestFocus();
			return;
		}
		// The untrimmed texts are compared, so a trailing space in only one field makes them
		// differ; focus goes back to the first password field.
		if (!TextUtils.equals(getFieldText(passwordEdit, false),
				getFieldText(confirmPasswordEdit, false))) {
			ToastUtils.showToast(getActivity(), "两次输入的密码不一致");
			passwordEdit.requestFocus();
			return;
		}
		if (!agreeCheckBox.isChecked()) {
			ToastUtils.showToast(getActivity(), "请同意用户协议");
			agreeCheckBox.requestFocus();
			return;
		}

		// 发起注册请求
		RegisterRequest request = new RegisterRequest(getFieldText(phoneEdit, true),
				getFieldText(codeEdit, true), getFieldText(passwordEdit,
						false), SessionManager.getInstance().getClientId(),
				getFieldText(inviteCodeEdit, true));
		// The phone, code and invite code are sent trimmed and the password as typed; the invite
		// code is never validated, so it may be empty.
		request.setCallback(this);
		request.setLifeCycleTag(tag);
		request.execute();

		// The wait dialog is created only here, after execute, so an SMS callback finds it null
		// unless a registration ran earlier.
		loadingDialog = DialogUtils.showWaitDialog(getActivity(), false,
				request);
	}

	/**
	 * Returns the field's text, with leading and trailing whitespace removed when trim is true;
	 * for example " 138 " gives "138".
	 */
	private String getFieldText(EditText editText, boolean trim) {
		return trim ? editText.getText().toString().trim() : editText.getText()
				.toString();
	}

	/**
	 * True when the text, trimmed if requested, has no characters; "   " is empty with trim and
	 * not empty without it.
	 */
	private boolean isFieldEmpty(EditText editText, boolean trim) {
		return trim ? editText.getText().toString().trim().length() == 0
				: editText.getText().toString().length() == 0;
	}
	
	@Override
	public void onDetach() {
		// Clearing pending countdown messages stops SignUpHandlerCallback from updating
		// sendCodeView after the fragment detaches.
		handler.removeCallbacksAndMessages(null);
		super.onDetach();
	}

	@Override
	public void onSuccess(CancellableRequest request, Object response) {
		// Responses that arrive after the fragment is no longer alive, or that have a null body,
		// are ignored.
		if (isAlive() && response != null) {
			if (request instanceof RegisterRequest) {
				if (response instanceof UserResponse) {
					UserResponse userResponse=(UserResponse) response;
					// The user is stored before the activity finishes, so the next screen already
					// sees the session.
					SessionManager.getInstance().setUserInfo(userResponse.getUser(), true);
					ToastUtils.showToast(getActivity(), "注册成功");
					dismissLoading();
					getActivity().finish();
				}
			}else if (request instanceof SendSmsRequest) {
				ToastUtils.showToast(getActivity(), "验证码已发送");
			}
		}
	}

	@Override
	public void onFailure(CancellableRequest request, JSONObject error) {
		if (isAlive()) {
			if (request instanceof RegisterRequest) {
				dismissLoading();
				// A server code of 406 gets the already-registered message; any other failure,
				// including one with no code (optInt returns 0), gets the generic message.
				if (error instanceof JSONObject
						&& error.optInt("code", 0) == 406) {
					ApiErrorHelper.showFailure(getActivity(), error, "用户已经存在，请选择登陆");
					return;
				}
				ApiErrorHelper.showFailure(getActivity(), error, "用户注册失败");
				
			}else if (request instanceof SendSmsRequest) {
				ApiErrorHelper.showFailure(getActivity(), error, "验证码发送失败");
			}
			dismissLoading();
		}
	}

	@Override
	public void onError(CancellableRequest request, VolleyError error) {
		// Transport errors are handled the same way for both request types.
		if (isAlive()) {
			dismissLoading();
			ApiErrorHelper.showVolleyError(getActivity(), error);
		}
	}

	private void dismissLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
}

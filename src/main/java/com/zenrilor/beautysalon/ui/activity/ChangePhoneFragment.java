/*
 * Runs a two-step phone change on one screen. In mode 0 only the password field shows, and submit
 * sends a PasswordValidationRequest. Its success switches to mode 1, which shows the phone and SMS
 * code fields: the send-code button starts an SMS request plus a 60-second countdown through
 * handler, and submit sends a ChangePhoneRequest. All requests report back to this fragment's
 * ApiCallback methods, which choose the reaction by request type and touch the UI only while
 * isAlive() holds. The mode is saved so a recreated fragment reopens the same step.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.net.ApiCallback;
import com.zenrilor.beautysalon.net.ApiErrorHelper;
import com.zenrilor.beautysalon.net.CancellableRequest;
import com.zenrilor.beautysalon.net.request.ChangePhoneRequest;
import com.zenrilor.beautysalon.net.request.LogoutRequest;
import com.zenrilor.beautysalon.net.request.PasswordValidationRequest;
import com.zenrilor.beautysalon.net.request.SendSmsRequest;
import com.zenrilor.beautysalon.model.response.UserResponse;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.ui.fragment.BaseListFragment;
import com.zenrilor.beautysalon.utils.DialogUtils;
import com.zenrilor.beautysalon.utils.ToastUtils;

import org.json.JSONObject;

public class ChangePhoneFragment extends BaseListFragment implements View.OnClickListener, ApiCallback {

    /**
     * The class name, used as the lifecycle tag on the password and SMS requests.
     */
    private static final String TAG = ChangePhoneFragment.class.getName();
    private View phoneContainer;
    private View passwordContainer;
    TextView sendCodeButton;
    private EditText phoneInput;
    private EditText codeInput;
    private EditText passwordInput;
    private View codeContainer;
    /**
     * At most one wait dialog is tracked here; showLoading dismisses any previous one before
     * replacing it.
     */
    private com.r0adkll.postoffice.model.Delivery loadingDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bind_phone, container, false);
        if (savedInstanceState != null) {
            // Restores the step under the key written by onSaveInstanceState; onViewCreated then
            // lays out the screen for that step.
            mode = savedInstanceState.getInt("KEY_UNREAD_MESSAGE", 0);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        phoneInput = (EditText) view.findViewById(R.id.phone_num);
        codeInput = (EditText) view.findViewById(R.id.verification_code);
        passwordInput = (EditText) view.findViewById(R.id.password);
        sendCodeButton = (TextView) view.findViewById(R.id.send_verification_code);
        sendCodeButton.setOnClickListener(this);
        phoneContainer = view.findViewById(R.id.phone_num_container);
        passwordContainer = view.findViewById(R.id.password_container);
        codeContainer = view.findViewById(R.id.verification_code_container);
        updateMode(view);
    }

    /**
     * Called from onViewCreated and again with getView() after a successful password check, so it
     * resets fields and visibility rather than assuming a fresh layout.
     */
    private void updateMode(View view) {
        final Button button = (Button) view.findViewById(R.id.btn_submit);
        button.setOnClickListener(this);

        switch (mode) {
            // Mode 1 hides the password field and clears phone and code. It removes pending
            // messages and sends 0, which stops any running countdown and re-enables the send-code
            // button.
            case 1:
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("修改手机号");
                passwordContainer.setVisibility(View.GONE);
                phoneContainer.setVisibility(View.VISIBLE);
                codeContainer.setVisibility(View.VISIBLE);
                phoneInput.setText("");
                codeInput.setText("");
                handler.removeCallbacksAndMessages(null);
                handler.sendEmptyMessage(0);
                phoneInput.setEnabled(true);
                phoneInput.requestFocus();
                button.setText(R.string.submit);
                break;
            // Mode 0 and any unexpected value fall back to the password step.
            case 0:
            default:
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("验证密码");
                phoneContainer.setVisibility(View.GONE);
                codeContainer.setVisibility(View.GONE);
                passwordInput.requestFocus();
                button.setText(R.string.next_step);
                break;
        }
    }

    /**
     * 0 means the password check is pending and 1 means phone and code entry. Only a successful
     * PasswordValidationRequest moves it to 1.
     */
    private int mode = 0;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("KEY_UNREAD_MESSAGE", mode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_verification_code:
                sendVerificationCode();
                break;
            case R.id.btn_submit:
                // The same button means "check password" or "change phone" depending on mode;
                // updateMode relabels it.
                if (mode == 0) {
                    verifyPassword();
                } else {
                    submitPhoneChange();
                }
                break;
        }
    }

    private void verifyPassword() {
        // An empty password is rejected locally with a toast, before any request is sent or wait
        // dialog shown.
        if (TextUtils.isEmpty(passwordInput.getText().toString())) {
            ToastUtils.showToast(getActivity(), "请输入当前密码");
        } else {
            showLoading();
            PasswordValidationRequest passwordValidationRequest = new PasswordValidationRequest(passwordInput.getText().toString());
            passwordValidationRequest.setCallback(this);
            passwordValidationRequest.setLifeCycleTag(TAG);
            passwordValidationRequest.execute();
        }
    }

    private void sendVerificationCode() {
        if (TextUtils.isEmpty(phoneInput.getText().toString())) {
            ToastUtils.showToast(getActivity(), "请输入手机号");
        } else {
            // Message 60 starts the countdown in CountdownHandlerCallback, which keeps this button
            // disabled for 60 seconds. The countdown starts before the request is sent and is not
            // stopped by a failure.
            handler.sendEmptyMessage(60);
            SendSmsRequest sendSmsRequest = new SendSmsRequest(phoneInput.getText().toString());
            sendSmsRequest.setCallback(this);
            sendSmsRequest.setLifeCycleTag(TAG);
            sendSmsRequest.execute();
        }
    }

    private void submitPhoneChange() {
        // Both fields must be non-empty. The phone is checked first, so an empty form shows only
        // the phone prompt.
        if (TextUtils.isEmpty(phoneInput.getText().toString())) {
            ToastUtils.showToast(getActivity(), "请输入手机号");
        } else if (TextUtils.isEmpty(codeInput.getText().toString())) {
            ToastUtils.showToast(getActivity(), "请输入短信验证码");
        } else {
            showLoading();
            ChangePhoneRequest changePhoneRequest = new ChangePhoneRequest(phoneInput.getText().toString(), codeInput.getText().toString());
            changePhoneRequest.setCallback(this);
            changePhoneRequest.execute();
        }
    }

    private void showLoading() {
        // Dismissing first keeps an earlier dialog from staying on screen with no reference left
        // to close it.
        hideLoading();
        loadingDialog = DialogUtils.showWaitDialog(getActivity());
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Each message on this handler carries the seconds left in its what field. The field is set at
     * construction, so it exists before updateMode sends to it.
     */
    Handler handler = new Handler(new CountdownHandlerCallback(this));

    @Override
    public void onSuccess(CancellableRequest request, Object response) {
        // A null response returns before any UI work, including hideLoading.
        if (response != null) {
            if (request instanceof LogoutRequest) {
                SessionManager.getInstance().setUserInfo(null, false);
            }
        } else {
            return;
        }
        // Every UI reaction is guarded, since the callback can arrive after the fragment has gone.
        if (isAlive()) {
            if (request instanceof SendSmsRequest) {
                ToastUtils.showToast(getActivity(), "验证码已发送！", Toast.LENGTH_SHORT);
            } else if (request instanceof PasswordValidationRequest) {
                hideLoading();
                // Setting mode 1 and rerunning updateMode turns the same view into the phone and
                // code step.
                mode = 1;
                updateMode(getView());
            } else if (request instanceof ChangePhoneRequest) {
                hideLoading();
                ToastUtils.showToast(getActivity(), "修改密码成功");
                // The response is cast to UserResponse, and its user is stored in the session
                // before the activity closes.
                SessionManager.getInstance().setUserInfo(((UserResponse) response).getUser(), false);
                getActivity().finish();
            }
        }
    }

    @Override
    public void onFailure(CancellableRequest request, JSONObject errorResponse) {
        if (isAlive()) {
            if (request instanceof SendSmsRequest) {
                ApiErrorHelper.showFailure(getActivity(), errorResponse, "发送验证码失败，请稍后重试！");
            } else if (request instanceof PasswordValidationRequest) {
                hideLoading();
                ApiErrorHelper.showFailure(getActivity(), errorResponse, "原密码错误，请重试！");
            } else if (request instanceof ChangePhoneRequest) {
                hideLoading();
                ApiErrorHelper.showFailure(getActivity(), errorResponse, "修改密码失败，请稍后重试！");
            }
        }
    }

    @Override
    public void onError(CancellableRequest request, VolleyError error) {
        // Network errors take one path for every request type: ApiErrorHelper shows a message,
        // then any tracked dialog is dismissed.
        if (isAlive()) {
            ApiErrorHelper.showVolleyError(getActivity(), error);
            hideLoading();
        }
    }

}

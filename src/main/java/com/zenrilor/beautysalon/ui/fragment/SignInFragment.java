/*
 * Signs the user in with phone number and password. signIn checks both fields for emptiness, shows
 * a wait dialog and sends LoginRequest with the session's client id. The callbacks dismiss the
 * dialog, and a success stores the returned user in SessionManager and finishes the activity. The
 * forgot-password link opens FindPasswordActivity.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.response.UserResponse;
import com.zenrilor.beautysalon.net.ApiCallback;
import com.zenrilor.beautysalon.net.ApiErrorHelper;
import com.zenrilor.beautysalon.net.CancellableRequest;
import com.zenrilor.beautysalon.net.request.LoginRequest;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.ui.activity.FindPasswordActivity;
import com.zenrilor.beautysalon.utils.DialogUtils;
import com.zenrilor.beautysalon.utils.ToastUtils;

import org.json.JSONObject;

public class SignInFragment extends BaseListFragment implements View.OnClickListener, ApiCallback {

    private EditText phoneInput;
    private EditText passwordInput;

    /**
     * Kept so the response callbacks can dismiss the wait dialog that signIn opened.
     */
    private com.r0adkll.postoffice.model.Delivery loadingDialog;

    public SignInFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_in, container, false);
        phoneInput = (EditText) view.findViewById(R.id.phone_num);
        passwordInput = (EditText) view.findViewById(R.id.password);
        view.findViewById(R.id.forgot_password).setOnClickListener(this);
        view.findViewById(R.id.login_btn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                signIn();
                break;
            case R.id.forgot_password:
                startActivity(new Intent(getActivity(), FindPasswordActivity.class));
                break;
        }
    }

    private void signIn() {
        // Only emptiness is tested: the phone is trimmed first, so '  ' counts as empty, but the
        // password is not, so a password of spaces passes and is sent unchanged.
        if (isInputEmpty(phoneInput, true)) {
            ToastUtils.showToast(getActivity(), "手机号码格式不正确");
            phoneInput.requestFocus();
        } else if (isInputEmpty(passwordInput, false)) {
            ToastUtils.showToast(getActivity(), "请输入密码");
            passwordInput.requestFocus();
        } else {
            // The dialog opens before the request is sent and is closed in the callbacks.
            loadingDialog = DialogUtils.showWaitDialog(getActivity(), false);
            // The phone is sent trimmed and the password exactly as typed.
            LoginRequest request = new LoginRequest(readInput(phoneInput, true), readInput(passwordInput, false), SessionManager.getInstance().getClientId());
            request.setCallback(this);
            request.setLifeCycleTag(tag);
            request.execute();
        }
    }

    private String readInput(EditText input, boolean trim) {
        if (trim) {
            return input.getText().toString().trim();
        } else {
            return input.getText().toString();
        }
    }

    /**
     * The trim flag mirrors readInput, so the value checked is the value later sent.
     */
    private boolean isInputEmpty(EditText input, boolean trim) {
        if (trim) {
            return input.getText().toString().trim().length() == 0;
        } else {
            return input.getText().toString().length() == 0;
        }
    }

    @Override
    public void onSuccess(CancellableRequest request, Object result) {
        // The dialog closes before the result type is checked, so a success that is not a
        // UserResponse leaves the screen open with no message.
        if (isAlive()) {
            dismissLoading();
            if (request instanceof LoginRequest) {
                if (result instanceof UserResponse) {
                    SessionManager.getInstance().setUserInfo(((UserResponse) result).getUser(), true);
                    ToastUtils.showToast(getActivity(), "登陆成功");
                    getActivity().finish();
                }
            }
        }
    }

    private void dismissLoading() {
        // Guarded because the field stays null until signIn sends a request.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

    }

    @Override
    public void onFailure(CancellableRequest request, JSONObject response) {
        if (isAlive()) {
            if (request instanceof LoginRequest) {
                dismissLoading();
                if (response instanceof JSONObject) {
                    // optInt falls back to 0 when 'code' is missing, so only an explicit 401 gets
                    // its own message; a null response fails the instanceof test and gets the
                    // generic failure text.
                    int code = response.optInt("code", 0);
                    if (code == 401) {
                        ApiErrorHelper.showFailure(getActivity(), response, "用户名或密码错误");
                        return;
                    }
                }
                ApiErrorHelper.showFailure(getActivity(), response, "登陆失败");
            }
        }
    }


    @Override
    public void onError(CancellableRequest request, VolleyError error) {
        if (isAlive()) {
            // Network errors close the dialog for any request type, while onFailure only reacts to
            // LoginRequest.
            dismissLoading();
            ApiErrorHelper.showVolleyError(getActivity(), error);
        }

    }
}

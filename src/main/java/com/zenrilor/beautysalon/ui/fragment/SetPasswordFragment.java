/*
 * Collects a new password twice and submits it with a token to change the password. The token
 * comes from the fragment arguments or saved state and is saved again when the fragment is
 * recreated. submitPassword checks length and equality locally, showing a hint that
 * PasswordTextWatcher hides on the next edit, before sending ChangePasswordRequest. A success
 * reaches the host activity through PasswordSetListener.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.net.ApiCallback;
import com.zenrilor.beautysalon.net.ApiErrorHelper;
import com.zenrilor.beautysalon.net.CancellableRequest;
import com.zenrilor.beautysalon.net.request.ChangePasswordRequest;
import com.zenrilor.beautysalon.utils.ToastUtils;

import org.json.JSONObject;

public class SetPasswordFragment extends BaseListFragment implements View.OnClickListener, ApiCallback {

    private static final String KEY_TOKEN = "KEY_TOKEN";
    private EditText newPasswordInput;
    private EditText confirmPasswordInput;
    /**
     * Package-private so PasswordTextWatcher can hide it.
     */
    View wrongPasswordHint;
    private String token;
    private PasswordSetListener listener;
    /**
     * One watcher instance is attached to both inputs.
     */
    private TextWatcher textWatcher = new PasswordTextWatcher(this);

    public SetPasswordFragment() {
    }


    @Override
    public void onSuccess(CancellableRequest request, Object result) {
        // Every success is routed to onPasswordSetResult, which checks the request type.
        onPasswordSetResult(request, (JSONObject) result);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments are read after saved state, so a 'token' argument wins over the saved value.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_TOKEN)) {
            token = savedInstanceState.getString(KEY_TOKEN);
        }
        View view = inflater.inflate(R.layout.fragment_set_password, container, false);
        newPasswordInput = (EditText) view.findViewById(R.id.new_password);
        confirmPasswordInput = (EditText) view.findViewById(R.id.confirm_password);
        wrongPasswordHint = view.findViewById(R.id.wrong_password);
        if (getArguments() != null && getArguments().containsKey("token")) {
            token = getArguments().getString("token");
        }
        view.findViewById(R.id.confirm_submit_btn).setOnClickListener(this);
        setupMismatchHint();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the token across recreation; onCreateView reads it back under KEY_TOKEN.
        outState.putString(KEY_TOKEN, token);
        super.onSaveInstanceState(outState);
    }

    private void setupMismatchHint() {
        wrongPasswordHint.setVisibility(View.GONE);
        newPasswordInput.addTextChangedListener(textWatcher);
        confirmPasswordInput.addTextChangedListener(textWatcher);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_submit_btn:
                submitPassword();
                break;
        }
    }

    private void submitPassword() {
        String newPassword = newPasswordInput.getText().toString();
        String confirmPassword = confirmPasswordInput.getText().toString();
        // Length is checked before equality: 'abc12' is rejected for length alone, while 'abc123'
        // confirmed as 'abc124' reaches the mismatch branch and shows the hint.
        if (newPassword.length() < 6) {
            ToastUtils.showToast(getActivity(), "密码最少为6位");
        } else if (newPassword.isEmpty() || confirmPassword.isEmpty() || !newPassword.equals(confirmPassword)) {
            ToastUtils.showToast(getActivity(), "两次输入密码不一致！", Toast.LENGTH_SHORT);
            wrongPasswordHint.setVisibility(View.VISIBLE);
        } else {
            // Only input that passes both checks is sent, together with the token from arguments
            // or saved state.
            ChangePasswordRequest request = new ChangePasswordRequest(newPassword, token);
            request.setCallback(this);
            request.execute();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // An activity that does not implement PasswordSetListener leaves listener null, and a
            // success then goes unreported rather than crashing.
            listener = (PasswordSetListener) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        activity.setTitle(getString(R.string.set_password));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a late response cannot call into a detached activity.
        listener = null;
    }


    public void onPasswordSetResult(CancellableRequest<JSONObject> request, JSONObject response) {
        if(!isAlive()){
            return;
        }
        // The listener is told only for ChangePasswordRequest results and only while one is
        // attached.
        if (request instanceof ChangePasswordRequest && listener != null) {
            listener.onPasswordSet();
        }


    }


    @Override
    public void onFailure(CancellableRequest request, JSONObject response) {
        // Errors are shown only while isAlive() holds.
        if (isAlive()) {
            ApiErrorHelper.showFailure(getActivity(), response);
        }
    }

    @Override
    public void onError(CancellableRequest request, VolleyError error) {
        if (isAlive()) {
            ApiErrorHelper.showVolleyError(getActivity(), error);
        }
    }

}

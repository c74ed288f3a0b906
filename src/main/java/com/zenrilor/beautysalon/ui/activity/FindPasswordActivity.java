package com.zenrilor.beautysalon.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MenuItem;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.ui.fragment.CaptchaInputFragment;
import com.zenrilor.beautysalon.ui.fragment.OnCaptchaPassedListener;
import com.zenrilor.beautysalon.ui.fragment.OnSmsCodePassedListener;
import com.zenrilor.beautysalon.ui.fragment.PasswordSetListener;
import com.zenrilor.beautysalon.ui.fragment.SetPasswordFragment;
import com.zenrilor.beautysalon.ui.fragment.SmsVerifyFragment;
import com.zenrilor.beautysalon.utils.ToastUtils;

/**
 * Password recovery in three steps in one container: image captcha with the phone number
 * (CaptchaInputFragment), SMS code (SmsVerifyFragment, "phone_num"), new password
 * (SetPasswordFragment, "token").
 */
public class FindPasswordActivity extends BaseSwipeBackActivity implements OnCaptchaPassedListener,
        OnSmsCodePassedListener, PasswordSetListener {

    /**
     * Both listeners share onCaptchaPassed(String): while no phone number is known the value is
     * the phone number from the captcha step, afterwards it is the token from the SMS step.
     */
    private String phoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_find_password);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new CaptchaInputFragment())
                    .commit();
        } else {
            phoneNum = savedInstanceState.getString("phone_num");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("phone_num", phoneNum);
    }

    @Override
    public void onCaptchaPassed(String value) {
        Fragment fragment;
        Bundle args = new Bundle();
        if (phoneNum == null) {
            phoneNum = value;
            fragment = new SmsVerifyFragment();
            args.putString("phone_num", value);
        } else {
            fragment = new SetPasswordFragment();
            args.putString("token", value);
        }
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    @Override
    public void onPasswordSet() {
        ToastUtils.showToast(this, "密码设置成功");
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

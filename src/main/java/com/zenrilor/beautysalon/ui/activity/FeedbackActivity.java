package com.zenrilor.beautysalon.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.net.ApiCallback;
import com.zenrilor.beautysalon.net.ApiErrorHelper;
import com.zenrilor.beautysalon.net.CancellableRequest;
import com.zenrilor.beautysalon.net.request.CustomerAdviseRequest;
import com.zenrilor.beautysalon.utils.ToastUtils;

import org.json.JSONObject;

/**
 * Sends the user's advice text with CustomerAdviseRequest.
 */
public class FeedbackActivity extends BaseSwipeBackActivity implements View.OnClickListener, ApiCallback<JSONObject> {

    private EditText feedbackText;
    private View submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("意见反馈");
        setContentView(R.layout.activity_feedback);
        feedbackText = (EditText) findViewById(R.id.feedback_text);
        submitButton = findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String text = feedbackText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtils.showToast(this, "请输入反馈内容");
            return;
        }
        // Disabled until the answer arrives, so one tap sends one request.
        submitButton.setEnabled(false);
        CustomerAdviseRequest request = new CustomerAdviseRequest(text);
        request.setCallback(this);
        request.execute();
    }

    @Override
    public void onSuccess(CancellableRequest<JSONObject> request, JSONObject response) {
        if (isFinishing()) {
            return;
        }
        ToastUtils.showToast(this, "感谢您的反馈");
        finish();
    }

    @Override
    public void onFailure(CancellableRequest<JSONObject> request, JSONObject response) {
        if (isFinishing()) {
            return;
        }
        submitButton.setEnabled(true);
        ApiErrorHelper.showFailure(this, response);
    }

    @Override
    public void onError(CancellableRequest<JSONObject> request, VolleyError error) {
        if (isFinishing()) {
            return;
        }
        submitButton.setEnabled(true);
        ApiErrorHelper.showVolleyError(this, error);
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

/*
 * Collects a phone number and an image captcha answer, checks them with the server, and hands the
 * phone number to the host activity once the check passes. onCreateView starts the first image
 * download. loadCaptcha uses captchaLoading to allow one image request at a time, and the image
 * callbacks clear that flag. A successful image response is stored, and its captcha value is sent
 * back with the user's answer in submitCaptcha. A failed or errored check shows a message and
 * fetches a fresh image. The host activity must implement OnCaptchaPassedListener, which onAttach
 * enforces.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.response.RequestImageCodeResponse;
import com.zenrilor.beautysalon.net.ApiCallback;
import com.zenrilor.beautysalon.net.ApiErrorHelper;
import com.zenrilor.beautysalon.net.CancellableRequest;
import com.zenrilor.beautysalon.net.request.CheckImageCodeRequest;
import com.zenrilor.beautysalon.net.request.ImageCodeRequest;
import com.zenrilor.beautysalon.utils.ImageUrlUtils;

import org.json.JSONObject;

public class CaptchaInputFragment extends BaseListFragment implements View.OnClickListener, ApiCallback {
    /**
     * Last successful image response, or null until the first one arrives; submitCaptcha sends its
     * captcha value so the server can match the typed answer to the image shown.
     */
    private RequestImageCodeResponse captchaResponse;
    private EditText phoneEditText;
    private EditText captchaEditText;
    private SimpleDraweeView captchaImageView;
    private DisplayMetrics displayMetrics;
    private OnCaptchaPassedListener listener;
    /**
     * Set just before an image request is sent and cleared by whichever image callback runs, so
     * repeated taps on "change" do not start overlapping downloads.
     */
    private boolean captchaLoading = false;

    public CaptchaInputFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_input_captcha, container, false);
        displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        phoneEditText = (EditText) root.findViewById(R.id.phone_num);
        captchaImageView = (SimpleDraweeView) root.findViewById(R.id.captcha_image_view);
        // Runs before captchaEditText is looked up, which works because loadCaptcha only needs
        // captchaImageView, already assigned above.
        loadCaptcha();
        captchaEditText = (EditText) root.findViewById(R.id.input_captcha);
        root.findViewById(R.id.change_captcha_code).setOnClickListener(this);
        root.findViewById(R.id.next_step).setOnClickListener(this);
        return root;
    }

    private void loadCaptcha() {
        // A null image view means the view is not created yet, so there is nowhere to show a
        // result.
        if (captchaImageView == null || captchaLoading) {
            return;
        }

        ImageCodeRequest request = new ImageCodeRequest();
        request.setCallback(this);
        captchaLoading = true;
        request.execute();
    }

    private void showCaptcha() {
        // An empty URL leaves the previous image in place; otherwise the URL is resolved through
        // ImageUrlUtils before Fresco loads it.
        if (!captchaResponse.getUrl().isEmpty()) {
            captchaImageView.setImageURI(Uri.parse(ImageUrlUtils.resolveImageUrl(captchaResponse.getUrl())));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_captcha_code:
                loadCaptcha();
                break;
            case R.id.next_step:
                submitCaptcha();
                break;
        }
    }

    private void submitCaptcha() {
        String phone = phoneEditText.getText().toString();
        // Checks run in order: phone, then typed code, then a loaded captcha. The first one that
        // fails stops the submit.
        if (phone.isEmpty()) {
            Toast.makeText(getActivity(), "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        String input = captchaEditText.getText().toString();
        if (input.isEmpty()) {
            Toast.makeText(getActivity(), "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        // Without a loaded captcha there is nothing to check against, so the image is fetched
        // again instead.
        if (captchaResponse == null) {
            loadCaptcha();
            return;
        }

        // Phone, typed answer and the captcha value from the last image response go to the server
        // together.
        CheckImageCodeRequest checkRequest = new CheckImageCodeRequest(phone, input, captchaResponse.getCaptcha());
        checkRequest.setCallback(this);
        checkRequest.execute();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails here with a clearer message,
            // instead of later in onSuccess.
            listener = (OnCaptchaPassedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnCaptchaPassedListener");
        }
        activity.setTitle(getString(R.string.title_activity_find_password));
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onSuccess(CancellableRequest request, Object result) {
        // Results that arrive after the fragment is gone are dropped, so views and the listener
        // are not touched.
        if (!isAlive()) {
            return;
        }
        if (request instanceof ImageCodeRequest) {
            captchaLoading = false;
            captchaResponse = (RequestImageCodeResponse) result;
            showCaptcha();
        } else if (request instanceof CheckImageCodeRequest) {
            // The phone number passed on is read from the field when the result arrives, not when
            // the check was sent.
            listener.onCaptchaPassed(phoneEditText.getText().toString());
        }
    }

    @Override
    public void onFailure(CancellableRequest request, JSONObject result) {
        if (!isAlive()) {
            return;
        }
        if (request instanceof ImageCodeRequest) {
            captchaLoading = false;
        } else if (request instanceof CheckImageCodeRequest) {
            ApiErrorHelper.showFailure(getActivity(), result, "验证错误，请重新输入验证码");
            // After a rejected check a new image is requested, so the user answers a fresh
            // captcha.
            loadCaptcha();
        }
    }

    @Override
    public void onError(CancellableRequest request, VolleyError error) {
        if (!isAlive()) {
            return;
        }
        if (request instanceof ImageCodeRequest) {
            captchaLoading = false;
        } else if (request instanceof CheckImageCodeRequest) {
            ApiErrorHelper.showVolleyError(getActivity(), error);
            // Network errors also replace the image, the same as a rejected answer.
            loadCaptcha();
        }
    }
}

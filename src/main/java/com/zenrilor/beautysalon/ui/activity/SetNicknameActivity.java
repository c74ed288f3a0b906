/*
 * Edits one profile attribute: the email when started with type 2, the nickname for any other
 * type. An EditUserAttrFragment supplies the text field. The submit action reads it, checks it is
 * non-empty and, for email, well formed, then sends a UserModifyRequest while a wait dialog shows.
 * A non-null success response updates the session's user and closes the screen; failures and
 * network errors dismiss the dialog and show the error.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.net.ApiCallback;
import com.zenrilor.beautysalon.net.ApiErrorHelper;
import com.zenrilor.beautysalon.net.CancellableRequest;
import com.zenrilor.beautysalon.net.request.UserModifyRequest;
import com.zenrilor.beautysalon.model.response.UserResponse;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.utils.DialogUtils;
import com.zenrilor.beautysalon.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class SetNicknameActivity extends BaseSwipeBackActivity implements ApiCallback {

    private com.r0adkll.postoffice.model.Delivery progressDialog;
    /**
     * 2 selects email; 0, the default when the extra is missing, and every other value select
     * nickname.
     */
    private int attrType;


    public static void start(Context context, int attrType) {
        Intent intent = new Intent(context, SetNicknameActivity.class);
        intent.putExtra("KEY_USER_ATTR_TYPE", attrType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Without an intent there is no type to edit, so the screen closes at once.
        if(intent == null) {
            finish();
            return;
        }
        attrType = intent.getIntExtra("KEY_USER_ATTR_TYPE", 0);

        switch (attrType) {
            //set title base on attr type
            case 2:
                setTitle(R.string.title_activity_set_email);
                break;
            default:
                setTitle(R.string.title_activity_set_nickname);
                break;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_set_nickname);
        // attrType is re-read from the intent on every creation, but the fragment is added only
        // the first time, since the fragment manager restores it afterwards.
        if (savedInstanceState == null) {
            EditUserAttrFragment editUserAttrFragment = new EditUserAttrFragment();
            editUserAttrFragment.setUserAttrType(attrType);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, editUserAttrFragment)
                    .commit();
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.set_nickname, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;
            case R.id.action_submit:
                submit();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * The empty check applies to both types; the format check applies only to email.
     */
    private void submit() {
        EditText editText = (EditText) findViewById(R.id.view_edittext);
        String input = editText.getText().toString();
        if (TextUtils.isEmpty(input)) {
            ToastUtils.showToast(this, "请输入您的昵称");
        } else if (attrType == 2 && !isValidEmail(input)) {
            ToastUtils.showToast(this, "邮箱格式不正确");
        } else {
            showProgress();
            UserModifyRequest userModifyRequest = new UserModifyRequest();
            switch (attrType) {
                case 2:
                    userModifyRequest.setEmail(input);
                    break;
                default:
                    userModifyRequest.setNickName(input);
                    break;
            }
            userModifyRequest.setCallback(this);
            userModifyRequest.execute();
        }
    }

    /**
     * 判断输入字符串是否为email格式的邮箱
     */
    public static boolean isValidEmail(String email){
        String regEx = "^([a-z0-9A-Z]+[-|_\\.]?)+[a-z0-9A-Z]@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(email);
        if (m.find()) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * The session user is refreshed from the response before the screen closes; a null response
     * changes nothing.
     */
    @Override
    public void onSuccess(CancellableRequest request, Object response) {
        if(response != null) {
            if(request instanceof UserModifyRequest) {
                SessionManager.getInstance().setUserInfo(((UserResponse) response).getUser(), false);
            }
            if (!isFinishing() && request instanceof UserModifyRequest) {
                dismissProgress();
                finish();
            }
        }
    }

    @Override
    public void onFailure(CancellableRequest request, JSONObject errorResponseJson) {
        if (!isFinishing() && request instanceof UserModifyRequest) {
            dismissProgress();
            ApiErrorHelper.showFailure(this, errorResponseJson);
        }
    }

    /**
     * Network errors are shown for any request; only the modify request owns the wait dialog.
     */
    @Override
    public void onError(CancellableRequest request, VolleyError error) {
        if (!isFinishing()) {
            ApiErrorHelper.showVolleyError(this, error);
            if(request instanceof UserModifyRequest) {
                dismissProgress();
            }
        }
    }

    /**
     * Dismissing first means a repeated submit leaves no earlier dialog on screen.
     */
    private void showProgress() {
        dismissProgress();
        progressDialog = DialogUtils.showWaitDialog(this);
    }

    private void dismissProgress() {
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }

}

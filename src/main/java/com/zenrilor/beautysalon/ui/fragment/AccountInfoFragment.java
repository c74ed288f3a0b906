/*
 * Shows the signed-in user's profile from SessionManager (avatar, nickname, gender, birthday,
 * phone, email) and sends a tap on each row to an editor: a list dialog, a date picker, a dialog
 * fragment or another activity. Gender changes go out as a UserModifyRequest from the listener
 * classes, which name this fragment as the ApiCallback. onSuccess then stores the returned user in
 * SessionManager, and bindUserInfo runs again whenever a UserChangedEvent reaches this fragment on
 * the session event bus. A new avatar comes from the camera or gallery and is passed on to
 * ScalePhotoActivity; imagePath and imageUri survive recreation through the saved state. The
 * fragment registers on the bus in onCreateView and unregisters in onDestroyView.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.UserInfo;
import com.zenrilor.beautysalon.model.response.UserResponse;
import com.zenrilor.beautysalon.net.ApiCallback;
import com.zenrilor.beautysalon.net.ApiErrorHelper;
import com.zenrilor.beautysalon.net.CancellableRequest;
import com.zenrilor.beautysalon.net.request.LogoutRequest;
import com.zenrilor.beautysalon.net.request.UserModifyRequest;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.session.UserChangedEvent;
import com.zenrilor.beautysalon.ui.activity.BindPhoneActivity;
import com.zenrilor.beautysalon.ui.activity.ScalePhotoActivity;
import com.zenrilor.beautysalon.ui.activity.SetNicknameActivity;
import com.zenrilor.beautysalon.utils.BitmapFileUtils;
import com.zenrilor.beautysalon.utils.ButtonMode;
import com.zenrilor.beautysalon.utils.DialogUtils;
import com.zenrilor.beautysalon.utils.ImageUrlUtils;
import com.zenrilor.beautysalon.utils.ToastUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class AccountInfoFragment extends BaseListFragment
        implements View.OnClickListener, ApiCallback {

    private SimpleDraweeView avatarView;
    private TextView nameView;
    /**
     * Package-visible because GenderSelectListener writes the chosen label straight into it,
     * before the server replies.
     */
    TextView genderView;
    private TextView phoneView;
    private TextView emailView;

    TextView birthdayView;

    /**
     * Absolute path of the file takePhoto creates for the camera; openScalePhoto falls back to it
     * when imageUri is null, and it is saved in the instance state so it outlives the camera
     * activity.
     */
    String imagePath;
    /**
     * Gallery result from onActivityResult; openScalePhoto prefers it over imagePath, and it is
     * set to null on a camera result so the file path is used instead.
     */
    private Uri imageUri;

    /**
     * Handle from DialogUtils.showWaitDialog, kept so that the end of a UserModifyRequest, whether
     * success, failure or error, can dismiss it.
     */
    private com.r0adkll.postoffice.model.Delivery progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Keys must match those written in onSaveInstanceState, or a photo taken before recreation
        // would be lost.
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("image_file_path");
            imageUri = savedInstanceState.getParcelable("image_uri");
        }
        View view = inflater.inflate(R.layout.fragment_account_info, container, false);
        view.findViewById(R.id.photo_container).setOnClickListener(this);
        view.findViewById(R.id.name_container).setOnClickListener(this);
        view.findViewById(R.id.gender_container).setOnClickListener(this);
        view.findViewById(R.id.birthday_container).setOnClickListener(this);
        view.findViewById(R.id.phone_container).setOnClickListener(this);
        view.findViewById(R.id.email_container).setOnClickListener(this);
        view.findViewById(R.id.textView_weixin).setOnClickListener(this);
        view.findViewById(R.id.textView_weibo).setOnClickListener(this);
        birthdayView = (TextView) view.findViewById(R.id.textView_birthday);
        avatarView = (SimpleDraweeView) view.findViewById(R.id.imageView_photo);
        nameView = (TextView) view.findViewById(R.id.textView_name);
        genderView = (TextView) view.findViewById(R.id.textView_gender);
        phoneView = (TextView) view.findViewById(R.id.textView_phone);
        emailView = (TextView) view.findViewById(R.id.textView_email);
        view.findViewById(R.id.btn_logout).setOnClickListener(this);
        // The isRegistered check stops a second register call when the view is rebuilt while the
        // fragment is still registered.
        if (!SessionManager.getInstance().getEventBus().isRegistered(this)) {
            SessionManager.getInstance().getEventBus().register(this);
        }
        bindUserInfo();
        return view;
    }

    private void bindUserInfo() {
        // Does nothing without a live activity; a null user, as after a successful logout clears
        // the session, finishes the host activity instead.
        if (!isDetached() && getActivity() != null && !getActivity().isFinishing()) {
            UserInfo user = SessionManager.getInstance().getUserInfo();
            if (user != null) {
                // Birthday is stored in seconds, and 0 means unset; for example 946684800 becomes
                // 946684800000 ms and shows as 2000年01月01日 because formatBirthday works in GMT.
                birthdayView.setText(user.getBirthday() == 0 ? "未设置"
                        : formatBirthday(new Date(user.getBirthday() * 1000L)));

                nameView.setText(TextUtils.isEmpty(user.getNickName()) ? "未设置" : user.getNickName());

                // Sex is a string code: "0" shows the male label, "1" the female label, and
                // anything else, including null, shows the placeholder.
                if (TextUtils.equals(user.getSex(), "0")) {
                    genderView.setText("男");
                } else if (TextUtils.equals(user.getSex(), "1")) {
                    genderView.setText("女");
                } else {
                    genderView.setText("未设置");
                }

                phoneView.setText(user.getPhone());
                emailView.setText(TextUtils.isEmpty(user.getEmail()) ? "未设置" : user.getEmail());

                // Avatar order: an in-memory bitmap wins, then the picture URL, else the hierarchy
                // is reset to its default. The tag holds the last URL set, so a rebind with the
                // same picture does not reload it.
                if (user.getBitmap() != null) {
                    avatarView.setImageBitmap(BitmapFileUtils.processBitmap(user.getBitmap()));
                } else if (!TextUtils.isEmpty(user.getPicture())) {
                    if (avatarView.getTag() == null
                            || !TextUtils.equals(avatarView.getTag().toString(), user.getPicture())) {
                        avatarView.setTag(user.getPicture());
                        avatarView.setImageURI(
                                Uri.parse(ImageUrlUtils.resolveImageUrl(user.getPicture())));

                    }
                } else {
                    avatarView.getHierarchy().reset();
                }
            } else {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_container:
                // Item order must match PhotoSourceListener: position 0 takes a picture and
                // position 1 picks from the library.
                DialogUtils.showListDialog(getActivity(), "请选择",
                        new String[]{getString(R.string.take_picture),
                                getString(R.string.select_from_library)},
                        ButtonMode.NEGATIVE_ONLY, new PhotoSourceListener(AccountInfoFragment.this));
                break;
            case R.id.name_container:
                // The same activity edits two rows; the int passed is 0 here and 2 for the email
                // row.
                SetNicknameActivity.start(getActivity(), 0);
                break;
            case R.id.gender_container:
                // Male comes first and female second, so the position GenderSelectListener sends
                // as sex lines up with the "0" and "1" codes in bindUserInfo.
                DialogUtils.showListDialog(getActivity(), "请选择",
                        new String[]{getString(R.string.male), getString(R.string.female)},
                        ButtonMode.NEGATIVE_ONLY, new GenderSelectListener(AccountInfoFragment.this));
                break;
            case R.id.birthday_container:
                DatePicker datePicker = new DatePicker(getActivity());
                // The timestamp is in seconds. The day is read in GMT, as formatBirthday shows it;
                // Calendar's month is zero-based, which is what updateDate expects.
                long timestamp = SessionManager.getInstance().getUserInfo().getBirthday();
                if (timestamp != 0) {
                    Calendar date = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                    date.setTimeInMillis(timestamp * 1000);
                    datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
                }
                // Dates after the current moment cannot be picked.
                datePicker.setMaxDate(new Date().getTime());
                datePicker.setCalendarViewShown(false);
                DialogUtils.showCustomDialog(getActivity(), "请选择", datePicker,
                        ButtonMode.POSITIVE_ONLY, new DatePickerListener(AccountInfoFragment.this, datePicker));
                break;
            case R.id.phone_container:
                startActivity(new Intent(getActivity(), BindPhoneActivity.class));
                break;
            case R.id.email_container:
                SetNicknameActivity.start(getActivity(), 2);
                break;
            case R.id.textView_weixin:
                ChoiceDialogFragment.newInstance(R.id.gender_container,
                        new String[]{getString(R.string.bind_weixin_account)})
                        .show(getFragmentManager(), "dialog");
                break;
            case R.id.textView_weibo:
                ChoiceDialogFragment.newInstance(R.id.gender_container,
                        new String[]{getString(R.string.bind_weibo_account)})
                        .show(getFragmentManager(), "dialog");
                break;
            case R.id.btn_logout:
                // Only asks for confirmation here; LogoutConfirmListener acts on the answer.
                DialogUtils.showMessageDialog(getActivity(), "退出", "您确定要退出账号吗？",
                        ButtonMode.POSITIVE_AND_NEGATIVE, new LogoutConfirmListener(this));
                break;
            default:
                break;
        }
    }

    /**
     * GMT keeps the shown day equal to the day the seconds value encodes, whatever the device zone
     * is; a new SimpleDateFormat is built per call because the class is not thread-safe.
     */
    String formatBirthday(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateFormat.format(date);
    }

    /**
     * The onEventMainThread name has the event bus deliver this event on the UI thread, which the
     * view updates need.
     */
    public void onEventMainThread(UserChangedEvent event) {
        if (!isDetached() && !isRemoving() && getActivity() != null && !getActivity().isFinishing()) {
            bindUserInfo();
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView, so no event reaches a fragment whose views
        // are gone.
        SessionManager.getInstance().getEventBus().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept so that a camera or gallery result arriving after the fragment is recreated can
        // still find its image.
        outState.putString("image_file_path", imagePath);
        outState.putParcelable("image_uri", imageUri);
    }

    final void takePhoto() {
        try {
            // File name is the current time in milliseconds, for example 1500000000000.jpg, in the
            // app's external pictures directory; an existing file is deleted and recreated so the
            // camera writes to an empty file.
            imagePath = getActivity()
                    .getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                    + "/"
                    + String.valueOf(System.currentTimeMillis()) + ".jpg";
            File photo = new File(imagePath);
            if (!photo.exists()) {
                photo.createNewFile();
            } else {
                photo.delete();
                photo.createNewFile();
            }
            Uri uriImage = Uri.fromFile(photo);
            // The two branches use different request codes: 23232, whose result onActivityResult
            // fetches through a loader, and 2, where the camera writes into the file at imagePath.
            if (Build.MANUFACTURER.equalsIgnoreCase("samsung")) {
                // on Samsung devices the camera is started without an output uri
                Intent intentCamera = new Intent(
                        MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intentCamera, 23232);
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uriImage);
                startActivityForResult(intent, 2);
            }
        } catch (Exception e) {
        }
    }

    final void pickFromGallery() {
        //use standard intent to pick an image
        Intent pickIntent = new Intent(Intent.ACTION_PICK);
        // Any image type is accepted; the picked Uri comes back under request code 3.
        pickIntent.setType("image/*");
        //we will handle the returned data in onActivityResult
        startActivityForResult(pickIntent, 3);
    }

    final void openScalePhoto() {
        // Passes the gallery Uri as the intent data, or else the file path as an extra under the
        // same key used for the saved state.
        Intent scaleIntent = new Intent(getActivity(), ScalePhotoActivity.class);
        if (imageUri != null) {
            scaleIntent.setData(imageUri);
        } else if (!TextUtils.isEmpty(imagePath)) {
            scaleIntent.putExtra("image_file_path", imagePath);
        }

        startActivityForResult(scaleIntent, 4);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 3 is the gallery, 2 is the camera with an output file, and 23232 is the
        // camera without one, handled by loader id 0. Results that are not RESULT_OK are ignored.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            //user is returning from picking an image from the gallery
            imageUri = data.getData();
            openScalePhoto();
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            //user is returning from capturing an image using the camera
            imageUri = null;

            openScalePhoto();
        } else if (requestCode == 23232
                && resultCode == Activity.RESULT_OK) {
            getLoaderManager().initLoader(0, null, new LatestImageLoaderCallbacks2(this));
        }
    }

    final void showProgressDialog() {
        // Dismisses any earlier dialog first so the field never drops a dialog that is still
        // showing.
        dismissProgressDialog();
        progressDialog = DialogUtils.showWaitDialog(getActivity());
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onSuccess(CancellableRequest request, Object result) {
        // A null result is ignored. The session is updated even if the fragment is gone; only the
        // toast and dialog work are guarded by isAlive.
        if (result != null) {
            if (request instanceof LogoutRequest) {
                SessionManager.getInstance().setUserInfo(null, false);
            } else if (request instanceof UserModifyRequest) {
                // A UserModifyRequest result is a UserResponse; storing its user is what drives
                // the rebinding of the profile fields.
                SessionManager.getInstance().setUserInfo(((UserResponse) result).getUser(), false);
            }

            if (isAlive()) {
                if (request instanceof LogoutRequest) {
                    ToastUtils.showToast(getActivity(), "用户已退出登陆");
                } else if (request instanceof UserModifyRequest) {
                    dismissProgressDialog();
                }
            }
        }
    }

    @Override
    public void onFailure(CancellableRequest request, JSONObject errResponse) {
        // A logout failure shows the server's message; a modify failure only closes the wait
        // dialog.
        if (isAlive()) {
            if (request instanceof LogoutRequest) {
                ApiErrorHelper.showFailure(getActivity(), errResponse, "注销失败");
            } else if (request instanceof UserModifyRequest) {
                dismissProgressDialog();
            }
        }
    }

    @Override
    public void onError(CancellableRequest request, VolleyError ve) {
        // Network errors are shown for every request type, and for a modify request the wait
        // dialog is closed as well.
        if (isAlive()) {
            ApiErrorHelper.showVolleyError(getActivity(), ve);
            if (request instanceof UserModifyRequest) {
                dismissProgressDialog();
            }
        }
    }
}

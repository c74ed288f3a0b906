/*
 * Lets the user position a photo inside a square frame and uploads the framed region as the new
 * avatar. onCreate takes the image from a path extra, a content URI or a plain URI path, and
 * loadAndFitBitmap decodes it but only shows the frame until isValid first runs. isValid measures
 * how far the frame sits below the image view's top, marks the activity initialized and fits the
 * bitmap by applying the EXIF rotation, scaling it to cover the frame and centring it vertically.
 * Submitting draws the framed area into a 500-pixel square, saves it as JPEG and sends it in a
 * UserModifyRequest whose success updates the session user and closes the screen.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.net.ApiCallback;
import com.zenrilor.beautysalon.net.ApiErrorHelper;
import com.zenrilor.beautysalon.net.CancellableRequest;
import com.zenrilor.beautysalon.net.request.UserModifyRequest;
import com.zenrilor.beautysalon.model.response.UserResponse;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.ui.view.BorderView;
import com.zenrilor.beautysalon.ui.view.Validatable;
import com.zenrilor.beautysalon.utils.BitmapUtils;
import com.zenrilor.beautysalon.utils.DialogUtils;
import com.zenrilor.beautysalon.utils.ImageUrlUtils;
import com.zenrilor.beautysalon.utils.ScreenUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

import org.json.JSONObject;

public class ScalePhotoActivity extends BaseSwipeBackActivity implements ApiCallback, Validatable {

    private ImageView imageView;
    private TextView belowFrameText;
    private BorderView borderView;
    private TextView aboveFrameText;
    private com.r0adkll.postoffice.model.Delivery progressDialog;

    /**
     * Side of the square crop frame in pixels; setupViews sets both to the shorter screen
     * dimension.
     */
    int frameWidth;
    int frameHeight;
    /**
     * Distance from the image view's top down to the frame's top, measured once in isValid;
     * captureCroppedBitmap shifts the drawing up by it so the frame starts at row 0.
     * initialOffsetY keeps that first measured value.
     */
    int offsetY;
    int initialOffsetY;
    /**
     * Top of the fitted image, raised so it never lies above the frame; lastTop starts equal to
     * it, and bitmapHeight and bitmapWidth hold the fitted bitmap's size.
     */
    int imageTop;
    int lastTop;
    int bitmapHeight;
    int bitmapWidth;

    /**
     * Side length in pixels of the square JPEG that is uploaded.
     */
    private final int outputSize = 500;

    float maxScale = 2.5f;
    float minScale = 1.0f;

    /**
     * Set once by isValid after the view has been measured; until then loadAndFitBitmap only shows
     * the frame and captureCroppedBitmap returns null.
     */
    boolean initialized = false;

    private String imagePath = null;
    /**
     * Source image; after fitting it is replaced by the rotated and scaled copy.
     */
    Bitmap bitmap = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.scale_photo);
        findViews();
        setupViews();

        // The explicit path extra wins; the intent data is read only when that extra is absent.
        imagePath = getIntent().getStringExtra("image_file_path");
        if(imagePath == null) {
            Uri uri = getIntent().getData();
            if(uri != null) {
                // Content URIs go through the media store; any other scheme is taken directly as a
                // file path.
                if(uri.getScheme().equals("content")) {
                    resolveUri(uri);
                }
                else {
                    imagePath = uri.getPath();
                }
            }
        }

        // Remote images are handed to Picasso and skip the local decode-and-fit path.
        if (imagePath != null && imagePath.startsWith("http")) {
            Picasso.with(this).load(ImageUrlUtils.resolveImageUrl(imagePath)).into(imageView);
        } else {
            // On this first call initialized is still false, so at most the bitmap is decoded and
            // the frame shown; fitting waits for isValid.
            loadAndFitBitmap();
        }

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.scale_image, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // Up and hardware back both report RESULT_CANCELED to the caller.
            case android.R.id.home:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.action_submit:
                uploadAvatar();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }


    /**
     * Either sets imagePath from the DATA column or, when that column is missing or empty but
     * DISPLAY_NAME exists, decodes the stream straight into bitmap and leaves imagePath null.
     * Without a path, loadAndFitBitmap later skips both the file decode and the EXIF read. A
     * failed decode is printed and leaves bitmap null.
     */
    private void resolveUri(Uri uri) {
        String[] filePathColumn = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME };

        Cursor cursor = getContentResolver().query(uri,
                filePathColumn, null, null, null);
        cursor.moveToFirst();

        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
        if(columnIndex > -1 && !TextUtils.isEmpty(cursor.getString(columnIndex))) {
            imagePath = cursor.getString(columnIndex);
        } else {
            columnIndex = cursor.getColumnIndex(filePathColumn[1]);
            if(columnIndex != -1) {
                try {
                    bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The frame is a square as wide as the shorter screen side, centred in its parent; a 1080x1920
     * screen gives a 1080x1080 frame. The text bands above and below get alpha 127 of 255 so the
     * photo shows through around the frame.
     */
    private void setupViews() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = 0;
        if(dm.widthPixels < dm.heightPixels) {
            width = dm.widthPixels;
        } else {
            width = dm.heightPixels;
        }
        frameHeight = frameWidth = width;

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                frameWidth,
                frameHeight
        );
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);


        borderView.setLayoutParams(layoutParams);
        // Hands this activity to the border view as its Validatable; isValid is what triggers the
        // deferred fit.
        borderView.setInitParamDelegate(this);

        aboveFrameText.getBackground().setAlpha(127);
        belowFrameText.getBackground().setAlpha(127);


        imageView.setOnTouchListener(new PhotoTouchListener(this));
        imageView.getBackground().setAlpha(252);
        imageView.setDrawingCacheEnabled(true);
    }

    private void findViews() {
        this.imageView = (ImageView) findViewById(R.id.scale_image);
        this.belowFrameText = (TextView) findViewById(R.id.scale_frame_below);
        this.borderView = (BorderView) findViewById(R.id.scale_frame_middle);
        this.aboveFrameText = (TextView) findViewById(R.id.scale_frame_above);
    }

    private void showFrame() {
        imageView.setVisibility(View.VISIBLE);
        borderView.setVisibility(View.VISIBLE);
        aboveFrameText.setVisibility(View.VISIBLE);
        belowFrameText.setVisibility(View.VISIBLE);
    }

    /**
     * On the first call this places the frame from the laid-out image view height: with a
     * 1600-pixel view and a 1080 frame, offsetY = (1600 - 1080) / 2 = 260. Every call then runs
     * loadAndFitBitmap and returns whether a bitmap was fitted.
     */
    @Override
    public boolean isValid() {
        if(!initialized) {
            int statusBarHeight = 0;

            int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
            // getHeight is 0 before layout, so this must run after the image view has been
            // measured.
            offsetY = (findViewById(R.id.scale_image).getHeight() - frameHeight) / 2;
            initialOffsetY = offsetY;
            initialized = true;
        }

        return loadAndFitBitmap();
    }

    /**
     * Decodes lazily, sampled to about screen size, so a bitmap already set by resolveUri is
     * reused. Returns false when no bitmap could be obtained or before initialization.
     */
    private boolean loadAndFitBitmap() {
        if(bitmap == null) {
            bitmap = BitmapUtils.decodeSampledBitmap(imagePath, ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this));
        }
        if (bitmap != null) {

            if(!initialized) {
                showFrame();
                return false;
            }

            // EXIF is read only from a file path; a stream-decoded bitmap or an unreadable file
            // keeps orientation 0 and takes the unrotated default case.
            int orientation = 0;
            try {
                if(!TextUtils.isEmpty(imagePath)) {
                    ExifInterface exif = new ExifInterface(imagePath);
                    orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //scale bitmap to fit in view
            float bitmapWidth;
            float bitmapHeight;
            Matrix matrix = new Matrix();
            // For 90 and 270 degree rotations, width and height swap so the fit scale is computed
            // on the upright image.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    bitmapWidth = bitmap.getWidth();
                    bitmapHeight = bitmap.getHeight();
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    bitmapWidth = bitmap.getHeight();
                    bitmapHeight = bitmap.getWidth();
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.postRotate(270);
                    bitmapWidth = bitmap.getHeight();
                    bitmapHeight = bitmap.getWidth();
                    break;
                default:
                    bitmapWidth = bitmap.getWidth();
                    bitmapHeight = bitmap.getHeight();
                    break;
            }
            // These locals shadow the int fields, so the division is done in float.
            float fitScaleX = frameWidth / bitmapWidth;
            float fitScaleY = frameHeight / bitmapHeight;
            // Taking the larger scale makes the image cover the frame with its short side equal to
            // the frame. For example, a 2000x1500 bitmap in a 1080 frame gives max(0.54, 0.72) =
            // 0.72, or 1440x1080, and a 4000x3000 photo tagged ROTATE_90 is treated as 3000x4000,
            // giving 0.36, or 1080x1440.
            float fitScale = Math.max(fitScaleX, fitScaleY);

            //apply fit scale and rotate to matrix
            matrix.postScale(fitScale, fitScale);

            // Rotation and scale are applied in a single pass over the whole source bitmap.
            Bitmap matrixBitmap = BitmapUtils.cropBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix, true);

            // The source is recycled only when the transformed copy's pixels differ from it.
            if(!bitmap.sameAs(matrixBitmap)) {
                BitmapUtils.recycleBitmap(bitmap);
            }

            this.bitmapHeight = matrixBitmap.getHeight();
            this.bitmapWidth = matrixBitmap.getWidth();

            // With offsetY = initialOffsetY = 260, a frame of 1080 and a height of 1440: (260 +
            // 1080 + 260 - 1440) / 2 = 80, which the next line raises to 260.
            imageTop = (offsetY + frameHeight + initialOffsetY - matrixBitmap.getHeight()) / 2;
            imageTop = imageTop > offsetY ? imageTop : offsetY;
            lastTop = imageTop;

            //set translation matrix to center y


            Matrix m = new Matrix();
            m.set(imageView.getImageMatrix());
            // Shifts the bitmap down by half the spare view height; with the numbers above the
            // shift is 80, without the clamp that was applied to imageTop.
            m.setTranslate(0, (frameHeight + offsetY + initialOffsetY - matrixBitmap.getHeight()) / 2);
            imageView.setImageMatrix(m);
            imageView.setImageBitmap(matrixBitmap);


            // The fitted copy becomes the working bitmap that later fits and captures start from.
            bitmap = matrixBitmap;

            return true;
        }
        return false;
    }


    /**
     * Renders whatever the image view currently displays, not the stored bitmap. Translating by
     * -offsetY puts the frame's top at row 0, and scaling by 500 / screen width shrinks it: on a
     * 1080-wide screen the scale is about 0.463, so a 1080x1080 frame fills the 500x500 output.
     */
    private Bitmap captureCroppedBitmap() {

        if(bitmap == null || !initialized) {
            return null;
        }

        Bitmap captureBitmap = Bitmap.createBitmap(outputSize, outputSize, Bitmap.Config.ARGB_8888);
        float scale = (float)outputSize / ScreenUtils.getScreenWidth(this);

        Matrix m = new Matrix();
        // The translate comes before the scale, so the offset is in screen pixels.
        m.postTranslate(0, -offsetY);
        m.postScale(scale, scale);

        Canvas c = new Canvas(captureBitmap);
        c.setMatrix(m);
        imageView.draw(c);

        return captureBitmap;

    }

    @Override
    public void onDestroy() {
        imageView = null;
        super.onDestroy();

    }

    /**
     * Any earlier dialog is dismissed first so only one wait dialog is held.
     */
    private void showUploadDialog() {
        dismissUploadDialog();
        progressDialog = DialogUtils.showWaitDialog(this);
    }

    private void dismissUploadDialog() {
        if(progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Only a non-null response from a UserModifyRequest updates the session user; the screen then
     * dismisses the dialog and closes unless it is already finishing.
     */
    @Override
    public void onSuccess(CancellableRequest request, Object response) {

        if(response != null) {
            if(request instanceof UserModifyRequest) {
                SessionManager.getInstance().setUserInfo(((UserResponse) response).getUser(), false);
            }
            if (!isFinishing() && request instanceof UserModifyRequest) {
                dismissUploadDialog();
                finish();
            }
        }
    }

    @Override
    public void onFailure(CancellableRequest request, JSONObject errorResponseJson) {
        if (!isFinishing() && request instanceof UserModifyRequest) {
            ApiErrorHelper.showFailure(this, errorResponseJson, "上传失败，请稍后再试");
            dismissUploadDialog();
        }
    }

    /**
     * Network errors are shown for any request, but the wait dialog belongs only to the avatar
     * upload.
     */
    @Override
    public void onError(CancellableRequest request, VolleyError error) {
        if (!isFinishing()) {
            ApiErrorHelper.showVolleyError(this, error);
            if(request instanceof UserModifyRequest) {
                dismissUploadDialog();
            }
        }
    }

    /**
     * Saves the capture at JPEG quality 60 to a timestamp-named file in the external cache dir and
     * sends it. Any exception, such as no bitmap to capture, is printed and closes the wait dialog.
     */
    public void uploadAvatar() {
        try {

            showUploadDialog();

            Bitmap bitmap = captureCroppedBitmap();
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, byteArrayOutputStream);

            File cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            if (!cacheDir.exists()) {
                cacheDir.mkdir();
            }


            // The millisecond timestamp gives each upload its own file name.
            String tempPath = getExternalCacheDir().getAbsolutePath() + "/" + new Date().getTime() + ".avatar";
            File tempFile = new File(tempPath);

            FileOutputStream fos = new FileOutputStream(tempFile);

            // The buffered JPEG bytes go to the file in one write, and the file, not the bytes, is
            // handed to the request.
            byteArrayOutputStream.writeTo(fos);
            fos.close();
            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();

            UserModifyRequest request = new UserModifyRequest();
            request.setPicture(tempFile);
            request.setCallback(this);
            // The request reports back through this activity's ApiCallback methods.
            request.execute();

        } catch (Exception e) {
            e.printStackTrace();
            dismissUploadDialog();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }
}

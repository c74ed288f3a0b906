/*
 * Shows one order's review. While the order waits for review, the user sets a rating, comment,
 * anonymity and up to nine photos; otherwise the stored review is read-only. imageUriList is the
 * shared state: showDetails lays it out on nine fixed tiles, adds an add tile when room remains,
 * and tags each tile and delete button with its list index for onClick. A photo comes from the add
 * tile through PhotoSourceDialogListener to takePhoto or pickFromGallery, then through
 * onActivityResult or LatestImageLoaderCallbacks into addPickedImage, which saves a scaled copy
 * and redraws. Publishing uploads the list; success marks the order finished, posts it on the
 * event bus and redraws read-only.
 */
package com.zenrilor.beautysalon.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Switch;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.OrderStatus;
import com.zenrilor.beautysalon.net.ApiErrorHelper;
import com.zenrilor.beautysalon.net.CancellableRequest;
import com.zenrilor.beautysalon.net.request.OrderCommentRequest;
import com.zenrilor.beautysalon.session.OrderWrapper;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.ui.activity.GalleryImageActivity;
import com.zenrilor.beautysalon.ui.activity.ImagePickerActivity;
import com.zenrilor.beautysalon.utils.BitmapFileUtils;
import com.zenrilor.beautysalon.utils.BitmapUtils;
import com.zenrilor.beautysalon.utils.ButtonMode;
import com.zenrilor.beautysalon.utils.DialogUtils;
import com.zenrilor.beautysalon.utils.ImageUrlUtils;
import com.zenrilor.beautysalon.utils.ToastUtils;
import com.r0adkll.postoffice.model.Delivery;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PublishReviewFragment extends OrderDetailFragment implements View.OnClickListener {
    /**
     * Resource URI of the pick-image drawable. showDetails appends it as the add tile, and a tile
     * is recognised as the add tile by equality with this value, so that tile gets no delete
     * button.
     */
    public static final String ADD_IMAGE_URI = com.facebook.imagepipeline.request.ImageRequestBuilder.newBuilderWithResourceId(R.drawable.ic_pick_image).getSourceUri().toString();

    /**
     * Nine slots, matching the nine image and delete ids bound in setupViews; the limit of nine
     * also appears in showDetails and pickFromGallery.
     */
    private SimpleDraweeView[] imageViews = new SimpleDraweeView[9];
    private View[] deleteButtons = new View[9];
    private RatingBar ratingBar;
    private EditText commentEditText;
    private Switch anonymousSwitch;
    private View anonymousSwitchContainer;
    private View anonymousTextView;

    private MenuItem publishMenuItem;

    private Delivery loadingDialog;

    private ArrayList<String> imageUriList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        // A fresh start begins with no photos. A recreated fragment restores the list and the
        // pending picked-image state written by onSaveInstanceState, so a camera path set before
        // the capture launched is not lost.
        if (savedInstanceState == null) {
            imageUriList = new ArrayList<String>();
        } else {
            imageUriList = savedInstanceState.getStringArrayList("image_uri_list");
            imageFilePath =savedInstanceState.getString("image_file_path");
            imageUri = savedInstanceState.getParcelable("image_uri");
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read back in onCreateView.
        outState.putStringArrayList("image_uri_list", imageUriList);
        outState.putString("image_file_path", imageFilePath);
        outState.putParcelable("image_uri", imageUri);
    }

    @Override
    protected void setupViews(View rootView) {
        // inflate comment or info
        ((ViewStub) rootView.findViewById(R.id.order_detail_rating)).inflate();

        this.rootView.findViewById(R.id.order_detail_time_appendix_view).setVisibility(View.GONE);

        ratingBar = (RatingBar) this.rootView.findViewById(R.id.ratingBar);
        commentEditText = (EditText) this.rootView.findViewById(R.id.comment_text);

        anonymousSwitch = (Switch) this.rootView.findViewById(R.id.toggle_button);
        anonymousSwitchContainer = this.rootView.findViewById(R.id.anonymous_switch_container);
        anonymousTextView = this.rootView.findViewById(R.id.anonymous_text);

        // initialize views
        imageViews[0] = (SimpleDraweeView) rootView.findViewById(R.id.imageView1);
        imageViews[1] = (SimpleDraweeView) rootView.findViewById(R.id.imageView2);
        imageViews[2] = (SimpleDraweeView) rootView.findViewById(R.id.imageView3);
        imageViews[3] = (SimpleDraweeView) rootView.findViewById(R.id.imageView4);
        imageViews[4] = (SimpleDraweeView) rootView.findViewById(R.id.imageView5);
        imageViews[5] = (SimpleDraweeView) rootView.findViewById(R.id.imageView6);
        imageViews[6] = (SimpleDraweeView) rootView.findViewById(R.id.imageView7);
        imageViews[7] = (SimpleDraweeView) rootView.findViewById(R.id.imageView8);
        imageViews[8] = (SimpleDraweeView) rootView.findViewById(R.id.imageView9);


        deleteButtons[0] = rootView.findViewById(R.id.btn_delete_1);
        deleteButtons[1] = rootView.findViewById(R.id.btn_delete_2);
        deleteButtons[2] = rootView.findViewById(R.id.btn_delete_3);
        deleteButtons[3] = rootView.findViewById(R.id.btn_delete_4);
        deleteButtons[4] = rootView.findViewById(R.id.btn_delete_5);
        deleteButtons[5] = rootView.findViewById(R.id.btn_delete_6);
        deleteButtons[6] = rootView.findViewById(R.id.btn_delete_7);
        deleteButtons[7] = rootView.findViewById(R.id.btn_delete_8);
        deleteButtons[8] = rootView.findViewById(R.id.btn_delete_9);


        // Every tile and delete button routes to this fragment's onClick, which tells them apart
        // by view id and reads the index from the tag keyed by R.id.imageView1.
        for (int i = 0; i < imageViews.length; i++) {
            SimpleDraweeView imageView = imageViews[i];
            imageView.setOnClickListener(this);
        }

        for (int i = 0; i < deleteButtons.length; i++) {
            deleteButtons[i].setOnClickListener(this);
        }

    }

    @Override
    protected void showDetails() {
        super.showDetails();
        ArrayList<String> displayUriList = new ArrayList<String>();

        // Edit mode shows the picked images, followed by the add tile while fewer than nine are
        // picked. With three images the display list holds those three plus the add tile, four
        // entries in all; with nine images there is no add tile.
        if (order.getOrderStatus() == OrderStatus.WAIT_REVIEW){

            commentEditText.setEnabled(true);
            ratingBar.setEnabled(true);
            anonymousSwitchContainer.setVisibility(View.VISIBLE);
            anonymousTextView.setVisibility(View.GONE);
            if (publishMenuItem != null) {
                publishMenuItem.setVisible(true);
            }

            displayUriList.addAll(imageUriList);

            if (imageUriList.size() < 9) {
                displayUriList.add(ADD_IMAGE_URI);
            }
        } else {
            commentEditText.setEnabled(false);
            ratingBar.setEnabled(false);
            anonymousSwitchContainer.setVisibility(View.GONE);
            // The placeholder string stands in for an empty stored comment.
            commentEditText.setText(TextUtils.isEmpty(order.getComment()) ? "(无)" : order.getComment());
            ratingBar.setRating(order.getScore());
            anonymousTextView.setVisibility(order.isAnonymous() ? View.VISIBLE : View.GONE);
            if (publishMenuItem != null) {
                publishMenuItem.setVisible(false);
            }
            // Read-only mode rebuilds imageUriList from the order. The display uses each thumbnail
            // and falls back to the big picture when the thumbnail is empty, while the list keeps
            // the big pictures for the gallery. The big picture list must be at least as long as
            // the thumbnail list.
            imageUriList.clear();
            for (int i = 0; i < order.getCommentThumbnailList().size(); i++) {
                String thumbnailUrl = order.getCommentThumbnailList().get(i);
                String bigPictureUrl = order.getCommentBigPictureList().get(i);
                if (TextUtils.isEmpty(thumbnailUrl)) {
                    thumbnailUrl = bigPictureUrl;
                }
                displayUriList.add(thumbnailUrl);
                imageUriList.add(bigPictureUrl);
            }

        }

        // Four entries go into slots 0, 1, 3 and 4 instead of 0 to 3, with slot 2 and slots 6 to 8
        // hidden. Tags still carry list positions, so slot 3 is tagged 2 and slot 4 is tagged 3.
        if (displayUriList.size() == 4) {
            imageViews[0].setImageURI(Uri.parse(ImageUrlUtils.resolveImageUrl(displayUriList.get(0))));
            imageViews[1].setImageURI(Uri.parse(ImageUrlUtils.resolveImageUrl(displayUriList.get(1))));
            imageViews[3].setImageURI(Uri.parse(ImageUrlUtils.resolveImageUrl(displayUriList.get(2))));
            imageViews[4].setImageURI(Uri.parse(ImageUrlUtils.resolveImageUrl(displayUriList.get(3))));

            imageViews[2].getHierarchy().reset();
            imageViews[6].getHierarchy().reset();
            imageViews[7].getHierarchy().reset();
            imageViews[8].getHierarchy().reset();

            imageViews[0].setTag(R.id.imageView1, 0);
            imageViews[1].setTag(R.id.imageView1, 1);
            imageViews[3].setTag(R.id.imageView1, 2);
            imageViews[4].setTag(R.id.imageView1, 3);
            imageViews[0].setVisibility(View.VISIBLE);
            imageViews[1].setVisibility(View.VISIBLE);
            imageViews[3].setVisibility(View.VISIBLE);
            imageViews[4].setVisibility(View.VISIBLE);
            imageViews[2].setVisibility(View.GONE);
            imageViews[6].setVisibility(View.GONE);
            imageViews[7].setVisibility(View.GONE);
            imageViews[8].setVisibility(View.GONE);

            // In edit mode, four entries always mean three images plus the add tile, because four
            // images would add a fifth entry. So only slots 0, 1 and 3 get delete buttons, and
            // slot 4, the add tile, does not.
            if (order.getOrderStatus() == OrderStatus.WAIT_REVIEW){
                deleteButtons[0].setVisibility(View.VISIBLE);
                deleteButtons[1].setVisibility(View.VISIBLE);
                deleteButtons[3].setVisibility(View.VISIBLE);
                deleteButtons[4].setVisibility(View.GONE);
                deleteButtons[2].setVisibility(View.GONE);
                deleteButtons[6].setVisibility(View.GONE);
                deleteButtons[7].setVisibility(View.GONE);
                deleteButtons[8].setVisibility(View.GONE);

                deleteButtons[0].setTag(R.id.imageView1, 0);
                deleteButtons[1].setTag(R.id.imageView1, 1);
                deleteButtons[3].setTag(R.id.imageView1, 2);
            } else {
                for (int i = 0; i < deleteButtons.length; i++) {
                    deleteButtons[i].setVisibility(View.GONE);
                }
            }
        } else {
            // Otherwise slot i shows entry i. A delete button appears only in edit mode and never
            // on the add tile, and slots past the list are reset and hidden so no stale image
            // remains. With two images in edit mode, slots 0 and 1 get delete buttons, slot 2 is
            // the add tile, and slots 3 to 8 are hidden.
            for (int i = 0; i < imageViews.length; i++) {
                if (i < displayUriList.size()) {
                    imageViews[i].setImageURI(Uri.parse(ImageUrlUtils.resolveImageUrl(displayUriList.get(i))));
                    imageViews[i].setVisibility(View.VISIBLE);
                    imageViews[i].setTag(R.id.imageView1, i);
                    if (order.getOrderStatus() == OrderStatus.WAIT_REVIEW && !ADD_IMAGE_URI.equals(displayUriList.get(i))) {
                        deleteButtons[i].setVisibility(View.VISIBLE);
                        deleteButtons[i].setTag(R.id.imageView1, i);
                    } else {
                        deleteButtons[i].setVisibility(View.GONE);
                    }
                } else {
                    imageViews[i].getHierarchy().reset();
                    imageViews[i].setVisibility(View.GONE);
                    deleteButtons[i].setVisibility(View.GONE);
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView1:
            case R.id.imageView2:
            case R.id.imageView3:
            case R.id.imageView4:
            case R.id.imageView5:
            case R.id.imageView6:
            case R.id.imageView7:
            case R.id.imageView8:
            case R.id.imageView9: {
                // Only tiles shown by showDetails carry an index tag; a tile without one is
                // ignored.
                if (v.getTag(R.id.imageView1) != null && v.getTag(R.id.imageView1) instanceof Integer) {
                    if (order.getOrderStatus() == OrderStatus.WAIT_REVIEW) {
                        // The add tile sits at index imageUriList.size(), so an index at or past
                        // the end means the add tile was tapped and the source dialog opens. With
                        // three images the add tile is tagged 3, and 3 <= 3 holds. Lower indexes
                        // open the gallery at that image.
                        if (imageUriList.size() <= (Integer) v.getTag(R.id.imageView1)) {
                            DialogUtils.showListDialog(getActivity(), "请选择", new String[]{getString(R.string.take_picture), getString(R.string.select_from_library)}, ButtonMode.NEGATIVE_ONLY, new PhotoSourceDialogListener(this));
                        } else {
                            GalleryImageActivity.start((Activity) v.getContext(), imageUriList, (Integer) v.getTag(R.id.imageView1));
                        }
                    } else {
                        // In read-only mode every shown tile maps to an imageUriList entry, so
                        // each opens the gallery at its own picture.
                        GalleryImageActivity.start((Activity) v.getContext(), imageUriList, (Integer) v.getTag(R.id.imageView1));
                    }
                }
                break;
            }
            case R.id.btn_delete_1:
            case R.id.btn_delete_2:
            case R.id.btn_delete_3:
            case R.id.btn_delete_4:
            case R.id.btn_delete_5:
            case R.id.btn_delete_6:
            case R.id.btn_delete_7:
            case R.id.btn_delete_8:
            case R.id.btn_delete_9: {
                if (v.getTag(R.id.imageView1) instanceof Integer) {
                    int index = (Integer) v.getTag(R.id.imageView1);
                    // The bounds check ignores a tag left from an earlier layout. After the
                    // removal, showDetails lays the list out again, so later images move down one
                    // slot and get renumbered tags.
                    if (index >= 0 && index < imageUriList.size()) {
                        imageUriList.remove(index);
                        showDetails();
                    }
                }
                break;
            }
            default:
                // Any other view id is handled by the superclass.
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.publish, menu);
        publishMenuItem = menu.findItem(R.id.action_publish);
        // The order can still be null here. showDetails sets the visibility later through
        // publishMenuItem, so both orders of these callbacks end up correct.
        if (order != null) {
            publishMenuItem.setVisible(order.getOrderStatus() == OrderStatus.WAIT_REVIEW);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_publish) {
            publishReview();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void publishReview() {
        // The request carries the current rating, comment text and anonymity switch from the edit
        // form.
        OrderCommentRequest request = new OrderCommentRequest(order.getId(), ratingBar.getRating(), commentEditText.getText().toString(), anonymousSwitch.isChecked());

        for (int i = 0; i < imageUriList.size(); i++) {
            String filePath = imageUriList.get(i);
            request.addPicture(i, new File(filePath.replaceFirst("file://", "")));
        }

        request.setCallback(this);
        request.setLifeCycleTag(tag);
        // The dialog is kept in loadingDialog so that onSuccess, onFailure and onError can dismiss
        // it; it is also handed the request.
        loadingDialog = DialogUtils.showWaitDialog(getActivity(), false, request);

        request.execute();
    }

    @Override
    public void onSuccess(CancellableRequest request, Object obj) {
        // Results that arrive while isAlive is false are dropped before any view or the activity
        // is touched.
        if (!this.isAlive()) {
            return;
        }

        if (obj == null) {
            return;
        }

        if (request instanceof OrderCommentRequest) {
            loadingDialog.dismiss();

            ToastUtils.showToast(getActivity(), "已成功评论");
            // The order is updated from the form so the read-only redraw and other subscribers see
            // the published review; both picture lists get the local file URIs.
            order.setOrderStatus(OrderStatus.FINISHED);
            order.setAnonymous(anonymousSwitch.isChecked());
            order.setComment(commentEditText.getText().toString());
            order.setScore(ratingBar.getRating());
            // Each list is a new copy. The read-only branch of showDetails clears imageUriList
            // before reading the order's lists, so sharing the same list object would leave them
            // empty.
            order.setCommentBigPictureList(new ArrayList<String>(imageUriList));
            order.setCommentThumbnailList(new ArrayList<String>(imageUriList));

            SessionManager.getInstance().getEventBus().post(new OrderWrapper(order));

            // With the status now finished, showDetails takes the read-only branch and hides the
            // publish item when the menu exists.
            showDetails();
        } else {
            super.onSuccess(request, obj);
        }
    }

    @Override
    public void onFailure(CancellableRequest request, JSONObject error) {

        if (!this.isAlive()) {
            return;
        }

        // Only the comment request opened loadingDialog, so only it dismisses the dialog and shows
        // this failure; other requests go to the superclass.
        if (request instanceof OrderCommentRequest) {
            loadingDialog.dismiss();
            ApiErrorHelper.showFailure(getActivity(), error, "评论失败");
        } else {
            super.onFailure(request, error);
        }
    }

    @Override
    public void onError(CancellableRequest request, VolleyError error) {

        if (!this.isAlive()) {
            return;
        }

        // This is the same split as in onFailure, but for transport errors, which ApiErrorHelper
        // shows from the VolleyError.
        if (request instanceof OrderCommentRequest) {
            loadingDialog.dismiss();
            ApiErrorHelper.showVolleyError(getActivity(), error);
        } else {
            super.onError(request, error);
        }
    }

    final void takePhoto() {
        try {
            // The camera target is an empty timestamped ".tmp" file in the app's external pictures
            // directory, recreated if it already exists. Its path stays in imageFilePath, which
            // addPickedImage later uses once onActivityResult runs.
            imageFilePath = getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                    + "/" + String.valueOf(System.currentTimeMillis()) + ".tmp";
            File file = new File(imageFilePath);
            if (!file.exists()) {
                file.createNewFile();
            } else {
                file.delete();
                file.createNewFile();
            }
            Uri uri = Uri.fromFile(file);
            // Samsung devices below Lollipop get a capture intent with no output URI and request
            // code 23232; onActivityResult then has LatestImageLoaderCallbacks read the newest
            // media store image into imageFilePath. All other devices have the camera write into
            // the temp file and return with code 2.
            if (Build.MANUFACTURER.equalsIgnoreCase("samsung") && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 23232);
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intent, 2);
            }
        } catch (Exception e) {
            // capture is silently skipped on failure
        }
    }

    final void pickFromGallery() {
        // Asks the picker for at most nine minus the current count, so six picked images leave
        // room for three; results come back with request code 4.
        startActivityForResult(ImagePickerActivity.createIntent(getActivity(), false, 9-imageUriList.size(), true), 4);
    }

    final void addPickedImage() {
        // A non-null imageUri is turned into imageFilePath first: a content URI is resolved
        // through the media store, and any other scheme gives its path directly. When imageUri is
        // null, the path set by takePhoto or the loader is used as it is.
        if (imageUri != null) {
            if (imageUri.getScheme().equals("content")) {
                resolveImagePath(imageUri);
            } else {
                imageFilePath = imageUri.getPath();
            }
        }

        // Remote paths, unresolved images and images that do not decode are rejected with a
        // dialog, and nothing is added.
        if (imageFilePath == null || imageFilePath.startsWith("http")) {
            DialogUtils.showMessageDialog(getActivity(), "操作遇到问题", "不支持的图片类型或发生内部错误，请使用其他图片", ButtonMode.POSITIVE_ONLY, null);
            return;
        }


        String imagePath = newImageFilePath();
        Bitmap bitmap = decodeScaled(imageFilePath);
        if (bitmap == null) {
            DialogUtils.showMessageDialog(getActivity(), "操作遇到问题", "不支持的图片类型或发生内部错误，请使用其他图片", ButtonMode.POSITIVE_ONLY, null);
            return;
        }
        BitmapFileUtils.saveBitmap(bitmap, imagePath);
        // Recycling right after the save frees the bitmap's pixel memory, since only the saved
        // file is used afterward.
        bitmap.recycle();
        imageUriList.add("file://" + imagePath);
        // Redrawing moves the add tile past the new image and hides it once nine images are
        // picked.
        showDetails();
    }

    private void resolveImagePath(Uri imageUri) {
        // Both columns are requested; DISPLAY_NAME only decides whether the fallback branch runs.
        String[] filePathColumn = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME };
        Cursor cursor = getActivity().getContentResolver().query(imageUri, filePathColumn, null, null, null);
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        // A non-empty DATA column gives a direct file path. Otherwise, if the provider exposes
        // DISPLAY_NAME, the image is streamed, scaled down and saved under a new path, and
        // imageFilePath becomes that copy. A null decode sets it to null, which addPickedImage
        // rejects. Errors while streaming are printed.
        if (columnIndex > -1 && !TextUtils.isEmpty(cursor.getString(columnIndex))) {
            imageFilePath = cursor.getString(columnIndex);
        } else if (cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME) != -1){

            try {
                InputStream stream = getActivity().getContentResolver().openInputStream(imageUri);
                Bitmap bitmap = BitmapFactory.decodeStream(stream);
                stream.close();
                bitmap = scaleDown(bitmap);
                if (bitmap == null) {
                    imageFilePath = null;
                } else {
                    imageFilePath = newImageFilePath();

                    BitmapFileUtils.saveBitmap(bitmap, imageFilePath);
                    bitmap.recycle();
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        cursor.close();
    }


    /**
     * Images up to 640 by 640 are returned unchanged. Otherwise the longer side becomes 640 and
     * the shorter side keeps the ratio, truncated to int. A 1280 by 960 image takes the first
     * branch and passes 480 and 640; a 960 by 1280 image passes 640 and 480; squares take the
     * second branch. The source is recycled after scaling, so callers must use only the returned
     * bitmap.
     */
    private Bitmap scaleDown(Bitmap realImage) {
        if (realImage == null) {
            return null;
        }
        if (realImage.getWidth() <= 640 && realImage.getHeight() <= 640) {
            return realImage;
        }

        Bitmap thumb;
        if (realImage.getWidth() > realImage.getHeight()) {
            thumb= BitmapUtils.extractThumbnail(realImage,
                    (int) (640 / (double) realImage.getWidth() * realImage.getHeight()), 640, false);
            realImage.recycle();
        } else {
            thumb = BitmapUtils.extractThumbnail(realImage,
                    640,
                    (int) (640 / (double) realImage.getHeight() * realImage.getWidth()), false);
            realImage.recycle();
        }
        return thumb;
    }

    /**
     * Decodes the file and applies the same 640-pixel rule as scaleDown. A file that does not
     * decode, such as an empty camera temp file, or any error during decoding yields null, which
     * addPickedImage reports with a dialog.
     */
    private Bitmap decodeScaled(String imagePath) {
        try {
            Bitmap realImage = BitmapFactory.decodeFile(new File(imagePath).getAbsolutePath());
            if (realImage == null) {
                return null;
            }
            if (realImage.getWidth() <= 640 && realImage.getHeight() <= 640) {
                return realImage;
            }

            Bitmap thumb;
            if (realImage.getWidth() > realImage.getHeight()) {
                thumb= BitmapUtils.extractThumbnail(realImage,
                        (int) (640 / (double) realImage.getWidth() * realImage.getHeight()), 640, false);
                realImage.recycle();
            } else {
                thumb = BitmapUtils.extractThumbnail(realImage,
                        640,
                        (int) (640 / (double) realImage.getHeight() * realImage.getWidth()), false);
                realImage.recycle();
            }
            return thumb;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 返回图片保存路径
     */
    private String newImageFilePath() {
        // The name comes from the current time in milliseconds plus a ".tmp" extension, in the
        // same directory takePhoto uses.
        return getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                + "/" + String.valueOf(System.currentTimeMillis()) + ".tmp";
    }

    /**
     * The source of the next image to add: a content or file URI from a picker result, or null
     * when the image is at imageFilePath. It is saved with the instance state.
     */
    private Uri imageUri;
    /**
     * Package-private so LatestImageLoaderCallbacks can write it. It holds the path addPickedImage
     * decodes: a camera temp file, a media store path or a resolved copy.
     */
    String imageFilePath;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 3 carries a single URI in the result data; any result that is not RESULT_OK
        // is ignored.
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            imageUri = data.getData();
            addPickedImage();
        }  else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            // The multi-picker returns file paths under "select_result". Each becomes a file URI
            // and goes through addPickedImage in turn, so each image is saved and drawn before the
            // next.
            List<String> pathes = data.getStringArrayListExtra("select_result");
            if (pathes != null && pathes .size() > 0) {
                for (int i = 0; i < pathes.size(); i++) {
                    imageUri = Uri.fromFile((new File(pathes.get(i))));
                    addPickedImage();
                }
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            // Clearing imageUri drops any URI left from an earlier pick, so addPickedImage falls
            // through to the temp file path that takePhoto set and the camera filled.
            imageUri = null;
            addPickedImage();
        } else if (requestCode == 23232 && resultCode == Activity.RESULT_OK) {
            // Loader id 0 queries the media store for the newest image and adds it once the cursor
            // arrives.
            getLoaderManager().initLoader(0, null, new LatestImageLoaderCallbacks(this));
        }
    }
}

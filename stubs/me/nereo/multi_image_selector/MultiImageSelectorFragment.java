// Stand-in for MultiImageSelector's MultiImageSelectorFragment: a grid of the device's images, optional camera tile.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class MultiImageSelectorFragment extends Fragment implements AdapterView.OnItemClickListener {
    /** Implemented by the host activity. */
    public interface Callback {
        /** single mode: the picked image */
        void onSingleImageSelected(String path);

        /** multi mode: an image was selected */
        void onImageSelected(String path);

        /** multi mode: an image was unselected */
        void onImageUnselected(String path);

        /** the photo taken with the camera */
        void onCameraShot(File imageFile);
    }

    private static final int REQUEST_CAMERA = 100;

    private final ArrayList<String> images = new ArrayList<>();
    private ArrayList<String> selected;
    private Callback callback;
    private int maxCount;
    private int mode;
    private boolean showCamera;
    private File cameraFile;
    private BaseAdapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        callback = (Callback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        maxCount = args.getInt("max_select_count");
        mode = args.getInt("select_count_mode");
        showCamera = args.getBoolean("show_camera");
        ArrayList<String> defaults = args.getStringArrayList("default_result");
        selected = defaults == null ? new ArrayList<String>() : new ArrayList<>(defaults);

        images.clear();
        // Queries every image synchronously on the main thread, newest first; the library loads
        // them through a loader and also offers per-folder lists, which this stub lacks.
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor != null) {
            while (cursor.moveToNext()) images.add(cursor.getString(0));
            cursor.close();
        }

        final int size = getResources().getDisplayMetrics().widthPixels / 3;
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return images.size() + (showCamera ? 1 : 0);
            }

            @Override
            public Object getItem(int position) {
                return showCamera && position == 0 ? null : images.get(position - (showCamera ? 1 : 0));
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView view = convertView == null ? new ImageView(parent.getContext()) : (ImageView) convertView;
                view.setLayoutParams(new GridView.LayoutParams(size, size));
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                String path = (String) getItem(position);
                view.setContentDescription(path == null ? "相机" : "图片" + (position + (showCamera ? 0 : 1)));
                if (path == null) {
                    view.setImageResource(android.R.drawable.ic_menu_camera);
                } else {
                    Picasso.with(parent.getContext()).load(new File(path)).resize(size, size).centerCrop().into(view);
                }
                if (path != null && selected.contains(path)) {
                    // Selection shows only as a dark tint; the library draws a check mark on each
                    // image in multi mode.
                    view.setColorFilter(0x88000000);
                } else {
                    view.clearColorFilter();
                }
                return view;
            }
        };
        GridView grid = new GridView(getActivity());
        grid.setNumColumns(3);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        return grid;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = (String) adapter.getItem(position);
        if (path == null) {
            openCamera();
        } else if (mode == 0) {
            callback.onSingleImageSelected(path);
        } else if (selected.remove(path)) {
            callback.onImageUnselected(path);
        } else if (selected.size() < maxCount) {
            selected.add(path);
            callback.onImageSelected(path);
        } else {
            Toast.makeText(getActivity(), "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
        }
        adapter.notifyDataSetChanged();
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getActivity().getPackageManager()) == null) {
            Toast.makeText(getActivity(), "没有系统相机", Toast.LENGTH_SHORT).show();
            return;
        }
        cameraFile = new File(getActivity().getExternalCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CAMERA && cameraFile != null) {
            if (resultCode == Activity.RESULT_OK) {
                callback.onCameraShot(cameraFile);
            } else {
                cameraFile.delete();
            }
        }
    }
}

package com.zenrilor.beautysalon.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.ui.view.FinishButton;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorFragment;

/**
 * Hosts the MultiImageSelectorFragment grid and keeps the chosen paths, which are returned under
 * "select_result".
 */
public class ImagePickerActivity extends BaseSwipeBackActivity implements MultiImageSelectorFragment.Callback {
    ArrayList<String> selectedPaths = new ArrayList<String>();
    private int maxSelectCount;
    private FinishButton submitButton;

    /**
     * Launch image selector
     *
     * @param activity    caller
     * @param isShowCamera whether to show the camera
     * @param maxCount    Maximum selectable count
     * @param multiMode    Select mode, multiple selection when true
     */
    public static Intent createIntent(Activity activity, boolean isShowCamera, int maxCount,
                                      boolean multiMode) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra("show_camera", isShowCamera);
        intent.putExtra("max_select_count", maxCount);
        // Mode 1 is multi-select and 0 is single. onCreate defaults to 1 when the extra is absent.
        if (multiMode) {
            intent.putExtra("select_count_mode", 1);
        } else {
            intent.putExtra("select_count_mode", 0);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_image_pick);

        Intent intent = getIntent();
        // When extras are missing, the defaults are up to 9 images, multi mode and the camera
        // shown.
        maxSelectCount = intent.getIntExtra("max_select_count", 9);
        int mode = intent.getIntExtra("select_count_mode", 1);
        boolean showCamera = intent.getBooleanExtra("show_camera", true);

        // A recreated picker keeps the paths picked so far. Otherwise preselected paths are taken
        // only in multi mode, and single mode starts with an empty list.
        if (savedInstanceState != null) {
            selectedPaths = savedInstanceState.getStringArrayList("select_result");
        } else if (mode == 1 && intent.hasExtra("default_list")) {
            selectedPaths = intent.getStringArrayListExtra("default_list");
        }

        Bundle bundle = new Bundle();
        bundle.putInt("max_select_count", maxSelectCount);
        bundle.putInt("select_count_mode", mode);
        bundle.putBoolean("show_camera", showCamera);
        bundle.putStringArrayList("default_result", selectedPaths);

        // On restore the fragment manager brings back the grid, so none is added here.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(
                            R.id.image_grid,
                            Fragment.instantiate(this, MultiImageSelectorFragment.class.getName(), bundle)
                    ).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putStringArrayList("select_result", selectedPaths);
    }

    @Override
    public void onSingleImageSelected(String path) {
        Intent data = new Intent();
        selectedPaths.add(path);
        data.putStringArrayListExtra("select_result", selectedPaths);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onImageSelected(String path) {
        // Duplicate paths are ignored, so the shown count never counts a path twice.
        if (!selectedPaths.contains(path)) selectedPaths.add(path);
        if (selectedPaths.size() > 0) {
            // For three of nine the label reads "完成(3/9)".
            submitButton.setButtonContent("完成" + "(" + selectedPaths.size() + "/" + maxSelectCount + ")", true);
            if (!submitButton.isEnabled()) {
                submitButton.setEnabled(true);
            }
        }
    }

    @Override
    public void onImageUnselected(String path) {
        if (selectedPaths.contains(path)) selectedPaths.remove(path);
        if (selectedPaths.size() != 0) {
            submitButton.setButtonContent("完成" + "(" + selectedPaths.size() + "/" + maxSelectCount + ")", true);
        } else {
            submitButton.setButtonContent("完成" + "(" + selectedPaths.size() + "/" + maxSelectCount + ")", true);
        }
        // An empty selection resets the label to plain "完成" with false, replacing the text set
        // just above.
        if (selectedPaths.size() == 0) {
            submitButton.setButtonContent("完成", false);
        }
    }

    @Override
    public void onCameraShot(File image) {
        // A null file leaves the picker open with no result set.
        if (image != null) {
            Intent data = new Intent();
            selectedPaths.add(image.getAbsolutePath());
            data.putStringArrayListExtra("select_result", selectedPaths);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up reports RESULT_CANCELED explicitly.
                setResult(RESULT_CANCELED);
                this.finish();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Create the options menu.
     *
     * @param menu Options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.submit_pic, menu);
        MenuItem menuItem = menu.findItem(R.id.submit_btn);
        // submitButton exists only once the menu is created. The selection callbacks above depend
        // on it.
        submitButton = (FinishButton) menuItem.getActionView();
        // Shows the count of paths preselected through "default_list" when the menu first appears.
        if (selectedPaths != null && selectedPaths.size() > 0) {
            submitButton.setButtonContent("完成" + "(" + selectedPaths.size() + "/" + maxSelectCount + ")", true);
        } else {
            submitButton.setButtonContent("完成", false);
        }
        submitButton.setOnSubmitClicked(new SubmitClickListener(this));
        return true;
    }
}

/*
 * Completion handler for the image picker: with at least one selected path it returns the list as
 * select_result with RESULT_OK and closes the picker; with a null or empty list it does nothing.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.zenrilor.beautysalon.ui.view.OnCompleteListener;

class SubmitClickListener implements OnCompleteListener {

    final ImagePickerActivity activity;

    SubmitClickListener(ImagePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete() {
        if (activity.selectedPaths != null && activity.selectedPaths.size() > 0) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("select_result", activity.selectedPaths);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        }
    }

}

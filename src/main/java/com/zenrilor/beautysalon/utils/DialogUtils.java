/*
 * Builds PostOffice dialogs for the app: a spinner wait dialog, a dialog around a custom view, a
 * list picker and a message box, all in the app color and the shared Material light design.
 * Buttons come from ButtonMode through addButtonsWithText, whose listeners report to a
 * DialogCallback. Every builder checks whether the activity is a BaseActivity that is not resumed.
 * In that case wait and custom dialogs are built but not shown and are returned to the caller,
 * while list and message dialogs are skipped without any output.
 */
package com.zenrilor.beautysalon.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.net.CancellableRequest;
import com.zenrilor.beautysalon.ui.activity.BaseActivity;
import com.r0adkll.postoffice.model.Delivery;
import com.r0adkll.postoffice.model.Design;

/**
 * Dialog utilities
 */
public class DialogUtils {
    /**
     * Shared by all dialogs built here; changing it restyles every later dialog.
     */
    private static Design theme = Design.MATERIAL_LIGHT;

    /**
     * Defaults: cancelable by touching outside, with no request to cancel.
     */
    public static Delivery showWaitDialog(final Activity activity) {
        return showWaitDialog(activity, true);
    }

    public static Delivery showWaitDialog(final Activity activity, boolean touchOutside) {

        return showWaitDialog(activity, touchOutside, null);
    }


    /**
     * The progress message is a fixed string; the back press always cancels the dialog, and
     * touchOutside controls only taps outside it.
     */
    public static Delivery showWaitDialog(final Activity activity, boolean touchOutside, CancellableRequest request) {
        Delivery.Builder builder = com.r0adkll.postoffice.PostOffice.newMail(activity)
                .setThemeColor(activity.getResources().getColor(R.color.app_main_darker))
                .setDesign(theme)
                .setStyle(new com.r0adkll.postoffice.styles.ProgressStyle.Builder(activity).setProgressStyle(1).setMessage("请稍候...").build())
                .setCancelable(true)
                .setCanceledOnTouchOutside(touchOutside)
                .showKeyboardOnDisplay(false);
        Delivery dlg = null;
        // A paused BaseActivity gets an unshown Delivery, so no fragment transaction is attempted;
        // any other activity shows the dialog right away.
        if (activity instanceof BaseActivity && !((BaseActivity) activity).isResumed())
            dlg = builder.build();
        if (dlg == null)
            dlg = builder.show(activity.getFragmentManager());

        // Cancelling the dialog, by back press or outside tap, cancels the request through
        // CancelListener; dismissing it in code does not.
        if (request != null) {
            dlg.setOnCancelListener(new CancelListener(request));
        }
        return dlg;
    }


    /**
     * Build a modal dialog
     *
     * @param activity Activity
     * @param title    String
     * @param view     View
     * @param buttons  None, if no buttons needed, positive, if only positive button at the bottom right corner, PositiveAndNegative if both buttons needed
     */
    public static Delivery showCustomDialog(final Activity activity, String title, View view, final ButtonMode buttons, final DialogCallback onCompleted) {
        // The custom view becomes the dialog body through CustomDialogView, which gives it
        // full-width layout params if it has none.
        Delivery.Builder builder = com.r0adkll.postoffice.PostOffice.newMail(activity)
                .setTitle(title)
                .setThemeColor(activity.getResources().getColor(R.color.app_main_darker))
                .setDesign(theme)
                .setStyle(new CustomDialogView(view))
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .showKeyboardOnDisplay(false);

        // A null mode adds no buttons, just as NONE does.
        if (buttons != null) {
            addButtons(buttons, onCompleted, builder);
        }

        // Same paused-BaseActivity rule as the wait dialog: the unshown Delivery is returned for
        // the caller to show later.
        return activity instanceof BaseActivity && !((BaseActivity) activity).isResumed() ? builder.build() : builder.show(activity.getFragmentManager());
    }

    public static void showListDialog(
            Activity activity,
            String title,
            String[] items,
            final ButtonMode buttons,
            final DialogCallback onCompleted
    ) {
        // Construct the list adapter
        ArrayAdapter<CharSequence> simpleAdapter = new ArrayAdapter<>(
                activity,
                android.R.layout.simple_list_item_1,
                items
        );

        // Tapping an item reports its text and index to onCompleted.onItemSelected through
        // ItemClickListener.
        Delivery.Builder builder = com.r0adkll.postoffice.PostOffice.newMail(activity)
                .setTitle(title)
                .setThemeColor(activity.getResources().getColor(R.color.app_main_darker))
                .setDesign(theme)
                .setStyle(new com.r0adkll.postoffice.styles.ListStyle.Builder(activity)
                        .setDividerHeight(0)
                        .setOnItemAcceptedListener(new ItemClickListener(onCompleted))
                        .build(simpleAdapter)
                )
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .showKeyboardOnDisplay(false);
        if (buttons != null) {
            addButtons(buttons, onCompleted, builder);
        }

        // only shown when the activity is not a paused BaseActivity
        if (!(activity instanceof BaseActivity) || ((BaseActivity) activity).isResumed()) {
            builder.show(activity.getFragmentManager());
        }
    }

    public static void showMessageDialog(final Activity activity, String title, String msg, final ButtonMode buttons,
                                         final DialogCallback onCompleted) {
        // Passing null resIds makes addButtonsWithText use the default OK and Cancel labels.
        showMessageDialog(activity, title, msg, buttons, null, onCompleted);
    }

    /**
     * Show a message dialog
     *
     * @param activity    The parent activity of the dialog
     * @param title       THe title of the dialog
     * @param msg         The content message
     * @param buttons     Button mode
     * @param resIds      String Resource ID array for the title of the buttons, length=2: OK button, Cancel button. Set to null to use default strings "OK" and "Cancel"
     * @param onCompleted The callback to be invoked when this dialog is closed.
     */
    public static void showMessageDialog(final Activity activity, String title, String msg, final ButtonMode buttons,
                                         int[] resIds, final DialogCallback onCompleted) {

        Delivery.Builder builder = com.r0adkll.postoffice.PostOffice.newMail(activity)
                .setTitle(title)
                .setMessage(msg)
                .setThemeColor(activity.getResources().getColor(R.color.app_main_darker))
                .setDesign(theme)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .showKeyboardOnDisplay(false);

        if (buttons != null) {
            addButtonsWithText(buttons, resIds, onCompleted, builder);
        }

        // only shown when the activity is not a paused BaseActivity
        if (!(activity instanceof BaseActivity) || ((BaseActivity) activity).isResumed()) {
            builder.show(activity.getFragmentManager());
        }

    }

    /**
     * Always uses the default labels, because it passes no resource array.
     */
    private static void addButtons(final ButtonMode buttons,
                                   final DialogCallback onCompleted,
                                   final Delivery.Builder builder) {
        addButtonsWithText(buttons, null, onCompleted, builder);
    }

    private static void addButtonsWithText(final ButtonMode buttons,
                                           int[] resIds,
                                           final DialogCallback onCompleted,
                                           final Delivery.Builder builder) {
        int[] textIds;
        // resIds must hold exactly two string IDs, OK first and then Cancel; null or any other
        // length falls back to the platform OK and Cancel strings and logs a warning.
        if (resIds == null || resIds.length != 2) {
            textIds = new int[]{android.R.string.ok, android.R.string.cancel};
            Logger.warn("DialogUtils: button text resource array is incorrect.");
        } else {
            textIds = resIds;
        }
        // POSITIVE_ONLY adds only OK, NEGATIVE_ONLY only Cancel, POSITIVE_AND_NEGATIVE both, and
        // NONE neither; for example, NEGATIVE_ONLY uses textIds[1] alone.
        if (buttons == ButtonMode.POSITIVE_ONLY || buttons == ButtonMode.POSITIVE_AND_NEGATIVE) {
            builder.setButton(DialogInterface.BUTTON_POSITIVE, textIds[0], new PositiveClickListener(onCompleted));
        }

        if (buttons == ButtonMode.NEGATIVE_ONLY || buttons == ButtonMode.POSITIVE_AND_NEGATIVE) {
            builder.setButton(DialogInterface.BUTTON_NEGATIVE, textIds[1], new NegativeClickListener(onCompleted));
        }

    }
}

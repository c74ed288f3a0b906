package com.zenrilor.beautysalon.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.net.CancellableRequest;
import com.zenrilor.beautysalon.ui.activity.BaseActivity;
import com.r0adkll.postoffice.a.c_2;
import com.r0adkll.postoffice.a.f;

/**
 * Dialog utilities
 */
public class DialogUtils {
    private static f theme = f.MATERIAL_LIGHT;

    public static com.r0adkll.postoffice.a.a_2 showWaitDialog(final Activity activity) {
        return showWaitDialog(activity, true);
    }

    public static com.r0adkll.postoffice.a.a_2 showWaitDialog(final Activity activity, boolean touchOutside) {

        return showWaitDialog(activity, touchOutside, null);
    }


    public static com.r0adkll.postoffice.a.a_2 showWaitDialog(final Activity activity, boolean touchOutside, CancellableRequest request) {
        c_2 builder = com.r0adkll.postoffice.a_2.a(activity)
                .a(activity.getResources().getColor(R.color.app_main_darker))
                .a(theme)
                .a(new com.r0adkll.postoffice.b.h(activity).a(1).a("请稍候...").a())
                .b(true)
                .c(touchOutside)
                .a(false);
        com.r0adkll.postoffice.a.a_2 dlg = null;
        if (activity instanceof BaseActivity && !((BaseActivity) activity).isResumed())
            dlg = builder.a();
        if (dlg == null)
            dlg = builder.a(activity.getFragmentManager());

        if (request != null) {
            dlg.a(new CancelListener(request));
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
    public static com.r0adkll.postoffice.a.a_2 showCustomDialog(final Activity activity, String title, View view, final ButtonMode buttons, final DialogCallback onCompleted) {
        c_2 builder = com.r0adkll.postoffice.a_2.a(activity)
                .a(title)
                .a(activity.getResources().getColor(R.color.app_main_darker))
                .a(theme)
                .a(new CustomDialogView(view))
                .b(true)
                .c(true)
                .a(false);

        if (buttons != null) {
            addButtons(buttons, onCompleted, builder);
        }

        return activity instanceof BaseActivity && !((BaseActivity) activity).isResumed() ? builder.a() : builder.a(activity.getFragmentManager());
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

        c_2 builder = com.r0adkll.postoffice.a_2.a(activity)
                .a(title)
                .a(activity.getResources().getColor(R.color.app_main_darker))
                .a(theme)
                .a(new com.r0adkll.postoffice.b.d(activity)
                        .a(0)
                        .a(new ItemClickListener(onCompleted))
                        .a(simpleAdapter)
                )
                .b(true)
                .c(true)
                .a(false);
        if (buttons != null) {
            addButtons(buttons, onCompleted, builder);
        }

        // only shown when the activity is not a paused BaseActivity
        if (!(activity instanceof BaseActivity) || ((BaseActivity) activity).isResumed()) {
            builder.a(activity.getFragmentManager());
        }
    }

    public static void showMessageDialog(final Activity activity, String title, String msg, final ButtonMode buttons,
                                         final DialogCallback onCompleted) {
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

        c_2 builder = com.r0adkll.postoffice.a_2.a(activity)
                .a(title)
                .b(msg)
                .a(activity.getResources().getColor(R.color.app_main_darker))
                .a(theme)
                .b(true)
                .c(true)
                .a(false);

        if (buttons != null) {
            addButtonsWithText(buttons, resIds, onCompleted, builder);
        }

        // only shown when the activity is not a paused BaseActivity
        if (!(activity instanceof BaseActivity) || ((BaseActivity) activity).isResumed()) {
            builder.a(activity.getFragmentManager());
        }

    }

    private static void addButtons(final ButtonMode buttons,
                                   final DialogCallback onCompleted,
                                   final c_2 builder) {
        addButtonsWithText(buttons, null, onCompleted, builder);
    }

    private static void addButtonsWithText(final ButtonMode buttons,
                                           int[] resIds,
                                           final DialogCallback onCompleted,
                                           final c_2 builder) {
        int[] textIds;
        if (resIds == null || resIds.length != 2) {
            textIds = new int[]{android.R.string.ok, android.R.string.cancel};
            Logger.warn("DialogUtils: button text resource array is incorrect.");
        } else {
            textIds = resIds;
        }
        if (buttons == ButtonMode.POSITIVE_ONLY || buttons == ButtonMode.POSITIVE_AND_NEGATIVE) {
            builder.a(DialogInterface.BUTTON_POSITIVE, textIds[0], new PositiveClickListener(onCompleted));
        }

        if (buttons == ButtonMode.NEGATIVE_ONLY || buttons == ButtonMode.POSITIVE_AND_NEGATIVE) {
            builder.a(DialogInterface.BUTTON_NEGATIVE, textIds[1], new NegativeClickListener(onCompleted));
        }

    }
}

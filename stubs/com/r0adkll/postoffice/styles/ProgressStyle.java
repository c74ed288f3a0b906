// Stand-in for PostOffice's ProgressStyle: its Builder (a progress bar with a message).
package com.r0adkll.postoffice.styles;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.r0adkll.postoffice.model.Design;

public class ProgressStyle {
    public static class Builder {
        private final Context context;
        private int progressStyle;
        private String message;

        public Builder(Context context) {
            this.context = context;
        }

        /** 0: spinner, 1: horizontal bar (as ProgressDialog's styles). */
        public Builder setProgressStyle(int progressStyle) {
            this.progressStyle = progressStyle;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Style build() {
            final boolean horizontal = progressStyle == 1;
            final LinearLayout layout = new LinearLayout(context);
            int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
            layout.setPadding(pad, pad, pad, pad);
            layout.setOrientation(horizontal ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
            final ProgressBar bar = new ProgressBar(context, null,
                    horizontal ? android.R.attr.progressBarStyleHorizontal : android.R.attr.progressBarStyle);
            bar.setIndeterminate(true);
            layout.addView(bar, new LinearLayout.LayoutParams(
                    horizontal ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView text = new TextView(context);
            text.setText(message);
            text.setPadding(pad, 0, 0, 0);
            layout.addView(text);
            return new Style() {
                @Override
                public View getContentView() {
                    return layout;
                }

                @Override
                public void applyDesign(Design design, int themeColor) {
                    bar.getIndeterminateDrawable().setColorFilter(themeColor, PorterDuff.Mode.SRC_IN);
                }

                @Override
                public void onDialogShow(Dialog dialog) {
                }

                @Override
                public void onButtonClicked(int whichButton, DialogInterface dialog) {
                }
            };
        }
    }
}

// Stand-in for PostOffice's ListStyle: its Builder (a list whose picked item is passed on and closes the dialog)
// and its OnItemAcceptedListener.
package com.r0adkll.postoffice.styles;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.r0adkll.postoffice.model.Design;

public class ListStyle {
    public interface OnItemAcceptedListener<T> {
        void onItemAccepted(T item, int position);
    }

    public static class Builder {
        private final Context context;
        private int dividerHeight;
        private OnItemAcceptedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDividerHeight(int dividerHeight) {
            this.dividerHeight = dividerHeight;
            return this;
        }

        public Builder setOnItemAcceptedListener(OnItemAcceptedListener listener) {
            this.listener = listener;
            return this;
        }

        @SuppressWarnings("unchecked")
        public Style build(final BaseAdapter adapter) {
            final ListView list = new ListView(context);
            list.setDividerHeight(dividerHeight);
            list.setAdapter(adapter);
            return new Style() {
                @Override
                public View getContentView() {
                    return list;
                }

                @Override
                public void applyDesign(Design design, int themeColor) {
                }

                @Override
                public void onDialogShow(final Dialog dialog) {
                    list.setOnItemClickListener((parent, view, position, id) -> {
                        if (listener != null) listener.onItemAccepted(adapter.getItem(position), position);
                        dialog.dismiss();
                    });
                }

                @Override
                public void onButtonClicked(int whichButton, DialogInterface dialog) {
                }
            };
        }
    }
}

// Stand-in for PostOffice's ListStyle.Builder: a list whose picked item is passed on and closes the dialog.
package com.r0adkll.postoffice.b;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.r0adkll.postoffice.a.f;

public class d {
    private final Context context;
    private int dividerHeight;
    private e listener;

    public d(Context context) {
        this.context = context;
    }

    public d a(int dividerHeight) {
        this.dividerHeight = dividerHeight;
        return this;
    }

    public d a(e listener) {
        this.listener = listener;
        return this;
    }

    @SuppressWarnings("unchecked")
    public i a(final BaseAdapter adapter) {
        final ListView list = new ListView(context);
        list.setDividerHeight(dividerHeight);
        list.setAdapter(adapter);
        return new i() {
            @Override
            public View a() {
                return list;
            }

            @Override
            public void a(f design, int themeColor) {
            }

            @Override
            public void a(final Dialog dialog) {
                list.setOnItemClickListener((parent, view, position, id) -> {
                    if (listener != null) listener.a(adapter.getItem(position), position);
                    dialog.dismiss();
                });
            }

            @Override
            public void a(int whichButton, DialogInterface dialog) {
            }
        };
    }
}

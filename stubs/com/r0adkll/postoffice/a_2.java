// Stand-in for PostOffice (r0adkll) entry point PostOffice.newMail(Context): starts a dialog builder.
package com.r0adkll.postoffice;

import android.content.Context;

import com.r0adkll.postoffice.a.c_2;

public class a_2 {
    public static c_2 a(Context context) {
        return new c_2(context);
    }
}

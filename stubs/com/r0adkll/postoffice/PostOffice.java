// Stand-in for PostOffice (r0adkll) entry point PostOffice.newMail(Context): starts a dialog builder.
package com.r0adkll.postoffice;

import android.content.Context;

import com.r0adkll.postoffice.model.Delivery;

public class PostOffice {
    public static Delivery.Builder newMail(Context context) {
        return new Delivery.Builder(context);
    }
}

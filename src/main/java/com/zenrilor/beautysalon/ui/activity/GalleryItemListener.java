/*
 * Serializable callback for acting on a gallery item at a given position, given a Context.
 */
package com.zenrilor.beautysalon.ui.activity;

import android.content.Context;

import java.io.Serializable;

public abstract class GalleryItemListener implements Serializable {
    public abstract void performAction(Context context, int position);
}

/*
 * Draws a strip under and a strip to the right of every visible child whose holder is a
 * SpecialAreaSmallViewHolder or SpecialAreaBigViewHolder, and leaves all other rows bare. The
 * RecyclerView calls onDrawOver after it draws its children, and this runs the horizontal pass and
 * then the vertical pass. Both passes reuse the one Drawable and move its bounds before each draw.
 */
package com.zenrilor.beautysalon.ui.decoration;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenrilor.beautysalon.ui.viewholder.SpecialAreaBigViewHolder;
import com.zenrilor.beautysalon.ui.viewholder.SpecialAreaSmallViewHolder;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private int dividerSize;
    /**
     * One Drawable is shared by every strip drawn. Its intrinsic height sets the thickness of
     * horizontal strips, and its intrinsic width sets the thickness of vertical ones.
     */
    private Drawable divider;

    public DividerItemDecoration(int size, Drawable divider) {
        this.dividerSize = size;
        this.divider = divider;
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawHorizontalDividers(c, parent);
        drawVerticalDividers(c, parent);
    }

    protected void drawHorizontalDividers(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            if (shouldDrawDivider(child, parent)) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The strip starts just past the child's bottom margin. With bottom 300,
                // bottomMargin 8 and intrinsic height 2, the strip covers 308 to 310 and is as
                // wide as the child.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + divider.getIntrinsicHeight();
                final int left = child.getLeft();
                final int right = child.getRight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
    }

    protected void drawVerticalDividers(Canvas canvas, RecyclerView parent) {
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);

            if (shouldDrawDivider(child, parent)) {
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // This mirrors the horizontal case on the right edge. A right of 200, a
                // rightMargin of 4 and an intrinsic width of 2 give a strip from 204 to 206, as
                // tall as the child.
                final int left = child.getRight() + params.rightMargin;
                final int right = left + divider.getIntrinsicWidth();
                final int top = child.getTop();
                final int bottom = child.getBottom();
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
    }

    private boolean shouldDrawDivider(View child, RecyclerView parent) {
        boolean shouldDraw = false;
        // The holder is looked up for each child, so a child of any other holder type gets no
        // strip.
        if (parent.getChildViewHolder(child) instanceof SpecialAreaSmallViewHolder
                || parent.getChildViewHolder(child) instanceof SpecialAreaBigViewHolder)
            shouldDraw = true;
        return shouldDraw;
    }

}

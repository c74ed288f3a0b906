/*
 * A ListView that ignores requests to become GONE while it has no rows or only header and footer
 * rows; VISIBLE and INVISIBLE always go through.
 */
package com.zenrilor.beautysalon.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class CustomListView extends ListView {
    
    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setVisibility(int visibility) {
        // Since && binds tighter than ||, GONE goes through only when the count is non-zero and
        // differs from headers plus footers: 5 rows with 1 header hides the list, while 0 rows, or
        // 1 row that is the only header, keeps the current visibility.
        if (visibility != View.GONE || getCount() != 0 && getCount() != getFooterViewsCount() + getHeaderViewsCount()) {
            super.setVisibility(visibility);
        }
    }
    

}

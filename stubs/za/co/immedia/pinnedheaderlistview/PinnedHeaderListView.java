// Stand-in for PinnedHeaderListView: a ListView showing a SectionedBaseAdapter's headers and rows.
package za.co.immedia.pinnedheaderlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Headers scroll; the library pins the top one.
 */
public class PinnedHeaderListView extends ListView {
    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

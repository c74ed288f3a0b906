// Stand-in for HListView's item click listener under its obfuscated name (AdapterView.OnItemClickListener).
package it.sephiroth.android.library.widget;

import android.view.View;

public interface w {
    void a(AdapterView<?> parent, View view, int position, long id);
}

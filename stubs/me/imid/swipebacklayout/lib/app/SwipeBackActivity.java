// Stand-in for SwipeBackLayout's SwipeBackActivity: an AppCompatActivity (no edge-swipe).
package me.imid.swipebacklayout.lib.app;

import android.support.v7.app.AppCompatActivity;

public class SwipeBackActivity extends AppCompatActivity {
}

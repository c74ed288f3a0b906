/*
 * Handles taps in the hot-activity strip, and logs every tap to Analytics first. Type 1 opens the
 * shop activity list. Any other type opens its link in BrowserActivity with query parameters
 * appended.
 */
package com.zenrilor.beautysalon.ui.viewholder;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.zenrilor.beautysalon.analytics.Analytics;
import com.zenrilor.beautysalon.model.HotActivity;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.ui.activity.BrowserActivity;
import com.zenrilor.beautysalon.ui.activity.ShopActivityListActivity;
import com.zenrilor.beautysalon.utils.ButtonMode;
import com.zenrilor.beautysalon.utils.DialogUtils;

import it.sephiroth.android.library.widget.AdapterView;

class HotActivityClickListener implements AdapterView.OnItemClickListener {
    final HotActivityListViewHolder holder;

    HotActivityClickListener(HotActivityListViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Analytics.logEvent("hotActivityClick");
        // position indexes holder.hotActivities directly. This works because the adapter is filled
        // from that list in the same order.
        if (holder.hotActivities.get(position).getType() == 1) {
            ShopActivityListActivity.start(view.getContext());
        } else {
            if (TextUtils.isEmpty(holder.hotActivities.get(position).getLink())) {
                // With no link, a message dialog asks the user to update and nothing opens. The
                // parent's context must be an Activity for this cast.
                DialogUtils.showMessageDialog((Activity) parent.getContext(), "版本过低", "该版本不支持此操作，请更新更高版本", ButtonMode.POSITIVE_ONLY, null);
                return;
            }
            String url = holder.hotActivities.get(position).getLink();
            // Example: the link "page" becomes "page?send_deeplink=1&version=1&logout=1" when
            // logged out. A link with a query, such as "page?a=1", is joined with "&" instead, and
            // when logged in "&token=" plus the session token replaces "&logout=1".
            url += url.contains("?") ? "&" : "?";
            url += "send_deeplink=1&version=1";
            url += SessionManager.getInstance().isLoggedIn() ? "&token=" + SessionManager.getInstance().getToken() : "&logout=1";
            BrowserActivity.start(view.getContext(), holder.hotActivities.get(position).getTitle(), url, false);
        }
    }
}

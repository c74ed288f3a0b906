/*
 * Renders notification rows in a footer-capable list. getItemView inflates a row only when no
 * recycled view is given, attaches a NotificationViewHolder as its tag, and then rebinds the
 * title, unread marker, description and time on every call. In select mode the upper view slides
 * right by the checkbox width, and the checkbox shows whether the row is in the list passed to
 * setNotifications. setSelectMode and setNotifications only store state, so the list must be
 * redrawn before they show. When loading completes, the adapter counts unread notifications and
 * posts a reset event with that count.
 */
package com.zenrilor.beautysalon.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenrilor.beautysalon.R;
import com.zenrilor.beautysalon.model.Notification;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.session.UnreadAction;
import com.zenrilor.beautysalon.session.UnreadEvent;
import com.zenrilor.beautysalon.utils.DateTimeUtils;

import java.util.List;

public class NotificationAdapter extends FooterListAdapter {

    private Context adapterContext;

    private boolean selectMode = false;

    private List<Notification> notifications;

    /**
     * Static, so every NotificationAdapter shares it; 0 means not yet measured, and getWidth
     * returns 0 before layout, so measuring is retried on later binds.
     */
    private static int checkBoxWidth = 0;

    /**
     * Captured from the first bound row's layout params; 0 doubles as the not-yet-captured marker.
     */
    private static int baseLeftMargin = 0;

    private static int baseRightMargin = 0;

    public NotificationAdapter(Context context) {
        super(context);
        adapterContext = context;
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        Notification notification = (Notification) getData().get(position);
        if (convertView == null) {
            // With a null parent, the layout_ attributes on the root element of the inflated
            // layout are not applied.
            convertView = LayoutInflater.from(adapterContext).inflate(R.layout.item_notification_view, null);
            // A holder is created only for freshly inflated rows; recycled rows already carry
            // theirs as the tag.
            setupHolder(convertView, notification);
        }
        bindNotification(convertView, notification);
        return convertView;
    }

    private void setupHolder(View convertView, Notification notification) {
        NotificationViewHolder holder = new NotificationViewHolder(this);
        holder.bindViews(convertView);
        convertView.setTag(holder);
    }

    private void bindNotification(View convertView, Notification notification) {
        NotificationViewHolder holder = (NotificationViewHolder) convertView.getTag();
        holder.titleView.setText(notification.getTitle());
        // A read notification clears every compound drawable so that a recycled row does not keep
        // an unread indicator from an earlier item.
        if (notification.isHasRead()) {
            holder.titleView.setCompoundDrawables(null, null, null, null);
        } else {
            holder.titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.unread_notification_indicator, 0);
        }
        holder.descriptionView.setText(notification.getShortDescription());
        holder.timeView.setText(DateTimeUtils.formatDateTime(adapterContext, notification.getTime()));
        if (checkBoxWidth == 0)  {
            checkBoxWidth = holder.checkBox.getWidth();
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.upperView.getLayoutParams();
        if (baseLeftMargin == 0) {
            baseLeftMargin = params.leftMargin;
            baseRightMargin = params.rightMargin;
        }
        // Worked numbers: with base margins of 16 and a checkbox width of 40, left becomes 56 and
        // right becomes -24, so the content shifts right rather than shrinking.
        if (selectMode) {
            params.leftMargin = baseLeftMargin + checkBoxWidth;
            params.rightMargin = baseRightMargin - checkBoxWidth;
            holder.checkBox.setEnabled(true);
            holder.upperView.setAlpha(1.0f);
            // Membership is tested with List.contains, so it relies on Notification.equals.
            if (notifications != null && notifications.contains(notification)) {
                holder.checkBox.setSelected(true);
            } else {
                holder.checkBox.setSelected(false);
            }
        } else {
            // Margins are restored because the params object belongs to the recycled row and may
            // still hold select-mode values.
            holder.upperView.setAlpha(1.0f);
            params.leftMargin = baseLeftMargin;
            params.rightMargin = baseRightMargin;
        }
    }

    @Override
    public int getItemType(int position) {
        // All rows share one view type, so any recycled row fits any position.
        return 0;
    }

    @Override
    public int getItemTypeCount() {
        return 1;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void setNotifications(List<Notification> notifications) {
        this.notifications = notifications;
    }

    @Override
    public void setLoadComplete() {
        // Counts across all loaded data, not only the visible rows; for example, 3 unread out of
        // 10 posts a reset to 3. Nothing is posted when the data is null.
        super.setLoadComplete();
        if (getData() != null) {
            int unreadCount = 0;
            for (int i = 0; i < getData().size(); i++) {
                if (!((Notification) getData().get(i)).isHasRead()) {
                    unreadCount++;
                }
            }
            SessionManager.getInstance().getEventBus().post(new UnreadEvent(UnreadAction.RESET, unreadCount));
        }
    }
}

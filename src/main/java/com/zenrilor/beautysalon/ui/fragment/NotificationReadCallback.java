/*
 * Receives the reply to marking one notification as read. Success posts a read event with the
 * notification's id on the session event bus. Failure or a network error sets the notification
 * back to unread and redraws the list, but only while the fragment is attached to an activity that
 * is not finishing.
 */
package com.zenrilor.beautysalon.ui.fragment;

import com.android.volley.VolleyError;
import com.zenrilor.beautysalon.model.Notification;
import com.zenrilor.beautysalon.net.ApiCallback;
import com.zenrilor.beautysalon.net.CancellableRequest;
import com.zenrilor.beautysalon.session.SessionManager;
import com.zenrilor.beautysalon.session.UnreadAction;
import com.zenrilor.beautysalon.session.UnreadEvent;

import org.json.JSONObject;

class NotificationReadCallback implements ApiCallback {
    final NotificationListFragment fragment;
    /**
     * The same object the list shows, so resetting its flag changes what the adapter draws.
     */
    final Notification notification;

    NotificationReadCallback(NotificationListFragment fragment, Notification notification) {
        this.fragment = fragment;
        this.notification = notification;
    }

    @Override
    public void onSuccess(CancellableRequest request, Object response) {
        // Success bodies are assumed to be JSONObject; any other type throws ClassCastException
        // here.
        onReadSuccess(request, (JSONObject) response);
    }

    public void onReadSuccess(CancellableRequest<JSONObject> request, JSONObject response) {
        // The event is posted without checking the fragment's state, since it does not touch the
        // view.
        SessionManager.getInstance().getEventBus().post(
                new UnreadEvent(UnreadAction.READ, notification.getId()));
    }

    @Override
    public void onFailure(CancellableRequest request, JSONObject error) {
        // Skips the revert once the fragment is detached or being removed, or its activity is gone
        // or finishing.
        if (fragment.isDetached() || fragment.isRemoving() || fragment.getActivity() == null
                || fragment.getActivity().isFinishing()) {
            return;
        }
        // Revert the setting
        notification.setHasRead(false);
        // The flag is reset even when the fragment is not alive; only the redraw waits for
        // isAlive.
        if (fragment.isAlive()) {
            fragment.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(CancellableRequest request, VolleyError error) {
        if (fragment.isDetached() || fragment.isRemoving() || fragment.getActivity() == null
                || fragment.getActivity().isFinishing()) {
            return;
        }
        // Revert the setting
        notification.setHasRead(false);
        if (fragment.isAlive()) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}

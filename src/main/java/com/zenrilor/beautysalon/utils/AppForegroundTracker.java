/*
 * Keeps a static set of weak references to started activities and derives from it whether the app
 * counts as in the background. The app is in the background when the screen is off, the keyguard
 * is locked or no activity is tracked, unless a tracked activity's window carries
 * FLAG_TURN_SCREEN_ON. onActivityStarted and onActivityStopped change the set, then recompute the
 * status. Listeners are told when the cached inBackground flag flips or when a screen-off event is
 * passed in. Every public method is synchronized on the class, so the set and the flags are shared
 * under one lock.
 */
package com.zenrilor.beautysalon.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.KeyguardManager;
import android.os.Build;
import android.view.WindowManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class AppForegroundTracker {
	/**
	 * WeakReference does not override equals, so entries compare by identity. Starting the same
	 * activity twice adds two entries. Entries whose activity has been collected are pruned in
	 * isInBackground and onActivityStopped.
	 */
	private static HashSet<WeakReference<Activity>> activities = new HashSet<WeakReference<Activity>>();
	// Listeners notified when the status changes or the screen is turned off
	private static HashSet<WeakReference<DownloadStatusCallback>> listeners = new HashSet<WeakReference<DownloadStatusCallback>>();
	private static boolean screenOff = false;
	/**
	 * The last computed status; updateBackgroundStatus compares a fresh result against it to
	 * detect a change.
	 */
	private static boolean inBackground = false;

	/**
	 * Walks the set once: it prunes cleared references, ORs the turn-screen-on flag of every live
	 * activity, and asks the KeyguardManager of the first live activity for lock state.
	 */
	public synchronized static boolean isInBackground() {
		boolean turnsScreenOn = false;
		KeyguardManager km = null;
		boolean isScreenLocked = false;
		if (!activities.isEmpty()) {
			Iterator<WeakReference<Activity>> iterator = activities.iterator();
			while (iterator.hasNext()) {
				Activity activity = iterator.next().get();
				if (activity == null) {
					iterator.remove();
					continue;
				}
				turnsScreenOn |= (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON) != 0;
				// The keyguard state is the same for every activity, so it is queried only once
				// per call.
				if (km == null) {
					km = (KeyguardManager) activity
							.getSystemService(Activity.KEYGUARD_SERVICE);
					isScreenLocked = km.inKeyguardRestrictedInputMode();
				}
			}
		}
		// Example: one tracked activity without the flag while locked gives true; the same
		// activity with FLAG_TURN_SCREEN_ON gives false; an empty set gives true.
		boolean isBackground = ((screenOff || isScreenLocked || activities
				.isEmpty()) && !turnsScreenOn);
		Logger.debug(
				"com.sgiggle.util.AppStatus",
				"Tango App isBackground return " + isBackground
						+ " s_screen_off: " + screenOff + " isScreenLocked: "
						+ isScreenLocked + " s_activities.isEmpty(): "
						+ activities.isEmpty());
		return isBackground;
	}

	public synchronized static boolean isInForeground() {
		return !isInBackground();
	}

	/**
	 * Reads the old value before recomputing so notifyStatusChanged can tell whether it flipped.
	 */
	private synchronized static void updateBackgroundStatus(
			boolean isScreenOffEvent) {
		boolean oldStatus = inBackground;
		inBackground = isInBackground();
		notifyStatusChanged(oldStatus, inBackground, isScreenOffEvent);
	}

	public synchronized static void onActivityStarted(Activity activity) {
		if (activity != null) {
			Logger.debug("com.sgiggle.util.AppStatus",
					"Tango App start activity " + activity.getClass().getName());
			// Drops instances that are being recreated for a configuration change before adding
			// the new instance, so the old and new instances are not both counted.
			cleanupChangingConfigActivities();
			activities.add(new WeakReference<Activity>(activity));
			updateBackgroundStatus(false);
		}
	}

	@SuppressLint("NewApi")
	public synchronized static void onActivityStopped(Activity activity) {
		if (activity != null) {
			Logger.debug("com.sgiggle.util.AppStatus",
					"Tango App stop activity " + activity.getClass().getName());
			// isChangingConfigurations needs Honeycomb, so older devices always remove the
			// activity. Otherwise a stop during a configuration change leaves the entry for the
			// recreated instance's start to clean up.
			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
					|| !activity.isChangingConfigurations()) {
				Iterator<WeakReference<Activity>> iterator = activities
						.iterator();
				while (iterator.hasNext()) {
					WeakReference<Activity> wr = iterator.next();
					// Removes every entry for this activity, including duplicates, along with any
					// cleared references.
					if (wr.get() == null || wr.get() == activity) {
						iterator.remove();
					}
				}
				updateBackgroundStatus(false);
			} else {
				Logger.debug("com.sgiggle.util.AppStatus",
						"Don't remove old activity "
								+ activity.getClass().getName()
								+ ", it will be recreated with a new configuration");
			}
		}
	}

	/**
	 * Fires onFinishWithResult(newStatus) only on a change and onFinish only on a screen-off
	 * event; both can fire in one call.
	 */
	private static void notifyStatusChanged(boolean oldStatus,
			boolean newStatus, boolean isScreenOffEvent) {
		boolean changed = false;
		if (newStatus != oldStatus) {
			changed = true;
			Logger.debug("com.sgiggle.util.AppStatus",
					"Tango App status switched from " + oldStatus + " to "
							+ newStatus);
		} else {
			Logger.debug("com.sgiggle.util.AppStatus",
					"Tango App status stays at " + newStatus);
			if (isScreenOffEvent) {
				Logger.debug("com.sgiggle.util.AppStatus",
						"Tango App received ACTION_SCREEN_OFF");
			}
		}
		if (changed || isScreenOffEvent) {
			// Iterates over a copy so that removing cleared listeners from the live set does not
			// disturb the loop.
			ArrayList<WeakReference<DownloadStatusCallback>> copiedListeners = new ArrayList<WeakReference<DownloadStatusCallback>>(
					listeners);
			Iterator<WeakReference<DownloadStatusCallback>> iterator = copiedListeners
					.iterator();
			while (iterator.hasNext()) {
				WeakReference<DownloadStatusCallback> ref = iterator.next();
				if (ref.get() == null) {
					listeners.remove(ref);
				} else {
					if (changed) {
						ref.get().onFinishWithResult(newStatus);
					}
					if (isScreenOffEvent) {
						ref.get().onFinish();
					}
				}
			}
		}
	}


	@SuppressLint("NewApi")
	private synchronized static void cleanupChangingConfigActivities() {
		// With nothing tracked, or below Honeycomb where the check is unavailable, there is
		// nothing to prune.
		if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
				|| activities.isEmpty()) {
			return;
		} else {
			Iterator<WeakReference<Activity>> iterator = activities.iterator();
			while (iterator.hasNext()) {
				WeakReference<Activity> wr = iterator.next();
				if (wr.get() != null && wr.get().isChangingConfigurations()) {
					Logger.debug("com.sgiggle.util.AppStatus",
							"Tango App cleanupChangingConfigActivity "
									+ wr.get().getClass().getName()
									+ " is removed.");
					iterator.remove();
				}
			}
		}
	}
}

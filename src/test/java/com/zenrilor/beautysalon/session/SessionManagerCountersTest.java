/*
 * Posts counter events on SessionManager's event bus and reads the counts straight back, so the
 * bus must deliver on the posting thread before post returns. RESET sets a count to the event's
 * value and CHANGE adds its value. READ lowers the unread count by one: from 3 it gives 2, even
 * though its value is 0.
 */
package com.zenrilor.beautysalon.session;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.zenrilor.beautysalon.utils.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The unread / wait-pay / wait-use counters follow the events posted on the session bus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionManagerCountersTest {

    private SessionManager session;

    @Before
    public void setUp() {
        PreferenceStore.setAppContext(RuntimeEnvironment.getApplication());
        // init runs before getInstance, so the instance read below belongs to this test's
        // application.
        SessionManager.init(RuntimeEnvironment.getApplication());
        session = SessionManager.getInstance();
    }

    @Test
    public void unreadCount() {
        session.getEventBus().post(new UnreadEvent(UnreadAction.RESET, 3));
        assertEquals(3, session.getUnreadMessageCount());
        session.getEventBus().post(new UnreadEvent(UnreadAction.READ, 0));
        assertEquals(2, session.getUnreadMessageCount());
    }

    @Test
    public void waitPayCount() {
        session.getEventBus().post(new WaitPayEvent(WaitPayAction.CHANGE, 2));
        assertEquals(2, session.getWaitPayOrderCount());
        // CHANGE with -1 subtracts, so 2 becomes 1.
        session.getEventBus().post(new WaitPayEvent(WaitPayAction.CHANGE, -1));
        assertEquals(1, session.getWaitPayOrderCount());
        session.getEventBus().post(new WaitPayEvent(WaitPayAction.RESET, 5));
        assertEquals(5, session.getWaitPayOrderCount());
    }

    @Test
    public void waitUseCount() {
        session.getEventBus().post(new WaitUseEvent(WaitUseAction.CHANGE, 1));
        session.getEventBus().post(new WaitUseEvent(WaitUseAction.CHANGE, 1));
        assertEquals(2, session.getWaitToUseOrderCount());
        // RESET with 0 clears the count even after two increments.
        session.getEventBus().post(new WaitUseEvent(WaitUseAction.RESET, 0));
        assertEquals(0, session.getWaitToUseOrderCount());
    }
}

/*
 * Robolectric tests that cover three things: an object round trip through PreferenceStore,
 * JsonParser.formatDouble on negative amounts, and CancelListener cancelling the request it wraps.
 */
package com.zenrilor.beautysalon.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.zenrilor.beautysalon.net.CancellableRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * An object stored with putObject reads back equal with getObject; amounts keep their decimals; a
 * cancelled wait dialog cancels its running request.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceStoreTest {

    @Before
    public void setUp() {
        // PreferenceStore is given the application context before each test, ahead of any read or
        // write.
        PreferenceStore.setAppContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void objectRoundTrip() {
        List<String> history = new ArrayList<String>(Arrays.asList("剪发", "美甲"));
        PreferenceStore.putObject("KEY_SEARCH_HISTORY", history);
        assertEquals(history, PreferenceStore.getObject("KEY_SEARCH_HISTORY"));
        // A key that was never stored is expected to read back as null.
        assertNull(PreferenceStore.getObject("KEY_ABSENT"));
    }

    @Test
    public void negativeAmountKeepsItsDecimals() {
        // A fractional amount is expected with two decimals, and a whole one with none.
        assertEquals("-2.50", JsonParser.formatDouble(-2.5));
        assertEquals("-3", JsonParser.formatDouble(-3));
    }

    @Test
    public void cancellingTheWaitDialogCancelsTheRunningRequest() {
        final boolean[] cancelled = {false};
        // The request records cancel() in a one-element array that the anonymous class can write
        // to. onCancel gets a null dialog because only the wrapped request should matter.
        new CancelListener(new CancellableRequest<Object>() {
            public void cancel() {
                cancelled[0] = true;
            }

            public Boolean isCanceled() {
                return cancelled[0];
            }
        }).onCancel(null);
        assertTrue(cancelled[0]);
    }
}

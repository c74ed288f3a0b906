package com.zenrilor.beautysalon.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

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
 * An object stored with putObject reads back equal with getObject.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceStoreTest {

    @Before
    public void setUp() {
        PreferenceStore.setAppContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void objectRoundTrip() {
        List<String> history = new ArrayList<String>(Arrays.asList("剪发", "美甲"));
        PreferenceStore.putObject("KEY_SEARCH_HISTORY", history);
        assertEquals(history, PreferenceStore.getObject("KEY_SEARCH_HISTORY"));
        assertNull(PreferenceStore.getObject("KEY_ABSENT"));
    }
}

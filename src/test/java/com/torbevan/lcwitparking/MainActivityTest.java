package com.torbevan.lcwitparking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startAddsTheFourPlugInsThatEachAnswerOnTheirChannel() {
        Dart dart = new Dart();
        assertEquals(false, dart.call("location_info", "check_permission", null).value);
        assertTrue(dart.call("rsa", "decrypt", null).notImplemented);
        assertEquals(Build.VERSION.SDK_INT, dart.call("native_view_plugin", "android_version", null).value);
        assertTrue(dart.call("bridge_for_search_park_page", "unknown", new HashMap<>()).notImplemented);
    }
}

/*
 * Checks that starting MainActivity adds the plug-ins by making one call on each channel and
 * looking at its reply; the search-park bridge is checked by the call it makes back to Dart.
 */
package com.torbevan.lcwitparking;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startAddsTheFourPlugInsThatEachAnswerOnTheirChannel() {
        Dart dart = new Dart();
        dart.grantLocation(true);
        assertEquals(true, dart.call("location_info", "check_permission", null).value);
        HashMap<String, Object> badKey = new HashMap<>();
        badKey.put("publicKey", "");
        badKey.put("content", "");
        // a bound "rsa" handler takes the call and answers a bad key with an error
        assertEquals("encrypt_failed", dart.call("rsa", "encrypt", badKey).errorCode);
        // The reply must equal Build.VERSION.SDK_INT as an integer.
        assertEquals(Build.VERSION.SDK_INT, dart.call("native_view_plugin", "android_version", null).value);

        List<String> dartCalls = new ArrayList<>();
        dart.messenger.setDartHandler("bridge_for_search_park_page", (call, result) -> dartCalls.add(call.method));
        dart.embed("search_park_page_map_view", null);
        HashMap<String, Object> city = new HashMap<>();
        city.put("latitude", 23.88);
        city.put("longitude", 100.08);
        dart.call("bridge_for_search_park_page", "change_city", city);
        // One change of city makes exactly one get_park_list call; the embed before it is needed,
        // since the bridge works on the last page the factory made.
        assertEquals("[get_park_list]", dartCalls.toString());
    }
}

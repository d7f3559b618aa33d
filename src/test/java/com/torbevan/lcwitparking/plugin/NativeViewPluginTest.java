/*
 * Robolectric tests that drive the "native_view_plugin" method channel through the Dart test
 * helper. Each test builds a fresh Dart, calls a method by name and then checks one of three
 * things: the reply, the activity the plugin started, or the MapView it embedded as a platform
 * view. The helper `place` builds the latitude/longitude/name argument maps. Centres are compared
 * as "lat,lon" strings.
 */
package com.torbevan.lcwitparking.plugin;

import static com.torbevan.lcwitparking.Dart.place;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.torbevan.lcwitparking.Dart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NativeViewPluginTest {
    /**
     * The name the plugin must register under; calls on any other channel would get no handler.
     */
    private static final String CHANNEL = "native_view_plugin";

    /**
     * Joins the two doubles with Java's default formatting, so a centre of 25.04, 102.71 reads
     * "25.04,102.71". It throws if the map has no centre yet, which is why the home-map test reads
     * getCenter directly before centring.
     */
    private static String centre(MapView map) {
        return map.getCenter().latitude + "," + map.getCenter().longitude;
    }

    @Test
    public void androidVersionAndUserAgent() {
        Dart dart = new Dart();
        assertEquals(Build.VERSION.SDK_INT, dart.call(CHANNEL, "android_version", null).value);
        assertFalse(((String) dart.call(CHANNEL, "user_agent", null).value).isEmpty());
        // "version" is not a handled method, so the reply carries the notImplemented flag rather
        // than a value.
        assertTrue(dart.call(CHANNEL, "version", null).notImplemented);
    }

    @Test
    public void sendMsgOpensTheMessageComposer() {
        Dart dart = new Dart();
        HashMap<String, Object> sms = new HashMap<>();
        sms.put("phone", "13800138000");
        sms.put("message", "车位已预约");
        dart.call(CHANNEL, "send_msg", sms);
        // Reads the next activity started for a result. The composer must therefore be launched
        // with startActivityForResult, or `started` is null and the next line fails.
        ShadowActivity.IntentForResult started = shadowOf(dart.activity).getNextStartedActivityForResult();
        Intent intent = started.intent;
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        // The phone number becomes the recipient of an smsto: URI, and the text travels in the
        // sms_body extra.
        assertEquals(Uri.parse("smsto:13800138000"), intent.getData());
        assertEquals("车位已预约", intent.getStringExtra("sms_body"));
        assertEquals(10086, started.requestCode);
    }

    @Test
    public void poiSearchRepliesTheNearbyPlacesNearestFirstOrAMessage() {
        Dart dart = new Dart();
        // The search centre is exactly the train station lot, so that lot has distance zero and
        // must come first.
        HashMap<String, Object> search = place(23.8601, 100.0713, null);
        search.put("key", "停车场");
        List<?> found = (List<?>) dart.call(CHANNEL, "poi_search", search).value;
        // the airport lies 14 km off, inside the 100 km; 省人民医院 in Kunming does not match
        assertEquals(5, found.size());
        Map<?, ?> nearest = (Map<?, ?>) found.get(0);
        assertEquals("p002", nearest.get("code"));
        assertEquals(true, nearest.get("baidu"));
        assertEquals("火车站停车场", nearest.get("name"));
        assertEquals("站前路8号", nearest.get("address"));
        assertEquals(23.8601, nearest.get("latitude"));
        assertEquals(100.0713, nearest.get("longitude"));
        // The fifth and last row is p008, the farthest of the five matches.
        assertEquals("p008", ((Map<?, ?>) found.get(4)).get("code"));

        search.put("key", "人民医院");
        // A narrower keyword leaves one match, the hospital within range.
        assertEquals(1, ((List<?>) dart.call(CHANNEL, "poi_search", search).value).size());
        search.put("key", "动物园");
        // No match replies a message string, not an empty list, so the caller has to check the
        // reply's type.
        assertEquals("检索失败, 请重试...", dart.call(CHANNEL, "poi_search", search).value);
    }

    @Test
    public void homePageChangeCityWaitsForTheMapThenCentresIt() {
        Dart dart = new Dart();
        // The call comes before any home map is embedded. Idling a full second shows the request
        // is held rather than applied or dropped.
        dart.call(CHANNEL, "home_page_change_city", place(25.04, 102.71, "昆明市"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        MapView map = (MapView) dart.embed("home_page_map_view", null).getView();
        // Right after embedding, the held centre is not yet applied.
        assertEquals(null, map.getCenter());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // It lands on a later main-looper tick, within 200 ms of the map appearing.
        assertEquals("25.04,102.71", centre(map));

        dart.call(CHANNEL, "home_page_change_city", place(23.88, 100.08, "临沧市"));
        // Once the map exists, a new city centres it at once, without idling the looper.
        assertEquals("23.88,100.08", centre(map));
    }

    @Test
    public void parkDetailMapCentresOnTheLotAndMarksIt() {
        Dart dart = new Dart();
        // Two lots, so a map reusing the first lot's arguments would fail on the second.
        for (HashMap<String, Object> lot : new HashMap[] {place(23.8852, 100.0889, "人民医院停车场"), place(23.9015, 100.0722, "体育馆停车场")}) {
            MapView map = (MapView) dart.embed("park_detail_map_view", lot).getView();
            LatLng marker = map.getMarkers().get(0);
            // Concatenating the boxed doubles gives the same format as centre(). Both the centre
            // and the first marker must equal the lot's position.
            assertEquals(lot.get("latitude") + "," + lot.get("longitude"), centre(map));
            assertEquals(lot.get("latitude") + "," + lot.get("longitude"), marker.latitude + "," + marker.longitude);
        }
    }
}

/*
 * Runs the app end to end under Robolectric and prints each reply instead of asserting: location
 * permission, a simulated fix and a distance from it, RSA encryption, the Android version and a
 * POI search, then the three embedded maps. Each call goes through Dart.call, which idles the main
 * looper, so replies that are due print in order and a call still waiting shows as "(no reply)".
 */
package com.torbevan.lcwitparking;

import static com.torbevan.lcwitparking.Dart.place;

import android.util.Base64;

import com.baidu.mapapi.map.MapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The example, no test: starts the app (MainActivity) under Robolectric, plays Dart on its channels
 * and views, and prints what comes back. Run it with `mvn test -Dtest=HostExample`.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    /**
     * Reports the first case that applies: not implemented, then an error code, then any reply, so
     * an error without a code prints its null value.
     */
    private static void print(String what, Dart.Reply reply) {
        System.out.println(what + " -> " + (reply.notImplemented ? "notImplemented"
                : reply.errorCode != null ? "error " + reply.errorCode : reply.replied ? reply.value : "(no reply)"));
    }

    @Test
    public void play() throws Exception {
        Dart dart = new Dart();
        dart.grantLocation(true);
        print("location_info check_permission", dart.call("location_info", "check_permission", null));
        // simulateFix reads the location manager's client, so permission is granted and checked
        // before it.
        dart.simulateFix(23.8852, 100.0889);
        print("location_info location_user", dart.call("location_info", "location_user", null));
        print("location_info get_distance_from_user", dart.call("location_info", "get_distance_from_user", place(23.8601, 100.0713, null)));
        Map<String, Object> encrypt = new HashMap<>();
        // A new key each run, encoded as X.509 SubjectPublicKeyInfo, the form loadPublicKey
        // decodes, so the printed ciphertext changes from run to run.
        byte[] publicKey = KeyPairGenerator.getInstance("RSA").generateKeyPair().getPublic().getEncoded();
        encrypt.put("publicKey", Base64.encodeToString(publicKey, Base64.NO_WRAP));
        encrypt.put("content", "13800138000");
        print("rsa encrypt", dart.call("rsa", "encrypt", encrypt));
        print("native_view_plugin android_version", dart.call("native_view_plugin", "android_version", null));
        Map<String, Object> poi = place(23.88, 100.08, null);
        poi.put("key", "停车场");
        print("native_view_plugin poi_search", dart.call("native_view_plugin", "poi_search", poi));

        MapView home = (MapView) dart.embed("home_page_map_view", null).getView();
        // The factory keeps the last home map it made, so this change of city reaches the map
        // embedded just above.
        dart.call("native_view_plugin", "home_page_change_city", place(25.04, 102.71, "昆明市"));
        System.out.println("home_page_map_view centre -> " + home.getCenter());
        MapView detail = (MapView) dart.embed("park_detail_map_view", place(23.8852, 100.0889, "人民医院停车场")).getView();
        System.out.println("park_detail_map_view centre -> " + detail.getCenter() + ", markers " + detail.getMarkers());

        // Stands in for Dart and must be set before change_city, whose move of the centre calls
        // get_park_list and fills the list from this one-park reply.
        dart.messenger.setDartHandler("bridge_for_search_park_page", (call, result) -> {
            System.out.println("Dart got " + call.method + " " + call.arguments);
            Map<String, Object> park = place(23.8852, 100.0889, "人民医院停车场");
            park.put("baidu", true);
            park.put("distance", 560);
            ArrayList<Object> parks = new ArrayList<>();
            parks.add(park);
            result.success(parks);
        });
        dart.embed("search_park_page_map_view", null);
        Map<String, Object> city = place(23.88, 100.08, "临沧市");
        city.put("type", "location");
        print("bridge_for_search_park_page change_city", dart.call("bridge_for_search_park_page", "change_city", city));
    }
}

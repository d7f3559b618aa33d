/*
 * Drives the location_info channel from Dart against Robolectric's shadows: permission check and
 * request, the user's fix, distance, navigation, the settings page and the location client's life
 * cycle. Each test builds a fresh Dart, which resets the location manager singleton, and sets
 * permissions itself. Fixes come from simulateFix or the shadow LocationManager, and time moves
 * only by idling the main looper.
 */
package com.torbevan.lcwitparking.plugin;

import static com.torbevan.lcwitparking.Dart.place;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.torbevan.lcwitparking.Dart;
import com.torbevan.lcwitparking.location.LocationManager;
import com.yanzhenjie.permission.bridge.BridgeActivity;
import com.yanzhenjie.permission.bridge.BridgeService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LocationPluginTest {
    private static final String CHANNEL = "location_info";

    /** AndPermission works on its own threads: idles the main looper until it is done. */
    private static void awaitUntil(BooleanSupplier done) throws InterruptedException {
        // At most 250 rounds of a 20 ms sleep, about 5 s, then it returns even if not done, and
        // the assertion after it fails.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void checkPermissionNeedsBothLocationPermissions() {
        Dart dart = new Dart();
        // Denying also empties the package's requested permissions, so both the Context and the
        // PackageManager checks see no permission.
        dart.grantLocation(false);
        assertEquals(false, dart.call(CHANNEL, "check_permission", null).value);
        dart.grantLocation(true);
        assertEquals(true, dart.call(CHANNEL, "check_permission", null).value);
    }

    @Test
    public void requestPermissionRepliesTrueWhenGranted() throws InterruptedException {
        Dart dart = new Dart();
        dart.grantLocation(true);
        Dart.Reply reply = dart.call(CHANNEL, "request_permission", null);
        awaitUntil(() -> reply.replied);
        assertEquals(true, reply.value);
    }

    @Test
    public void requestPermissionRepliesFalseWhenDenied() throws InterruptedException {
        Dart dart = new Dart();
        Application app = dart.activity.getApplication();
        // Nothing is granted here: the BridgeService is bound by hand so AndPermission can reach
        // it, and the request then starts an activity whose intent is caught below.
        BridgeService service = Robolectric.setupService(BridgeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, BridgeService.class), service.onBind(new Intent()));
        Dart.Reply reply = dart.call(CHANNEL, "request_permission", null);
        Intent[] started = new Intent[1];
        awaitUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
        // The caught intent builds the BridgeActivity, whose last permission request is then
        // answered as if the user refused.
        BridgeActivity bridge = Robolectric.buildActivity(BridgeActivity.class, started[0]).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(bridge).getLastRequestedPermission();
        // -1 is PackageManager.PERMISSION_DENIED, one entry for each of the two requested
        // permissions.
        bridge.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {-1, -1});
        awaitUntil(() -> reply.replied);
        assertEquals(false, reply.value);
    }

    @Test
    public void locationUserRepliesTheCachedFix() {
        Dart dart = new Dart();
        dart.grantLocation(true);
        // simulateFix reads the location manager's client, so a call with location granted comes
        // first to have it made.
        dart.call(CHANNEL, "check_permission", null);
        dart.simulateFix(23.8852, 100.0889);
        Map<?, ?> reply = (Map<?, ?>) dart.call(CHANNEL, "location_user", null).value;
        // The reply is LocationManager.toMap of the fix: the geocoder's locality becomes name and
        // its address line becomes address.
        assertEquals(23.8852, reply.get("latitude"));
        assertEquals(100.0889, reply.get("longitude"));
        assertEquals("临沧市", reply.get("name"));
        assertEquals("南塘街1号", reply.get("address"));
        assertEquals("location", reply.get("type"));
    }

    @Test
    public void locationUserRepliesFalseWithoutPermissionOrAfter3sWithoutAFix() {
        Dart dart = new Dart();
        dart.grantLocation(false);
        // Without permission location_user replies false within the one idle of the call.
        assertEquals(false, dart.call(CHANNEL, "location_user", null).value);

        dart.grantLocation(true);
        Dart.Reply timedOut = dart.call(CHANNEL, "location_user", null);
        // 2900 ms stays short of the 3 s fallback, and the next 100 ms reaches it, so the reply
        // comes between 2900 and 3000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(timedOut.replied);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(false, timedOut.value);
        // a later fix finds the call answered, and is only kept
        dart.simulateFix(23.86, 100.07);
        assertEquals(false, timedOut.value);
        assertEquals(23.86, LocationManager.getInstance().getUserLocation().getLatitude(), 0);
    }

    @Test
    public void locationUserWithoutAFixRepliesTheNextFix() {
        Dart dart = new Dart();
        dart.grantLocation(true);
        Dart.Reply waiting = dart.call(CHANNEL, "location_user", null);
        // With permission but no fix the call stays unanswered until the next fix, whose map is
        // then the reply.
        assertFalse(waiting.replied);
        dart.simulateFix(23.86, 100.07);
        assertEquals(23.86, ((Map<?, ?>) waiting.value).get("latitude"));
        // the fallback's second reply is refused, and the first stands
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(23.86, ((Map<?, ?>) waiting.value).get("latitude"));
    }

    @Test
    public void distanceAndNavigationStartFromTheUsersFix() {
        Dart dart = new Dart();
        // Before any fix both calls reply with an error; the two codes are different strings, so
        // each must be matched exactly as written.
        assertEquals("未获取到位置信息", dart.call(CHANNEL, "get_distance_from_user", place(23.88, 100.08, null)).errorCode);
        assertEquals("未获取到定位信息", dart.call(CHANNEL, "navi", place(23.88, 100.08, null)).errorCode);

        dart.grantLocation(true);
        dart.call(CHANNEL, "check_permission", null);
        dart.simulateFix(23.88, 100.08);
        // The same point gives 0, within 0.01 m.
        assertEquals(0, (Double) dart.call(CHANNEL, "get_distance_from_user", place(23.88, 100.08, null)).value, 0.01);
        // 0.01 degree of latitude is 1112 m
        assertEquals(1112, (Double) dart.call(CHANNEL, "get_distance_from_user", place(23.89, 100.08, null)).value, 1);

        dart.call(CHANNEL, "navi", place(23.89, 100.08, null));
        // The log gives longitude before latitude, the order in which BNRoutePlanNode takes them,
        // and the same 1112 m as the distance call.
        assertEquals("route from (100.08, 23.88) to (100.08, 23.89): 1112 m",
                ShadowLog.getLogsForTag("BaiduNavi").get(0).msg);
    }

    @Test
    public void openSettingsStartsTheAppDetailsPage() {
        Dart dart = new Dart();
        dart.call(CHANNEL, "open_settings", null);
        Intent intent = shadowOf(dart.activity).getNextStartedActivity();
        // The intent opens the app details settings for this package, given as a package: URI.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals(Uri.parse("package:com.torbevan.lcwitparking"), intent.getData());
    }

    @Test
    public void locationRestartsAfterAConfigurationChangeAndStopsWhenDetached() {
        Dart dart = new Dart();
        dart.grantLocation(true);
        dart.call(CHANNEL, "check_permission", null);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        shadowOf((android.location.LocationManager) dart.activity.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(android.location.LocationManager.GPS_PROVIDER, fix);
        // Setting a last known fix alone leaves the user location unset.
        assertNull(LocationManager.getInstance().getUserLocation());
        // the restart delivers the last known fix at once
        dart.controller.recreate();
        assertNotNull(LocationManager.getInstance().getUserLocation());

        // Once the activity is destroyed, the stored fix is cleared by reflection so that a new
        // fix would show if the client still ran; it stays null.
        dart.controller.pause().stop().destroy();
        ReflectionHelpers.setField(LocationManager.getInstance(), "userLocation", null);
        dart.simulateFix(23.89, 100.08);
        assertNull(LocationManager.getInstance().getUserLocation());
    }
}

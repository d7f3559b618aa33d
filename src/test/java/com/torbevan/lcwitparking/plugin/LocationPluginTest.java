package com.torbevan.lcwitparking.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.torbevan.lcwitparking.Dart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LocationPluginTest {
    @Test
    public void checkPermission() {
        Dart dart = new Dart();
        dart.grantLocation(false);
        assertEquals(false, dart.call("location_info", "check_permission", null).value);
        dart.grantLocation(true);
        assertEquals(true, dart.call("location_info", "check_permission", null).value);
    }

    @Test
    public void requestPermissionGranted() {
        Dart dart = new Dart();
        dart.grantLocation(true);
        Dart.Reply reply = dart.call("location_info", "request_permission", null);
        for (int i = 0; i < 50 && !reply.replied; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try { Thread.sleep(20); } catch (InterruptedException e) { }
        }
        assertEquals(true, reply.value);
    }

    @Test
    public void requestPermissionDenied() throws Exception {
        Dart dart = new Dart();
        android.app.Application app = dart.activity.getApplication();
        com.yanzhenjie.permission.bridge.BridgeService service = org.robolectric.Robolectric.setupService(com.yanzhenjie.permission.bridge.BridgeService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new android.content.ComponentName(app, com.yanzhenjie.permission.bridge.BridgeService.class), service.onBind(new android.content.Intent()));
        Dart.Reply reply = dart.call("location_info", "request_permission", null);
        android.content.Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            started = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("STARTED " + started);
        com.yanzhenjie.permission.bridge.BridgeActivity bridge = org.robolectric.Robolectric.buildActivity(com.yanzhenjie.permission.bridge.BridgeActivity.class, started).setup().get();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(bridge).getLastRequestedPermission();
        System.out.println("REQ " + request);
        bridge.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{-1, -1});
        for (int i = 0; i < 100 && !reply.replied; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(false, reply.value);
    }
}

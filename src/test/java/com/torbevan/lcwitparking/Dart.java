package com.torbevan.lcwitparking;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Looper;

import com.torbevan.lcwitparking.location.LocationManager;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

/** Starts MainActivity under Robolectric and plays the Dart side of its channels. */
public class Dart {
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final BinaryMessenger messenger;

    public Dart() {
        // the location manager is one per process; each test is a new process of the app
        ReflectionHelpers.setStaticField(LocationManager.class, "instance", null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        messenger = activity.getFlutterEngine().getBinaryMessenger();
    }

    public static HashMap<String, Object> map(Object... keysAndValues) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    public static HashMap<String, Object> place(double latitude, double longitude, String name) {
        return map("latitude", latitude, "longitude", longitude, "name", name);
    }

    /** Calls a method on a channel, lets the main looper run what is due, and returns the reply. */
    public Reply call(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        messenger.dartInvoke(channel, method, arguments, reply);
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    /**
     * Grants or takes back both location permissions, for the app (as Context checks see them)
     * and for its package (as PackageManager checks see them).
     */
    public void grantLocation(boolean granted) {
        String[] location = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        ShadowApplication app = shadowOf(activity.getApplication());
        PackageInfo info = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName());
        if (granted) {
            app.grantPermissions(location);
            info.requestedPermissions = location;
        } else {
            app.denyPermissions(location);
            info.requestedPermissions = new String[0];
        }
    }

    /** The GPS provider reports a fix, which the geocoder places in 临沧市, 南塘街1号. */
    public void simulateFix(double latitude, double longitude) {
        Object client = ReflectionHelpers.getField(LocationManager.getInstance(), "locationClient");
        Address address = new Address(Locale.CHINA);
        address.setLocality("临沧市");
        address.setAddressLine(0, "南塘街1号");
        shadowOf((Geocoder) ReflectionHelpers.getField(client, "geocoder")).setFromLocation(Collections.singletonList(address));
        Location location = new Location(android.location.LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    public PlatformView embed(String viewType, Object creationParams) {
        return activity.getFlutterEngine().getPlatformViewRegistry().embed(activity, viewType, creationParams);
    }

    /** What came back for one call. */
    public static class Reply implements MethodChannel.Result {
        public boolean replied;
        public Object value;
        public String errorCode;
        public boolean notImplemented;

        @Override
        public void success(Object result) {
            replied = true;
            value = result;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            replied = true;
            this.errorCode = errorCode;
        }

        @Override
        public void notImplemented() {
            replied = true;
            notImplemented = true;
        }
    }
}

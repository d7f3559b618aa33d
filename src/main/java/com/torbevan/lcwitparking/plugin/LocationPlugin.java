/*
 * Answers Flutter calls on the "location_info" channel with location, permission, navigation,
 * settings and distance replies backed by the Baidu location and navigation SDKs. Every incoming
 * call first initialises and starts user location through the shared LocationManager, then
 * dispatches by method name. The last fix that manager returns feeds the locate, route-planning
 * and distance replies, so those answer false or an error when no fix exists yet. The manager
 * reference and navigation helper are set when an activity attaches, restarted or rebuilt on
 * configuration changes, and location stops when the activity detaches.
 */
package com.torbevan.lcwitparking.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import androidx.annotation.NonNull;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.torbevan.lcwitparking.baidu_nav.NaviUtil;
import com.torbevan.lcwitparking.location.LocationManager;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;
import java.util.List;

public class LocationPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {

    private FlutterPlugin.FlutterPluginBinding flutterPluginBinding;
    /**
     * Static, so each attach to an engine replaces the channel shared by all instances.
     */
    private static MethodChannel channel;
    private PluginRegistry.Registrar registrar;
    /**
     * Shared LocationManager reference, assigned on activity attach; its last fix answers the
     * location calls.
     */
    private static LocationManager manager;
    private Activity activity;
    private Context applicationContext;
    /**
     * Route-planning helper bound to the current activity, rebuilt whenever the activity is
     * reattached.
     */
    private static NaviUtil naviUtil;

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        applicationContext = flutterPluginBinding.getApplicationContext();
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "location_info");
        channel.setMethodCallHandler(this);
        this.flutterPluginBinding = flutterPluginBinding;
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {

    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // Runs before every dispatch, even for permission or settings calls, so init and start are
        // called again on each call; manager is assigned only in onAttachedToActivity, and this
        // dispatch relies on that having run.
        manager.initLocationUser(applicationContext);
        manager.startLocationUser(applicationContext);

        switch (call.method) {
            case "location_user":
                locateUser(result);
                break;
            case "check_permission":
                result.success(checkPermission());
                break;
            case "request_permission":
                requestPermission(result);
                break;
            case "navi":
                HashMap args = (HashMap) call.arguments;
                // Both coordinates must arrive as Double values under these keys; the casts accept
                // no other boxed type.
                double latitude = (Double) args.get("latitude");
                double longitude = (Double) args.get("longitude");
                LatLng parkingLocation = new LatLng(latitude, longitude);
                startNav(parkingLocation, result);
                break;
            case "open_settings":
                openSettingsPage();
                result.success(null);
                break;
            case "get_distance_from_user":
                HashMap argsForDistance = (HashMap) call.arguments;
                double lat = (Double) argsForDistance.get("latitude");
                double lon = (Double) argsForDistance.get("longitude");
                LatLng latLng = new LatLng(lat, lon);
                getDistanceFromUser(latLng, result);
                break;
            default:
                result.notImplemented();
        }
    }


    /**
     * Answers with the location map when a fix exists. Without one, it answers false at once if
     * permission is missing; otherwise it hands the result to the manager, restarts location, and
     * schedules a reply of false after 3000 ms.
     */
    private void locateUser(MethodChannel.Result result) {
        BDLocation bdLocation = manager.getUserLocation();
        if (bdLocation != null) {
            result.success(LocationManager.toMap(bdLocation));
        } else {
            if (checkPermission()) {
                manager.locationResult = result;
                manager.reStart();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Any exception thrown by this delayed reply is caught and printed, so
                            // the timer does not crash the app.
                            result.success(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 3000);
            } else {
                result.success(false);
            }

        }
    }

    /**
     * Asks for coarse and fine location at runtime through AndPermission, tied to the current
     * activity; a grant answers true.
     */
    private void requestPermission(MethodChannel.Result result) {
        AndPermission.with(activity)
                .runtime()
                .permission(
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                )
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        result.success(true);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        // Both denial paths answer false, so the reply alone does not tell a
                        // permanent denial from a one-time one.
                        boolean hasAlwaysDeniedPermission =  AndPermission.hasAlwaysDeniedPermission(activity, permissions);
                        //用户勾选了“拒绝，不再提示”
                        if (hasAlwaysDeniedPermission) {
                            result.success(false);
                        } else {
                            //用户拒绝了授权
                            result.success(false);
                        }
                    }
                })
                .start();
    }

    /**
     * True only when both coarse and fine location are granted; the loop stops at the first one
     * that is not. Example: coarse granted and fine denied gives false.
     */
    private boolean checkPermission() {
        boolean allGranted = true;
        PackageManager pm = applicationContext.getPackageManager();
        String packName = applicationContext.getPackageName();
        String[] permArr = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        for (String permission : permArr) {
            boolean granted = (PackageManager.PERMISSION_GRANTED == pm.checkPermission(permission, packName));
            if (!granted) {
                allGranted = false;
                break;
            }
        }
        return allGranted;
    }

    private void startNav(LatLng parkingLocation, MethodChannel.Result result) {
        // 获取用户定位数据
        BDLocation bdLocation = LocationManager.getInstance().getUserLocation();
        // Without a fix no route can be planned, so the call ends with an error and navigation is
        // not started.
        if (bdLocation == null) {
            result.error("\u672a\u83b7\u53d6\u5230\u5b9a\u4f4d\u4fe1\u606f", "\u8bf7\u68c0\u6d4b\u662f\u5426\u5f00\u542f\u5b9a\u4f4d\u6743\u9650", "\u8bf7\u68c0\u6d4b\u662f\u5426\u5f00\u542f\u5b9a\u4f4d\u6743\u9650");
            return;
        }
        // BNRoutePlanNode takes longitude before latitude, the reverse of LatLng; the start is the
        // user's fix and the end is the parking spot.
        BNRoutePlanNode locationNode = new BNRoutePlanNode(bdLocation.getLongitude(), bdLocation.getLatitude(), "", "", 3);
        BNRoutePlanNode parkingNode = new BNRoutePlanNode(parkingLocation.longitude, parkingLocation.latitude, "", "", 3);
        naviUtil.startRoutePlan(locationNode, parkingNode);
        // Success only reports that route planning was started; it carries no route data.
        result.success(null);
    }

    /**
     * 跳转到权限设置界面
     */
    private void openSettingsPage() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Targets the system app-details settings page for this app's own package name; the
        // NEW_TASK flag is set on the intent before it starts.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * 计算用户位置到目标点的距离
     */
    private void getDistanceFromUser(LatLng latLng, MethodChannel.Result result) {
        BDLocation bdLocation = LocationManager.getInstance().getUserLocation();
        if (bdLocation == null) {
            result.error("\u672a\u83b7\u53d6\u5230\u4f4d\u7f6e\u4fe1\u606f", "\u672a\u83b7\u53d6\u5230\u4f4d\u7f6e\u4fe1\u606f", "\u672a\u83b7\u53d6\u5230\u4f4d\u7f6e\u4fe1\u606f");
            return;
        }
        // Distance from the user's last fix to the given point, replied as a double.
        double distance = DistanceUtil.getDistance(new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude()), latLng);
        result.success(distance);
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        // Activity attach sets the manager reference and builds the navigation helper for this
        // activity.
        activity = binding.getActivity();
        manager = LocationManager.getInstance();
        naviUtil = new NaviUtil(binding.getActivity());
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        // Location updates resume after a configuration change and stop when the activity detaches
        // for good. The new activity replaces the destroyed one.
        activity = binding.getActivity();
        naviUtil = new NaviUtil(binding.getActivity());
        // Restarts location on the existing manager, which onAttachedToActivity must already have
        // set.
        manager.reStart();
    }

    @Override
    public void onDetachedFromActivity() {
        // Stops location updates; the static manager reference itself is kept.
        manager.stop();
    }


}

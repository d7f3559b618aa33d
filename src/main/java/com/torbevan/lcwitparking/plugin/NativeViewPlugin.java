/*
 * Bridges Flutter's "native_view_plugin" channel to native map views and device services: city
 * changes for the home map, the WebView user agent, an SMS compose screen, the SDK level and Baidu
 * nearby POI search. When an activity attaches it builds the home and park-detail map view
 * factories and registers them under the view type names Flutter uses to embed them. The home
 * factory is kept so city changes can reach its view, retried until Flutter has created that view.
 * The static channel lets other native code reach Flutter through getChannel.
 */
package com.torbevan.lcwitparking.plugin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiDetailSearchResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.torbevan.lcwitparking.views.flutter.home.HomePageMapViewFactoryV2;
import com.torbevan.lcwitparking.views.flutter.park_detail.ParkDetailMapViewFactoryV2;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeViewPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {

    private FlutterPlugin.FlutterPluginBinding flutterPluginBinding;
    private static MethodChannel channel;
    private HomePageMapViewFactoryV2 homePageMapViewFactory;
    private HomePageMapViewFactoryV2 homePageMapViewFactoryV2;
    private Activity activity;
    private PluginRegistry.Registrar registrar;

    /**
     * Returns the channel from the most recent registration, or null before any registration has
     * run.
     */
    public static MethodChannel getChannel() {
        return channel;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        Log.e("onMethodCall", "onMethodCall");
        switch (call.method) {
            case "home_page_change_city":
                HashMap cityData = (HashMap) call.arguments;
                changeCity(cityData);
                result.success(null);
                break;
            case "user_agent" :
                // A short-lived WebView is built only to read the default user agent string, then
                // destroyed at once to free its resources.
                WebView webView = new WebView(activity);
                String userAgent = webView.getSettings().getUserAgentString();
                webView.destroy();
                result.success(userAgent);
                break;
            case "send_msg" :
                Map map = (Map) call.arguments;
                // phone is appended to the smsto: URI as given, and message becomes the prefilled
                // body.
                String phone = (String) map.get("phone");
                String message = (String) map.get("message");
                doSendSMSTo(phone, message);
                result.success(null);
                break;
            case "android_version" :
                try {
                    // Replies with the device's API level as an int.
                    result.success(Build.VERSION.SDK_INT);
                } catch (Exception e) {
                }
                break;
            case "poi_search" :
                poi(call, result);
                break;
            default:
                result.notImplemented();
        }
    }

    /**
     * Calls the home map view's changeCity directly when it is ready; otherwise reschedules itself
     * every 200 ms with the same cityData and no retry limit.
     */
    private void changeCity(HashMap cityData) {
        // The factory exists only after onAttachedToActivity, and its view stays null until
        // Flutter creates the home map. Until both exist, this retries.
        if (null != homePageMapViewFactoryV2 && null != homePageMapViewFactoryV2.view) {
            homePageMapViewFactoryV2.view.changeCity(cityData);
        } else {
            // 地图视图尚未加载好时直接操作会导致空指针, 所以在200ms后重新执行该方法
             Handler handler = new Handler();
             // Handler() binds to the calling thread's looper, so each retry runs on the thread
             // that received the call.
             handler.postDelayed(new Runnable() {
                 @Override
                 public void run() {
                     changeCity(cityData);
                 }
             }, 200);
        }

    }

    private void poi(MethodCall call, MethodChannel.Result result) {
        // Each call gets a new PoiSearch, destroyed once its result arrives. Its listener is set
        // before searchNearby starts the search.
        PoiSearch poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult poiResult) {
                // Destroyed first, since this search object serves only this one request.
                poiSearch.destroy();
                if (poiResult == null || poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
                    // Failure is still a success reply carrying a message string, so Dart receives
                    // either that string or a list of maps.
                    result.success("\u68c0\u7d22\u5931\u8d25, \u8bf7\u91cd\u8bd5...");
                    return;
                }
                ArrayList<Map<String, Object>> list = new ArrayList<>();
                List<PoiInfo> allPoi = poiResult.getAllPoi();
                // Each POI becomes a map with code set to its uid, baidu set true, address, name
                // and coordinates, in the SDK's result order.
                for (int i = 0; i < allPoi.size(); i++) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", allPoi.get(i).uid);
                    map.put("baidu", true);
                    map.put("address", allPoi.get(i).address);
                    map.put("name", allPoi.get(i).name);
                    map.put("latitude", allPoi.get(i).location.latitude);
                    map.put("longitude", allPoi.get(i).location.longitude);
                    list.add(map);
                }
                result.success(list);
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

            }

            @Override
            public void onGetPoiDetailResult(PoiDetailSearchResult poiDetailSearchResult) {

            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult poiIndoorResult) {

            }

        });
        HashMap callData = (HashMap) call.arguments;
        // Reading through toString accepts any boxed number or numeric string; for example an
        // Integer 30 becomes "30" and then 30.0.
        double latitude = Double.parseDouble(callData.get("latitude").toString());
        double longitude = Double.parseDouble(callData.get("longitude").toString());
        LatLng latLng = new LatLng(latitude, longitude);
        // Searches for the key keyword around the point, limited to radius 100000, first page
        // only, with at most 30 results.
        poiSearch.searchNearby(new PoiNearbySearchOption().keyword((String) callData.get("key")).location(latLng).radiusLimit(true).radius(100000).pageNum(0).pageCapacity(30));
    }

    private void doSendSMSTo(String phone, String message){
        // Opens the SMS compose screen; this class handles no activity result for this request
        // code.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+phone));
        intent.putExtra("sms_body", message);
        activity.startActivityForResult(intent, 10086);
    }

    /**
     * Registers a new, separate handler instance and replaces the static channel, so getChannel
     * returns this one afterwards.
     */
    public static void registerWith(Activity activity, BinaryMessenger messenger) {
        channel = new MethodChannel(messenger, "native_view_plugin");
        channel.setMethodCallHandler(new NativeViewPlugin());
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        Log.e("onAttachedToEngine", "onAttachedToEngine");
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "native_view_plugin");
        channel.setMethodCallHandler(this);
        this.flutterPluginBinding = flutterPluginBinding;
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        Log.e("onDetachedFromEngine", "onDetachedFromEngine");
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        Log.e("onAttachedToActivity", "onAttachedToActivity");
        activity = binding.getActivity();
        homePageMapViewFactoryV2 = new HomePageMapViewFactoryV2(binding.getActivity());
        // Uses the binding saved in onAttachedToEngine, which Flutter calls before activity
        // attach; these view type names must match the ones used on the Dart side.
        flutterPluginBinding.getPlatformViewRegistry().registerViewFactory("home_page_map_view", homePageMapViewFactoryV2);
        // The park-detail factory is not kept, so this class cannot reach its views.
        flutterPluginBinding.getPlatformViewRegistry().registerViewFactory("park_detail_map_view", new ParkDetailMapViewFactoryV2(binding.getActivity()));
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {

    }

    @Override
    public void onDetachedFromActivity() {

    }
}

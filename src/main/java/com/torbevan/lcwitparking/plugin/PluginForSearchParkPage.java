/*
 * Routes calls from the "bridge_for_search_park_page" channel to the search-park map view: city
 * and destination changes, and pause and resume. The view factory is built and registered under
 * "search_park_page_map_view" when an activity attaches, and the view it holds is used only once
 * Flutter has created it. Every known call is answered with success whether or not the view
 * existed.
 */
package com.torbevan.lcwitparking.plugin;

import android.content.Context;

import androidx.annotation.NonNull;

import com.torbevan.lcwitparking.views.flutter.search_parks.SearchParkPlatformViewFactoryV2;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.HashMap;

public class PluginForSearchParkPage implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {

    private FlutterPlugin.FlutterPluginBinding flutterPluginBinding;
    private SearchParkPlatformViewFactoryV2 factory;
    private static MethodChannel channel;
    private PluginRegistry.Registrar registrar;

    /**
     * Returns the channel from the latest registration; null until one has run.
     */
    public static MethodChannel getChannel() {
        return channel;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "change_city" :
                // The factory is set when the activity attaches, and its view only once Flutter
                // creates the map. Until then these calls are dropped without a retry, and each call
                // is still answered.
                if (null != factory && null != factory.view) {
                    factory.view.changeCity((HashMap<Object, Object>) call.arguments);
                }
                result.success(null);
                break;
            case "change_destination" :
                if (null != factory && null != factory.view) {
                    factory.view.changeDestination((HashMap<Object, Object>) call.arguments);
                }
                result.success(null);
                break;
            case "pause":
                if (null != factory && null != factory.view) {
                    // Forwards Flutter's pause to the map view's onPause; the resume case mirrors
                    // it with onResume.
                    factory.view.onPause();
                }
                result.success(null);
                break;
            case "resume":
                if (null != factory && null != factory.view) {
                    factory.view.onResume();
                }
                result.success(null);
                break;
            default:
                result.notImplemented();
        }
    }

    /**
     * Registers a separate instance whose factory is never set here, so its view calls are skipped
     * by the null checks.
     */
    public static void registerWith(Context context, BinaryMessenger messenger) {
        channel = new MethodChannel(messenger, "bridge_for_search_park_page");
        channel.setMethodCallHandler(new PluginForSearchParkPage());
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "bridge_for_search_park_page");
        channel.setMethodCallHandler(this);
        this.flutterPluginBinding = flutterPluginBinding;
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {

    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        factory = new SearchParkPlatformViewFactoryV2(binding.getActivity());
        // Depends on the binding stored by onAttachedToEngine, which runs first.
        flutterPluginBinding.getPlatformViewRegistry().registerViewFactory("search_park_page_map_view", factory);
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

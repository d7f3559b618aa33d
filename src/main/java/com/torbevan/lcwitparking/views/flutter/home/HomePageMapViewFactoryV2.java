package com.torbevan.lcwitparking.views.flutter.home;

import android.app.Activity;
import android.content.Context;

import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

/**
 * Makes the home page map. The last view made is kept in view, for changeCity from the plug-in.
 */
public class HomePageMapViewFactoryV2 extends PlatformViewFactory {
    private final Activity activity;
    public HomePageMapView view;

    public HomePageMapViewFactoryV2(Activity activity) {
        this.activity = activity;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        view = new HomePageMapView(activity);
        return view;
    }
}

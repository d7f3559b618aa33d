package com.torbevan.lcwitparking.views.flutter.park_detail;

import android.app.Activity;
import android.content.Context;

import com.baidu.mapapi.map.MapView;
import com.torbevan.lcwitparking.views.flutter.home.HomePageMapView;

import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.HashMap;

/**
 * Makes the park detail map: centred on the lot of the creation params {latitude, longitude, name},
 * with a marker there.
 */
public class ParkDetailMapViewFactoryV2 extends PlatformViewFactory {
    private final Activity activity;

    public ParkDetailMapViewFactoryV2(Activity activity) {
        this.activity = activity;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        HashMap lot = (HashMap) args;
        // the home page's map view, centred on the lot as it is on a city
        HomePageMapView view = new HomePageMapView(activity);
        view.changeCity(lot);
        MapView mapView = (MapView) view.getView();
        mapView.addMarker(mapView.getCenter(), (String) lot.get("name"));
        return view;
    }
}

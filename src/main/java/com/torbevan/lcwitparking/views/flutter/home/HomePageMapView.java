package com.torbevan.lcwitparking.views.flutter.home;

import android.content.Context;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;

/**
 * The home page map, centred on the city that Dart chooses.
 */
public class HomePageMapView implements PlatformView {
    private final MapView mapView;

    public HomePageMapView(Context context) {
        mapView = new MapView(context);
    }

    /** Centres the map on the city's latitude and longitude (numbers or numeric strings). */
    public void changeCity(HashMap cityData) {
        mapView.setCenter(new LatLng(Double.parseDouble(cityData.get("latitude").toString()),
                Double.parseDouble(cityData.get("longitude").toString())));
    }

    @Override
    public View getView() {
        return mapView;
    }

    @Override
    public void dispose() {
        mapView.onDestroy();
    }
}

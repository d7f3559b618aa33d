package com.torbevan.lcwitparking.views.flutter.park_detail;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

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
        Map params = (Map) args;
        LatLng lot = new LatLng(Double.parseDouble(params.get("latitude").toString()),
                Double.parseDouble(params.get("longitude").toString()));
        MapView mapView = new MapView(activity);
        mapView.setCenter(lot);
        mapView.addMarker(lot, (String) params.get("name"));
        return new PlatformView() {
            @Override
            public View getView() {
                return mapView;
            }

            @Override
            public void dispose() {
                mapView.onDestroy();
            }
        };
    }
}

// Stands in for Baidu's map renderer (no registry serves it): a plain view that keeps its centre and
// markers and logs each change; it draws no map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
    private static final String TAG = "MapView";
    private final List<LatLng> markers = new ArrayList<>();
    private LatLng center;

    public MapView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xDD, 0xEE, 0xDD));
    }

    public void setCenter(LatLng center) {
        this.center = center;
        Log.i(TAG, "centre " + center);
    }

    public LatLng getCenter() {
        return center;
    }

    public void addMarker(LatLng position, String title) {
        markers.add(position);
        Log.i(TAG, "marker " + title + " at " + position);
    }

    public List<LatLng> getMarkers() {
        return markers;
    }

    public void onPause() {
        Log.i(TAG, "pause");
    }

    public void onResume() {
        Log.i(TAG, "resume");
    }

    public void onDestroy() {
        Log.i(TAG, "destroy");
    }
}

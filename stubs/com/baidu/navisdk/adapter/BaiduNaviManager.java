// Stands in for Baidu's navigation engine (no registry serves it): it plans the straight route
// between the two nodes and logs it; it guides nobody.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.util.Log;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

public class BaiduNaviManager {
    public static void routePlanToNavi(Activity activity, BNRoutePlanNode from, BNRoutePlanNode to) {
        double metres = DistanceUtil.getDistance(new LatLng(from.getLatitude(), from.getLongitude()),
                new LatLng(to.getLatitude(), to.getLongitude()));
        Log.i("BaiduNavi", "route from " + from + " to " + to + ": " + Math.round(metres) + " m");
    }
}

package com.torbevan.lcwitparking.baidu_nav;

import android.app.Activity;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;

/**
 * Hands a route, from one node to another, to Baidu's navigation engine on the given activity.
 */
public class NaviUtil {
    private final Activity activity;

    public NaviUtil(Activity activity) {
        this.activity = activity;
    }

    public void startRoutePlan(BNRoutePlanNode start, BNRoutePlanNode end) {
        BaiduNaviManager.routePlanToNavi(activity, start, end);
    }
}

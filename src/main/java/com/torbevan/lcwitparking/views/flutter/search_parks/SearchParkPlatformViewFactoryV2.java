package com.torbevan.lcwitparking.views.flutter.search_parks;

import android.app.Activity;
import android.content.Context;

import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

/**
 * Makes the search-park page. The last view made is kept in view, for the bridge plug-in.
 */
public class SearchParkPlatformViewFactoryV2 extends PlatformViewFactory {
    private final Activity activity;
    public SearchForParkingSpaceView view;

    public SearchParkPlatformViewFactoryV2(Activity activity) {
        this.activity = activity;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        view = new SearchForParkingSpaceView(activity, (Map) args);
        return view;
    }
}

// Stands in for the Flutter engine (no registry serves it): the factories of native views by view type.
package io.flutter.plugin.platform;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class PlatformViewRegistry {
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private int nextViewId;

    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        return factories.put(viewTypeId, factory) == null;
    }

    /** Plays Dart embedding a view: the factory makes it on the activity, which then shows it. */
    public PlatformView embed(Activity activity, String viewTypeId, Object creationParams) {
        PlatformView view = factories.get(viewTypeId).create(activity, nextViewId++, creationParams);
        activity.addContentView(view.getView(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}

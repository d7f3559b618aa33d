// Stands in for the Flutter engine (no registry serves it): makes the views of one view type.
package io.flutter.plugin.platform;

import android.content.Context;

public abstract class PlatformViewFactory {
    public abstract PlatformView create(Context context, int viewId, Object args);
}

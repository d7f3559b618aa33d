// Stands in for the Flutter engine (no registry serves it): a native view embedded in the Flutter page.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}

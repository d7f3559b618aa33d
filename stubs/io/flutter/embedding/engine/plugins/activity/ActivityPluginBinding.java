// Stands in for the Flutter engine (no registry serves it): what a plug-in gets of the host activity.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

public interface ActivityPluginBinding {
    Activity getActivity();
}

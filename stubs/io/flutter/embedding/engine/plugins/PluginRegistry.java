// Stands in for the Flutter engine (no registry serves it): the engine's plug-ins and their activity.
package io.flutter.embedding.engine.plugins;

import android.app.Activity;

import io.flutter.embedding.engine.plugins.activity.ActivityAware;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Attaches each plug-in added to the engine, and each ActivityAware one to the host activity.
 */
public class PluginRegistry {
    private final FlutterPlugin.FlutterPluginBinding binding;
    private final List<FlutterPlugin> plugins = new ArrayList<>();

    public PluginRegistry(FlutterPlugin.FlutterPluginBinding binding) {
        this.binding = binding;
    }

    public void add(FlutterPlugin plugin) {
        plugins.add(plugin);
        plugin.onAttachedToEngine(binding);
    }

    private void forEachActivityAware(Consumer<ActivityAware> action) {
        for (FlutterPlugin plugin : plugins) {
            if (plugin instanceof ActivityAware) {
                action.accept((ActivityAware) plugin);
            }
        }
    }

    public void attachToActivity(Activity activity) {
        forEachActivityAware(plugin -> plugin.onAttachedToActivity(() -> activity));
    }

    public void detachFromActivityForConfigChanges() {
        forEachActivityAware(ActivityAware::onDetachedFromActivityForConfigChanges);
    }

    public void reattachToActivityForConfigChanges(Activity activity) {
        forEachActivityAware(plugin -> plugin.onReattachedToActivityForConfigChanges(() -> activity));
    }

    public void detachFromActivity() {
        forEachActivityAware(ActivityAware::onDetachedFromActivity);
    }
}

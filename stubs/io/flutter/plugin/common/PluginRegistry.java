// Stands in for the Flutter engine (no registry serves it): the old, v1 way of registering a plug-in.
package io.flutter.plugin.common;

public interface PluginRegistry {
    interface Registrar {
        BinaryMessenger messenger();
    }
}

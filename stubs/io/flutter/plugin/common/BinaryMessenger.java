// Stands in for the Flutter engine (no registry serves it): the messenger between Dart and the platform.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Calls are not encoded: a call passes as a MethodCall to the handler of its channel, on the
 * caller's thread. There is no Dart; whoever plays it sets the Dart-side handlers and sends calls
 * with the two "dart" methods.
 */
public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> platformHandlers = new HashMap<>();
    private final Map<String, MethodChannel.MethodCallHandler> dartHandlers = new HashMap<>();

    void setPlatformHandler(String channel, MethodChannel.MethodCallHandler handler) {
        platformHandlers.put(channel, handler);
    }

    void sendToDart(String channel, MethodCall call, MethodChannel.Result result) {
        deliver(dartHandlers.get(channel), call, result);
    }

    /** Plays Dart: sets the Dart-side handler of the channel, which native invokeMethod calls reach. */
    public void setDartHandler(String channel, MethodChannel.MethodCallHandler handler) {
        dartHandlers.put(channel, handler);
    }

    /** Plays Dart: invokes a method on the channel's platform handler. */
    public void dartInvoke(String channel, String method, Object arguments, MethodChannel.Result result) {
        deliver(platformHandlers.get(channel), new MethodCall(method, arguments), result);
    }

    private static void deliver(MethodChannel.MethodCallHandler handler, MethodCall call, MethodChannel.Result result) {
        MethodChannel.Result once = new OnceResult(result);
        if (handler == null) {
            once.notImplemented();
        } else {
            handler.onMethodCall(call, once);
        }
    }

    /** As in Flutter, a call takes one reply: a second one throws IllegalStateException. */
    private static class OnceResult implements MethodChannel.Result {
        private final MethodChannel.Result result;
        private boolean replied;

        OnceResult(MethodChannel.Result result) {
            this.result = result;
        }

        private boolean reply() {
            if (replied) {
                throw new IllegalStateException("Reply already submitted");
            }
            replied = true;
            return result != null;
        }

        @Override
        public void success(Object o) {
            if (reply()) {
                result.success(o);
            }
        }

        @Override
        public void error(String code, String message, Object details) {
            if (reply()) {
                result.error(code, message, details);
            }
        }

        @Override
        public void notImplemented() {
            if (reply()) {
                result.notImplemented();
            }
        }
    }
}

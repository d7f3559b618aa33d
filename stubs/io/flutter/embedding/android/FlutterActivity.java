// Stands in for the Flutter engine (no registry serves it): the activity that hosts the engine.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.NonNull;

import io.flutter.embedding.engine.FlutterEngine;

/**
 * Makes an engine, lets the app add its plug-ins in configureFlutterEngine and attaches them to this
 * activity. Across a configuration change the engine is kept and the plug-ins are reattached.
 */
public class FlutterActivity extends Activity {
    private static FlutterEngine engineKeptForConfigChange;
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (engineKeptForConfigChange != null) {
            flutterEngine = engineKeptForConfigChange;
            engineKeptForConfigChange = null;
            flutterEngine.getPlugins().reattachToActivityForConfigChanges(this);
        } else {
            flutterEngine = new FlutterEngine(this);
            configureFlutterEngine(flutterEngine);
            flutterEngine.getPlugins().attachToActivity(this);
        }
    }

    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    protected void onDestroy() {
        if (isChangingConfigurations()) {
            flutterEngine.getPlugins().detachFromActivityForConfigChanges();
            engineKeptForConfigChange = flutterEngine;
        } else {
            flutterEngine.getPlugins().detachFromActivity();
        }
        super.onDestroy();
    }
}

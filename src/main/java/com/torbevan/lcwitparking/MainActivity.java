package com.torbevan.lcwitparking;

import androidx.annotation.NonNull;

import com.torbevan.lcwitparking.plugin.LocationPlugin;
import com.torbevan.lcwitparking.plugin.NativeViewPlugin;
import com.torbevan.lcwitparking.plugin.PluginForSearchParkPage;
import com.torbevan.lcwitparking.plugin.RSAPlugin;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * The app's one activity: hosts the Flutter page and adds the app's four plug-ins to its engine.
 */
public class MainActivity extends FlutterActivity {
    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        flutterEngine.getPlugins().add(new LocationPlugin());
        flutterEngine.getPlugins().add(new RSAPlugin());
        flutterEngine.getPlugins().add(new PluginForSearchParkPage());
        flutterEngine.getPlugins().add(new NativeViewPlugin());
    }
}

/*
 * Encrypts text with an RSA public key for Flutter over the "rsa" channel. An encrypt call loads
 * the key from the publicKey argument into a new RSAEncryptor, encrypts the content argument and
 * replies with the Base64 result; any exception becomes the error code "encrypt_failed" with its
 * message. Each of the three registration paths replaces the static channel.
 */
package com.torbevan.lcwitparking.plugin;

import android.content.Context;

import androidx.annotation.NonNull;

import com.torbevan.lcwitparking.util.RSAEncryptor;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

public class RSAPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {
    private static MethodChannel channel;
    private FlutterPlugin.FlutterPluginBinding flutterPluginBinding;

    public static void registerWith(PluginRegistry.Registrar registrar) {
        channel = new MethodChannel(registrar.messenger(), "rsa");
        channel.setMethodCallHandler(new RSAPlugin());
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if (call.method.equals("encrypt")) {
            // A fresh encryptor per call means no loaded key is shared between calls.
            RSAEncryptor encryptor = new RSAEncryptor();
            try {
                // The key must be loaded before encryption; both arguments are cast to String.
                encryptor.loadPublicKey((String) call.argument("publicKey"));
                String encrypted = encryptor.encryptWithBase64((String) call.argument("content"));
                result.success(encrypted);
            } catch (Exception e) {
                e.printStackTrace();
                result.error("encrypt_failed", e.getMessage(), null);
            }
        } else {
            result.notImplemented();
        }
    }

    public static void registerWith(Context context, BinaryMessenger messenger) {
        channel = new MethodChannel(messenger, "rsa");
        channel.setMethodCallHandler(new RSAPlugin());
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "rsa");
        channel.setMethodCallHandler(this);
        this.flutterPluginBinding = flutterPluginBinding;
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {

    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {

    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {

    }

    @Override
    public void onDetachedFromActivity() {

    }
}

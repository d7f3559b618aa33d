/*
 * Tests the "rsa" channel. `encrypt` takes a base64 public key and a content string and must reply
 * single-line base64 that the matching private key decrypts, under RSA/ECB/PKCS1Padding, back to
 * the UTF-8 content. Both v1 registerWith overloads must bind the same handler. A key that cannot
 * be parsed must give the error code encrypt_failed.
 */
package com.torbevan.lcwitparking.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.torbevan.lcwitparking.Dart;

import io.flutter.plugin.common.BinaryMessenger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.HashMap;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class RSAPluginTest {
    private static HashMap<String, Object> args(String publicKey, String content) {
        HashMap<String, Object> args = new HashMap<>();
        args.put("publicKey", publicKey);
        args.put("content", content);
        return args;
    }

    /**
     * Reverses the expected reply: base64 decode, RSA with PKCS#1 v1.5 padding under the private
     * key, then UTF-8 decode.
     */
    private static String decrypt(KeyPair keys, Object encrypted) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        return new String(cipher.doFinal(Base64.decode((String) encrypted, Base64.DEFAULT)), StandardCharsets.UTF_8);
    }

    @Test
    public void encryptGivesWhatThePrivateKeyDecrypts() throws Exception {
        Dart dart = new Dart();
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        // Base64.DEFAULT wraps lines, so the plugin is fed a key containing newlines and has to
        // accept it.
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT);
        // The second content has Chinese text, a space and punctuation, checking the UTF-8 round
        // trip.
        for (String content : new String[] {"13800138000", "密码 pass!"}) {
            String encrypted = (String) dart.call("rsa", "encrypt", args(publicKey, content)).value;
            // The reply must be one line, unlike the wrapped key the plugin was given.
            assertFalse(encrypted.contains("\n"));
            assertEquals(content, decrypt(keys, encrypted));
        }

        // the v1 registrations bind the same channel
        BinaryMessenger registrarMessenger = new BinaryMessenger();
        // The registrar overload is given a lambda that supplies only its messenger.
        RSAPlugin.registerWith(() -> registrarMessenger);
        BinaryMessenger messenger = new BinaryMessenger();
        RSAPlugin.registerWith(dart.activity, messenger);
        for (BinaryMessenger each : new BinaryMessenger[] {registrarMessenger, messenger}) {
            Dart.Reply reply = new Dart.Reply();
            // dartInvoke plays the Dart side sending a call over that messenger and captures the
            // answer in `reply`.
            each.dartInvoke("rsa", "encrypt", args(publicKey, "a"), reply);
            assertEquals("a", decrypt(keys, reply.value));
            reply = new Dart.Reply();
            each.dartInvoke("rsa", "sign", null, reply);
            assertTrue(reply.notImplemented);
        }
    }

    @Test
    public void aMalformedKeyGetsAnErrorReply() {
        Dart.Reply reply = new Dart().call("rsa", "encrypt", args("not a key", "content"));
        // Bad input is answered with an error reply instead of an exception escaping the handler.
        assertEquals("encrypt_failed", reply.errorCode);
    }
}

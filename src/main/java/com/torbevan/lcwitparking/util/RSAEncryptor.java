package com.torbevan.lcwitparking.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * Encrypts text with an RSA public key (RSA/ECB/PKCS1Padding). The key must be loaded first.
 */
public class RSAEncryptor {
    private PublicKey publicKey;

    /**
     * Loads an X.509 (SubjectPublicKeyInfo) RSA public key given as Base64 text.
     */
    public void loadPublicKey(String publicKeyStr) throws Exception {
        byte[] encoded = Base64.decode(publicKeyStr, Base64.DEFAULT);
        publicKey = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    /**
     * Returns the Base64 text, without line breaks, of the encrypted UTF-8 bytes of the content.
     */
    public String encryptWithBase64(String content) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}

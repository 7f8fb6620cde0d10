package com.dramenix.org.utl;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts the config API's payload: AES/CBC/PKCS5 with a key derived as SHA-256 of key followed
 * by randomKey, and the 16-character IV text of the token.
 */
public class CryptoManager {

    private final String key;
    private final int randomKey;
    private final String iv;

    public CryptoManager(String key, int randomKey, String iv) {
        this.key = key;
        this.randomKey = randomKey;
        this.iv = iv;
    }

    /**
     * Returns the plain text of the Base64 cipher text, or null when it does not decrypt.
     */
    public String decrypt(String text) {
        try {
            byte[] secret = MessageDigest.getInstance("SHA-256").digest((key + randomKey).getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secret, "AES"), new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            return new String(cipher.doFinal(Base64.decode(text, Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}

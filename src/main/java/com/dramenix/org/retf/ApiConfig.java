/*
 * Turns values from the JNI library "keys" into strings. In get, each Setting picks one native
 * getter, and its Base64 result is decoded as UTF-8. The static initializer loads the library, so
 * the first use of this class fails with UnsatisfiedLinkError if it cannot be loaded. decrypt
 * builds a CryptoManager from the key, randomKey and a token-derived IV, then decrypts another
 * token-derived string with it.
 */
package com.dramenix.org.retf;

import android.util.Base64;

import com.dramenix.org.utl.CryptoManager;

public class ApiConfig {

    /**
     * base and privacy read the same native value. privacy then rewrites its path in get.
     */
    public enum Setting {
        base, first,privacy, second, ip, question, answer, config, flag, key, randomKey
    }

    public static String get(Setting setting) {

        byte[] decodedData = null;
        String decodedString = null;
        switch (setting) {

            case base:
                decodedData = Base64.decode(nativeBaseUrl(), Base64.DEFAULT);
                break;
            case first:
                decodedData = Base64.decode(nativeHome(), Base64.DEFAULT);
                break;
            case second:
                decodedData = Base64.decode(nativeHome2(), Base64.DEFAULT);
                break;
            case ip:
                decodedData = Base64.decode(nativeIP(), Base64.DEFAULT);
                break;
            case question:
                decodedData = Base64.decode(nativeQuestion(), Base64.DEFAULT);
                break;
            case answer:
                decodedData = Base64.decode(nativeAnswer(), Base64.DEFAULT);
                break;
            case config:
                decodedData = Base64.decode(nativeConfig(), Base64.DEFAULT);
                break;
            case key:
                decodedData = Base64.decode(nativeKey(), Base64.DEFAULT);
                break;
            case randomKey:
                decodedData = Base64.decode(nativeGenerateRandomKey(), Base64.DEFAULT);
                break;
            case flag:
                decodedData = Base64.decode(nativeFlag(), Base64.DEFAULT);
                break;
            case privacy:
                decodedData = Base64.decode(nativeBaseUrl(), Base64.DEFAULT);
                break;

        }
        // Only the string conversion is guarded. If it fails, the error is printed and null is
        // returned instead of throwing.
        try {
            decodedString = new String(decodedData, "UTF-8");
            if (setting==Setting.privacy){
                // Replaces every occurrence of api/v1, so a value ending in /api/v1/ becomes one
                // ending in /privacy/.
                decodedString=decodedString.replace("api/v1","privacy");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return decodedString;
    }

    public static String decrypt(String token) {


        // The token's native IV output is Base64-decoded and trimmed before use as the cipher IV.
        byte[] data = Base64.decode(nativeGenerateIV(token), Base64.DEFAULT);
        String iv = "";
        try {
            iv = new String(data, "UTF-8").trim();
        } catch (Exception e) {

        }
        // The raw, undecoded IV string is what nativeGenerateKey receives.
        String ivLast = nativeGenerateIV(token);
        // randomKey must decode to a decimal integer, or parseInt throws NumberFormatException.
        CryptoManager cryptoManager = new CryptoManager(ApiConfig.get(ApiConfig.Setting.key), Integer.parseInt(ApiConfig.get(ApiConfig.Setting.randomKey)), iv);


        return cryptoManager.decrypt(nativeGenerateKey(token, ivLast, ""));
    }

    public static native String nativeBaseUrl();

    public static native String nativeHome();

    public static native String nativeHome2();

    public static native String nativeFlag();

    public static native String nativeIP();

    public static native String nativeQuestion();

    public static native String nativeAnswer();

    public static native String nativeConfig();

    public static native String nativeKey();

    public static native String nativeGenerateRandomKey();

    public static native String nativeGenerateIV(String token);

    public static native String nativeGenerateKey(String token, String iv, String privateKey);

    static {

        System.loadLibrary("keys");
    }
}

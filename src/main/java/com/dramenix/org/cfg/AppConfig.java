/*
 * Global static state plus helpers shared across the app. It holds interstitial and native ad
 * objects with their shown/loaded flags, ad unit ids, the parsed AppModel and the ApiService. The
 * preference getters and setters all open the same private SharedPreferences file named by
 * AppKeys.masterKey through AppClass.context, so AppClass.onCreate must have run first. getData
 * and loadFromCache rebuild appModel from the encrypted appCache preference, then call makeRandom.
 * makeRandom shuffles the server lists and records the first country both in preferences and in
 * the code and country fields.
 */
package com.dramenix.org.cfg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.dramenix.org.mdl.AppData;
import com.dramenix.org.mdl.AppModel;
import com.dramenix.org.mdl.ConfigAppItems;
import com.dramenix.org.mdl.ConfigSplashItems;
import com.dramenix.org.retf.ApiConfig;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.gson.GsonBuilder;
import com.dorralor.NGConst;
import com.scottyab.rootbeer.RootBeer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import q2.ApiService;

public class AppConfig {
    public static InterstitialAd interstitialAd;

    public static InterstitialAd afterConnectAd;

    public static InterstitialAd beforeConnect;

    public static InterstitialAd afterDisconnect;
    public static NativeAd nativeAd;

    public static boolean isNavigatedToConnected = false;
    public static boolean isDisconnect = false;
    public static boolean isSplashShown = false;
    public static boolean isBeforeConnectShown = false;
    public static boolean isAfterConnectShown = false;
    public static boolean isAfterDisconnectShown = false;


    public static boolean isBeforeConnectLoaded = false;
    public static boolean isAfterConnectLoaded = false;
    public static boolean isAfterDisconnectLoaded = false;
    public static boolean isNativeLoaded = false;
    public static boolean isSplashLoaded = false;
    public static boolean isClicked = false;
    public static boolean isBackToMain = false;
    public static boolean isShowConnected = false;
    public static boolean hasAction = false;


    public static boolean isFromIP = false;
    public static int versionCode = 1;

    public static String firebaseTopicBase = "sokh";

    public static Activity activity;


    /**
     * Set by makeRandom from the first shuffled config, together with code, and mirrored in the
     * country preference.
     */
    public static  String country = "";
    /**
     * Lowercased, trimmed country code of that same config, mirrored in the flag preference.
     */
    public static String code = "";


    public static String fullSplash = "ca-app-pub-0000000000000000/0000000001";
    public static String fullBeforeConnect = "ca-app-pub-0000000000000000/0000000002";
    public static String fullAfterConnect = "ca-app-pub-0000000000000000/0000000003";
    public static String fullAfterDisconnect = "ca-app-pub-0000000000000000/0000000004";
    public static String nativeId = "ca-app-pub-0000000000000000/0000000005";


    /**
     * getData, canShow and makeRandom dereference this without a null check; it is assigned in
     * getData and loadFromCache.
     */
    public static AppModel appModel;
    /**
     * Assigned in AppClass.onCreate with the same instance as Holder.value.
     */
    public static ApiService apiInterface;

    public static String currentApi = "vpnstatus";


    /**
     * Loads a new Typeface from the asset on every call; nothing is cached.
     */
    public static Typeface getFontRegular(Context context) {
        return Typeface.createFromAsset(context.getAssets(), AppClass.font_path);
    }

    /**
     * Every preference helper opens the file named AppKeys.masterKey in private mode; a getter
     * throws ClassCastException if the key was stored with another type.
     */
    public static String getString(@NonNull String key, @NonNull String defaultValue) {
        SharedPreferences prefs = AppClass.context.getSharedPreferences(AppKeys.masterKey, Context.MODE_PRIVATE);
        return prefs.getString(key, defaultValue);
    }

    public static void putString(@NonNull String key, @NonNull String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so no
        // result or error comes back.
        SharedPreferences.Editor editor = AppClass.context.getSharedPreferences(AppKeys.masterKey, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static int getInt(@NonNull String key, int defaultValue) {
        SharedPreferences prefs = AppClass.context.getSharedPreferences(AppKeys.masterKey, Context.MODE_PRIVATE);
        return prefs.getInt(key, defaultValue);
    }

    public static void putInt(@NonNull String key, int value) {
        SharedPreferences.Editor editor = AppClass.context.getSharedPreferences(AppKeys.masterKey, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static boolean getBoolean(@NonNull String key, boolean defaultValue) {
        SharedPreferences prefs = AppClass.context.getSharedPreferences(AppKeys.masterKey, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defaultValue);
    }

    public static void putBoolean(@NonNull String key, boolean value) {
        SharedPreferences.Editor editor = AppClass.context.getSharedPreferences(AppKeys.masterKey, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * True when the saved language is "fa", or when the device locale contains "fa" whatever is
     * saved; for example, saved "en" on a "fa_IR" device still gives true.
     */
    public static boolean isRtl() {
        if (getString(AppKeys.lang,"en").equals("fa"))
            return true;
        else if (Locale.getDefault().toString().contains("fa"))
            return true;

        return false;
    }

    public static boolean isLangChanged() {
        // Only the stored string "1" counts; a missing key reads as "0" and gives false.
        return getString(AppKeys.isLangChangedNow,"0").equals("1");
    }

    /**
     * Returns true when any single RootBeer check reports. The checks include the test-keys build
     * tag and the su, magisk and busybox binaries. The result is false only when every check
     * fails.
     */
    public static boolean isRooted(Context context) {
        RootBeer rootBeer = new RootBeer(context);
        // Extra packages on top of RootBeer's own lists; the library keeps its known root apps to
        // itself, so this list stays empty.
        List<String> knownRootAppsPackages = new ArrayList<String>();
        String[] extraPackages = knownRootAppsPackages.toArray(new String[0]);

        // The ORs short-circuit, so the first positive check stops evaluation; the second pass
        // re-runs the same checks with busybox added.
        if (rootBeer.detectRootManagementApps() || rootBeer.detectPotentiallyDangerousApps(extraPackages) || rootBeer.checkForBinary("su") || rootBeer.checkForDangerousProps() || rootBeer.checkForRWPaths() || (Build.TAGS != null && Build.TAGS.contains("test-keys")) || rootBeer.checkSuExists() || rootBeer.checkForRootNative() || rootBeer.checkForBinary("magisk")) {
            return true;
        } else {
            if (rootBeer.detectRootManagementApps() || rootBeer.detectPotentiallyDangerousApps(extraPackages) || rootBeer.checkForBinary("su") || rootBeer.checkForBinary("busybox") || rootBeer.checkForDangerousProps() || rootBeer.checkForRWPaths() || (Build.TAGS != null && Build.TAGS.contains("test-keys")) || rootBeer.checkSuExists() || rootBeer.checkForRootNative() || rootBeer.checkForBinary("magisk")) {
                return true;
            } else {
                if (rootBeer.detectRootManagementApps()) {
                    return true;
                }
            }
        }

        return false;
    }
    /**
     * True only when the app was left less than 60000 ms ago: left at t and back at t+45000 gives
     * true, back at t+90000 gives false. A stored "0" or no stored value means never left, so the
     * result is false. A non-numeric stored value throws NumberFormatException.
     */
    public static boolean isFastBack() {
        if (AppConfig.getString(AppKeys.leftTimestamp, "0").equals("0"))
            return false;

        long now = System.currentTimeMillis();
        long timeSpan = now - Long.parseLong(AppConfig.getString(AppKeys.leftTimestamp, String.valueOf(now)));

        return timeSpan < (60 * 1000);
    }

    public static void leftApp() {
        // Stores the current time in milliseconds as a string, the form isFastBack parses.
        AppConfig.putString(AppKeys.leftTimestamp, String.valueOf(System.currentTimeMillis()));
    }

    public static void showToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
        toast.show();
    }

    public static void showLog(String stringToShow) {
    }

    /**
     * Sends a broadcast with action NGConst.BROADCAST_ACTION_SERVICE and BC_ACTION set to
     * MSG_STATE_STOP; stopV2Cycle differs only in sending MSG_STATE_STOP_CYCLE.
     */
    public static void stopV2(Context context) {
        Intent intent = new Intent(NGConst.BROADCAST_ACTION_SERVICE);
        intent.putExtra(NGConst.BC_ACTION, NGConst.MSG_STATE_STOP);
        context.sendBroadcast(intent);
    }
    public static void stopV2Cycle(Context context) {
        Intent intent = new Intent(NGConst.BROADCAST_ACTION_SERVICE);
        intent.putExtra(NGConst.BC_ACTION, NGConst.MSG_STATE_STOP_CYCLE);
        context.sendBroadcast(intent);
    }

    /**
     * Needs appModel and its data loaded, else it throws NullPointerException.
     */
    public static boolean canShow() {
        return (appModel.getData().isAdmob());
    }


    /**
     * With no active network, getActiveNetworkInfo is null and the method returns false instead of
     * throwing.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        return connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }

    /**
     * Maps a country code to a drawable of the same name: " DE " becomes "de" and yields that
     * drawable's id. getIdentifier gives 0 when no such drawable exists, and a null code lands in
     * the catch, which also returns 0.
     */
    public static int getFlagByCode(String code) {
        try {
            String uri = code.toLowerCase().trim();
            int resourceId = AppClass.context.getResources().getIdentifier(uri, "drawable", AppClass.context.getPackageName());

            return resourceId;
        } catch (Exception e) {
            return 0;
        }
    }


    /**
     * appModel itself must be non-null. When it has no data, the model is rebuilt from the cache.
     * A missing cache reads as "[]", which is not a JSON object, so the parse throws and null is
     * returned.
     */
    public static AppData getData() {
        if (appModel.getData() != null) {
            return appModel.getData();
        } else {
            try {
                // The cache is a JSON object whose "data" string goes through ApiConfig.decrypt,
                // and the decrypted text must itself be a JSON object.
                String response = getString(AppKeys.appCache, "[]");
                String response2 = ApiConfig.decrypt(new JSONObject(response).getString("data"));

                // Wraps the decrypted data as {"status":200,"data":...,"message":""} so Gson can
                // read it as a whole AppModel.
                JSONObject jResponseV2 = new JSONObject();
                jResponseV2.put("status", 200);
                JSONObject data = new JSONObject(response2);
                jResponseV2.put("data", data);
                jResponseV2.put("message", "");
                appModel = new GsonBuilder().create().fromJson(jResponseV2.toString(), AppModel.class);
                // The rebuilt model gets a fresh shuffle and first-country pick before its data is
                // returned.
                makeRandom();

                return appModel.getData();
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Same rebuild as getData. A failure while reading or parsing, including an empty cache, is
     * only logged and leaves appModel unchanged.
     */
    public static void loadFromCache() {
        try {
            String response = getString(AppKeys.appCache, "");
            String response2 = ApiConfig.decrypt(new JSONObject(response).getString("data"));

            JSONObject jResponseV2 = new JSONObject();
            jResponseV2.put("status", 200);
            JSONObject data = new JSONObject(response2);
            jResponseV2.put("data", data);
            jResponseV2.put("message", "");

            appModel = new GsonBuilder().create().fromJson(jResponseV2.toString(), AppModel.class);
            makeRandom();
        } catch (Exception e) {
            Log.e("app-state", "loadFromCache: " + e.getMessage());
        }
    }
    /**
     * Needs appModel.getData() to be non-null. Each call reorders the lists, so the chosen first
     * country can change from call to call.
     */
    public static void makeRandom() {
        List<ConfigAppItems> config = new ArrayList<>();
        // An empty list has no first country, so it is left as it is.
        if (appModel.getData().getConfigsApp() != null && appModel.getData().getConfigsApp().size() > 0) {
            config = appModel.getData().getConfigsApp();
            // Shuffles the list returned by getData in place, then stores it back.
            Collections.shuffle(config);

            appModel.getData().setConfigsApp(config);
            // A country code of " DE " is stored as "de"; both code and name go to preferences and
            // to the static fields.
            String code = config.get(0).getCountryCode().trim().toLowerCase();
            String country = config.get(0).getCountryName();


            AppConfig.putString(AppKeys.flag, code);
            AppConfig.putString(AppKeys.country, country);

            AppConfig.code = code;
            AppConfig.country = country;

            Log.e("random-state", "makeRandom: " + country + " " + code);

        }

        // Splash configs are shuffled the same way, but nothing about them is stored.
        if (appModel.getData().getConfigsSplash() != null && appModel.getData().getConfigsSplash().size() > 0) {
            List<ConfigSplashItems> configSplash = appModel.getData().getConfigsSplash();

            Collections.shuffle(configSplash);
            appModel.getData().setConfigsSplash(configSplash);
        }
    }

    // Comparator that orders two items by a random value
    public static class RandomComparator implements Comparator<ConfigAppItems> {
        @Override
        public int compare(ConfigAppItems o1, ConfigAppItems o2) {
            // Generate a random value between 0.0 and 1.0
            double r = Math.random();
            // If the random value is less than 0.5, return -1; otherwise, return 1
            return r < 0.5 ? -1 : 1;
        }
    }

    /**
     * Same coin-flip ordering as RandomComparator, applied to splash items.
     */
    public static class RandomComparatorSplash implements Comparator<ConfigSplashItems> {
        @Override
        public int compare(ConfigSplashItems o1, ConfigSplashItems o2) {
            // Generate a random value between 0.0 and 1.0
            double r = Math.random();
            // If the random value is less than 0.5, return -1; otherwise, return 1
            return r < 0.5 ? -1 : 1;
        }
    }

}

/*
 * Preference key names used with AppConfig's getters and setters. masterKey is not a key but the
 * preference file name; AppClass.onCreate replaces its default with the package name using
 * underscores. The fields are not final, so any code can reassign them. Changing a string value
 * leaves earlier stored data unreachable under the new key.
 */
package com.dramenix.org.cfg;

public class AppKeys {

    public static String masterKey = "MyAppPrefs";

    public static String vpnStatus = "vpnStatus";
    public static String proto = "proto";
    public static String splashProto = "splashProto";
    public static String admobId = "admobId";
    public static String config = "config";
    public static String configV2 = "configV2";
    public static String configV2Splash = "configV2Splash";
    public static String isFirst = "isFirst";
    /**
     * Written by makeRandom with the lowercased country code; country below gets the matching
     * name.
     */
    public static String flag = "flag";
    public static String country = "country";
    public static String privateFlag = "privateFlag";
    public static String isLangChanged = "isLangChanged";
    /**
     * AppConfig.isLangChanged reads this key, not isLangChanged above.
     */
    public static String isLangChangedNow = "isLangChangedNow";
    public static String privateIp = "privateIp";
    public static String lang = "lang";
    public static String taskStatus = "taskStatus";
    /**
     * Holds the millisecond timestamp written by leftApp and read by isFastBack.
     */
    public static String leftTimestamp = "leftTimestamp";
    public static String fullBeforeConnect = "fullBeforeConnect";
    public static String fullAfterConnect = "fullAfterConnect";
    public static String fullAfterDisconnect = "fullAfterDisconnect";
    public static String nativeState = "nativeState";
    public static String nativeId = "nativeId";
    public static String fullSplash = "fullSplash";
    public static String rateCount = "rateCount";
    public static String rateStatus = "rateStatus";
    public static String isGoogleRated = "isGoogleRated";
    /**
     * The stored string starts with a capital V, unlike the field name.
     */
    public static String vpnPermission = "VpnPermission";
    public static String timeStamp = "timeStamp";
    public static String isFirstOpen = "isFirstOpen";
    public static String wholeState = "wholeState";
    public static String v2Status = "v2Status";
    /**
     * Holds a JSON object whose "data" string getData and loadFromCache decrypt.
     */
    public static String appCache = "appCache";
    public static String prefsConnectedConfig = "prefsConnectedConfig";
    public static String connectedIp = "connectedIp";
    /**
     * The stored string is "prefsConnectedCountry", without the Name suffix.
     */
    public static String prefsConnectedCountryName = "prefsConnectedCountry";
    public static String prefsConnectedCountryCode = "prefsConnectedCountryCode";
    public static String prefsConnectedCountryIp = "prefsConnectedCountryIp";
    public static String prefsShowCountryFlag = "prefsShowCountryFlag";
    public static String prefsShowCountryCode = "prefsShowCountryCode";
    public static String prefsShowCity = "prefsShowCity";
}

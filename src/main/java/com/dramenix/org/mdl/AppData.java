/*
 * Carries the data section of the server reply: ad settings, two lists of config items, and flags
 * for ads, splash and update. Gson fills it from capitalized JSON keys.
 */
package com.dramenix.org.mdl;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppData {

    /**
     * Gson matches "Admob" case-sensitively, so a lowercase key would leave this false.
     */
    @SerializedName("Admob")
    private boolean admob;

    @SerializedName("Ads")
    private Ads ads;

    /**
     * Null, not an empty list, when the key is absent, so callers must check before iterating.
     */
    @SerializedName("Configs_app")
    private List<ConfigAppItems> configsApp;

    @SerializedName("Configs_splash")
    private List<ConfigSplashItems> configsSplash;

    @SerializedName("Splash")
    private boolean splash;

    /**
     * An int, so an absent key reads as 0. This class gives the values no meaning of its own.
     */
    @SerializedName("Update")
    private int update;

    public Ads getAds() {
        return ads;
    }

    public List<ConfigAppItems> getConfigsApp() {
        return configsApp;
    }

    public List<ConfigSplashItems> getConfigsSplash() {
        return configsSplash;
    }

    public int getUpdate() {
        return update;
    }

    public boolean isAdmob() {
        return admob;
    }

    public boolean isSplash() {
        return splash;
    }

    public void setAdmob(boolean admob) {
        this.admob = admob;
    }

    public void setAds(Ads ads) {
        this.ads = ads;
    }

    public void setConfigsApp(List<ConfigAppItems> configsApp) {
        this.configsApp = configsApp;
    }

    public void setConfigsSplash(List<ConfigSplashItems> configsSplash) {
        this.configsSplash = configsSplash;
    }

    public void setSplash(boolean splash) {
        this.splash = splash;
    }

    public void setUpdate(int update) {
        this.update = update;
    }
}

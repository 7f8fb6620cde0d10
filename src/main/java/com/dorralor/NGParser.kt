/*
 * Keeps the config to run and the core's string flags and texts in NGConfig's preferences.
 * initConfig stores an NGModel as Gson JSON under current_config, which NGUtil.getV2rayConfig
 * reads back. The getters and setters below are plain key pairs. States default to "0" and texts
 * to "", and a getter given a null context returns that default.
 */
package com.dorralor

import android.content.Context
import com.google.gson.Gson
import org.json.JSONObject

/**
 * Keeps the configuration to run and the core's state and notification texts in preferences.
 */
object NGParser {

    /**
     * Stores the v2ray JSON with its first outbound's server as the current config, and whether
     * the core shows notifications ("1") or not.
     */
    @JvmStatic
    fun initConfig(context: Context, config: String, notificationStatus: String) {
        // serverOf never throws, so a malformed config is still stored, with an empty server.
        val model = NGModel(config, serverOf(config))
        NGConfig.setPrefs(context, "current_config", Gson().toJson(model))
        NGConfig.setPrefs(context, "notificationStatus", notificationStatus)
    }

    /** "address:port" of the first outbound's first server (vnext or servers), "" if none. */
    private fun serverOf(config: String): String {
        // Any missing key, empty array or invalid JSON lands in the catch and gives "".
        return try {
            val settings = JSONObject(config).getJSONArray("outbounds").getJSONObject(0).getJSONObject("settings")
            // optJSONArray yields null when vnext is absent, which falls back to servers. For
            // settings {"servers":[{"address":"h","port":443}]} the result is "h:443".
            val servers = settings.optJSONArray("vnext") ?: settings.getJSONArray("servers")
            val server = servers.getJSONObject(0)
            server.getString("address") + ":" + server.getInt("port")
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * "0" when unset, so a fresh install reads as the splash state being off.
     */
    @JvmStatic
    fun getSplashState(context: Context?) = NGConfig.getPrefs(context, "splashState", "0")

    @JvmStatic
    fun setSplashState(context: Context, state: String) = NGConfig.setPrefs(context, "splashState", state)

    @JvmStatic
    fun getIntervalPingState(context: Context?) = NGConfig.getPrefs(context, "intervalPingState", "0")

    @JvmStatic
    fun setIntervalPingState(context: Context, state: String) = NGConfig.setPrefs(context, "intervalPingState", state)

    @JvmStatic
    fun setConfigCountry(context: Context, country: String) = NGConfig.setPrefs(context, "configCountry", country)

    /**
     * The description texts default to "", so the screens and notifications show empty text until
     * the setters run.
     */
    @JvmStatic
    fun getConnectingDesc(context: Context?) = NGConfig.getPrefs(context, "connectingDesc", "")

    @JvmStatic
    fun setConnectingDesc(context: Context, text: String) = NGConfig.setPrefs(context, "connectingDesc", text)

    @JvmStatic
    fun getConnectedDesc(context: Context?) = NGConfig.getPrefs(context, "connectedDesc", "")

    @JvmStatic
    fun setConnectedDesc(context: Context, text: String) = NGConfig.setPrefs(context, "connectedDesc", text)

    @JvmStatic
    fun getConnectedToDesc(context: Context?) = NGConfig.getPrefs(context, "connectedToDesc", "")

    @JvmStatic
    fun setConnectedToDesc(context: Context, text: String) = NGConfig.setPrefs(context, "connectedToDesc", text)

    @JvmStatic
    fun getDisconnectedDesc(context: Context?) = NGConfig.getPrefs(context, "disconnectedDesc", "")

    @JvmStatic
    fun setDisconnectedDesc(context: Context, text: String) = NGConfig.setPrefs(context, "disconnectedDesc", text)
}

/*
 * Describes one entry of the Configs_app list: country code, name and IP, a raw config text, a
 * type string and the is_openvpn flag. Gson sets the fields by their SerializedName keys, and the
 * accessors add no checks or conversions.
 */
package com.dramenix.org.mdl;

import com.google.gson.annotations.SerializedName;

public class ConfigAppItems {

    /**
     * Kept as an unparsed string. Nothing in this class reads or validates its contents.
     */
    @SerializedName("config_content")
    private String configContent;

    @SerializedName("country_code")
    private String countryCode;

    @SerializedName("country_ip")
    private String countryIp;

    @SerializedName("country_name")
    private String countryName;

    /**
     * Primitive, so a missing key leaves it false.
     */
    @SerializedName("is_openvpn")
    private boolean isOpenvpn;

    @SerializedName("type")
    private String type;

    public String getConfigContent() {
        return configContent;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryIp() {
        return countryIp;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getType() {
        return type;
    }

    /**
     * The getter keeps the doubled "Is" from the field name, so callers must use isIsOpenvpn.
     */
    public boolean isIsOpenvpn() {
        return isOpenvpn;
    }

    public void setConfigContent(String configContent) {
        this.configContent = configContent;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryIp(String countryIp) {
        this.countryIp = countryIp;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setIsOpenvpn(boolean isOpenvpn) {
        this.isOpenvpn = isOpenvpn;
    }

    public void setType(String type) {
        this.type = type;
    }

}

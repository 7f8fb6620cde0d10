package com.dramenix.org.mdl;

/**
 * One server entry of AppData's Configs_app list. ConfigSplashItems has the same fields and keys,
 * but neither class extends the other, so a change here is not mirrored there.
 */
public class ConfigAppItems {

    @z7.b_2("config_content")
    private String configContent;

    @z7.b_2("country_code")
    private String countryCode;

    @z7.b_2("country_ip")
    private String countryIp;

    @z7.b_2("country_name")
    private String countryName;

    /**
     * isOpenvpn is a primitive, so it reads as false when unset. Strings stay null.
     */
    @z7.b_2("is_openvpn")
    private boolean isOpenvpn;

    @z7.b_2("type")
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

/*
 * Holds one advertisement entry as Gson maps it from JSON. Each field is bound to the key named in
 * its SerializedName annotation rather than to the field name. The getters and setters only read
 * and write fields and check nothing, so any key absent from the JSON leaves its String field
 * null.
 */
package com.dramenix.org.mdl;

import com.google.gson.annotations.SerializedName;

public class Ads {

    @SerializedName("action")
    private String action;

    @SerializedName("banner")
    private String banner;

    @SerializedName("button")
    private String button;

    @SerializedName("desc")
    private String desc;

    /**
     * Primitive, so a missing status key reads as false and cannot be told apart from an explicit
     * false.
     */
    @SerializedName("status")
    private boolean status;

    @SerializedName("target")
    private String target;

    @SerializedName("title")
    private String title;

    public String getAction() {
        return action;
    }

    public String getBanner() {
        return banner;
    }

    public String getButton() {
        return button;
    }

    public String getDesc() {
        return desc;
    }

    public String getTarget() {
        return target;
    }

    public String getTitle() {
        return title;
    }

    public boolean isStatus() {
        return status;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

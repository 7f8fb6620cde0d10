/*
 * Top-level reply wrapper that Gson fills with a status code, a message of any JSON shape, and the
 * AppData payload.
 */
package com.dramenix.org.mdl;

import com.google.gson.annotations.SerializedName;

public class AppModel {

    @SerializedName("data")
    private AppData data;

    /**
     * Typed Object, so Gson stores whatever JSON appears here as a string, number, map or list.
     */
    @SerializedName("message")
    private Object message;

    @SerializedName("status")
    private int status;

    public AppData getData() {
        return data;
    }

    public Object getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public void setData(AppData data) {
        this.data = data;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}

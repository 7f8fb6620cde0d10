package com.dramenix.org.mdl;

/**
 * Outer response wrapper. message is typed Object, so check its runtime type before use.
 */
public class AppModel {

    @z7.b_2("data")
    private AppData data;

    @z7.b_2("message")
    private Object message;

    @z7.b_2("status")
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

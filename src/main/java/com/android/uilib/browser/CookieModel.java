package com.android.uilib.browser;

import java.io.Serializable;

/** What a page hands to the web view's cookie call: its JSON text in data. */
public class CookieModel implements Serializable {

    public String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}

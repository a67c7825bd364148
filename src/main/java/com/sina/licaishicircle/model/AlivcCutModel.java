/*
 * Wraps a single status string that callers read and write only under the live_status accessor
 * names.
 */
package com.sina.licaishicircle.model;

import java.io.Serializable;

public class AlivcCutModel implements Serializable {

    private String status;

    public void setLive_status(String live_status) {
        this.status = live_status;
    }

    public String getLive_status() {
        return status;
    }
}

/*
 * Carries one int flag read and written through getSigned and setSigned; an instance never set
 * reads 0, the not-signed value.
 */
package com.sina.licaishi_discover.model;

import java.io.Serializable;

/**
 * 用户是否签过直播间到
 */

public class UserSignStatusModel implements Serializable {

    public int getSigned() {
        return signed;
    }

    public void setSigned(int signed) {
        this.signed = signed;
    }

    private int signed;//0没有签过 1已经签过
}

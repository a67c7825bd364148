/*
 * Event object carrying a numeric code and a message, both set by the constructor.
 */
package com.sina.licaishilibrary;

public class DisableUserEvent {
    public int code=0;
    public String msg;
    public DisableUserEvent(int code,String msg){
        this.code = code;
        this.msg = msg;
    }
}

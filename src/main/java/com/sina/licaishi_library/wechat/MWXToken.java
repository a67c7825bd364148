/*
 * Serializable holder of five public string fields, with no behaviour of its own.
 */
package com.sina.licaishi_library.wechat;

import java.io.Serializable;

public class MWXToken implements Serializable
{
    public String code;
    public String wx_actoken;
    public String image;
    public String msg;
    public String name;
}

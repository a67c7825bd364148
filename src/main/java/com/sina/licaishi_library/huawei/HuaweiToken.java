/*
 * Serializable record of a login token response with public fields.
 */
package com.sina.licaishi_library.huawei;

import java.io.Serializable;

public class HuaweiToken implements Serializable {

    public String access_token;

    public String openid;

    public String name;

    public String image;

    public int has_bound;

    public String hw_actoken;
}

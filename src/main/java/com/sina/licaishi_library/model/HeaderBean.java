/*
 * Describes one header entry; is_login starts true unless assigned, is_follow is a string and
 * is_live an int.
 */
package com.sina.licaishi_library.model;

import java.io.Serializable;

public class HeaderBean implements Serializable {
    public String image;
    public String name;
    public String is_follow;
    public String summary;
    public String p_uid;
    public int is_live;
    public boolean is_login = true;
}

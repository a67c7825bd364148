package com.sina.licaishi_library.model;

import java.io.Serializable;

/**
 * A hot topic (#title#) with its picture in ext.
 */
public class HotTopicModel implements Serializable {

    public String id;
    public String title;
    public Ext ext;

    public static class Ext implements Serializable {
        public String pic_s;
    }
}

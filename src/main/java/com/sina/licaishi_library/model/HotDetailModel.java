package com.sina.licaishi_library.model;

import java.io.Serializable;

/**
 * A hot topic as a feed item.
 */
public class HotDetailModel implements Serializable {

    public String id;
    public String title;
    public String image;
}

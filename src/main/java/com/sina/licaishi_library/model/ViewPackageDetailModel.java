package com.sina.licaishi_library.model;

import java.io.Serializable;

/**
 * A viewpoint package (观点包) as a feed item.
 */
public class ViewPackageDetailModel implements Serializable {

    public int id;
    public String title;
    public String image;
    public String summary;
}

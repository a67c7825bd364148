package com.sina.lcs.lcs_integral_store.model;

import java.io.Serializable;

/**
 * A gift of the coin mall: what it is, its picture and its price in coins.
 */
public class GiftModel implements Serializable {

    public String id;
    public String gift_title;
    public String gift_img;
    /** Price in coins. */
    public String fortune;
    /** "1" when the gift is for plus members. */
    public String is_plus;
    public String gift_type;
    public String course_type;
    public String experience_id;
    public String relation_id;
    public String gift_brief;
    public String gift_spec;
    /** For a coupon gift: the coupon's title and until when it can be used. */
    public String coupon_title;
    public String validity_date;
}

/*
 * Holds one gift card of the gift pack list as plain text fields with getters and setters. It is
 * Serializable, so a card can be written and read back through Java serialization. Nothing here
 * checks or converts a value.
 */
package sina.com.cn.courseplugin.channnel.model;

import java.io.Serializable;

/**
 * A gift card of the course channel (the gift pack list): which gift, its title, picture, brief, spec, coin value (fortune), coupon title and validity.
 */
public class NChannelCard implements Serializable {

    /**
     * gift_id and gift_type are kept as text; no value of gift_type is interpreted in this class.
     */
    private String gift_id;
    private String gift_type;
    private String title;
    /**
     * The coin value is text, not a number, so any arithmetic on it needs parsing and a plan for
     * empty or non-numeric values.
     */
    private String fortune;
    private String gift_img;
    private String gift_brief;
    private String gift_spec;
    private String coupon_title;
    /**
     * The validity is text as received; no date format is checked or parsed.
     */
    private String validity_date;

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getGift_type() {
        return gift_type;
    }

    public void setGift_type(String gift_type) {
        this.gift_type = gift_type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFortune() {
        return fortune;
    }

    public void setFortune(String fortune) {
        this.fortune = fortune;
    }

    public String getGift_img() {
        return gift_img;
    }

    public void setGift_img(String gift_img) {
        this.gift_img = gift_img;
    }

    public String getGift_brief() {
        return gift_brief;
    }

    public void setGift_brief(String gift_brief) {
        this.gift_brief = gift_brief;
    }

    public String getGift_spec() {
        return gift_spec;
    }

    public void setGift_spec(String gift_spec) {
        this.gift_spec = gift_spec;
    }

    public String getCoupon_title() {
        return coupon_title;
    }

    public void setCoupon_title(String coupon_title) {
        this.coupon_title = coupon_title;
    }

    public String getValidity_date() {
        return validity_date;
    }

    public void setValidity_date(String validity_date) {
        this.validity_date = validity_date;
    }
}

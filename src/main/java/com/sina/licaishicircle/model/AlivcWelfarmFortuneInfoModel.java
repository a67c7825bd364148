/*
 * Describes one priced item with an id, a name, a surface image and summary, a sale count, two
 * relation flags, an end time, a renewal marker and price strings. It is a plain bean with one
 * getter and setter per field, and it does no validation or derivation.
 */
package com.sina.licaishicircle.model;

import java.io.Serializable;

public class AlivcWelfarmFortuneInfoModel implements Serializable {

    private String id;
    private String name;
    private String surface_image;
    private String surface_summary;
    /**
     * An int, so it reads 0 until set rather than null.
     */
    private int show_sale_num;
    /**
     * These boolean fields get accessors named isIs_relation_cource and isIs_relation_dynamic,
     * with a doubled "is". Keep those names if anything looks them up by name.
     */
    private boolean is_relation_cource;
    private boolean is_relation_dynamic;
    /**
     * Kept as an unparsed string; nothing here checks its format or compares it to the current
     * time.
     */
    private String end_time;
    /**
     * A String, unlike the two boolean is_ flags above, so tests on it must compare text and allow
     * for null.
     */
    private String is_renew;
    /**
     * Both price and fake_price are strings, so any arithmetic or comparison needs parsing by the
     * caller, which must also handle null or non-numeric text.
     */
    private String price;
    private String fake_price;
    private String month_string;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurface_image() {
        return surface_image;
    }

    public void setSurface_image(String surface_image) {
        this.surface_image = surface_image;
    }

    public String getSurface_summary() {
        return surface_summary;
    }

    public void setSurface_summary(String surface_summary) {
        this.surface_summary = surface_summary;
    }

    public int getShow_sale_num() {
        return show_sale_num;
    }

    public void setShow_sale_num(int show_sale_num) {
        this.show_sale_num = show_sale_num;
    }

    public boolean isIs_relation_cource() {
        return is_relation_cource;
    }

    public void setIs_relation_cource(boolean is_relation_cource) {
        this.is_relation_cource = is_relation_cource;
    }

    public boolean isIs_relation_dynamic() {
        return is_relation_dynamic;
    }

    public void setIs_relation_dynamic(boolean is_relation_dynamic) {
        this.is_relation_dynamic = is_relation_dynamic;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getIs_renew() {
        return is_renew;
    }

    public void setIs_renew(String is_renew) {
        this.is_renew = is_renew;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFake_price() {
        return fake_price;
    }

    public void setFake_price(String fake_price) {
        this.fake_price = fake_price;
    }

    public String getMonth_string() {
        return month_string;
    }

    public void setMonth_string(String month_string) {
        this.month_string = month_string;
    }
}

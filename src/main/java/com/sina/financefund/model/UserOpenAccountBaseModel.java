/*
 * Carries an ID card number, a name, two phone values, three display names and a bind status as a
 * serializable bean of eight String fields, each null until set, with plain accessors and no
 * checks.
 */
package com.sina.financefund.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding or
 * removing any field then makes earlier serialized instances fail to load with
 * InvalidClassException.
 */
public class UserOpenAccountBaseModel implements Serializable {
    private String id_card;
    private String name;
    private String phone;
    private String source_phone;
    private String curr_name;
    private String wb_name;
    private String wx_name;
    /**
     * bind_status is a String rather than a boolean or enum, so callers compare its text.
     */
    private String bind_status;
    public String getId_card() {
        return id_card;
    }
    public void setId_card(String id_card) {
        this.id_card = id_card;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getPhone() {
        return phone;
    }
    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getSource_phone() {
        return source_phone;
    }
    public void setSource_phone(String source_phone) {
        this.source_phone = source_phone;
    }
    public String getCurr_name() {
        return curr_name;
    }
    public void setCurr_name(String curr_name) {
        this.curr_name = curr_name;
    }
    public String getWb_name() {
        return wb_name;
    }
    public void setWb_name(String wb_name) {
        this.wb_name = wb_name;
    }
    public String getWx_name() {
        return wx_name;
    }
    public void setWx_name(String wx_name) {
        this.wx_name = wx_name;
    }
    public String getBind_status() {
        return bind_status;
    }
    public void setBind_status(String bind_status) {
        this.bind_status = bind_status;
    }
    
}

/*
 * Carries three string values behind plain getters and setters, with no checks or conversion, and
 * can travel whole wherever Java serialization is used.
 */
package com.sina.portfolio.model;

import java.io.Serializable;

/**
 * One group of the fund match: its players and whether the user joined.
 */
public class VFundMatchBaseModel implements Serializable {

    /**
     * Pinned so that serialized copies still read back after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String com_id;
    private String num;
    private String status;

    public String getCom_id() {
        return com_id;
    }

    public void setCom_id(String com_id) {
        this.com_id = com_id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}

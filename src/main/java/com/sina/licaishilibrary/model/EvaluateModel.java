package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class EvaluateModel implements Serializable {

    private String data;
    private int code;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}

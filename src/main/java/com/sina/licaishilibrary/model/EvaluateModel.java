/*
 * The top of an evaluation reply: an int code beside the EvaluateDataModel in data. code reads 0
 * and data null until set.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class EvaluateModel implements Serializable {

    private EvaluateDataModel data;
    private int code;

    public EvaluateDataModel getData() {
        return data;
    }

    public void setData(EvaluateDataModel data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}

package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class MUserExtModel implements Serializable {

    private float pln_year_rate;

    public float getPln_year_rate() {
        return pln_year_rate;
    }

    public void setPln_year_rate(float pln_year_rate) {
        this.pln_year_rate = pln_year_rate;
    }
}

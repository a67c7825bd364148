package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class MUserExtModel implements Serializable {

    private float pln_year_rate;
    /** the best return of the planner's plans, as a fraction ("0.1234": 12.34%) */
    private String pln_max_ror;

    public float getPln_year_rate() {
        return pln_year_rate;
    }

    public void setPln_year_rate(float pln_year_rate) {
        this.pln_year_rate = pln_year_rate;
    }

    public String getPln_max_ror() {
        return pln_max_ror;
    }
}

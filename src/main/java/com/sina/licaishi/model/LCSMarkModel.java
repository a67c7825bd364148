package com.sina.licaishi.model;

import java.io.Serializable;

/**
 * A planner's plan record: how many plans ended, their success rate and yearly return (fractions,
 * as text).
 */
public class LCSMarkModel implements Serializable {

    private String pln_num;
    private String pln_success_rate;
    private String pln_year_rate;

    public String getPln_num() {
        return pln_num;
    }

    public String getPln_success_rate() {
        return pln_success_rate;
    }

    public String getPln_year_rate() {
        return pln_year_rate;
    }
}

/*
 * Serializable holder pairing an int id with a name and two count-like strings, view_num and
 * ask_num. Instances are either built empty and filled by setters, or built with only id and name.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class MAbilityIndModel implements Serializable {

    private int ind_id;
    private String name;
    private String view_num;
    private String ask_num;

    /**
     * Leaves ind_id at 0 and every string null; view_num and ask_num stay null under either
     * constructor until they are set.
     */
    public MAbilityIndModel() {
    }

    /** A field of ability (industry) with its id, as the ask-question screens list them. */
    public MAbilityIndModel(int indId, String name) {
        this.ind_id = indId;
        this.name = name;
    }

    public int getInd_id() {
        return ind_id;
    }

    public void setInd_id(int ind_id) {
        this.ind_id = ind_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getView_num() {
        return view_num;
    }

    public void setView_num(String view_num) {
        this.view_num = view_num;
    }

    public String getAsk_num() {
        return ask_num;
    }

    public void setAsk_num(String ask_num) {
        this.ask_num = ask_num;
    }
}

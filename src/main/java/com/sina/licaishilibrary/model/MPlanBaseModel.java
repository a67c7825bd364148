/*
 * Base record for a plan, made of six public fields. Three of them (pln_id, name, image) also have
 * a getter and setter. MPlanerModel extends it, and its copy constructor reads all six.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;

public class MPlanBaseModel implements Serializable {

    /**
     * stop_loss, invest_days and target_ror have no accessors here, so other code reads and writes
     * these public fields directly.
     */
    public float stop_loss;
    public String invest_days;
    public float target_ror;
    public int pln_id;
    public String name;
    public String image;

    public int getPln_id() {
        return pln_id;
    }

    public void setPln_id(int pln_id) {
        this.pln_id = pln_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}

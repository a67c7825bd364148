/*
 * Serializable set of the user's personal details gathered before the risk questionnaire: job,
 * position, postcode, email, address, beneficiary, income_from and asset. All of them are plain
 * strings reached through accessors.
 */
package com.sina.financefund.model;

import java.io.Serializable;

/**
 * The user's details asked before the risk assessment.
 */
public class UserRiskAssessInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String job;
    private String position;
    /**
     * postcode and email are stored as given. No format or length is checked here, so any check
     * must happen before the setters are called.
     */
    private String postcode;
    private String email;
    private String address;
    private String beneficiary;
    /**
     * income_from and asset are free text as well, and nothing limits them to a fixed set of
     * values.
     */
    private String income_from;
    private String asset;

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBeneficiary() {
        return beneficiary;
    }

    public void setBeneficiary(String beneficiary) {
        this.beneficiary = beneficiary;
    }

    public String getIncome_from() {
        return income_from;
    }

    public void setIncome_from(String income_from) {
        this.income_from = income_from;
    }

    public String getAsset() {
        return asset;
    }

    public void setAsset(String asset) {
        this.asset = asset;
    }
}

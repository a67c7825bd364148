/*
 * Holds six FundPersModel results in a serializable bean, one per period from one month to three
 * years plus this year, with each slot null until set.
 */
package com.sina.financefund.model;

import java.io.Serializable;

public class VFundPersModel implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Slots are set independently, so any subset may be null and readers must check each one
     * before use.
     */
    private FundPersModel thisYear;
    private FundPersModel oneMonth;
    private FundPersModel threeMonth;
    private FundPersModel halfYear;
    private FundPersModel oneYear;

    /**
     * Serializing this model also requires FundPersModel to be serializable, or writeObject throws
     * NotSerializableException.
     */
    private FundPersModel threeYear;

    public FundPersModel getThisYear() {
        return thisYear;
    }

    public void setThisYear(FundPersModel thisYear) {
        this.thisYear = thisYear;
    }

    public FundPersModel getOneMonth() {
        return oneMonth;
    }

    public void setOneMonth(FundPersModel oneMonth) {
        this.oneMonth = oneMonth;
    }

    public FundPersModel getThreeMonth() {
        return threeMonth;
    }

    public void setThreeMonth(FundPersModel threeMonth) {
        this.threeMonth = threeMonth;
    }

    public FundPersModel getHalfYear() {
        return halfYear;
    }

    public void setHalfYear(FundPersModel halfYear) {
        this.halfYear = halfYear;
    }

    public FundPersModel getOneYear() {
        return oneYear;
    }

    public void setOneYear(FundPersModel oneYear) {
        this.oneYear = oneYear;
    }

    public FundPersModel getThreeYear() {
        return threeYear;
    }

    public void setThreeYear(FundPersModel threeYear) {
        this.threeYear = threeYear;
    }

}

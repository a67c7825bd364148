package com.sina.licaishilibrary.model.finance;

import java.io.Serializable;

public class FinanceInvestmentModel implements Serializable {

    private String income_rate;
    private String fund_code;
    /** The fund's name, its one-line summary and its kind, as the older fund rows show them. */
    public String fund_name;
    public String summary;
    public String type_name;

    public String getIncome_rate() {
        return income_rate;
    }

    public void setIncome_rate(String income_rate) {
        this.income_rate = income_rate;
    }

    public String getFund_code() {
        return fund_code;
    }

    public void setFund_code(String fund_code) {
        this.fund_code = fund_code;
    }
}

package com.sina.licaishilibrary.model.finance;

import java.io.Serializable;

public class FinanceInvestmentModel implements Serializable {

    private String income_rate;
    private String fund_code;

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

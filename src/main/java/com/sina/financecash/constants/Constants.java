/*
 * Picks which of two fund code and name sets the app treats as its current cash product, switched
 * by one compile-time flag, and extends a shared constants class so callers reach both through one
 * type.
 */
package com.sina.financecash.constants;

/**
 * Description：一些变量
 */
public class Constants extends com.sina.financefund.constants.Constants {

    public static final boolean isDepositCashPlus = true;

    public static final String CASH_NAME = "私房宝";
    public static final String CASH_FUND_CODE = "002325";
    public static final String CASH_FUND_NAME = "南方基金(日添益E)";

    public static final String CASH_PLUS_NAME = "私房宝+";
    public static final String CASH_PLUS_FUND_CODE = "002324";
    public static final String CASH_PLUS_FUND_NAME = "南方基金(日添益A)";

    /**
     * 是否为当前私房宝的基金代码
     */
    public static boolean isDepositCashFundCode(String fundCode) {
        // Compares with the current code as the receiver, so a null fundCode gives false rather
        // than an exception.
        return getDepositCashFundCode().equals(fundCode);
    }

    public static String getDepositCashName() {
        return isDepositCashPlus ? CASH_PLUS_NAME : CASH_NAME;
    }

    public static String getDepositCashFundCode() {
        return isDepositCashPlus ? CASH_PLUS_FUND_CODE : CASH_FUND_CODE;
    }

    public static String getDepositCashFundName() {
        return isDepositCashPlus ? CASH_PLUS_FUND_NAME : CASH_FUND_NAME;
    }
}

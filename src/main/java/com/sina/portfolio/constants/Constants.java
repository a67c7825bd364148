/*
 * Fixed limits on fund counts for calling in, editing and creating portfolios, plus buy-money
 * caps, added to the inherited constants.
 */
package com.sina.portfolio.constants;

public class Constants extends com.sina.financefund.constants.Constants {
    public static final int CALL_IN_MAX_FUND_COUNT = 3;
    public static final int EDIT_PORTFOLIO_MAX_FUND_COUNT = 10;
    public static final int NEW_PORTFOLIO_MAX_FUND_COUNT = 6;

    public static final double PORTFOLIO_MAX_BUY_MONEY_EXPERT = 10000;

    public static final double PORTFOLIO_MAX_BUY_MONEY_PUBLIC = 5000;
}

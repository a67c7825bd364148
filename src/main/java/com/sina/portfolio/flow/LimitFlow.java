/*
 * Declares fund-limit message codes and a listener that receives a user risk level and a map of
 * FundLimitModel entries keyed by string.
 */
package com.sina.portfolio.flow;

import android.app.Activity;

import com.sina.financefund.model.FundLimitModel;

import java.util.HashMap;

public class LimitFlow extends BaseFlow {

    private final int GET_FUND_LIMIT_DATA_SUCC = 0x2001;
    private final int GET_FUND_LIMIT_DATA_FAIL = 0x2002;

    public LimitFlow(Activity activity) {
        super(activity);
    }

    public interface LimitListener {
        void onFinish(String userRiskLevel, HashMap<String, FundLimitModel> list);
    }
}

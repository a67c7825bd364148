/*
 * Serializable pair of fund lists, out and in, for an adjustment upload; both start null.
 */
package com.sina.portfolio.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description:组合调仓上送model
 */
public class AdjustInfoModel implements Serializable{
    public ArrayList<AdjustInfoFundModel> fund_out;
    public ArrayList<AdjustInfoFundModel> fund_in;
}

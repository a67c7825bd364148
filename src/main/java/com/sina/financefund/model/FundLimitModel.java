/*
 * Exposes its String fields and one FundTradeLimitModel directly as public fields with no
 * accessors, so callers read and write them with no checks.
 */
package com.sina.financefund.model;

import java.io.Serializable;

public class FundLimitModel implements Serializable {
    public String fund_code;
    public String fund_name;
    public String type;
    public String fundtype;
    public String sharetype;
    public String sharetype_str;
    public String fund_state;
    public String quarter_incratio;
    public String sina_feerate1;//	交易费率1(卖出）
    public String sina_feerate2;//	交易费率2（买入）
    public String sina_feerate3;//	交易费率3 暂用
    public String risk_tip;
    public String feerate;
    public String feerate1;//	基金原始费率（卖出）
    public String feerate2;//	基金原始费率（买入）
    public String feerate3;//	基金原始费率3  暂用
    public String company_id;
    public String navdate;
    public String netvalue;
    public String valuagr_state;
    public String minshare;
    public String canbuy;
    /**
     * Serializing this object also writes trade_limit, which throws NotSerializableException
     * unless its class is Serializable.
     */
    public FundTradeLimitModel trade_limit;
}

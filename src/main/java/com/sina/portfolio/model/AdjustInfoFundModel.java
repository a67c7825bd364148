/*
 * Serializable per-fund entry of an adjustment request, holding public fields with no validation
 * or defaults.
 */
package com.sina.portfolio.model;

import java.io.Serializable;

/**
 * Description: 组合调仓基金请求model（包括转入和转出）
 */
public class AdjustInfoFundModel implements Serializable {
    public String fundcode;//基金代码
    public String sharetype;//份额类型
    public float rate;//调仓比例
    public float ori_rate;
    public long company_id;
}

/*
 * Bundles a String-keyed map of FundLimitModel entries with a user risk level.
 */
package com.sina.financefund.model;

import java.io.Serializable;
import java.util.HashMap;

public class GetLimitModel implements Serializable {
    public HashMap<String,FundLimitModel> list;// 限额列表
    public String userrisklevel;//用户风险等级
}

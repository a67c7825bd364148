/*
 * Holds a status code and message returned for a saving-plan request.
 */
package com.sina.financecash.model;

import java.io.Serializable;

/**
 * Description： 现金宝 - 存钱计划
 */
public class VCashSavePlanDelModel implements Serializable{

    public int code;
    public String msg;

}

/*
 * Holds a status code, message and the dream_id of a saving-plan result.
 */
package com.sina.financecash.model;

import java.io.Serializable;

/**
 * Description： 现金宝 - 存钱计划
 */
public class VCashSavePlanNewModel implements Serializable{

    public int code;
    public String msg;
    public String dream_id;
}

/*
 * Holds the payday section's status code and display tip.
 */
package com.sina.financecash.model;

import java.io.Serializable;

/**
 * Description： 发薪日
 */
public class VCashSalaryModel implements Serializable {

    public int status;
    public String tip;

}

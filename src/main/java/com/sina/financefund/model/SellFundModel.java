/*
 * Public-field reply to a redemption request: a code, an arrival date and two messages.
 */
package com.sina.financefund.model;

import java.io.Serializable;

/**
 * 点击赎回返回的消息Model
 */
public class SellFundModel implements Serializable{
    public String code; //返回的信息码
    public String arrivaldate; //到账日期
    public String msg ; //提示信息
    public String tip ; //提示信息
}

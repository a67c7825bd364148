/*
 * Serializable delete result: a numeric status code plus prompt text.
 */
package com.sina.portfolio.model;

import java.io.Serializable;

/**
 * Description: 删除组合接口返回的model
 */
public class DeletePortfolioModel implements Serializable{
    public long  res;//	状态码
    public String  msg;//	提示信息
}

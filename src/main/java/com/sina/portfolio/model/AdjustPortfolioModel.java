package com.sina.portfolio.model;

import java.io.Serializable;

/**
 * Description: 组合调仓请求回调model
 */
public class AdjustPortfolioModel implements Serializable {
    /**
     * AdjustConfirmActivity treats only res == 1 as success and then reads adjust_day; otherwise
     * it shows msg.
     */
    public long  res;//	状态码 1:成功
    public String  msg;//	提示信息
    public String adjust_day;//调仓日期
}

/*
 * Serializable result of a fund purchase request, with public string fields for the application
 * serial, the two dates, a status code, a message and a tip.
 */
package com.sina.financefund.model;

import java.io.Serializable;

/**
 * @Description:投资基金信息
 */
public class BuyFundModel implements Serializable {


    /**
     * applyserial : 841999
     * incomedate : 2016-03-22
     * confirmdate : 2016-03-22
     * code : 1
     * msg : 认购申请已经成功
     * tip : 如果您定了多基金通知，基金申请成功时会收到短信通知，请注意查收
     */

    public String applyserial;
    public String incomedate;
    public String confirmdate;
    public String code;
    public String msg;
    public String tip;

}

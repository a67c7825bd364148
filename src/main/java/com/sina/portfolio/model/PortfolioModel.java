/*
 * Serializable portfolio description in which every scalar field, money amounts included, is kept
 * as a string, plus a list of FundModel entries.
 */
package com.sina.portfolio.model;

import com.sina.financefund.model.FundModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description: 组合信息model
 */
public class PortfolioModel implements Serializable {
    public String com_id;//	组合ID
    public String title;//	组合标题
    public String description;//	组合描述信息
    public String type;//	组合分组类型，大类（A股基金，港股基金，固收基金等）
    public String g_type;//	组合分组类型，二级分类（偏股，中小盘等）
    public String is_del;//	是否支持编辑,成立之后的组合不支持修改
    public String tradeacco;//	组合所属交易账号
    public String total_money;//	组合最低定投总金额
    public String min_value;// 组合最低定投基金金额
    public String  match_id;//	和组合相绑定的虚拟基金
    public String u_type;//p__美股基金
    /**
     * Constituent funds; stays null until assigned, since no list is created here.
     */
    public ArrayList<FundModel> fund_list;
}

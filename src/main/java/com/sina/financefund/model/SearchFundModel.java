package com.sina.financefund.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 基金搜索对象model
 */
public class SearchFundModel implements Serializable {
    /**
     * 基金搜索结果
     */
    public SearchFundListModel fund_list;
    /**
     * 公司类型列表
     */
    public ArrayList<FundCompanyModel> company_list;
    /**
     * 基金标签列表
     */
    public ArrayList<FundConceptModel> style_list;
    /**
     * 基金类型列表
     */
    public ArrayList<FundTypeModel> fundtype_list;
}

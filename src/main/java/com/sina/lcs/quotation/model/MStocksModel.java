package com.sina.lcs.quotation.model;

import java.io.Serializable;

/**
 * One stock of a group as the server lists it. Prices and rates are kept as strings.
 */
public class MStocksModel implements Serializable {
    public String symbol;
    public String name;
    public String code;
    /** Market of the code: "sh", "sz", "hk", "us". */
    public String market;
    /** 1: A share, 2: Hong Kong, 3: US. */
    public int type = 1;
    /** Label of the type as the server words it. */
    public String type_text;
    public String drift_rate;
    public String drift_date;
    public String all_rate;
    public String cur_price;
    public String Pre_cl_pri;
    public String state_code;
    public int state_type;
    public long browseTime;
}

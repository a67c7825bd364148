/*
 * One stock as kept in a group, with its identifiers, market type, price and change figures, and a
 * state. Every figure apart from type and state_type is held as a string.
 */
package com.sina.licaishi.model;

import java.io.Serializable;

public class MStocksModel implements Serializable {
    public String symbol; //SH600555
    public String name;//九鼎投资
    public String code;//600555
    public int type = 1;//1:a ,2:港
    public String drift_rate;
    public String drift_date;
    public String all_rate;
    public String cur_price;
    public String Pre_cl_pri;

    public String state_code; //状态代码

    public int state_type; //状态

    @Override
    public String toString() {
        // Prints every field except type. Each value is wrapped in single quotes, including the
        // int state_type.
        return "MStocksModel{" +
                "symbol='" + symbol + '\'' +
                ", name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", state_type='" + state_type + '\'' +
                ", drift_rate='" + drift_rate + '\'' +
                ", drift_date='" + drift_date + '\'' +
                ", all_rate='" + all_rate + '\'' +
                ", cur_price='" + cur_price + '\'' +
                ", Pre_cl_pri='" + Pre_cl_pri + '\'' +
                ", state_code='" + state_code + '\'' +
                '}';
    }
}

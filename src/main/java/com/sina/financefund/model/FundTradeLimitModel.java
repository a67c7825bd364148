/*
 * Holds one fund's trading limits as plain values: an id and fund code, four groups (suffixes 1 to
 * 4) that each have a maximum, an initial minimum and a follow-up minimum, a fifth group with only
 * a maximum and a minimum, and update and creation times. Every value is a String that is set and
 * read through plain accessors with no checks, so parsing, validation and comparison are left to
 * callers.
 */
package com.sina.financefund.model;

import java.io.Serializable;

public class FundTradeLimitModel implements Serializable {
    private String id;                  //主键
    private String fund_code;           //基金代码
    /**
     * Limits are kept as text, so compare them only after parsing: as Strings,
     * "1000".compareTo("200") is negative because '1' sorts before '2', which would rank a 1000
     * limit below a 200 limit.
     */
    private String max_value1;          //单日买入最高限额
    private String min_value1;          //单日买入初始最低限额
    /**
     * The snd_min fields sit beside min in groups 1 to 4, but group 5 has no snd_min field, so
     * code that loops over the groups must treat group 5 separately.
     */
    private String snd_min_value1;      //单日买入追加最低限额
    private String max_value2;          //单日定投最高限额
    private String min_value2;          //单日定投初始最低限额
    private String snd_min_value2;      //单日定投追加最低限额
    private String max_value3;          //单日转入最高限额
    private String min_value3;          //单日转入初始最低限额
    private String snd_min_value3;      //单日转入追加最低限额
    private String max_value4;          //逢低加仓最高限额
    private String min_value4;          //逢低加仓初始最低限额
    private String snd_min_value4;      //逢低加仓追加最低限额
    private String max_value5;          //单日转投最高限额
    private String min_value5;          //单日转投最低限额
    /**
     * Both timestamps are free-form Strings, and nothing here enforces a format or an ordering
     * between c_time and u_time.
     */
    private String u_time;              //更新时间
    private String c_time;              //创建时间

    /**
     * Leaves every field null; setters fill the fields one at a time, so a partly filled object is
     * a normal state and any getter may return null.
     */
    public FundTradeLimitModel(){
        super();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFund_code() {
        return fund_code;
    }

    public void setFund_code(String fund_code) {
        this.fund_code = fund_code;
    }

    public String getMax_value1() {
        return max_value1;
    }

    /**
     * Setters store the value as given, with no trimming, no range check and no check that a max
     * is not below its min.
     */
    public void setMax_value1(String max_value1) {
        this.max_value1 = max_value1;
    }

    public String getMin_value1() {
        return min_value1;
    }

    public void setMin_value1(String min_value1) {
        this.min_value1 = min_value1;
    }

    public String getSnd_min_value1() {
        return snd_min_value1;
    }

    public void setSnd_min_value1(String snd_min_value1) {
        this.snd_min_value1 = snd_min_value1;
    }

    public String getMax_value2() {
        return max_value2;
    }

    public void setMax_value2(String max_value2) {
        this.max_value2 = max_value2;
    }

    public String getMin_value2() {
        return min_value2;
    }

    public void setMin_value2(String min_value2) {
        this.min_value2 = min_value2;
    }

    public String getSnd_min_value2() {
        return snd_min_value2;
    }

    public void setSnd_min_value2(String snd_min_value2) {
        this.snd_min_value2 = snd_min_value2;
    }

    public String getMax_value3() {
        return max_value3;
    }

    public void setMax_value3(String max_value3) {
        this.max_value3 = max_value3;
    }

    public String getMin_value3() {
        return min_value3;
    }

    public void setMin_value3(String min_value3) {
        this.min_value3 = min_value3;
    }

    public String getSnd_min_value3() {
        return snd_min_value3;
    }

    public void setSnd_min_value3(String snd_min_value3) {
        this.snd_min_value3 = snd_min_value3;
    }

    public String getMax_value4() {
        return max_value4;
    }

    public void setMax_value4(String max_value4) {
        this.max_value4 = max_value4;
    }

    public String getMin_value4() {
        return min_value4;
    }

    public void setMin_value4(String min_value4) {
        this.min_value4 = min_value4;
    }

    public String getSnd_min_value4() {
        return snd_min_value4;
    }

    public void setSnd_min_value4(String snd_min_value4) {
        this.snd_min_value4 = snd_min_value4;
    }

    public String getMax_value5() {
        return max_value5;
    }

    public void setMax_value5(String max_value5) {
        this.max_value5 = max_value5;
    }

    public String getMin_value5() {
        return min_value5;
    }

    public void setMin_value5(String min_value5) {
        this.min_value5 = min_value5;
    }

    public String getU_time() {
        return u_time;
    }

    public void setU_time(String u_time) {
        this.u_time = u_time;
    }

    public String getC_time() {
        return c_time;
    }

    public void setC_time(String c_time) {
        this.c_time = c_time;
    }
}

/*
 * Maps fund category codes to display names; getName(String) scans values() in declaration order
 * and returns the first matching name, or an empty string when no code matches.
 */
package com.sina.financefund;

public enum FundType {
    FUND_HUNHE("x2001","混合型"),
    FUND_STOCK("x2002","股票型"),
    FUND_ZHAQUAN("x2003","债券型"),
    FUND_FENGBI("x2004","封闭-权益"),
    FUND_HUOBI("x2005","货币型"),
    FUND_QDII("x2006","QDII"),
    FUND_FENJI_GUSHOU("x2007","分级-固收"),
    FUND_FENJI_GANGGAN("x2008","分级-杠杆"),
    FUND_FENGBI_ZHAI("x2009","封闭债"),
    FUND_LINGLEI("x2010","另类资产");

    private String code;
    private String name;

    /**
     * Gives an empty name; each of the ten constants uses the two-argument constructor instead.
     */
    FundType(String code){
        this(code,"");
    }
    FundType(String code,String name){
        this.code = code;
        this.name = name;
    }

    /**
     * code must not be null, since code.equals would throw; getName("x2005") returns "货币型".
     */
    public static String getName(String code){
        String str = "";
        FundType[] type = values();
        for(FundType t : type){
            if(code.equals(t.getCode())) {
                str = t.getName();
                break;
            }
        }
        return str;
    }

    public String getCode() {
        return code;
    }

    /**
     * Enum constants are shared process-wide, so this setter changes the code every caller sees,
     * including lookups by getName(String).
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

/*
 * Holds three public string fields, with no methods or logic.
 */
package lthj.exchangestock.trade.entity;

public class keyDef {

    public String KAlias;
    public String KName;
    public String KSort;

}

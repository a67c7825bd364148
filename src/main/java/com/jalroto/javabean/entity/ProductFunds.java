/*
 * One fund-flow record, with Trad held as a Joda DateTime and every other field a double.
 */
package com.jalroto.javabean.entity;

import org.joda.time.DateTime;

public class ProductFunds {

    public DateTime Trad;
    public double MainIn;
    public double MainOut;
    public double NetMainIn;
    public double NetMaxFund;
    public double NetBigFund;
    public double NetMidFund;
    public double NetMinFund;
    public double Turnover;

}

/*
 * Abstract serializable row whose subclasses supply a label and three numeric values: proportion,
 * tuov and rate.
 */
package com.sina.lcs.quotation.model;

import java.io.Serializable;

public abstract class BaseStockCloudPlateRankModel implements Serializable {

    public abstract String getLabel();

    public abstract double getProportion();

    public abstract double getTuov();

    public abstract double getRate();

}

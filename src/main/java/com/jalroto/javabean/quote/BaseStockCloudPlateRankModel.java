/*
 * Abstract, Serializable contract that gives a rate, a Tuov value, a proportion and a label for a
 * ranked plate or security.
 */
package com.jalroto.javabean.quote;

import java.io.Serializable;

public abstract class BaseStockCloudPlateRankModel implements Serializable {
    public abstract double getRate();
    public abstract double getTuov();
    public abstract double getProportion();
    public abstract String getLabel();
}

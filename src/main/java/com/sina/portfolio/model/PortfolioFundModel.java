/*
 * Serializable pairing of a FundModel with two radius floats and a share value string.
 */
package com.sina.portfolio.model;

import com.sina.financefund.model.FundModel;

import java.io.Serializable;

/**
 * Description: 基金-半径 model
 */
public class PortfolioFundModel implements Serializable {
    public FundModel fundModel;
    public float newRadius;
    public float oldRadius;
    public String shareValue;
}

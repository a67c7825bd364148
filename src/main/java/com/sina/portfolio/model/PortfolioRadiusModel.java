/*
 * Serializable radar-chart row whose rate and sum are kept as strings, not numbers.
 */
package com.sina.portfolio.model;

import java.io.Serializable;

/**
 * Description: 雷达图（半径） model
 */
public class PortfolioRadiusModel implements Serializable {
    public String fundcode;
    public String fundname;
    public String rate;
    public String sum;
}

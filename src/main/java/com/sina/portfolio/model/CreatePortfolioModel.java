/*
 * Serializable create-portfolio result holding an id string and message text.
 */
package com.sina.portfolio.model;

import java.io.Serializable;

/**
 * Description:新建组合API返回的model
 */
public class CreatePortfolioModel implements Serializable {
    public String com_id;
    public String message;
}

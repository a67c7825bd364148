/*
 * Serializable plain holder of a plan's id, title, price, tag and target_ror.
 */
package com.sina.licaishi_library.model;

import java.io.Serializable;

public class PlanDetailModel implements Serializable{

    public int id;
    public String title;
    public String price;
    public String tag;
    public String target_ror;

}

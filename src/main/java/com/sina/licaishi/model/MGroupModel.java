/*
 * A stock group's id and name, its selected flag and its stock count as text.
 */
package com.sina.licaishi.model;

import java.io.Serializable;

public class MGroupModel implements Serializable {
    public String group_name;
    public String group_id;
    public boolean isselect;
    public String stock_num;
}

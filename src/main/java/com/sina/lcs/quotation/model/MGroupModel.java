package com.sina.lcs.quotation.model;

import java.io.Serializable;
import java.util.List;

/**
 * One group of the user's optional stocks. is_hide is "0" for a group shown as a tab and "1" for
 * a hidden one; stock_num is kept as a string.
 */
public class MGroupModel implements Serializable {
    public String group_id;
    public String group_name;
    public String is_hide = "0";
    public String stock_num;
    public boolean isselect;
    /** The columns the list of this group shows, in order. */
    public List<HeaderFields> header_fields;

    public MGroupModel() {
    }

    public MGroupModel(String group_id, String group_name) {
        this.group_id = group_id;
        this.group_name = group_name;
    }

    public MGroupModel(String group_id, String group_name, String is_hide) {
        this.group_id = group_id;
        this.group_name = group_name;
        this.is_hide = is_hide;
    }
}

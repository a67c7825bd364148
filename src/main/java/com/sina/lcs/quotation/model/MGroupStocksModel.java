package com.sina.lcs.quotation.model;

import java.io.Serializable;
import java.util.List;

/**
 * A group together with the stocks in it.
 */
public class MGroupStocksModel implements Serializable {
    public String group_name;
    public String group_id;
    public String version;
    public List<MStocksModel> list;
}

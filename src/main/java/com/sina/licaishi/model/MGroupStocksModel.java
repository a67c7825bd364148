/*
 * A group's id and name, its stocks, and a version string for that list.
 */
package com.sina.licaishi.model;

import java.io.Serializable;
import java.util.List;

public class MGroupStocksModel implements Serializable {

    public String group_name;
    public String group_id;
    public String version;
    public List<MStocksModelType> list;

}

/*
 * Wraps one attention-feed entry: a type string alongside dynamic and view detail objects.
 */
package com.sina.licaishi_library.model;

import java.io.Serializable;

public class NewsAttItemModel implements Serializable {

    public String type;
    public NewsAttItemDynamic dynamicDetail;
    public NewsAttItemView viewDetail;

}

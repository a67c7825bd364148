package com.sina.licaishi_library.model;

import java.io.Serializable;

/**
 * @ClassName: DiscTabInfo
 * @Description: 发现 - 分组标签
 */
public class DiscTabInfo implements Serializable {

    /**
     * group_id is a string key that identifies the tab when it is selected.
     */
    public String group_id;
    public String title;

}

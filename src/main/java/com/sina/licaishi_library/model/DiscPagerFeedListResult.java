/*
 * Pairs a page of recommendation items with the group tabs for that discovery page.
 */
package com.sina.licaishi_library.model;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: DiscPagerFeedListResult
 * @Description: 发现 - 全部_观点模型
 */
public class DiscPagerFeedListResult implements Serializable {

    public List<ReCommendModel> data;
    public List<DiscTabInfo> group;

}

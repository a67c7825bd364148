package com.sina.licaishi_discover.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a discover feed: the recommend feed's rows come under discovery, the trade feed's
 * under data.
 */
public class DiscoverModel implements Serializable {
    public List<MDiscoverItemModel> data;
    public List<MDiscoverItemModel> discovery;
}

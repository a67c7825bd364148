package com.nortevio.chart.entity;

import com.ytx.library.provider.pageConfig.PageDomainType;

/**
 * One row of the VIP strategy list: the index it opens, the function that unlocks it and the
 * description page it links to.
 */
public class VipStrategyEntity {
    public int indexId;
    public String indexName;
    public String indexTitle;
    public String ext;
    public String funcName;
    public boolean showDescriptionPage;
    public PageDomainType pageDomainType;
}

package com.lorneza.httpprovider.domain;

/**
 * 一些服务的baseUrl
 */
public enum ServerType {
    HQ_CAIXUN99,
    HQ_FDZQ,
    HQ_SINA,
    XLGG_QUOTE,//行情
    XLGG_TRADE,//交易
    FDZQ_QUOTE,//行情
    /**
     * ServerUrls has no URL for this type in either map.
     */
    XLLG_JINGXUAN //精选
}

/*
 * Builds the property map for one analytics click event and submits it through
 * SensorStatisticEvent as "NativeAppClick". get or the constructor seeds the map with the element
 * content. Each chained setter writes one fixed key and returns this, and apply sends the
 * collected map. Setting a key twice keeps the last value, and because the map is public, callers
 * may also edit it directly before apply.
 */
package com.sina.lib.sdkproxy.utils;

import android.text.TextUtils;

import com.tortatec.SensorStatisticEvent;

import java.util.HashMap;

/**
 * 用于神策sdk埋点
 */

public class SensorStatisticUtil {
    public static final String MessageTitle = "v1_message_title"; //推荐内容标题
    public static final String MessageId = "v1_message_id"; //推荐内容ID
    public static final String MessageType = "v1_message_type"; //推荐内容类型 直播间/会话列表/一般个股系列存 枚举
    public static final String ElementContent = "v1_element_content"; //元素内容
    public static final String ShareChannel = "v1_share_channel"; //分享渠道
    public static final String Symbol = "v1_symbol"; //股票代码
    public static final String  StockName = "v1_stock_name"; //股票名称
    public static final String LcsName = "v1_lcs_name"; //理财师昵称
    public static final String LcsId = "v1_lcs_id"; //理财师ID
    public static final String Source = "v1_source"; //页面来源
    public static final String Order = "v1_order"; //排序属于页面第几个
    public static final String PayingUser = "v1_paying_user"; //是否是付费用户 (是/否)
    public static final String CustomParams = "v1_custom_params"; //自定义参数

    /**
     * Keys are the v1_ constants above or any key a caller passes to put. Values are whatever the
     * setters received, null included.
     */
    public HashMap<String, Object> map = new HashMap<>();

    public SensorStatisticUtil(String elementContent) {
        map.put(ElementContent, elementContent);
    }

    public static SensorStatisticUtil get(String elementContent) {
        return new SensorStatisticUtil(elementContent);
    }

    public SensorStatisticUtil setMessageTitle(String messageTitle) {
        map.put(MessageTitle, messageTitle);
        return this;
    }

    public SensorStatisticUtil setMessageId(String messageId) {
        map.put(MessageId, messageId);
        return this;
    }

    public SensorStatisticUtil setMessageType(String messageType) {
        map.put(MessageType, messageType);
        return this;
    }

    /**
     * Translates a raw recommend type into its code before storing it. For example,
     * "dynamic_video" becomes "2" and "view" becomes "0".
     */
    public SensorStatisticUtil setRecommendMessageType(String recommendType) {
        return setMessageType(EnumRecommendType.findByRecommendType(recommendType));
    }

    public SensorStatisticUtil setSymbolCode(String symbolCode) {
        map.put(Symbol, symbolCode);
        return this;
    }

    public SensorStatisticUtil setSymbolName(String symbolName) {
        map.put(StockName, symbolName);
        return this;
    }

    public SensorStatisticUtil setLcsName(String lcsName) {
        map.put(LcsName, lcsName);
        return this;
    }

    public SensorStatisticUtil setLcsId(String lcsId) {
        map.put(LcsId, lcsId);
        return this;
    }

    public SensorStatisticUtil setSource(String source) {
        map.put(Source, source);
        return this;
    }


    public SensorStatisticUtil setOrder(String order) {
        map.put(Order, order);
        return this;
    }

    public SensorStatisticUtil setShareChannel(String shareChannel) {
        map.put(ShareChannel, shareChannel);
        return this;
    }


    public SensorStatisticUtil setPayingUser(String payingUser) {
        map.put(PayingUser, payingUser);
        return this;
    }

    public SensorStatisticUtil setCustomParams(String customParams) {
        map.put(CustomParams, customParams);
        return this;
    }

    /**
     * Stores value.toString() rather than the object itself, so a null value throws
     * NullPointerException here.
     */
    public SensorStatisticUtil put(String key, Object value) {
        map.put(key, value.toString());
        return this;
    }


    /**
     * The map is sent as it stands and is not cleared, so calling apply again resends the same
     * properties.
     */
    public void apply() {
        SensorStatisticEvent.getInstance().action("NativeAppClick", map);
    }

    /**
     * Sends the same event through the SensorStatisticEvent instance obtained for the given tag.
     */
    public void apply(String tag) {
        SensorStatisticEvent.getInstance(tag).action("NativeAppClick", map);
    }

    /**
     * Several types share a code: VIEWS and VIEWSDETAIL both map to "0", and the two video types
     * both map to "2".
     */
    public enum EnumRecommendType {
        VIEWS("view", "0"),
        VIEWSDETAIL("viewdetail", "0"),
        DYNAMIC("dynamic", "1"),
        DYNAMIC_VIDEO("dynamic_video", "2"),
        VIEWS_VIDEO("view_video", "2"),
        NEWS("new", "3"),
        BUSINESS("111111", "4"),
        SUBJECT("subject", "5"),
        UNKNOWN("", "");

        public String recommendType;
        public String value;

        EnumRecommendType(String recommendType, String value) {
            this.recommendType = recommendType;
            this.value = value;
        }

        /**
         * Returns the value of the first constant whose recommendType equals the input; since the
         * types are distinct, order does not matter. A null or unmatched input, for example "news"
         * rather than "new", falls through to UNKNOWN.value.
         */
        public static String findByRecommendType(String recommendType) {
            for (EnumRecommendType enumCastDetailFrom : EnumRecommendType.values()) {
                if (TextUtils.equals(recommendType, enumCastDetailFrom.recommendType)) {
                    return enumCastDetailFrom.value;
                }
            }
            return UNKNOWN.value;
        }
    }
}

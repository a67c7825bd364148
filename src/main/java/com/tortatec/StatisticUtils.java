/*
 * Turns event names and property builders into calls on the SensorStatisticEvent singleton.
 * Overloads that take only a name or a builder use getInstance(). Overloads that take an event
 * name first use getInstance(eventName) and pass their second argument to action. CommonEventType
 * collects string properties in a HashMap under fixed v1_ keys through chainable setters, and
 * LeaveEventType adds two numeric keys. The builder overloads hand that map to action. The Channel
 * and MessageType enums supply the integer codes stored for share channel and message type.
 */
package com.tortatec;

import java.util.HashMap;

public class StatisticUtils {

    /**
     * Every CommonEventType constructor writes this key, so each map built through it holds at
     * least this one entry.
     */
    public static final String ElementContent = "v1_element_content";

    /**
     * The name itself is passed to action on the default instance, whereas the two-argument form
     * selects the instance by name.
     */
    public static void statistic(String eventName){
        SensorStatisticEvent.getInstance().action(eventName);
    }

    /**
     * Here eventName selects the instance through getInstance(eventName), and elementContent is
     * what action receives.
     */
    public static void statistic(String eventName, String elementContent){
        SensorStatisticEvent.getInstance(eventName).action(elementContent);
    }

    /**
     * Hands the builder's map, element content entry included, to action on the default instance.
     * The map object itself is passed; no copy is made here.
     */
    public static void statistic(CommonEventType commonEventType){
        SensorStatisticEvent.getInstance().action(commonEventType.map);
    }

    public static void statistic(String eventName, CommonEventType commonEventType){
        SensorStatisticEvent.getInstance(eventName).action(commonEventType.map);
    }

    /**
     * Same map handoff as above, including the remain and play-time keys if they were set.
     */
    public static void statistic(LeaveEventType commonEventType){
        SensorStatisticEvent.getInstance().action(commonEventType.map);
    }

    public static void statistic(String eventName, LeaveEventType commonEventType){
        SensorStatisticEvent.getInstance(eventName).action(commonEventType.map);
    }


    /**
     * Each put method replaces any earlier value for its key, because a HashMap keeps one value
     * per key, and returns this so calls can be chained.
     */
    public static class CommonEventType {
        public static final String MessageTitle = "v1_message_title";
        public static final String MessageId = "v1_message_id";
        public static final String MessageType = "v1_message_type";
        public static final String Symbol = "v1_symbol";
        public static final String StockName = "v1_stock_name";
        public static final String LcsName = "v1_lcs_name";
        public static final String LcsId = "v1_lcs_id";
        public static final String Source = "v1_source";
        public static final String Order = "v1_order";
        public static final String ShareChannel = "v1_share_channel";
        public static final String PayingUser = "v1_paying_user";
        public static final String CustomParams = "v1_custom_params";

        protected HashMap<String, String> map = new HashMap<>();

        /**
         * A null elementContent is stored as a null value, since HashMap accepts null values.
         */
        public CommonEventType(String elementContent) {
            map.put(ElementContent, elementContent);
        }

        /**
         * Values are stored through toString, so an Integer 12 is kept as "12". A null argument
         * throws NullPointerException here and in the other Object setters.
         */
        public CommonEventType putMessageTitle(Object messageTitle) {
            map.put(MessageTitle, messageTitle.toString());
            return this;
        }

        public CommonEventType putMessageId(Object messageId) {
            map.put(MessageId, messageId.toString());
            return this;
        }

        /**
         * Stores the enum's numeric code, not its name, so NEWS is saved as "3".
         */
        public CommonEventType putMessageType(MessageType messageType) {
            map.put(MessageType, Integer.toString(messageType.order));
            return this;
        }

        public CommonEventType putSymbol(Object symbol) {
            map.put(Symbol, symbol.toString());
            return this;
        }

        public CommonEventType putStockName(Object stockName) {
            map.put(StockName, stockName.toString());
            return this;
        }

        public CommonEventType putLcsName(Object lcsName) {
            map.put(LcsName, lcsName.toString());
            return this;
        }

        public CommonEventType putLcsId(Object lcsId) {
            map.put(LcsId, lcsId.toString());
            return this;
        }

        public CommonEventType putSource(Object source) {
            map.put(Source, source.toString());
            return this;
        }

        public CommonEventType putOrder(int order) {
            map.put(Order, Integer.toString(order));
            return this;
        }

        /**
         * Stores the channel code, so MICROBLOG becomes "2"; a null channel throws
         * NullPointerException.
         */
        public CommonEventType putShareChannel(Channel channel) {
            map.put(ShareChannel, Integer.toString(channel.order));
            return this;
        }

        public CommonEventType putPayingUser(Object l) {
            map.put(PayingUser, l.toString());
            return this;
        }

        public CommonEventType putCustomParams(Object customParams) {
            map.put(CustomParams, customParams.toString());
            return this;
        }

        public HashMap<String, String> getMap() {
            return map;
        }
    }

    /**
     * Adds stay-time and play-time keys. Because it is a non-static inner class, creating one
     * needs an enclosing StatisticUtils instance.
     */
    public class LeaveEventType extends CommonEventType {
        public static final String Remain = "v1_remain";
        public static final String PlayTime = "v1_play_time";

        public LeaveEventType(String elementContent) {
            super(elementContent);
        }

        /**
         * The setters here return LeaveEventType, but inherited setters return CommonEventType.
         * Call the subclass setters first in a chain to keep the subclass type.
         */
        public LeaveEventType putRemain(long remain) {
            map.put(Remain, Long.toString(remain));
            return this;
        }

        public LeaveEventType putPlayTime(long playTime) {
            map.put(PlayTime, Long.toString(playTime));
            return this;
        }
    }


    /**
     * Each constant carries the integer code that putShareChannel stores and a description
     * returned by describe().
     */
    public enum Channel {

        WECHAT_FRIENDS(0, "微信好友"),
        WECHAT_CIRCLE(1, "朋友圈"),
        MICROBLOG(2, "微博"),
        SAVE_PHOTO(3, "保存图片");

        private String desc;
        private int order;

        Channel(int order, String desc) {
            this.desc = desc;
            this.order = order;
        }

        public int order() {
            return order;
        }

        public String describe() {
            return desc;
        }
    }

    /**
     * putMessageType writes the codes 0 to 5, which are given explicitly rather than taken from
     * ordinal().
     */
    public enum MessageType {
        OPINION(0, "观点"),
        DYNAMIC(1, "动态"),
        VIDEO(2, "视频"),
        NEWS(3, "新闻"),
        SALES_DEPARTMENT(4, "营业部"),
        SUBJECT(5, "专题");

        private String desc;
        private int order;

        MessageType(int order, String desc) {
            this.desc = desc;
            this.order = order;
        }

        public int order() {
            return order;
        }

        public String describe() {
            return desc;
        }
    }
}

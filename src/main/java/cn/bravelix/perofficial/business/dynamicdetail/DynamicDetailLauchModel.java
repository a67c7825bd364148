/*
 * Holds one post as its detail page receives it, as a serializable bean. Its top-level fields
 * describe the post, and its nested beans carry the pictures, the topic, the stocks it names and
 * the planner who wrote it. Every field is set and read through plain getters and setters except
 * is_vip_service, which is public and read directly. Scalar values are strings, except the flags
 * is_praise, is_lcs_live, is_checked and is_attention, which are ints and read 0 when never set.
 */
package cn.bravelix.perofficial.business.dynamicdetail;

import java.io.Serializable;
import java.util.List;

/**
 * A planner's dynamic (a post) as its detail page shows it: the text, pictures, audio, topic, related stocks, praise and the planner.
 */
public class DynamicDetailLauchModel implements Serializable {
    private String id;
    private String p_uid;
    private String content;
    /**
     * c_time is kept as the text received; formatting it is left to the caller.
     */
    private String c_time;
    /**
     * imgurl holds picture beans, not URLs; each bean carries its url together with its size.
     */
    private List<ImageBean> imgurl;
    /**
     * radio_url and radio_length describe the post's audio; the length is a string, so a player
     * must parse it before use.
     */
    private String radio_url;
    private String radio_length;
    /**
     * praisenums is a string while is_praise is an int flag, so changing the praise count after a
     * tap means parsing the number and writing it back as text.
     */
    private String praisenums;
    /**
     * An int flag reads 0 when the JSON lacks it, which cannot be told apart from an explicit 0.
     */
    private int is_praise;
    private int is_lcs_live;
    /**
     * topics is a single bean despite its plural name; it and planner stay null when the post
     * comes without them.
     */
    private TopicsBean topics;
    /**
     * related_stocks is stored by its setter as given, not copied, so a caller editing the list
     * edits this post.
     */
    private List<RelatedStocksBean> related_stocks;
    private PlannerBean planner;
    /**
     * "1" when the post belongs to the planner's paid service, "0" when it is free.
     */
    public String is_vip_service;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getP_uid() {
        return p_uid;
    }

    public void setP_uid(String p_uid) {
        this.p_uid = p_uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getC_time() {
        return c_time;
    }

    public void setC_time(String c_time) {
        this.c_time = c_time;
    }

    public List<ImageBean> getImgurl() {
        return imgurl;
    }

    public void setImgurl(List<ImageBean> imgurl) {
        this.imgurl = imgurl;
    }

    public String getRadio_url() {
        return radio_url;
    }

    public void setRadio_url(String radio_url) {
        this.radio_url = radio_url;
    }

    public String getRadio_length() {
        return radio_length;
    }

    public void setRadio_length(String radio_length) {
        this.radio_length = radio_length;
    }

    public String getPraisenums() {
        return praisenums;
    }

    public void setPraisenums(String praisenums) {
        this.praisenums = praisenums;
    }

    public int getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(int is_praise) {
        this.is_praise = is_praise;
    }

    public int getIs_lcs_live() {
        return is_lcs_live;
    }

    public void setIs_lcs_live(int is_lcs_live) {
        this.is_lcs_live = is_lcs_live;
    }

    public TopicsBean getTopics() {
        return topics;
    }

    public void setTopics(TopicsBean topics) {
        this.topics = topics;
    }

    public List<RelatedStocksBean> getRelated_stocks() {
        return related_stocks;
    }

    public void setRelated_stocks(List<RelatedStocksBean> related_stocks) {
        this.related_stocks = related_stocks;
    }

    public PlannerBean getPlanner() {
        return planner;
    }

    public void setPlanner(PlannerBean planner) {
        this.planner = planner;
    }

    /**
     * A picture of the post; a and b are its width and height.
     */
    public static class ImageBean implements Serializable {
        /**
         * Width and height come as strings; a layout that sizes the picture from them must parse
         * both and cope with missing values.
         */
        private String url;
        private String a;
        private String b;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getA() {
            return a;
        }

        public void setA(String a) {
            this.a = a;
        }

        public String getB() {
            return b;
        }

        public void setB(String b) {
            this.b = b;
        }
    }

    /**
     * The topic the post belongs to.
     */
    public static class TopicsBean implements Serializable {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * A stock the post names, with its latest quote once known and whether the user picked it.
     */
    public static class RelatedStocksBean implements Serializable {
        private String symbol;
        /**
         * is_checked is an int flag on each stock; the bean holds no list-wide rule, so several
         * stocks can be checked at once unless the caller limits it.
         */
        private int is_checked;
        private String stockName;
        private String stockCode;
        private String stockPrice;
        private String stockRate;
        /**
         * stockUpDownValue, stockPrice and stockRate are strings and stay null until a quote fills
         * them.
         */
        private String stockUpDownValue;
        /** The stock's trading state from its quote (e.g. suspended). */
        private String state_code;

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public int getIs_checked() {
            return is_checked;
        }

        public void setIs_checked(int is_checked) {
            this.is_checked = is_checked;
        }

        public String getStockName() {
            return stockName;
        }

        public void setStockName(String stockName) {
            this.stockName = stockName;
        }

        public String getStockCode() {
            return stockCode;
        }

        public void setStockCode(String stockCode) {
            this.stockCode = stockCode;
        }

        public String getStockPrice() {
            return stockPrice;
        }

        public void setStockPrice(String stockPrice) {
            this.stockPrice = stockPrice;
        }

        public String getStockRate() {
            return stockRate;
        }

        public void setStockRate(String stockRate) {
            this.stockRate = stockRate;
        }

        public String getStockUpDownValue() {
            return stockUpDownValue;
        }

        public void setStockUpDownValue(String stockUpDownValue) {
            this.stockUpDownValue = stockUpDownValue;
        }

        public String getState_code() {
            return state_code;
        }

        public void setState_code(String state_code) {
            this.state_code = state_code;
        }
    }

    /**
     * The planner who posted.
     */
    public static class PlannerBean implements Serializable {
        /**
         * The planner's p_uid repeats the post's own p_uid field; the two are filled separately,
         * and nothing here keeps them equal.
         */
        private String p_uid;
        private String name;
        private String image;
        private String company;
        /**
         * is_attention is an int flag like the others and reads 0 when unset; circle_id is a
         * string that stays null when none was given.
         */
        private String circle_id;
        private int is_attention;

        public String getP_uid() {
            return p_uid;
        }

        public void setP_uid(String p_uid) {
            this.p_uid = p_uid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getCircle_id() {
            return circle_id;
        }

        public void setCircle_id(String circle_id) {
            this.circle_id = circle_id;
        }

        public int getIs_attention() {
            return is_attention;
        }

        public void setIs_attention(int is_attention) {
            this.is_attention = is_attention;
        }
    }
}

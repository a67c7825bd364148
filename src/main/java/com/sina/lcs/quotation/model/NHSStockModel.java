/*
 * Holds the Shanghai/Shenzhen quote home's data as nested beans, with most lists held as
 * NPageStockModel pages. Each block of the home is a field on NHSStockModel or on one of its
 * nested classes. Most classes here declare no constructor that sets fields, so values are filled
 * from outside and read through getters; a few ranking pages also have setters. StockChgBean,
 * MarketChgItemBean, PlateChangesBean and MarketCommentBean can be written with Java
 * serialization. ChartsBean and PlateChangesBean are Parcelable and write their fields to a Parcel
 * in a fixed order.
 */
package com.sina.lcs.quotation.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The Shanghai/Shenzhen quote home as the server sends it: the index list, the hot plates, the
 * rankings, the shape and new-stock lists, and the market changes (chart, plate and stock changes).
 */
public class NHSStockModel {

    /**
     * Every reference field here is null until assigned; of the fields in this file, only
     * PlateBean.data starts non-null.
     */
    private List<IndexListBean> index_list;
    private PlateBean plate;
    /**
     * The top-level turnover_rate and quantity are pages separate from RankingBean's fields of the
     * same names, so reading one never gives the other.
     */
    private RankingBean ranking;
    private NPageStockModel turnover;
    private NPageStockModel turnover_rate;
    private NPageStockModel quantity;
    /**
     * good_shape_stock and ipo each group several pages; either may be null, so check before
     * reading its pages.
     */
    private GoodShapeStockBean good_shape_stock;
    private IpoBean ipo;

    public RankingBean getRanking() {
        return ranking;
    }

    public NPageStockModel getTurnover() {
        return turnover;
    }

    public NPageStockModel getTurnover_rate() {
        return turnover_rate;
    }

    public NPageStockModel getQuantity() {
        return quantity;
    }

    public GoodShapeStockBean getGood_shape_stock() {
        return good_shape_stock;
    }

    public IpoBean getIpo() {
        return ipo;
    }

    public List<IndexListBean> getIndex_list() {
        return index_list;
    }

    public PlateBean getPlate() {
        return plate;
    }

    /** One index of the index blocks. */
    public static class IndexListBean {
        private String symbol;
        private String name;

        public String getSymbol() {
            return symbol;
        }

        public String getName() {
            return name;
        }
    }

    /** The hot plates: each plate with its leading stock. */
    public static class PlateBean {
        /**
         * A PlateBean built by its constructor starts with an empty list, so getData returns an
         * empty list rather than null until data is reassigned.
         */
        private List<DataBean> data = new ArrayList<>();

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            /**
             * Rates and codes are kept as the strings sent; nothing in this class parses
             * plate_rate or top_stock_rate into numbers.
             */
            private String plate_code;
            private String plate_name;
            private String plate_rate;
            private String theme_desc;
            private String top_stock_code;
            private String top_stock_name;
            private String top_stock_rate;

            public String getPlate_code() {
                return plate_code;
            }

            public String getPlate_name() {
                return plate_name;
            }

            public String getPlate_rate() {
                return plate_rate;
            }

            public String getTheme_desc() {
                return theme_desc;
            }

            public String getTop_stock_code() {
                return top_stock_code;
            }

            public String getTop_stock_name() {
                return top_stock_name;
            }

            public String getTop_stock_rate() {
                return top_stock_rate;
            }
        }
    }

    /** Pages of the technical-shape lists: MACD and KDJ golden crosses and bottom divergences, and when they were made. */
    public static class GoodShapeStockBean {
        /**
         * Four pages, one per indicator and shape, covered by the single update_time below.
         */
        private NPageStockModel macd_jc;
        private NPageStockModel macd_bdl;
        private NPageStockModel kdj_jc;
        private NPageStockModel kdj_bdl;
        private String update_time;

        public NPageStockModel getMacd_jc() {
            return macd_jc;
        }

        public NPageStockModel getMacd_bdl() {
            return macd_bdl;
        }

        public NPageStockModel getKdj_jc() {
            return kdj_jc;
        }

        public NPageStockModel getKdj_bdl() {
            return kdj_bdl;
        }

        public String getUpdate_time() {
            return update_time;
        }
    }

    /** Pages of the new-stock lists: listed now, rises in a row, rise since listing, fallen below the issue price. */
    public static class IpoBean {
        /**
         * IpoBean has getters only, so its pages can be replaced only by whatever fills the model.
         */
        private NPageStockModel now;
        private NPageStockModel up_sum;
        private NPageStockModel up_rate;
        private NPageStockModel tumble_publish_price;

        public NPageStockModel getNow() {
            return now;
        }

        public NPageStockModel getUp_sum() {
            return up_sum;
        }

        public NPageStockModel getUp_rate() {
            return up_rate;
        }

        public NPageStockModel getTumble_publish_price() {
            return tumble_publish_price;
        }
    }

    /** The rankings: each list a page of stocks. */
    public static class RankingBean {
        /**
         * Most pages are plain NPageStockModel; the last seven fields group further pages in
         * nested beans.
         */
        private NPageStockModel up_five;
        private NPageStockModel up_ten;
        private NPageStockModel down_five;
        private NPageStockModel down_ten;
        private NPageStockModel limit_up;
        private NPageStockModel turnover_rate;
        private NPageStockModel quantity;
        private NPageStockModel speed_up;
        private UpDownBean up_down;
        private RiseBean rise;
        private FallBean fall;
        /**
         * new_high and new_low share PeriodBean, so both carry the same four periods: week, month,
         * season and year.
         */
        private PeriodBean new_high;
        private PeriodBean new_low;
        private SwingBean swing;
        private StarMarketBean star_market;

        public NPageStockModel getUp_five() {
            return up_five;
        }

        public NPageStockModel getUp_ten() {
            return up_ten;
        }

        public NPageStockModel getDown_five() {
            return down_five;
        }

        public NPageStockModel getDown_ten() {
            return down_ten;
        }

        public NPageStockModel getLimit_up() {
            return limit_up;
        }

        /**
         * Ranking pages with setters, such as this one, can be replaced after the model is filled;
         * those with only a getter cannot be changed through this class.
         */
        public void setLimit_up(NPageStockModel limit_up) {
            this.limit_up = limit_up;
        }

        public NPageStockModel getTurnover_rate() {
            return turnover_rate;
        }

        public void setTurnover_rate(NPageStockModel turnover_rate) {
            this.turnover_rate = turnover_rate;
        }

        public NPageStockModel getQuantity() {
            return quantity;
        }

        public void setQuantity(NPageStockModel quantity) {
            this.quantity = quantity;
        }

        public NPageStockModel getSpeed_up() {
            return speed_up;
        }

        public UpDownBean getUp_down() {
            return up_down;
        }

        public RiseBean getRise() {
            return rise;
        }

        public FallBean getFall() {
            return fall;
        }

        public PeriodBean getNew_high() {
            return new_high;
        }

        public PeriodBean getNew_low() {
            return new_low;
        }

        public SwingBean getSwing() {
            return swing;
        }

        public StarMarketBean getStar_market() {
            return star_market;
        }

        /** Three days rising in a row and three days falling in a row. */
        public static class UpDownBean {
            /**
             * Both pages of UpDownBean have setters, so either can be swapped in place.
             */
            private NPageStockModel up_three;
            private NPageStockModel down_three;

            public NPageStockModel getUp_three() {
                return up_three;
            }

            public void setUp_three(NPageStockModel up_three) {
                this.up_three = up_three;
            }

            public NPageStockModel getDown_three() {
                return down_three;
            }

            public void setDown_three(NPageStockModel down_three) {
                this.down_three = down_three;
            }
        }

        /**
         * RiseBean has setters for both of its pages, while FallBean below has none, so only the
         * rise pages can be replaced through these classes.
         */
        public static class RiseBean {
            private NPageStockModel rise_today;
            private NPageStockModel rise_five;

            public NPageStockModel getRise_today() {
                return rise_today;
            }

            public void setRise_today(NPageStockModel rise_today) {
                this.rise_today = rise_today;
            }

            public NPageStockModel getRise_five() {
                return rise_five;
            }

            public void setRise_five(NPageStockModel rise_five) {
                this.rise_five = rise_five;
            }
        }

        /**
         * Same today/five split as RiseBean, but with getters only.
         */
        public static class FallBean {
            private NPageStockModel fall_today;
            private NPageStockModel fall_five;

            public NPageStockModel getFall_today() {
                return fall_today;
            }

            public NPageStockModel getFall_five() {
                return fall_five;
            }
        }

        /** New highs or new lows over a week, a month, a season and a year. */
        public static class PeriodBean {
            private NPageStockModel week;
            private NPageStockModel month;
            private NPageStockModel season;
            private NPageStockModel year;

            public NPageStockModel getWeek() {
                return week;
            }

            public void setWeek(NPageStockModel week) {
                this.week = week;
            }

            public NPageStockModel getMonth() {
                return month;
            }

            public void setMonth(NPageStockModel month) {
                this.month = month;
            }

            public NPageStockModel getSeason() {
                return season;
            }

            public void setSeason(NPageStockModel season) {
                this.season = season;
            }

            public NPageStockModel getYear() {
                return year;
            }

            public void setYear(NPageStockModel year) {
                this.year = year;
            }
        }

        /**
         * Its setters let either swing page be replaced, as in RiseBean.
         */
        public static class SwingBean {
            private NPageStockModel swing_today;
            private NPageStockModel swing_five;

            public NPageStockModel getSwing_today() {
                return swing_today;
            }

            public void setSwing_today(NPageStockModel swing_today) {
                this.swing_today = swing_today;
            }

            public NPageStockModel getSwing_five() {
                return swing_five;
            }

            public void setSwing_five(NPageStockModel swing_five) {
                this.swing_five = swing_five;
            }
        }

        /** The STAR market's rise, fall, turnover-rate and swing lists. */
        public static class StarMarketBean {
            /**
             * STAR market pages have getters only.
             */
            private NPageStockModel rise;
            private NPageStockModel fall;
            private NPageStockModel turnover_rate;
            private NPageStockModel swing;

            public NPageStockModel getRise() {
                return rise;
            }

            public NPageStockModel getFall() {
                return fall;
            }

            public NPageStockModel getTurnover_rate() {
                return turnover_rate;
            }

            public NPageStockModel getSwing() {
                return swing;
            }
        }
    }

    /** The latest change of one stock: when (c_time, seconds), what (tag) and its colour (1 rise, -1 fall). */
    public static class StockChgBean implements Serializable {
        /**
         * c_time is a count of seconds, so it must be multiplied by 1000 before use with a
         * millisecond API such as java.util.Date; 1700000000 seconds becomes 1700000000000 ms.
         */
        private long c_time;
        private String name;
        private String code;
        private String symbol;
        private String tag;
        private int color;

        public long getC_time() {
            return c_time;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getTag() {
            return tag;
        }

        public int getColor() {
            return color;
        }
    }

    /** One market change: its type, what it says, when (seconds) and the stock it is about. */
    public static class MarketChgItemBean implements Serializable {
        /**
         * type is the numeric kind for branching, and type_text the label that goes with it.
         */
        private int type;
        private String type_text;
        private String content;
        /**
         * Seconds, as in StockChgBean; multiply by 1000 for millisecond APIs.
         */
        private long c_time;
        /**
         * SymbolsBean must stay Serializable: Java serialization of this bean throws
         * NotSerializableException if any non-transient field holds a value that is not.
         */
        private SymbolsBean symbols;
        /** Set only on the list's footer item, which carries nothing else. */
        private String tag;

        public int getType() {
            return type;
        }

        public String getType_text() {
            return type_text;
        }

        public String getContent() {
            return content;
        }

        public long getC_time() {
            return c_time;
        }

        public SymbolsBean getSymbols() {
            return symbols;
        }

        public String getTag() {
            return tag;
        }

        /**
         * tag is the only field of this bean with a setter, so it is the one field that can be
         * changed on an item already built.
         */
        public void setTag(String tag) {
            this.tag = tag;
        }

        /**
         * Values are kept as the strings sent, chg included; nothing here parses them.
         */
        public static class SymbolsBean implements Serializable {
            private String name;
            private String symbol;
            private String code;
            private String chg;

            public String getCode() {
                return code;
            }

            public String getName() {
                return name;
            }

            public String getSymbol() {
                return symbol;
            }

            public String getChg() {
                return chg;
            }
        }
    }

    /** The index chart of the market-change card; the plate changes are marked against its previous close. */
    public static class ChartsBean implements Parcelable {
        /**
         * Only the previous close is kept, and the Parcel form holds just this one double.
         */
        private double pre_close_price;

        public double getPre_close_price() {
            return pre_close_price;
        }

        /**
         * Reads the fields in the order writeToParcel writes them. Because it is the only
         * constructor, CREATOR rebuilds every ChartsBean through it. Any new field must be written
         * and read at the same position in both methods.
         */
        protected ChartsBean(Parcel in) {
            pre_close_price = in.readDouble();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(pre_close_price);
        }

        @Override
        public int describeContents() {
            // 0 marks that the contents hold no file descriptors.
            return 0;
        }

        /**
         * Parcelable requires a public static field named CREATOR to rebuild the bean; newArray
         * returns an array of nulls for the caller to fill.
         */
        public static final Creator<ChartsBean> CREATOR = new Creator<ChartsBean>() {
            @Override
            public ChartsBean createFromParcel(Parcel in) {
                return new ChartsBean(in);
            }

            @Override
            public ChartsBean[] newArray(int size) {
                return new ChartsBean[size];
            }
        };
    }

    /** The latest change of one plate, in the shape of a stock change: when (seconds), which plate, its change and tag. */
    public static class PlateChangesBean implements Serializable, Parcelable {
        /**
         * Also Serializable: Java serialization copies each field on its own, while the Parcel
         * form depends on the order below.
         */
        private long c_time;
        private String name;
        private String symbol;
        private String chg;
        private String tag;
        private int color;

        /**
         * The order is c_time (long), then name, symbol, chg and tag (strings), then color (int),
         * exactly as writeToParcel writes them. Reading in any other order misaligns every later
         * value.
         */
        protected PlateChangesBean(Parcel in) {
            c_time = in.readLong();
            name = in.readString();
            symbol = in.readString();
            chg = in.readString();
            tag = in.readString();
            color = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(c_time);
            // Parcel.writeString takes null, and readString gives it back as null, so missing
            // names or tags survive the round trip.
            dest.writeString(name);
            dest.writeString(symbol);
            dest.writeString(chg);
            dest.writeString(tag);
            dest.writeInt(color);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The framework finds this CREATOR by name to call the Parcel constructor above.
         */
        public static final Creator<PlateChangesBean> CREATOR = new Creator<PlateChangesBean>() {
            @Override
            public PlateChangesBean createFromParcel(Parcel in) {
                return new PlateChangesBean(in);
            }

            @Override
            public PlateChangesBean[] newArray(int size) {
                return new PlateChangesBean[size];
            }
        };

        public long getC_time() {
            return c_time;
        }

        public String getName() {
            return name;
        }

        /**
         * A plate change has a symbol but no code, unlike StockChgBean, so code that shows a
         * stock's code cannot take one from here.
         */
        public String getSymbol() {
            return symbol;
        }

        public String getChg() {
            return chg;
        }

        public String getTag() {
            return tag;
        }

        public int getColor() {
            return color;
        }
    }

    /** A market comment: its text, the planner who wrote it and where its live link leads. */
    public static class MarketCommentBean implements Serializable {
        /**
         * planner_info and router are nested Serializable beans, which Java serialization of a
         * comment needs.
         */
        private String content;
        private PlannerInfoBean planner_info;
        private RouterBean router;

        public String getContent() {
            return content;
        }

        public PlannerInfoBean getPlanner_info() {
            return planner_info;
        }

        public RouterBean getRouter() {
            return router;
        }

        public static class PlannerInfoBean implements Serializable {
            private String planner_id;
            private String name;

            public String getPlanner_id() {
                return planner_id;
            }

            public String getName() {
                return name;
            }
        }

        /** The page the link opens: its route type and the id of what it shows. */
        public static class RouterBean implements Serializable {
            /**
             * type and relation_id stay as the strings sent; no route is resolved in this class.
             */
            private String type;
            private String relation_id;

            public String getType() {
                return type;
            }

            public String getRelation_id() {
                return relation_id;
            }
        }
    }
}

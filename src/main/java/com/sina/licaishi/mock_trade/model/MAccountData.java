package com.sina.licaishi.mock_trade.model;

import java.io.Serializable;
import java.util.List;

/**
 * The answer of myAccount: the money, earnings, rankings, holdings and best cleared trade of one
 * mock trade account, and the banners shown with it.
 */
public class MAccountData implements Serializable {

    private double init_money;
    private double available_money;
    private double freeze_money;
    private String trans_rate;
    private double yesterday_money;
    private double succ;
    private double day_rate;
    private double week_rate;
    private int all_rank;
    private int cur_rank;
    private int week_rank;
    private MatchInfo match_info;
    private MatchIncome matchIncome;
    private SuccInfoBean succ_info;
    private List<HoldInfoBean> hold_info;
    private List<NBanner> banner;

    /** The commission rate charged on a deal, as text, e.g. "0.0003". */
    public String getTrans_rate() {
        return trans_rate;
    }

    public double getInit_money() {
        return init_money;
    }

    public double getAvailable_money() {
        return available_money;
    }

    public double getFreeze_money() {
        return freeze_money;
    }

    public double getYesterday_money() {
        return yesterday_money;
    }

    public double getSucc() {
        return succ;
    }

    public double getDay_rate() {
        return day_rate;
    }

    public double getWeek_rate() {
        return week_rate;
    }

    public int getAll_rank() {
        return all_rank;
    }

    public int getCur_rank() {
        return cur_rank;
    }

    public int getWeek_rank() {
        return week_rank;
    }

    public MatchInfo getMatch_info() {
        return match_info;
    }

    public MatchIncome getMatchIncome() {
        return matchIncome;
    }

    public SuccInfoBean getSucc_info() {
        return succ_info;
    }

    public List<HoldInfoBean> getHold_info() {
        return hold_info;
    }

    public List<NBanner> getBanner() {
        return banner;
    }

    /**
     * Whether today and this week are the first day and week of the account's match (1 = yes),
     * whether the match has ended (is_end != 0) and the page (a WeChat code) where prizes are drawn.
     */
    public static class MatchInfo implements Serializable {
        private int is_firstday;
        private int is_firstweek;
        private int is_end;
        private String url;

        public int getIs_end() {
            return is_end;
        }

        public String getUrl() {
            return url;
        }

        public int getIs_firstday() {
            return is_firstday;
        }

        public int getIs_firstweek() {
            return is_firstweek;
        }
    }

    /**
     * The match prizes won: their total and one entry per prize.
     */
    public static class MatchIncome implements Serializable {
        private double total;
        private List<ListBean> list;

        public double getTotal() {
            return total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {
            private String name;
            private double money;

            public String getName() {
                return name;
            }

            public double getMoney() {
                return money;
            }
        }
    }

    /**
     * The best cleared position: the stock, what it cost, what it sold for and the profit.
     */
    public static class SuccInfoBean implements Serializable {
        private String symbol;
        private String name;
        private double cost;
        private double sale;
        private double profit;

        public String getSymbol() {
            return symbol;
        }

        public String getName() {
            return name;
        }

        public double getCost() {
            return cost;
        }

        public double getSale() {
            return sale;
        }

        public double getProfit() {
            return profit;
        }
    }

    /**
     * One held stock: the amount held (and of it the amount that can be sold now), its cost and
     * yesterday's close from the server; price, value and rise are filled in from the live quote.
     */
    public static class HoldInfoBean implements Serializable {
        private String symbol;
        private String name;
        private double hold;
        private int available;
        private double cost;
        private double close_price;
        private double price;
        private double value;
        private double riseValue;
        private double riseRate;

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getHold() {
            return hold;
        }

        public int getAvailable() {
            return available;
        }

        public double getCost() {
            return cost;
        }

        public double getClose_price() {
            return close_price;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public double getValue() {
            return value;
        }

        public void setValue(double value) {
            this.value = value;
        }

        public double getRiseValue() {
            return riseValue;
        }

        public void setRiseValue(double riseValue) {
            this.riseValue = riseValue;
        }

        public double getRiseRate() {
            return riseRate;
        }

        public void setRiseRate(double riseRate) {
            this.riseRate = riseRate;
        }
    }
}

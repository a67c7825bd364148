package com.sina.lcs.quotation.model;

import java.util.List;

/**
 * A stock-picking strategy card of the quote home: its id and title, its income (a change text
 * such as "+12.34%"), its tags and its latest picks (pool), each with its buy time or, before the
 * buy, its expected buy time ("MM-dd", "00-00" when none).
 */
public class StrategyModel {

    private String id;
    private String title;
    private String income;
    private List<String> tag;
    private List<PoolBean> pool;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIncome() {
        return income;
    }

    public List<String> getTag() {
        return tag;
    }

    public List<PoolBean> getPool() {
        return pool;
    }

    public static class PoolBean {
        private String name;
        private String symbol;
        private String buy_time;
        private String expect_buy_time;

        public String getName() {
            return name;
        }

        public String getSymbol() {
            return symbol;
        }

        public String getBuy_time() {
            return buy_time;
        }

        public String getExpect_buy_time() {
            return expect_buy_time;
        }
    }
}

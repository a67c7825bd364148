/*
 * Holds the data of the AI stock diagnosis page as a plain serializable bean. It has two lists,
 * the user's stocks and the starred stocks, and each entry is a nested bean with getters and
 * setters named after its JSON fields. Nothing is computed here: the fields stay null until a
 * parser or caller fills them, and every value, prices and rates included, is kept as a string.
 */
package cn.bravelix.perofficial.business.aidiagnosisstock;

import java.io.Serializable;
import java.util.List;

/**
 * The AI stock diagnosis page: the user's own stocks and the starred stocks, each with its latest quote once known.
 */
public class AILandingPageModel implements Serializable {
    /**
     * Field and accessor names follow the JSON keys as they stand, snake_case included, so keep
     * them in step when changing either.
     */
    private List<UserStockBean> user_stock;
    private List<StockStarBean> stock_star;

    public List<UserStockBean> getUser_stock() {
        return user_stock;
    }

    /**
     * The list is stored as given, not copied, so later changes to the caller's list show through
     * this bean.
     */
    public void setUser_stock(List<UserStockBean> user_stock) {
        this.user_stock = user_stock;
    }

    public List<StockStarBean> getStock_star() {
        return stock_star;
    }

    public void setStock_star(List<StockStarBean> stock_star) {
        this.stock_star = stock_star;
    }

    /**
     * One of the user's stocks; state_code "0" or "00" is normal trading.
     */
    public static class UserStockBean implements Serializable {
        private String symbol;
        private String stockName;
        private String stockCode;
        /**
         * Price and rate are strings, so any arithmetic or comparison needs parsing first, and the
         * caller must handle an empty or null value.
         */
        private String stockPrice;
        private String stockRate;
        private String stockStatus;
        /**
         * Compared as text, "0" and "00" differ, so a check for normal trading has to accept both
         * forms rather than one.
         */
        private String state_code;
        private String prompt;

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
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

        public String getStockStatus() {
            return stockStatus;
        }

        public void setStockStatus(String stockStatus) {
            this.stockStatus = stockStatus;
        }

        public String getState_code() {
            return state_code;
        }

        public void setState_code(String state_code) {
            this.state_code = state_code;
        }

        public String getPrompt() {
            return prompt;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }
    }

    /**
     * A starred stock with its rise text and prompt.
     */
    public static class StockStarBean implements Serializable {
        /**
         * Unlike UserStockBean, a starred stock has no price, status or state code; its rise comes
         * both as stockRate and as the ready text rateText.
         */
        private String symbol;
        private String stockName;
        private String stockCode;
        private String stockRate;
        private String rateText;
        private String prompt;

        public String getSymbol() {
            return symbol;
        }

        public void setSymbol(String symbol) {
            this.symbol = symbol;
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

        public String getStockRate() {
            return stockRate;
        }

        public void setStockRate(String stockRate) {
            this.stockRate = stockRate;
        }

        public String getRateText() {
            return rateText;
        }

        public void setRateText(String rateText) {
            this.rateText = rateText;
        }

        public String getPrompt() {
            return prompt;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }
    }
}

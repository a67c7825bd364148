/*
 * Holds one instrument's fixed trading-day figures in an object that only its nested Builder can
 * fill. newBuilder makes an empty Statistics, each setter writes one field and returns the builder
 * for chaining, and build hands back that same object. Outside code can then only read it through
 * the getters. Market and instrument never hold null, because both start as the empty string and
 * their setters turn null into it. Numbers that are never set stay 0.
 */
package com.sina.lcs.lcs_quote_service.proto.quote;

/**
 * Statistics messages of the quote service: the figures of one instrument's trading day that
 * do not change while it trades (trading day, previous close, open, limits, settlement).
 */
public final class StatisticsProto {

    /**
     * Private, so the outer class only groups the nested message type and is never instantiated.
     */
    private StatisticsProto() {
    }

    public static final class Statistics {
        private String market = "";
        private String instrument = "";
        /** Epoch seconds of the trading day and of the trading day before it. */
        private long tradingDay;
        private long preTradingDay;
        /**
         * Prices are plain doubles with no check on sign or order between them, and each reads 0
         * until its setter is called.
         */
        private double preClosePrice;
        private double openPrice;
        private double preSettlementPrice;
        /**
         * Upper and lower price limits of the day; nothing here keeps the upper at or above the
         * lower.
         */
        private double upperLimitPrice;
        private double lowerLimitPrice;

        /**
         * Private, so newBuilder is the only way to get an instance and the fields can only be
         * written through a Builder.
         */
        private Statistics() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public String getMarket() {
            return market;
        }

        public String getInstrument() {
            return instrument;
        }

        public long getTradingDay() {
            return tradingDay;
        }

        public long getPreTradingDay() {
            return preTradingDay;
        }

        public double getPreClosePrice() {
            return preClosePrice;
        }

        public double getOpenPrice() {
            return openPrice;
        }

        public double getPreSettlementPrice() {
            return preSettlementPrice;
        }

        public double getUpperLimitPrice() {
            return upperLimitPrice;
        }

        public double getLowerLimitPrice() {
            return lowerLimitPrice;
        }

        public static final class Builder {
            /**
             * The instance being filled: every setter writes straight into it instead of into
             * copies held on the builder.
             */
            private final Statistics statistics = new Statistics();

            private Builder() {
            }

            public Builder setMarket(String market) {
                // null becomes the empty string, so setMarket(null) followed by getMarket() gives
                // "" and never null; setInstrument below does the same.
                statistics.market = market == null ? "" : market;
                return this;
            }

            public Builder setInstrument(String instrument) {
                statistics.instrument = instrument == null ? "" : instrument;
                return this;
            }

            public Builder setTradingDay(long tradingDay) {
                statistics.tradingDay = tradingDay;
                return this;
            }

            public Builder setPreTradingDay(long preTradingDay) {
                statistics.preTradingDay = preTradingDay;
                return this;
            }

            public Builder setPreClosePrice(double preClosePrice) {
                statistics.preClosePrice = preClosePrice;
                return this;
            }

            public Builder setOpenPrice(double openPrice) {
                statistics.openPrice = openPrice;
                return this;
            }

            public Builder setPreSettlementPrice(double preSettlementPrice) {
                statistics.preSettlementPrice = preSettlementPrice;
                return this;
            }

            public Builder setUpperLimitPrice(double upperLimitPrice) {
                statistics.upperLimitPrice = upperLimitPrice;
                return this;
            }

            public Builder setLowerLimitPrice(double lowerLimitPrice) {
                statistics.lowerLimitPrice = lowerLimitPrice;
                return this;
            }

            public Statistics build() {
                // Returns the builder's own instance without copying it, so a setter called on the
                // builder after build changes the Statistics already returned.
                return statistics;
            }
        }
    }
}

package com.sina.lcs.lcs_quote_service.proto.quote;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Static messages of the quote service: what an instrument is (name, price precision, trading
 * unit) and when it trades.
 */
public final class StaticProto {

    private StaticProto() {
    }

    public static final class Static {
        private String market = "";
        private String instrument = "";
        private String instrumentName = "";
        /** Decimals that its prices are shown with. */
        private int priceDecimalBitNum;
        /** Shares (or units) in one lot. */
        private int tradingUnit = 1;
        private TradeTime tradetime = TradeTime.newBuilder().build();

        private Static() {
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

        public String getInstrumentName() {
            return instrumentName;
        }

        public int getPriceDecimalBitNum() {
            return priceDecimalBitNum;
        }

        public int getTradingUnit() {
            return tradingUnit;
        }

        public TradeTime getTradetime() {
            return tradetime;
        }

        public static final class Builder {
            private final Static aStatic = new Static();

            private Builder() {
            }

            public Builder setMarket(String market) {
                aStatic.market = market == null ? "" : market;
                return this;
            }

            public Builder setInstrument(String instrument) {
                aStatic.instrument = instrument == null ? "" : instrument;
                return this;
            }

            public Builder setInstrumentName(String instrumentName) {
                aStatic.instrumentName = instrumentName == null ? "" : instrumentName;
                return this;
            }

            public Builder setPriceDecimalBitNum(int priceDecimalBitNum) {
                aStatic.priceDecimalBitNum = priceDecimalBitNum;
                return this;
            }

            public Builder setTradingUnit(int tradingUnit) {
                aStatic.tradingUnit = tradingUnit;
                return this;
            }

            public Builder setTradetime(TradeTime tradetime) {
                aStatic.tradetime = tradetime;
                return this;
            }

            public Static build() {
                return aStatic;
            }
        }
    }

    /**
     * The trading sessions of an instrument: its market's time zone (hours from UTC) and the
     * sessions in order.
     */
    public static final class TradeTime {
        private long timezone;
        private List<Duration> duration = Collections.emptyList();

        private TradeTime() {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public long getTimezone() {
            return timezone;
        }

        public List<Duration> getDurationList() {
            return duration;
        }

        public static final class Builder {
            private final TradeTime tradeTime = new TradeTime();
            private final List<Duration> durations = new ArrayList<>();

            private Builder() {
            }

            public Builder setTimezone(long timezone) {
                tradeTime.timezone = timezone;
                return this;
            }

            public Builder addDuration(Duration duration) {
                durations.add(duration);
                return this;
            }

            public TradeTime build() {
                tradeTime.duration = Collections.unmodifiableList(new ArrayList<>(durations));
                return tradeTime;
            }
        }
    }

    /**
     * One trading session, as minutes after midnight of the trading day (an end below its begin
     * runs past midnight), e.g. 570-690 for 09:30-11:30.
     */
    public static final class Duration {
        private final int beginTime;
        private final int endTime;

        public Duration(int beginTime, int endTime) {
            this.beginTime = beginTime;
            this.endTime = endTime;
        }

        public int getBeginTime() {
            return beginTime;
        }

        public int getEndTime() {
            return endTime;
        }
    }
}

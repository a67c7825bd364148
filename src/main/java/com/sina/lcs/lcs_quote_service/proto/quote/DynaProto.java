/*
 * Models one quote snapshot that is built only through a Builder, because Dyna's constructor is
 * private and newBuilder is the way in from outside. Each setter writes straight into the
 * Builder's single Dyna, and build hands that same object back. The string fields never hold null,
 * since the setters turn null into an empty string. The four order-book lists are always
 * unmodifiable: either the shared empty list or a copy taken when they are set.
 */
package com.sina.lcs.lcs_quote_service.proto.quote;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Dyna messages of the quote service: the latest trading data of one instrument (last price,
 * day's high/low/open, accumulated volume and amount, and the order book levels), as the quote
 * service pushes them.
 */
public final class DynaProto {

    private DynaProto() {
    }

    public static final class Dyna {
        /**
         * Strings start empty rather than null, matching what the setters store for a null
         * argument, so these getters never return null.
         */
        private String market = "";
        private String instrument = "";
        /** Epoch seconds of the snapshot. */
        private long time;
        private double lastPrice;
        private double highestPrice;
        private double lowestPrice;
        private double openPrice;
        private double averagePrice;
        /** Volume traded so far in the trading day. */
        private long volume;
        private double amount;
        /**
         * The four book lists default to the immutable shared empty list, so a Dyna built without
         * them has size 0 and rejects any add.
         */
        private List<Double> buyPrice = Collections.emptyList();
        private List<Long> buyVolume = Collections.emptyList();
        private List<Double> sellPrice = Collections.emptyList();
        private List<Long> sellVolume = Collections.emptyList();

        private Dyna() {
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

        public long getTime() {
            return time;
        }

        public double getLastPrice() {
            return lastPrice;
        }

        public double getHighestPrice() {
            return highestPrice;
        }

        public double getLowestPrice() {
            return lowestPrice;
        }

        public double getOpenPrice() {
            return openPrice;
        }

        public double getAveragePrice() {
            return averagePrice;
        }

        public long getVolume() {
            return volume;
        }

        public double getAmount() {
            return amount;
        }

        /**
         * Returns the stored list itself; it is unmodifiable, so callers that need to change it
         * must copy it first.
         */
        public List<Double> getBuyPriceList() {
            return buyPrice;
        }

        public List<Long> getBuyVolumeList() {
            return buyVolume;
        }

        public List<Double> getSellPriceList() {
            return sellPrice;
        }

        public List<Long> getSellVolumeList() {
            return sellVolume;
        }

        public static final class Builder {
            /**
             * Every setter mutates this one instance, so a Builder produces a single Dyna, and
             * setters called after build change the Dyna already returned.
             */
            private final Dyna dyna = new Dyna();

            private Builder() {
            }

            public Builder setMarket(String market) {
                dyna.market = market == null ? "" : market;
                return this;
            }

            public Builder setInstrument(String instrument) {
                dyna.instrument = instrument == null ? "" : instrument;
                return this;
            }

            public Builder setTime(long time) {
                dyna.time = time;
                return this;
            }

            public Builder setLastPrice(double lastPrice) {
                dyna.lastPrice = lastPrice;
                return this;
            }

            public Builder setHighestPrice(double highestPrice) {
                dyna.highestPrice = highestPrice;
                return this;
            }

            public Builder setLowestPrice(double lowestPrice) {
                dyna.lowestPrice = lowestPrice;
                return this;
            }

            public Builder setOpenPrice(double openPrice) {
                dyna.openPrice = openPrice;
                return this;
            }

            public Builder setAveragePrice(double averagePrice) {
                dyna.averagePrice = averagePrice;
                return this;
            }

            public Builder setVolume(long volume) {
                dyna.volume = volume;
                return this;
            }

            public Builder setAmount(double amount) {
                dyna.amount = amount;
                return this;
            }

            /**
             * Replaces rather than appends: calling it with [10.1] and then with [10.2, 10.3]
             * leaves only [10.2, 10.3].
             */
            public Builder addAllBuyPrice(List<Double> values) {
                dyna.buyPrice = copy(values);
                return this;
            }

            public Builder addAllBuyVolume(List<Long> values) {
                dyna.buyVolume = copy(values);
                return this;
            }

            public Builder addAllSellPrice(List<Double> values) {
                dyna.sellPrice = copy(values);
                return this;
            }

            public Builder addAllSellVolume(List<Long> values) {
                dyna.sellVolume = copy(values);
                return this;
            }

            /**
             * Returns the Builder's own Dyna without copying it or checking that any field was
             * set, so unset numbers read as 0.
             */
            public Dyna build() {
                return dyna;
            }

            /**
             * Copies into a new ArrayList before wrapping, so later changes to the caller's list
             * do not reach the Dyna; null gives the empty list.
             */
            private static <T> List<T> copy(List<T> values) {
                return values == null ? Collections.<T>emptyList()
                        : Collections.unmodifiableList(new ArrayList<>(values));
            }
        }
    }
}

/*
 * Carries one instrument's status text with its market and instrument code. It is made through a
 * Builder whose setters turn null into an empty string and write into a single TypeInstStatus that
 * build returns unchanged, so none of the three getters returns null.
 */
package com.sina.lcs.lcs_quote_service.proto.quote;

/**
 * Instrument status messages of the quote service: whether an instrument trades, is halted, ...
 * as the status text its quote carries.
 */
public final class InstStatusProto {

    private InstStatusProto() {
    }

    public static final class TypeInstStatus {
        private String market = "";
        private String instrument = "";
        /**
         * Empty until setStatus is called; an empty string is also what a null status becomes.
         */
        private String status = "";

        private TypeInstStatus() {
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

        public String getStatus() {
            return status;
        }

        public static final class Builder {
            /**
             * One instance per Builder: setters called after build still alter the object that
             * build returned.
             */
            private final TypeInstStatus instStatus = new TypeInstStatus();

            private Builder() {
            }

            public Builder setMarket(String market) {
                instStatus.market = market == null ? "" : market;
                return this;
            }

            public Builder setInstrument(String instrument) {
                instStatus.instrument = instrument == null ? "" : instrument;
                return this;
            }

            public Builder setStatus(String status) {
                instStatus.status = status == null ? "" : status;
                return this;
            }

            public TypeInstStatus build() {
                return instStatus;
            }
        }
    }
}

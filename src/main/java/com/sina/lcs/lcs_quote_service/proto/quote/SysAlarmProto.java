package com.sina.lcs.lcs_quote_service.proto.quote;

/**
 * System alarm messages of the quote service: a notice about one instrument (its market and
 * code) with the time it was raised and its text.
 */
public final class SysAlarmProto {

    private SysAlarmProto() {
    }

    public static final class SysAlarm {
        private final String market;
        private final String instrument;
        private final long time;
        private final String content;

        public SysAlarm(String market, String instrument, long time, String content) {
            this.market = market;
            this.instrument = instrument;
            this.time = time;
            this.content = content;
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

        public String getContent() {
            return content;
        }
    }
}

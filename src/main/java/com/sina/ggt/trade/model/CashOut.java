package com.sina.ggt.trade.model;

import java.util.List;

/**
 * The cash that can be taken out of the trade account: the account holder's name (the receiver)
 * and, per currency, the amount available.
 */
public class CashOut {

    private String username;
    private List<Cash> list;

    public String getUsername() {
        return username;
    }

    public List<Cash> getList() {
        return list;
    }

    /** One currency: its code ("HKD"), its name and the amount available. */
    public static class Cash {
        private String ccy;
        private String ccy_name;
        private String avail_amt;

        public String getCcy() {
            return ccy;
        }

        public String getCcy_name() {
            return ccy_name;
        }

        public String getAvail_amt() {
            return avail_amt;
        }
    }
}

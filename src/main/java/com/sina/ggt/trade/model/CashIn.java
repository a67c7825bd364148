package com.sina.ggt.trade.model;

import java.util.List;

/**
 * Where to pay money into the trade account: the receiving account (name, bank, bank code,
 * address, the USD and HKD account numbers), the sender (the account holder), and the currencies
 * and ways of paying in to choose from.
 */
public class CashIn {

    private String account;
    private String bank;
    private String bank_code;
    private String address;
    private String us_bank_no;
    private String hk_bank_no;
    private String username;
    private List<Item> ccy_type;
    private List<Item> mode;

    public String getAccount() {
        return account;
    }

    public String getBank() {
        return bank;
    }

    public String getBank_code() {
        return bank_code;
    }

    public String getAddress() {
        return address;
    }

    public String getUs_bank_no() {
        return us_bank_no;
    }

    public String getHk_bank_no() {
        return hk_bank_no;
    }

    public String getUsername() {
        return username;
    }

    public List<Item> getCcy_type() {
        return ccy_type;
    }

    public List<Item> getMode() {
        return mode;
    }

    /** One choice (a currency, a way of paying in): its id, sent back with the order, and its name. */
    public static class Item {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}

/*
 * Maps nine broker actions to plain string values, with one getter and setter pair per field and
 * no checks. BrokerModel stores an instance in its interfaces field. Unlike
 * BrokerInterfaceInfoModel, this class holds binding but no h5_open, so neither class can be
 * copied field for field into the other.
 */
package cn.bravelix.perofficial.model;

import java.io.Serializable;

public class BrokerInterfacesModel implements Serializable {
    /**
     * These fields are package-private, so same-package code can bypass the setters. Any field
     * left unset reads as null.
     */
    String h5_trade_sell;
    String login;
    String open;
    String query;
    String trade;
    String transfer;
    String h5_login;
    String h5_trade_buy;
    /**
     * Declared last but read and written like the others. Of the two interface models, only this
     * class has it.
     */
    String binding;

    public String getBinding() {
        return binding;
    }

    public void setBinding(String binding) {
        this.binding = binding;
    }

    public String getH5_login() {
        return h5_login;
    }

    public void setH5_login(String h5_login) {
        this.h5_login = h5_login;
    }

    public String getH5_trade_buy() {
        return h5_trade_buy;
    }

    public void setH5_trade_buy(String h5_trade_buy) {
        this.h5_trade_buy = h5_trade_buy;
    }

    public String getH5_trade_sell() {
        return h5_trade_sell;
    }

    public void setH5_trade_sell(String h5_trade_sell) {
        this.h5_trade_sell = h5_trade_sell;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getOpen() {
        return open;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    public String getQuery() {
        return query;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getTrade() {
        return trade;
    }

    public void setTrade(String trade) {
        this.trade = trade;
    }

    public String getTransfer() {
        return transfer;
    }

    public void setTransfer(String transfer) {
        this.transfer = transfer;
    }
}

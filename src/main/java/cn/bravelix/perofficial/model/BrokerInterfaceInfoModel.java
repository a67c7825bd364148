/*
 * Groups nine broker entry points, each held as a BrokerURLModel behind a plain getter and setter
 * pair with no logic. BrokerModel keeps one instance in its interface_info field, next to the
 * string-valued BrokerInterfacesModel. The two classes carry almost the same keys, but only this
 * one has h5_open and only the other has binding.
 */
package cn.bravelix.perofficial.model;

import java.io.Serializable;

/**
 * Serializing an instance with any non-null field succeeds only if BrokerURLModel is itself
 * Serializable; otherwise writeObject throws NotSerializableException.
 */
public class BrokerInterfaceInfoModel implements Serializable {
    /**
     * These fields have no access modifier, so other classes in this package can read and write
     * them directly without going through the setters.
     */
    BrokerURLModel h5_trade_sell;
    BrokerURLModel login;
    BrokerURLModel open;
    BrokerURLModel query;
    BrokerURLModel trade;
    BrokerURLModel transfer;
    BrokerURLModel h5_login;
    BrokerURLModel h5_open;
    BrokerURLModel h5_trade_buy;


    public BrokerURLModel getH5_trade_sell() {
        return h5_trade_sell;
    }

    public void setH5_trade_sell(BrokerURLModel h5_trade_sell) {
        this.h5_trade_sell = h5_trade_sell;
    }

    public BrokerURLModel getLogin() {
        return login;
    }

    public void setLogin(BrokerURLModel login) {
        this.login = login;
    }

    public BrokerURLModel getOpen() {
        return open;
    }

    public void setOpen(BrokerURLModel open) {
        this.open = open;
    }

    public BrokerURLModel getQuery() {
        return query;
    }

    public void setQuery(BrokerURLModel query) {
        this.query = query;
    }

    public BrokerURLModel getTrade() {
        return trade;
    }

    public void setTrade(BrokerURLModel trade) {
        this.trade = trade;
    }

    public BrokerURLModel getTransfer() {
        return transfer;
    }

    public void setTransfer(BrokerURLModel transfer) {
        this.transfer = transfer;
    }

    public BrokerURLModel getH5_login() {
        return h5_login;
    }

    public void setH5_login(BrokerURLModel h5_login) {
        this.h5_login = h5_login;
    }

    public BrokerURLModel getH5_open() {
        return h5_open;
    }

    public void setH5_open(BrokerURLModel h5_open) {
        this.h5_open = h5_open;
    }

    public BrokerURLModel getH5_trade_buy() {
        return h5_trade_buy;
    }

    public void setH5_trade_buy(BrokerURLModel h5_trade_buy) {
        this.h5_trade_buy = h5_trade_buy;
    }
}

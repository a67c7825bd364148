package com.sina.ggt.trade.model;

import com.sina.lcs.lcs_quote_service.fd.Stock;

/**
 * One position of the trade account's portfolio: the stock (name, display code, exchange), the
 * quantity held, the average cost, its financing level ("N": not financed) and loan percent.
 */
public class Product {

    private String name;
    private String disPlayCode;
    private String exchange;
    private String qty;
    private String avg_cost;
    private String level;
    private String loan_percent;

    public String getName() {
        return name;
    }

    public String getDisPlayCode() {
        return disPlayCode;
    }

    public String getExchange() {
        return exchange;
    }

    public String getQty() {
        return qty;
    }

    public String getAvg_cost() {
        return avg_cost;
    }

    public String getLevel() {
        return level;
    }

    public String getLoan_percent() {
        return loan_percent;
    }

    /** A Hong Kong exchange (HK, HKEX). */
    public boolean isHkExchange() {
        return exchange != null && exchange.toUpperCase().startsWith("HK");
    }

    /** A US exchange (US, NASDAQ, NYSE, AMEX). */
    public boolean isUsExchange() {
        return "US".equalsIgnoreCase(exchange) || "NASDAQ".equalsIgnoreCase(exchange)
                || "NYSE".equalsIgnoreCase(exchange) || "AMEX".equalsIgnoreCase(exchange);
    }

    /** A Shanghai or Shenzhen exchange (HS, SH, SZ, SSE, SZSE). */
    public boolean isHsExchange() {
        return exchange != null && ("HS".equalsIgnoreCase(exchange) || exchange.toUpperCase().startsWith("S"));
    }

    /** The held stock for quotes: display code, name, exchange and market ("hk", "us", "sh"/"sz"). */
    public Stock getStock() {
        Stock stock = new Stock();
        stock.symbol = disPlayCode;
        stock.name = name;
        stock.exchange = exchange;
        stock.market = isHkExchange() ? "hk" : isUsExchange() ? "us"
                : isHsExchange() ? (disPlayCode != null && disPlayCode.startsWith("6") ? "sh" : "sz") : null;
        return stock;
    }
}

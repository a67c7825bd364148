package com.sina.ggt.trade.model;

import com.sina.lcs.lcs_quote_service.fd.Stock;

import java.util.List;

/**
 * One order as the trade API lists it: the stock (name, display code, exchange), buy or sell
 * ("B" buys), the order type and status with their texts, quantities and prices, when it was
 * placed, and whether it can still be cancelled ("1").
 */
public class Order {

    private String order_no;
    private String name;
    private String disPlayCode;
    private String exchange;
    private String bs_flag;
    private String bs_desc;
    private String order_type;
    private String order_type_desc;
    private String order_status;
    private String order_status_desc;
    private String qty;
    private String exec_qty;
    private String outstand_qty;
    private String price;
    private String exec_price;
    private String total_amount;
    private String ccy;
    private String create_time;
    private String enable_cancel;
    private List<Charge> charge_info;

    public String getOrder_no() {
        return order_no;
    }

    public String getName() {
        return name;
    }

    public String getDisPlayCode() {
        return disPlayCode;
    }

    public String getExchange() {
        return exchange;
    }

    public String getBs_flag() {
        return bs_flag;
    }

    public String getBs_desc() {
        return bs_desc;
    }

    public String getOrder_type() {
        return order_type;
    }

    public String getOrder_type_desc() {
        return order_type_desc;
    }

    public String getOrder_status_desc() {
        return order_status_desc;
    }

    public String getQty() {
        return qty;
    }

    public String getExec_qty() {
        return exec_qty;
    }

    public String getOutstand_qty() {
        return outstand_qty;
    }

    public String getPrice() {
        return price;
    }

    public String getExec_price() {
        return exec_price;
    }

    public String getTotal_amount() {
        return total_amount;
    }

    public String getCcy() {
        return ccy;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getEnable_cancel() {
        return enable_cancel;
    }

    /** The order's fees, each a name and an amount; the detail answer carries them. */
    public List<Charge> getCharge_info() {
        return charge_info;
    }

    /** One fee of an order. */
    public static class Charge {
        private String name;
        private String amt;

        public String getName() {
            return name;
        }

        public String getAmt() {
            return amt;
        }
    }

    /** A Hong Kong exchange ("HK..."). */
    public boolean isHkExchange() {
        return exchange != null && exchange.toUpperCase().startsWith("HK");
    }

    /** A US exchange (US, NASDAQ, NYSE, AMEX). */
    public boolean isUsExchange() {
        return "US".equalsIgnoreCase(exchange) || "NASDAQ".equalsIgnoreCase(exchange)
                || "NYSE".equalsIgnoreCase(exchange) || "AMEX".equalsIgnoreCase(exchange);
    }

    /** The ordered stock for its quote page: display code, name, exchange and market ("hk", "us"). */
    public Stock getStock() {
        Stock stock = new Stock();
        stock.symbol = disPlayCode;
        stock.name = name;
        stock.exchange = exchange;
        stock.market = isHkExchange() ? "hk" : isUsExchange() ? "us" : null;
        return stock;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public void setOrder_status_desc(String order_status_desc) {
        this.order_status_desc = order_status_desc;
    }

    public void setEnable_cancel(String enable_cancel) {
        this.enable_cancel = enable_cancel;
    }
}

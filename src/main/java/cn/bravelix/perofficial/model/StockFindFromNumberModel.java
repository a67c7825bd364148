package cn.bravelix.perofficial.model;

import java.io.Serializable;
import java.util.List;

/**
 * A stock found by its number: its symbol, code and name; for several numbers looked up at once,
 * the stocks found (data).
 */
public class StockFindFromNumberModel implements Serializable {
    private String symbol;
    private String code;
    private String name;
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** One stock found: symbol (e.g. "sh600519"), six-digit code and name. */
    public static class DataBean implements Serializable {
        public String symbol;
        public String code;
        public String name;
    }
}

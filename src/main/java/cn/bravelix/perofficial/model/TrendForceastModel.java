package cn.bravelix.perofficial.model;

import java.io.Serializable;

/**
 * A stock's trend forecast row: the stock, its K-line picture and its latest price and change.
 */
public class TrendForceastModel implements Serializable {
    private String symbol;
    private String name;
    private String stockName;
    private String image;
    private String drift_price;
    private String drift_rate;
    private String pre_cl_pri;
    private int dataType;
    private String stockStatus;

    public TrendForceastModel() {
    }

    /** A header or footer row of the list: only its view type is set. */
    public TrendForceastModel(int dataType) {
        this.dataType = dataType;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStockName() {
        return stockName;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDrift_price() {
        return drift_price;
    }

    public void setDrift_price(String drift_price) {
        this.drift_price = drift_price;
    }

    public String getDrift_rate() {
        return drift_rate;
    }

    public void setDrift_rate(String drift_rate) {
        this.drift_rate = drift_rate;
    }

    public String getPre_cl_pri() {
        return pre_cl_pri;
    }

    public void setPre_cl_pri(String pre_cl_pri) {
        this.pre_cl_pri = pre_cl_pri;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getStockStatus() {
        return stockStatus;
    }

    public void setStockStatus(String stockStatus) {
        this.stockStatus = stockStatus;
    }

    /**
     * The name shown: the name from the quotes once known, else the name the server sent.
     */
    public String getShowName() {
        return stockName != null && stockName.length() > 0 ? stockName : name;
    }
}

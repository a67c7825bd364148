/*
 * Holds one string, market_url, with a getter and setter, and is Serializable.
 */
package sina.com.cn.courseplugin.model;

import java.io.Serializable;

public class FurtuneCircleDetailMarketModel implements Serializable{
    private String market_url;

    public String getMarket_url() {
        return market_url;
    }

    public void setMarket_url(String market_url) {
        this.market_url = market_url;
    }
}

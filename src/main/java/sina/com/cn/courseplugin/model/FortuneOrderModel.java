/*
 * Serializable order data with two name strings, a coin count and a list of price options, reached
 * only through plain getters and setters that check nothing.
 */
package sina.com.cn.courseplugin.model;

import java.io.Serializable;
import java.util.List;

public class FortuneOrderModel implements Serializable {
    private String product_name;
    private String fortune_name;
    private int user_coin;
    /**
     * Stays null until setPrices is called, and the getter returns the same list instance that the
     * setter stored.
     */
    private List<FortunePricesOrderModel> prices;

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getFortune_name() {
        return fortune_name;
    }

    public void setFortune_name(String fortune_name) {
        this.fortune_name = fortune_name;
    }

    public int getUser_coin() {
        return user_coin;
    }

    public void setUser_coin(int user_coin) {
        this.user_coin = user_coin;
    }

    public List<FortunePricesOrderModel> getPrices() {
        return prices;
    }

    public void setPrices(List<FortunePricesOrderModel> prices) {
        this.prices = prices;
    }
}

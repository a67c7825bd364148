package sina.com.cn.courseplugin.model;

import java.io.Serializable;

/**
 * One price option for joining a fortune circle: how it is bought (buy_type), its price and discounted price in coins, and the period it buys (month_string).
 */
public class FortunePricesOrderModel implements Serializable {

    private int buy_type;
    private int price;
    private int discount_price;
    private String month_string;

    public int getBuy_type() {
        return buy_type;
    }

    public void setBuy_type(int buy_type) {
        this.buy_type = buy_type;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(int discount_price) {
        this.discount_price = discount_price;
    }

    public String getMonth_string() {
        return month_string;
    }

    public void setMonth_string(String month_string) {
        this.month_string = month_string;
    }
}

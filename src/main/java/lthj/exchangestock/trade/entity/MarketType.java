/*
 * Maps string market codes to MarketType descriptors, which a static block fills once, and
 * resolves the descriptor for a stock. It uses the market code when one is given, and otherwise a
 * code fetched through the stock database. Each descriptor carries a name, a code, a market label,
 * a unit and a decimal value.
 */
package lthj.exchangestock.trade.entity;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import lthj.exchangestock.trade.db.manager.DbManager;

public class MarketType {
    /**
     * Public and mutable, but the static block is its only writer here; looking up a code absent
     * from it gives null.
     */
    public static final Map<String, MarketType> MAP_MARKET_TYPE = new HashMap<>();

    static {
        // Constructor arguments run name, code, market, unit, decimal; fund and bond entries take
        // 3 as decimal and the rest take 2.
        MAP_MARKET_TYPE.put("16", new MarketType("沪A", "1", "上证", "", 2));
        MAP_MARKET_TYPE.put("17", new MarketType("沪A", "1", "上证", "股", 2));
        MAP_MARKET_TYPE.put("18", new MarketType("沪B", "3", "上证", "股", 2));
        // several market codes share one instance
        MarketType shFundType = new MarketType("沪A", "1", "上证", "份", 3);
        // Because keys share instances, changing a field on the value for 19 also changes it for
        // 23 and 24.
        MAP_MARKET_TYPE.put("19", shFundType);
        MAP_MARKET_TYPE.put("23", shFundType);
        MAP_MARKET_TYPE.put("24", shFundType);
        MarketType shBondType = new MarketType("沪A", "1", "上证", "张", 3);
        MAP_MARKET_TYPE.put("20", shBondType);
        MAP_MARKET_TYPE.put("21", shBondType);
        MAP_MARKET_TYPE.put("22", shBondType);
        MAP_MARKET_TYPE.put("27", shBondType);
        MAP_MARKET_TYPE.put("32", new MarketType("深A", "0", "深证", "", 2));
        MarketType szStockType = new MarketType("深A", "0", "深证", "股", 2);
        MAP_MARKET_TYPE.put("33", szStockType);
        MAP_MARKET_TYPE.put("40", szStockType);
        MAP_MARKET_TYPE.put("44", szStockType);
        MAP_MARKET_TYPE.put("34", new MarketType("深B", "2", "深证", "股", 2));
        MarketType szFundType = new MarketType("深A", "0", "深证", "份", 3);
        MAP_MARKET_TYPE.put("35", szFundType);
        MAP_MARKET_TYPE.put("39", szFundType);
        MAP_MARKET_TYPE.put("41", szFundType);
        MarketType szBondType = new MarketType("深A", "0", "深证", "张", 3);
        MAP_MARKET_TYPE.put("36", szBondType);
        MAP_MARKET_TYPE.put("37", szBondType);
        MAP_MARKET_TYPE.put("38", szBondType);
        MAP_MARKET_TYPE.put("43", szBondType);
    }

    public String name;
    public String code;
    public String market;
    public String unit;
    public int decimal;

    public MarketType(String name, String code, String market, String unit, int decimal) {
        this.name = name;
        this.code = code;
        this.unit = unit;
        this.decimal = decimal;
        this.market = market;
    }

    /**
     * An empty stock code gives null even when a market code is passed. Otherwise a non-empty
     * market code wins, and the database is queried only when it is empty; for example, market
     * code 23 returns the same instance as 19.
     */
    public static MarketType getMarketType(String stockCode, String marketCode) {
        MarketType marketTpye;
        if (TextUtils.isEmpty(stockCode)) {
            marketTpye = null;
        } else {
            if (!TextUtils.isEmpty(marketCode)) {
                marketTpye = MAP_MARKET_TYPE.get(marketCode);
            } else {
                // The queried value is used directly as the map key, so an unknown or null result
                // gives null.
                String type = DbManager.getInstance().getStockDao().queryMarketType(stockCode);
                marketTpye = MAP_MARKET_TYPE.get(type);
            }
        }
        return marketTpye;
    }
}

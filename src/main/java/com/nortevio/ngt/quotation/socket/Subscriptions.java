/*
 * Builds quote keys from symbols by adding fixed prefixes and registers them with the shared
 * QuotationSocketClient. It returns a Subscription that can release them. Every factory ends in
 * createSubscription, where a null or empty key array registers nothing and yields a Subscription
 * whose unsubscribe does nothing.
 */
package com.nortevio.ngt.quotation.socket;

public class Subscriptions {

    public static Subscription subscribeUsers(String... users) {
        // E.g. "dji" gives key "usr_dji"; the array must be non-null.
        String[] keys = new String[users.length];
        for (int i = 0; i < users.length; i++) {
            keys[i] = "usr_" + users[i];
        }
        return createSubscription(keys);
    }

    public static Subscription subscribeHkRealtime(String... symbols) {
        String[] keys = new String[symbols.length];
        for (int i = 0; i < symbols.length; i++) {
            // E.g. "HSI" gives "rt_hkHSI".
            keys[i] = "rt_hk" + symbols[i];
        }
        return createSubscription(keys);
    }

    /** The given keys as they are, e.g. "ml_sh600000". */
    public static Subscription subscribeTopics(String... topics) {
        return createSubscription(topics);
    }

    /** A Hong Kong index (type 1) by its code: its realtime key, as subscribeHkRealtime("HSI"). */
    public static Subscription subscribeIndex(String code) {
        return subscribeHkRealtime(code);
    }

    /** A US index or stock by its lower-case code: its key, as subscribeUsers("dji"). */
    public static Subscription subscribeStock(String code) {
        return subscribeUsers(code);
    }

    public static Subscription subscribeAllMarket(String... symbols) {
        Subscription subscription;
        String[] stockKeys = toStockKeys(symbols);
        if (stockKeys == null) {
            //global keys
            subscription = createSubscription(
                    "new_all_changepercent_up",
                    "new_all_changepercent_down",
                    "stock_all_range_d_15",
                    "new_all_turnoverrate");
        } else {
            // Stock keys come first, then the same four market-wide keys, e.g. "sh600000" gives
            // s_sh600000 followed by the four.
            String[] allKeys = new String[stockKeys.length+4];
            final int stockKeysLength = stockKeys.length;
            System.arraycopy(stockKeys, 0, allKeys, 0, stockKeysLength);
            allKeys[stockKeysLength] = "new_all_changepercent_up";
            allKeys[stockKeysLength+1] = "new_all_changepercent_down";
            allKeys[stockKeysLength+2] = "stock_all_range_d_15";
            allKeys[stockKeysLength+3] = "new_all_turnoverrate";
            subscription = createSubscription(allKeys);
        }
        return subscription;
    }

    public static Subscription subscribeStocks(String... symbols) {
        // Null for no symbols, which createSubscription turns into an empty Subscription.
        final String[] keys = toStockKeys(symbols);
        return createSubscription(keys);
    }

    public static Subscription createSubscription(String... keys) {
        Subscription result = new Subscription();
        // Keys are subscribed only when present, so the returned Subscription holds exactly what
        // was registered.
        if (keys != null && keys.length > 0) {
            result.setKeys(keys);
            QuotationSocketClient.getInstance().subscribe(keys);
        }
        return result;
    }

    private static String[] toStockKeys(String... symbols) {
        return buildKeys(false, symbols);
    }

    /**
     * Returns null for null or empty input. With withIndex each symbol yields two adjacent keys,
     * e.g. "sh600000" gives s_sh600000 then sh600000_i; otherwise it yields just the s_ key.
     */
    private static String[] buildKeys(boolean withIndex, String... symbols) {
        if (symbols == null || symbols.length == 0) {
            return null;
        }
        // Twice the length when withIndex, since each symbol fills slots i*2 and i*2+1.
        final int size = withIndex ? symbols.length * 2 : symbols.length;
        String[] keys = new String[size];
        for (int i = 0; i < symbols.length; i++) {
            if (withIndex) {
                keys[i * 2] = "s_" + symbols[i];
                keys[i * 2 + 1] = symbols[i] + "_i";
            } else {
                keys[i] = "s_" + symbols[i];
            }
        }
        return keys;
    }
}

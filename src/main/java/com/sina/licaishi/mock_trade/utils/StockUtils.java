/*
 * Classifies stock codes and names, prices a trade, and keeps a saved most-recent-first list of
 * stock codes. addRecentStock reads the list from preferences as one comma-joined string and
 * splits it with StringToList. It then reorders and trims the list and writes it back through
 * ListToString and setRecentStockList.
 */
package com.sina.licaishi.mock_trade.utils;

import android.content.Context;
import android.text.TextUtils;

import com.pelrezo.framework.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StockUtils {
    public static final String RECENT_STOCK_LIST = "recent_stock_list";
    /**
     * 是否为大盘指数：上证指数 深证成指 创业板指 沪深300 恒生指数
     */
    public static boolean isStockIndex(String stockId) {
        // A null or empty id also counts as an index, so missing input gives true.
        return (TextUtils.isEmpty(stockId) || stockId.equals("sh000001") || stockId.equals("sz399001") || stockId.equals("sz399006") || stockId.equals("sh000300") || stockId.equals("rt_hkHSI"));
    }

    public static void addRecentStock(Context context, String recentCode) {
        List recentStockInfoList = StringToList(getRecentStockList(context));
        // An existing code is removed wherever it occurs, along with any null entries, then put
        // back at the front: stored "a, b, c" plus "b" gives "b, a, c".
        boolean isContain = recentStockInfoList.contains(recentCode);
        if (isContain) {
            Iterator mIterator = recentStockInfoList.iterator();
            while (mIterator.hasNext()) {
                String code = (String) mIterator.next();
                if (code == null || code.equals(recentCode)) {
                    mIterator.remove();
                }
            }
            recentStockInfoList.add(0, recentCode);
        } else {
            recentStockInfoList.add(0, recentCode);
        }
        // Only the ten newest codes are kept.
        if (recentStockInfoList.size() > 10) {
            recentStockInfoList = recentStockInfoList.subList(0, 10);
            setRecentStockList(context, ListToString(recentStockInfoList));
        } else {
            setRecentStockList(context, ListToString(recentStockInfoList));
        }
    }

    public static String getRecentStockList(Context context) {
        return (String) PreferenceUtil.get(context, RECENT_STOCK_LIST, "");
    }

    public static List StringToList(String str) {
        ArrayList arrayList = new ArrayList();
        if (!TextUtils.isEmpty(str)) {
            // Spaces are stripped because ListToString separates entries with ", "; without this
            // the entries after the first would keep a leading space and contains() would miss
            // them.
            String intercept = str.replace(" ", "");
            List list = Arrays.asList(intercept.split(","));
            arrayList = new ArrayList(list);
            return arrayList;
        }
        return arrayList;
    }

    public static void setRecentStockList(Context context, String recentStockList) {
        PreferenceUtil.put(context, RECENT_STOCK_LIST, recentStockList);
    }

    public static String ListToString(List<String> stringList) {
        if (null == stringList || stringList.isEmpty()) {
            return null;
        }
        // List.toString gives "[a, b]", so dropping the brackets leaves "a, b", the format
        // StringToList reads back.
        String result = stringList.toString();
        if (result != null) {
            result = result.replace("[", "");
        }
        if (result != null) {
            result = result.replace("]", "");
        }
        return result;
    }

    public static boolean isAStock(String stockCode) {
        if (!TextUtils.isEmpty(stockCode)) {
            String value = stockCode.toLowerCase();
            return (value.startsWith("sz") || value.startsWith("sh"));
        }
        return false;
    }

    public static boolean isSHCode(String code) {
        // Matches lowercase "sh" plus exactly six digits; code must not be null, as
        // Pattern.matcher rejects null.
        Pattern pattern = Pattern.compile("^sh\\d{6}$");
        Matcher match = pattern.matcher(code);
        return match.matches();
    }

    public static float calculateTotalPrice(int number, float singlePrice, String code, float connection_fee) {
        float value = number * singlePrice;
        // Integer division adds one unit per full thousand shares, with a floor of one, so both
        // 500 and 1999 shares give 1.
        int fee = number / 1000;

        fee = (fee <= 1) ? 1 : fee;
        // connection_fee is a rate with a minimum of 5: 500 shares at 10 with a rate of 0.0003
        // give 5000, the rate yields 1.5, which is raised to 5, so the total is 5006.
        if ((connection_fee * value) < 5f) {
            connection_fee = 5f;
        } else {
            connection_fee = connection_fee * value;
        }
        return value + fee + connection_fee;
    }

    public static float getLimitPercent(String name) {
        float result = 0.1f;
        if (TextUtils.isEmpty(name)) {
            return result;
        }
        // The case-sensitive "st"/"ST" test runs first, so a name containing both "ST" and "N"
        // gets 0.05.
        if (name.contains("st") || name.contains("ST")) {
            result = 0.05f;
        } else if (name.contains("N")) {
            result = 0.44f;
        }
        return result;
    }
}

package com.sina.lcs.quotationui.utils;

import android.content.Context;

import com.lorneza.StockFormatter;
import com.nortevio.ngt.quotation.data.HKIndex;
import com.nortevio.ngt.quotation.data.USIndex;

import java.text.DecimalFormat;

/**
 * Colours and numbers of the Hong Kong and US index quotes.
 */
public class IndexDataUtils {

    private IndexDataUtils() {
    }

    /** The price colour of a US index: red up, green down, black unchanged (from the previous close). */
    public static int getUSColor(Context context, USIndex index) {
        return changeColor(context, index.price, index.preClose);
    }

    /** The price colour of a Hong Kong index, as {@link #getUSColor}. */
    public static int getHKColor(Context context, HKIndex index) {
        return changeColor(context, index.price, index.preClose);
    }

    /** The open price colour of a US index: the open against the previous close. */
    public static int getUSOpenPriceColor(Context context, USIndex index) {
        return changeColor(context, index.open, index.preClose);
    }

    /** The open price colour of a Hong Kong index, as {@link #getUSOpenPriceColor}. */
    public static int getHKOpenPriceColor(Context context, HKIndex index) {
        return changeColor(context, index.open, index.preClose);
    }

    private static int changeColor(Context context, double price, double preClose) {
        return preClose <= 0 ? StockFormatter.colorForValue(context, 0)
                : StockFormatter.colorForDifference(context, (float) price, (float) preClose);
    }

    /**
     * A volume or turnover with its unit, two decimals: 9999 gives "9999.00", 123456 "12.35万",
     * 1.5e9 "15.00亿", 2e12 "2.00万亿".
     */
    public static String formatNumWithUnitSpecial(double num) {
        DecimalFormat format = new DecimalFormat("0.00");
        double abs = Math.abs(num);
        if (abs < 10000) {
            return format.format(num);
        } else if (abs < 100000000) {
            return format.format(num / 10000) + "万";
        } else if (abs < 1000000000000L) {
            return format.format(num / 100000000) + "亿";
        }
        return format.format(num / 1000000000000L) + "万亿";
    }
}

package com.sina.licaishilibrary.util;

import com.sina.licaishilibrary.model.MOptionalModel;

import java.util.Comparator;

/**
 * Orders optional stocks by the change rate (drift_rate, 涨跌幅), ascending (callers reverse the list for descending). A value
 * that is empty or not a number counts as lower than any number.
 */
public class StockRateComparable implements Comparator<MOptionalModel> {

    @Override
    public int compare(MOptionalModel lhs, MOptionalModel rhs) {
        if (lhs == null || rhs == null) {
            return 0;
        }
        return Float.compare(value(lhs.getDrift_rate()), value(rhs.getDrift_rate()));
    }

    private static float value(String text) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException | NullPointerException e) {
            return Float.NEGATIVE_INFINITY;
        }
    }
}

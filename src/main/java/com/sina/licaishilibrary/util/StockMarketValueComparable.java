package com.sina.licaishilibrary.util;

import com.sina.licaishilibrary.model.MOptionalModel;

import java.util.Comparator;

/**
 * Orders optional stocks by the total market value (all_rate, 总市值, as the list shows it), ascending (callers reverse the list for descending). A value
 * that is empty or not a number counts as lower than any number.
 */
public class StockMarketValueComparable implements Comparator<MOptionalModel> {

    @Override
    public int compare(MOptionalModel lhs, MOptionalModel rhs) {
        if (lhs == null || rhs == null) {
            return 0;
        }
        return Float.compare(value(lhs.getAll_rate()), value(rhs.getAll_rate()));
    }

    private static float value(String text) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException | NullPointerException e) {
            return Float.NEGATIVE_INFINITY;
        }
    }
}

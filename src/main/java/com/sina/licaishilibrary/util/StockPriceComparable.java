package com.sina.licaishilibrary.util;

import com.sina.licaishilibrary.model.MOptionalModel;

import java.util.Comparator;

/**
 * Orders optional stocks by the current price (cur_price), ascending (callers reverse the list for descending). A value
 * that is empty or not a number counts as lower than any number.
 */
public class StockPriceComparable implements Comparator<MOptionalModel> {

    @Override
    public int compare(MOptionalModel lhs, MOptionalModel rhs) {
        if (lhs == null || rhs == null) {
            return 0;
        }
        return Float.compare(value(lhs.getCur_price()), value(rhs.getCur_price()));
    }

    private static float value(String text) {
        try {
            return Float.parseFloat(text);
        } catch (NumberFormatException | NullPointerException e) {
            return Float.NEGATIVE_INFINITY;
        }
    }
}

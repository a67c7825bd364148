/*
 * Small helpers that classify a symbol and read or format quote numbers for display.
 */
package com.nortevio.ngt.quotation.utils;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.QuotationType;

public class QuotationUtils {

    public static QuotationType getQuotationType(String symbol) {
        // Prefix test only, e.g. sz399001 is INDEX and sh600000 INDIVIDUAL.
        if (symbol.startsWith("sh000") || symbol.startsWith("sz399")) {
            return QuotationType.INDEX;
        } else {
            return QuotationType.INDIVIDUAL;
        }
    }

    public static String formatValue(double value, boolean strictFormat, int newScale) {
        // Zero shows "--" unless strictFormat; otherwise the value is rounded half-up to newScale,
        // e.g. 3.14159 at 2 gives "3.14".
        String showedValue = 0.0D == value && !strictFormat ? "--" : NumberFormatter.formatNumber(value, newScale);
        return showedValue;
    }

    public static float getUpDown(Quotation quotation) {
        return (float) quotation.upDown;
    }

    public static double getUpDownPercent(Quotation quotation) {
        return quotation == null ? 0.0D : quotation.upDownPercent;
    }

}

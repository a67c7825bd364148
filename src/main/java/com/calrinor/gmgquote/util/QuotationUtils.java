/*
 * Turns rank results into Quotation objects, finds a quotation in a list by market code, and
 * converts dp to pixels.
 */
package com.calrinor.gmgquote.util;

import android.content.res.Resources;

import com.nortevio.ngt.quotation.data.Quotation;
import com.nortevio.ngt.quotation.data.RankResult;

import java.util.List;

public class QuotationUtils {
    public static Quotation toQuotation(RankResult ranking) {
        Quotation qutation = new Quotation();
        qutation.name = ranking.name;
        // The price is cast to float for the now field.
        qutation.now = (float) ranking.price;
        qutation.code = ranking.code;
        qutation.market = ranking.market;
        return qutation;
    }

    public static int indexOfQuotation(List<Quotation> quotationList, Quotation item) {
        // Returns -1 for a null or empty list or a null item. Otherwise it returns the index of
        // the first element with an equal market code, or -1 if none matches.
        if (quotationList == null || quotationList.isEmpty() || item == null) {
            return -1;
        }
        for (int i = 0; i < quotationList.size(); i++) {
            Quotation quotation = quotationList.get(i);
            if (quotation.getMarketCode().equals(item.getMarketCode())) {
                return i;
            }
        }
        return -1;
    }

    public static float dpToPx(Resources res, float dp) {
        // For example, 16 dp at density 2.0 gives 32.0 px, with no rounding.
        return dp * res.getDisplayMetrics().density;
    }
}

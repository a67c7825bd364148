/*
 * Classifies an MOptionalModel by its state_code, using one set of codes when getStockType()
 * returns 1 and another set for every other type.
 */
package com.sina.lcs.aquote.utils;

import android.text.TextUtils;

import com.sina.lcs.quotation.model.MOptionalModel;

public class StockUtil {

    /**
     * Returns false for a null model or an empty code. For type 1, only "00" is normal. For other
     * types, only "2"–"5" and "7"–"15" are normal. Comparison is exact, so "02" is not normal for
     * a non-type-1 stock.
     */
    public static boolean isStockNormalByQuote(MOptionalModel optionalModel) {
        boolean isNormal = false;
        if (optionalModel != null) {
            String state_code = optionalModel.getState_code();
            if (optionalModel.getStockType() == 1) {
                if (!TextUtils.isEmpty(state_code)) {
                    isNormal = state_code.equals("00");
                }
            } else {
                if (!TextUtils.isEmpty(state_code)) {
                    if (state_code.equals("2") || state_code.equals("3") || state_code.equals("4") || state_code.equals("5")
                            || state_code.equals("7") || state_code.equals("8") || state_code.equals("9")
                            || state_code.equals("10") || state_code.equals("11") || state_code.equals("12")
                            || state_code.equals("13") || state_code.equals("14") || state_code.equals("15")) {
                        isNormal = true;
                    }
                }
            }
        }
        return isNormal;
    }

    /**
     * Starts from "--". For type 1, "00" gives "正常" and "01"–"05" or "07" give "停牌". For other
     * types, only "6" and "16"–"21" give "停牌", so any other code, including the normal ones, stays
     * "--".
     */
    public static String getStockInfoByQuote(MOptionalModel optionalModel) {
        String info = "--";
        if (optionalModel != null) {
            String state_code = optionalModel.getState_code();
            if (!TextUtils.isEmpty(state_code)) {
                if (optionalModel.getStockType() == 1) {
                    if (state_code.equals("00")) {
                        info = "正常";
                    } else if (state_code.equals("01") || state_code.equals("02") || state_code.equals("03")
                            || state_code.equals("04") || state_code.equals("05") || state_code.equals("07")) {
                        info = "停牌";
                    }
                } else {
                    if (state_code.equals("6") || state_code.equals("16") || state_code.equals("17") || state_code.equals("18")
                            || state_code.equals("19") || state_code.equals("20") || state_code.equals("21")) {
                        info = "停牌";
                    }
                }
            }
        }

        return info;
    }
}

/*
 * Colors and formats a percentage change in a TextView. Negative rates are shown in green with
 * their own minus sign. Zero and positive rates are shown in red with a plus sign, and a single
 * decimal is padded to two. The String overload parses its input first.
 */
package com.sina.licaishi.business.aidiagnosisstock;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.sina.licaishi.R;

/**
 * Function:设置股票相关颜色
 *
 */

public class StockColorUtil {
    public static void setStockRiseFallRate(Context context, TextView tv, double rate, boolean isCN) {
        // A negative rate prints as is and is not padded, so -2.5 shows "-2.5%".
        if (rate < 0) {
            tv.setTextColor(context.getResources().getColor(R.color.green_fall));
            tv.setText(rate + "%");
        } else if (isCN) {
            tv.setTextColor(context.getResources().getColor(R.color.red_rise));
            // This is true when the rate has at most one decimal, and a "0" is appended. For
            // example, 1.5 prints as "1.5", so the text is "+1.50%", while 1.23 shows "+1.23%".
            if (String.valueOf(rate).matches("-?\\d+\\.\\d")) {
                tv.setText("+" + rate + 0 + "%");
            } else {
                tv.setText("+" + rate + "%");
            }
        } else {
            tv.setTextColor(context.getResources().getColor(R.color.red_rise));
            if (String.valueOf(rate).matches("-?\\d+\\.\\d")) {
                tv.setText("+" + rate + 0 + "%");
            } else {
                tv.setText("+" + rate + "%");
            }
        }
    }

    public static void setStockRiseFallRate(Context context, TextView tv, String rate, boolean isCN) {
        // Null or empty text leaves the TextView untouched.
        if (!TextUtils.isEmpty(rate)) {
            try {
                setStockRiseFallRate(context, tv, Double.valueOf(rate).doubleValue(), isCN);
            } catch (Exception e) {
                // Unparsable text falls back to 0.0. Its string "0.0" matches the one-decimal
                // pattern, so the view shows "+0.00%" in red.
                setStockRiseFallRate(context, tv, 0.0D, isCN);
            }
        }
    }
}

package com.sina.lcs.aquote.quote;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import com.sina.lcs.quotation.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Quote formatting and the rise/fall colours of the quote screens: red for a rise, green for a
 * fall, grey when flat or unknown.
 */
public class QuoteUtil {
    public static final int COLOR_RISE = Color.parseColor("#F74143");
    public static final int COLOR_FALL = Color.parseColor("#19BD7A");
    public static final int COLOR_EQUAL = Color.parseColor("#A5A5A5");

    public static int getStockColor(float change) {
        if (change > 0) return COLOR_RISE;
        if (change < 0) return COLOR_FALL;
        return COLOR_EQUAL;
    }

    /**
     * A change given as text, e.g. "+1.20%", "-0.5" or "--": the sign of its number decides.
     */
    public static int getStockColor(String change) {
        return getStockColor(parse(change));
    }

    public static void setStockColor(TextView textView, float change) {
        if (textView != null) textView.setTextColor(getStockColor(change));
    }

    public static void setStockColor(TextView textView, String change) {
        if (textView != null) textView.setTextColor(getStockColor(change));
    }

    /**
     * Shows the price and the change, both coloured by the change.
     */
    public static void setStockColor(TextView priceView, TextView percentView, String price, String percent) {
        int color = getStockColor(percent);
        if (priceView != null) {
            priceView.setText(TextUtils.isEmpty(price) ? "--" : price);
            priceView.setTextColor(color);
        }
        if (percentView != null) {
            percentView.setText(TextUtils.isEmpty(percent) ? "--" : percent);
            percentView.setTextColor(color);
        }
    }

    public static String formatWithDefault(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) return "--";
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * value is already a percentage: 1.234 with scale 2 gives "1.23%".
     */
    public static String formatPercent(double value, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) return "--";
        return formatWithDefault(value, scale) + "%";
    }

    /**
     * Shows a change text ("+1.23%", "-0.50%") coloured by its sign: empty or "--" shows "--" with
     * an icon background and nothing without; "-" falls, "0.00%" is flat, anything else rises and
     * gets a "+" when it has none. With containsIcon the sign picks the background, otherwise the
     * text colour.
     */
    public static void formatUDR(String udr, TextView textView, boolean containsIcon) {
        if (textView == null) return;
        if (udr == null || udr.isEmpty() || udr.contains("--")) {
            textView.setText(containsIcon ? "--" : "");
            if (containsIcon) textView.setBackgroundResource(R.drawable.corner2_quote_equal);
            return;
        }
        int color;
        int background;
        String text = udr;
        if (udr.contains("-")) {
            color = COLOR_FALL;
            background = R.drawable.corner2_quote_fall;
        } else if (udr.equals("0.00%")) {
            color = COLOR_EQUAL;
            background = R.drawable.corner2_quote_equal;
        } else {
            color = COLOR_RISE;
            background = R.drawable.corner2_quote_rise;
            if (!udr.startsWith("+")) text = "+" + udr;
        }
        textView.setText(text);
        if (containsIcon) {
            textView.setBackgroundResource(background);
        } else {
            textView.setTextColor(color);
        }
    }

    /**
     * As formatPercent of the value as a double.
     */
    public static String formatPercent(float value, int scale) {
        return formatPercent((double) value, scale);
    }

    /**
     * As formatPercent, with "+" before a rise.
     */
    public static String formatPercentWithSymbol(double value, int scale) {
        String text = formatPercent(value, scale);
        return value > 0 && !"--".equals(text) ? "+" + text : text;
    }

    /**
     * Large numbers in 万 or 亿 with the unit after, e.g. 123456 with "手" gives "12.35万手".
     */
    public static String formatCommitNumber(double value, int scale, String unit) {
        if (Double.isNaN(value) || Double.isInfinite(value)) return "--";
        String u = unit == null ? "" : unit;
        double abs = Math.abs(value);
        if (abs >= 100000000) return formatWithDefault(value / 100000000, scale) + "亿" + u;
        if (abs >= 10000) return formatWithDefault(value / 10000, scale) + "万" + u;
        return formatWithDefault(value, scale) + u;
    }

    private static float parse(String change) {
        if (TextUtils.isEmpty(change)) return 0f;
        String s = change.replace("%", "").replace("+", "").trim();
        try {
            return Float.parseFloat(s);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}

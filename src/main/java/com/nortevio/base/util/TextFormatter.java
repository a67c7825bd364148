/*
 * Turns numbers and strings into display text and writes it to a TextView. bindValue shows plain
 * text with a placeholder when empty. formatValue reads the value as a BigDecimal, rounds it
 * HALF_UP to a scale, formats it by mode (fixed, 万/亿 units, percent, signed difference),
 * optionally colors it against a critical value, and sets the text. The public setters fix those
 * mode arguments. Resolved colors are kept in one static cache shared by every call.
 */
package com.nortevio.base.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.nortevio.chart.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

import org.joda.time.DateTime;

public class TextFormatter {

    private static final RoundingMode roundingMode = RoundingMode.HALF_UP;
    /**
     * Keyed by color resource id. The first value resolved for an id is reused for every later
     * context.
     */
    private static final SparseIntArray colorCache = new SparseIntArray();

    public static @ColorInt
    int getColor(Context context, @ColorRes int colorId) {
        int color = colorCache.get(colorId);
        // 0 marks a missing entry, so a color that resolves to 0 is looked up again on every call.
        if (color == 0) {
            color = ContextCompat.getColor(context, colorId);
            colorCache.put(colorId, color);
        }
        return color;
    }

    /**
     * (new − old) × 100 / old, rounded to 2 places. For example, 11 and 10 give 1 × 100 / 10 =
     * "10.00". Either value being 0 gives "".
     */
    private static String percentChange(double newValue, double oldValue) {
        if (newValue == 0 || oldValue == 0) {
            return "";
        }
        else {
            BigDecimal d = new BigDecimal(newValue);
            BigDecimal d2 = new BigDecimal(oldValue);
            return d.subtract(d2).multiply(new BigDecimal("100")).divide(new BigDecimal(oldValue), 2, roundingMode).toString();
        }
    }

    /**
     * A null date becomes "", which setValueText shows as "--".
     */
    public static String formatDate(TextView tv, DateTime date, String formatter) {
        return setValueText(tv, date == null ? "": date.toString(formatter));
    }

    /**
     * @Description : 给tv填充文字 为空时显示 --
     */
    public static String setValueText(TextView tv, Object obj) {
        return bindValue(tv, tv, obj, 1);
    }

    /**
     * Only a Number or String becomes text; any other object counts as empty. The parent is made
     * VISIBLE first, so a row hidden by an earlier -1 bind reappears when a value arrives. With
     * mode -1 the text stays null, and null is returned.
     */
    public static String bindValue(TextView tv, View parent, Object obj, int mode) {
        String text = null;

        if (obj instanceof Number) {
            text = String.valueOf(obj);
        }else if (obj instanceof String) {
            text = String.valueOf(obj);
        }

        ViewUtils.setVisibility(parent, View.VISIBLE);

        if (TextUtils.isEmpty(text)) {
            switch (mode) {
                case 0:
                    text = "";
                    break;
                case 1:
                    text = "--";
                    break;
                case 2:
                    text = "暂无数据";
                    break;
                case -1:
                    ViewUtils.setVisibility(parent, View.GONE);
                    break;
                default:
                    break;
            }
        }

        if (tv != null) tv.setText(text);

        return text;
    }

    /***
     * @Description : 只限数字类型的显示 0-->""
     */
    public static String setNumberText(TextView tv, double d) {
        // A zero is passed to formatValue as "", which parses to no value and so displays "--"
        // under emptyMode 1. Other values are shown in compact units at 2 places.
        return setValueTextColored(tv, d == 0 ? "" : d, 0, false);
    }

    /**
     * 保留几位小数
     */
    public static String setNumberTextScaled(TextView tv, double d, int scale) {
        // Same zero handling as setNumberText, but fixed notation at the given scale.
        return formatValue(tv, tv, d == 0? "" : Double.valueOf(d), scale, 0, false, 1, 0, 2);
    }

    /***
     * 数字类型的显示，可按临界值着色
     */
    public static String setValueTextColored(TextView tv, Object obj, double criticalValue, boolean colorful) {
        return formatValue(tv, tv, obj, 2, criticalValue, colorful, 1, 0, 2);
    }

    /***
     * @Description : 只限数字类型的显示 0-->""
     */
    public static String setNumberTextColored(TextView tv, double d, int scale, double criticalValue, boolean colorful) {
        return formatValue(tv, tv, d == 0 ? "" : d, scale, criticalValue, colorful, 1, 0, 2);
    }

    /**
     * @Description : 给tv填充文字 数字转百分比
     * 为空时显示 --
     * */
    public static String setPercentText(TextView tv, Object obj) {
        // Format 3 appends "%" without multiplying, so the value must already be in percent:
        // 12.345 rounds to 12.35 and shows "12.35%".
        return formatValue(tv, tv, obj, 2, 0, false, 1, 3, 2);
    }

    /**
     * @Description : 给tv填充文字 数字转带有颜色的百分比
     * 为空时显示 --
     */
    public static String setPercentTextColored(TextView tv, Object obj, double criticalValue, boolean colorful) {
        return formatValue(tv, tv, obj, 2, criticalValue, colorful, 1, 3, 2);
    }

    /**
     * @Description : 带有颜色的金额
     * 为空时显示 --
     */
    public static String setAmountTextColored(TextView tv, Object obj, double criticalValue, boolean colorful) {
        // Format 4 divides by 10000 and adds no unit: 123456 becomes "12.35".
        return formatValue(tv, tv, obj, 2, criticalValue, colorful, 1, 4, 2);
    }

    /**
     * @param emptyMode     0 无信息 1缺省 2 暂无数据 -1 没有视图
     * @param format        0：表示现在的格式 1：金额 2：数字 3：百分比 4：金额万元 5：股数 6：差值 7:百分比差值 8：数字差值 9：数字万元
     * @param unitMode      2：万、亿，其他：万
     */
    public static String formatValue(TextView tv, View parent, Object obj, int scale,
                                     double criticalValue, boolean colorful,
                                     int emptyMode, int format, int unitMode) {
        String text = "";
        BigDecimal value = null;
        try {
            // "", NaN and null leave value null, as do types other than BigDecimal, Number and
            // String. A string that is not a number, or an infinite double, throws in the
            // BigDecimal constructor; the exception is caught here, also leaving value null and so
            // giving the placeholder.
            if (!"".equals(obj) && (!(obj instanceof Float) || !Float.isNaN((float) obj)) && (!(obj instanceof Double) || !Double.isNaN((double) obj))) {
                if (obj instanceof BigDecimal) {
                    value = (BigDecimal) obj;
                }else if (obj instanceof Number) {
                    // Going through String.valueOf keeps a double such as 0.1 as exactly 0.1
                    // instead of its binary expansion.
                    value = new BigDecimal(String.valueOf(obj));
                }else if (obj instanceof String) {
                    value = new BigDecimal((String) obj);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ViewUtils.setVisibility(parent, View.VISIBLE);

        if (value == null) {
            switch (emptyMode) {
                case 0:
                    //无
                    break;
                case 1:
                    text = "--";
                    break;
                case 2:
                    text = "暂无数据";
                    break;
                case -1:
                    ViewUtils.setVisibility(parent, View.GONE);
                    // The caller receives null, and the TextView is cleared.
                    text = null;
                    break;
                default:
                    text = null;
                    break;
            }
        } else {
            // Rounding happens here, before formatting; the unit formats round again to 2 places.
            // For example, 123456789 under format 2 and unitMode 2: it is at least 1e8, so divide
            // by 10000 to get 12345.6789, then by 10000 again to get "1.23亿".
            value = value.setScale(scale, roundingMode);
            switch (format) {
                default:
                // An unknown format falls through to this fixed-notation case.
                case 0:
                    //表示现在的格式
                    text = formatFixed(value.doubleValue(), scale);
                    break;
                case 1:
                    // This case converts through float, while the others use double.
                    text = formatCompactNumber(value.floatValue(), unitMode, scale) + "元";
                    break;
                case 2:
                    text = formatCompactNumber(value.doubleValue(), unitMode, scale);
                    break;
                case 3:
                    text = formatFixed(value.doubleValue(), scale) + "%";
                    break;
                case 4:
                    text = formatFixed(value.doubleValue() / 10000, scale);
                    break;
                case 5:
                    text = formatCompactNumber(value.doubleValue(), unitMode, scale) + "股";
                    break;
                case 6:
                    text = formatCompactNumber(value.doubleValue(), unitMode, scale);
                    // Only a positive value gets "+"; a negative value already carries "-", and
                    // zero is unsigned.
                    if (value.compareTo(BigDecimal.ZERO) > 0) text = "+" + text;
                    break;
                case 7:
                    text = formatFixed(value.doubleValue(), scale) + "%";
                    if (value.compareTo(BigDecimal.ZERO) > 0) text = "+" + text;
                    break;
                case 8:
                    text = formatFixed(value.doubleValue(), scale);
                    if (value.compareTo(BigDecimal.ZERO) > 0) text = "+" + text;
                    break;
                case 9:
                    // Format 9 ignores scale and unitMode: 5000 shows "0.50万".
                    text = formatCompact(value.doubleValue());
                    break;
            }
        }

        // Coloring needs both a TextView and colorful set to true. When the value is missing, comp
        // stays 0 and the default color is used.
        if (tv != null && colorful) {
            if (Double.isNaN(criticalValue)) {
                tv.setTextColor(getColor(tv.getContext(), R.color.common_quote_default));
            } else {
                // The critical value is rounded to the same scale before comparing, so 0.004 at
                // scale 2 equals 0 and gets the default color. Above the critical value is red,
                // below is green.
                BigDecimal cv = new BigDecimal(criticalValue).setScale(scale, roundingMode);
                int comp = value != null ? value.compareTo(cv) : 0;
                int colorId = R.color.common_quote_default;
                if (comp > 0) colorId = R.color.common_quote_red;
                else if (comp < 0) colorId = R.color.common_quote_green;
                tv.setTextColor(getColor(tv.getContext(), colorId));
            }
        }

        if (tv != null) tv.setText(text);

        return text;
    }

    /**
     * 数字转换成带单位的数字 mode 为 2 时带有万、亿，否则只带万
     */
    public static String formatCompactNumber(double value, int mode, int scale) {
        // In mode 2, values of 1e8 or more get 亿 at 2 places, 10000 or more get 万 at 2 places
        // (56789 shows "5.68万"), and anything smaller uses the given scale. In any other mode only
        // 万 is used, so 3e8 shows "30000.00万".
        final double ZHAO = 100000000.0;
        if (mode == 2) {
            if (Math.abs(value) >= ZHAO) {
                value = value / 10000;
                if (Math.abs(value) >= 10000.0f) {
                    return formatFixed(value / 10000, 2) + "亿";
                } else {
                    return formatFixed(value, 2) + "万";
                }
            } else if (Math.abs(value) >= 10000.0f) {
                return formatFixed(value / 10000, 2) + "万";
            } else {
                return formatFixed(value, scale);
            }
        } else {
            if (Math.abs(value) >= 10000.0f) {
                return formatFixed(value / 10000, 2) + "万";
            } else {
                return formatFixed(value, scale);
            }
        }
    }

    /**
     * 数字转换成以万、亿为单位的数字
     */
    public static String formatCompact(double value) {
        // Values below 1e8 are always shown in 万, even small ones: 123 shows "0.01万".
        final double ZHAO = 100000000.0;
        if (Math.abs(value) >= ZHAO) {
            value = value / 10000;
            if (Math.abs(value) >= 10000.0f) {
                return formatFixed(value / 10000, 2) + "亿";
            } else {
                return formatFixed(value, 2) + "万";
            }
        } else {
            return formatFixed(value / 10000, 2) + "万";
        }
    }


    /**
     * 数字格式化
     * */
    private static String formatFixed(double value, int scale) {
        // Builds "%1$.Nf" from the scale, e.g. "%1$.2f" for 2. A negative scale makes
        // String.format throw, which returns "". The default locale decides the decimal separator.
        try {
            String format = "%1$.#f";
            format = format.replace("#", String.valueOf(scale));
            return String.format(Locale.getDefault(), format, value);
        } catch (Exception e) {
            return "";
        }
    }

    public static void setTextColorRes(TextView tv, @ColorRes int colorResId) {
        if (tv == null) return;
        tv.setTextColor(getColor(tv.getContext(), colorResId));
    }

    public static void setTextColorInt(TextView tv, @ColorInt int color) {
        if (tv == null) return;
        tv.setTextColor(color);
    }

    public static void setTextSizeValue(TextView textView, float size) {
        if (textView == null) return;
        textView.setTextSize(size);
    }

    public static String setDiffText(TextView view, double newValue, double oldValue, double criticalValue, boolean colorful) {
        // The difference passes through its double text: 10.3 − 10.1 gives 0.20000000000000107,
        // which rounds to 0.20 and shows "+0.20". A zero input shows "--".
        String diff = (newValue == 0 || oldValue == 0) ? "" : String.valueOf(newValue - oldValue);
        return formatValue(view, view, diff, 2, criticalValue, colorful, 1, 6, 2);
    }

    public static String setPercentDiffText(TextView view, double newValue, double oldValue, double criticalValue, boolean colorful) {
        // For example, 11 against 10 shows "+10.00%" under format 7.
        String diff = (newValue == 0 || oldValue == 0) ? "" : percentChange(newValue, oldValue);
        return formatValue(view, view, diff, 2, criticalValue, colorful, 1, 7, 2);
    }

    public static String setVolumeText(TextView view, long volume) {
        return setVolumeTextScaled(view, volume, true);
    }

    public static String setVolumeTextScaled(TextView view, long volume, boolean handleVolume) {
        // With handleVolume the volume is divided by 100, dropping the remainder. For example,
        // 1234567 becomes 12345 and shows "1.23万". Below 10000 the value is shown as a whole
        // number with no unit.
        volume = handleVolume ? volume / 100 : volume;
        final int WAN = 10000;
        final int ZHAO = 100000000;
        String volumeStr;

        if (Math.abs(volume) < WAN) {
            //0到9999，直接显示
            volumeStr = String.valueOf(volume);
        } else if (Math.abs(volume) < ZHAO) {
            //10000到99999999，以万为单位
            volumeStr = TextFormatter.formatFixed((float) volume / WAN, 2) + "万";
        } else {
            //100000000及以上，以亿为单位
            volumeStr = TextFormatter.formatFixed((float) volume / ZHAO, 2) + "亿";
        }

        if (view != null) {
            // The view is forced VISIBLE whenever it is given, even if it was hidden.
            ViewUtils.setVisibility(view, View.VISIBLE);
            view.setText(volumeStr);
        }

        return volumeStr;
    }

    public static String formatString(String format, Object... args) {
        try {
            // A format that does not match its arguments throws, which is printed and returns "".
            return String.format(Locale.getDefault(), format, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

}

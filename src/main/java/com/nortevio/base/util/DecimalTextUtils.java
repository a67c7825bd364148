/*
 * Turns numbers, numeric strings and dates into display text for TextViews, and can hide or colour
 * the view. Most public setters are thin wrappers that pass fixed digit, formatType, emptyType and
 * unitConfig values to the nine-argument setFloatText. That method converts the value to a
 * BigDecimal and rounds it HALF_UP to digit places. It then hands the value to formatDecimal,
 * formatFloatUnit, formatDoubleUnit, formatRounded or formatWan, optionally colours it against a
 * baseline, and sets the text. Non-numeric text goes through setTextOrHide, which uses the same
 * emptyType rules. Every setter returns the text it produced, so callers can reuse it even with a
 * null TextView.
 */
package com.nortevio.base.util;

import androidx.annotation.ColorInt;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.joda.time.DateTime;

public class DecimalTextUtils {

    /**
     * Shared rounding rule for the divide helpers and for setFloatText, so "2.345" at two digits
     * becomes 2.35.
     */
    public static final RoundingMode ROUNDING_MODE = RoundingMode.HALF_UP;

    /**
     * @param dividend 分子
     * @param divisor  分母
     */
    public static String divideText(double dividend, double divisor) {
        // A zero divisor returns an empty string instead of dividing.
        if (divisor != 0) {
            {
                BigDecimal factor = new BigDecimal("");
                // new BigDecimal(double) keeps the exact binary value of the double, so 0.1
                // carries its full binary expansion into the division. setFloatText differs here
                // because it goes through String.valueOf.
                BigDecimal divitend = new BigDecimal(dividend);
                BigDecimal divisorValue = new BigDecimal(divisor);
                // The quotient is fixed at two decimal places with HALF_UP.
                BigDecimal result = divitend.multiply(factor).divide(divisorValue, 2, ROUNDING_MODE);
                return result.toString();
            }

        }
        return "";
    }

    /**
     * Same steps as divideText, except the caller picks the number of decimal places.
     */
    public static String divideTextScaled(double dividend, double divisor, int scale) {
        if (divisor != 0) {
            {
                BigDecimal factor = new BigDecimal("");
                BigDecimal divitend = new BigDecimal(dividend);
                BigDecimal divisorValue = new BigDecimal(divisor);
                BigDecimal result = divitend.multiply(factor).divide(divisorValue, scale, ROUNDING_MODE);
                return result.toString();
            }

        }
        return "";
    }

    /**
     * A null date becomes "", which setValueText treats as empty. Any other date is rendered with
     * Joda's DateTime.toString(pattern).
     */
    public static String setDateText(TextView textView, DateTime dateTime, String pattern) {
        return setValueText(textView, dateTime == null ? "" : dateTime.toString(pattern));
    }

    public static String setValueText(TextView textView, Object value) {
        // Uses emptyType 1 with the TextView itself as hideView, so an empty value shows "" and
        // the view stays visible.
        return setTextOrHide(textView, textView, value, 1);
    }

    /**
     * Only Number and String values produce text, via String.valueOf. Any other type, including
     * null, counts as empty. For an empty value, emptyType -1 sets hideView to GONE and leaves the
     * text null, 0, 1 and 2 turn it into "", and any other value leaves it null.
     */
    public static String setTextOrHide(TextView textView, View hideView, Object value, int emptyType) {
        String text = null;
        if (value instanceof Number) {
            text = String.valueOf(value);
        } else if (value instanceof String) {
            text = String.valueOf(value);
        }
        if (TextUtils.isEmpty(text)) {
            switch (emptyType) {
                case -1:
                    // The text stays null in this branch, so the caller receives null as the
                    // return value.
                    ViewUtils.setVisibility(hideView, View.GONE);
                    break;
                case 0:
                    text = "";
                    break;
                case 1:
                    text = "";
                    break;
                case 2:
                    text = "";
                    break;
                default:
                    break;
            }
        }
        // A null textView is allowed, which lets the method be used only to compute the text.
        if (textView != null) {
            textView.setText(text);
        }
        return text;
    }


    /**
     * Shows value in textView, or hides textView when value is empty; a reused row's view shows
     * again once it has a value.
     */
    public static String validatorText(TextView textView, String value) {
        textView.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
        // Visibility is already decided on the line above. emptyType 0 only turns an empty value
        // into "" and never hides the view a second time.
        return setTextOrHide(textView, textView, value, 0);
    }

    public static String setComparedTextDefault(TextView textView, Object value) {
        return setComparedText(textView, value, 0, false);
    }

    public static String setColoredText(TextView textView, Object value, @ColorInt int color) {
        // The colour is applied first. The call below passes colored as false, so setFloatText
        // does not overwrite this colour.
        if (textView != null) {
            textView.setTextColor(color);
        }
        return setFloatText(textView, textView, value, 2, 0, false, 1, 2, 2);
    }

    public static String setScaledTextDefault(TextView textView, Object value, int digit) {
        return setScaledText(textView, value, digit, 0, false);
    }

    public static String setScaledText(TextView textView, Object value, int digit, double baseline, boolean colored) {
        // formatType 0 formats the rounded value at digit places without unit scaling.
        return setFloatText(textView, textView, value, digit, baseline, colored, 1, 0, 2);
    }

    public static String setComparedText(TextView textView, Object value, double baseline, boolean colored) {
        return setFloatText(textView, textView, value, 2, baseline, colored, 1, 0, 2);
    }

    public static String setComparedTextPlain(TextView textView, Object value, double baseline, boolean colored) {
        // formatType 3 also formats at digit places.
        return setFloatText(textView, textView, value, 2, baseline, colored, 1, 3, 2);
    }

    public static String setScaledTextPlain(TextView textView, Object value, int digit, double baseline, boolean colored) {
        return setFloatText(textView, textView, value, digit, baseline, colored, 1, 3, 2);
    }

    public static String setFloatTextDefault(TextView textView, Object value) {
        return setFloatText(textView, value, 0, false);
    }

    public static String setFloatText(TextView textView, Object value, double baseline, boolean colored) {
        return setFloatText(textView, textView, value, 2, baseline, colored, 1, 1, 2);
    }

    public static String setTenThousandText(TextView textView, Object value, double baseline, boolean colored) {
        // formatType 5 divides by 10000 before formatting. For example, 123456 at two digits goes
        // to formatWan as 12.3456.
        return setFloatText(textView, textView, value, 2, baseline, colored, 1, 5, 2);
    }

    public static String setMoneyText(TextView textView, Object value) {
        return setFloatText(textView, textView, value, 2, 0, false, 1, 2, 2);
    }

    public static String setText(TextView textView, String value) {
        return setValueText(textView, value);
    }

    public static String setRatioText(TextView textView, Object value) {
        return setFloatText(textView, textView, value, 2, 0, false, 1, 0, 2);
    }

    public static String setPriceText(TextView textView, Object value) {
        return setFloatText(textView, textView, value, 2, 0, false, 1, 0, 2);
    }

    public static String setPercentText(TextView textView, Object value, double baseline, boolean colored) {
        return setFloatText(textView, textView, value, 2, baseline, colored, 1, 3, 2);
    }

    /**
     * A zero value counts as empty.
     */
    public static String setNumberText(TextView textView, double value, int digit) {
        // Zero is mapped to "", which setFloatText treats as null and emptyType 1 shows as "". A
        // value such as 12345.678 at digit 2 goes through formatDoubleUnit and is divided by
        // 10000.
        return setFloatText(textView, textView, value == 0 ? "" : value, digit, 0, false, 1, 2, 2);
    }

    public static String setFloatTextScaled(TextView textView, Object value, int digit) {
        return setFloatText(textView, textView, value, digit, 0, false, 1, 2, 2);
    }

    public static String setScaledTextFlag(TextView textView, Object value, int digit, boolean isFlag) {
        // isFlag is passed as colored against a baseline of 0, so the colour depends only on the
        // sign of the rounded value.
        return setFloatText(textView, textView, value, digit, 0, isFlag, 1, 2, 2);
    }

    public static String setAmountText(TextView textView, Object value) {
        return setFloatText(textView, textView, value, 2, 0, false, 1, 2, 2);
    }

    public static String setUnitText(TextView textView, Object value, int digit) {
        // formatType 4 first rounds to a count of hundreds in formatRounded, with unitConfig 2.
        return setFloatText(textView, textView, value, digit, 0, false, 1, 4, 2);
    }

    public static String setFormattedText(TextView textView, Object value, int digit, boolean colored) {
        return setFloatText(textView, textView, value, digit, 0, colored, 1, 2, 2);
    }

    public static String getFormattedText(TextView textView, Object value, int digit, boolean colored) {
        // Same as setFormattedText and also sets the TextView. Its only difference is the name.
        return setFormattedText(textView, value, digit, colored);
    }

    /**
     * formatType:
     * 1 float按数量级缩放
     * 2 double按数量级缩放
     * 3 按位数格式化
     * 4 先四舍五入到百位再按数量级缩放
     * 5 除以一万后格式化
     * 其他 按位数格式化
     */
    public static String setFloatText(TextView textView, View hideView, Object value, int digit,
                                      double baseline, boolean colored, int emptyType, int formatType,
                                      int unitConfig) {
        // The value is first normalised to a BigDecimal, or to null when it is empty or not a
        // number. That result drives both the text and the colour.
        String text = null;
        BigDecimal finalValue;
        // "" is checked before the instanceof tests, so an empty string becomes null without
        // reaching the BigDecimal parser.
        if ("".equals(value)) {
            finalValue = null;
        } else if (value instanceof BigDecimal) {
            finalValue = (BigDecimal) value;
        } else if (value instanceof Number) {
            // Going through String.valueOf uses the number's shortest decimal form, so a double
            // 0.1 becomes exactly 0.1 rather than its binary expansion.
            finalValue = new BigDecimal(String.valueOf(value));
        } else if (value instanceof String) {
            // Strings that are not numbers, such as "abc", become null and are treated as empty.
            try {
                finalValue = new BigDecimal((String) value);
            } catch (NumberFormatException e) {
                finalValue = null;
            }
        } else {
            finalValue = null;
        }

        // The empty handling mirrors setTextOrHide. Only -1 hides hideView, and in that case the
        // text stays null.
        if (finalValue == null) {
            switch (emptyType) {
                case -1:
                    ViewUtils.setVisibility(hideView, View.GONE);
                    break;
                case 0:
                    text = "";
                    break;
                case 1:
                    text = "";
                    break;
                case 2:
                    text = "";
                    break;
                default:
                    break;
            }
        } else {
            // Rounding happens before every formatter, so each one receives the rounded value. For
            // example, 1234.5678 at digit 2 becomes 1234.57.
            finalValue = finalValue.setScale(digit, ROUNDING_MODE);
            switch (formatType) {
                // The default label sits with case -1, so any unlisted formatType uses
                // formatDecimal at digit places.
                default:
                case -1:
                    text = formatDecimal(finalValue.doubleValue(), digit);
                    break;
                case 0:
                    text = formatDecimal(finalValue.doubleValue(), digit);
                    break;
                case 1:
                    // floatValue keeps only about seven significant digits, so very large values
                    // lose their low digits before unit scaling.
                    text = formatFloatUnit(finalValue.floatValue(), unitConfig);
                    break;
                case 2:
                    text = formatDoubleUnit(finalValue.doubleValue(), unitConfig, digit);
                    break;
                case 3:
                    text = formatDecimal(finalValue.doubleValue(), digit) + "";
                    break;
                case 4:
                    text = formatRounded(finalValue.doubleValue(), unitConfig, digit);
                    break;
                case 5:
                    text = formatWan(finalValue.doubleValue(), digit);
                    break;
            }
        }

        // Colouring needs both a non-null textView and colored set to true. Values above the
        // baseline, below it, and equal to it or null each get their own fixed colour.
        if (textView != null && colored) {
            // The baseline is rounded to the same scale, so 0.004 at digit 2 compares as 0.00
            // against 0.00 and gets the equal-case colour.
            BigDecimal baselineValue = new BigDecimal(baseline).setScale(digit, ROUNDING_MODE);
            if (finalValue != null && finalValue.compareTo(baselineValue) > 0) {
                textView.setTextColor(0xFFf22121);
            } else if (finalValue != null && finalValue.compareTo(baselineValue) < 0) {
                textView.setTextColor(0xFF00a13e);
            } else {
                textView.setTextColor(0xFF333333);
            }
        }
        if (textView != null) {
            textView.setText(text);
        }

        return text;

    }


    /**
     * Values are scaled by powers of 10000 and always formatted at two places.
     */
    public static String formatFloatUnit(float value, int config) {
        String text;
        if (config == 2) {
            // With config 2, a value of at least 100000000 is divided by 10000 twice. For example,
            // 250000000 becomes 25000 and then 2.5. Values between 10000 and 100000000 are divided
            // once, so 50000 gives 5.
            if (Math.abs(value) >= 100000000) {
                value = value / 10000;
                if (Math.abs(value) >= 10000) {
                    text = formatDecimal(value / 10000, 2) + "";
                } else {
                    text = formatDecimal(value, 2) + "";
                }
            } else {
                if (Math.abs(value) >= 10000) {
                    text =formatDecimal(value / 10000, 2) + "";
                } else {
                    text = formatDecimal(value, 2) + "";
                }
            }
        } else {
            // Any other config divides at most once, so 250000000 gives 25000.
            if (Math.abs(value) >= 10000) {
                text = formatDecimal(value / 10000, 2) + "";
            } else {
                text = formatDecimal(value, 2) + "";
            }
        }
        return text;
    }

    /**
     * Uses the same thresholds as formatFloatUnit, but values below 10000 keep the caller's digit.
     * Scaled values are always formatted at two places.
     */
    public static String formatDoubleUnit(double value, int config, int digit) {
        String text;
        if (config == 2) {
            if (Math.abs(value) >= 100000000) {
                value = value / 10000;
                if (Math.abs(value) >= 10000) {
                    text = formatDecimal(value / 10000, 2) + "";
                } else {
                    text = formatDecimal(value, 2) + "";
                }
            } else {
                if (Math.abs(value) >= 10000) {
                    text =formatDecimal(value / 10000, 2) + "";
                } else {
                    text = formatDecimal(value, digit);
                }
            }
        } else {
            if (Math.abs(value) >= 10000) {
                text = formatDecimal(value / 10000, 2) + "";
            } else {
                text = formatDecimal(value, digit);
            }
        }
        return text;
    }

    /**
     * Always divides by 10000, whatever the magnitude. For example, 5000 at two digits becomes
     * 0.5.
     */
    public static String formatWan(double value, int digit) {
        return formatDecimal(value / 10000, digit);
    }

    public static String formatRounded(double value, int config, int digit) {
        String text;
        // Magnitudes below 50 produce an empty string, because they would round to zero hundreds.
        if (Math.abs(value) < 50) {
            text = "";
        } else {
            // Rounds to the nearest count of hundreds, with halves going up. For example, 1250
            // gives floor(13.0) = 13, 1249 gives 12, and -1250 gives floor(-12.0) = -12. The unit
            // scaling below then acts on this count, not on the original value.
            value = (Math.floor((value + 50) / 100));
            if (config == 2) {
                if (Math.abs(value) >= 100000000) {
                    value = value / 10000;
                    if (Math.abs(value) >= 10000) {
                        text = formatDecimal(value / 10000, 2) + "";
                    } else {
                        text = formatDecimal(value, 2) + "";
                    }
                } else {
                    if (Math.abs(value) >= 10000) {
                        text =formatDecimal(value / 10000, 2) + "";
                    } else {
                        text = formatDecimal(value, digit);
                    }
                }
            } else {
                if (Math.abs(value) >= 10000) {
                    text = formatDecimal(value / 10000, 2) + "";
                } else {
                    text = formatDecimal(value, digit);
                }
            }
        }
        return text;
    }

    /**
     * For a negative digit, or if formatting throws, the method falls back to Double's own string
     * form, so 1.5 becomes "1.5".
     */
    public static String formatDecimal(double value, int digit) {
        try {
            if (digit >= 0) {
                String format = "".replace("", "" + digit);
                return String.format(format, value);
            }

        } catch (Exception e) {
        }
        return value + "";
    }

    /**
     * Alias of setLongText.
     */
    public static String setCountText(TextView tv, long v) {
        return setLongText(tv, v);
    }

    /**
     * Values below 100000, including negatives, are shown as plain digits. Values from 100000 to
     * 999999 are divided by 10000 at one place, so 123456 becomes 12.3456 before formatting.
     * Values of a million or more are divided by 10000 at zero places.
     */
    public static String setLongText(TextView tv, long v){
        String text;
        if (v < 100000){
            text = v + "";

        }else if (v >= 100000 && v < 1000000){
            text = formatDecimal(v/10000.0, 1)  + "";

        }else {
            text = formatDecimal(v/10000.0, 0)  + "";

        }
        // A null view is allowed, and the text is still returned.
        if (tv != null){
            tv.setText(text);
        }
        return text;
    }
}

package lthj.exchangestock.trade.utils;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

import lthj.exchangestock.trade.db.entity.AssociateStock;
import lthj.exchangestock.trade.db.manager.DbManager;

/**
 * Number parsing for the trading module, and the text and number helpers of the trading screens:
 * empty checks, shown text for missing values, amounts with two decimals and zero-padded date parts.
 */
public class NumberUtils {

    /**
     * Parses trimmed text as an int; throws NumberFormatException when it is not one.
     */
    public static int parseInt(String text) {
        return Integer.parseInt(text.trim());
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * The text, or "" when it is null.
     */
    public static String safeText(String text) {
        return text == null ? "" : text;
    }

    /**
     * The local stocks whose code or pinyin starts with the typed key.
     */
    public static List<AssociateStock> queryAssociateStocks(String key) {
        return DbManager.getInstance().getStockDao().queryAssociate(key);
    }

    /**
     * The text, or the default when it is null or empty.
     */
    public static String valueOrDefault(String text, String defaultValue) {
        return TextUtils.isEmpty(text) ? defaultValue : text;
    }

    /**
     * A number with two decimals; any other text as it is; "--" when there is none.
     */
    public static String format(String text) {
        if (isEmpty(text)) {
            return "--";
        }
        try {
            return String.format(Locale.US, "%.2f", Double.parseDouble(text.trim()));
        } catch (NumberFormatException e) {
            return text;
        }
    }

    /**
     * A profit with two decimals, "+" before a gain when signed, "%" after when percent; "--" when
     * it is not a number.
     */
    public static String formatProfit(String text, boolean percent, boolean signed) {
        double value;
        try {
            value = Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            return "--";
        }
        String shown = String.format(Locale.US, "%.2f", value);
        if (signed && value > 0) {
            shown = "+" + shown;
        }
        return percent ? shown + "%" : shown;
    }

    /**
     * Red for a gain, green for a loss, grey for none or no number.
     */
    public static void setProfitColor(TextView view, String text) {
        double value = 0;
        try {
            value = Double.parseDouble(text.trim());
        } catch (RuntimeException e) {
            value = 0;
        }
        view.setTextColor(value > 0 ? Color.parseColor("#E64545") : value < 0 ? Color.parseColor("#2DB56D")
                : Color.parseColor("#999999"));
    }

    /**
     * The value with leading zeros up to the given width.
     */
    public static String padZero(int width, int value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder();
        for (int i = text.length(); i < width; i++) {
            sb.append('0');
        }
        return sb.append(text).toString();
    }

    /**
     * A stock's name as the order form shows it after the code: without inner spaces (the form
     * splits the code and the name at the first space); "" when there is none.
     */
    public static String formatStockName(String name) {
        return name == null ? "" : name.replace(" ", "").replace("\u3000", "");
    }

    /**
     * The number in the text, commas left out; 0 when it is no number.
     */
    public static double parseValue(String text) {
        try {
            return Double.parseDouble(text.replace(",", "").trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * Whether the text is a plain decimal number ("10", "10.25").
     */
    public static boolean isNumber(String text) {
        return text != null && text.trim().matches("-?\\d+(\\.\\d+)?");
    }

    /**
     * The value with the given number of decimals (at least none).
     */
    public static String formatDecimal(double value, int decimals) {
        return String.format(Locale.US, "%." + Math.max(decimals, 0) + "f", value);
    }

    /**
     * Colours the view by the sign of the change: up red, down green, none grey.
     */
    public static void setNumberText(TextView view, double change) {
        view.setTextColor(change > 0 ? AppConstants.COLOR_UP : change < 0 ? AppConstants.COLOR_DOWN : AppConstants.COLOR_FLAT);
    }

    /**
     * The price type a market order sends for the chosen order type (typeIndex into
     * UserSetting.STR_SHEN_TYPE for Shenzhen, STR_HU_TYPE for Shanghai): Shenzhen's types are 1 to
     * 5, Shanghai's 6 and 7, in the lists' order.
     */
    public static int getTypeAmount(int typeIndex, boolean shen) {
        int index = Math.max(typeIndex, 0);
        return shen ? 1 + index : 6 + index;
    }
}

/*
 * Formats a quote-service Stock's prices, changes, volume, turnover and time as display text, and
 * picks rise, fall or flat colours for them. Public methods read the stock only through private
 * helpers: dyna and preClose turn a null stock or a missing part into null or 0, currentPrice
 * chooses the regular, pre- or post-market last price, and referencePrice gives the price a change
 * is counted from. A price of 0 counts as missing throughout, so it becomes "--" or the flat
 * colour. Every number ends in formatNum, which rounds half up and can put "+" in front.
 */
package com.sina.lcs.quotation.util;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.sina.lcs.lcs_quote_service.fd.DynaQuotation;
import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.sina.lcs.quotation.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Text and colours of a quote-service stock on the quote screens. A priceType picks the price
 * shown: 0 the regular last price, 1 the pre-market price, 2 the post-market price. Prices are
 * compared with the previous close; a missing price shows "--" where showDefault is set.
 */
public class FdStockUtils {
    /**
     * formatNumber compares against this text, so that "%" is never appended to it.
     */
    public static final String DEFAULT_TEXT = "--";

    /**
     * NaN and infinity are caught first because BigDecimal.valueOf would throw on them; valueOf
     * takes the double's shortest decimal form, so 1.005 with scale 2 gives "1.01" rather than the
     * binary value's "1.00".
     */
    public static String formatNum(double value, boolean withSign, int scale) {
        if (Double.isNaN(value) || Double.isInfinite(value)) return DEFAULT_TEXT;
        String text = BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).toPlainString();
        // The sign is added only for values above zero; negatives keep the minus that
        // toPlainString writes, and zero gets no sign.
        return withSign && value > 0 ? "+" + text : text;
    }

    public static String formatNumber(double value, boolean isPercent, int scale, boolean withSign) {
        String text = formatNum(value, withSign, scale);
        // A value that formatNum already turned into "--" (NaN or infinite) stays "--" rather than
        // becoming "--%".
        return isPercent && !DEFAULT_TEXT.equals(text) ? text + "%" : text;
    }

    /**
     * A value already in percent: 1.234 gives "1.23%", with "+" before a rise when withSign is set.
     */
    public static String formatPercent(double value, boolean withSign, int scale) {
        return formatNumber(value, true, scale, withSign);
    }

    /**
     * The change of last against preClose in percent with a sign: 11 against 10 gives "+10.00%".
     * Without a previous close it is "--".
     */
    public static String getUpDropPercent(float last, float preClose, int scale) {
        // A zero close or price counts as no data, which also keeps the division below from
        // dividing by zero.
        if (preClose == 0 || last == 0) return DEFAULT_TEXT;
        return formatPercent((last - preClose) / preClose * 100d, true, scale);
    }

    public static String formatClosePrice(Stock stock) {
        // Defaults: show "--" for a missing price and use the regular last price.
        return formatClosePrice(stock, true, 0);
    }

    public static String formatClosePrice(Stock stock, boolean showDefault, int priceType) {
        return price(currentPrice(stock, priceType), showDefault);
    }

    public static String formatOpenPrice(Stock stock) {
        return formatOpenPrice(stock, true);
    }

    public static String formatOpenPrice(Stock stock, boolean showDefault) {
        // A missing dynamic quotation gives 0, which price() turns into "--" when showDefault is
        // set.
        return price(dyna(stock) == null ? 0 : dyna(stock).openPrice, showDefault);
    }

    public static String formatHightest(Stock stock) {
        return formatHightest(stock, true);
    }

    public static String formatHightest(Stock stock, boolean showDefault) {
        return price(dyna(stock) == null ? 0 : dyna(stock).highestPrice, showDefault);
    }

    public static String formatLowest(Stock stock) {
        return formatLowest(stock, true);
    }

    public static String formatLowest(Stock stock, boolean showDefault) {
        return price(dyna(stock) == null ? 0 : dyna(stock).lowestPrice, showDefault);
    }

    public static String formatUpDrop(Stock stock) {
        return formatUpDrop(stock, true, 0);
    }

    public static String formatUpDrop(Stock stock, boolean showDefault, int priceType) {
        double current = currentPrice(stock, priceType);
        double reference = referencePrice(stock, priceType);
        // With a current price of 10.5 against a reference of 10, the result is "+0.50". When data
        // is missing and showDefault is false, the result is "0.00".
        if (current == 0 || reference == 0) return showDefault ? DEFAULT_TEXT : formatNum(0, false, 2);
        return formatNum(current - reference, true, 2);
    }

    public static String formatUpDropPercent(Stock stock) {
        return formatUpDropPercent(stock, true, 0);
    }

    public static String formatUpDropPercent(Stock stock, boolean showDefault, int priceType) {
        double current = currentPrice(stock, priceType);
        double reference = referencePrice(stock, priceType);
        if (current == 0 || reference == 0) return showDefault ? DEFAULT_TEXT : formatPercent(0, false, 2);
        // A post-market price of 10.2 against a last price of 10.0 gives 0.2 / 10 * 100 = 2, shown
        // as "+2.00%".
        return formatPercent((current - reference) / reference * 100, true, 2);
    }

    /**
     * Turnover in 万 or 亿.
     */
    public static String formatAmount(Stock stock) {
        // A missing quotation gives 0, which shows as "0" and not as "--".
        return bigNum(dyna(stock) == null ? 0 : dyna(stock).amount, "");
    }

    /**
     * Volume in shares, or in lots of unit shares ("手") when unit is above 0.
     */
    public static String formatVolum(Stock stock, int unit, boolean showDefault) {
        long volume = dyna(stock) == null ? 0 : dyna(stock).volume;
        // showDefault only matters for a zero volume; with showDefault false a zero volume still
        // goes through bigNum.
        if (volume == 0 && showDefault) return DEFAULT_TEXT;
        // A volume of 1,234,500 with unit 100 is 12,345 lots, shown as "1.23万手"; with no unit it
        // is shown as "123.45万股".
        return unit > 0 ? bigNum((double) volume / unit, "手") : bigNum(volume, "股");
    }

    /**
     * The time of the price shown, in the given pattern; seconds and milliseconds are both taken.
     */
    public static String formatTime(Stock stock, String pattern, int priceType) {
        DynaQuotation dyna = dyna(stock);
        if (dyna == null) return DEFAULT_TEXT;
        long time = dyna.time;
        // Like currentPrice, a priceType whose pre- or post-market data is missing falls back to
        // the regular time.
        if (priceType == 1 && dyna.preData != null) time = dyna.preData.time;
        if (priceType == 2 && dyna.postData != null) time = dyna.postData.time;
        if (time <= 0) return DEFAULT_TEXT;
        // Present-day epoch times stay far below 1e11 when counted in seconds and far above it
        // when counted in milliseconds, so a smaller value is scaled up to milliseconds.
        if (time < 100000000000L) time *= 1000;
        // A new formatter on each call means no formatter is shared between threads; it formats in
        // the device's default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static int getPriceColor(Context context, Stock stock) {
        return getPriceColor(context, stock, 0);
    }

    public static int getPriceColor(Context context, Stock stock, int priceType) {
        double current = currentPrice(stock, priceType);
        double reference = referencePrice(stock, priceType);
        // A missing price or reference gives the flat grey.
        if (current == 0 || reference == 0) return getPriceColor(context, 0d);
        return getPriceColor(context, current - reference);
    }

    public static int getPriceColor(Context context, double change) {
        // A rise is red and a fall green, as on Chinese quote screens; no change is grey.
        int res = change > 0 ? R.color.lcs_quotation_quote_red
                : change < 0 ? R.color.lcs_quotation_quote_green : R.color.equal_gray;
        return ContextCompat.getColor(context, res);
    }

    /**
     * Uses the same three-way choice as getPriceColor, but returns a background drawable.
     */
    public static Drawable getPriceBackgroundColor(Context context, float change) {
        int res = change > 0 ? R.color.lcs_quotation_quote_rise_bg
                : change < 0 ? R.color.lcs_quotation_quote_fall_bg : R.color.lcs_quotation_quote_equal_bg;
        return new ColorDrawable(ContextCompat.getColor(context, res));
    }

    public static int getOpenPriceColor(Context context, Stock stock) {
        return priceColor(context, stock, dyna(stock) == null ? 0 : dyna(stock).openPrice);
    }

    public static int getHighPriceColor(Context context, Stock stock) {
        return priceColor(context, stock, dyna(stock) == null ? 0 : dyna(stock).highestPrice);
    }

    public static int getLowPriceColor(Context context, Stock stock) {
        return priceColor(context, stock, dyna(stock) == null ? 0 : dyna(stock).lowestPrice);
    }

    /**
     * Open, high and low are always coloured against the previous close, whatever the priceType.
     */
    private static int priceColor(Context context, Stock stock, double price) {
        double preClose = preClose(stock);
        if (price == 0 || preClose == 0) return getPriceColor(context, 0d);
        return getPriceColor(context, price - preClose);
    }

    private static DynaQuotation dyna(Stock stock) {
        return stock == null ? null : stock.dynaQuotation;
    }

    private static double preClose(Stock stock) {
        return stock == null || stock.statistics == null ? 0 : stock.statistics.preClosePrice;
    }

    /**
     * When the chosen pre- or post-market data is missing, and for any other priceType, the
     * regular last price is used.
     */
    private static double currentPrice(Stock stock, int priceType) {
        DynaQuotation dyna = dyna(stock);
        if (dyna == null) return 0;
        if (priceType == 1 && dyna.preData != null) return dyna.preData.lastPrice;
        if (priceType == 2 && dyna.postData != null) return dyna.postData.lastPrice;
        return dyna.lastPrice;
    }

    /**
     * Pre- and post-market changes are counted from the regular price they follow: the previous
     * close before the open, today's last price after the close.
     */
    private static double referencePrice(Stock stock, int priceType) {
        // If post-market data is missing, currentPrice also returns lastPrice, so the change is 0:
        // formatUpDrop gives "0.00" and the colour is grey.
        if (priceType == 2 && dyna(stock) != null) return dyna(stock).lastPrice;
        return preClose(stock);
    }

    private static String price(double value, boolean showDefault) {
        // Zero shows as "--" only when showDefault is set; otherwise it shows as "0.00".
        if (value == 0 && showDefault) return DEFAULT_TEXT;
        return formatNum(value, false, 2);
    }

    private static String bigNum(double value, String unit) {
        double abs = Math.abs(value);
        // 123,456,789 gives "1.23亿" and 56,789 gives "5.68万". Below 10,000 no decimals are kept,
        // so 9999.6 rounds to "10000" with no 万.
        if (abs >= 100000000) return formatNum(value / 100000000, false, 2) + "亿" + unit;
        if (abs >= 10000) return formatNum(value / 10000, false, 2) + "万" + unit;
        return formatNum(value, false, 0) + unit;
    }
}

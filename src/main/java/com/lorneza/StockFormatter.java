/*
 * Turns the quote, statistics and detail records of a Stock into display strings and color values.
 * Short wrapper methods set isUnclosed to false, and index or type to 0 where those parameters
 * exist. isUnclosed decides whether a missing or zero value prints as zeros or as "--". Number
 * text flows through formatValue, formatSignedValue and formatSignedPercent into NumberFormatUtil,
 * and formatAmount and formatAmountShort scale large figures into 万 and 亿 units. Index 0 reads
 * dynaQuotation itself, 1 its preData and 2 its postData. Strings from stockDetail are parsed with
 * Double.valueOf inside try blocks that fall back to placeholders.
 */
package com.lorneza;

import android.content.Context;
import android.text.TextUtils;

import com.sina.lcs.lcs_quote_service.fd.Stock;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Define all formatters in this file
 */
public class StockFormatter {

    /**
     * Zero counts as missing: it prints "--" unless isUnclosed is true, so formatValue(0, true, 3)
     * gives "0.000". A NaN or infinite value makes formatFixed throw NumberFormatException, and
     * the try blocks below catch it.
     */
    public static String formatValue(double value, boolean isUnclosed, int digits) {
        return (isUnclosed || value != 0) ? NumberFormatUtil.formatFixed(value, digits) : "--";
    }

    /**
     * Same missing-value rule as formatValue. A '+' is added only to strictly positive values when
     * isPlus is set, and negatives keep formatFixed's minus. For example (1.5, false, 2, true)
     * gives "+1.50".
     */
    public static String formatSignedValue(double value, boolean isUnclosed, int digits, boolean isPlus) {
        return (isUnclosed || value != 0) ? (value > 0 && isPlus ? ("+" + NumberFormatUtil.formatFixed(value, digits)) : NumberFormatUtil.formatFixed(value, digits)) : "--";
    }

    /**
     * The value is already in percent units; nothing is multiplied by 100 here.
     */
    public static String formatPercent(double value, boolean isUnclosed, int digits) {
        return formatSignedPercent(value, isUnclosed, digits, true);
    }

    /**
     * A zero with isUnclosed false yields a bare "--" with no percent sign. The catch blocks below
     * pass false to get exactly that.
     */
    public static String formatSignedPercent(double value, boolean isUnclosed, int digits, boolean isPlus) {
        return (isUnclosed || value != 0) ? (value > 0 && isPlus ? ("+" + NumberFormatUtil.formatFixed(value, digits) + "%") : (NumberFormatUtil.formatFixed(value, digits) + "%")) : "--";
    }

    public static String formatChangeAmount(Stock stock) {
        return formatChangeAmountAt(stock, false, 0);
    }

    /**
     * Index 0 compares lastPrice with the previous close, while indexes 1 and 2 compare the
     * preData or postData lastPrice against dynaQuotation.lastPrice. Matched branches pass
     * isUnclosed true, so an exact zero change prints as zeros. An unknown index or a non-positive
     * price falls back to a zero with three digits, which follows the caller's isUnclosed.
     */
    public static String formatChangeAmountAt(Stock stock, boolean isUnclosed, int index) {
        String result;
        // The guard applies to every index, so the preData and postData branches also need a
        // positive previous close even though they never read it.
        if (null == stock || null == stock.dynaQuotation || null == stock.statistics
                || stock.statistics.preClosePrice <= 0) {
            result = formatSignedValue(0, isUnclosed, 3, true);
        } else {
            if (index == 0 && stock.dynaQuotation.lastPrice > 0) {
                // Example: lastPrice 10.5 and previous close 10.0, with getDecimalDigits() of 2,
                // gives "+0.50".
                result = formatSignedValue(stock.dynaQuotation.lastPrice - stock.statistics.preClosePrice, true,
                        stock.getDecimalDigits(), true);
            } else if (index == 1 && stock.dynaQuotation.preData != null && stock.dynaQuotation.preData.lastPrice > 0) {
                result = formatSignedValue(stock.dynaQuotation.preData.lastPrice - stock.dynaQuotation.lastPrice, true,
                        stock.getDecimalDigits(), true);
            } else if (index == 2 && stock.dynaQuotation.postData != null && stock.dynaQuotation.postData.lastPrice > 0) {
                result = formatSignedValue(stock.dynaQuotation.postData.lastPrice - stock.dynaQuotation.lastPrice, true,
                        stock.getDecimalDigits(), true);
            } else {
                result = formatSignedValue(0, isUnclosed, 3, true);
            }
        }


        return result;
    }

    public static String formatChangePercent(Stock stock) {
        return formatChangePercentAt(stock, false, 0);
    }

    public static String formatChangePercentAt(Stock stock, boolean isUnclosed, int index) {
        String result;
        if (null == stock || null == stock.dynaQuotation || null == stock.statistics
                || stock.statistics.preClosePrice <= 0) {
            result = formatSignedPercent(0, isUnclosed, 2, true);
        } else {
            try {

                // Used to unify format and remove float error
                double lastPrice = 0;
                double preClosePrice = 0;
                // Example with 2 digits: lastPrice 10.504 and previous close 10.0 become 10.50 and
                // 10.00, giving "+5.00%".
                if (index == 0 && stock.dynaQuotation.lastPrice > 0) {
                    lastPrice = NumberFormatUtil.roundToScale(stock.dynaQuotation.lastPrice, stock.getDecimalDigits());
                    preClosePrice =
                            NumberFormatUtil.roundToScale(stock.statistics.preClosePrice, stock.getDecimalDigits());
                } else if (index == 1 && stock.dynaQuotation.preData != null
                        && stock.dynaQuotation.preData.lastPrice > 0) {
                    lastPrice =
                            NumberFormatUtil.roundToScale(stock.dynaQuotation.preData.lastPrice, stock.getDecimalDigits());
                    preClosePrice =
                            NumberFormatUtil.roundToScale(stock.dynaQuotation.lastPrice, stock.getDecimalDigits());
                } else if (index == 2 && stock.dynaQuotation.postData != null
                        && stock.dynaQuotation.postData.lastPrice > 0) {
                    lastPrice =
                            NumberFormatUtil.roundToScale(stock.dynaQuotation.postData.lastPrice, stock.getDecimalDigits());
                    preClosePrice =
                            NumberFormatUtil.roundToScale(stock.dynaQuotation.lastPrice, stock.getDecimalDigits());
                }

                // preClosePrice stays 0 when no branch matched, or becomes 0 when
                // dynaQuotation.lastPrice rounds to zero for index 1 or 2. The early return prints
                // "--" instead of dividing by zero.
                if (preClosePrice == 0) {
                    return formatSignedPercent(0, false, 2, true);
                }

                result = formatSignedPercent(100.0d * (lastPrice - preClosePrice) / preClosePrice, true, 2,
                        true);
            } catch (Throwable e) {
                result = formatSignedPercent(0, false, 2, true);
            }


        }

        return result;
    }


    public static String formatTradingUnit(Stock stock) {
        return formatTradingUnitAt(stock, false);
    }

    /**
     * A positive unit gets the 股 suffix. A missing stock, or a unit of zero or below, gives "0"
     * when isUnclosed is set and "--" otherwise.
     */
    public static String formatTradingUnitAt(Stock stock, boolean isUnclosed) {
        String result;
        if (null == stock) {
            result = isUnclosed ? "0" : "--";
        } else {
            int tradeUnit = stock.getTradingUnit();
            result = tradeUnit > 0 ? (tradeUnit + "股") : (isUnclosed ? "0" : "--");
        }

        return result;
    }


    /**
     * Multiplies shares outstanding by dynaQuotation.lastPrice and scales the result with
     * formatAmount. A non-positive quote sharesOut falls back to the stockDetail string, and a
     * parse failure lands in the catch. Example: 2,000,000,000 shares at 12.5 give 25,000,000,000,
     * printed "250.00亿". A zero lastPrice with positive shares prints "0".
     */
    public static String formatMarketCapAt(Stock stock, boolean isUnclosed) {
        String result;

        if (null == stock || null == stock.dynaQuotation) {
            result = isUnclosed ? "0.00" : "--";
        } else {
            try {
                double sharesOut = stock.dynaQuotation.sharesOut;
                if (sharesOut <= 0 && null != stock.stockDetail && !TextUtils.isEmpty(stock.stockDetail.sharesOut)) {
                    sharesOut = Double.valueOf(stock.stockDetail.sharesOut);
                }

                result = sharesOut <= 0.0d ? (isUnclosed ? "0.00" : "--")
                        : formatAmount(sharesOut * stock.dynaQuotation.lastPrice);
            } catch (Throwable e) {
                result = isUnclosed ? "0.00" : "--";
            }

        }

        return result;
    }


    /**
     * Expresses the high-low range as a percent of the previous close, with no '+'. For example
     * high 11, low 9 and close 10 give "20.00%". A zero close makes the quotient infinite or NaN,
     * formatFixed throws, and the catch prints "--". Missing records print "0.00%" because that
     * path passes isUnclosed true.
     */
    public static String formatAmplitude(Stock stock) {
        String result;


        if (null == stock || null == stock.dynaQuotation || null == stock.statistics) {
            result = formatSignedPercent(0, true, 2, false);
        } else {
            try {
                result = formatSignedPercent(100.0d * (stock.dynaQuotation.highestPrice
                        - stock.dynaQuotation.lowestPrice) / stock.statistics.preClosePrice, true, 2, false);
            } catch (Throwable e) {
                result = formatSignedPercent(0, false, 2, false);
            }

        }

        return result;
    }


    public static String formatDividendYield(Stock stock) {
        return formatDividendYieldAt(stock, false);
    }

    /**
     * The yield string is already in percent units. An empty string or a literal "--" counts as
     * missing and follows isUnclosed. A non-numeric string makes Double.valueOf throw, giving
     * "--". A parsed 3.456 prints "3.46%".
     */
    public static String formatDividendYieldAt(Stock stock, boolean isUnclosed) {
        String result;


        if (null == stock || null == stock.stockDetail) {
            result = formatSignedPercent(0, isUnclosed, 2, false);
        } else {
            try {

                String dividendYeild = stock.stockDetail.divYield_curTTM;

                result = TextUtils.isEmpty(dividendYeild) || "--".equals(dividendYeild) ? formatSignedPercent(0,
                        isUnclosed, 2, false)
                        : formatSignedPercent(Double.valueOf(dividendYeild), true, 2,
                                false);
            } catch (Throwable e) {
                result = formatSignedPercent(0, false, 2, false);
            }


        }

        return result;
    }

    public static String formatLastPrice(Stock stock) {
        return formatLastPriceAt(stock, false, 0);
    }

    /**
     * Indexes 0, 1 and 2 pass isUnclosed false, so a zero price there prints "--" regardless of
     * the isUnclosed argument. Only the last fallback honors it: that covers index 1 or 2 with an
     * absent record, and any other index, and it reads the main lastPrice. No positivity check is
     * made, so negative prices print as they are.
     */
    public static String formatLastPriceAt(Stock stock, boolean isUnclosed, int index) {
        return (null == stock || null == stock.dynaQuotation) ? formatValue(0, isUnclosed, 3)
                : index == 0 ? formatValue(stock.dynaQuotation.lastPrice, false, stock.getDecimalDigits())
                : index == 1 && stock.dynaQuotation.preData != null ? formatValue(
                        stock.dynaQuotation.preData.lastPrice, false,
                stock.getDecimalDigits())
                        : index == 2 && stock.dynaQuotation.postData != null ? formatValue(
                                stock.dynaQuotation.postData.lastPrice, false, stock.getDecimalDigits())

                                : formatValue(stock.dynaQuotation.lastPrice, isUnclosed,
                stock.getDecimalDigits());
    }

    public static String formatTime(Stock stock, String pattern) {
        return formatTimeAt(stock, pattern, 0);
    }

    /**
     * time is taken as seconds since the epoch and multiplied by 1000 for Date. A zero or negative
     * time, an unknown index, or an absent preData/postData gives "--". A new SimpleDateFormat
     * uses the default locale and time zone on each call. A null or invalid pattern throws from
     * its constructor, with no catch here.
     */
    public static String formatTimeAt(Stock stock, String pattern, int index) {
        String result;
        if (null == stock || null == stock.dynaQuotation) {
            result = "--";
        } else {
            long time = 0;
            if (index == 0) {
                time = stock.dynaQuotation.time;
            } else if (index == 1 && stock.dynaQuotation.preData != null) {
                time = stock.dynaQuotation.preData.time;
            } else if (index == 2 && stock.dynaQuotation.postData != null) {
                time = stock.dynaQuotation.postData.time;
            }

            result = time <= 0 ? "--" : (new SimpleDateFormat(pattern)).format(new Date(time * 1000));
        }

        return result;
    }

    public static String formatHigh(Stock stock) {
        return formatHighPrice(stock, false);
    }

    /**
     * 格式化最高价
     *
     * @param isUnclosed true: 没有不显示-- 数字
     */
    public static String formatHighPrice(Stock stock, boolean isUnclosed) {
        // Only a missing stock or quote honors isUnclosed, printing "0.000". A present quote with
        // a zero price prints "--"; the same holds for the low, open, previous-close and 52-week
        // methods below.
        return (null == stock || null == stock.dynaQuotation) ? formatValue(0, isUnclosed, 3)
                : formatValue(stock.dynaQuotation.highestPrice, false,
                        stock.getDecimalDigits());
    }

    public static String formatLow(Stock stock) {
        return formatLowPrice(stock, false);
    }

    /**
     * 格式化最低价
     *
     * @param isUnclosed true: 没有不显示-- 数字
     */
    public static String formatLowPrice(Stock stock, boolean isUnclosed) {
        return (null == stock || null == stock.dynaQuotation) ? formatValue(0, isUnclosed, 3)
                : formatValue(stock.dynaQuotation.lowestPrice, false,
                        stock.getDecimalDigits());
    }

    public static String formatOpen(Stock stock) {
        return formatOpenPrice(stock, false);
    }

    /**
     * 格式化开盘价
     *
     * @param isUnclosed true: 没有不显示-- 数字
     */
    public static String formatOpenPrice(Stock stock, boolean isUnclosed) {
        // Reads the open from statistics, so only a missing statistics record, not a missing
        // quote, reaches the fallback.
        return (null == stock || null == stock.statistics) ? formatValue(0, isUnclosed, 3)
                : formatValue(stock.statistics.openPrice, false, stock.getDecimalDigits());
    }

    public static String formatPreClose(Stock stock) {
        return formatPreClosePrice(stock, false);
    }

    /**
     * 格式化昨收价格
     *
     * @param isUnclosed true: 没有不显示-- 数字
     */
    public static String formatPreClosePrice(Stock stock, boolean isUnclosed) {
        return (null == stock || null == stock.statistics) ? formatValue(0, isUnclosed, 3)
                : formatValue(stock.statistics.preClosePrice, false,
                        stock.getDecimalDigits());
    }

    /**
     * 格式化换手率
     */
    public static String formatTurnoverRate(Stock stock) {
        return formatTurnoverRateAt(stock, false);
    }

    public static String formatTurnoverRateAt(Stock stock, boolean isUnclosed) {
        String result;


        if (null == stock || null == stock.dynaQuotation) {
            result = formatSignedPercent(0, isUnclosed, 2, false);
        } else {
            try {
                // When isHsExchange() is true the float share count is used, otherwise total
                // shares outstanding. Either falls back to its stockDetail string when the quote
                // field is not positive.
                if (stock.isHsExchange()) {
                    // 按流通股本计算
                    double sharesOutTotalFloat = stock.dynaQuotation.sharesOutTotalFloat;
                    if (sharesOutTotalFloat <= 0 && null != stock.stockDetail
                            && !TextUtils.isEmpty(stock.stockDetail.sharesOutTotalFloat)) {
                        sharesOutTotalFloat = Double.valueOf(stock.stockDetail.sharesOutTotalFloat);
                    }

                    if (sharesOutTotalFloat > 0) {
                        // Volume times 100 over shares gives a percentage. Values of 100 or more
                        // are shown with no decimals, smaller ones with two. Example: 5,000,000
                        // over 200,000,000 gives "2.50%", and 3,000,000,000 over 2,000,000,000
                        // gives "150%".
                        return (stock.dynaQuotation.volume * 100L / sharesOutTotalFloat) >= 100
                                ? formatSignedPercent(stock.dynaQuotation.volume * 100L
                                        / sharesOutTotalFloat, true, 0, false)
                                : formatSignedPercent(stock.dynaQuotation.volume * 100L
                                        / sharesOutTotalFloat, true, 2, false);
                    }
                } else {
                    double sharesOut = stock.dynaQuotation.sharesOut;
                    if (sharesOut <= 0 && null != stock.stockDetail && !TextUtils.isEmpty(stock.stockDetail.sharesOut)) {
                        sharesOut = Double.valueOf(stock.stockDetail.sharesOut);
                    }

                    if (sharesOut > 0) {
                        return (stock.dynaQuotation.volume * 100L / sharesOut) >= 100
                                ? formatSignedPercent(stock.dynaQuotation.volume * 100L / sharesOut,
                                        true, 0, false)
                                : formatSignedPercent(stock.dynaQuotation.volume * 100L / sharesOut,
                                        true, 2, false);
                    }
                }

                // Reached only when the share count stays non-positive, so the rate shows "0.00%"
                // rather than "--".
                result = formatSignedPercent(0, true, 2, false);
            } catch (Throwable e) {
                result = formatSignedPercent(0, false, 2, false);
            }


        }

        return result;
    }

    public static String formatWeek52High(Stock stock) {
        return formatWeek52HighPrice(stock, false);
    }

    /**
     * 格式化52周最高
     *
     * @param isUnclosed true: 没有不显示-- 数字
     */
    public static String formatWeek52HighPrice(Stock stock, boolean isUnclosed) {
        return (null == stock || null == stock.dynaQuotation) ? formatValue(0, isUnclosed, 3)
                : formatValue(stock.dynaQuotation.wk52High, false, stock.getDecimalDigits());
    }

    public static String formatWeek52Low(Stock stock) {
        return formatWeek52LowPrice(stock, false);
    }

    /**
     * 格式化52周最低
     *
     * @param isUnclosed true: 没有不显示-- 数字
     */
    public static String formatWeek52LowPrice(Stock stock, boolean isUnclosed) {
        return (null == stock || null == stock.dynaQuotation) ? formatValue(0, isUnclosed, 3)
                : formatValue(stock.dynaQuotation.wk52Low, false, stock.getDecimalDigits());
    }

    public static String formatPeRatio(Stock stock) {
        return formatPeRatioAt(stock, false);
    }

    /**
     * The quote's peRatio is used unless it is exactly zero; then stockDetail.peexclxor is parsed,
     * skipping empty and "--" strings. The result passes isUnclosed true, so a ratio still zero
     * prints "0.00". Negative ratios keep their minus and get no '+'.
     */
    public static String formatPeRatioAt(Stock stock, boolean isUnclosed) {

        String result;
        if (null == stock || (null == stock.dynaQuotation && null == stock.stockDetail)) {
            result = formatValue(0, isUnclosed, 2);
        } else {
            try {
                double peRatio = null == stock.dynaQuotation ? 0 : stock.dynaQuotation.peRatio;
                if (peRatio == 0 && null != stock.stockDetail && !TextUtils.isEmpty(stock.stockDetail.peexclxor)
                        && !"--".equals(stock.stockDetail.peexclxor)) {
                    peRatio = Double.valueOf(stock.stockDetail.peexclxor);
                }
                result = formatValue(peRatio, true, 2);
            } catch (Throwable e) {
                result = formatValue(0, false, 2);
            }


        }

        return result;
    }

    /**
     * An IPO status of 1 or 2 in stockDetail returns a subscription message before stock.status is
     * read. Other IPO values fall through to the switch. stock is dereferenced without a null
     * check, and a non-numeric IPO status throws NumberFormatException to the caller.
     */
    public static String formatStatus(Stock stock) {
        String result;
        if (null != stock.stockDetail && null != stock.stockDetail.ipo && !TextUtils.isEmpty(stock.stockDetail.ipo.status)) {
            int status = Integer.valueOf(stock.stockDetail.ipo.status);
            if (status == 1) {
                return "新股认购进行中";
            } else if (status == 2) {
                return "新股认购已结束 待上市";
            }
        }

        // Several codes share a label: 1 and 2; 4 and 12 to 14; 7 and 10; and 16 to 21. Code 11
        // and anything outside 1 to 21 give an empty string.
        switch (stock.status) {
            case 1:
            case 2:
                result = "开市中";
                break;
            case 3:
                result = "盘中";
                break;
            case 4:
                result = "已收盘";
                break;
            case 5:
                result = "午间休市";
                break;
            case 6:
                result = "停牌中";
                break;
            case 7:
                result = "集合竞价中";
                break;
            case 8:
                result = "熔断中";
                break;
            case 9:
                result = "日间竞价";
                break;
            case 10:
                result = "集合竞价中";
                break;
            case 11:
                result = "";
                break;
            case 12:
            case 13:
            case 14:
                result = "已收盘";
                break;
            case 15:
                result = "报价";
                break;
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
            case 21:
                result = "停牌";
                break;
            default:
                result = "";
                break;
        }


        return result;
    }

    public static String formatSharesOut(Stock stock) {
        return formatSharesOutAt(stock, false);
    }

    /**
     * Accepts a stock that has only stockDetail, and reads the quote count before the detail
     * string. Example: 1,234,567,890 shares print "12.35亿股" via formatAmountShort.
     */
    public static String formatSharesOutAt(Stock stock, boolean isUnclosed) {
        String result;
        if (null == stock || (null == stock.dynaQuotation && null == stock.stockDetail)) {
            result = isUnclosed ? "0.00" : "--";
        } else {
            try {
                double sharesOut = null == stock.dynaQuotation ? 0 : stock.dynaQuotation.sharesOut;
                if (sharesOut <= 0 && null != stock.stockDetail && !TextUtils.isEmpty(stock.stockDetail.sharesOut)) {
                    sharesOut = Double.valueOf(stock.stockDetail.sharesOut);
                }
                result = sharesOut <= 0.0d ? (isUnclosed ? "0.00" : "--")
                        : formatAmountShort(sharesOut) + "股";
            } catch (Throwable e) {
                result = isUnclosed ? "0.00" : "--";
            }
        }

        return result;
    }

    public static String formatMarketCap(Stock stock) {
        return formatMarketCapAt(stock, false);
    }


    public static String formatTurnover(Stock stock) {
        return formatTurnoverAt(stock, false);
    }

    /**
     * A present quote is always formatted, so a zero amount prints "0" from formatAmount.
     * isUnclosed matters only when the stock or quote is missing.
     */
    public static String formatTurnoverAt(Stock stock, boolean isUnclosed) {
        return (null == stock || null == stock.dynaQuotation) ? (isUnclosed ? "0.00" : "--")
                : formatAmount(stock.dynaQuotation.amount);
    }

    public static String formatVolume(Stock stock) {
        return formatVolumeAt(stock, 0, false);
    }

    /**
     * type 0 prints the raw volume in 股; any other type is a divisor for 手 units. For example,
     * type 100 with volume 250,000 gives "2500手".
     */
    public static String formatVolumeAt(Stock stock, int type, boolean isUnclosed) {
        return (null == stock || null == stock.dynaQuotation) ? (isUnclosed ? "0" : "--")
                : type == 0 ? (formatAmountShort(stock.dynaQuotation.volume) + "股")
                       : (formatAmountShort(stock.dynaQuotation.volume / type) + "手");
    }

    public static String formatTtmDividend(Stock stock) {
        return formatTtmDividendAt(stock, false);
    }

    /**
     * The parsed dividend is shown with the stock's price digits and isUnclosed true, so a parsed
     * zero prints as zeros. An unparsable string prints "--".
     */
    public static String formatTtmDividendAt(Stock stock, boolean isUnclosed) {
        String result;
        if (null == stock || null == stock.stockDetail || TextUtils.isEmpty(stock.stockDetail.ttmdivshr)) {
            result = formatValue(0, isUnclosed, 3);
        } else {
            try {
                result = formatValue(Double.valueOf(stock.stockDetail.ttmdivshr),
                        true, stock.getDecimalDigits());
            } catch (Throwable e) {
                result = formatValue(0, false, 3);
            }
        }


        return result;
    }

    public static String formatTtmEps(Stock stock) {
        return formatTtmEpsAt(stock, false);
    }

    /**
     * Same parsing and fallback rules as formatTtmDividendAt, applied to ttmepsxclx.
     */
    public static String formatTtmEpsAt(Stock stock, boolean isUnclosed) {
        String result;
        if (null == stock || null == stock.stockDetail || TextUtils.isEmpty(stock.stockDetail.ttmepsxclx)) {
            result = formatValue(0, isUnclosed, 3);
        } else {
            try {
                result = formatValue(Double.valueOf(stock.stockDetail.ttmepsxclx),
                        true, stock.getDecimalDigits());
            } catch (Throwable e) {
                result = formatValue(0, false, 3);
            }
        }

        return result;
    }

    /**
     * 金额格式化
     */
    public static String formatAmount(double amount) {
        String result;
        // Units are picked by magnitude: below 10,000 the amount is shown as is, below 10^8
        // divided by 10,000 with 万, below 10^12 divided by 10^8 with 亿, else divided by 10^12 with
        // 万亿. For example 123,456,789 gives "1.23亿". Only upper bounds are tested, so negatives
        // take the first branch. Exact zero returns "0" rather than formatValue's "0.00".
        if (amount == 0.00d) {
            result = "0";
        } else if (amount < 10000) {
            result = formatValue(amount, true, 2);
        } else if (amount < 100000000) {
            result = formatValue(amount / 10000, true, 2) + "万";
        } else if (amount < 1000000000000L) {
            result = formatValue(amount / 100000000, true, 2) + "亿";
        } else {
            result = formatValue(amount / 1000000000000L, true, 2) + "万亿";
        }

        return result;
    }

    /**
     * Decimals shrink as the integer part grows. Below 10,000, values from 1,000 up get 0
     * decimals, from 100 up get 1, and smaller ones 2. In the 万 range, values from 10^7 up get 0,
     * from 10^6 up get 1, else 2. For example 56,789 gives "5.68万" and 5,678,900 gives "567.9万".
     * From 10^8 up everything is shown in 亿, with no 万亿 step.
     */
    public static String formatAmountShort(double amount) {
        String result;
        if (amount == 0.00d) {
            result = "0";
        } else if (amount < 10000) {
            if ((int) (amount / 1000) != 0) {
                result = formatValue(amount, true, 0);
            } else if ((int) (amount / 100) != 0) {
                result = formatValue(amount, true, 1);

            } else {
                result = formatValue(amount, true, 2);
            }
        } else if (amount < 100000000) {
            // 小于1亿
            if ((int) (amount) / 10000000 != 0) {
                result = formatValue(amount / 10000, true, 0) + "万";
            } else if ((int) (amount) / 1000000 != 0) {
                result = formatValue(amount / 10000, true, 1) + "万";
            } else {
                // 000.00
                result = formatValue(amount / 10000, true, 2) + "万";
            }
        } else {
            result = formatValue(amount / 100000000, true, 2) + "亿";
        }

        return result;
    }

    /**
     * A value at or below zero gives "--". Both values are rounded to three decimals first, and
     * '+' is added only when the rounded new value is larger. Example: 10.5 over 10 with 2 digits
     * gives "+5.00%"; equal values give "0.00%".
     */
    public static String formatChangeRatio(float newVal, float oldVal, int digits) {
        String result;


        if (newVal <= 0 || oldVal <= 0) {
            result = "--";
        } else {
            float newValueRounded = (float) NumberFormatUtil.roundToScale(newVal, 3);
            float oldValueRounded = (float) NumberFormatUtil.roundToScale(oldVal, 3);


            // per cent
            result = newValueRounded > oldValueRounded
                    ? ("+" + NumberFormatUtil.formatFixed(
                            (newValueRounded - oldValueRounded) / oldValueRounded * 100.0f, digits) + "%")
                    : (NumberFormatUtil.formatFixed(
                            (newValueRounded - oldValueRounded) / oldValueRounded * 100.0f, digits) + "%");
        }

        return result;
    }

    /**
     * A non-positive new value counts as missing and gets the neutral color.
     */
    public static int colorForDifference(Context context, float newVal, float oldVal) {
        return newVal <= 0 ? colorForValue(context, 0) : colorForValue(context, newVal - oldVal);
    }

    /**
     * Positive maps to price_red, negative to price_green, and zero or NaN to price_black.
     */
    public static int colorForValue(Context context, float value) {
        return value > 0 ? context.getResources().getColor(R.color.price_red)
                : value < 0 ? context.getResources().getColor(R.color.price_green)
                        : context.getResources().getColor(R.color.price_black);
    }

    /**
     * Only a zero highest price counts as missing. The double difference is narrowed to float
     * before its sign is tested; lowChangeColor does the same with the lowest price.
     */
    public static int highChangeColor(Context context, Stock stock) {
        return null != stock && null != stock.dynaQuotation && null != stock.statistics
                && stock.dynaQuotation.highestPrice != 0
                        ? colorForValue(context,
                                (float) (stock.dynaQuotation.highestPrice - stock.statistics.preClosePrice))
                        : colorForValue(context, 0);
    }

    public static int lowChangeColor(Context context, Stock stock) {
        return null != stock && null != stock.dynaQuotation && null != stock.statistics
                && stock.dynaQuotation.lowestPrice != 0
                        ? colorForValue(context,
                                (float) (stock.dynaQuotation.lowestPrice - stock.statistics.preClosePrice))
                        : colorForValue(context, 0);
    }

    /**
     * Both prices come from statistics, so no quote record is needed.
     */
    public static int openChangeColor(Context context, Stock stock) {
        return null != stock && null != stock.statistics && stock.statistics.openPrice != 0
                ? colorForValue(context,
                        (float) (stock.statistics.openPrice - stock.statistics.preClosePrice))
                : colorForValue(context, 0);
    }

    /**
     * 最新价格和昨收的变化颜色
     */
    public static int changeColor(Context context, Stock stock) {
        return changeColorAt(context, stock, 0);
    }

    /**
     * Picks the same operands per index as formatChangeAmountAt, so the color follows the sign of
     * the raw change that method prints, including the comparisons against dynaQuotation.lastPrice
     * for indexes 1 and 2.
     */
    public static int changeColorAt(Context context, Stock stock, int index) {
        return null == stock || null == stock.dynaQuotation || null == stock.statistics
                || stock.statistics.preClosePrice <= 0 ? colorForValue(context, 0)
                        : index == 0 && stock.dynaQuotation.lastPrice > 0 ? colorForValue(context,
                        (float) (stock.dynaQuotation.lastPrice - stock.statistics.preClosePrice))
                        : index == 1 && stock.dynaQuotation.preData != null && stock.dynaQuotation.preData.lastPrice > 0 ? colorForValue(
                                context, (float) (stock.dynaQuotation.preData.lastPrice - stock.dynaQuotation.lastPrice))
                                : index == 2 && stock.dynaQuotation.postData != null && stock.dynaQuotation.postData.lastPrice > 0 ? colorForValue(context,
                                        (float) (stock.dynaQuotation.postData.lastPrice - stock.dynaQuotation.lastPrice))
                                        : colorForValue(context, 0);
    }

    /**
     * Uses thousand-based K/M/B steps, unlike the 万/亿 scaling of formatAmount.
     */
    public static String formatCompactCount(long count) {
        return NumberFormatUtil.abbreviateCount(count);
    }

}

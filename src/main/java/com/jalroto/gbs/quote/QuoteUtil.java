/*
 * Static string formatters for quote numbers, some delegating to DecimalMath and some rounding
 * half-up through BigDecimal, with an optional sign prefix and percent suffix.
 */
package com.jalroto.gbs.quote;

import com.jalroto.util.DecimalMath;

import java.math.BigDecimal;

public class QuoteUtil {

	private static final String TAG = "QuoteUtil";

	private static final String QUOTE_DEFAULT = "--";

	public static String formatWithDefault(double value, int scale) {
		// Exact zero, including -0.0, shows the placeholder instead of a number.
		if (value == 0) {
			return QUOTE_DEFAULT;
		} else {
			return DecimalMath.format(value, scale);
		}
	}

	public static String format(double value, int scale) {
		return DecimalMath.format(value, scale);
	}

	public static String formatPercent(double value, int scale) {
		return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP).toString() + "%";
	}

	public static String formatPercentWithSymbol(double value, int scale) {
		BigDecimal valueBigDecimal = BigDecimal.valueOf(value);
		valueBigDecimal = valueBigDecimal.setScale(scale, BigDecimal.ROUND_HALF_UP);
		// The sign is chosen after rounding: 0.004 at scale 2 becomes 0.00 and gets no plus,
		// giving "0.00%".
		if (valueBigDecimal.doubleValue() > 0) {
			return "+" + valueBigDecimal.toString() + "%";
		} else {
			return valueBigDecimal.toString() + "%";
		}
	}

	public static String formatWithPre(double value, int scale) {
		// The sign is chosen on the raw value, so 0 gives "+0.00" at scale 2, while -0.001 rounds
		// to "0.00" with no sign.
		if (value >= 0) {
			return "+" + BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
		} else {
			return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_HALF_UP).toString();
		}
	}

	public static String formatWithPrePrecent(double value, int scale) {
		if (value >= 0) {
			return "+" + DecimalMath.format(value, scale) + "%";
		} else {
			return DecimalMath.format(value, scale) + "%";
		}
	}

}

/*
 * Checks the text and colour NumberUtils writes into a TextView for signed figures, plus its
 * lenient string parsing and its lot check.
 */
package com.sina.licaishi.mock_trade.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The mock trade figures: rates get two decimals and "%", gains show red, losses green, flat grey;
 * text that is no number counts as 0; a buy amount must be whole lots of 100.
 */
@RunWith(RobolectricTestRunner.class)
public class NumberUtilsTest {

    @Test
    public void ratesAreColouredBySign() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        // 1.234 is formatted to two decimals, giving 1.23.
        NumberUtils.setQuoteRateText(view, 1.234);
        assertEquals("1.23%", view.getText().toString());
        assertEquals(Color.parseColor("#F22323"), view.getCurrentTextColor());
        // A negative rate keeps its minus sign and is padded to two decimals.
        NumberUtils.setQuoteRateText(view, -0.5);
        assertEquals("-0.50%", view.getText().toString());
        assertEquals(Color.parseColor("#00A13E"), view.getCurrentTextColor());
        // setQuoteText writes the same two-decimal form without the percent sign.
        NumberUtils.setQuoteText(view, 0);
        assertEquals("0.00", view.getText().toString());
        assertEquals(Color.parseColor("#333333"), view.getCurrentTextColor());
    }

    @Test
    public void badTextCountsAsZeroAndLotsAreChecked() {
        // Text with a trailing letter gives 0, not the leading 12, while surrounding spaces alone
        // are tolerated.
        assertEquals(0, NumberUtils.formatStringToInt("12a"));
        assertEquals(0f, NumberUtils.formatStringToFloat(""), 0f);
        assertEquals(300, NumberUtils.formatStringToInt(" 300 "));
        assertTrue(NumberUtils.divisible(300, 100));
        assertFalse(NumberUtils.divisible(250, 100));
        // A zero divisor gives false rather than an exception.
        assertFalse(NumberUtils.divisible(0, 0));
    }
}

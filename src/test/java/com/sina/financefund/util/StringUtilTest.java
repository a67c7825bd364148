package com.sina.financefund.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The buy confirmation spells the amount in Chinese money units, and the amount and phone inputs
 * are checked before a request is sent.
 */
public class StringUtilTest {

    @Test
    public void amountsAreSpelledInChineseMoneyUnits() {
        assertEquals("壹仟零壹元伍角整", StringUtil.number2CNMontrayUnit(1001.5));
        assertEquals("壹万元整", StringUtil.number2CNMontrayUnit(10000));
        assertEquals("叁元零伍分", StringUtil.number2CNMontrayUnit(3.05));
        assertEquals("零元整", StringUtil.number2CNMontrayUnit(0));
    }

    @Test
    public void inputsAreChecked() {
        assertTrue(StringUtil.checkNumber("12.5"));
        assertFalse(StringUtil.checkNumber("12."));
        assertFalse(StringUtil.checkNumber("-3"));
        assertTrue(StringUtil.isValidMobilNum("13800138000"));
        assertFalse(StringUtil.isValidMobilNum("12800138000"));
    }
}

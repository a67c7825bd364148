/*
 * Checks that setPriceText returns an empty string for a null price, not the "--" it is given.
 */
package com.nortevio.base.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DecimalTextUtilsTest {

    @Test
    public void aPriceThatIsNotANumberShowsTheEmptyText() {
        assertEquals("", DecimalTextUtils.setPriceText(null, "--"));
    }
}

package com.sina.financefund.util;

import static org.junit.Assert.assertEquals;

import com.sina.financefund.model.FundModel;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A fund read from the server's JSON keeps each of its figures in its own field. */
@RunWith(RobolectricTestRunner.class)
public class JSONUtilTest {

    @Test
    public void aFundKeepsItsDailyIncomeRateAndItsDailyRatio() throws Exception {
        FundModel fund = JSONUtil.json2FundModel(new JSONObject("{\"dayincomerate\":\"-10.00\",\"dayincratio\":\"9.68%\"}"));

        assertEquals("-10.00", fund.getDayincomerate());
        assertEquals("9.68%", fund.getDayincratio());
    }
}

/*
 * Feeds ApiResult.parserResult two JSON envelopes and checks success, payload, code and message
 * for each.
 */
package com.sina.ggt.trade.core.api.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sina.ggt.trade.model.Broker;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The trade API envelope: a zero code carries the data as the payload; a failure keeps the status and info. */
@RunWith(RobolectricTestRunner.class)
public class ApiResultTest {

    @Test
    public void successListUnderDataAndFailureStatus() throws Exception {
        ApiResult<Broker> ok = new ApiResult<>();
        // With code 0, isSuccess is true, the two empty objects under data come back as a list of
        // two Brokers, and info becomes the message.
        ok.parserResult(Broker.class, new JSONObject("{\"code\":0,\"data\":[{},{}],\"info\":\"ok\"}"), null);
        assertTrue(ok.isSuccess());
        assertEquals(2, ok.getList().size());
        assertEquals("ok", ok.getMessage());

        ApiResult<Broker> failed = new ApiResult<>();
        // With no code but status 1101, isSuccess is false and getCode returns the number as the
        // string "1101"; info is still the message, and no object is set.
        failed.parserResult(Broker.class, new JSONObject("{\"status\":1101,\"info\":\"expired\"}"), null);
        assertFalse(failed.isSuccess());
        assertEquals("1101", failed.getCode());
        assertEquals("expired", failed.getMessage());
        assertNull(failed.getObject());
    }
}

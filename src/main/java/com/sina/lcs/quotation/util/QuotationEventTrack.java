/*
 * Forwards a named tracking event and its parameter map to the statistics event singleton, except
 * when the quote service reports target app 1. The string overload wraps its value under the
 * "symbol" key.
 */
package com.sina.lcs.quotation.util;

import com.tortatec.SensorStatisticEvent;
import com.sina.lcs.lcs_quote_service.arouter.LcsQuotationHttpServiceHelper;

import java.util.HashMap;
import java.util.Map;

public class QuotationEventTrack {
    public static void action(String name, Map item) {
        if (LcsQuotationHttpServiceHelper.getInstance().getLcsQuotationService().getTargetApp() != 1) {
            SensorStatisticEvent.getInstance().action(name, item);
        }
    }

    public static void action(String name, String key) {
        Map item = new HashMap();
        item.put("symbol", key);
        action(name, item);
    }
}

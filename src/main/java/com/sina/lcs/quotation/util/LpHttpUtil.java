package com.sina.lcs.quotation.util;

import com.sina.lcs.lcs_quote_service.arouter.ILcsQuotationService;
import com.sina.lcs.lcs_quote_service.arouter.LcsQuotationHttpServiceHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The host app's request headers for the quote module's HTTP requests.
 */
public class LpHttpUtil {

    /** The host's common headers; none when the host has registered no quote service. */
    public static Map<String, String> getLcsRequestHeader() {
        ILcsQuotationService service = LcsQuotationHttpServiceHelper.getInstance().getLcsQuotationService();
        HashMap<String, String> headers = service == null ? null : service.getHeaderParams();
        return headers == null ? new HashMap<>() : headers;
    }
}

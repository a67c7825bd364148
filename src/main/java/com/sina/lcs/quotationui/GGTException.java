/*
 * Carries a failed request's cause together with the server Result parsed from it, for
 * GGTSubscriber to hand to subclasses.
 */
package com.sina.lcs.quotationui;

import com.sina.lcs.quotationui.net.Result;

public class GGTException extends Throwable {
    public Result errorResult;

    public GGTException(Throwable t, Result result) {
        super(t.getMessage(), t);
        errorResult = result;
    }

    public String getErrorMsg() {
        if (errorResult != null) {
            return errorResult.message;
        }
        // Requires a Context set through GGTQuotationHelper.init first.
        return GGTQuotationHelper.getInstance().getString(R.string.request_error);
    }
}

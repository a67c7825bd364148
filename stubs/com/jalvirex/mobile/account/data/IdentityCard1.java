/* Stand-in for the Thinkive account-opening SDK's IdentityCard1 (com.jalvirex.mobile.account.data, not
 * served): the OCR upload service's whole answer, read by Gson ({"error_no", "error_info",
 * "results": [IdentityCard]}). */
package com.jalvirex.mobile.account.data;

import java.util.List;

public class IdentityCard1 {
    private String error_no;
    private String error_info;
    private List<IdentityCard> results;

    public String getError_no() {
        return error_no;
    }

    public String getError_info() {
        return error_info;
    }

    public List<IdentityCard> getResults() {
        return results;
    }
}

/*
 * Holds the response code and description read from a JSON reply.
 */
package lthj.exchangestock.trade.entity;

import org.json.JSONObject;

public class NetResponse {
    public String responseCode;
    public String responseDes;

    /**
     * A null object leaves both fields untouched, and missing keys give empty strings.
     */
    public void parse(JSONObject json) {
        if (json != null) {
            responseCode = json.optString("responseCode");
            responseDes = json.optString("responseDes");
        }
    }
}

/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): a failed socket
 * request and its response code. */
package com.android.thinkive.framework.network.socket;

public class SocketException extends Exception {
    private int responseCode;

    public SocketException(String message) {
        super(message);
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }
}

/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): hears the answer to
 * a socket request, or its failure. */
package com.android.thinkive.framework.network.socket;

import org.json.JSONObject;

public interface SocketResponseListener {
    void onResponse(JSONObject response);

    void onErrorResponse(SocketException exception);
}

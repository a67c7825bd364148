/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): the step that
 * authenticates a socket connection. The server can't be reached, so the request goes nowhere. */
package com.android.thinkive.framework.network.socket.state;

import com.android.thinkive.framework.network.socket.ConnectManager;

public class BuildAuthState {
    public BuildAuthState(ConnectManager connectManager, String userName, String authCode) {
    }

    public void request(ConnectManager connectManager) {
    }
}

/* Stand-in for the TChat video-witness SDK's UserBean (com.jalvirex.fxc.tchat.data, not in the tree):
 * the agent met in the video room, handed to the witness screen. */
package com.jalvirex.fxc.tchat.data;

import java.io.Serializable;

public class UserBean implements Serializable {
    private String userId;

    public String getUserId() {
        return userId;
    }
}

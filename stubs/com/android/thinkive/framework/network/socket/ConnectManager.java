/* Stand-in for the Thinkive H5/trading framework (com.android.thinkive, not served): one connection to a
 * trading socket server, with its session key, the requests it is waiting on and the state it is
 * in. The server can't be reached from here: a request sent on it fails at once. */
package com.android.thinkive.framework.network.socket;

import com.android.thinkive.framework.network.socket.state.BuildAuthState;

import java.util.ArrayList;
import java.util.List;

public class ConnectManager {
    private final List<SocketRequestBean> waitList = new ArrayList<>();
    private String encryptKey = "";
    private SocketRequestBean loginRequestBean;
    private boolean caseLogout;
    private BuildAuthState state;

    public String getEncryptKey() {
        return encryptKey;
    }

    public void setState(BuildAuthState state) {
        this.state = state;
    }

    public SocketRequestBean getLoginRequestBean() {
        return loginRequestBean;
    }

    public void setIsCaseLogout(boolean caseLogout) {
        this.caseLogout = caseLogout;
    }

    public boolean isCaseLogout() {
        return caseLogout;
    }

    public void addRequest(SocketRequestBean request) {
        SocketException error = new SocketException("trading server not reachable");
        error.setResponseCode(-1);
        request.getListener().onErrorResponse(error);
    }

    public synchronized void addRequestToWaitList(SocketRequestBean request) {
        waitList.add(request);
    }

    public synchronized List<SocketRequestBean> getWaitList() {
        return new ArrayList<>(waitList);
    }

    public synchronized void pullWaitListToRequestQueue() {
        for (SocketRequestBean request : new ArrayList<>(waitList)) {
            addRequest(request);
        }
    }

    public synchronized void clearWaitList() {
        waitList.clear();
    }

    public void removeRequestTimer(int flowNo) {
    }

    public void removeReRequest(String funcNo) {
    }
}

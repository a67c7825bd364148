/* Stand-in for the Thinkive account-opening SDK's copy of okhttputils' StringCallback
 * (com.jalvirex.fxc.open.base.okhttp.callback, not served): told before a request is sent, then of
 * its failure or its answer as text, on the main thread. */
package com.jalvirex.fxc.open.base.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;

public abstract class StringCallback {

    public void onBefore(Request request, int id) {
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}

package com.pelrezo.framework.network.net.core;

import android.content.Context;

import com.pelrezo.framework.network.net.group.RequestGroup;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;

/**
 * One API call and, once it has answered, its outcome: the data, or the error
 * (getError().getErrorMessage()). The callback hears onSuccess or onFail with this result.
 * showLoading(true) shows the loading dialog on the caller's screen until the answer comes.
 */
public class NetResult<T> {

    public interface Callback<T> {
        void onSuccess(NetResult<T> response);

        void onFail(NetResult<T> response);
    }

    private final Context context;
    private final Callback<T> callback;
    private boolean finished;
    private boolean loading;
    private T data;
    private RequestGroup.RequestError error;

    public NetResult(Context context, Callback<T> callback) {
        this.context = context;
        this.callback = callback;
    }

    public T getData() {
        return data;
    }

    public RequestGroup.RequestError getError() {
        return error;
    }

    public boolean isSuccess() {
        return finished && error == null;
    }

    /** Shows (true) the loading dialog while the call is still waiting for its answer. */
    public NetResult<T> showLoading(boolean show) {
        if (show && !finished && context != null) {
            loading = true;
            ProgressDialogUtil.showLoading(context);
        }
        return this;
    }

    public void success(T data) {
        this.data = data;
        finish();
        if (callback != null) callback.onSuccess(this);
    }

    public void fail(int errorCode, String errorMessage) {
        this.error = new RequestGroup.RequestError(errorCode, errorMessage);
        finish();
        if (callback != null) callback.onFail(this);
    }

    private void finish() {
        finished = true;
        if (loading) {
            loading = false;
            ProgressDialogUtil.dismiss(context);
        }
    }
}

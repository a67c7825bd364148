package com.sina.lcs.lcs_quote_service.fd;

import android.os.Handler;
import android.os.Looper;

import com.lorneza.socketprovider.HandlerCallback;

/**
 * A socket quote callback whose answers (success) and errors (onError) arrive on the main thread.
 */
public abstract class MainUICallback<T> extends HandlerCallback<T> {

    public MainUICallback() {
        super(new Handler(Looper.getMainLooper()));
    }

    public abstract void success(T data);

    @Override
    protected void onSuccess(T t) {
        success(t);
    }
}

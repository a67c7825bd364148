/*
 * Base Rx subscriber that turns any request error into one GGTException carrying a server Result.
 * onError reads the error body from Retrofit HTTP failures and parses it as JSON, or reuses the
 * Result already inside a GGTException. It then routes login, kick and token-expired codes to the
 * helper's Navigator before calling the overload that subclasses override.
 */
package com.sina.lcs.quotationui;

import android.text.TextUtils;
import android.util.Log;

import com.nortevio.retrofit2.exception.RetrofitException;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.lcs.quotationui.config.CodeConfig;
import com.sina.lcs.quotationui.net.Result;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

@NBSInstrumented
public abstract class GGTSubscriber<T> extends Subscriber<T> {
    @Override
    public void onCompleted() {

    }

    /**
     * Final so every subclass gets the same handling; subclasses override onError(GGTException)
     * instead.
     */
    @Override
    public final void onError(Throwable e) {
        // Starts as a generic failure with code 1, which is kept when the body is empty or the
        // error type is not recognized.
        Result result = new Result();
        result.code = 1;

        try {
            ThrowableExtension.printStackTrace(e);
            String message = "";
            if (e instanceof HttpException || e instanceof RetrofitException) {
                try {
                    ResponseBody responseBody = null;
                    if (e instanceof HttpException) {
                        responseBody = ((HttpException) e).response().errorBody();
                    } else if (e instanceof RetrofitException) {
                        if (((RetrofitException) e).getResponse() != null) {
                            responseBody = ((RetrofitException) e).getResponse().errorBody();
                        }
                    }
                    if (responseBody != null) {
                        // string() consumes the body, so it is read once here and parsed below.
                        message = responseBody.string();
                    }
                } catch (IOException e1) {
                    ThrowableExtension.printStackTrace(e1);
                }
            } else if (e instanceof GGTException) {
                GGTException ggtException = ((GGTException) e);
                result = ggtException.errorResult;
            }
            // A body that is not valid JSON leaves the earlier result in place, since the parse
            // failure is caught.
            try {
                if (!TextUtils.isEmpty(message)) {
                    Gson gson = new Gson();
                    result = NBSGsonInstrumentation.fromJson(gson, message, Result.class);
                }
            } catch (Throwable throwable) {
                ThrowableExtension.printStackTrace(throwable);
            }
        } catch (Throwable throwable) {
            ThrowableExtension.printStackTrace(throwable);
        } finally {
            // Runs even if parsing threw, so navigation for login-related codes happens before the
            // overload is called.
            try {
                onDealWithResult(result);
                // Calls the GGTException overload, not this method, because the argument's static
                // type selects it.
                onError(new GGTException(e, result));
            } catch (Throwable throwable) {
                ThrowableExtension.printStackTrace(throwable);
            }
        }
    }

    /**
     * Compares result.code against CodeConfig constants; other codes cause no navigation. Each
     * branch needs a Navigator set on the helper.
     */
    protected final void onDealWithResult(Result result) {
        if (result.code == CodeConfig.NEED_LOGIN) {
            onNeedLogin();
        } else if (result.code == CodeConfig.LOGIN_KICK) {
            onKick();
        } else if (result.code == CodeConfig.TOKEN_EXPIRED) {
            onTokenExpired();
        }
    }

    protected void onTokenExpired() {
        GGTQuotationHelper.getInstance().getNavigator().gotoTokenExpired(GGTQuotationHelper.getInstance().getContext());
    }

    protected void onKick() {
        GGTQuotationHelper.getInstance().getNavigator().gotoKickUI(GGTQuotationHelper.getInstance().getContext());
    }

    protected void onNeedLogin() {
        GGTQuotationHelper.getInstance().getNavigator().gotoLoginUI(GGTQuotationHelper.getInstance().getContext());
    }

    /**
     * Default only logs; override to show the error, for example through getErrorMsg.
     */
    public void onError(GGTException e) {
        Log.d("NBSubscriber", "--onError");
    }
}

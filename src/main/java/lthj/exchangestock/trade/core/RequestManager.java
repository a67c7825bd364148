/*
 * Every overload ends in one six-argument request that takes the listener package's
 * ResponseListener2. The overloads for the callback package's listeners wrap them in adapters that
 * rename the callbacks, and cast to BasePacket for start-up packets. The core method checks the
 * network and server before sending, shows and dismisses the loading indicator, and ends a
 * pull-down refresh on every outcome. On success it reads the body into the very request object
 * passed in, so callers take results from that object. Every failure goes through fail, which
 * marks the request and reports the message.
 */
package lthj.exchangestock.trade.core;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.pelrezo.framework.network.httpserver.HostConfig;
import com.pelrezo.framework.network.net.util.NetworkChecker;
import com.pelrezo.framework.network.volley.FormParams;
import com.pelrezo.framework.network.volley.RequestCallback;

import java.lang.reflect.Type;

import lthj.exchangestock.trade.core.model.TradeResponse;
import lthj.exchangestock.trade.listener.ResponseListener2;
import lthj.exchangestock.trade.net.packet.BasePacket;
import lthj.exchangestock.trade.utils.DialogUtils;
import lthj.exchangestock.trade.view.PullDownView;

/**
 * Sends a trade request over the app's HTTP stack (com.pelrezo.framework.network.volley): a POST of
 * the request's form fields to its path on the trade server. The JSON answer is read into the
 * request object itself (resCode, m_strErrMsg and the request's own fields); resCode 0 goes to
 * onResponse, any other code to onError with m_strErrMsg, a failed exchange to onError with
 * isExceptionError set. The trade server is the one of HostConfig's test environment; without one
 * every request fails.
 */
public class RequestManager {

    /**
     * Messages given to onError, and stored in m_strErrMsg, when a request is refused before
     * sending.
     */
    static final String NO_NETWORK = "网络连接不可用，请检查网络设置";
    static final String NO_SERVER = "交易服务器未连接";

    private RequestManager() {
    }

    /**
     * @param loadMode     AT_START shows the loading indicator until the answer comes
     * @param checkNetwork fail at once, without sending, while the device has no network
     */
    public static void request(Context context, TradeResponse request, ResponseListener2 listener,
                               RequestMode.LoadMode loadMode, boolean checkNetwork) {
        // Resolves to the core six-argument overload, whose listener is the listener package's
        // ResponseListener2, with no pull-down view.
        request(context, request, listener, loadMode, checkNetwork, null);
    }

    public static void request(Context context, TradeResponse request,
                               lthj.exchangestock.trade.callback.ResponseListener2 listener,
                               RequestMode.LoadMode loadMode, boolean checkNetwork) {
        // Resolves to the six-argument overload for the callback package's ResponseListener2,
        // which wraps the listener.
        request(context, request, listener, loadMode, checkNetwork, null);
    }

    /**
     * Sends a start-up packet; its listener gets the packet back.
     */
    public static void request(Context context, TradeResponse request,
                               final lthj.exchangestock.trade.callback.ResponseListener listener,
                               RequestMode.LoadMode loadMode, boolean checkNetwork) {
        // The answer object must be a BasePacket, or the cast in either callback throws
        // ClassCastException.
        request(context, request, new ResponseListener2() {
            @Override
            public void onResponse(TradeResponse response) {
                listener.onResponse((BasePacket) response);
            }

            @Override
            public void onError(String error, TradeResponse response) {
                listener.onError(error, (BasePacket) response);
            }
        }, loadMode, checkNetwork, null);
    }

    /**
     * As request, and ends the pull-down view's refresh when the answer comes.
     */
    public static void request(Context context, TradeResponse request,
                               final lthj.exchangestock.trade.callback.ResponseListener2 listener,
                               RequestMode.LoadMode loadMode, boolean checkNetwork, PullDownView pullDownView) {
        // Maps onResponse to onDataLoaded and onError to onLoadError, then sends through the core
        // overload.
        request(context, request, new ResponseListener2() {
            @Override
            public void onResponse(TradeResponse response) {
                listener.onDataLoaded(response);
            }

            @Override
            public void onError(String error, TradeResponse response) {
                listener.onLoadError(error, response);
            }
        }, loadMode, checkNetwork, pullDownView);
    }

    public static void request(final Context context, final TradeResponse request, final ResponseListener2 listener,
                               RequestMode.LoadMode loadMode, boolean checkNetwork, final PullDownView pullDownView) {
        // With a null context the network check is skipped and the request is sent anyway.
        if (checkNetwork && context != null && !NetworkChecker.isNetworkAvailable(context)) {
            if (pullDownView != null) {
                pullDownView.refreshComplete();
            }
            fail(request, listener, NO_NETWORK);
            return;
        }
        // Read on every call, so a changed host applies to the next request.
        String server = HostConfig.testHost();
        // An empty host and a request without a path are both refused with NO_SERVER, before any
        // loading indicator is shown.
        if (TextUtils.isEmpty(server) || TextUtils.isEmpty(request.getRequestPath())) {
            if (pullDownView != null) {
                pullDownView.refreshComplete();
            }
            fail(request, listener, NO_SERVER);
            return;
        }
        // Captured as final so each callback dismisses only an indicator this call showed.
        final boolean loading = loadMode == RequestMode.LoadMode.AT_START;
        if (loading) {
            DialogUtils.showLoading(context);
        }
        // For example, a request whose path is "assets" on host H posts its form fields to
        // H/assets.
        com.pelrezo.framework.network.volley.RequestManager.getInstance().newRequest()
                .post(new FormParams(request.getRequestParams()))
                .pathUrl(server + "/" + request.getRequestPath())
                .fromJSONString()
                .execute(listener, new RequestCallback<String>() {
                    @Override
                    public void onRequestSuccess(String body) {
                        if (loading) {
                            DialogUtils.dismissLoading();
                        }
                        if (pullDownView != null) {
                            pullDownView.refreshComplete();
                        }
                        // A malformed body makes Gson throw a RuntimeException such as
                        // JsonSyntaxException. It is reported like a transport failure, with
                        // isExceptionError set.
                        try {
                            readInto(body, request);
                        } catch (RuntimeException e) {
                            fail(request, listener, e.getMessage());
                            return;
                        }
                        // resCode is whatever the body set. If the body has no resCode field, it
                        // keeps the value the request already had.
                        if (request.resCode == 0) {
                            listener.onResponse(request);
                        } else {
                            listener.onError(request.m_strErrMsg, request);
                        }
                    }

                    @Override
                    public void onRequestError(int errorCode, String errorMessage) {
                        if (loading) {
                            DialogUtils.dismissLoading();
                        }
                        if (pullDownView != null) {
                            pullDownView.refreshComplete();
                        }
                        fail(request, listener, errorMessage);
                    }
                });
    }

    /**
     * Fills the request's fields from the JSON answer.
     */
    private static void readInto(String body, final TradeResponse request) {
        // The InstanceCreator hands Gson the existing request instead of a new object, so fromJson
        // fills it in place. Fields in the JSON overwrite it, absent fields keep their values, and
        // transient fields such as AgreementRequest's inputs are skipped. A new Gson is built on
        // each call because the creator captures this request.
        Gson gson = new GsonBuilder().registerTypeAdapter(request.getClass(), new InstanceCreator<TradeResponse>() {
            @Override
            public TradeResponse createInstance(Type type) {
                return request;
            }
        }).create();
        // The return value is that same request object, so it is discarded.
        gson.fromJson(body, request.getClass());
    }

    /**
     * Every local or transport failure passes through here; a nonzero resCode from the server
     * reaches onError without setting isExceptionError.
     */
    private static void fail(TradeResponse request, ResponseListener2 listener, String message) {
        request.isExceptionError = true;
        request.m_strErrMsg = message;
        listener.onError(message, request);
    }
}

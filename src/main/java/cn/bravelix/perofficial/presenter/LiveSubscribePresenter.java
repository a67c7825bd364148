/*
 * Sends live-stream subscribe and unsubscribe requests through UserApi.SubscribeLive and reports
 * the outcome to a LiveSubscribeCallback. subscribe checks the activity, the login state and a
 * bound phone first, and returns false without a request if any check fails; unsubscribe skips
 * those checks. Both go through reqApi, which sends an operation code that comes back unchanged in
 * every callback.
 */
package cn.bravelix.perofficial.presenter;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import cn.bravelix.perofficial.api.UserApi;
import cn.bravelix.perofficial.common.login.BindHandler;
import cn.bravelix.perofficial.util.UserUtil;

import com.pelrezo.framework.network.volley.HttpCallback;

import java.lang.ref.WeakReference;

public class LiveSubscribePresenter {

    /**
     * Operation codes sent to the server and echoed to the callback: 1 subscribes, -1
     * unsubscribes.
     */
    public static final int LIVE_SUBSCRIBE = 1;
    public static final int LIVE_UNSUBSCRIBE = -1;

    public static final int LIVE_STATUS_SUBSCRIBED = 2;
    public static final int LIVE_STATUS_UNSUBSCRIBED = 3;

    /**
     * 预约直播
     */
    public static boolean subscribe(Activity activity, FragmentManager fm, String raw_sync_id, LiveSubscribeCallback callback) {
        if (activity == null) {
            return false;
        }
        // When isToLogin reports no logged-in user, nothing is sent and false is returned.
        if (UserUtil.isToLogin(activity)) {
            //没登录
            return false;
        }

        // Without a bound phone the binding screen is opened and false is returned, so the caller
        // knows no request went out.
        if (!UserUtil.isBoundPhone(activity)) {
            //未绑定手机号
            BindHandler.startBindActivity(activity);
            return false;
        }

        // A true return only means the request was sent; the server's answer arrives later through
        // the callback.
        reqApi(activity, fm, raw_sync_id, LIVE_SUBSCRIBE, callback);
        return true;
    }

    /**
     * 退订直播
     */
    public static void unsubscribe(Context context, String raw_sync_id, LiveSubscribeCallback callback) {
        reqApi(context, null, raw_sync_id, LIVE_UNSUBSCRIBE, callback);
    }

    private static void reqApi(Context context, FragmentManager fm, String raw_id, int operation, LiveSubscribeCallback callback) {
        WeakReference<Context> wf = new WeakReference<>(context);

        // The callback may be null, in which case both success and failure results are dropped.
        UserApi.SubscribeLive("LiveSubscribePresenter", raw_id, operation, new HttpCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean subscribed) {
                if (callback != null) {
                    // The server's Boolean is passed as remindFlag along with the operation, so
                    // one callback can serve both directions.
                    callback.onSuccess(operation, subscribed);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                if (callback != null) {
                    // errCode is dropped; only the message reaches the callback.
                    callback.onError(operation, errMsg);
                }
            }
        });
    }

    /**
     * Implementers tell the two requests apart by comparing operation with LIVE_SUBSCRIBE or
     * LIVE_UNSUBSCRIBE.
     */
    public interface LiveSubscribeCallback {
        /**
         * 订阅或退订成功回调
         */
        void onSuccess(int operation, boolean remindFlag);

        /**
         * 订阅或退订失败回调
         */
        void onError(int operation, String errMsg);
    }

}

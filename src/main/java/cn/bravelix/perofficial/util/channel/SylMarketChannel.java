package cn.bravelix.perofficial.util.channel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.service.NotificationService;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;

import com.meituan.android.walle.WalleChannelReader;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.volley.HttpCallback;

public class SylMarketChannel {

    public static String getMarketChannel() {
        return getMarketChannel(FrameworkApp.getInstance());
    }

    /**
     * Reads the channel that Walle wrote into the package. A null or empty result falls back to
     * "huaweipay", so callers never get an empty channel.
     */
    public static String getMarketChannel(Context context) {
        String channel = WalleChannelReader.getChannel(context);
        if (TextUtils.isEmpty(channel)) {
            return "huaweipay";
        }
        return channel;
    }

    /**
     * Sends nothing until a CID has been saved.
     */
    public static void saveChl() {
        String cid = LcsSharedPreferenceUtil.readCID(FrameworkApp.getInstance());
        if (TextUtils.isEmpty(cid))
            return;
        noticeService(cid);
    }

    private static volatile int repeatCount = 0;
    /**
     * A failure is retried up to three more times, so one call sends at most four requests. Error
     * -1001 stops at once with no retry. The counter is static, so it is shared by all calls, and
     * it resets on success, on -1001 or after the last retry.
     */
    private static void noticeService(String aid) {
        CommenApi.noticeServicePushConnected(NotificationService.class.getSimpleName(), aid,
                new HttpCallback() {
                    @Override
                    public void onSuccess(Object response) {
                        Log.i("GTIntentService", "==AppStart=" + "通知服务器连接成功" + " == " + response.toString());
                        repeatCount = 0;
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        Log.i("GTIntentService", "==AppStart=" + "通知服务器连接" + " == " + errCode + "   :　　" + errMsg);
                        if (-1001 == errCode) {
                            repeatCount = 0;
                            return;
                        }
                        if (repeatCount < 3) {
                            repeatCount++;
                            noticeService(aid);
                        } else {
                            repeatCount = 0;
                        }
                    }
                });
    }
}

/*
 * Supplies the parameters that requests carry. getCommenParams builds the shared query set, either
 * as a map or by appending to a Uri.Builder: client id, app version, three tokens with the token
 * source, market channel, client token and OS release. getHeaderParams and getHeader build the
 * header set, which adds the Referer and the device identifiers and leaves out token_fr and
 * client_token. Each value is read from app and user state at call time, so a token refreshed
 * between requests reaches the next one. isSucc reads the result code from a parsed response.
 */
package cn.bravelix.perofficial.api;

import android.net.Uri;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.util.AppEnvironment;
import cn.bravelix.perofficial.util.UserUtil;
import cn.bravelix.perofficial.util.channel.SylMarketChannel;
import cn.bravelix.perofficial.util.deviceid.SylDeviceId;

import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.volley.RequestHeader;

import java.util.HashMap;

import org.json.JSONObject;

public class ApiUtil {
    public static final String HTTP_SCHEMA = "https://";
    /**
     * Sent as "fr" in both the query set and the header set, so a change here reaches every
     * request built from this class.
     */
    public static final String Fr = "lcs_client_caidao_android";
    public static final String referer ="http://portal.example/admin/iframe/tree.IO.CDproxy.html?proxy_http://portal.example/admin/iframe/tree.IO.CDproxy.html";

    /**
     * 拼装http请求公共参数
     */
    public static HashMap<String, String> getCommenParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("fr", Fr);
        // The query set spells the version key "fc_v", while both header builders spell it "fc-v",
        // so the two sets are not interchangeable.
        params.put("fc_v", AppEnvironment.getAppVersion(LCSApp.getInstance()));
        params.put("wb_actoken", UserUtil.getApiToken(LCSApp.getInstance()));
        params.put("access-token", UserUtil.getNewApiAccessToken(LCSApp.getInstance()));
        params.put("token_fr", UserUtil.getApiAccessTokenFrom(LCSApp.getInstance()));
        params.put("channel", SylMarketChannel.getMarketChannel());
        params.put("client_token", UserUtil.getToken(LCSApp.getInstance()));
        params.put("android_version", android.os.Build.VERSION.RELEASE);
        return params;
    }

    /**
     * Adds the same eight pairs to the caller's builder and returns that same builder for
     * chaining. appendQueryParameter adds rather than replaces, so calling this twice on one
     * builder repeats every key.
     */
    public static Uri.Builder getCommenParams(Uri.Builder builder) {
        builder.appendQueryParameter("fr", Fr);
        builder.appendQueryParameter("fc_v", AppEnvironment.getAppVersion(LCSApp.getInstance()));
        builder.appendQueryParameter("wb_actoken", UserUtil.getApiToken(LCSApp.getInstance()));
        builder.appendQueryParameter("access-token", UserUtil.getNewApiAccessToken(LCSApp.getInstance()));
        builder.appendQueryParameter("token_fr", UserUtil.getApiAccessTokenFrom(LCSApp.getInstance()));
        builder.appendQueryParameter("channel", SylMarketChannel.getMarketChannel());
        builder.appendQueryParameter("client_token", UserUtil.getToken(LCSApp.getInstance()));
        builder.appendQueryParameter("android_version", android.os.Build.VERSION.RELEASE);
        return builder;
    }

    /**
     * Builds the header set as a plain map; getHeader adds the same eleven keys in the same order
     * to a RequestHeader instead.
     */
    public static HashMap<String, String> getHeaderParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("Referer",ApiUtil.referer);
        params.put("fr", Fr);
        params.put("fc-v", AppEnvironment.getAppVersion(LCSApp.getInstance()));
        params.put("wb_actoken", UserUtil.getApiToken(LCSApp.getInstance()));
        params.put("access-token", UserUtil.getNewApiAccessToken(LCSApp.getInstance()));
        params.put("channel", SylMarketChannel.getMarketChannel());
        // The device identifiers are read through FrameworkApp's instance, while the tokens above
        // are read through LCSApp's.
        params.put("deviceid", SylDeviceId.Companion.getDeviceId(FrameworkApp.getInstance()));
        params.put("imei", SylDeviceId.Companion.getIMEI(FrameworkApp.getInstance()));
        params.put("oaid", SylDeviceId.Companion.getOaid());
        params.put("androidid", SylDeviceId.Companion.getAndroidId(FrameworkApp.getInstance()));
        params.put("android_version", android.os.Build.VERSION.RELEASE);
        return params;
    }

    public static RequestHeader getHeader() {
        RequestHeader.Builder builder = new RequestHeader.Builder();
        builder.add("Referer",ApiUtil.referer);
        builder.add("fr", Fr);
        builder.add("fc-v", AppEnvironment.getAppVersion(LCSApp.getInstance()));
        builder.add("wb_actoken", UserUtil.getApiToken(LCSApp.getInstance()));
        builder.add("access-token", UserUtil.getNewApiAccessToken(LCSApp.getInstance()));
        builder.add("channel", SylMarketChannel.getMarketChannel());
        builder.add("deviceid", SylDeviceId.Companion.getDeviceId(FrameworkApp.getInstance()));
        builder.add("imei", SylDeviceId.Companion.getIMEI(FrameworkApp.getInstance()));
        builder.add("oaid", SylDeviceId.Companion.getOaid());
        builder.add("androidid", SylDeviceId.Companion.getAndroidId(FrameworkApp.getInstance()));
        builder.add("android_version", android.os.Build.VERSION.RELEASE);

        return builder.build();
    }

    /**
     * 判断接口是否成功
     */
    public static boolean isSucc(JSONObject data) {
        // optInt yields 0 when "code" is missing or not a number. So {} and {"code":"0"} both
        // count as success, {"code":1} does not, and a null object is a failure.
        return (null != data) && 0 == data.optInt("code");
    }

}

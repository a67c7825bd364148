/*
 * Router action that answers a plugin's request for the current login identity by packing token,
 * user, device and client details into the result's params map. Every value is read fresh on each
 * invoke from UserUtil, the app instance and AppEnvironment, so the map reflects state at call
 * time. The incoming params map is ignored.
 */
package com.sina.licaishi.router;

import android.content.Context;

import com.sina.financefund.log.Log;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.SwitchConstans;
import com.sina.licaishi.lcs_router.RouterAction;
import com.sina.licaishi.lcs_router.RouterResult;
import cn.bravelix.perofficial.util.AppEnvironment;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishi.util.kotlin.DeviceIdFromUuid;

import java.util.HashMap;

public class LoginUserAction extends RouterAction {

    @Override
    public RouterResult invoke(Context context, HashMap<String, Object> params) {
        // The token and most later values are read through the application instance, while uid,
        // name and icon use the caller's context.
        String accessToken = UserUtil.getApiAccessToken(LCSApp.getInstance());
        String uid = UserUtil.getUId(context);
        String userName = UserUtil.getUserName(context);
        String userIcon = UserUtil.getUserImage(context);
        String deviceId = DeviceIdFromUuid.Companion.getDeviceId(context);
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", accessToken);
        map.put("userName", userName);
        map.put("userId", uid);
        map.put("userIcon", userIcon);
        map.put("deviceId", deviceId);
        // isVisitor is stored as whatever UserUtil.isVisitor returns, boxed into the Object map.
        map.put("isVisitor",	UserUtil.isVisitor());

        // s_uid and wx_uid are added only when both the user info and its user are present;
        // otherwise the keys are absent rather than mapped to null.
        if (UserUtil.getUserInfo(LCSApp.getInstance()) != null && UserUtil.getUserInfo(LCSApp.getInstance()).getUser() != null) {
            map.put("s_uid", UserUtil.getUserInfo(LCSApp.getInstance()).getUser().getS_uid());
            map.put("wx_uid", UserUtil.getUserInfo(LCSApp.getInstance()).getUser().getWx_unionid());
        }

        // fr is a fixed string, the same on every call, unlike the values read from the app that
        // follow.
        map.put("fr", "lcs_client_caidao_android");
        map.put("fc_v", AppEnvironment.getAppVersion(LCSApp.getInstance()));                //客户端版本号
        map.put("token_fr", UserUtil.getApiAccessTokenFrom(LCSApp.getInstance()));   // 登录的来源
        map.put("channel", LCSApp.getInstance().getMarketChannel());
        map.put("client_token", UserUtil.getToken(LCSApp.getInstance()));
        map.put("account_id", UserUtil.getMatchTradeId(LCSApp.getInstance()));
        map.put("match_time", SwitchConstans.PLAY_TIME);
        Log.i("TAG","LoginUserAction" + " account_id: " + UserUtil.getMatchTradeId(LCSApp.getInstance()));
        // Referer is a constant string added unchanged on every call.
        map.put("Referer","http://advisor.example/admin/iframe/tree.IO.CDproxy.html?proxy_http://advisor.example/admin/iframe/tree.IO.CDproxy.html");

        // The map travels back as the result's params, not as its value.
        return new RouterResult.Build()
                .setParams(map)
                .build();
    }
}

/*
 * Answers router requests for the current session by collecting login, device and app-environment
 * values from the host into one flat map. It returns that map as the result's params. The incoming
 * params are not read.
 */
package cn.bravelix.perofficial.router;

import android.content.Context;
import android.util.Log;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.SwitchConstans;
import cn.bravelix.perofficial.util.AppEnvironment;
import cn.bravelix.perofficial.util.UserUtil;
import cn.bravelix.perofficial.util.channel.SylMarketChannel;
import cn.bravelix.perofficial.util.deviceid.SylDeviceId;

import com.sina.licaishi.lcs_router.RouterAction;
import com.sina.licaishi.lcs_router.RouterResult;

import java.util.HashMap;

/**
 * Registered by LcsHostProvider under the name LoginUserAction.
 */
public class LoginUserAction extends RouterAction {

    /**
     * 返回当前登录用户的信息
     */
    @Override
    public RouterResult invoke(Context context, HashMap<String, Object> params) {
        String token = UserUtil.getApiAccessToken(LCSApp.getInstance());
        String userID = UserUtil.getUId(context);
        String userName = UserUtil.getUserName(context);
        String userIcon = UserUtil.getUserImage(context);
        String deviceId = SylDeviceId.Companion.getDeviceId(context);
        // These keys are the contract with plugin code, so renaming one breaks any caller still
        // reading the old key.
        HashMap<String, Object> params1 = new HashMap<>();
        params1.put("token", token);
        params1.put("userName", userName);
        params1.put("userId", userID);
        params1.put("userIcon", userIcon);
        params1.put("deviceId", deviceId);
        params1.put("isVisitor", UserUtil.isVisitor());
        // s_uid and wx_uid are added only when both the user info and its user object exist.
        // Callers must therefore treat these keys as possibly absent, not just null-valued.
        if (UserUtil.getUserInfo(LCSApp.getInstance()) != null) {
            if (UserUtil.getUserInfo(LCSApp.getInstance()).getUser() != null) {
                params1.put("s_uid", UserUtil.getUserInfo(LCSApp.getInstance()).getUser().getS_uid());
                params1.put("wx_uid", UserUtil.getUserInfo(LCSApp.getInstance()).getUser().getWx_unionid());
            }
        }
        params1.put("fr", "lcs_client_caidao_android");
        params1.put("fc_v", AppEnvironment.getAppVersion(LCSApp.getInstance()));
        params1.put("token_fr", UserUtil.getApiAccessTokenFrom(LCSApp.getInstance()));
        params1.put("channel", SylMarketChannel.getMarketChannel());
        params1.put("client_token", UserUtil.getToken(LCSApp.getInstance()));
        params1.put("account_id", UserUtil.getMatchTradeId(LCSApp.getInstance()));
        // match_time comes from a shared switch constant, not from the user's session.
        params1.put("match_time", SwitchConstans.PLAY_TIME);
        Log.i("TAG", "LoginUserAction account_id: " +UserUtil.getMatchTradeId(LCSApp.getInstance()));
        params1.put("Referer", "http://portal.example/admin/iframe/tree.IO.CDproxy.html?proxy_http://portal.example/admin/iframe/tree.IO.CDproxy.html");
        return new RouterResult.Build()
                .setParams(params1)
                .build();
    }
}

package cn.bravelix.perofficial.moduleprotocalimp;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.api.ApiUtil;
import cn.bravelix.perofficial.util.UserUtil;

import com.sina.lcs.webview.WebViewHelper;

import java.util.HashMap;

/**
 * The user's parameters that the quote pages' web pages (news, profile, finance of a stock) add to
 * their urls: the user's access token and id, and the app's common request parameters.
 */
public class WebViewParameter implements WebViewHelper.Parameter {

    @Override
    public String getToken() {
        return UserUtil.getNewApiAccessToken(LCSApp.getInstance());
    }

    @Override
    public String getUserId() {
        return UserUtil.getUId(LCSApp.getInstance());
    }

    @Override
    public HashMap<String, String> getParams() {
        return ApiUtil.getCommenParams();
    }
}

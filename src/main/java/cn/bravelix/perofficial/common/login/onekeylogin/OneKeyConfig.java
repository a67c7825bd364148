package cn.bravelix.perofficial.common.login.onekeylogin;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.chuanglan.shanyan_sdk.tool.ShanYanUIConfig;
import com.sina.licaishi.R;

import java.util.ArrayList;

/**
 * The one-key login SDK's auth page configs: a loading view shown over the page until it opens,
 * and the custom views added to it (the login page carries the protocol tip).
 */
public class OneKeyConfig {

    /**
     * The login page: loading view and the protocol tip (ok_tips_rela with protocol_tips_text).
     */
    public static ShanYanUIConfig getAuthConfig(Activity activity) {
        ArrayList<com.chuanglan.shanyan_sdk.view.b_2> views = new ArrayList<>();
        View tips = LayoutInflater.from(activity).inflate(R.layout.onekey_login_tips, null);
        views.add(new com.chuanglan.shanyan_sdk.view.b_2(tips));
        return new ShanYanUIConfig(loadingView(activity), views);
    }

    /**
     * The phone binding page: the loading view only.
     */
    public static ShanYanUIConfig getBindConfig(Activity activity) {
        return new ShanYanUIConfig(loadingView(activity), new ArrayList<>());
    }

    private static View loadingView(Activity activity) {
        return new ProgressBar(activity);
    }
}

package com.sina.lecai.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pelrezo.framework.network.volley.VolleyCallback;
import com.sina.lecai.api.LecaiApi;
import com.sina.lecai.util.UserUtil;
import com.sina.licaishilibrary.model.VMLUserModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

/**
 * The points mall's login step: a mall page that wants the user sends the app to its login link,
 * which opens this page. A visitor is sent to log in; a signed-in user gets the mall's sign-in
 * link for the user's uid (LecaiApi.getDuibaMainUrl), which opens in the web page. The page then
 * closes.
 */
public class DuibaTransitActivity extends BaseActivity {

    public static Intent getLogin(Context context) {
        return new Intent(context, DuibaTransitActivity.class);
    }

    /**
     * The page shows nothing of its own: it only passes the user on.
     */
    @Override
    public void initUI(Bundle savedInstanceState) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        reloadData();
    }

    /**
     * Asks for the mall's sign-in link (after a login for a visitor) and opens it.
     */
    @Override
    public void reloadData() {
        VMLUserModel user = UserUtil.getUserInfo(this);
        if (UserUtil.isToLogin(this) || user == null || user.getUser() == null) {
            finish();
            return;
        }
        showProgressBar();
        LecaiApi.getDuibaMainUrl(this, TAG, user.getUser().getUid(), new VolleyCallback<String>() {
            @Override
            public void onSuccess(String url) {
                dismissProgressBar();
                ModuleProtocolUtils.getCommonModuleProtocol(DuibaTransitActivity.this).turnToLinkDetailActivity(DuibaTransitActivity.this, url);
                finish();
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                dismissProgressBar();
                showToast(errorMessage);
                finish();
            }
        });
    }
}

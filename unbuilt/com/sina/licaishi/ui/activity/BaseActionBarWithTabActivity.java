/*
 * Base for action-bar screens with tabs that handles request statuses itself instead of delegating
 * them. dealLoginState reads a status from each network event and either reloads, asks for phone
 * verification, refreshes the token, or logs the user out with an error dialog. getToken fetches a
 * new token for the device id and stores it both through UserUtil.saveToken and in LCSApp's token
 * and expire fields. dealLoginState reads that same expire field to decide whether a refresh is
 * due.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.LoginActivity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.util.LcsUtil;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.ui.activity.SinaBaseActionBarWithTabActivity;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.ToastUtil;

import java.util.Date;
import java.util.Map;

/**
 * 带ActionBar和Tab的Activity的基类
 */
public abstract class BaseActionBarWithTabActivity extends SinaBaseActionBarWithTabActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void finish() {
        super.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    /**
     * Besides logging out and opening login, this shows a toast first; the current activity stays
     * open.
     */
    public void turn2LoginActivity() {
        UserUtil.logout(BaseActionBarWithTabActivity.this);
        ToastUtil.showToast(LCSApp.getInstance(), "授权过期");
        startActivity(new Intent(this, LoginActivity.class));
    }

    @Override
    public void onReceiverMessageEvent(NetworkEvent sinaMessageEvent) {
        dealLoginState(sinaMessageEvent);
    }
    private void dealLoginState(NetworkEvent sinaMessageEvent) {
        // Status 9001 reloads data, and -2004 shows the phone verification dialog only while this
        // screen is visible. Every other status goes through the switch below.
        int reqStatus = sinaMessageEvent.a();
        if (reqStatus == 9001) {
            reloadData();
        } else if (reqStatus == -2004) {
            if(isBaseActionBarActivityVisible()) {
                LcsUtil.showVerifyPhoneDialog(this);
            }
        } else {
            // tokenDealed marks statuses the switch has already handled, so the expiry check below
            // is skipped for them.
            boolean tokenDealed=false;
            switch (reqStatus) {
                case -1032:
                    //重新授权
                    getToken();
                    tokenDealed=true;
                    break;
                case -1001:
                    // A visitor status breaks out with tokenDealed still false, but the expiry
                    // check then skips too, because it requires a non-visitor.
                    if (UserUtil.isVisitor(reqStatus)) {
                        break;
                    }
                    // 非游客时与-1031、-1030同样处理
                case -1031:
                case -1030:
                    // Logout and the error dialog happen only when the screen is visible, yet
                    // tokenDealed is set either way, so a hidden screen does nothing for these
                    // statuses.
                    if (isBaseActionBarActivityVisible()) {
                        UserUtil.logout(BaseActionBarWithTabActivity.this);
                        LCSApp.getInstance().showErrorTipDialog(BaseActionBarWithTabActivity.this);
                    }
                    tokenDealed=true;
                    break;
                default:
                    break;
            }
            if(!tokenDealed){
                //token过期不足10分钟时重新获取（用户非游客）
                if(!UserUtil.isVisitor(reqStatus)&& LCSApp.getInstance().expire!=null){
                    // diffTime is the current time minus the expiry in milliseconds, so it is
                    // non-negative only once expire has passed. With expiry at T and now at T+5
                    // minutes, diffTime/60000 is 5 and a refresh starts; at T-1 minute or T+10
                    // minutes nothing happens.
                    long diffTime=new Date().getTime()-LCSApp.getInstance().expire.getTime();
                    if(diffTime>=0 && diffTime/(1000*60)<10) {
                        Log.d("tag","认证信息快过期，已重新获取!"+UserUtil.isVisitor(reqStatus));
                        getToken();
                    }
                }
            }
        }
    }
    //通过设备id获取令牌
    public void getToken() {
        // The request is keyed by the device id from LcsUtil.getDeviceUid, and the response is
        // cast to a map holding a String "token" and a long "expire".
        String uuid = LcsUtil.getDeviceUid(this);
        CommenApi.getToken(ViewEvaluateDetailActivity.class.getSimpleName(), uuid, new VolleyCallback() {

            @Override
            public void onSuccess(Object obj) {
                Map<String, Object> result = (Map<String, Object>) obj;
                String token = (String) result.get("token");
                long expire = (long) result.get("expire");
                //保存至LCSApp中
                UserUtil.saveToken(LCSApp.getInstance(), token, expire);
                LCSApp.getInstance().token = token;
                // Date(long) treats expire as epoch milliseconds, which is the value the age check
                // in dealLoginState compares against.
                LCSApp.getInstance().expire = new Date(expire);
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure only a toast is shown, and the saved token and the LCSApp fields keep
                // their previous values.
                ToastUtil.showToast(LCSApp.getInstance(), "获取token失败,请刷新重试！");
            }
        });
    }
}

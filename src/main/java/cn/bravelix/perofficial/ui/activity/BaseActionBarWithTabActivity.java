/*
 * Base for tabbed action-bar screens that react to result codes carried by network events.
 * onReceiverMessageEvent passes each event to dealLoginState. That method then does one of four
 * things: reloads data, shows LcsUtil's phone-verification dialog, logs the user out, or requests
 * a new token through getToken. The token path also runs when the cached SylToken expiry passed
 * less than ten minutes ago. The dialogs and the logout happen only while the screen is visible.
 */
package cn.bravelix.perofficial.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.view.View;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.common.login.LoginHandler;
import cn.bravelix.perofficial.util.LcsUtil;
import cn.bravelix.perofficial.util.UserUtil;
import cn.bravelix.perofficial.util.login.LoginStatusUtil;
import cn.bravelix.perofficial.util.login.SylToken;

import com.sina.licaishilibrary.ui.activity.SinaBaseActionBarWithTabActivity;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.ToastUtil;

import java.util.Date;

public abstract class BaseActionBarWithTabActivity extends SinaBaseActionBarWithTabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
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
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /** Hides the soft keyboard of the focused view. */
    public void hiddenKeyboard() {
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void turn2LoginActivity() {
        UserUtil.logout(this);
        // The toast uses the application instance as its context and appears between logout and
        // the start of login.
        ToastUtil.showToast(LCSApp.getInstance(), "\u6388\u6743\u8fc7\u671f");
        LoginHandler.startLoginActivity(this);
    }


    @Override
    public void onReceiverMessageEvent(NetworkEvent messageEvent) {
        dealLoginState(messageEvent);
    }

    private void dealLoginState(NetworkEvent messageEvent) {
        boolean needLogout = false;
        int resultCode = messageEvent.getCode();

        //9001直接重新刷新数据
        if (resultCode == 9001) {
            reloadData();
            return;
        }

        if (resultCode == -2004) {
            // The dialog is shown only when the screen is visible, but handling of the event ends
            // here either way.
            if (isBaseActionBarActivityVisible()) {
                //未验证手机号
                LcsUtil.showVerifyPhoneDialog(this);
            }
            return;
        }


        // -1030 and -1031 mark logout, and -1032 fetches a token and stops. -1001 returns early
        // when UserUtil.isVisitor(resultCode) is true and otherwise marks logout. Any other code
        // goes on to the expiry check.
        switch (resultCode) {
            case -1030:
            case -1031:
                needLogout = true;
                break;
            case -1032:
                getToken();
                return;
            case -1001:
                if (UserUtil.isVisitor(resultCode)) {
                    return;
                }
                needLogout = true;
                break;
            default:
                break;
        }

        // When the screen is not visible the logout is skipped, but the event still ends here.
        if (needLogout) {
            if (isBaseActionBarActivityVisible()) {
                UserUtil.logout(this);
                LoginStatusUtil.showErrorTipDialog(this);
            }
            return;
        }

        // Expiry check for non-visitor codes: nothing happens without a stored expiry, or while
        // the expiry lies in the future.
        if (!UserUtil.isVisitor(resultCode)) {
            if (null == SylToken.expire) {
                return;
            }
            // Milliseconds since the stored expiry; a positive value means it has passed.
            long time = new Date().getTime() - SylToken.expire.getTime();
            if (time < 0) {
                return;
            }

            // Whole minutes past expiry: 180000 ms gives 3, which is under 10, so a token is
            // fetched; 900000 ms gives 15 and nothing happens.
            if (time / (60 * 1000) < 10) {
                Log.d("tag", "\u8ba4\u8bc1\u4fe1\u606f\u5feb\u8fc7\u671f\uff0c\u5df2\u91cd\u65b0\u83b7\u53d6!" + UserUtil.isVisitor(resultCode));
                getToken();
            }
        }
    }

    public void getToken() {
        // The request is tagged with this screen's simple class name and sends the device uid;
        // success needs no action here and failure only shows a toast.
        CommenApi.getToken(this.getClass().getSimpleName(), LcsUtil.getDeviceUid(this), new HttpCallback() {
            @Override
            public void onSuccess(Object responseObj) {

            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                ToastUtil.showToast(LCSApp.getInstance(), "\u83b7\u53d6token\u5931\u8d25,\u8bf7\u5237\u65b0\u91cd\u8bd5\uff01");
            }
        });
    }
}

/*
 * Planner evaluation detail screen that gives the inherited pager a PlannerEvaluateDetailFragment
 * and reacts to network event codes to keep the login state and token current. Callers start it
 * through the static helpers, which pass the planner id as the "p_uid" extra. Each event goes to
 * dealLoginState, which may reload, show a phone verification dialog, log the user out, or request
 * a new token. getToken writes the token and its expiry into saved storage and the app singleton,
 * and dealLoginState reads that expiry on later events. The lifecycle overrides report to the
 * tracing monitor before calling super.
 */
package com.sina.licaishi.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.util.Log;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.api.CommenApi;
import com.sina.licaishi.ui.fragment.PlannerEvaluateDetailFragment;
import cn.bravelix.perofficial.util.LcsUtil;
import cn.bravelix.perofficial.util.UserUtil;
import cn.bravelix.perofficial.util.login.LoginStatusUtil;
import com.sina.licaishilibrary.ui.activity.PlannerEvaluateActivity;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.ToastUtil;

import java.util.Date;
import java.util.Map;

@NBSInstrumented
public class PlannerEvaluateDetailActivity extends PlannerEvaluateActivity implements TraceFieldInterface {

    @Override
    protected Fragment getViewPagerFragment() {
        return getPlannerEvaluateDetailFragment(p_uid);
    }

    @Override
    public void reloadData() {

    }

    private Fragment getPlannerEvaluateDetailFragment(String p_uid) {
        PlannerEvaluateDetailFragment plannerEvaluateDetailFragment = new PlannerEvaluateDetailFragment();
        return plannerEvaluateDetailFragment;
    }

    /**
     * One helper takes an Activity and the other any Context; both put the planner id under the
     * "p_uid" key.
     */
    public static void turn2PlannerEvaluateDetailActivity(Activity activity, String p_uid) {
        Intent intent = new Intent(activity, PlannerEvaluateDetailActivity.class);
        intent.putExtra("p_uid", p_uid);
        activity.startActivity(intent);
    }
    public static void turn2PlannerEvaluateDetailContext(Context context, String p_uid) {
        Intent intent = new Intent(context, PlannerEvaluateDetailActivity.class);
        intent.putExtra("p_uid", p_uid);
        context.startActivity(intent);
    }

    @Override
    public void onReceiverMessageEvent(NetworkEvent messageEvent) {
        dealLoginState(messageEvent);
    }

    /**
     * Order of checks: 9001 reloads, and -2004 shows the verification dialog only while the
     * activity is visible. Any other code goes through the switch, then the visitor check, then
     * the token-expiry check, stopping as soon as notDeal becomes true.
     */
    private void dealLoginState(NetworkEvent messageEvent){
        int errCode = messageEvent.getCode();
        if (errCode == 9001) {
            reloadData();
        } else if (errCode == -2004) {
            //需验证用户
            if(isBaseActionBarActivityVisible())
            LcsUtil.showVerifyPhoneDialog(this);
        } else {
            // True once a code has been handled, which skips the visitor check and the
            // token-expiry refresh below.
            boolean notDeal = false;
            switch (errCode) {
                case -1032:
                    getToken();
                    notDeal = true;
                    break;
                case -1001:
                    // A visitor's -1001 breaks out with notDeal still false, so it goes on to the
                    // isVisitor call below with the same code.
                    if (UserUtil.isVisitor(errCode)) {
                        break;
                    }
                    // a non-visitor is logged out like the codes below
                case -1031:
                case -1030:
                    // Logout and the error dialog happen only while the activity is visible, but
                    // notDeal is set either way, so a hidden activity drops these codes without
                    // any refresh.
                    if (isBaseActionBarActivityVisible()) {
                        UserUtil.logout(this);
                        LCSApp.getInstance();
                        LoginStatusUtil.showErrorTipDialog(this);
                    }
                    notDeal = true;
                    break;
            }
            if (!notDeal) {
                // For codes the switch left unhandled, a visitor result also counts as handled and
                // prevents the token refresh.
                notDeal = UserUtil.isVisitor(errCode);
            }
            if (!notDeal) {
                if(LCSApp.getInstance().expire != null) {
                    Date nowTime = new Date();
                    // diff is milliseconds since the stored expiry. Expired 5 minutes ago gives
                    // 300000 / 60000 = 5 < 10, so a new token is fetched. Expired 12 minutes ago
                    // gives 12, so nothing happens. An expiry still in the future makes diff
                    // negative, so nothing happens either.
                    long diff = nowTime.getTime() - LCSApp.getInstance().expire.getTime();
                    // token expired less than ten minutes ago: fetch a new one
                    if (diff >= 0 && diff / (60 * 1000) < 10) {
                        Log.d("tag", "认证信息快过期，已重新获取!" + UserUtil.isVisitor(errCode));
                        getToken();
                    }

                }
            }
        }
    }

    /**
     * Requests a token tagged with this class's simple name and the device uid. The success map
     * supplies "token", "expire" and "access-token", and expire is used as milliseconds since the
     * epoch by new Date, which is what dealLoginState compares against.
     */
    public void getToken() {
        CommenApi.getToken(PlannerEvaluateDetailActivity.class.getSimpleName(), LcsUtil.getDeviceUid(this), new HttpCallback() {
            @Override
            public void onSuccess(Object Result) {
                Map map = (Map) Result;
                String token = (String) map.get("token");
                long expire = (long) map.get("expire");
                UserUtil.saveToken(LCSApp.getInstance(), (String) map.get("access-token"), token, expire);
                // Updating the singleton after saving means the next dealLoginState call sees the
                // new expiry and will not refresh again until it lapses.
                LCSApp.getInstance().token = token;
                LCSApp.getInstance().expire = new Date(expire);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // On failure only a toast is shown; the singleton's token and expire keep their
                // previous values.
                ToastUtil.show(LCSApp.getInstance(), "获取token失败,请刷新重试！");

            }
        });
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // The tracing call comes before super here, as in onPostResume, onStart and onStop.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}

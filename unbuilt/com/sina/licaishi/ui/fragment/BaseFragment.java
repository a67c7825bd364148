/*
 * Base for fragments that tracks whether it is paused, fills an empty-state panel with a message
 * and jump button chosen by a type code, offers helpers that open the login, plan and viewpoint
 * purchase screens, and reacts to network events carrying login-state codes. onResume and onPause
 * flip isPaused, which isBaseFragmentVisible reports, and dialogs and logout run only while it is
 * visible. Network events go to dealLoginState, which, by the event's code, reloads data, asks for
 * phone verification, logs out or calls getToken. getToken saves the token and sets the
 * application's expiry, which dealLoginState later compares with the current time.
 */
package com.sina.licaishi.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import com.sina.licaishi.ui.activity.BuyLookPointActivity;
import com.sina.licaishi.ui.activity.LoginActivity;
import com.sina.licaishi.ui.activity.MyAccountBrokerToRelatedListActivity;
import com.sina.licaishi.ui.activity.PlanCollectActivity;
import com.sina.licaishi.util.LcsUtil;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.ui.fragment.SinaBaseFragment;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.ToastUtil;

import java.util.Date;
import java.util.Map;

public abstract class BaseFragment extends SinaBaseFragment {


    /**
     * False from construction until the first onPause, so a fragment counts as visible even before
     * it has resumed.
     */
    private boolean isPaused;

    @Override
    public void onResume() {
        isPaused = false;
        super.onResume();
    }

    @Override
    public void onPause() {
        isPaused = true;
        super.onPause();
    }

    @Override
    public boolean isBaseFragmentVisible() {
        return !isPaused;
    }

    private Handler baseHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * The empty panel is inflated from its stub on the first call and only made visible after
     * that, and the progress, content and reload panels are hidden if they exist. Only types 1, 3,
     * 4 and 6 set text; any other type keeps the layout's or an earlier call's text but still
     * shows the jump button.
     */
    public void showEmptyLayout(final int type){
        if (base_empty_layout != null) {
            base_empty_layout.setVisibility(View.VISIBLE);
        } else {
            base_empty_layout = base_empty_stub.inflate();
        }
        if (base_progress_layout != null) {
            base_progress_layout.setVisibility(View.GONE);
        }
        if (base_content_layout != null) {
            base_content_layout.setVisibility(View.GONE);
        }
        if (base_reload_layout != null) {
            base_reload_layout.setVisibility(View.GONE);
        }
        tv_empty = (TextView) base_empty_layout.findViewById(R.id.listview_empty_text);
        tv_empty_jump = (TextView) base_empty_layout.findViewById(R.id.tv_empty_jump);
        tv_empty_jump.setVisibility(View.VISIBLE);
        switch (type) {
            case 1:
                tv_empty.setText(R.string.tv_plan_empty);
                tv_empty_jump.setText(R.string.tv_follow_plan);
                break;
            case 3:
                tv_empty.setText(R.string.tv_viewpoint_empty);
                tv_empty_jump.setText(R.string.tv_follow_viewpoint);
                break;
            case 4:
                tv_empty.setText(R.string.tv_observed_viewpoint_empty);
                tv_empty_jump.setText(R.string.tv_follow_viewpoint);
                break;
            case 6:
                tv_empty.setText("您的券商数据列表为空,点击右上角进行开户/转户");
                tv_empty_jump.setText(R.string.btn_to_relatived);
                break;
        }
        // The listener captures type, so each call replaces the earlier listener; types 3 and 4
        // both open the viewpoint purchase screen, and other types do nothing on tap.
        tv_empty_jump.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                switch (type) {
                    case 1:
                        turn2BuyWithTheExpertActivity();
                        break;
                    case 3:
                    case 4:
                        turn2BuyLookPointActivity();
                        break;
                    case 6:
                        getActivity().startActivity(new Intent(getActivity(), MyAccountBrokerToRelatedListActivity.class));
                        break;
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public void turn2LoginActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The user is logged out before the login screen starts; with no attached activity,
            // neither happens.
            UserUtil.logout(activity);
            startActivity(new Intent(activity, LoginActivity.class));
        }
    }

    public void turn2BuyWithTheExpertActivity() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), PlanCollectActivity.class);
            intent.putExtra("UIType", 7);
            startActivity(intent);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_finish) {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
        // After finishing the activity, control still reaches the superclass, whose result is
        // returned for every item.
        return super.onOptionsItemSelected(item);
    }

    public void turn2BuyLookPointActivity() {
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), BuyLookPointActivity.class);
            // Forwards the buy_look_point string from that preferences file, or an empty string
            // when it is absent.
            intent.putExtra("buy_look_point", getActivity().getSharedPreferences("com.iflytek.setting", Context.MODE_APPEND).getString("buy_look_point", ""));
            startActivity(intent);
        }
    }

    @Override
    public void onReceiverMessageEvent(NetworkEvent event) {
        dealLoginState(event);
    }

    private void dealLoginState(NetworkEvent event) {
        int tag = event.a();
        // Code 9001 triggers reloadData and returns before the expiry check below.
        if (tag == 9001) {
            baseHanlder.sendEmptyMessage(1);
            reloadData();
            return;
        }
        boolean needRresf = false;
        if (tag == -2004) {
            // For -2004 the phone verification dialog is shown only when visible and attached,
            // using b() as its text when that is a String; the branch always returns before the
            // expiry check.
            if (isBaseFragmentVisible()) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    if (event.b() != null && event.b() instanceof String) {
                        LcsUtil.showVerifyPhoneDialog(activity, event.b().toString());
                    } else {
                        LcsUtil.showVerifyPhoneDialog(activity);
                    }
                }
            }
            return;
        } else if (tag == -1031
                || tag == -1030
                || (tag == -1001 && !UserUtil.isVisitor(tag))) {
            // Reached for -1031, -1030, or -1001 when UserUtil.isVisitor(tag) is false; the
            // logout, error dialog and reloadUserInfo run only while visible.
            if (isBaseFragmentVisible()) {

                UserUtil.logout(getActivity());
                LCSApp.getInstance().showErrorTipDialog(getActivity());
                reloadUserInfo();
            }
            // Marks the event as handled so the expiry check below is skipped even when the
            // fragment is paused.
            needRresf = true;

        } else if (tag == -1032) {//重新获取token
            getToken();
            needRresf = true;

        }
        if (!needRresf && !UserUtil.isVisitor(tag)) {
            if (LCSApp.getInstance().expire != null) {
                // The difference is non-negative only once the expiry time has passed; e.g. 5
                // minutes past gives 300000 ms, which is 5 whole minutes, so a token is fetched,
                // while 15 minutes past or any time before expiry fetches nothing.
                long expire = new Date().getTime() - LCSApp.getInstance().expire.getTime();
                if (expire >= 0) {
                    long miniute = expire / (1000 * 60);
                    //已过期不足10分钟时重新获取token
                    if (miniute < 10) {
                        Log.d("tag", "认证信息快过期，已重新获取!" + UserUtil.isVisitor(tag));
                        getToken();
                    }
                }
            }
        }
    }

    /**
     * Empty here; subclasses override it to refresh user data after the forced logout in
     * dealLoginState.
     */
    public void reloadUserInfo() {
    }

    public void getToken() {
        CommenApi.getToken(BaseFragment.class.getSimpleName(),LcsUtil.getDeviceUid(getActivity()), new VolleyCallback() {
            @Override
            public void onSuccess(Object t) {
                Map<String, Object> map = (Map<String, Object>) t;
                String token = (String) map.get("token");
                // The unboxing cast needs a Long in the map, so a missing entry or another number
                // type throws; the value is treated as milliseconds when it becomes a Date.
                long expire = (long) map.get("expire");
                UserUtil.saveToken(LCSApp.getInstance(), token, expire);
                LCSApp.getInstance().token = token;
                LCSApp.getInstance().expire = new Date(expire);

            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // On failure only a toast appears; the stored token and expiry keep their previous
                // values.
                ToastUtil.showToast(LCSApp.getInstance(), "获取token失败,请刷新重试！");
            }
        });
    }
}

/*
 * Shows the settings screen and runs its actions. onCreate inflates the layout and initView fills
 * in the user name, the app version and a masked phone number, then registers click listeners.
 * Clicks go through one onClick switch that routes them to navigation, an update check or logout.
 * Logout resets stored VIP values, stops the database, unregisters the message channel user, logs
 * out, broadcasts a finish action, stops push, cancels notifications and opens the welcome screen.
 * initStatusBar needs status_layout, which initView assigns, so initView must run first in
 * onCreate.
 */
package com.sina.licaishi.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.android.hms.lcsagent.HMSAgent;
import com.huawei.android.hms.lcsagent.hwid.handler.SignOutHandler;
import com.huawei.hms.support.api.hwid.SignOutResult;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishi.db.DBManager;
import com.sina.licaishi.model.VersionModel;
import com.sina.licaishi.service.NotificationService;
import com.sina.licaishi.ui.fragment.kotlin.DimensionUtils;
import cn.bravelix.perofficial.util.AppEnvironment;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishi.util.kotlin.UpdateDialog;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置
 */
@NBSInstrumented
public class SettingActivity extends BaseActionBarActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    private ImageView iv_back;
    /**
     * Spacer at the top of the layout whose height initStatusBar sets to the status bar height; it
     * is null until initView assigns it.
     */
    private LinearLayout status_layout;

    @Override
    protected void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate so that layout inflation and view setup fall inside
        // the trace that activityCreateEndIns closes at the end of the method.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(bundle);
        setContentView(R.layout.lay_setting);
        initView();
        // The base class's toolbar is hidden because this layout supplies its own back button and
        // status bar spacer.
        this.toolbar.setVisibility(View.GONE);
        initView();
        initStatusBar();
        NBSAppInstrumentation.activityCreateEndIns();
    }


    private void initStatusBar() {
        // Translucent status bars need API 19 or higher; on older devices status_layout keeps the
        // height given in the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && getContext() != null) {
            // 设置状态栏透明
            StatusBarUtil.setTranslucentStatus(this);
            StatusBarUtil.setCommonUI(this, true);
            int height = DimensionUtils.getStatusBarHeight(getContext());
            // The cast requires status_layout to sit inside a LinearLayout. If the status bar is
            // 72 px tall, the spacer becomes 72 px, so the content starts below the translucent
            // bar.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) status_layout.getLayoutParams();
            params.height = height;
            status_layout.setLayoutParams(params);
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Paired with onPageEnd in onPause, so the analytics page time covers only the period the
        // screen is in the foreground.
        MobclickAgent.onPageStart("SettingActivity");
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.sina.licaishi.ui.activity.SettingActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SettingActivity");
    }

    private void initView() {
        TextView tv_user_name = (TextView) this.findViewById(R.id.tv_user_name);
        TextView tv_version = (TextView) this.findViewById(R.id.tv_version);
        // The version string resource takes the app version as its format argument.
        tv_version.setText(this.getString(R.string.version,
                AppEnvironment.getAppVersion(this)));
        TextView tv_phone = (TextView) this
                .findViewById(R.id.tv_phone);
        iv_back = (ImageView) findViewById(com.android.uilib.R.id.iv_back);
        status_layout = (LinearLayout) findViewById(cn.com.galvevio.licaishi.client.R.id.status_layout);
        tv_user_name.setText(UserUtil.getWbName(this));
        String pNum = UserUtil.getUserPhone(this);
        // An empty or null number shows a placeholder, and only in that case does tv_phone get a
        // click listener.
        if (TextUtils.isEmpty(pNum)) {
            tv_phone.setText("未绑定");
            tv_phone.setOnClickListener(this);
        } else {
            StringBuilder sb = new StringBuilder();
            // Keeps the first three and last four characters and masks the rest, so "13812345678"
            // becomes "138***5678". The mask relies on the number having at least four characters.
            sb.append(pNum.substring(0, 3)).append("***").append(pNum.substring(pNum.length() - 4));
            tv_phone.setText(sb.toString());
        }
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The enter and exit instrumentation calls bracket the click; finish closes the
                // settings screen.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        setViewListener();
    }

    private void setViewListener() {
        // All six views share this activity's onClick, which dispatches on the view id.
        findViewById(R.id.btn_logout).setOnClickListener(this);
        findViewById(R.id.lay_about).setOnClickListener(this);
        findViewById(R.id.lay_checkversion).setOnClickListener(this);
        findViewById(R.id.lay_welcome).setOnClickListener(this);
        findViewById(R.id.lay_plan).setOnClickListener(this);
        findViewById(R.id.lay_userfeedback).setOnClickListener(this);

        // Visitors have no account to sign out of, so the logout button is shown only to logged-in
        // users.
        if (UserUtil.isVisitor()) {
            findViewById(R.id.btn_logout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn_logout).setVisibility(View.VISIBLE);
        }
    }

    private void logout() {

        // The VIP puid is reset to "0" rather than emptied, while the status and URL become empty
        // strings and the permission flag becomes false.
        LcsSharedPreferenceUtil.saveString(this, "vip_puid", "0");
        LcsSharedPreferenceUtil.saveString(this, "vip_status", "");
        LcsSharedPreferenceUtil.saveString(this, "vip_url", "");
        LcsSharedPreferenceUtil.saveBoolean(this, "gkp_permission", false);
        DBManager.getInstance().stopDb();

        LCSApp.getInstance().sensorStatisticEvent.click_loginout();

        // Fires an asynchronous request and does not wait for it; its failure callback is empty,
        // so logout continues whatever the result.
        deleteMessageChannelUser();
        UserUtil.logout(getApplicationContext());
        // Broadcasts the finish action so any receiver registered for it can close itself; this
        // activity finishes separately in turn2WelcomeActivity.
        Intent intent = new Intent("com.sina.licaishi.to.finish.action");
        sendBroadcast(intent);
        LCSApp.getInstance().stopGeTuiPush();
        NotificationService.cancelNotify();
        turn2WelcomeActivity();
        // Runs only for the "huaweipay" market channel. Calling equals on the constant keeps a
        // null channel from throwing.
        if ("huaweipay".equals(LCSApp.getInstance().getMarketChannel())) {
            SignOutHandler callback = new SignOutHandler() {
                @Override
                public void onResult(int rst, SignOutResult signOutResult) {
                    // A result code of 0 with a non-null result counts as success, and success
                    // only writes a log line.
                    if (rst == 0 && signOutResult != null) {
                        Log.e("退出登录成功=========", "");
                    }
                }
            };

            // 执行退出登录
            HMSAgent.Hwid.signOut(callback);
        }

    }

    private void turn2WelcomeActivity() {
        // The explicit class decides which activity starts; the action string still travels on the
        // intent for WelcomeActivity to read.
        Intent intent = new Intent("com.sina.licaishi.login.action");
        intent.setClass(this, WelcomeActivity.class);
        startActivity(intent);
        finish();
    }

    private void deleteMessageChannelUser() {
        // On success the callback only logs, and on failure it does nothing.
        CommenApi.deleteMessageChannelUser(SettingActivity.class.getSimpleName(), LCSApp.getInstance().getCurrentAid(), new VolleyCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean datas) {
                Log.i("APNS", "succ");
            }

            @Override
            public void onFailure(int errCode, String msg) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Ids not listed here fall to default and are ignored.
        switch (v.getId()) {
            case R.id.btn_logout:
                logout();
                break;
            case R.id.lay_phone:
                bindPhone();
                break;
            case R.id.lay_welcome:
                turn2GuideActivity();
                break;
            case R.id.lay_plan:
                turn2PlanActivity();
                break;
            case R.id.lay_checkversion:
                checkUpdate();
                break;
            case R.id.lay_about:
                turn2AboutActivity();
                break;
            case R.id.lay_userfeedback:
                userfeedback();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void userfeedback() {
        Intent intent = new Intent(this, UserFeedBackActivity.class);
        startActivity(intent);
    }

    // 绑定手机号，暂无实现
    private void bindPhone() {
    }

    /**
     * 计划介绍页面
     */
    private void turn2PlanActivity() {
        Intent intent = new Intent(this, AboutPlanActivity.class);
        // AboutPlanActivity receives the page address through the "url" extra.
        intent.putExtra("url", "http://plan.example/planTransmit.shtml");
        startActivity(intent);
    }

    /**
     * 用户指南
     */
    private void turn2GuideActivity() {
        LCSApp.getInstance().sensorStatisticEvent.click_welcome();
        Intent intent = new Intent(this, GuideActivity.class);
        // The "isSetting" extra tells GuideActivity it was opened from settings rather than at
        // first launch.
        intent.putExtra("isSetting", true);
        startActivity(intent);
    }

    // 关于理财师
    private void turn2AboutActivity() {
        startActivity(new Intent(this, AboutLcsActivity.class));
    }

    // 检测升级
    private void checkUpdate() {
        // A non-empty URL in the returned VersionModel means an update is available. The model is
        // then passed to UpdateDialog as a serializable argument. An empty URL shows the
        // up-to-date toast, and a request failure shows the check-failed toast.
        CommenApi.getAppVersion(SettingActivity.class.getSimpleName(), "licaishi", new VolleyCallback<VersionModel>() {
            @Override
            public void onSuccess(VersionModel datas) {
                if (!TextUtils.isEmpty(datas.getUrl())) {
                    UpdateDialog updateDialog = new UpdateDialog();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("versionmodel", datas);
                    updateDialog.setArguments(bundle);
                    // The translucent no-title style is used for both the style and the theme, so
                    // the dialog draws over the settings screen without a frame.
                    updateDialog.setStyle(android.R.style.Theme_Translucent_NoTitleBar, android.R.style.Theme_Translucent_NoTitleBar);
                    updateDialog.show(getSupportFragmentManager(), "updateDialog");
                } else
                    ToastUtil.showToast(SettingActivity.this, "当前已经是最新版本");
            }

            @Override
            public void onFailure(int errCode, String msg) {
                ToastUtil.showToast(SettingActivity.this, "检测版本失败");
            }
        });
    }

    /**
     * Required by the base class; this screen has nothing to reload.
     */
    @Override
    public void reloadData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key presses are reported to instrumentation before the default handling runs, and the
        // default result is returned unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // The state monitor is told about start and stop before the super calls run.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}

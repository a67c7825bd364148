/*
 * Shows the settings screen: the user's name, a masked phone number and the app version, plus rows
 * that open agreement PDFs, check for updates and log out. onCreate inflates the layout, then
 * initView binds the widgets and routes most taps to the shared onClick switch. initStatusBar runs
 * after initView because it resizes status_layout, which initView assigns. Logging out tears down
 * local state in a fixed order and then closes the screen. The lifecycle overrides only wrap the
 * superclass calls with tracing hooks.
 */
package cn.bravelix.perofficial.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.db.DBManager;
import cn.bravelix.perofficial.model.VersionModel;
import cn.bravelix.perofficial.service.NotificationService;
import cn.bravelix.perofficial.ui.fragment.kotlin.DimensionUtils;
import cn.bravelix.perofficial.util.AppEnvironment;
import cn.bravelix.perofficial.util.UserUtil;
import cn.bravelix.perofficial.util.channel.SylMarketChannel;
import cn.bravelix.perofficial.util.kotlin.UpdateDialog;
import cn.bravelix.perofficial.util.kotlin.UserAttributeHelper;

import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParamsHelper;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishilibrary.constants.Constants;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class SettingActivity extends BaseActionBarActivity implements View.OnClickListener{
    /**
     * Tracing handle declared for the tracing agent; the class itself never reads or writes it.
     */
    public NBSTraceUnit _nbs_trace;
    private ImageView iv_back;
    /**
     * Spacer view at the top of the layout that initStatusBar sizes to the status bar height.
     */
    private LinearLayout status_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName()); //Tracer 注释：请勿删除
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_setting);
        // Hides the inherited action-bar toolbar, since the layout supplies its own back arrow
        // (iv_back).
        toolbar.setVisibility(View.GONE);
        initView();
        initStatusBar();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initStatusBar() {
        // Translucent status bars need API 19 or later; below that, or with no context, the spacer
        // keeps its layout height.
        if (Build.VERSION.SDK_INT >= 19 && getContext() != null) {
            StatusBarUtil.setTranslucentStatus(this);
            StatusBarUtil.setCommonUI(this, true);
            // Sets the spacer to the status bar's height so content starts below the translucent
            // bar rather than under it.
            int statusBarHeight = DimensionUtils.getStatusBarHeight(getContext());
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) status_layout.getLayoutParams();
            params.height = statusBarHeight;
            status_layout.setLayoutParams(params);
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Intentionally empty; this screen has nothing to reload when the base class asks for it.
     */
    @Override
    public void reloadData() {

    }

    @Override
    public void onPause(){
        super.onPause();
    }

    private void initView() {
        TextView userName = findViewById(com.android.uilib.R.id.tv_user_name);
        TextView versionText = findViewById(R.id.tv_version);
        // Fills the version string resource's placeholder with the installed app version.
        versionText.setText(getString(R.string.version, AppEnvironment.getAppVersion(this)));
        TextView tvPhone = findViewById(R.id.tv_phone);
        iv_back = findViewById(com.nortevio.chart.R.id.iv_back);
        status_layout = findViewById(R.id.status_layout);
        userName.setText(UserUtil.getWbName(this));
        String userPhone = UserUtil.getUserPhone(this);
        // A null or empty phone shows "未绑定" and becomes tappable; a bound phone is shown masked
        // and gets no listener.
        if (TextUtils.isEmpty(userPhone)) {
            tvPhone.setText("未绑定");
            tvPhone.setOnClickListener(this);
        } else {
            // Keeps the first three and last four characters, e.g. "12345678901" becomes
            // "123***8901"; a value shorter than four characters would make substring throw.
            tvPhone.setText(userPhone.substring(0, 3) + "***" + userPhone.substring(userPhone.length() - 4));
        }

        // The back arrow simply closes the activity; the calls around finish() record the click
        // for the tracing and analytics SDKs.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        setViewListener();
    }

    /**
     * Every row registered here is dispatched by the id switch in onClick.
     */
    private void setViewListener() {
        findViewById(R.id.btn_logout).setOnClickListener(this);
        findViewById(R.id.lay_checkversion).setOnClickListener(this);
        findViewById(R.id.lay_plan).setOnClickListener(this);
        findViewById(R.id.lay_userfeedback).setOnClickListener(this);
        findViewById(R.id.rl_user_protocol).setOnClickListener(this);
        findViewById(R.id.rl_privacy_protocol).setOnClickListener(this);
        findViewById(R.id.rl_duty_statement).setOnClickListener(this);
        findViewById(R.id.rl_permission_statement).setOnClickListener(this);
        findViewById(R.id.rl_communityConvention_settingLay).setOnClickListener(this);
        findViewById(R.id.rl_pesroninfo_settingLay).setOnClickListener(this);
        findViewById(R.id.rl_partiesSdk_settingLay).setOnClickListener(this);
        // Visitors have no account to sign out of, so the logout button is hidden for them.
        if (UserUtil.isVisitor()) {
            findViewById(R.id.btn_logout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.btn_logout).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Logout sequence: stop the database, refresh user attributes, clear the login through
     * UserUtil, cancel notifications, and broadcast a NetworkEvent with code 9000 on the default
     * EventBus for its subscribers.
     */
    private void logout() {

        DBManager.getInstance().stopDb();

        UserAttributeHelper.INSTANCE.getUserAttribute(LCSApp.getInstance(), "SettingActivity");
        UserUtil.logout(getApplicationContext());
        NotificationService.cancelNotify();
        EventBus.getDefault().post(new NetworkEvent(9000, null));
        // The activity finishes before the Huawei step, but the sign-out call below still runs in
        // this same method.
        finish();
        // Only the "huaweipay" market channel also signs the user out of their Huawei ID, built
        // from default auth params with an authorization-code request.
        if ("huaweipay".equals(SylMarketChannel.getMarketChannel())){
            HuaweiIdAuthParams authHuaweiIdParams = new HuaweiIdAuthParamsHelper(HuaweiIdAuthParams.DEFAULT_AUTH_REQUEST_PARAM)
                    .setAuthorizationCode().createParams();
            HuaweiIdAuthService authService = HuaweiIdAuthManager.getService(this, authHuaweiIdParams);
            authService.signOut();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Ids that match no case do nothing; the tracking calls after the switch still run for
        // every click.
        switch (v.getId()) {
            case R.id.btn_logout:
                logout();
                break;
            case R.id.lay_checkversion:
                checkUpdate();
                break;
            case R.id.lay_phone:
                bindPhone();
                break;
            case R.id.rl_privacy_protocol:
                startProtocol1Activity();
                break;
            case R.id.rl_user_protocol:
                startProtocol0Activity();
                break;
            case R.id.rl_duty_statement:
                startProtocol2Activity();
                break;
            case R.id.rl_permission_statement:
                startPermissionActivity();
                break;
            case R.id.rl_communityConvention_settingLay:
                startCommunityConventionActivity();
                break;
            case R.id.rl_pesroninfo_settingLay:
                turn2PesronInfoStatement();
                break;
            case R.id.rl_partiesSdk_settingLay:
                turn2PartiesSdkStatement();
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Each of these helpers opens one agreement PDF in the shared H5 viewer, titled with the given
     * Chinese label.
     */
    private void startProtocol0Activity() {
        ModuleProtocolUtils.getCommonModuleProtocol(this).jumpToH5(this, Constants.getBasePdfUrl()+"https://static.example/js/userProtocol.pdf", false, false, "用户协议", true);
    }

    private void startProtocol1Activity() {
        ModuleProtocolUtils.getCommonModuleProtocol(this).jumpToH5(this, Constants.getBasePdfUrl()+"https://static.example/js/privacyProtocol.pdf", false, false, "个人信息保护指引", true);
    }

    private void startProtocol2Activity() {
        ModuleProtocolUtils.getCommonModuleProtocol(this).jumpToH5(this, Constants.getBasePdfUrl()+"https://static.example/js/statement.pdf", false, false, "免责声明", true);
    }

    private void startPermissionActivity() {
        ModuleProtocolUtils.getCommonModuleProtocol(this).jumpToH5(this, Constants.getBasePdfUrl()+"https://static.example/js/permissionOpen.pdf", false, false, "权限开启说明", true);
    }

    private void startCommunityConventionActivity() {
        ModuleProtocolUtils.getCommonModuleProtocol(this).jumpToH5(this, Constants.getBasePdfUrl()+"https://static.example/js/communityConvention.pdf", false, false, "社区文明公约", true);
    }

    private void turn2PesronInfoStatement() {
        ModuleProtocolUtils.getCommonModuleProtocol(this).jumpToH5(this, Constants.getBasePdfUrl()+"https://static.example/js/personInfoCollectList.pdf", false, false, "个人信息收集清单", true);
    }

    private void turn2PartiesSdkStatement() {
        ModuleProtocolUtils.getCommonModuleProtocol(this).jumpToH5(this, Constants.getBasePdfUrl()+"https://static.example/js/thirdCollectUserInfo.pdf", false, false, "第三方收集个人信息情况", true);
    }


    /**
     * Opens GuideActivity with the "isSetting" extra set to true.
     */
    private void turn2GuideActivity() {
        Intent intent = new Intent(SettingActivity.this, GuideActivity.class);
        intent.putExtra("isSetting", true);
        startActivity(intent);
    }

    /**
     * Requests the latest version info for the "licaishi" app, tagged with this class's simple
     * name.
     */
    private void checkUpdate() {
        CommenApi.getAppVersion(SettingActivity.class.getSimpleName(), this, "licaishi", new HttpCallback<VersionModel>() {
            @Override
            public void onSuccess(VersionModel model) {
                // A non-empty download URL means an update exists: the model goes to UpdateDialog
                // under "versionmodel" and the dialog is shown full-screen with a translucent,
                // title-less theme.
                if (!TextUtils.isEmpty(model.getUrl())) {
                    UpdateDialog dialog = new UpdateDialog();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("versionmodel", model);
                    dialog.setArguments(bundle);
                    dialog.setStyle(android.R.style.Theme_Translucent_NoTitleBar, android.R.style.Theme_Translucent_NoTitleBar);
                    dialog.show(getSupportFragmentManager(), "updateDialog");
                } else {
                    ToastUtil.showToast(SettingActivity.this, "当前已经是最新版本");
                }
            }

            @Override
            public void onFailure(int resultCode, String message) {
                ToastUtil.showToast(SettingActivity.this, "检测版本失败");
            }
        });
    }

    private void bindPhone() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for tracing, then keeps default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}

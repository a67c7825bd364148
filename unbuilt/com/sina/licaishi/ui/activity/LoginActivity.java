/*
 * Runs a phone-number login screen with two modes, password and SMS verification code, which share
 * one phone field and are switched by two tabs. Three text watchers keep the get-code and login
 * buttons enabled only when the inputs allow it, and phoneLoginAction validates and sends the
 * chosen login request. After a successful login, callbacks post coded messages to a weakly held
 * Handler, and handleMessage runs the steps in order: upload any visitor stocks, fetch user info,
 * fire follow-up requests, fetch a token, then finish. Which input panel is visible decides the
 * mode everywhere. The per-mode phone strings and the countdown timer are shared between the click
 * handlers and the watchers.
 */
package com.sina.licaishi.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.lcs.aquote.data.DBManager;
import com.sina.lcs.quotation.model.GkpPermissionEntry;
import com.sina.lcs.quotation.model.MGroupModel;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import com.sina.licaishi.SwitchConstans;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.api.UserApi;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishi.model.MCoursePkgModule;
import com.sina.licaishi.ui.view.WaveHelper;
import com.sina.licaishi.ui.view.WaveView;
import com.sina.licaishi.util.EventTrack;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import com.sina.licaishi.util.LcsUtil;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishicircle.model.UserAdvertisingModel;
import com.sina.licaishilibrary.bootstrap.CircleSocketManagerNew;
import com.sina.licaishilibrary.model.MOptionalModel;
import com.sina.licaishilibrary.model.VMLUserModel;
import com.sina.licaishilibrary.model.WbUserModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.user.UserLoginType;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.pelrezo.framework.network.volley.RequestManager;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity that owns the login views, the post-login message chain and the resend countdown; it is
 * its own click listener for every tappable view it registers.
 */
@NBSInstrumented
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    private EditText et_login_phone;
    private ImageView iv_clean_phone;
    private EditText et_login_pwd;
    private ImageView iv_clean_pwd;
    private ImageView iv_lcs_lookpwd;
    private Button btn_login_action;
    private TextView tv_forgetpwd_action;
    private ActivityHandler handler;
    /**
     * Message codes posted through sendMessage and dispatched by handleMessage; they only need to
     * differ from each other.
     */
    private final int GET_USER_INFO_SUCC = 0x0101;
    private final int GET_USER_INFO_FAIL = 0x0102;
    private final int GET_TOKEN_SUCC = 0x0103;
    private final int GET_TOKEN_FAIL = 0x0104;
    private final int ADD_MY_STOCK_SUCC = 0x0105;
    private final int ADD_MY_STOCK_FAIL = 0x0106;
    private boolean canClickLoginBtn = true;
    private String TAG;
    /**
     * Set from the "loginType" intent extra, defaulting to 3; setPhonenum and doPwdLogin each
     * declare a local String with the same name that shadows this field.
     */
    private int loginType;
    private WaveView waveView;
    /**
     * Wave colours are parsed from ARGB strings once, when the class loads, and passed to WaveView
     * in initLang.
     */
    public static final int BEHIND_WAVE_COLOR = Color.parseColor("#28FFFFFF");
    public static final int FRONT_WAVE_COLOR = Color.parseColor("#ffffff");
    private WaveHelper waveHelper;
    private TextView tv_title_psdLogin, tv_codeLogin;
    private View view_bottom_line_left, view_bottom_line_right;
    LinearLayout llLoginCode;
    EditText etLoginCode;
    TextView tvGetCode;
    /**
     * Lets doPwdLogin prefill the stored phone number only on the first switch to password mode;
     * after that the per-mode phone string is restored instead.
     */
    private boolean isFirstClickPsdLogin = true;//是否是第一次点击密码登录
    private boolean hasClickGetVeryCode = false;
    /**
     * At most one countdown is live: starTimer cancels the old one before creating a new one, and
     * onDestroy cancels it so ticks no longer touch the views.
     */
    private CountDownTimer countDownTimer;
    /**
     * Recomputed by setLoginBtnBg from the code panel's visibility on every input change.
     */
    private boolean passwordLogin = false;
    TextView tv_regist_agreement;
    /**
     * Each mode remembers the phone typed while it was active; the value is saved when leaving the
     * mode and restored when entering it. Starting as "" keeps setText and setSelection(length)
     * valid before any switch.
     */
    private String codePhoneString = "";//验证码登录手机号
    private String pwdPhoneString = "";//密码登录手机号
    private ScrollView scrollView;
    LinearLayout ll_login_pwd;
    TextView tv_get_code;
    RelativeLayout login_bottom_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: the handler and TAG exist before any request can call back, the views
        // are found before the watchers and prefill touch them, and initLang builds waveHelper
        // before onResume starts it.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // The content view must be set by this helper before any findViewById call in
        // initViewAndSetListener.
        StatusBarUtil.setContentAndStatusBarWithEditText(this, R.layout.activity_login);
        initArguments();
        initActivity();
        initViewAndSetListener();
        setEditTextChange();
        setPhonenum();
        initLang();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Binds every view field and routes all taps to onClick. tvGetCode and tv_get_code both look
     * up R.id.tv_get_code, so they refer to the same button.
     */
    private void initViewAndSetListener() {
        et_login_phone = (EditText) findViewById(R.id.et_login_phone);
        iv_clean_phone = (ImageView) findViewById(R.id.iv_clean_phone);
        et_login_pwd = (EditText) findViewById(R.id.et_login_pwd);
        iv_clean_pwd = (ImageView) findViewById(R.id.iv_clean_pwd);
        iv_lcs_lookpwd = (ImageView) findViewById(R.id.iv_lcs_lookpwd);
        btn_login_action = (Button) findViewById(R.id.btn_login_action);
        tv_forgetpwd_action = (TextView) findViewById(R.id.tv_forgetpwd_action);
        waveView = (WaveView) findViewById(R.id.waveView);
        etLoginCode = (EditText) findViewById(R.id.et_login_code);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        llLoginCode = (LinearLayout) findViewById(R.id.ll_login_code);
        login_bottom_layout = (RelativeLayout) findViewById(R.id.login_bottom_layout);
        ll_login_pwd = (LinearLayout) findViewById(R.id.ll_login_pwd);
        tv_get_code = (TextView) findViewById(R.id.tv_get_code);
        tv_title_psdLogin = (TextView) findViewById(R.id.tv_title_psdLogin);
        tv_codeLogin = (TextView) findViewById(R.id.tv_codeLogin);
        view_bottom_line_left = findViewById(R.id.view_bottom_line_left);
        view_bottom_line_right = findViewById(R.id.view_bottom_line_right);
        tv_regist_agreement = (TextView) findViewById(R.id.tv_regist_agreement);

        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        scrollView.setVerticalScrollBarEnabled(false);
        tv_codeLogin.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
        view_bottom_line_right.setOnClickListener(this);
        tv_title_psdLogin.setOnClickListener(this);
        view_bottom_line_left.setOnClickListener(this);
        iv_clean_phone.setOnClickListener(this);
        iv_clean_pwd.setOnClickListener(this);
        iv_lcs_lookpwd.setOnClickListener(this);
        tv_forgetpwd_action.setOnClickListener(this);
        btn_login_action.setOnClickListener(this);
        // The close button is not kept in a field; onClick recognises it by id.
        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    /**
     * Configures the wave before wrapping it in WaveHelper. The helper is started in onResume and
     * cancelled in onPause, so the animation runs only while the screen is in the foreground.
     */
    private void initLang() {
        waveView.setWaveColor(BEHIND_WAVE_COLOR, FRONT_WAVE_COLOR);
        waveView.setShapeType(WaveView.ShapeType.SQUARE);
        waveView.setAmplitudeRatio(1.5f);
        waveView.setWaveShiftRatio(0.5f);
        waveView.setWaterLevelRatio(1f);
        waveView.setShowWave(true);
        waveHelper = new WaveHelper(waveView);
    }

    /**
     * Prefills the phone field only when the last successful login was by code, which saves type
     * "2". That saved number already passed isMobileNO, so the get-code button is forced active
     * here. This runs after setText, whose watcher may have just greyed the button.
     */
    private void setPhonenum() {
        String phoneNum = LcsSharedPreferenceUtil.readphonenum(this);
        String loginType = LcsSharedPreferenceUtil.readLoginType(this);

        if ("2".equals(loginType)) {//短信验证码
            if (!TextUtils.isEmpty(phoneNum)) {
                et_login_phone.setText(phoneNum);
                et_login_phone.setSelection(phoneNum.length());
                tv_get_code.setClickable(true);
                tv_get_code.setTextColor(Color.parseColor("#ffffffff"));
                tv_get_code.setBackground(getResources().getDrawable(R.drawable.lcs_library_bg_red_like));
            }
        }
        // Focus goes to the phone field whether or not a number was prefilled.
        et_login_phone.requestFocus();//默认焦点在手机号输入框


    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        waveHelper.start();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.sina.licaishi.ui.activity.LoginActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        waveHelper.cancel();
    }

    /**
     * Installs watchers on the phone, password and code fields. Each watcher adjusts the text size
     * and the clear icon, then ends with setLoginBtnBg so the login button reflects all three
     * fields at once.
     */
    private void setEditTextChange() {
        et_login_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // A non-empty phone field uses 18sp text and shows its clear icon; an empty field
                // goes back to 14sp and hides it.
                if (s.length() > 0) {
                    et_login_phone.setTextSize(18);
                    iv_clean_phone.setVisibility(View.VISIBLE);
                    // The get-code button turns active only in code mode with a number matching
                    // isMobileNO. For example, "13800138000" (11 digits) enables it, while
                    // "1380013800" (10 digits) disables it.
                    if (llLoginCode.getVisibility() == View.VISIBLE && isMobileNO(s.toString().trim())) {
                        // cancel() does not call onFinish, so onFinish is invoked by hand. This
                        // resets the label and clickability, letting a user who corrects the
                        // number request a code at once instead of waiting out the old countdown.
                        if (countDownTimer!=null) {
                            countDownTimer.cancel();
                            countDownTimer.onFinish();
                        }
                        tv_get_code.setClickable(true);
                        tv_get_code.setTextColor(Color.parseColor("#ffffffff"));
                        tv_get_code.setBackground(getResources().getDrawable(R.drawable.lcs_library_bg_red_like));
                    } else {
                        tv_get_code.setClickable(false);
                        tv_get_code.setTextColor(Color.parseColor("#ffc9c9cf"));
                        tv_get_code.setBackground(getResources().getDrawable(R.drawable.grey_code_btn));
                    }
                } else {
                    // With an empty phone field the button is never clickable; the grey styling is
                    // applied only while the code panel is showing.
                    tv_get_code.setClickable(false);
                    et_login_phone.setTextSize(14);
                    iv_clean_phone.setVisibility(View.GONE);
                    if (llLoginCode.getVisibility() == View.VISIBLE) {
                        tv_get_code.setTextColor(Color.parseColor("#ffc9c9cf"));
                        tv_get_code.setBackground(getResources().getDrawable(R.drawable.grey_code_btn));
                    }
                }
                setLoginBtnBg();
            }
        });
        et_login_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The password watcher only toggles text size and the clear icon; format checks
                // wait for phoneLoginAction.
                if (s.length() > 0) {
                    et_login_pwd.setTextSize(18);
                    iv_clean_pwd.setVisibility(View.VISIBLE);
                } else {
                    et_login_pwd.setTextSize(14);
                    iv_clean_pwd.setVisibility(View.GONE);
                }
                setLoginBtnBg();
            }
        });
        etLoginCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The code field has no clear icon, so only its text size changes.
                if (s.length() > 0) {
                    etLoginCode.setTextSize(18);
                } else {
                    etLoginCode.setTextSize(14);
                }
                setLoginBtnBg();
            }
        });
    }

    /**
     * Appends the agreement title as a grey, unlined span to tv_regist_agreement. Both the span
     * and the whole view open LcsStaticPageActivity with type 10. Each call appends another copy,
     * so it must run at most once per view.
     */
    private void setAgreementStyel() {

        String forgetPwd = "《用户注册协议》";
        SpannableString spannableString = new SpannableString(forgetPwd);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                Intent intent = new Intent(LoginActivity.this, LcsStaticPageActivity.class);
                intent.putExtra("type", 10);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Drops the default underline; the colour comes from the ForegroundColorSpan added
                // next.
                ds.setUnderlineText(false);
            }
        }, 0, forgetPwd.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#7888AA")),0,forgetPwd.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_regist_agreement.append(spannableString);

        tv_regist_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(LoginActivity.this, LcsStaticPageActivity.class);
                intent.putExtra("type", 10);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * The mode comes from code panel visibility: the secret is the code in code mode and the
     * password otherwise. The button is enabled only when both the trimmed phone and the trimmed
     * secret are non-empty. For example, a phone of "   " trims to empty and disables it. Format
     * checks are left to phoneLoginAction.
     */
    private void setLoginBtnBg() {

        String pwdString = "";
        if (llLoginCode.getVisibility() == View.VISIBLE) {
            passwordLogin = false;
            pwdString = etLoginCode.getText().toString().trim();
        } else {
            passwordLogin = true;
            pwdString = et_login_pwd.getText().toString().trim();
        }

        if (TextUtils.isEmpty(et_login_phone.getText().toString().trim()) || TextUtils.isEmpty(pwdString)) {
            btn_login_action.setBackgroundResource(R.drawable.login_btn_gray_new_bg);
            btn_login_action.setTextColor(getResources().getColor(R.color.white));
            btn_login_action.setEnabled(false);
        } else {
            btn_login_action.setBackgroundResource(R.drawable.login_btn_red_new_bg);
            btn_login_action.setTextColor(getResources().getColor(R.color.white));
            btn_login_action.setEnabled(true);
        }

    }

    @Override
    protected void onDestroy() {
        // Pending requests and queued messages are dropped before super.onDestroy, so no chain
        // step runs on a destroyed screen. Open loading dialogs are dismissed as well.
        destroyActivity();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (ProgressDialogUtil.getDialog() != null && ProgressDialogUtil.getDialog().size() > 0) {
            ProgressDialogUtil.dismissAll();
        }
        super.onDestroy();
    }

    /**
     * cancelAll(TAG) only cancels requests issued with this TAG value; the stock-group and
     * permission requests use other tags and keep running.
     */
    private void destroyActivity() {
        RequestManager dialogUtils = RequestManager.getInstance();
        if (dialogUtils != null) {
            dialogUtils.cancelAll(TAG);
        }
        if (handler != null) {
            // A null token removes every pending message and callback on this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * 初始化参数
     */
    private void initArguments() {
        // The default is assigned before the null check, so a missing intent still leaves 3.
        loginType = 3;
        Intent intent = getIntent();
        if (intent != null) {
            loginType = intent.getIntExtra("loginType", 3);
        }
    }

    /**
     * 初始化activity所需数据
     */
    private void initActivity() {
        // sendMessage drops messages while handler is null, so the handler must exist before any
        // request can call back.
        handler = new ActivityHandler(this);
        TAG = getClass().getSimpleName();
        canClickLoginBtn = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The forgot-password flow is started with request code 273; when it also returns 273,
        // this screen reports 999 and closes.
        if (requestCode == 273 && resultCode == 273) {
            setResult(999);
            finish();
        }
    }


    /**
     * Chain step reached from addUserOption, either directly or after the stock upload. It
     * persists optional VIP and team data, then posts GET_USER_INFO_SUCC or GET_USER_INFO_FAIL.
     */
    private void getUserInfo() {
        UserApi.getUserInfo(this.TAG, new HttpCallback<VMLUserModel>() {
            @Override
            public void onSuccess(VMLUserModel vmlUserModel) {
                // When the user is missing, the failure branch of handleMessage runs.
                if (vmlUserModel == null || vmlUserModel.getUser() == null) {
                    Message failMessage = new Message();
                    failMessage.what = GET_USER_INFO_FAIL;
                    sendMessage(failMessage);
                    return;
                }
                // VIP data is optional; its three values are written under vip_puid, vip_status
                // and vip_url exactly as returned.
                if (vmlUserModel.getUserVipInfoModel() != null) {
                    String p_uid = vmlUserModel.getUserVipInfoModel().getP_uid();
                    String status = vmlUserModel.getUserVipInfoModel().getStatus();
                    String url = vmlUserModel.getUserVipInfoModel().getUrl();
                    LcsSharedPreferenceUtil.saveString(LoginActivity.this, "vip_puid", p_uid);
                    LcsSharedPreferenceUtil.saveString(LoginActivity.this, "vip_status", status);
                    LcsSharedPreferenceUtil.saveString(LoginActivity.this, "vip_url", url);
                }
                // Team name and tag colour are stored only when the user carries a corps object;
                // otherwise the previously stored values stay.
                WbUserModel.Corps corps = vmlUserModel.getUser().getCorps();
                if (corps != null) {
                    ModuleProtocolUtils.getCommonModuleProtocol(LoginActivity.this).setTeamStatus(SwitchConstans.TEAM_NAME,
                            corps.getTeamName(), LoginActivity.this);
                    ModuleProtocolUtils.getCommonModuleProtocol(LoginActivity.this).setTeamStatus(SwitchConstans.TEAM_TAG_COLOR,
                            corps.getTeamTagColor(), LoginActivity.this);
                }
                // The success message is posted only after the preference writes above have been
                // made.
                Message message = new Message();
                message.what = GET_USER_INFO_SUCC;
                sendMessage(message);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                Message message = new Message();
                message.what = GET_USER_INFO_FAIL;
                sendMessage(message);
            }
        });
    }

    /**
     * Requests a token keyed by the device uid and posts the outcome, with the raw response as
     * msg.obj on success. It does not start any activity itself; handleMessage decides whether the
     * screen closes.
     */
    private void turn2WelcomeActivity() {
        CommenApi.getToken(this.TAG, LcsUtil.getDeviceUid(this), new VolleyCallback() {

            @Override
            public void onSuccess(Object object) {
                Message message = new Message();
                message.what = GET_TOKEN_SUCC;
                message.obj = object;
                sendMessage(message);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                Message message = new Message();
                message.what = GET_TOKEN_FAIL;
                sendMessage(message);
            }
        });
    }

    /**
     * First step after a login request succeeds. It sets RESULT_OK with a "login" extra, which
     * stays the result unless GET_TOKEN_SUCC replaces it with 999. It also shows the loading
     * dialog that the later handleMessage branches dismiss.
     */
    private void addUserOption() {
        Intent intent = new Intent();
        intent.putExtra("login", "login");
        setResult(RESULT_OK, intent);
        ProgressDialogUtil.showLoading(this);
        List<MOptionalModel> vistorStocks = UserUtil.getVistorStock(this);
        // Visitor stock symbols are joined with commas and no trailing comma: symbols a, b, c give
        // "a,b,c", and a single symbol gives just "a". A null or empty list skips the upload and
        // goes straight to getUserInfo.
        if (vistorStocks != null && !vistorStocks.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            int size = vistorStocks.size();
            for (int i = 0; i < size; i++) {
                if (i < size - 1) {
                    sb.append(vistorStocks.get(i).getSymbol()).append(",");
                } else {
                    sb.append(vistorStocks.get(i).getSymbol());
                }
            }
            // Both outcomes post a message that leads to getUserInfo, so a failed upload does not
            // block the login.
            CommenApi.addMyStock(TAG, "add", sb.toString(), new HttpCallback() {
                @Override
                public void onSuccess(Object o) {
                    Message message = new Message();
                    message.what = ADD_MY_STOCK_SUCC;
                    sendMessage(message);
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    Message message = new Message();
                    message.what = ADD_MY_STOCK_FAIL;
                    sendMessage(message);
                }
            });
        } else {
            getUserInfo();
        }
    }

    /**
     * Two dispatchers run in turn: the if-chain handles field and action buttons, and the switch
     * handles tabs and get-code. The ids are distinct, so one tap matches at most one branch. Both
     * must stay between the instrumentation enter and exit calls.
     */
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.iv_clean_phone) {
            et_login_phone.setText(null);
        } else if (id == R.id.iv_clean_pwd) {
            et_login_pwd.setText(null);
        } else if (id == R.id.btn_login_action) {
            phoneLoginAction();
        } else if (id == R.id.iv_lcs_lookpwd) {
            showOrHide(et_login_pwd);
        } else if (id == R.id.tv_forgetpwd_action) {
            // Opens RegisterActivity with mode 17 for request 273, whose result onActivityResult
            // handles.
            startActivityForResult(RegisterActivity.getNewIntent(this, 17), 273);
        } else if (id == R.id.iv_close) {
            // The close tap is tracked before back navigation runs.
            LCSApp.getInstance().sensorStatisticEvent.click_login_out();
            onBackPressed();
        }

        switch (v.getId()) {
            case R.id.tv_codeLogin: //验证码登录
            case R.id.view_bottom_line_left:
                doCodeLogin();
                break;
            case R.id.tv_title_psdLogin: //密码登录
            case R.id.view_bottom_line_right:
                doPwdLogin();
                break;
            case R.id.tv_get_code:
                EventTrack.action("click_get_sjcord");
                String phoneString = et_login_phone.getText().toString().trim();

                // An empty or invalid number is ignored silently here; the watcher normally keeps
                // the button disabled in that case, and sendIdentifyCode checks again.
                if (!TextUtils.isEmpty(phoneString) && isMobileNO(phoneString)) {
                    sendIdentifyCode();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 发送验证码
     */
    private void sendIdentifyCode() {
        // Validates the trimmed number again and asks the server to send a code. Success starts
        // the resend countdown; failure shows the server's message and leaves the button as it
        // was.
        final String phoneNumber = et_login_phone.getText().toString().trim();
        if (isMobileNO(phoneNumber)) {
            UserApi.sendIdentifyCode(LoginActivity.class.getSimpleName(), phoneNumber, new VolleyCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    hasClickGetVeryCode = true;
                    starTimer();
                }

                @Override
                public void onFailure(int errorCode, String errorMessage) {
                    hasClickGetVeryCode = false;
                    ToastUtil.show(errorMessage);
                }
            });
        } else {
            ToastUtil.show("请输入正确手机号");
        }


    }

    /**
     * Cancels any earlier timer so only one updates the label, then disables the button right
     * away. The countdown runs 60,000 ms and ticks every 1,000 ms.
     */
    private void starTimer() {

//        参数1： 表示倒计时的总共时长
//        参数2： 表示间隔时长（也就是每隔多久会回调一次onTick方法）

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        tv_get_code.setClickable(false);
        countDownTimer = new CountDownTimer(1 * 60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                tv_get_code.setTextColor(Color.parseColor("#ffc9c9cf"));
                tv_get_code.setBackground(getResources().getDrawable(R.drawable.grey_code_btn));
                // Remaining seconds use integer division, so 59,400 ms left shows "重新获取(59s)".
                tv_get_code.setText("重新获取(" + millisUntilFinished / 1000 + "s)");

            }

            @Override
            public void onFinish() {
                // The end of the countdown restores the label, clickability and red background;
                // the phone watcher also calls this directly to end a countdown early.
                tv_get_code.setText("获取验证码");
                tv_get_code.setClickable(true);
                tv_get_code.setTextColor(Color.parseColor("#ffffffff"));
                tv_get_code.setBackground(getResources().getDrawable(R.drawable.lcs_library_bg_red_like));


            }
        };
        countDownTimer.start();
    }

    /**
     * 切换到密码登录
     */
    private void doPwdLogin() {
        // Saves the current phone as the code-mode value, then swaps panels. Code mode is hidden
        // first so that, when the phone text changes below, the watchers and setLoginBtnBg already
        // see password mode. showPswLogin clears the field, and the saved password-mode phone is
        // then put back.
        codePhoneString = TextUtils.isEmpty(et_login_phone.getText().toString().trim()) ? "" : et_login_phone.getText().toString().trim();
        hideCodeLogin();
        showPswLogin();
        et_login_phone.setText(pwdPhoneString);
        et_login_phone.requestFocus();
        et_login_phone.setSelection(pwdPhoneString.length());
        // Only on the first switch, if the last successful login was by password (type "1"), the
        // stored number overrides the restored text. The flag is cleared either way.
        if (isFirstClickPsdLogin) {
            String phoneNum = LcsSharedPreferenceUtil.readphonenum(this);
            String loginType = LcsSharedPreferenceUtil.readLoginType(this);
            if ("1".equals(loginType)) {//用户名密码
                if (!TextUtils.isEmpty(phoneNum)) {
                    et_login_phone.setText(phoneNum);
                    et_login_phone.setSelection(phoneNum.length());
                }
            }
            et_login_phone.requestFocus();
            isFirstClickPsdLogin = false;
        }

    }

    /**
     * 切换到验证码登录
     */
    private void doCodeLogin() {
        // Mirrors doPwdLogin: it saves the password-mode phone, hides the password panel before
        // showing the code panel, and restores the code-mode phone. The countdown is left running.
        pwdPhoneString = TextUtils.isEmpty(et_login_phone.getText().toString().trim()) ? "" : et_login_phone.getText().toString().trim();
        hidePswLogin();
        showCodeLogin();
        et_login_phone.setText(codePhoneString);
        et_login_phone.requestFocus();
        et_login_phone.setSelection(codePhoneString.length());
    }

    /**
     * Checks run in this order: the secret is not empty, then the password format (password mode
     * only), then the phone number. ll_login_pwd and llLoginCode are always toggled together, so
     * checking either one gives the same mode.
     */
    private void phoneLoginAction() {
        final String phoneNumber = et_login_phone.getText().toString().trim();
        String passWord = "";
        String code = "";
        if (ll_login_pwd.getVisibility() == View.VISIBLE) {
            passWord = et_login_pwd.getText().toString().trim();
            if (TextUtils.isEmpty(passWord)) {
                ToastUtil.show("密码不能为空");
                return;
            }
            // The password is checked after trimming, so leading and trailing spaces do not count
            // towards the 6–18 characters.
            if (!isRightPwd(passWord)) {
                ToastUtil.show("密码格式不正确");
                return;
            }

        } else {
            code = etLoginCode.getText().toString().trim();

            if (TextUtils.isEmpty(code)) {
                ToastUtil.show("验证码不能为空");
                return;
            }
        }
        // The button is disabled before the request so a second tap cannot send it again. Only the
        // failure callbacks re-enable it; success carries on into the post-login chain.
        btn_login_action.setBackgroundResource(R.drawable.login_btn_gray_new_bg);
        btn_login_action.setEnabled(false);
        if (isMobileNO(phoneNumber)) {

            if (llLoginCode.getVisibility() == View.VISIBLE) {//验证码登陆
                // On success the login is recorded, the chain starts, and the phone and type "2"
                // are saved; setPhonenum reads them on the next visit.
                UserApi.identifyCodeLogin(LoginActivity.class.getSimpleName(), phoneNumber, code, new VolleyCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        EventTrack.action("click_sj_login_in");
                        UserUtil.login(LoginActivity.this, UserLoginType.PHONE, result);
                        addUserOption();
                        LcsSharedPreferenceUtil.writephonenum(phoneNumber, LoginActivity.this);
                        LcsSharedPreferenceUtil.writeLoginType("2", LoginActivity.this);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        ToastUtil.show(errorMessage);
                        ProgressDialogUtil.dismiss(getApplicationContext());
                        btn_login_action.setBackgroundResource(R.drawable.login_btn_red_new_bg);
                        btn_login_action.setEnabled(true);
                    }
                });
            } else {
                // Password success saves type "1", which doPwdLogin reads on the first switch to
                // password mode.
                UserApi.phoneLogin(LoginActivity.class.getSimpleName(), phoneNumber, passWord, new VolleyCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        EventTrack.action("click_mm_login_in");
                        UserUtil.login(LoginActivity.this, UserLoginType.PHONE, result);
                        addUserOption();
                        LcsSharedPreferenceUtil.writephonenum(phoneNumber, LoginActivity.this);
                        LcsSharedPreferenceUtil.writeLoginType("1", LoginActivity.this);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        ToastUtil.show(errorMessage);
                        ProgressDialogUtil.dismiss(getApplicationContext());
                        btn_login_action.setBackgroundResource(R.drawable.login_btn_red_new_bg);
                        btn_login_action.setEnabled(true);
                    }
                });
            }


        } else {
            ToastUtil.show("请输入正确手机号");
        }
    }

    //初始化自选股分组
    private void initStockGroup() {
        //从后台拉取股票分组信息
        CommenApi.getStockGroups(WelcomeActivity.class.getName(), new VolleyCallback<List<MGroupModel>>() {
            @Override
            public void onSuccess(List<MGroupModel> groups) {
                DBManager.getInstance().getStocksGroupDao().addGroups(groups);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (!UserUtil.isVisitor()) {
                    ProgressDialogUtil.dismiss(getApplicationContext());
                    finish();
                }
            }
        });
    }

    //是否有公开课权限
    private void initGkpPermission() {
        // Stores gkp_permission as true only when a non-null package with the fixed p_uid holds a
        // course with id "1001", type "6" and a non-empty end_time. A true result is also posted
        // as GkpPermissionEntry(true). Every other outcome stores false: an empty result, no
        // match, or a failed request.
        CommenApi.getGKPPermission("GkpPermission", new VolleyCallback<List<MCoursePkgModule>>() {
            @Override
            public void onSuccess(List<MCoursePkgModule> result) {
                if (result == null || result.isEmpty()) {
                    LcsSharedPreferenceUtil.saveBoolean(LoginActivity.this, "gkp_permission", false);
                    return;
                }
                //是否存在公开权限
                boolean exit = false;
                for (MCoursePkgModule pkg : result) {
                    if (pkg != null && "1451326947".equals(pkg.getP_uid())) {
                        // A matching package with no courses is skipped. A matching course with an
                        // empty end_time is also skipped; if nothing else matches, the result is
                        // false.
                        if (pkg.getCourse() == null || pkg.getCourse().isEmpty()) {
                            continue;
                        }
                        for (MCoursePkgModule.CourseBean course : pkg.getCourse()) {
                            if (course != null && "1001".equals(course.getId()) && "6".equals(course.getType())) {
                                if (TextUtils.isEmpty(course.getEnd_time())) {
                                    continue;
                                }
                                exit = true;
                                LcsSharedPreferenceUtil.saveBoolean(LoginActivity.this, "gkp_permission", true);
                                EventBus.getDefault().post(new GkpPermissionEntry(true));
                                // The inner break only leaves the course loop; the exit flag lets
                                // the outer loop stop too.
                                break;
                            }
                        }
                        if (exit) {
                            break;
                        }
                    }
                }
                if (!exit) {
                    LcsSharedPreferenceUtil.saveBoolean(LoginActivity.this, "gkp_permission", false);
                }


            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                LcsSharedPreferenceUtil.saveBoolean(LoginActivity.this, "gkp_permission", false);
            }
        });
    }

    private void initComment_pay() {
        // Stores comment_pay from the advertising response requested with "8". A failure or null
        // model leaves the stored value unchanged.
        UserApi.userAdvertising(LoginActivity.class.getSimpleName(), "8", new VolleyCallback<UserAdvertisingModel>() {
            @Override
            public void onSuccess(UserAdvertisingModel userAdvertisingModel) {
                if (userAdvertisingModel != null) {
                    LcsSharedPreferenceUtil.writeComment_pay(userAdvertisingModel.getComment_pay(), LoginActivity.this);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

            }
        });
    }

    /**
     * 密码合法性校验
     */
    public static final boolean isRightPwd(String password) {
        //密码只能是6-18位
        String pattern = "^[\\s\\S]{6,18}$";
        // "[\s\S]" accepts any character, including whitespace and line breaks, so only the length
        // of 6 to 18 is enforced. "abcdef" passes; 5 or 19 characters fail.
        Pattern p = Pattern.compile(pattern);
        return p.matcher(password).matches();
    }

    /**
     * 检测输入的是否是手机号码
     */
    public static boolean isMobileNO(String mobiles) {
        // Matches exactly 11 digits starting with 1: "1" plus any digit, then 9 more digits.
        // "12345678901" passes, while "+8613800138000" and "1380013800" fail. A null argument
        // would throw from matcher, so callers pass trimmed text.
        Pattern p = Pattern.compile("^(1[0-9])[0-9]{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 显示或者隐藏
     */
    private void showOrHide(EditText textview) {
        // setInputType resets the cursor, so its position is saved here and restored afterwards.
        // Any input type other than hidden-password, including the first one the layout sets,
        // switches to hidden with the "not look" icon; hidden switches to visible.
        int type = textview.getSelectionStart();
        if (textview.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            iv_lcs_lookpwd.setImageResource(R.drawable.lcs_not_look_pwd);
            textview.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            iv_lcs_lookpwd.setImageResource(R.drawable.lcs_look_pwd);
            textview.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        textview.setSelection(type);
    }

    @Override
    protected boolean hasBanner() {
        return false;
    }

    @Override
    protected void initBannerBar() {

    }

    /**
     * 第三方账号的授权监听
     */
    private class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
            Oauth2AccessToken mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // parseAccessToken's result is checked both for null and for a valid session before
            // use.
            if (mAccessToken != null && mAccessToken.isSessionValid()) {
                UserUtil.login(getApplicationContext(), UserLoginType.WEIBO, mAccessToken);
                addUserOption();
            } else {
                showToast(R.string.login_toast_login_error);
                canClickLoginBtn = true;
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            showToast(e.getMessage());
            canClickLoginBtn = true;
        }

        @Override
        public void onCancel() {
            showToast(R.string.weibosdk_demo_toast_auth_canceled);
            canClickLoginBtn = true;
        }
    }

    private void showToast(String msg) {
        ToastUtil.show(msg);
    }

    private void showToast(int resId) {
        ToastUtil.show(resId);
    }

    /**
     * Messages are dropped only while handler is null, which is before initActivity runs.
     */
    private void sendMessage(Message message) {
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    /**
     * Runs the post-login steps on the thread that created the handler, the UI thread, since it is
     * built in onCreate. Each case either issues the next request or ends the flow with a dismiss
     * and finish.
     */
    public void handleMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case GET_USER_INFO_SUCC:
                    // Once the user id is known, analytics is updated and three follow-up requests
                    // are fired. Their results do not gate the flow; only the token request below
                    // decides whether the screen closes.
                    LCSApp.getInstance().sensorStatisticEvent.setUser_id(UserUtil.getUId(this));
                    EventTrack.sensorEventInitPubParams();
                    initStockGroup();
                    initGkpPermission();
                    initComment_pay();
                    turn2WelcomeActivity();
                    CircleSocketManagerNew.getInstance(LCSApp.getInstance()).
                            reConnect(LCSApp.getInstance());//登录行情推送长连接
                    break;
                case GET_USER_INFO_FAIL:
                    // The user recorded by UserUtil.login is logged out again before the error
                    // toast and NetworkEvent 7 are posted and the screen closes.
                    UserUtil.logout(this);
                    ProgressDialogUtil.dismiss(getApplicationContext());
                    showToast(R.string.login_toast_login_error);
                    canClickLoginBtn = true;
                    EventBus.getDefault().post(new NetworkEvent(7, null));
                    finish();
                    break;
                case GET_TOKEN_SUCC:
                    // Push registration is reported only when isVisitor(-1001) is false and a CID
                    // is stored.
                    if (!UserUtil.isVisitor(-1001)) {
                        String CID = LcsSharedPreferenceUtil.readCID(this);
                        if (!TextUtils.isEmpty(CID)) {
                            noticeService(CID);
                        }
                    }
                    ProgressDialogUtil.dismiss(getApplicationContext());
                    canClickLoginBtn = true;
                    EventBus.getDefault().post(new NetworkEvent(9001, null));
                    // Only a non-visitor closes here, with result 999 replacing the RESULT_OK set
                    // in addUserOption.
                    if (!UserUtil.isVisitor()) {
                        ProgressDialogUtil.dismiss(getApplicationContext());
                        setResult(999);
                        finish();
                    }
                    break;
                case GET_TOKEN_FAIL:
                    // Even after a successful login request, a token failure logs the user out and
                    // closes the screen.
                    UserUtil.logout(this);
                    ProgressDialogUtil.dismiss(getApplicationContext());
                    showToast(R.string.login_toast_login_error);
                    canClickLoginBtn = true;
                    EventBus.getDefault().post(new NetworkEvent(9001, null));
                    finish();
                    break;
                // Both stock-upload outcomes move on to user info.
                case ADD_MY_STOCK_SUCC:
                    getUserInfo();
                    break;
                case ADD_MY_STOCK_FAIL:
                    getUserInfo();
                    break;
            }
        }
    }


    /**
     * Retry counter shared by all noticeService calls; it is reset on success and after the last
     * retry.
     */
    private int repeatCount;

    /**
     * On failure with any code other than -1001, retries up to three more times. Trace: counts 0,
     * 1 and 2 each trigger a retry; the fourth failure sees 3, resets to 0 and stops, giving four
     * attempts in total. A -1001 failure stops without touching the counter.
     */
    private void noticeService(String CID) {
        CommenApi.noticeServicePushConnected(LoginActivity.class.getSimpleName(), CID, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Log.i("SPNS", "通知服务器连接成功 == " + result.toString());
                repeatCount = 0;
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                Log.i("SPNS", "通知服务器连接 == " + errorCode + "   :　　" + errorMessage);
                if (-1001 != errorCode) {
                    if (repeatCount < 3) {
                        repeatCount++;
                        noticeService(CID);
                    } else {
                        repeatCount = 0;
                    }
                }
            }
        });
    }

    /**
     * Static, with a weak reference, so queued messages do not keep the activity alive; messages
     * that arrive after it is collected are ignored.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference<LoginActivity> activityWeakReference;

        private ActivityHandler(LoginActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityWeakReference.get() != null) {
                activityWeakReference.get().handleMessage(msg);
            }
        }
    }

    /**
     * 密码登录
     */
    private void showPswLogin() {
        // Clears the phone field, so callers must set the text again afterwards. The active tab is
        // made unclickable, so tapping it again does nothing, and the other tab is made clickable.
        // The bottom layout is shown only in password mode.
        et_login_phone.setText(null);
        ll_login_pwd.setVisibility(View.VISIBLE);
        login_bottom_layout.setVisibility(View.VISIBLE);
        tv_title_psdLogin.setTextColor(Color.parseColor("#FF484A"));
        view_bottom_line_right.setBackground(getResources().getDrawable(R.drawable.lcs_library_bg_red_like));
        tv_title_psdLogin.setClickable(false);
        view_bottom_line_right.setClickable(false);
        view_bottom_line_left.setClickable(true);
        tv_codeLogin.setClickable(true);

    }

    /**
     * 验证码登录
     */
    private void showCodeLogin() {
        // Mirror of showPswLogin for code mode; it also clears the phone text and leaves the
        // bottom layout as hidePswLogin set it.
        et_login_phone.setText(null);
        llLoginCode.setVisibility(View.VISIBLE);
        tv_codeLogin.setTextColor(Color.parseColor("#FF484A"));
        view_bottom_line_left.setBackground(getResources().getDrawable(R.drawable.lcs_library_bg_red_like));
        view_bottom_line_left.setClickable(false);
        tv_codeLogin.setClickable(false);
        tv_title_psdLogin.setClickable(true);
        view_bottom_line_right.setClickable(true);
    }

    /**
     * 密码登录的隐藏
     */
    private void hidePswLogin() {
        // The password panel is GONE, while the bottom layout is INVISIBLE, so it keeps its space
        // and the layout does not shift between modes.
        ll_login_pwd.setVisibility(View.GONE);
        login_bottom_layout.setVisibility(View.INVISIBLE);
        tv_title_psdLogin.setTextColor(Color.parseColor("#B2B2B2"));
        view_bottom_line_right.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * 验证码登录的隐藏
     */
    private void hideCodeLogin() {
        // Only the panel, tab colour and underline change; clickability is set by showPswLogin.
        llLoginCode.setVisibility(View.GONE);
        tv_codeLogin.setTextColor(Color.parseColor("#B2B2B2"));
        view_bottom_line_left.setBackgroundColor(getResources().getColor(R.color.white));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The instrumentation call comes before super, so the key is recorded even if the base
        // class consumes it.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // The start and stop hooks report to the agent's state monitor on either side of the super
        // calls; keep them paired if these lifecycle methods change.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}

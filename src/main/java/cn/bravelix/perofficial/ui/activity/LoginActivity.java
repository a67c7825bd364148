/*
 * Runs the phone-number-and-password login screen. It binds the views and keeps the login button
 * enabled only while both fields hold non-blank text. On a tap it checks protocol agreement,
 * password length and phone format before calling UserApi.phoneLogin. A successful response goes
 * through LoginHandler's login flow, and only when that flow reports completion does the activity
 * show a toast, return result 66 and finish. TAG, set in initActivity, is the tag onDestroy
 * cancels pending requests under; it matches the tag phoneLoginAction passes as long as the
 * runtime class is LoginActivity itself.
 */
package cn.bravelix.perofficial.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bravelix.perofficial.api.UserApi;
import cn.bravelix.perofficial.common.login.LoginHandler;
import cn.bravelix.perofficial.dialog.LcsLoadingDialog;
import cn.bravelix.perofficial.model.LoginModel;
import cn.bravelix.perofficial.model.LoginModel2;
import cn.bravelix.perofficial.util.LCSLoginComplDialogUtil;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import cn.bravelix.perofficial.util.UserUtil;

import com.gs.keyboard.SecurityEditText;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.pelredex.AppClickEvent;
import com.pelredex.AppVisitEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishilibrary.constants.Constants;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.RequestManager;
import com.pelrezo.framework.util.ToastUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@NBSInstrumented
public class LoginActivity extends BaseActivity implements View.OnClickListener, LCSLoginComplDialogUtil.LcsLoginComplDialogListner {
    /**
     * Request tag; null until initActivity runs in onCreate, then the runtime class's simple name.
     */
    private String TAG;
    public NBSTraceUnit _nbs_trace;
    private TextView tv_protocol_login;
    private ImageView iv_toolbar;
    private EditText et_login_phone;
    private ImageView iv_clean_phone;
    private SecurityEditText et_login_pwd;
    private ImageView iv_clean_pwd;
    private ImageView iv_lcs_lookpwd;
    private Button btn_login_action;
    private TextView tv_forgetpwd_action;
    TextView tv_protocol_service, tv_protocol_privacy, tv_protocol_disclaimer;
    TextView tv_communityConvention_settingLay;
    /**
     * Protocol agreement checkbox: its selected state is the only record of whether the user
     * agreed, toggled in onClick and read by phoneLoginAction.
     */
    private View v_radio;
    /**
     * Tip shown when the user unticks the agreement; tapping it ticks the box again and hides the
     * tip.
     */
    private RelativeLayout mTipsRela;
    private TextView mTipsTv;
    RelativeLayout login_bottom_layout;

    private boolean isFirstClickPsdLogin = true;

    private String codePhoneString = "";
    private String pwdPhoneString = "";
    /**
     * Created lazily by showLoadingDialog and reused for later attempts; null means it was never
     * shown.
     */
    private LcsLoadingDialog mLoadingDialog = null;
    public static final int FRONT_WAVE_COLOR = Color.parseColor("#ffffff");
    public static final int BEHIND_WAVE_COLOR = Color.parseColor("#28FFFFFF");
    LinearLayout ll_login_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window, with its password field, out of screenshots and screen
        // recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        StatusBarUtil.hideStatusBar();

        // The layout must be set before initViewAndSetListener looks up views, and the text
        // watchers are attached before setPhonenum fills the phone field, so a prefilled number
        // already updates the clear icon and button state.
        setContentView(R.layout.activity_login);
        initArguments();
        initActivity();
        initViewAndSetListener();
        setEditTextChange();
        setPhonenum();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initViewAndSetListener() {
        iv_toolbar = (ImageView) findViewById(cn.com.galvevio.licaishi.client.R.id.iv_toolbar);
        v_radio = (View) findViewById(cn.com.galvevio.licaishi.client.R.id.v_radio);

        tv_protocol_login = (TextView) findViewById(cn.com.galvevio.licaishi.client.R.id.tv_protocol_login);

        et_login_phone = (EditText) findViewById(cn.com.galvevio.licaishi.client.R.id.et_login_phone);
        iv_clean_phone = (ImageView) findViewById(cn.com.galvevio.licaishi.client.R.id.iv_clean_phone);

        et_login_pwd = (SecurityEditText) findViewById(cn.com.galvevio.licaishi.client.R.id.et_login_pwd);
        iv_clean_pwd = (ImageView) findViewById(cn.com.galvevio.licaishi.client.R.id.iv_clean_pwd);
        iv_lcs_lookpwd = (ImageView) findViewById(cn.com.galvevio.licaishi.client.R.id.iv_lcs_lookpwd);

        btn_login_action = (Button) findViewById(cn.com.galvevio.licaishi.client.R.id.btn_login_action);
        tv_forgetpwd_action = (TextView) findViewById(cn.com.galvevio.licaishi.client.R.id.tv_forgetpwd_action);
        tv_protocol_service = (TextView) findViewById(cn.com.galvevio.licaishi.client.R.id.tv_protocol_service);
        tv_protocol_privacy = (TextView) findViewById(cn.com.galvevio.licaishi.client.R.id.tv_protocol_privacy);
        tv_protocol_disclaimer = (TextView) findViewById(cn.com.galvevio.licaishi.client.R.id.tv_protocol_disclaimer);
        tv_communityConvention_settingLay = (TextView) findViewById(R.id.tv_communityConvention_settingLay_login_activity);
        mTipsRela = (RelativeLayout) findViewById(cn.com.galvevio.licaishi.client.R.id.protocol_tips);
        mTipsTv = (TextView) findViewById(cn.com.galvevio.licaishi.client.R.id.protocol_tips_text);
        login_bottom_layout = (RelativeLayout) findViewById(R.id.login_bottom_layout);
        ll_login_pwd = (LinearLayout) findViewById(R.id.ll_login_pwd);

        v_radio.setOnClickListener(this);
        tv_protocol_login.setOnClickListener(this);
        iv_toolbar.setOnClickListener(this);
        iv_clean_phone.setOnClickListener(this);
        iv_clean_pwd.setOnClickListener(this);
        iv_lcs_lookpwd.setOnClickListener(this);
        tv_forgetpwd_action.setOnClickListener(this);
        btn_login_action.setOnClickListener(this);
        tv_protocol_service.setOnClickListener(this);
        tv_protocol_privacy.setOnClickListener(this);
        tv_protocol_disclaimer.setOnClickListener(this);
        tv_communityConvention_settingLay.setOnClickListener(this);
        mTipsRela.setOnClickListener(this);
        // The agreement starts unticked, so each new screen needs a fresh tick before a login
        // request is sent.
        setProtocolCheckFalse();

    }

    /*
        设置协议选中状态
     */
    private void setProtocolCheckTrue(){
        v_radio.setSelected(true);
    }

    /*
       设置协议未选中状态
    */
    private void setProtocolCheckFalse(){
        v_radio.setSelected(false);
    }

    /**
     * Prefills the last saved phone number, if there is one, with the cursor at its end; focus
     * goes to the phone field either way.
     */
    private void setPhonenum() {
        String phone = LcsSharedPreferenceUtil.readphonenum(this);

        if (!TextUtils.isEmpty(phone)) {
            et_login_phone.setText(phone);
            et_login_phone.setSelection(phone.length());
        }
        et_login_phone.requestFocus();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // An already logged-in user leaves this screen at once; finish() does not end this method,
        // so the visit event below is still sent.
        if (UserUtil.isLogin()){
            finish();
        }
        new AppVisitEvent().setElementContent("密码登录页访问").send();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void setEditTextChange() {

        // Non-empty text switches the field to 18sp and shows its clear icon, empty text goes back
        // to 14sp and hides it; both watchers then recompute the login button state.
        et_login_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() > 0) {
                    et_login_phone.setTextSize(18);
                    iv_clean_phone.setVisibility(View.VISIBLE);
                } else {
                    et_login_phone.setTextSize(14);
                    iv_clean_phone.setVisibility(View.GONE);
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
    }

    private void setLoginBtnBg() {
        String pwd = et_login_pwd.getText().toString().trim();
        String phone = et_login_phone.getText().toString().trim();

        // Both values are trimmed, so whitespace-only input counts as empty and keeps the button
        // disabled.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
            btn_login_action.setEnabled(false);
        } else {
            btn_login_action.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        destroyActivity();
        // Dismisses any progress dialogs and the login loading dialog before the activity goes
        // away, so none stays attached to a destroyed window.
        if (ProgressDialogUtil.getDialog() != null && ProgressDialogUtil.getDialog().size() > 0) {
            ProgressDialogUtil.dismissAll();
        }
        hideLoadingDialog();
        super.onDestroy();
    }

    private void destroyActivity() {
        RequestManager requestManager = RequestManager.getInstance();
        if (requestManager != null) {
            // Cancels requests registered under TAG, which includes a phoneLogin call still in
            // flight.
            requestManager.cancelAll(TAG);
        }
    }

    private void initActivity() {
        TAG = this.getClass().getSimpleName();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Tracing enter and exit calls bracket the whole handler; the if/else chain handles the
        // form controls, and the switch after it opens the protocol documents.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == cn.com.galvevio.licaishi.client.R.id.iv_toolbar) {
            onBackPressed();
        } else if (id == cn.com.galvevio.licaishi.client.R.id.iv_clean_phone) {
            et_login_phone.setText(null);
        } else if (id == cn.com.galvevio.licaishi.client.R.id.iv_clean_pwd) {
            et_login_pwd.setText(null);
        } else if (id == cn.com.galvevio.licaishi.client.R.id.btn_login_action) {//登录
            // The keyboard is hidden and the click logged before validation, so both happen even
            // when phoneLoginAction rejects the input.
            hiddenKeyboard();
            new AppClickEvent().setElementContent("密码登录页_登录").send();
            phoneLoginAction();
        } else if (id == cn.com.galvevio.licaishi.client.R.id.iv_lcs_lookpwd) {
            showOrHide(et_login_pwd);
        } else if (id == cn.com.galvevio.licaishi.client.R.id.tv_forgetpwd_action) {
            // Passes 17 to RegisterActivity.getNewIntent and waits for a result under request code
            // 273.
            startActivityForResult(RegisterActivity.getNewIntent(this, 17), 273);
        } else if (id == com.android.uilib.R.id.iv_close) {
            new AppClickEvent().setElementContent("手机号登录页面_关闭登录页面").send();
            this.onBackPressed();
        } else if (id == cn.com.galvevio.licaishi.client.R.id.v_radio || id == cn.com.galvevio.licaishi.client.R.id.tv_protocol_login) {
            // The state is read before it flips: a ticked box becomes unticked with the tip
            // visible, an unticked one becomes ticked with the tip hidden.
            if (v_radio.isSelected()) {
                mTipsRela.setVisibility(View.VISIBLE);
            } else {
                mTipsRela.setVisibility(View.INVISIBLE);
            }
            v_radio.setSelected(!v_radio.isSelected());
        } else if (id == cn.com.galvevio.licaishi.client.R.id.protocol_tips) {
            // Tapping the tip counts as agreeing.
            v_radio.setSelected(true);
            mTipsRela.setVisibility(View.INVISIBLE);
        }
        switch (v.getId()) {
            case cn.com.galvevio.licaishi.client.R.id.tv_protocol_service:
                // Each protocol link opens a PDF, built from the base PDF URL plus a document
                // path, in an H5 page titled with the document's name.
                ModuleProtocolUtils.getCommonModuleProtocol(this).jumpToH5(this, Constants.getBasePdfUrl() + "https://files.example/js/userProtocol.pdf", false, false, "用户协议", true);
                break;
            case cn.com.galvevio.licaishi.client.R.id.tv_protocol_privacy:
                ModuleProtocolUtils.getCommonModuleProtocol(this).jumpToH5(this, Constants.getBasePdfUrl() + "https://files.example/js/privacyProtocol.pdf", false, false, "个人隐私保护指引", true);
                break;
            case R.id.tv_communityConvention_settingLay_login_activity:
                ModuleProtocolUtils.getCommonModuleProtocol(this).jumpToH5(this, Constants.getBasePdfUrl() + "https://files.example/js/communityConvention.pdf", false, false, "社区文明公约", true);
                break;
            case cn.com.galvevio.licaishi.client.R.id.tv_protocol_disclaimer:
                String disclaimerUrl = Constants.getBasePdfUrl() + "https://files.example/js/statement.pdf";
                ModuleProtocolUtils.getCommonModuleProtocol(this).jumpToH5(this, disclaimerUrl, false, false, "免责声明", true);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void hiddenKeyboard() {
        super.hiddenKeyboard();
        // After the base class hides the keyboard, focus is also taken off the password field.
        et_login_pwd.clearFocus();
    }

    private void hideSoftKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private void doPwdLogin() {
        codePhoneString = TextUtils.isEmpty(et_login_phone.getText().toString().trim()) ? "" : et_login_phone.getText().toString().trim();

        showPswLogin();

        et_login_phone.setText(pwdPhoneString);
        et_login_phone.requestFocus();
        et_login_phone.setSelection(pwdPhoneString.length());

        if (isFirstClickPsdLogin) {
            String phone = LcsSharedPreferenceUtil.readphonenum(this);
            String loginType = LcsSharedPreferenceUtil.readLoginType(this);

            if ("1".equals(loginType) && !TextUtils.isEmpty(phone)) {
                et_login_phone.setText(phone);
                et_login_phone.setSelection(phone.length());
            }
            et_login_phone.requestFocus();

            isFirstClickPsdLogin = false;
        }
    }

    /**
     * 手机号密码登录请求
     */
    private void phoneLoginAction() {
        // Without agreement no request is sent and the tip text blinks instead: hidden now, shown
        // at 300 ms, hidden at 600 ms, shown again at 900 ms, ending visible.
        if (!v_radio.isSelected()) {
            mTipsTv.setVisibility(View.GONE);
            mTipsRela.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mTipsTv.setVisibility(View.VISIBLE);
                    mTipsRela.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mTipsTv.setVisibility(View.GONE);
                            mTipsRela.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mTipsTv.setVisibility(View.VISIBLE);
                                }
                            }, 300);
                        }
                    }, 300);
                }
            }, 300);
            return;
        }
        // Both inputs are trimmed, so a password with leading or trailing spaces is checked and
        // sent without them.
        final String mPhone = et_login_phone.getText().toString().trim();
        final String mPwd = et_login_pwd.getText().toString().trim();

        if (TextUtils.isEmpty(mPwd)) {
            ToastUtil.showToast("密码不能为空");
            return;
        }
        if (!isRightPwd(mPwd)) {
            ToastUtil.showToast("密码格式不正确");
            return;
        }
        // The button stays disabled while the request runs so repeat taps send nothing; it is
        // re-enabled on failure or a bad phone number, while success finishes the activity
        // instead.
        btn_login_action.setEnabled(false);

        if (isMobileNO(mPhone)) {
            new AppClickEvent().setElementContent("手机号登录页面_密码登录_立即登录").send();
            showLoadingDialog();
            // The request tag is the class simple name, the same value TAG holds, so
            // destroyActivity can cancel this call.
            UserApi.phoneLogin(LoginActivity.class.getSimpleName(),LoginActivity.this, mPhone, mPwd, new HttpCallback<LoginModel2>() {
                @Override
                public void onSuccess(final LoginModel2 mLoginModel) {
                    // The response is converted to LoginModel for LoginHandler, and the loading
                    // dialog stays up until the whole login flow reports completion, not just the
                    // network call.
                    LoginHandler.onPhoneCodeLoginSuccess(new LoginModel().from(mLoginModel), new LoginHandler.OnLoginFlowCompleteListener() {
                        @Override
                        public void onLoginFlowCompleted() {
                            hideLoadingDialog();
                            showLoginSucToast();
                            LoginHandler.finishOkLoginActivity();
                            // Result code 66 goes back to the caller after a successful password
                            // login.
                            setResult(66);
                            finish();
                        }
                    });
                }

                @Override
                public void onFailure(int errCode, String errMessage) {
                    // Shows the server's message, closes the loading dialog and restores the
                    // button so the user can retry.
                    ToastUtil.showToast(errMessage);
                    hideLoadingDialog();
                    btn_login_action.setEnabled(true);
                }
            });
        } else {
            ToastUtil.showToast("请输入正确手机号");
            btn_login_action.setEnabled(true);
        }
    }

    /**
     * Accepts any characters, line breaks included, with a length from 6 to 18 inclusive: "abcde"
     * (5) fails, "abcdef" passes, 19 characters fail; the pattern is compiled on each call.
     */
    public static final boolean isRightPwd(String pwd) {
        //  密码6-18位
        Pattern phonePattern = Pattern.compile("^[\\s\\S]{6,18}$");
        final Matcher matcher = phonePattern.matcher(pwd);
        return matcher.matches();
    }

    /**
     * Accepts exactly 11 digits starting with 1: "12345678901" passes, while a 10-digit string,
     * one starting with 2, or one with spaces or a country prefix fails.
     */
    public static boolean isMobileNO(String phone) {
        Pattern phonePattern = Pattern.compile("^(1[0-9])[0-9]{9}$");
        final Matcher matcher = phonePattern.matcher(phone);
        return matcher.matches();
    }

    //判断显示和隐藏密码明文状态
    private void showOrHide(EditText ev) {
        //记住光标开始的位置
        int pos = ev.getSelectionStart();
        //inputType:129等于0X00000081,type:TYPE_TEXT_VARIATION_PASSWORD
        if (ev.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            //设置EditText文本为隐藏的
            iv_lcs_lookpwd.setImageResource(R.drawable.lcs_not_look_pwd);
            // Any input type other than plain-text password, the visible variant included, is
            // switched back to hidden.
            ev.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            iv_lcs_lookpwd.setImageResource(R.drawable.lcs_look_pwd);
            ev.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        // Changing the input type can move the cursor, so the position saved above is put back.
        ev.setSelection(pos);//设置光标
    }

    @SuppressWarnings("unused")
    private void showToast(String string) {
        ToastUtil.showToast(string);
    }

    @SuppressWarnings("unused")
    private void showToast(int resId) {
        ToastUtil.showToast(resId);
    }

    @Override
    public void lcsLoginClickSucc() {
        if (!UserUtil.isVisitor()) {
            hideLoadingDialog();
            setResult(999);
            finish();
        }
    }

    private void showPswLogin() {
        et_login_phone.setText(null);
        ll_login_pwd.setVisibility(View.VISIBLE);
        login_bottom_layout.setVisibility(View.VISIBLE);

    }

    private void showLoadingDialog() {
        // Built once and reused; the back key can cancel it, but a tap outside cannot.
        if (mLoadingDialog == null) {
            LcsLoadingDialog.Builder builder = new LcsLoadingDialog.Builder(LoginActivity.this);
            builder.setMessage("正在登录");
            builder.setCancelable(true);
            builder.setCancelOutside(false);
            mLoadingDialog = builder.create();
        }
        mLoadingDialog.show();
    }

    private void hideLoadingDialog() {
        // Does nothing if the dialog was never created, as when onDestroy runs before any login
        // attempt.
        if (mLoadingDialog == null)
            return;
        mLoadingDialog.dismiss();

    }

    private void showLoginSucToast() {
        ToastUtil.showToast("登录成功");
    }

    private void initArguments() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to tracing before the default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Restart, start and stop are each reported to tracing or the application state monitor by
        // class name around the super call.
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

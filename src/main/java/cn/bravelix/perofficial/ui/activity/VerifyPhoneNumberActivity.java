/*
 * Lets a signed-in user bind a phone number by requesting an SMS code and then submitting it.
 * There are three request flavours, plain, WeChat or Huawei, and the one used depends on where the
 * stored access token came from. Network callbacks never touch views directly: they post Message
 * codes to an ActivityHandler, which forwards them to handleMessage on the main thread to update
 * the UI, start the countdown or finish with a result. Several pieces of state are shared across
 * these steps: the canBtnClick flag, the phone and captchaCode fields filled by the check methods,
 * and the single-thread scheduler that drives the countdown. onCreate must set the layout,
 * handler, intent data and views before it shows the user info and attaches the text watchers.
 */
package cn.bravelix.perofficial.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import cn.bravelix.perofficial.api.UserApi;
import cn.bravelix.perofficial.model.LoginModel;
import cn.bravelix.perofficial.util.ActivityUtils;
import cn.bravelix.perofficial.util.UserUtil;

import com.android.uilib.widget.MaterialDialog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishi_library.huawei.HuaweiToken;
import com.sina.licaishi_library.wechat.MWXToken;
import com.sina.licaishilibrary.model.VMLUserModel;
import com.sina.licaishilibrary.model.WbUserModel;
import com.sina.licaishilibrary.user.UserLoginType;
import com.pelrezo.framework.Constants2;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.RequestManager;
import com.pelrezo.framework.util.ToastUtil;
import com.pelrezo.framework.util.HtmlColorUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class VerifyPhoneNumberActivity extends BaseActionBarActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;

    /**
     * Seconds at the start of each countdown; updateTimer copies this into time, and each TIME
     * tick lowers time by one.
     */
    private final int DEFAULT_TIME = 60; // 默认的验证码倒计时时间
    /**
     * What code posted by the scheduler once per second; handleMessage treats it as a countdown
     * tick.
     */
    private final int TIME = 1;
    /**
     * Result codes for the plain flow, posted from network callbacks and dispatched in
     * handleMessage; every code must differ from all others in this class.
     */
    private final int GET_CAPTCHA_CODE_SUCC = 2;
    private final int GET_CAPTCHA_CODE_FAIL = 3;
    private final int VERIFY_CAPTCHA_CODE_SUCC = 4;
    private final int VERIFY_CAPTCHA_CODE_FAIL = 5;
    private final int CHECK_IS_VERIFY_SUCC = 6;
    private final int CHECK_IS_VERIFY_FAIL = 7;

    /**
     * Provider result codes sit above 256 so they never collide with the plain codes 1 to 7: (1 <<
     * 8) + 1 is 257, and the Huawei block below runs from 261 to 264.
     */
    private final int GET_WECHAT_VERIFY_CODE_SUCC = (1 << 8) + 1;
    private final int GET_WECHAT_VERIFY_CODE_FAIL = (1 << 8) + 2;
    private final int VERIFY_WECHAT_CAPTCHA_CODE_SUCC = (1 << 8) + 3;
    private final int VERIFY_WECHAT_CAPTCHA_CODE_FAIL = (1 << 8) + 4;

    private final int GET_HUAWEI_VERIFY_CODE_SUCC = (1 << 8) + 5;
    private final int GET_HUAWEI_VERIFY_CODE_FAIL = (1 << 8) + 6;
    private final int VERIFY_HUAWEI_CAPTCHA_CODE_SUCC = (1 << 8) + 7;
    private final int VERIFY_HUAWEI_CAPTCHA_CODE_FAIL = (1 << 8) + 8;

    /**
     * These are the values type takes; the code compares type against the literals 1 and 2, which
     * match TYPE_WECHAT and TYPE_HUAWEI.
     */
    private final int TYPE_NORMAL = 0;
    private final int TYPE_WECHAT = 1;
    private final int TYPE_HUAWEI = 2;

    /**
     * Static handler holding only a weak reference, so queued network results do not keep a
     * destroyed activity reachable.
     */
    private ActivityHandler handler;
    /**
     * Runs countdown ticks off the main thread; once shut down it rejects new tasks, so
     * updateTimer replaces it when needed.
     */
    private ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
    /**
     * One guard shared by the get-code and commit buttons. It is cleared before a request starts
     * and set back on every validation failure and every failure or success message, so extra taps
     * are ignored while a request is pending.
     */
    private boolean canBtnClick;

    private Toolbar mToolbar;
    private EditText et_phone, et_captcha_code;
    private TextView tv_get_captcha_code, tv_get_captcha_time, tv_protocol, bind_title, Wb_Username;
    private Button btn_commit;
    /**
     * Seconds left in the current countdown, changed only on the main thread in updateTimer and
     * the TIME case.
     */
    private int time;

    /**
     * Filled by checkPhone and checkCaptchaCode; the request methods read these fields, so the
     * checks must run before each request is sent.
     */
    private String phone;
    private String captchaCode;

    private ImageView Wb_UserPhoto,bind_back;

    /**
     * 0 for plain binding, 1 for WeChat, 2 for Huawei; set once in initIntent and read by every
     * click, back and result path.
     */
    private int type;
    /**
     * Token passed by the caller under "extraData"; it is cast to MWXToken or HuaweiToken
     * according to type, so the caller must pass the class that matches the stored login source.
     */
    private Serializable extraData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super so the whole creation is measured; activityCreateEndIns at
        // the end closes it.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps the window content out of screenshots and off non-secure displays
        // while the number and code are on screen.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // This sets the content view, so it must run before initView looks up any view.
        StatusBarUtil.setContentAndStatusBarWithSystemActionBar(this, R.layout.activity_verify_phone_number, com.nortevio.chart.R.drawable.bg_white, true);
        // The handler must exist before any click or callback can reach sendMessage.
        initActivity();
        // Must come before setWB_UserInfo, which reads type and extraData.
        initIntent();
        initView();
        // The base class bar is hidden, and the layout's own bind_toolbar becomes the action bar
        // without a title.
        toolbar.setVisibility(View.GONE);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setWB_UserInfo();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Shows the current user's name and avatar, falling back to the token data when no user is
     * stored, then attaches watchers that restyle the buttons as the fields fill.
     */
    private void setWB_UserInfo() {
        VMLUserModel vmlUserModel = UserUtil.getUserInfo(getContext());
        if (vmlUserModel != null) {
            WbUserModel wb=vmlUserModel.getUser();
            ImageLoader imageLoader = ImageLoader.getInstance();
            Wb_Username.setText(wb.getWb_name());
            String wb_image=wb.getWb_image();
            // The avatar is loaded only when a URL exists; the ".30/" segment is replaced with
            // ".180/" before loading with the round display options.
            if (!TextUtils.isEmpty(wb_image))
                imageLoader.displayImage(wb_image.replace(".30/", ".180/"), Wb_UserPhoto, Constants2.radiu_90_options);
        } else if (extraData != null) {
            // With no stored user, the name and image come from the provider token that matches
            // type.
            if (type == 1) {
                MWXToken mwxToken = (MWXToken) extraData;
                Wb_Username.setText(mwxToken.name + "");
                imageLoader.displayImage(mwxToken.image, Wb_UserPhoto, Constants2.radiu_90_options);
            } else if (type == 2) {
                HuaweiToken huaweiToken = (HuaweiToken) extraData;
                Wb_Username.setText(huaweiToken.name + "");
                imageLoader.displayImage(huaweiToken.image, Wb_UserPhoto, Constants2.radiu_90_options);
            }
        }
        // Highlights the get-code button once the phone field has any text and greys it when
        // empty; this only styles the button, because onClick checks the field again.
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(s)){
                    et_phone.setTextSize(18);
                    tv_get_captcha_code.setTextColor(getResources().getColor(R.color.white));
                    tv_get_captcha_code.setBackgroundResource(R.drawable.get_phone_code_redbg);
                }
                else {
                    et_phone.setTextSize(14);
                    tv_get_captcha_code.setTextColor(getResources().getColor(R.color.color_666666));
                    tv_get_captcha_code.setBackgroundResource(com.android.uilib.R.drawable.get_phone_code_btn);
                }
            }
        });
        // Enables commit only when both the code and phone fields are non-empty. The phone is read
        // here, so the button state is recomputed only when the code field is edited.
        et_captcha_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone1=et_phone.getText().toString().trim();
                if(!TextUtils.isEmpty(s) && !TextUtils.isEmpty(phone1)){
                    btn_commit.setBackgroundResource(R.drawable.login_btn_bg_riao);
                    btn_commit.setTextColor(getResources().getColor(R.color.white));
                    btn_commit.setEnabled(true);
                    et_captcha_code.setTextSize(18);
                }
                else {
                    btn_commit.setBackgroundResource(R.drawable.login_btn_gray_new_bg);
                    btn_commit.setTextColor(getResources().getColor(R.color.white));
                    btn_commit.setEnabled(false);
                    et_captcha_code.setTextSize(14);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Requests, timer and pending messages are stopped before super so no callback or tick
        // reaches a finishing activity.
        destroyActivity();
        super.onDestroy();
    }

    @Override
    public void reloadData() {
    }

    private void initActivity() {
        handler = new ActivityHandler(this);
        canBtnClick = true;
    }

    /**
     * 初始化传递的数据
     */
    private void initIntent() {
        // Reset before reading, so a missing Intent or extra leaves the plain flow with no token.
        type = 0;
        extraData = null;
        Intent intent = getIntent();
        if (intent != null) {
            extraData = intent.getSerializableExtra("extraData");
        }
        // The login source is stored with the access token: the WeChat value gives type 1, the
        // Huawei value gives type 2, and an empty or unknown value keeps 0.
        String from = UserUtil.getApiAccessTokenFrom(getContext());
        if (!TextUtils.isEmpty(from)) {
            if (from.equals(UserLoginType.WECHAT.value)) {
                this.type = 1;
            } else if (from.equals(UserLoginType.HUAWEI.value)) {
                this.type = 2;
            }
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.bind_toolbar);
        et_phone = (EditText) findViewById(cn.com.galvevio.licaishi.client.R.id.et_phone);
        // Caps input at 11 characters; checkPhone still validates the format when a request is
        // made.
        et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        et_captcha_code = (EditText) findViewById(R.id.et_captcha_code);
        // Codes longer than 6 characters cannot be typed; checkCaptchaCode only rejects an empty
        // one.
        et_captcha_code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        tv_get_captcha_code = (TextView) findViewById(cn.com.galvevio.licaishi.client.R.id.tv_get_captcha_code);
        tv_get_captcha_time = (TextView) findViewById(R.id.tv_get_captcha_time);
        tv_protocol = (TextView) findViewById(R.id.tv_protocol0);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        bind_back=(ImageView)findViewById(R.id.bind_back);
        bind_title=(TextView)findViewById(R.id.bind_title);
        Wb_Username = (TextView) findViewById(R.id.wb_user_name);
        Wb_UserPhoto = (ImageView) findViewById(R.id.wb_user_photo);
        tv_get_captcha_code.setOnClickListener(this);
        tv_protocol.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        // The custom back arrow goes through onBackPressed, so it returns the same result as the
        // system back key.
        bind_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Cancels the requests tagged with the simple class name, which is the tag the verify and bind
     * calls pass. It then stops the countdown executor and drops every pending message and
     * callback on the handler.
     */
    private void destroyActivity() {
        RequestManager requestManager = RequestManager.getInstance();
        if (requestManager != null) {
            requestManager.cancelRequests(VerifyPhoneNumberActivity.class.getSimpleName());
        }
        if (service != null)
            service.shutdownNow();
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every return path below calls onOptionsItemSelectedExit and trackMenuItem first, so any
        // new branch must do the same.
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == android.R.id.home) {
            hiddenKeyboard();
            // The WeChat and Huawei flows both report 258 to the caller; the plain flow sets no
            // result before finishing.
            if (1 == this.type) {
                setResult(258);
            } else if (2 == type) {
                setResult(258);
            }
            finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            SensorsDataAutoTrackHelper.trackMenuItem(this, item);
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return handled;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == cn.com.galvevio.licaishi.client.R.id.tv_get_captcha_code) {
            // 获取验证码
            if (!TextUtils.isEmpty(et_phone.getText().toString().trim()) && canBtnClick) {
                canBtnClick = false;
                if (1 == type) { // 微信登录请求
                    getWXVerifyCode();
                } else if (2 == type) { // 华为登录请求
                    getHWVerifyCode();
                } else { // 默认直接请求服务器
                    getCaptchaCode();
                }
            }
        } else if (id == R.id.tv_protocol0) {
            // 跳转协议页面
            Intent intent = new Intent(this, LcsStaticPageActivity.class);
            // The protocol page opens without touching canBtnClick, so it works even while a
            // request is pending.
            intent.putExtra("type", 2);
            startActivity(intent);
        } else if (id == R.id.btn_commit) {
            // 绑定手机号
            if (!TextUtils.isEmpty(et_phone.getText().toString().trim()) && canBtnClick) {
                canBtnClick = false;
                if (1 == type) { // 微信登录请求
                    verifyWXCaptchaCode();
                } else if (2 == type) { // 华为请求
                    verifyHuaweiCaptchaCode();
                } else { // 默认直接请求服务器
                    verifyCaptchaCode();
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 检查电话号码是否有效
     */
    private boolean checkPhone() {
        // Stores the trimmed number in phone for the request that follows. Returns false with a
        // toast when the number is empty or when HtmlColorUtil.isPhoneNumber rejects it.
        phone = et_phone.getText().toString().trim();
        if (phone.isEmpty()) {
            showToast("请输入手机号");
            return false;
        } else if (!HtmlColorUtil.isPhoneNumber(phone)) {
            showToast("请输入正确的手机号");
            return false;
        }
        return true;
    }

    /**
     * 检查验证码是否有效
     */
    private boolean checkCaptchaCode() {
        // Only emptiness is checked; the input filter caps the length, and whether the code is
        // correct is left to the server.
        captchaCode = et_captcha_code.getText().toString().trim();
        if (captchaCode.isEmpty()) {
            showToast("请输入验证码");
            return false;
        } else {
            return true;
        }
    }

    /**
     * 获取华为登录验证码
     */
    private void getHWVerifyCode() {
        // On a bad number the flag is restored so the user can tap again after fixing it.
        if (!checkPhone()) {
            canBtnClick = true;
            return;
        }

        // The result reaches the main thread through handleMessage, which starts the countdown on
        // success or shows strMsg on failure.
        UserApi.sendIdentifyCode(this, phone, "", new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Message msg = new Message();
                msg.what = GET_WECHAT_VERIFY_CODE_SUCC;
                sendMessage(msg);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                Message msg = new Message();
                msg.what = GET_WECHAT_VERIFY_CODE_FAIL;
                msg.obj = strMsg;
                sendMessage(msg);
            }
        });
    }

    /**
     * 获取微信验证码
     */
    private void getWXVerifyCode() {
        if (!checkPhone()) {
            canBtnClick = true;
            return;
        }

        // The result reaches the main thread through handleMessage, which starts the countdown on
        // success or shows strMsg on failure.
        UserApi.sendIdentifyCode(this, phone, "", new HttpCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Message msg = new Message();
                msg.what = GET_WECHAT_VERIFY_CODE_SUCC;
                sendMessage(msg);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                Message msg = new Message();
                msg.what = GET_WECHAT_VERIFY_CODE_FAIL;
                msg.obj = strMsg;
                sendMessage(msg);
            }
        });
    }

    /**
     * 华为绑定手机号获取用户信息
     */
    private void verifyHuaweiCaptchaCode() {
        // Phone, code and agreement checks run in order and stop at the first failure, each
        // restoring canBtnClick.
        if (!checkPhone()) {
            canBtnClick = true;
            return;
        }

        if (!checkCaptchaCode()) {
            canBtnClick = true;
            return;
        }

        if (!checkAgree()) {
            canBtnClick = true;
            return;
        }

        // Without a token from the caller there is nothing to bind, so no request is sent.
        if (extraData == null) {
            canBtnClick = true;
            return;
        }
        showProgressBar();
        // The caller must have put a HuaweiToken under extraData when the login source is Huawei;
        // otherwise this cast throws ClassCastException.
        HuaweiToken token = (HuaweiToken) extraData;
        UserApi.huaweiLoginBindPhone(VerifyPhoneNumberActivity.class.getSimpleName(), this, phone, captchaCode, token, new HttpCallback<LoginModel>() {
            @Override
            public void onSuccess(LoginModel loginModel) {
                // Server code "0" means the phone is bound. The whole model travels as msg.obj
                // because the result step needs its access token; any other code posts the server
                // message as a failure.
                if (loginModel != null) {
                    if ("0".equals(loginModel.getCode())) {
                        Message msg = new Message();
                        msg.what = VERIFY_HUAWEI_CAPTCHA_CODE_SUCC;
                        msg.obj = loginModel;
                        sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = VERIFY_HUAWEI_CAPTCHA_CODE_FAIL;
                        msg.obj = loginModel.getMsg();
                        sendMessage(msg);
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                Message msg = new Message();
                msg.what = VERIFY_HUAWEI_CAPTCHA_CODE_FAIL;
                msg.obj = strMsg;
                sendMessage(msg);
            }
        });
    }

    /**
     * 绑定微信手机号获取用户信息
     */
    private void verifyWXCaptchaCode() {
        if (!checkPhone()) {
            canBtnClick = true;
            return;
        }

        if (!checkCaptchaCode()) {
            canBtnClick = true;
            return;
        }

        if (!checkAgree()) {
            canBtnClick = true;
            return;
        }

        showProgressBar();

        UserApi.wxLoginBindPhone(VerifyPhoneNumberActivity.class.getSimpleName(), this, phone, captchaCode, new HttpCallback<DataWrapper>() {


            // A binding counts as done only when the server code is exactly "0"; a null code
            // fails.
            private boolean isBoundSuccess(String code) {
                return "0".equals(code);
            }

            @Override
            public void onSuccess(DataWrapper wrapper) {
                if (wrapper != null) {
                    if (isBoundSuccess(wrapper.code)) {
                        Message msg = new Message();
                        msg.what = VERIFY_WECHAT_CAPTCHA_CODE_SUCC;
                        // msg.obj carries the server code, which handleMessage uses to choose
                        // between the success page and a toast.
                        msg.obj = wrapper.code;
                        sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = VERIFY_WECHAT_CAPTCHA_CODE_FAIL;
                        msg.obj = wrapper.msg;
                        sendMessage(msg);
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                Message msg = new Message();
                msg.what = VERIFY_WECHAT_CAPTCHA_CODE_FAIL;
                msg.obj = strMsg;
                sendMessage(msg);
            }
        });
    }

    /**
     * 获取验证码
     */
    private void getCaptchaCode() {
        if (!checkPhone()) {
            canBtnClick = true;
            return;
        }
        // The spinner appears only after validation passes, so a rejected number leaves none to
        // dismiss.
        showProgressBar();

        // Tagged with the simple class name so destroyActivity can cancel it.
        UserApi.verifyPhone(VerifyPhoneNumberActivity.class.getSimpleName(), this, phone, null, 2, new HttpCallback<String>() {

            @Override
            public void onSuccess(String s) {
                Message msg = new Message();
                msg.what = GET_CAPTCHA_CODE_SUCC;
                sendMessage(msg);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                Message msg = new Message();
                msg.what = GET_CAPTCHA_CODE_FAIL;
                msg.obj = strMsg;
                sendMessage(msg);
            }
        });
    }

    /**
     * 更新倒计时显示
     */
    private void updateTimer() {
        // Each sent code resets the countdown to 60 and swaps the get-code button for the
        // countdown label, so the button cannot be tapped until the countdown ends.
        time = DEFAULT_TIME;
        tv_get_captcha_code.setVisibility(View.GONE);
        tv_get_captcha_time.setVisibility(View.VISIBLE);
        tv_get_captcha_time.setText("重新获取(" + time + ")");

        // An earlier countdown end or a finished verification shuts the executor down, and a
        // shut-down executor rejects new tasks. A fresh one is therefore created.
        if(service.isTerminated()||service.isShutdown()){
            service = Executors.newSingleThreadScheduledExecutor();
        }
        // The first tick comes after one second, then one every second. Starting at 60, the label
        // reads 59 after one second and 0 after sixty; the sixty-first tick restores the button.
        service.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Ticks go through the handler because views may only be changed on the main
                // thread.
                handler.obtainMessage(TIME, 1, 1).sendToTarget();
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    /**
     * 请求服务器验证验证码
     */
    private void verifyCaptchaCode() {
        if (!checkPhone()) {
            canBtnClick = true;
            return;
        }
        if (!checkCaptchaCode()) {
            canBtnClick = true;
            return;
        }

        if (!checkAgree()) {
            canBtnClick = true;
            return;
        }

        //验证验证码
        showProgressBar();
        // Tagged with the simple class name so destroyActivity can cancel it; phone and
        // captchaCode were just filled by the checks above.
        UserApi.bindPhone(VerifyPhoneNumberActivity.class.getSimpleName(), this, this.phone, this.captchaCode, 3,
                new HttpCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        // The spinner is dismissed here, before any reward dialog can appear; the
                        // success case dismisses it again harmlessly.
                        dismissProgressBar();
                        try {
                            JSONObject json = new JSONObject(s);
                            // When the response sets is_reward to 1, a dialog is shown first.
                            // Success is posted only once the dialog is dismissed, by its button
                            // or by touching outside, so the screen closes after the user has seen
                            // it.
                            if (json.optInt("is_reward", 0) == 1) {
                                MaterialDialog md = new MaterialDialog(VerifyPhoneNumberActivity.this);
                                md.setPositiveButton(R.string.go_check, new View.OnClickListener() {
                                    @Override
                                    @SensorsDataInstrumented
                                    public void onClick(View v) {
                                        NBSActionInstrumentation.onClickEventEnter(v, this);
                                        md.dismiss();
                                        NBSActionInstrumentation.onClickEventExit();
                                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                    }
                                }).setTitle(R.string.tip).setMessage(R.string.is_verify_phone_success).setCanceledOnTouchOutside(true)
                                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                            @Override
                                            public void onDismiss(DialogInterface dialog) {
                                                handler.obtainMessage(VERIFY_CAPTCHA_CODE_SUCC).sendToTarget();
                                            }
                                        }).show();
                            } else {
                                handler.obtainMessage(VERIFY_CAPTCHA_CODE_SUCC).sendToTarget();
                            }

                        } catch (JSONException e) {
                            // A body that is not valid JSON is still treated as a successful bind.
                            e.printStackTrace();
                            handler.obtainMessage(VERIFY_CAPTCHA_CODE_SUCC).sendToTarget();
                        }
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        Message msg = new Message();
                        msg.what = VERIFY_CAPTCHA_CODE_FAIL;
                        msg.obj = strMsg;
                        sendMessage(msg);
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Same results as the toolbar home button: 258 for WeChat or Huawei, none for the plain
        // flow.
        if (1 == type) {
            setResult(258);
        } else if (2 == type) {
            setResult(258);
        }
        finish();
    }

    /**
     * Always passes; the three verify methods call it between the code check and the request.
     */
    private boolean checkAgree() {
        return true;
    }

    /**
     * 显示短暂提示
     */
    private void showToast(int messageId) {
        ToastUtil.showToast(getApplicationContext(), messageId);
    }

    /**
     * 显示短暂提示
     */
    private void showToast(String message) {
        ToastUtil.showToast(getApplicationContext(), message);
    }

    /**
     * 发送指定类型的消息
     */
    private void sendMessage(Message msg) {
        // Posting through the handler moves each callback result onto the main thread, where
        // handleMessage runs.
        if (handler != null)
            handler.sendMessage(msg);
    }

    /**
     * Runs on the main thread via ActivityHandler. Failure cases dismiss the spinner, toast
     * msg.obj and restore canBtnClick; success cases either start the countdown or stop it and
     * finish.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case GET_WECHAT_VERIFY_CODE_SUCC:
                dismissProgressBar();
                updateTimer();
                canBtnClick = true;
                break;
            case GET_WECHAT_VERIFY_CODE_FAIL:
                dismissProgressBar();
                showToast((String) msg.obj);
                canBtnClick = true;
                break;
            case VERIFY_WECHAT_CAPTCHA_CODE_SUCC:
                // The code defaults to "0" when msg.obj is missing, so in that case the success
                // page opens.
                String code = "0";
                try {
                    code = (String) msg.obj;
                } catch (Throwable ignored) {
                }
                // 停掉计时器
                service.shutdownNow();
                canBtnClick = true;
                // Refreshes the stored user info; no callback is passed, so nothing here waits on
                // the result.
                UserApi.getUserInfo(VerifyPhoneNumberActivity.class.getSimpleName(), this, null);
                dismissProgressBar();
                if ("0".equals(code)) {
                    // The WeChat path passes 0 to the success page; the Huawei path below passes
                    // 1.
                    ActivityUtils.turn2VerifyPhoneNumberSuccActivity(VerifyPhoneNumberActivity.this, 0);
                } else if ("1".equals(code)) {
                    showToast(R.string.wechat_toast_new_bound_phone_success);
                } else {
                    showToast(R.string.wechat_toast_new_bound_phone_success);
                }
                // Result 257 here, versus 258 when backing out, lets the caller tell a completed
                // WeChat bind from a cancelled one.
                setResult(257);
                finish();
                break;
            case VERIFY_WECHAT_CAPTCHA_CODE_FAIL:
                dismissProgressBar();
                showToast((String) msg.obj);
                canBtnClick = true;
                break;

            case GET_HUAWEI_VERIFY_CODE_SUCC:
                dismissProgressBar();
                updateTimer();
                canBtnClick = true;
                break;
            case GET_HUAWEI_VERIFY_CODE_FAIL:
                dismissProgressBar();
                showToast((String) msg.obj);
                canBtnClick = true;
                break;
            case VERIFY_HUAWEI_CAPTCHA_CODE_SUCC:
                // msg.obj is the LoginModel posted by verifyHuaweiCaptchaCode, which is only sent
                // for a non-null model.
                LoginModel loginModel = (LoginModel) msg.obj;
                String huaweicode = loginModel.getCode();
                // 停掉计时器
                service.shutdownNow();
                canBtnClick = true;
                dismissProgressBar();
                if ("0".equals(huaweicode)) {
                    ActivityUtils.turn2VerifyPhoneNumberSuccActivity(VerifyPhoneNumberActivity.this, 1);
                } else if ("1".equals(huaweicode)) {
                    showToast(R.string.wechat_toast_new_bound_phone_success);
                } else {
                    showToast(R.string.wechat_toast_new_bound_phone_success);
                }
                // Returns the new access token to the caller under "access_token" with result
                // 4353.
                Intent intent = new Intent();
                intent.putExtra("access_token", loginModel.getAccess_token());
                setResult(4353, intent);
                finish();
                break;
            case VERIFY_HUAWEI_CAPTCHA_CODE_FAIL:
                dismissProgressBar();
                showToast((String) msg.obj);
                canBtnClick = true;
                break;
            case GET_CAPTCHA_CODE_SUCC:
                dismissProgressBar();
                updateTimer();
                canBtnClick = true;
                break;
            case GET_CAPTCHA_CODE_FAIL:
                dismissProgressBar();
                showToast((String) msg.obj);
                canBtnClick = true;
                break;
            case VERIFY_CAPTCHA_CODE_SUCC:
                dismissProgressBar();
                // The plain flow only shows a toast and closes, setting no result.
                showToast(R.string.verify_succ);
                //停掉计时器
                service.shutdownNow();
                canBtnClick = true;
                finish();
                break;
            case VERIFY_CAPTCHA_CODE_FAIL:
                dismissProgressBar();
                showToast((String) msg.obj);
                canBtnClick = true;
                break;
            case CHECK_IS_VERIFY_SUCC:
                // A successful check goes straight to requesting a code.
                getCaptchaCode();
                break;
            case CHECK_IS_VERIFY_FAIL:
                dismissProgressBar();
                showToast((String) msg.obj);
                canBtnClick = true;
                break;
            case TIME:
                // At zero the get-code button returns with its default text, the label hides, and
                // the scheduler is stopped so no further ticks arrive.
                if (time <= 0) {
                    tv_get_captcha_code.setVisibility(View.VISIBLE);
                    tv_get_captcha_code.setText("获取验证码");
                    tv_get_captcha_time.setVisibility(View.GONE);
                    if(!service.isShutdown() || !service.isTerminated()){
                        service.shutdownNow();
                    }
                } else {
                    // Decrement first, then show: starting from 60, the first tick shows 59.
                    time--;
                    tv_get_captcha_time.setText("重新获取(" + time + ")");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Static so it holds no implicit reference to the activity; messages that arrive after the
     * activity is collected are dropped.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference<VerifyPhoneNumberActivity> activityWeakReference;

        public ActivityHandler(VerifyPhoneNumberActivity verifyPhoneNumberActivity) {
            this.activityWeakReference = new WeakReference<>(verifyPhoneNumberActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // A collected activity yields null, and the message is ignored.
            if (activityWeakReference.get() != null) {
                activityWeakReference.get().handleMessage(msg);
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the NBS agent before normal handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Each lifecycle hook reports to the NBS agent around the super call, and the super call
        // must stay between the begin and end reports.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}

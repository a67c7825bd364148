/*
 * Lets a user bind a phone number: they request an SMS code, then submit it through one of three
 * server flows (normal, WeChat or Huawei), chosen from where the stored access token came from. A
 * click checks the inputs and starts a Volley request. Each callback, and each one-second
 * countdown tick from a single-thread scheduled executor, becomes a Message. A weakly held Handler
 * routes these to handleMessage on the creating thread, which updates the UI and may finish the
 * screen. The shared canBtnClick flag blocks a second request until the earlier one reports back.
 * onCreate must run initIntent and initView before setWB_UserInfo, which reads what both set up.
 */
package com.sina.licaishi.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.uilib.widget.MaterialDialog;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tortatec.SensorStatisticEvent;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.UserApi;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishi.util.ActivityUtils;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishi_library.huawei.HuaweiToken;
import com.sina.licaishi_library.wechat.MWXToken;
import com.sina.licaishilibrary.model.VMLUserModel;
import com.sina.licaishilibrary.model.WbUserModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.user.UserLoginType;
import com.pelrezo.framework.Constants2;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.volley.RequestManager;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.HtmlColorUtil;
import com.pelrezo.framework.util.ToastUtil;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

@NBSInstrumented
public class VerifyPhoneNumberActivity extends BaseActionBarActivity implements View.OnClickListener {
    /**
     * Both inputs are length-capped in initView, to 11 characters for the phone and 6 for the
     * code.
     */
    private EditText et_phone, et_captcha_code;
    /**
     * The two labels swap visibility: the get-code label shows when no countdown runs, and the
     * time label shows during one.
     */
    private TextView tv_get_captcha_code, tv_get_captcha_time;
    private TextView tv_protocol;
    private Button btn_commit;

    private ImageView Wb_UserPhoto;
    private TextView Wb_Username;

    private TextView bind_title;
    private ImageView bind_back;
    private Toolbar mToolbar;

    /**
     * Created in initActivity; any code that posts before onCreate has run would hit a null
     * handler, which sendMessage tolerates.
     */
    private ActivityHandler handler;
    /**
     * Seconds left in the countdown; set to DEFAULT_TIME by updateTimer and decremented once per
     * TIME tick in handleMessage.
     */
    private int time;

    /**
     * Countdown length in seconds before the get-code label is shown again.
     */
    private final int DEFAULT_TIME = 60;
    /**
     * Message codes for the normal flow and the timer, dispatched by handleMessage.
     */
    private final int TIME = 1;
    private final int GET_CAPTCHA_CODE_SUCC = 2;
    private final int GET_CAPTCHA_CODE_FAIL = 3;
    private final int VERIFY_CAPTCHA_CODE_SUCC = 4;
    private final int VERIFY_CAPTCHA_CODE_FAIL = 5;
    private final int CHECK_IS_VERIFY_SUCC = 6;
    private final int CHECK_IS_VERIFY_FAIL = 7;

    /**
     * WeChat message codes, in hex 0x101 to 0x104 (257 to 260); GET_WECHAT_VERIFY_CODE_SUCC and
     * _FAIL also serve as activity result codes.
     */
    private final int GET_WECHAT_VERIFY_CODE_SUCC = 0X101;
    private final int GET_WECHAT_VERIFY_CODE_FAIL = 0X102;
    private final int VERIFY_WECHAT_CAPTCHA_CODE_SUCC = 0X103;
    private final int VERIFY_WECHAT_CAPTCHA_CODE_FAIL = 0X104;

    /**
     * Huawei message codes 0x105 to 0x108; only the two VERIFY_HUAWEI codes are sent, while Huawei
     * code requests post the WeChat codes.
     */
    private final int GET_HUAWEI_VERIFY_CODE_SUCC = 0X105;
    private final int GET_HUAWEI_VERIFY_CODE_FAIL = 0X106;
    private final int VERIFY_HUAWEI_CAPTCHA_CODE_SUCC = 0X107;
    private final int VERIFY_HUAWEI_CAPTCHA_CODE_FAIL = 0X108;

    /**
     * Runs the countdown ticks off the main thread; it is shut down after verification or at
     * timeout, so updateTimer replaces it when it can no longer accept work.
     */
    private ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
    /**
     * Guard shared by the get-code and commit buttons: cleared when a request starts, set again on
     * each validation failure and in each result case of handleMessage.
     */
    private boolean canBtnClick;

    /**
     * Filled by checkPhone and checkCaptchaCode, so the request methods must call those checks
     * before reading them.
     */
    private String phone, captchaCode;

    private final int TYPE_NORMAL = 0;
    private final int TYPE_WECHAT = 1;
    private final int TYPE_HUAWEI = 2;
    /**
     * One of TYPE_NORMAL, TYPE_WECHAT or TYPE_HUAWEI, decided once in initIntent; it picks the
     * request methods, the header data and the result code on exit.
     */
    private int type;

    /**
     * Third-party login token passed in the launching Intent; it is cast to MWXToken or
     * HuaweiToken depending on type, so the caller must pass the matching class.
     */
    private Serializable extraData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing is opened before super.onCreate and closed by activityCreateEndIns at the end,
        // so the whole setup is timed.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        StatusBarUtil.setContentAndStatusBarWithSystemActionBar(
                this,R.layout.activity_verify_phone_number,R.drawable.bg_white,true);
        // Order matters: the handler and click guard come first, then type and extraData from the
        // Intent, then the view lookups that setWB_UserInfo uses.
        initActivity();
        initIntent();
        initView();
        // Hides the base class toolbar and installs the layout's own bind_toolbar as the action
        // bar, so getSupportActionBar is non-null on the next line.
        toolbar.setVisibility(View.GONE);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setWB_UserInfo();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Fills the header from the saved user model if one exists, or else from the login token in
     * extraData. It also installs the watchers that restyle the inputs and turn the commit button
     * on or off.
     */
    private void setWB_UserInfo() {
        String photo = null;

            VMLUserModel userModel = UserUtil.getUserInfo(getContext());
            if (userModel != null) {
                WbUserModel model = userModel.getUser();
                ImageLoader instance = ImageLoader.getInstance();
                Wb_Username.setText(model.getWb_name());
                photo = model.getWb_image();
                if (!TextUtils.isEmpty(photo)) {
                    // replaceAll takes a regex, so each dot in ".30/" matches any character; the
                    // rewritten URL is loaded with the rounded display options.
                    instance.displayImage(photo.replaceAll(".30/", ".180/"), Wb_UserPhoto, Constants2.radiu_90_options);
                }
            } else {
                // With no saved user and no extraData, the header stays as the layout defines it.
                if (extraData != null) {
                    if (type == TYPE_WECHAT) {
                        MWXToken mwxToken = (MWXToken) extraData;
                        // Appending "" makes a null name show as the text "null" rather than
                        // throw.
                        Wb_Username.setText(mwxToken.name + "");
                        photo = mwxToken.image;
                        imageLoader.displayImage(photo, Wb_UserPhoto, Constants2.radiu_90_options);
                    } else if (type == TYPE_HUAWEI) {
                        HuaweiToken huaweiToken = (HuaweiToken) extraData;
                        Wb_Username.setText(huaweiToken.name + "");
                        photo = huaweiToken.image;
                        imageLoader.displayImage(photo, Wb_UserPhoto, Constants2.radiu_90_options);
                    }
                }
            }

        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only styling changes here; the get-code click still checks emptiness and format
                // on its own.
                if (!TextUtils.isEmpty(s)) {
                    et_phone.setTextSize(18F);
                    tv_get_captcha_code.setTextColor(getResources().getColor(R.color.white));
                    tv_get_captcha_code.setBackgroundResource(R.drawable.get_phone_code_redbg);
                } else {
                    et_phone.setTextSize(14F);
                    tv_get_captcha_code.setTextColor(getResources().getColor(R.color.color_666666));
                    tv_get_captcha_code.setBackgroundResource(R.drawable.get_phone_code_btn);
                }
            }
        });
        et_captcha_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The commit button turns on only when both fields are non-empty. This state is
                // recomputed only when the captcha text changes, so later edits to the phone field
                // do not update it.
                String phone = et_phone.getText().toString().trim();
                if (!TextUtils.isEmpty(s) && !TextUtils.isEmpty(phone)) {
                    btn_commit.setBackgroundResource(R.drawable.login_btn_bg_riao);
                    btn_commit.setTextColor(getResources().getColor(R.color.white));
                    btn_commit.setEnabled(true);
                    et_captcha_code.setTextSize(18F);
                } else {
                    btn_commit.setBackgroundResource(R.drawable.login_btn_gray_new_bg);
                    btn_commit.setTextColor(getResources().getColor(R.color.white));
                    btn_commit.setEnabled(false);
                    et_captcha_code.setTextSize(14F);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Requests are cancelled and pending ticks dropped before super.onDestroy, so no callback
        // reaches a view after teardown.
        destroyActivity();
        super.onDestroy();
    }

    private void initActivity() {
        // The handler must exist before any request can post a result; canBtnClick starts true so
        // the first click goes through.
        handler = new ActivityHandler(this);
        canBtnClick = true;
    }

    private void initIntent() {
        // Defaults to the normal flow; only a stored token source equal to the WeChat or Huawei
        // login value switches it.
        type = TYPE_NORMAL;
        extraData = null;
        Intent intent = getIntent();
        if (intent != null) {
            extraData = intent.getSerializableExtra("extraData");
        }
        String source = UserUtil.getApiAccessTokenFrom(getContext());
        if(!TextUtils.isEmpty(source)){
            if(source.equals(UserLoginType.WECHAT.value)){
                type = TYPE_WECHAT;
            }else if(source.equals(UserLoginType.HUAWEI.value)){
                type = TYPE_HUAWEI;
            }
        }
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.bind_toolbar);
        et_phone = (EditText) findViewById(R.id.et_phone);
        // A LengthFilter caps input at 11 characters; format checking still happens in checkPhone.
        et_phone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        et_captcha_code = (EditText) findViewById(R.id.et_captcha_code);
        et_captcha_code.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        tv_get_captcha_code = (TextView) findViewById(R.id.tv_get_captcha_code);
        tv_get_captcha_time = (TextView) findViewById(R.id.tv_get_captcha_time);
        tv_protocol = (TextView) findViewById(R.id.tv_protocol);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        bind_back = (ImageView) findViewById(R.id.bind_back);
        bind_title = (TextView) findViewById(R.id.bind_title);
        Wb_Username = (TextView) findViewById(R.id.wb_user_name);
        Wb_UserPhoto = (ImageView) findViewById(R.id.wb_user_photo);

        tv_get_captcha_code.setOnClickListener(this);
        tv_protocol.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
        bind_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                onBackPressed();
                // The statistic is logged after onBackPressed, which has already called finish, so
                // it still runs on the way out.
                LCSApp.getInstance().sensorStatisticEvent.click_Binding_phone_number_out();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Every request in this class is tagged "VerifyPhoneNumberActivity", either as a literal or as
     * getSimpleName() of this class, which gives the same string, so one cancelAll call covers
     * them all.
     */
    private void destroyActivity() {
        RequestManager dialogUtils = RequestManager.getInstance();
        if (dialogUtils != null) {
            dialogUtils.cancelAll("VerifyPhoneNumberActivity");
        }
        if (service != null) {
            // shutdownNow interrupts the scheduled tick; removeCallbacksAndMessages(null) then
            // drops ticks and results already queued.
            service.shutdownNow();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // The toolbar home arrow acts like onBackPressed, except that it hides the keyboard first.
        if (item.getItemId() == android.R.id.home) {
            hiddenKeyboard();

            // Both third-party flows return GET_WECHAT_VERIFY_CODE_FAIL (0x102, i.e. 258); the
            // normal flow sets no result, so the caller receives the default.
            if (TYPE_WECHAT == type) {
                setResult(GET_WECHAT_VERIFY_CODE_FAIL);
            } else if (TYPE_HUAWEI == type) {
                setResult(GET_WECHAT_VERIFY_CODE_FAIL);
            }
            finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }

        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Both actions ignore the click, with no toast, when the phone field is empty or a request
        // is still pending; the statistic event is logged in every case.
        switch (v.getId()) {
            case R.id.tv_get_captcha_code:
                LCSApp.getInstance().sensorStatisticEvent.click_get_code();
                if (!TextUtils.isEmpty(et_phone.getText().toString().trim()) && canBtnClick) {
                    // Cleared before dispatch; every path below sets it back, either on a failed
                    // check or in handleMessage when the result arrives.
                    canBtnClick = false;
                    if (TYPE_WECHAT == type) {
                        getWXVerifyCode();
                    } else if (TYPE_HUAWEI == type) {
                        getHWVerifyCode();
                    } else {
                        getCaptchaCode();
                    }
                }
                break;
            case R.id.btn_commit:
                LCSApp.getInstance().sensorStatisticEvent.click_bindphonepage_makesure();
                if (!TextUtils.isEmpty(et_phone.getText().toString().trim()) && canBtnClick) {
                    canBtnClick = false;
                    if (TYPE_WECHAT == type) {
                        verifyWXCaptchaCode();
                    } else if (TYPE_HUAWEI == type) {
                        verifyHuaweiCaptchaCode();
                    } else {
                        verifyCaptchaCode();
                    }
                }
                break;
            case R.id.tv_protocol:
                // Opens the static page screen with extra type 2 to show the protocol text.
                Intent intentProtocol = new Intent(VerifyPhoneNumberActivity.this, LcsStaticPageActivity.class);
                intentProtocol.putExtra("type", 2);
                startActivity(intentProtocol);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Stores the trimmed phone in the field for the request methods. Returns false and shows a
     * toast when it is empty or fails HtmlColorUtil.isPhoneNumber.
     */
    private boolean checkPhone() {
        phone = et_phone.getText().toString().trim();
        if (phone.isEmpty()) {
            showToast("请输入手机号");
            return false;
        }

        if (!HtmlColorUtil.isPhoneNumber(phone)) {
            showToast("请输入正确的手机号");
            return false;
        }

        return true;
    }

    /**
     * Stores the trimmed code; only emptiness is checked here, and length is limited by the input
     * filter.
     */
    private boolean checkCaptchaCode() {
        captchaCode = et_captcha_code.getText().toString().trim();

        if (captchaCode.isEmpty()) {
            showToast("请输入验证码");
            return false;
        }

        return true;
    }

    /**
     * Always returns true, so the agreement step in the verify methods never stops a submission.
     */
    private boolean checkAgree() {
        return true;
    }

    /**
     * Huawei code request: it sends the same sendIdentifyCode call as the WeChat flow and posts
     * the WeChat message codes, so both share the same handleMessage cases. It shows no progress
     * bar, but the result cases dismiss it anyway.
     */
    private void getHWVerifyCode() {
        if (!checkPhone()) {
            canBtnClick = true;
            return;
        }
        UserApi.sendIdentifyCode("VerifyPhoneNumberActivity", phone, new VolleyCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Message message = new Message();
                message.what = GET_WECHAT_VERIFY_CODE_SUCC;
                sendMessage(message);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                Message message = new Message();
                message.what = GET_WECHAT_VERIFY_CODE_FAIL;
                // The server message becomes the toast text in handleMessage; a null strMsg is
                // passed straight to the toast.
                message.obj = strMsg;
                sendMessage(message);
            }
        });
    }

    /**
     * Logs a WeChat-entrance statistic only after the phone passes checkPhone, then sends the same
     * code request as the Huawei flow.
     */
    private void getWXVerifyCode() {
        if (!checkPhone()) {
            canBtnClick = true;
            return;
        }

        SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(this)).action("weixin_entrance_get_sjcord", null);

        UserApi.sendIdentifyCode("VerifyPhoneNumberActivity", phone, new VolleyCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Message message = new Message();
                message.what = GET_WECHAT_VERIFY_CODE_SUCC;
                sendMessage(message);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                Message message = new Message();
                message.what = GET_WECHAT_VERIFY_CODE_FAIL;
                message.obj = strMsg;
                sendMessage(message);
            }
        });

    }

    /**
     * Binds the phone to the Huawei login: it checks the phone and code, then sends them with the
     * HuaweiToken from extraData. A response code of "0" counts as success; any other code, or a
     * network failure, posts the fail case with a message.
     */
    private void verifyHuaweiCaptchaCode() {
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
        // The request is sent only when extraData is present; otherwise nothing is posted, so the
        // progress bar and the cleared canBtnClick stay as they are.
        if (extraData != null) {
            HuaweiToken huaweiToken = (HuaweiToken) extraData;
            UserApi.huaweiLoginBindPhone("VerifyPhoneNumberActivity", phone, captchaCode, huaweiToken, new VolleyCallback<DataWrapper>() {
                @Override
                public void onSuccess(DataWrapper data) {
                    // A null DataWrapper posts no message.
                    if (data != null) {
                        if ("0".equals(data.code)) {
                            Message message = new Message();
                            message.what = VERIFY_HUAWEI_CAPTCHA_CODE_SUCC;
                            message.obj = data.code;
                            sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = VERIFY_HUAWEI_CAPTCHA_CODE_FAIL;
                            message.obj = data.msg;
                            sendMessage(message);
                        }
                    }
                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    Message message = new Message();
                    message.what = VERIFY_HUAWEI_CAPTCHA_CODE_FAIL;
                    message.obj = strMsg;
                    sendMessage(message);
                }
            });
        }
    }


    /**
     * WeChat bind: the same checks as the Huawei flow, then wxLoginBindPhone with an empty fourth
     * argument. The success message carries data.code, which handleMessage reads to choose the
     * next screen.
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

        SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(this)).action("weixin_entrance_binding_sj", null);

        UserApi.wxLoginBindPhone(VerifyPhoneNumberActivity.class.getSimpleName(), phone, captchaCode, "", new VolleyCallback<DataWrapper>() {
            // Server code "0" is the only value treated as a successful bind.
            private boolean isBoundSuccess(String code) {
                return "0".equals(code);
            }

            @Override
            public void onSuccess(DataWrapper data) {
                if (data != null) {
                    if (isBoundSuccess(data.code)) {
                        Message message = new Message();
                        message.what = VERIFY_WECHAT_CAPTCHA_CODE_SUCC;
                        message.obj = data.code;
                        sendMessage(message);
                    } else {
                        Message message = new Message();
                        message.what = VERIFY_WECHAT_CAPTCHA_CODE_FAIL;
                        message.obj = data.msg;
                        sendMessage(message);
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                Message message = new Message();
                message.what = VERIFY_WECHAT_CAPTCHA_CODE_FAIL;
                message.obj = strMsg;
                sendMessage(message);
            }
        });


    }

    /**
     * Normal-flow SMS request: verifyPhone is called with no code and the value 2, unlike the
     * verify call, which passes the code and 3. The progress bar is shown here and dismissed in
     * the GET_CAPTCHA_CODE cases.
     */
    private void getCaptchaCode() {
        if (!checkPhone()) {
            canBtnClick = true;
            return;
        }
        showProgressBar();
        UserApi.verifyPhone(VerifyPhoneNumberActivity.class.getSimpleName(), phone, null, 2, new VolleyCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Message message = new Message();
                message.what = GET_CAPTCHA_CODE_SUCC;
                sendMessage(message);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                Message message = new Message();
                message.what = GET_CAPTCHA_CODE_FAIL;
                message.obj = strMsg;
                sendMessage(message);
            }
        });
    }

    /**
     * Starts a 60-second countdown. The label shows "重新获取(60)", and each tick lowers it by one, 59
     * down to 0. The tick after that, the 61st, sees time <= 0, brings back the get-code label and
     * shuts down the executor.
     */
    private void updateTimer() {
        time = DEFAULT_TIME;
        tv_get_captcha_code.setVisibility(View.GONE);
        tv_get_captcha_time.setVisibility(View.VISIBLE);
        tv_get_captcha_time.setText("重新获取(" + time + ")");

        // After a previous countdown or a verification, the executor is shut down and would reject
        // new work, so a fresh one is created.
        if (service.isTerminated() || service.isShutdown()) {
            service = Executors.newSingleThreadScheduledExecutor();
        }
        service.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // The executor thread does not touch views; it posts TIME so the decrement and
                // label update run on the handler's thread.
                handler.obtainMessage(TIME, 1, 1).sendToTarget();
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    /**
     * Normal-flow verification. It dismisses the progress bar in the callback itself, because the
     * reward dialog may show before the success message is posted.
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
        showProgressBar();
        UserApi.verifyPhone("VerifyPhoneNumberActivity", phone, captchaCode, 3, new VolleyCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissProgressBar();

                try {
                    // A response with is_reward equal to 1 gets a dialog first; any other value, a
                    // missing key, or a parse failure goes straight to the success message.
                    if (NBSJSONObjectInstrumentation.init(result).optInt("is_reward", 0) == 1) {
                        final MaterialDialog materialDialog = new MaterialDialog(VerifyPhoneNumberActivity.this);
                        materialDialog.setPositiveButton(R.string.go_check, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NBSActionInstrumentation.onClickEventEnter(view, this);
                                ActivityUtils.turn2LotteryActivity(VerifyPhoneNumberActivity.this);
                                materialDialog.dismiss();
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        }).setTitle(R.string.tip).setMessage(R.string.is_verify_phone_success).
                                setCanceledOnTouchOutside(true).setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                handler.obtainMessage(VERIFY_CAPTCHA_CODE_SUCC).sendToTarget();
                            }
                        }).show();
                    } else {
                        handler.obtainMessage(VERIFY_CAPTCHA_CODE_SUCC).sendToTarget();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A response that is not valid JSON still counts as a successful verification.
                    handler.obtainMessage(VERIFY_CAPTCHA_CODE_SUCC).sendToTarget();
                }


            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                Message message = new Message();
                message.what = VERIFY_CAPTCHA_CODE_FAIL;
                message.obj = strMsg;
                sendMessage(message);
            }
        });
    }

    /**
     * Same result codes as the toolbar home item: third-party flows return 258 (0x102), and the
     * normal flow leaves the default result.
     */
    @Override
    public void onBackPressed() {
        if (TYPE_WECHAT == type) {
            setResult(GET_WECHAT_VERIFY_CODE_FAIL);
        } else if (TYPE_HUAWEI == type) {
            setResult(GET_WECHAT_VERIFY_CODE_FAIL);
        }

        finish();
    }

    /**
     * The int overload takes a string resource id; the String overload shows server or validation
     * text.
     */
    private void showToast(int arg) {
        ToastUtil.show(getApplicationContext(), arg);
    }

    private void showToast(String arg) {
        ToastUtil.show(getApplicationContext(), arg);
    }

    /**
     * Tolerates a null handler so that a callback arriving before initActivity posts nothing.
     */
    private void sendMessage(Message message) {
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    /**
     * Runs on the handler's thread for every posted message: timer ticks, request results and the
     * dialog's success post. Each result case dismisses the progress bar and sets canBtnClick back
     * to true, and the verify-success cases also stop the countdown and finish the screen.
     */
    public void handleMessage(Message message) {
        switch (message.what) {
            case TIME:
                if (time <= 0) {
                    tv_get_captcha_code.setVisibility(View.VISIBLE);
                    tv_get_captcha_code.setText("获取验证码");
                    tv_get_captcha_time.setVisibility(View.GONE);
                    if (!service.isShutdown() || !service.isTerminated()) {
                        service.shutdownNow();
                    }
                } else {
                    // Pre-decrement: when time is 60, the label reads 59 and time becomes 59.
                    tv_get_captcha_time.setText("重新获取(" + (--time) + ")");
                }
                break;
            //获取验证码短信
            case GET_CAPTCHA_CODE_SUCC:
                dismissProgressBar();
                // The countdown starts only after the server accepts the request, so a failed send
                // leaves the get-code label visible.
                updateTimer();
                canBtnClick = true;
                break;
            case GET_CAPTCHA_CODE_FAIL:
                dismissProgressBar();
                showToast((String) message.obj);
                canBtnClick = true;
                break;
            //验证手机验证码
            case VERIFY_CAPTCHA_CODE_SUCC:
                dismissProgressBar();
                showToast(R.string.verify_succ);
                // Stops any countdown before finishing so that no more ticks are scheduled.
                service.shutdownNow();
                canBtnClick = true;
                finish();
                break;
            case VERIFY_CAPTCHA_CODE_FAIL:
                dismissProgressBar();
                showToast((String) message.obj);
                canBtnClick = true;
                break;
            case CHECK_IS_VERIFY_SUCC:
                // Restarts the normal-flow SMS request from the handler's thread.
                getCaptchaCode();
                break;
            case CHECK_IS_VERIFY_FAIL:
                dismissProgressBar();
                showToast((String) message.obj);
                canBtnClick = true;
                break;
            case GET_WECHAT_VERIFY_CODE_SUCC:
                dismissProgressBar();
                updateTimer();
                canBtnClick = true;
                break;
            case GET_WECHAT_VERIFY_CODE_FAIL:
                dismissProgressBar();
                showToast((String) message.obj);
                canBtnClick = true;
                break;
            case VERIFY_WECHAT_CAPTCHA_CODE_SUCC:
                // The only sender posts data.code, which is "0" after isBoundSuccess, so the
                // success screen is opened with argument 0; the "1" and other branches show the
                // bound-success toast instead.
                String code = "0";
                try {
                    code = (String) message.obj;
                } catch (Throwable e) {
                }
                service.shutdownNow();
                canBtnClick = true;
                // Refreshes user info from the server with no callback, so nothing waits for its
                // result.
                UserApi.getUserInfo(VerifyPhoneNumberActivity.class.getSimpleName(), null);
                dismissProgressBar();
                if ("0".equals(code)) {
                    ActivityUtils.turn2VerifyPhoneNumberSuccActivity(this, 0);
                } else if ("1".equals(code)) {
                    showToast(R.string.wechat_toast_new_bound_phone_success);
                } else {
                    showToast(R.string.wechat_toast_new_bound_phone_success);
                }
                // Returns 0x101 (257) to the caller before finishing.
                setResult(GET_WECHAT_VERIFY_CODE_SUCC);
                finish();
                break;
            case VERIFY_WECHAT_CAPTCHA_CODE_FAIL:
                dismissProgressBar();
                showToast((String) message.obj);
                canBtnClick = true;
                break;
            case VERIFY_HUAWEI_CAPTCHA_CODE_SUCC:
                String rtCode = "0";
                try {
                    rtCode = (String) message.obj;
                } catch (Throwable e) {
                }
                service.shutdownNow();
                canBtnClick = true;
                dismissProgressBar();
                if ("0".equals(rtCode)) {
                    // The same success screen as WeChat, opened with argument 1.
                    ActivityUtils.turn2VerifyPhoneNumberSuccActivity(this, 1);
                } else if ("1".equals(rtCode)) {
                    showToast(R.string.wechat_toast_new_bound_phone_success);
                } else {
                    showToast(R.string.wechat_toast_new_bound_phone_success);
                }
                // 0x101 + 4096 = 257 + 4096 = 4353 (0x1101), which sets this apart from the WeChat
                // success result.
                setResult(GET_WECHAT_VERIFY_CODE_SUCC + 4096);
                finish();
                break;
            case VERIFY_HUAWEI_CAPTCHA_CODE_FAIL:
                dismissProgressBar();
                showToast((String) message.obj);
                canBtnClick = true;
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The lifecycle and key overrides below only wrap the super calls with NBS instrumentation
        // markers, timing each step or recording start and stop.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * Static, so it holds no implicit reference to the activity; the activity is held weakly, and
     * a message that arrives after it has been collected is dropped.
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference<VerifyPhoneNumberActivity> activityWeakReference;

        public ActivityHandler(VerifyPhoneNumberActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The referent is read twice, so it can in principle be cleared between the check and
            // the call.
            if (activityWeakReference.get() != null) {
                activityWeakReference.get().handleMessage(msg);
            }
        }
    }

}

/*
 * Runs a form with a phone number, an SMS code and a password, and uses it in one of several modes
 * chosen by the "type" extra: register, set or reset a password, or bind a phone to a WeChat
 * login. Text watchers decide when the submit button is enabled. The code button starts a request
 * and then a once-per-second countdown driven by a scheduled executor. Submit validates the fields
 * locally before calling the server. Most network callbacks turn their result into a Message that
 * a weakly held Handler passes to handleMessage, which moves a chain along: register, log in,
 * upload visitor stocks, fetch user info, fetch a token, then finish.
 */
package com.sina.licaishi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.lcs.aquote.data.DBManager;
import com.sina.lcs.quotation.model.MGroupModel;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.api.UserApi;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import com.sina.licaishi.util.LcsUtil;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.MOptionalModel;
import com.sina.licaishilibrary.model.VMLUserModel;
import com.sina.licaishilibrary.user.UserLoginType;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用于显示注册
 */
@NBSInstrumented
public class RegisterActivity extends BaseActionBarActivity2 {

    public NBSTraceUnit _nbs_trace;
    /**
     * Message codes for the SMS code request. They share the handler's what-space with the private
     * codes below, so every value must stay distinct.
     */
    private static final int GET_CAPTCHA_CODE_SUCC = 2;
    private static final int GET_CAPTCHA_CODE_FAIL = 3;
    private EditText et_register_phone, et_register_vcode, et_register_pwd;
    private ImageView iv_register_clean_phone, iv_register_clean_vcode, iv_register_clean_pwd, iv_register_look;
    private TextView tv_register_vcode;
    private TextView tv_regist_agreement;
    private Button btn_register_action;
    // 注册，设置密码，重置密码
    private int type, type_source;
    /**
     * Runs the countdown ticks. It is shut down when a countdown ends or the activity is
     * destroyed, and updateTimer replaces it because a shut-down executor takes no new tasks.
     */
    private ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
    /**
     * Seconds left in the countdown. updateTimer sets it to DEFAULT_TIME and each TIME message
     * decrements it.
     */
    private int time;
    private final int DEFAULT_TIME = 60;
    /**
     * Message code posted by each countdown tick.
     */
    private final int TIME = 1;
    private final int ADD_MY_STOCK_SUCC = 261;
    private final int ADD_MY_STOCK_FAIL = 262;
    private final int GET_USER_INFO_SUCC = 257;
    private final int GET_USER_INFO_FAIL = 258;
    private final int VERIFY_WECHAT_CAPTCHA_CODE_SUCC = 264;
    private final int VERIFY_WECHAT_CAPTCHA_CODE_FAIL = 265;
    private final int GET_TOKEN_SUCC = 259;
    private final int GET_TOKEN_FAIL = 260;
    /**
     * Result code passed to setResult when the register or reset chain ends with a token.
     */
    public static final int FINSHTYPE = 273;
    /**
     * Retry counter for noticeService. It goes back to zero on success or after three retries have
     * failed.
     */
    private int repeatCount;
    private ActivityHandler handler;
    /**
     * Only a successful code request sets this true, and checkBtnBg needs it before it will enable
     * submit.
     */
    private boolean hasClickGetVeryCode = false;// 判断是否点击过验证码
    private boolean canBtnClick;

    /**
     * Values for the "type_set_reset" extra, which is read into type_source.
     */
    public static final int FOGET_PWD = 0;
    public static final int SET_PWD = 1;
    public static final int RESET_PWD = 2;
    /**
     * Values for the "type" extra. They choose the title, the button text and which server call
     * submit makes.
     */
    public static final int FORTET_PWD = 17;
    public static final int REGISTER_PWD = 18;
    public static final int REGISTER_BOUND = 19;

    /**
     * Builds an intent that carries only "type". Without a "type_set_reset" extra, type_source
     * falls back to FOGET_PWD, which leaves the phone field editable.
     */
    public static Intent getNewIntent(Context context, int type) {
        Intent it = new Intent(context, RegisterActivity.class);
        it.putExtra("type", type);
        return it;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_layout);
        // initView binds the views and reads the extras before the listeners that use those views
        // are attached.
        initView();
        initActivity();
        setOnClickListener();
        setTextChangedListener();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initActivity() {
        // The Handler is built without a Looper, so it binds to the creating thread, here the main
        // thread. Messages posted from network or executor threads are therefore handled on the UI
        // thread.
        handler = new ActivityHandler(this);
        canBtnClick = true;
    }

    // 监听
    private void setTextChangedListener() {
        et_register_vcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon shows only while the field has text. Each of the three watchers
                // then rechecks the submit button, since any field can change its state.
                if (s.length() > 0) {
                    iv_register_clean_vcode.setVisibility(View.VISIBLE);
                } else {
                    iv_register_clean_vcode.setVisibility(View.GONE);
                }
                checkBtnBg();
            }
        });
        et_register_pwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    iv_register_clean_pwd.setVisibility(View.VISIBLE);
                } else {
                    iv_register_clean_pwd.setVisibility(View.GONE);
                }
                checkBtnBg();
            }
        });

        et_register_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    iv_register_clean_phone.setVisibility(View.VISIBLE);
                } else {
                    iv_register_clean_phone.setVisibility(View.GONE);
                }
                checkBtnBg();
            }
        });
    }

    /**
     * 检查按钮背景
     */
    private void checkBtnBg() {
        // Trimmed text is tested, so a field holding only spaces counts as empty and keeps the
        // button grey and disabled.
        if (TextUtils.isEmpty(et_register_phone.getText().toString().trim()) ||
                TextUtils.isEmpty(et_register_pwd.getText().toString().trim()) ||
                TextUtils.isEmpty(et_register_vcode.getText().toString().trim())) {
            btn_register_action.setBackgroundResource(R.drawable.btn_grey_c0c0c0_radius);
            btn_register_action.setEnabled(false);
        } else if (!hasClickGetVeryCode) {
        } else {
            btn_register_action.setBackgroundResource(R.drawable.btn_red_radius);
            btn_register_action.setEnabled(true);
        }
    }

    // 设置触发事件
    private void setOnClickListener() {
        iv_register_clean_phone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Setting null text fires this field's watcher, which hides the icon and rechecks
                // the submit button.
                et_register_phone.setText(null);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        iv_register_clean_pwd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                et_register_pwd.setText(null);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        iv_register_clean_vcode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                et_register_vcode.setText(null);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        iv_register_look.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showOrHide(et_register_pwd);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        btn_register_action.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                LCSApp.getInstance().sensorStatisticEvent.click_registernow();
                // The password is checked before the phone, so when both are wrong only the
                // password toast shows. Each early return still closes the instrumented click.
                if (!isRightPwd(et_register_pwd.getText().toString().trim())) {
                    ToastUtil.showToast("\u5bc6\u7801\u683c\u5f0f\u9519\u8bef\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // The phone text is trimmed here, as in getCaptchaCode, so surrounding spaces are
                // ignored.
                if (!isMobileNO(et_register_phone.getText().toString().trim())) {
                    ToastUtil.showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // REGISTER_BOUND goes to the bind call. Every other type, including the default 0,
                // goes through registAction.
                if (type == REGISTER_BOUND) {
                    verifyWXCaptchaCode();
                } else {
                    registAction();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        tv_register_vcode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The button is made unclickable before the request so repeated taps send one
                // request. getCaptchaCode makes it clickable again on an invalid phone or a failed
                // request, and the countdown does so when it ends.
                tv_register_vcode.setClickable(false);
                getCaptchaCode();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void initView() {
        et_register_phone = findViewById(R.id.et_register_phone);
        iv_register_clean_phone = findViewById(R.id.iv_register_clean_phone);
        et_register_vcode = findViewById(R.id.et_register_vcode);
        iv_register_clean_vcode = findViewById(R.id.iv_register_clean_vcode);
        tv_register_vcode = findViewById(R.id.tv_register_vcode);
        et_register_pwd = findViewById(R.id.et_register_pwd);
        iv_register_clean_pwd = findViewById(R.id.iv_register_clean_pwd);
        iv_register_look = findViewById(R.id.iv_register_look);
        btn_register_action = findViewById(R.id.btn_register_action);
        tv_regist_agreement = findViewById(R.id.tv_regist_agreement);
        // Both extras default to 0. With type 0 none of the branches below match, so the title and
        // button keep the text from the layout.
        type_source = getIntent().getIntExtra("type_set_reset", FOGET_PWD);
        type = getIntent().getIntExtra("type", 0);
        if (type == FORTET_PWD) {
            if (type_source == FOGET_PWD) {
                btn_register_action.setText("\u7acb\u5373\u8bbe\u7f6e");
                setTitle("\u5fd8\u8bb0\u5bc6\u7801");
            } else if (type_source == RESET_PWD) {
                btn_register_action.setText("\u7acb\u5373\u91cd\u7f6e");
                setTitle("\u91cd\u7f6e\u5bc6\u7801");
            } else {
                setTitle("\u8bbe\u7f6e\u5bc6\u7801");
                btn_register_action.setText("\u7acb\u5373\u8bbe\u7f6e");
            }
        } else if (type == REGISTER_PWD) {
            setTitle("\u6ce8\u518c");
            btn_register_action.setText("\u7acb\u5373\u6ce8\u518c");
        } else if (type == REGISTER_BOUND) {
            setTitle("\u7ed1\u5b9a\u624b\u673a");
            btn_register_action.setText("\u7acb\u5373\u7ed1\u5b9a");
        }
        // 设置密码，重置密码时不允许更改手机号
        if (type_source != FOGET_PWD) {
            String phonenum = LcsSharedPreferenceUtil.readphonenum(this);
            if (TextUtils.isEmpty(phonenum)) {
                et_register_phone.setEnabled(true);
            } else {
                et_register_phone.setText(phonenum);
                et_register_phone.setEnabled(false);
            }

        }
        setAgreementStyel();
    }

    private void setAgreementStyel() {
        // The span bounds use the same literal, so both spans cover the whole appended text.
        SpannableString spannableStringAgreement = new SpannableString("\u300a\u7528\u6237\u6ce8\u518c\u534f\u8bae\u300b");
        spannableStringAgreement.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                Intent intent = new Intent(RegisterActivity.this,
                        LcsStaticPageActivity.class);
                intent.putExtra("type", 10);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the default link underline. The color comes from the ForegroundColorSpan
                // set below.
                ds.setUnderlineText(false);
            }
        }, 0, "\u300a\u7528\u6237\u6ce8\u518c\u534f\u8bae\u300b".length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringAgreement.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_586c95)),
                0, "\u300a\u7528\u6237\u6ce8\u518c\u534f\u8bae\u300b".length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_regist_agreement.append(spannableStringAgreement);
        // A click anywhere on the TextView opens the same static page, with type 10, as the span
        // does.
        tv_regist_agreement.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(RegisterActivity.this,
                        LcsStaticPageActivity.class);
                intent.putExtra("type", 10);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onReceiverMessageEvent(NetworkEvent event) {

    }

    /**
     * @apiNote 验证微信验证码是否正确
     */
    private void verifyWXCaptchaCode() {
        // The progress bar is dismissed when handleMessage receives one of the two VERIFY_WECHAT
        // messages.
        showProgressBar();
        UserApi.wxLoginBindPhone(VerifyPhoneNumberActivity.class.getSimpleName(), et_register_phone.getText().toString().trim(),
                et_register_vcode.getText().toString().trim(), et_register_pwd.getText().toString().trim(), new VolleyCallback<DataWrapper>() {
                    @Override
                    public void onSuccess(DataWrapper result) {
                        if (result != null) {
                            // Only the code string "0" counts as bound. In that case user info is
                            // fetched before success is reported; any other code sends result.msg
                            // to the failure toast.
                            if (isBoundSuccess(result.code)) {
                                updateUserInfo();
                            } else {
                                Message message = new Message();
                                message.what = VERIFY_WECHAT_CAPTCHA_CODE_FAIL;
                                message.obj = result.msg;
                                sendMessage(message);
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Message message = new Message();
                        message.what = VERIFY_WECHAT_CAPTCHA_CODE_FAIL;
                        message.obj = msg;
                        sendMessage(message);
                    }

                    private boolean isBoundSuccess(String code) {
                        return "0".equals(code);
                    }
                });
    }

    /**
     * 　注册
     */
    private void registAction() {
        // Maps the screen type to the reset flag. FORTET_PWD (17) gives 1, while REGISTER_PWD (18)
        // and any other type give 0.
        final int finalReset = (type == REGISTER_PWD) ? 0 : ((type == FORTET_PWD) ? 1 : 0);
        UserApi.register(RegisterActivity.class.getSimpleName(),
                et_register_vcode.getText().toString().trim(),
                et_register_phone.getText().toString().trim(),
                et_register_pwd.getText().toString().trim(), finalReset, new VolleyCallback<String>() {

                    @Override
                    public void onSuccess(String uid) {
                        // Login runs first and starts the post-login chain. For a reset, the
                        // account-password setting is then written as 1.
                        phoneLoginAction(uid);
                        if (finalReset == 1) {
                            LcsSharedPreferenceUtil.writedUserSettingAccountPassword(1, RegisterActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(int error, String msg) {
                        // A register failure only shows a toast. The form stays as it is so the
                        // user can try again.
                        ToastUtil.showToast(msg);
                    }
                });
    }

    /**
     * 验证密码是否符合要求
     */
    public static final boolean isRightPwd(String pwd) {
        // Accepts any 6 to 18 characters, whitespace included. For example, "abc12" (5 characters)
        // fails and "abc123" (6 characters) passes. The caller trims first, so leading and
        // trailing spaces don't count.
        Pattern p = Pattern.compile("^[\\s\\S]{6,18}$");

        Matcher m = p.matcher(pwd);
        return m.matches();
    }

    public static boolean isMobileNO(String mobiles) {
        // Requires exactly 11 digits starting with 1. "12345678901" matches, while "1234567890"
        // (10 digits) and "02345678901" do not.
        Pattern p = Pattern.compile("^(1[0-9])[0-9]{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    /**
     * 显示或隐藏密码
     */
    private void showOrHide(EditText et) {
        int pos = et.getSelectionStart();// 获取光标所在位置
        // Any input type other than the exact hidden-text combination, such as the visible
        // variant, is switched to hidden, and the hidden one is switched to visible. The eye icon
        // follows the new state.
        if (et.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            iv_register_look.setImageResource(R.drawable.lcs_register_look_close);
            et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            iv_register_look.setImageResource(R.drawable.lcs_register_look_open);
            et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        // Puts back the cursor position saved before the input type change, so the cursor stays
        // where the user left it.
        et.setSelection(pos);
    }

    /**
     * 手机号登录事件
     */
    private void phoneLoginAction(String uid) {
        // Logs in with the uid returned by register, then continues the chain through
        // addUserOption.
        UserUtil.login(this, UserLoginType.PHONE, uid);
        addUserOption();
    }

    /**
     * 初始化股票分组
     */
    private void initStockGroup() {
        // The groups the server returns are stored in the local database. A failure is ignored and
        // does not hold up the login chain.
        CommenApi.getStockGroups(WelcomeActivity.class.getName(), new VolleyCallback<List<MGroupModel>>() {
            @Override
            public void onSuccess(List<MGroupModel> result) {
                DBManager.getInstance().getStocksGroupDao().addGroups(result);
            }

            @Override
            public void onFailure(int error, String msg) {
            }
        });
    }

    /**
     * 把本地数据上传云端
     */
    private void addUserOption() {
        showProgressBar();
        // Visitor stock symbols are joined with commas, so A, B and C give "A,B,C". A null or
        // empty list skips the upload and goes straight to getUserInfo.
        List<MOptionalModel> list = UserUtil.getVistorStock(this);
        if (list != null && !list.isEmpty()) {
            StringBuilder symbols = new StringBuilder();
            int size = list.size();
            for (int i = 0; i < size; i++) {
                if (i < size - 1) {
                    symbols.append(list.get(i).getSymbol()).append(",");
                } else {
                    symbols.append(list.get(i).getSymbol());
                }
            }
            // Success and failure both lead to getUserInfo through the handler, so a failed upload
            // does not stop the login.
            CommenApi.addMyStock(RegisterActivity.class.getSimpleName(), "add", symbols.toString(), new HttpCallback() {
                @Override
                public void onSuccess(Object result) {
                    Message message = new Message();
                    message.what = ADD_MY_STOCK_SUCC;
                    sendMessage(message);
                }

                @Override
                public void onFailure(int error, String msg) {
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
     * 获取用户信息,只在登录成功后调用
     */
    private void getUserInfo() {
        // The returned model is not read here. Success moves on to the stock-group and token
        // steps; failure logs out and finishes.
        UserApi.getUserInfo(RegisterActivity.class.getSimpleName(), new HttpCallback<VMLUserModel>() {
            @Override
            public void onSuccess(VMLUserModel result) {
                Message message = new Message();
                message.what = GET_USER_INFO_SUCC;
                sendMessage(message);
            }

            @Override
            public void onFailure(int error, String msg) {
                Message message = new Message();
                message.what = GET_USER_INFO_FAIL;
                sendMessage(message);
            }
        });
    }

    /**
     * 获取手机验证码
     */
    private void getCaptchaCode() {
        final String phone = et_register_phone.getText().toString().trim();
        if (!isMobileNO(phone)) {
            ToastUtil.showToast("\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7");
            tv_register_vcode.setClickable(true);
            return;
        }
        // On success, hasClickGetVeryCode is set so submit can be enabled, and the handler starts
        // the countdown. On failure, the flag is cleared, the server message goes to a toast and
        // the code button becomes clickable again.
        UserApi.verifyPhone("VerifyPhoneNumberActivity", phone, null, 2, new VolleyCallback<String>() {
            @Override
            public void onSuccess(String uid) {
                hasClickGetVeryCode = true;
                Message message = new Message();
                message.what = GET_CAPTCHA_CODE_SUCC;
                sendMessage(message);
            }

            @Override
            public void onFailure(int error, String msg) {
                hasClickGetVeryCode = false;
                Message message = new Message();
                message.what = GET_CAPTCHA_CODE_FAIL;
                message.obj = msg;
                sendMessage(message);
                tv_register_vcode.setClickable(true);
            }
        });

    }

    /**
     * 发送Message
     */
    private void sendMessage(Message message) {
        // A message is dropped if the handler has not been created yet.
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    private static class ActivityHandler extends Handler {

        /**
         * Holds the activity weakly so that queued messages, such as countdown ticks, don't keep a
         * finished activity in memory. Messages that arrive after it has been collected are
         * ignored.
         */
        private final WeakReference<RegisterActivity> activityWeakReference;

        public ActivityHandler(RegisterActivity baseActionBarActivity) {
            activityWeakReference = new WeakReference<>(baseActionBarActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityWeakReference.get() != null) {
                activityWeakReference.get().handleMessage(msg);
            }
        }
    }

    /**
     * Handles every result posted by the network callbacks and the timer, on the main thread, and
     * decides the next step of each chain.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case TIME:
                // Starting from 60, the first tick shows 59 and the sixtieth shows 0. The next
                // tick restores the red code button and stops the executor, so the wait lasts
                // about 61 seconds.
                if (time > 0) {
                    tv_register_vcode
                            .setText(getString(R.string.tv_wait_time1, "" + (--time)));
                } else {
                    tv_register_vcode.setText(R.string.tv_phone_get_code);
                    tv_register_vcode.setTextColor(getResources().getColor(R.color.lcs_red));
                    tv_register_vcode.setBackgroundResource(R.drawable.red_boder_shape_1dp);
                    tv_register_vcode.setClickable(true);
                    // shutdownNow is skipped only when the executor has already fully terminated.
                    if (!(service.isShutdown() && service.isTerminated())) {
                        service.shutdownNow();
                    }
                }
                break;
            case GET_CAPTCHA_CODE_SUCC:// 获取手机验证码成功
                dismissProgressBar();
                updateTimer();
                canBtnClick = true;

                break;
            case GET_CAPTCHA_CODE_FAIL:// 获取手机验证码失败
                dismissProgressBar();
                ToastUtil.showToast((String) msg.obj);
                canBtnClick = true;

                break;
            case GET_USER_INFO_SUCC:
                // Records the user id and stores stock groups in the background, then requests the
                // token. The screen stays open until the token result arrives.
                LCSApp.getInstance().sensorStatisticEvent.setUser_id(UserUtil.getUId(this));// 神策埋点
                initStockGroup();
                turn2WelcomeActivity();

                break;
            case GET_USER_INFO_FAIL:
                UserUtil.logout(this);
                dismissProgressBar();
                ToastUtil.showToast(R.string.login_toast_login_error);
                // Posts event code 7 before closing, so listeners hear about the failed login.
                EventBus.getDefault().post(new NetworkEvent(7, null));
                finish();

                break;
            case ADD_MY_STOCK_SUCC:
                getUserInfo();
                break;
            case ADD_MY_STOCK_FAIL:
                getUserInfo();
                break;
            // On success, posts event 9001, returns FINSHTYPE to the caller and closes. On
            // failure, the case below logs out, posts the same event code and closes without
            // setting a result.
            case GET_TOKEN_SUCC:

                dismissProgressBar();

                EventBus.getDefault().post(new NetworkEvent(9001, null));
                setResult(FINSHTYPE, new Intent());
                finish();

                break;
            case GET_TOKEN_FAIL:
                UserUtil.logout(this);
                dismissProgressBar();
                ToastUtil.showToast(R.string.login_toast_login_error);
                EventBus.getDefault().post(new NetworkEvent(9001, null));
                finish();
                break;

            case VERIFY_WECHAT_CAPTCHA_CODE_SUCC:
                dismissProgressBar();
                Toast.makeText(this, R.string.wechat_toast_new_bound_phone_success, Toast.LENGTH_SHORT).show();
                // The bind path returns result code 257 rather than FINSHTYPE.
                setResult(257);
                finish();
                break;
            case VERIFY_WECHAT_CAPTCHA_CODE_FAIL:
                dismissProgressBar();
                Toast.makeText(this, (String) msg.obj, Toast.LENGTH_SHORT).show();
                // The screen stays open after a bind failure so the user can correct the code and
                // submit again.
                canBtnClick = true;
                break;
        }
    }

    /**
     * Used only by the bind path. A successful fetch reports the bind as done, and a failure goes
     * to the bind-failure toast with the server message.
     */
    private void updateUserInfo() {
        UserApi.getUserInfo(RegisterActivity.class.getSimpleName(), new HttpCallback<VMLUserModel>() {
            @Override
            public void onSuccess(VMLUserModel result) {
                Message message = new Message();
                message.what = VERIFY_WECHAT_CAPTCHA_CODE_SUCC;
                sendMessage(message);
            }

            @Override
            public void onFailure(int error, String msg) {
                Message message = new Message();
                message.what = VERIFY_WECHAT_CAPTCHA_CODE_FAIL;
                message.obj = msg;
                sendMessage(message);
            }
        });
    }

    /**
     * 通知服务器推送连接情况，失败时最多重试3次
     */
    private void noticeService(final String clientId) {
        // Retries on any error except -1001, for up to three more attempts. Four failures in a row
        // take repeatCount to 1, 2 and 3, then reset it to 0 with no further call.
        CommenApi.noticeServicePushConnected(RegisterActivity.class.getSimpleName(), clientId, new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                Log.i("SPNS", "\u901a\u77e5\u670d\u52a1\u5668\u8fde\u63a5\u6210\u529f == " + result.toString());
                repeatCount = 0;
            }

            @Override
            public void onFailure(int error, String msg) {
                Log.i("SPNS", "\u901a\u77e5\u670d\u52a1\u5668\u8fde\u63a5 == " + error + "   :\u3000\u3000" + msg);
                if(-1001 != error) {
                    if (repeatCount < 3) {
                        repeatCount++;
                        noticeService(clientId);
                    } else {
                        repeatCount = 0;
                    }
                }
            }
        });
    }

    /**
     * 更新定时器倒计时
     */
    private void updateTimer() {
        // Resets the count to 60 and greys the code button before scheduling, so the first tick,
        // one second later, shows 59.
        time = DEFAULT_TIME;
        tv_register_vcode
                .setText(getString(R.string.tv_wait_time1, "" + time));
        tv_register_vcode.setClickable(false);
        tv_register_vcode.setBackgroundResource(R.drawable.btn_grey_c0c0c0_solid_radius);
        tv_register_vcode.setTextColor(getResources().getColor(R.color.grey));
        // Each countdown shuts the executor down when it ends, so a new one is created here.
        // Scheduling on a shut-down executor would throw RejectedExecutionException.
        if (service.isTerminated() || service.isShutdown()) {
            service = Executors.newSingleThreadScheduledExecutor();
        }
        service.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread, so it only posts a TIME message. The UI change
                // happens on the main thread in handleMessage.
                handler.obtainMessage(TIME, 1, 1).sendToTarget();
            }
        }, 1, 1, TimeUnit.SECONDS);

    }

    private void turn2WelcomeActivity() {
        // Sends the device uid with the request. The result is placed in msg.obj, though
        // handleMessage does not read it.
        CommenApi.getToken(RegisterActivity.class.getSimpleName(), LcsUtil.getDeviceUid(this), new VolleyCallback() {
            @Override
            public void onSuccess(Object result) {
                Message message = new Message();
                message.what = GET_TOKEN_SUCC;
                message.obj = result;
                sendMessage(message);
            }

            @Override
            public void onFailure(int error, String msg) {
                Message message = new Message();
                message.what = GET_TOKEN_FAIL;
                sendMessage(message);
            }
        });
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The instrumentation calls in this and the lifecycle methods below record timing, while
        // the super calls carry the normal behavior.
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

    @Override
    protected void onDestroy() {
        // Stops any running countdown so no tick is posted once the activity is destroyed.
        service.shutdownNow();
        super.onDestroy();
    }
}

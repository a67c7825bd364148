/*
 * Runs one phone-number form for registration, forgotten or reset password, and REGISTER_BOUND
 * binding, picking the mode from the launching intent's "type" and "type_set_reset" extras.
 * Requesting a verification code locks the code link; on success a single-thread scheduler drives
 * a 60-second countdown that unlocks it again. The action button checks the password and then the
 * phone, and either calls wxLoginBindPhone (REGISTER_BOUND) or calls register. Most network
 * callbacks post a Message that handleMessage receives through a weakly referenced Handler, and
 * each case there starts the next request. After register the steps are: save the token and log
 * in, upload visitor stocks, fetch user info, fetch a token, then open MainTabActivity; if user
 * info or the token fails, the user is logged out and the screen closes.
 */
package cn.bravelix.perofficial.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.api.UserApi;
import cn.bravelix.perofficial.dialog.LcsLoadingDialog;
import cn.bravelix.perofficial.model.PhoneToken;
import cn.bravelix.perofficial.util.LcsSharedPreferenceUtil;
import cn.bravelix.perofficial.util.LcsUtil;
import cn.bravelix.perofficial.util.UserUtil;

import com.gs.keyboard.SecurityEditText;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.pelredex.AppClickEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MOptionalModel;
import com.sina.licaishilibrary.model.VMLUserModel;
import com.sina.licaishilibrary.user.UserLoginType;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The mode fields type and type_source are set once in initView, and every click handler reads
 * them to choose the title, the analytics event and the request path.
 */
@NBSInstrumented
public class RegisterActivity extends BaseActionBarActivity2 {

    /**
     * Result code passed to setResult when a FORTET_PWD flow gets its token. It is public so a
     * launching screen can compare its onActivityResult code against it.
     */
    public static final int FINSHTYPE = 0x111;

    /**
     * Sets only the "type" extra. initView then reads type_set_reset as 0, so the phone field
     * stays editable, and FORTET_PWD gets the forgot-password title and button text.
     */
    public static Intent getNewIntent(Context context,int type) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("type",type);
        return intent;
    }

    private TextView tv_register_vcode;
    private Button btn_register_action;
    private EditText et_register_phone,et_register_vcode;
    private SecurityEditText et_register_pwd;
    private ImageView iv_register_clean_phone,iv_register_clean_vcode,iv_register_clean_pwd,iv_register_look;
    private TextView tv_regist_agreement;

    /**
     * Created in initActivity before any request can complete. sendMessage checks it for null, but
     * the countdown task posts to it directly.
     */
    private ActivityHandler handler;
    /**
     * Runs only the countdown tick. updateTimer replaces it once it has been shut down, and
     * onDestroy shuts it down.
     */
    private ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
    /**
     * Starting value of the countdown. The link shows this number when the code arrives and counts
     * down once a second.
     */
    private final int DEFAULT_TIME = 60; // 秒
    /**
     * Message what codes for the switch in handleMessage. Each must stay distinct, because the
     * branch is chosen by value alone; for example TIME is 1 and GET_CAPTCHA_CODE_SUCC is 2.
     */
    private final int TIME = 1;
    private final int GET_CAPTCHA_CODE_SUCC = 2;
    private final int GET_CAPTCHA_CODE_FAIL = 3;
    private final int ADD_MY_STOCK_SUCC = 0x105;
    private final int ADD_MY_STOCK_FAIL = 0x106;
    private final int GET_USER_INFO_SUCC = 0x101;
    private final int GET_USER_INFO_FAIL = 0x102;
    private final int VERIFY_WECHAT_CAPTCHA_CODE_SUCC = 0x108;
    private final int VERIFY_WECHAT_CAPTCHA_CODE_FAIL = 0x109;
    private final int GET_TOKEN_SUCC=0x103;
    private final int GET_TOKEN_FAIL=0x104;
    /**
     * Set true only when the code request succeeds and false when it fails. checkBtnBg needs it
     * before it will enable the action button.
     */
    private boolean hasClickGetVeryCode = false;
    /**
     * Seconds left in the countdown. It is reset to DEFAULT_TIME in updateTimer and decremented
     * once per TIME message.
     */
    private int time;
    private boolean canBtnClick;
    /**
     * Values of type_source, which is read from the "type_set_reset" extra. The click handlers
     * compare against RESET_PWD, while initView tests the literals 0 and 2.
     */
    public static final int FOGET_PWD=0;
    public static final int SET_PWD=1;
    public static final int RESET_PWD=2;
    /**
     * Values of type, which is read from the "type" extra. initView tests 17 and 18 as literals,
     * so changing these constants alone would not change the titles it sets.
     */
    public static final int FORTET_PWD=17;
    public static final int REGISTER_PWD=18;
    public static final int REGISTER_BOUND = 19;
    private int repeatCount; // 再次尝试通知服务器的次数
    private int type;
    private int type_source;
    /**
     * Built lazily by showLoadingDialog and then reused for every later show and hide.
     */
    private LcsLoadingDialog mLoadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tracing calls bracket the whole body, so they stay first and last.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // FLAG_SECURE blocks screenshots and screen recording of this window, because it holds a
        // password field.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.activity_register_layout);
        // initView must run first: it finds the views and reads the type extras that the listeners
        // added after it depend on.
        initView();
        initActivity();
        setOnClickListener();
        setTextChangedListener();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initActivity() {
        handler = new ActivityHandler(this);
        canBtnClick = true;
    }

    private void setTextChangedListener() {
        // 验证码栏的输入监听
        et_register_vcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon only while the field has text, then rechecks the button.
                // Tapping a clear icon calls setText(null), which fires this same watcher, so the
                // button greys out again.
                if (s.length() > 0) {
                    iv_register_clean_vcode.setVisibility(View.VISIBLE);
                } else {
                    iv_register_clean_vcode.setVisibility(View.GONE);
                }
                checkBtnBg();
            }
        });
        // 密码栏的输入监听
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
        // 手机号输入监听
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
     * Grey and disabled when any of phone, password or code is blank after trimming. Red and
     * enabled when all three are filled and a code was sent successfully.
     */
    private void checkBtnBg() {
        if(!TextUtils.isEmpty(et_register_phone.getText().toString().trim()) &&
                !TextUtils.isEmpty(et_register_pwd.getText().toString().trim()) &&
                !TextUtils.isEmpty(et_register_vcode.getText().toString().trim())
                ){
                    // When all three fields are filled but no code has been sent successfully,
                    // neither branch runs, so the button keeps its current look and enabled state.
                    if(hasClickGetVeryCode){
                        btn_register_action.setBackgroundResource(R.drawable.btn_red_radius);
                        btn_register_action.setEnabled(true);
                    }
        }else{
            btn_register_action.setBackgroundResource(R.drawable.btn_grey_c0c0c0_radius);
            btn_register_action.setEnabled(false);
        }
    }

    private void setOnClickListener() {
        //清空手机号
        iv_register_clean_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Empties the field, which triggers its watcher, hides this icon and rechecks the
                // button.
                et_register_phone.setText(null);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //清空密码
        iv_register_clean_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                et_register_pwd.setText(null);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //清空验证码
        iv_register_clean_vcode.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                et_register_vcode.setText(null);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //可见或不可见密码
        iv_register_look.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Toggles the password field between masked and visible and swaps the eye icon.
                showOrHide(et_register_pwd);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //执行注册或设置的动作
        btn_register_action.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Only the reset-password mode reports this event and shows the dialog this early.
                // The other modes show the dialog later, in verifyWXCaptchaCode or addUserOption.
                if (type == FORTET_PWD && type_source == RESET_PWD) {
                    AppClickEvent clickEvent=new AppClickEvent();
                    clickEvent.setEventName("重置密码页面_立即重置").report();
                    showLoadingDialog();
                }
                // The password is checked before the phone, so a form with both invalid shows only
                // the password message. hideLoadingDialog does nothing if the dialog was never
                // built.
                if (!isRightPwd(et_register_pwd.getText().toString().trim())) {
                    hideLoadingDialog();
                    ToastUtil.showToast("密码格式错误，请重新输入");
                }else if (!isMobileNO(et_register_phone.getText().toString().trim())){
                    hideLoadingDialog();
                    ToastUtil.showToast("请输入正确的手机号");
                }
                else{
                    // REGISTER_BOUND binds the phone with the code. Every other type goes through
                    // register, which then logs in.
                    if (type == REGISTER_BOUND) {
                        verifyWXCaptchaCode();
                    } else {
                        registAction();
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        //点击获取验证码
        tv_register_vcode.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (type == FORTET_PWD && type_source == RESET_PWD) {
                    AppClickEvent clickEvent=new AppClickEvent();
                    clickEvent.setEventName("重置密码页面_获取验证码").report();
                }
                // Locks the link before sending, so repeated taps cannot send more requests.
                // getCaptchaCode unlocks it if the phone is invalid or the request fails.
                disableGetCode();
                getCaptchaCode();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    private void initView() {
        et_register_phone = (EditText) findViewById(R.id.et_register_phone);
        iv_register_clean_phone = (ImageView) findViewById(R.id.iv_register_clean_phone);
        et_register_vcode = (EditText) findViewById(R.id.et_register_vcode);
        iv_register_clean_vcode = (ImageView) findViewById(R.id.iv_register_clean_vcode);
        tv_register_vcode = (TextView) findViewById(R.id.tv_register_vcode);
        et_register_pwd = (SecurityEditText) findViewById(R.id.et_register_pwd);
        iv_register_clean_pwd = (ImageView) findViewById(R.id.iv_register_clean_pwd);
        iv_register_look = (ImageView) findViewById(R.id.iv_register_look);
        btn_register_action = (Button) findViewById(R.id.btn_register_action);
        tv_regist_agreement = (TextView) findViewById(R.id.tv_regist_agreement);
        // Both extras default to 0 when absent. For type_source, 0 means the forgot-password
        // branch and also leaves the phone field editable.
        type_source = getIntent().getIntExtra("type_set_reset", 0);
        type = getIntent().getIntExtra("type", 0);
        // 17 and 18 equal FORTET_PWD and REGISTER_PWD. Any type that matches no branch keeps
        // whatever title and button text the layout gives.
        if (type == 17) {
            if (type_source == 0) {
                btn_register_action.setText("立即设置");
                setTitle("忘记密码");
            } else if (type_source == 2) {
                btn_register_action.setText("立即重置");
                setTitle("重置密码");
            } else {
                setTitle("设置密码");
                btn_register_action.setText("立即设置");
            }
        } else if (type == 18) {
            setTitle("注册");
            btn_register_action.setText("立即注册");
        } else if (type == REGISTER_BOUND) {
            setTitle("绑定手机");
            btn_register_action.setText("立即绑定");
        }
        // Every source other than 0 prefills the saved phone number and locks the field. With no
        // saved number, the field is left editable.
        if (type_source != 0) {
            String phoneNum = LcsSharedPreferenceUtil.readphonenum(this);
            if (TextUtils.isEmpty(phoneNum)) {
                et_register_phone.setEnabled(true);
            } else {
                et_register_phone.setText(phoneNum);
                et_register_phone.setEnabled(false);
            }
        }
        setAgreementStyel();
    }

    private void setAgreementStyel() {
        // The span range 0 to 8 covers all eight characters of this string, so both the click and
        // the colour span apply to the whole text.
        SpannableString spannableString=new SpannableString("《用户注册协议》");
        spannableString.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View widget) {
                NBSActionInstrumentation.onClickEventEnter(widget, this);
                Intent intent = new Intent(RegisterActivity.this, LcsStaticPageActivity.class);
                intent.putExtra("type", 10);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Drops the default link underline and keeps the colour set by the
                // ForegroundColorSpan below.
                ds.setUnderlineText(false);
            }
        },0,8,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //需要前景色的改变就继续设置ForegroundColorSpan 同理背景色也是一样的操作
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_586c95)),0,8,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // append adds the link after any text the layout already gives this view.
        tv_regist_agreement.append(spannableString);
        // A listener on the whole view opens the same page, so a tap anywhere on the text opens
        // it.
        tv_regist_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(RegisterActivity.this, LcsStaticPageActivity.class);
                intent.putExtra("type", 10);
                startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }



    private void verifyWXCaptchaCode() {
        showLoadingDialog();
        // Sends the trimmed phone and code. A response code of exactly "0" counts as bound; any
        // other code sends the fail message with the server's text.
        UserApi.wxLoginBindPhone(VerifyPhoneNumberActivity.class.getSimpleName(), this, et_register_phone.getText().toString().trim(), et_register_vcode.getText().toString().trim(), new HttpCallback<DataWrapper>() {
            @Override
            public void onSuccess(DataWrapper data) {
                if (data != null) {
                    if (isBoundSuccess(data.code)) {
                        // 重新请求用户信息
                        updateUserInfo();
                    } else {
                        Message message = new Message();
                        message.what = VERIFY_WECHAT_CAPTCHA_CODE_FAIL;
                        message.obj = data.msg;
                        sendMessage(message);
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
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

    private void registAction() {
        boolean reset_type = false;
        // finalReset is 1 only for FORTET_PWD. REGISTER_PWD and every other type send 0, because
        // reset_type starts false.
        if (type == REGISTER_PWD) {
            reset_type  = false;
        } else if (type == FORTET_PWD) {
            reset_type = true;
        }
        final int finalReset =reset_type?1:0;
        UserApi.register(RegisterActivity.class.getSimpleName(), this, et_register_vcode.getText().toString().trim(), et_register_phone.getText().toString().trim(), et_register_pwd.getText().toString().trim() ,finalReset,
                new HttpCallback<PhoneToken>() {

                    @Override
                    public void onSuccess(PhoneToken data) {
                        // Logs in with the returned tokens first. The account-password setting is
                        // written only for a reset (finalReset 1).
                        phoneLoginAction(data);
                        if (finalReset == 1) {
                            LcsSharedPreferenceUtil.writedUserSettingAccountPassword(1, RegisterActivity.this);
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        // This failure updates the UI directly in the callback instead of posting
                        // a Message.
                        hideLoadingDialog();
                        ToastUtil.showToast(msg);
                    }
                });
     }

    public final static boolean isRightPwd(String pwd) {
        // Matches 6 to 18 characters of any kind, whitespace included. Callers trim first, so "
        // abcde " becomes "abcde", which has 5 characters and fails.
        Pattern p = Pattern.compile("^[\\s\\S]{6,18}$");
        Matcher m = p.matcher(pwd);
        return m.matches();
    }

    //密码可见性切换
    private void showOrHide(EditText editText) {
        // setInputType can move the cursor, so the position is saved here and restored afterwards.
        int index = editText.getSelectionStart();
        // Any input type other than exactly text plus masked password (for example the visible
        // variation) switches to masked with the closed-eye icon. Only the exact masked type
        // switches to visible.
        if (editText.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            iv_register_look.setImageResource(R.drawable.lcs_register_look_close);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            iv_register_look.setImageResource(R.drawable.lcs_register_look_open);
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
        editText.setSelection(index);
    }

    /**
     * Accepts exactly 11 digits, the first being 1: two digits from the group and nine more. A
     * 10-digit string, or one starting with 2, fails.
     */
    public static boolean isMobileNO(String mobiles) {
        // 不检查号段的正则表达式
        Pattern p = Pattern.compile("^(1[0-9])[0-9]{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }

    //手机登录的操作
    private void phoneLoginAction(PhoneToken data) {
        // Stores both tokens before logging in and before the stock upload and user-info requests
        // that follow.
        UserUtil.saveToken(LCSApp.getInstance(), data.getAccess_token(), data.getToken(), -1L);
        UserUtil.login(this, UserLoginType.PHONE, data.getAccess_token());
        addUserOption();
    }


    @Override
    public void reloadData() {

    }

    /**
     * 添加用户自选股
     */
    private void addUserOption() {
        // The dialog shown here stays up through the rest of the chain. It is hidden only when the
        // chain ends in failure or when the token arrives.
        showLoadingDialog();
        List<MOptionalModel> data = UserUtil.getVistorStock(this);
        if (data != null && !data.isEmpty()) {
            // Joins the symbols with commas but no trailing comma. For example, symbols A, B and C
            // give "A,B,C", and a single symbol A gives "A".
            StringBuilder builder = new StringBuilder();
            int count = data.size();
            for (int i = 0; i < count; i ++) {
                if (i < count - 1) {
                    builder.append(data.get(i).getSymbol()).append(",");
                } else {
                    builder.append(data.get(i).getSymbol());
                }
            }
            // Success and failure both go on to getUserInfo, so a failed stock upload does not
            // stop the login.
            CommenApi.addMyStock(RegisterActivity.class.getSimpleName(), "add",builder.toString(),  new HttpCallback() {
                @Override
                public void onSuccess(Object data) {
                    Message message = new Message();
                    message.what = ADD_MY_STOCK_SUCC;
                    sendMessage(message);
                }

                @Override
                public void onFailure(int errCode, String msg) {
                    Message message = new Message();
                    message.what = ADD_MY_STOCK_FAIL;
                    sendMessage(message);
                }
            });
        } else {
            // A null or empty stock list skips the upload and fetches user info straight away.
            getUserInfo();
        }
    }

    private void getUserInfo() {
        UserApi.getUserInfo(RegisterActivity.class.getSimpleName(), this, new HttpCallback<VMLUserModel>() {
            @Override
            public void onSuccess(VMLUserModel data) {
                Message message = new Message();
                message.what = GET_USER_INFO_SUCC;
                sendMessage(message);
            }

            @Override
            public void onFailure(int errCode, String msg) {
                Message message = new Message();
                message.what = GET_USER_INFO_FAIL;
                sendMessage(message);
            }
        });
    }


    //获取验证码
    private void getCaptchaCode() {
        String phone = et_register_phone.getText().toString().trim();
        // An invalid phone unlocks the link at once, since no request is sent and no countdown
        // will start.
        if (!isMobileNO(phone)) {
            ToastUtil.showToast("请输入正确的手机号");
            enableGetCode();
            return;
        }
        // The third argument is "1" only in REGISTER_BOUND mode and empty otherwise.
        UserApi.sendIdentifyCode(this, phone, type == REGISTER_BOUND ? "1" : "", new HttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The flag is set before the message is posted. checkBtnBg reads it only on the
                // next edit to a field.
                hasClickGetVeryCode = true;
                Message message = new Message();
                message.what = GET_CAPTCHA_CODE_SUCC;
                sendMessage(message);
            }

            @Override
            public void onFailure(int errCode, String msg) {
                // Failure unlocks the link here and clears the flag, so the action button cannot
                // turn red until a later request succeeds.
                hasClickGetVeryCode = false;
                Message message = new Message();
                message.what = GET_CAPTCHA_CODE_FAIL;
                message.obj = msg;
                sendMessage(message);
                enableGetCode();
            }
        });
    }


    private void sendMessage(Message message) {
        // Messages are dropped if the handler was never created.
        if (handler != null) {
            handler.sendMessage(message);
        }
    }

    private void disableGetCode() {
        // Null-safe, because getCaptchaCode can call it from a network callback.
        if (tv_register_vcode == null) return;
        tv_register_vcode.setClickable(false);
        tv_register_vcode.setEnabled(false);
    }

    private void enableGetCode() {
        if (tv_register_vcode == null) return;
        tv_register_vcode.setClickable(true);
        tv_register_vcode.setEnabled(true);
    }

    @Override
    public void onReceiverMessageEvent(NetworkEvent event) {

    }

    /**
     * 通过弱引用把消息转交给Activity处理
     */
    private static class ActivityHandler extends Handler {
        private final WeakReference<RegisterActivity> activityWeakReference;

        /**
         * The handler is built in onCreate on the main thread, so the no-argument Handler
         * constructor ties it to the main Looper, and messages are handled there.
         */
        public ActivityHandler(RegisterActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity is held weakly, so a pending message does not keep it alive. Once it
            // has been collected, the message is ignored.
            if (activityWeakReference.get() != null) {
                activityWeakReference.get().handleMessage(msg);
            }
        }
    }


    /**
     * Runs on the main thread. Each case either updates the screen or starts the next request of
     * the login chain.
     */
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case TIME:
                {
                    // Countdown trace: time starts at 60, and each tick shows the value after
                    // decrementing, so 59 down to 0. The tick after 0 restores the text, unlocks
                    // the link and stops the scheduler, about 61 seconds after the code was sent.
                    if (time <= 0) {
                        tv_register_vcode.setText(R.string.tv_phone_get_code);
                        enableGetCode();
                        // 如果线程池开着就关掉
                        if (!service.isShutdown() || !service.isTerminated()) service.shutdownNow();
                    }
                    else {
                        // Pre-decrement, so the value shown is the new remaining time.
                        tv_register_vcode.setText(getString(R.string.tv_wait_time1,(--time) + ""));
                    }
                }
                break;
            case GET_CAPTCHA_CODE_SUCC:
                dismissProgressBar();
                // The link stays locked: updateTimer starts the countdown, and the countdown
                // unlocks the link when it ends.
                updateTimer();
                canBtnClick = true;
                break;
            case GET_CAPTCHA_CODE_FAIL:
                dismissProgressBar();
                ToastUtil.showToast((String)msg.obj);
                canBtnClick = true;
                break;
            // Both results continue to the user-info request.
            case ADD_MY_STOCK_SUCC:
                getUserInfo();
                break;
            case ADD_MY_STOCK_FAIL:
                getUserInfo();
                break;
            case GET_USER_INFO_SUCC:
                turn2WelcomeActivity();
                break;
            case GET_USER_INFO_FAIL:
                // The user was already logged in by phoneLoginAction, so this logs out again
                // before closing.
                UserUtil.logout(this);
                hideLoadingDialog();
                ToastUtil.showToast(R.string.login_toast_login_error);
                org.greenrobot.eventbus.EventBus.getDefault().post(new NetworkEvent(7, null));
                finish();
                break;
            case VERIFY_WECHAT_CAPTCHA_CODE_SUCC:
                hideLoadingDialog();
                ToastUtil.showToast(RegisterActivity.this, R.string.wechat_toast_new_bound_phone_success);
                // Sets the result for the launching screen before the screen closes.
                setResult(257);
                finish();
                break;
            case VERIFY_WECHAT_CAPTCHA_CODE_FAIL:
                hideLoadingDialog();
                ToastUtil.showToast((String)msg.obj);
                canBtnClick = true;
                break;
            // After a password reset, sets FINSHTYPE so the caller can tell that the reset
            // completed; then opens the main screen.
            case GET_TOKEN_SUCC:
                org.greenrobot.eventbus.EventBus.getDefault().post(new NetworkEvent(9001, null));
                if (type == FORTET_PWD) setResult(FINSHTYPE, new Intent());
                hideLoadingDialog();
                if (type == FORTET_PWD) ToastUtil.showToast("重置密码成功");
                startUserActivity();
                break;
            // Undoes the login in the same way as a failed user-info fetch, then posts the event
            // and closes.
            case GET_TOKEN_FAIL:
                UserUtil.logout(this);
                hideLoadingDialog();
                ToastUtil.showToast(R.string.login_toast_login_error);
                org.greenrobot.eventbus.EventBus.getDefault().post(new NetworkEvent(9001, null));
                finish();
                break;
        }
    }

    /**
     * Same request as getUserInfo, but its results go to the REGISTER_BOUND success and fail
     * cases.
     */
    private void updateUserInfo() {
        UserApi.getUserInfo(RegisterActivity.class.getSimpleName(), this, new HttpCallback<VMLUserModel>() {
            @Override
            public void onSuccess(VMLUserModel data) {
                Message message = new Message();
                message.what = VERIFY_WECHAT_CAPTCHA_CODE_SUCC;
                sendMessage(message);
            }

            @Override
            public void onFailure(int errCode, String msg) {
                Message message = new Message();
                message.what = VERIFY_WECHAT_CAPTCHA_CODE_FAIL;
                message.obj = msg;
                sendMessage(message);
            }
        });
    }

    /**
     * Retries on failure up to three times, so there are at most four calls. A success or the
     * final failure resets the counter.
     */
    private void noticeService(String cid) {
        CommenApi.noticeServicePushConnected(RegisterActivity.class.getSimpleName(), cid, new HttpCallback() {
            @Override
            public void onSuccess(Object data) {
                Log.i("SPNS", "通知服务器连接成功 == " + data.toString());
                repeatCount = 0;
            }

            @Override
            public void onFailure(int errCode, String msg) {
                Log.i("SPNS", "通知服务器连接 == " + errCode + "   :\u3000\u3000" + msg);
                // Error -1001 stops retrying at once and leaves repeatCount unchanged.
                if (-1001 == errCode) {
                    return;
                }
                // Trace: the first failure raises the count from 0 to 1 and retries, and so on
                // until the count is 3. The fourth failure resets it to 0 and stops.
                if (repeatCount < 3) {
                    repeatCount++;
                    noticeService(cid);
                } else {
                    repeatCount = 0;
                }
            }
        });
    }

    /**
     * 更新UI上的定时器倒数时间
     */
    private void updateTimer() {
        // Restarts from DEFAULT_TIME on every successful code request.
        time = DEFAULT_TIME;
        tv_register_vcode.setText(getString(R.string.tv_wait_time1,time + ""));
        disableGetCode();
        // 如果是关闭状态，则需要重新初始化线程池，否则不需要动作
        if (service.isTerminated() || service.isShutdown()) service = Executors.newSingleThreadScheduledExecutor();
        // 每隔一秒执行一次
        service.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Posts to the main-thread handler so the view changes run there. The two integer
                // arguments are not read by handleMessage.
                handler.obtainMessage(TIME, 1, 1).sendToTarget();
            }
        },  1, 1, TimeUnit.SECONDS);
    }

    private void turn2WelcomeActivity() {
            // Requests a token with the device uid. The response object goes in the success
            // message, but that case does not read it.
            CommenApi.getToken(RegisterActivity.class.getSimpleName(), LcsUtil.getDeviceUid(this),
                    new HttpCallback() {
                        @Override
                        public void onSuccess(Object data) {
                            Message msg = new Message();
                            msg.what = GET_TOKEN_SUCC;
                            msg.obj = data;
                            sendMessage(msg);
                        }

                        @Override
                        public void onFailure(int errCode, String msg) {
                            Message returnMsg = new Message();
                            returnMsg.what = GET_TOKEN_FAIL;
                            sendMessage(returnMsg);
                        }
                    });
    }

    /**
     * 显示加载动画
     */
    private void showLoadingDialog() {
        // The dialog can be cancelled with back but not by tapping outside it.
        if (mLoadingDialog == null) {
            LcsLoadingDialog.Builder builder = new LcsLoadingDialog.Builder(this);
            builder.setCancelable(true);
            builder.setCancelOutside(false);
            mLoadingDialog = builder.create();
        }
        mLoadingDialog.show();
    }

    /**
     * 隐藏加载动画
     */
    private void hideLoadingDialog() {
        if (mLoadingDialog != null) mLoadingDialog.dismiss();
    }

    private void startUserActivity() {
        // With FLAG_ACTIVITY_CLEAR_TOP, if a MainTabActivity is already in the task, the
        // activities above it, this one included, are finished.
        Intent intent = new Intent(RegisterActivity.this, MainTabActivity.class);
        intent.putExtra("current_tab_extra", 4);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        RegisterActivity.this.startActivity(intent);
    }

    // 按键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so no TIME ticks keep firing after destruction.
        service.shutdownNow();
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        // The restart, resume and start hooks only wrap the super calls in tracing calls.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    public NBSTraceUnit _nbs_trace;
}

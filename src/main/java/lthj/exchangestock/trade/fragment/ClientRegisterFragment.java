/*
 * Runs a registration screen that takes a phone number and a four-character verification code,
 * sends SMS-code, voice-code and register requests through RequestManager, and handles their
 * replies in onResponse. Input goes through a ChoicePopupWindow keyboard instead of the system
 * one: touch listeners and showKeyboardFor open it, and its validator enables the register button.
 * A successful SMS reply starts a one-second Handler countdown that keeps the send button
 * disabled. lastSendTime and countdownSeconds are rewritten on every tick, so onResume can restart
 * the countdown after onStop has cleared its pending messages. A successful registration returns
 * the phone in a RESULT_OK intent and leaves the screen.
 */
package lthj.exchangestock.trade.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import lthj.exchangestock.common.keyboard.ChoicePopupWindow;
import lthj.exchangestock.common.log.AppLogger;
import lthj.exchangestock.trade.dialog.ConfirmDialog;
import lthj.exchangestock.trade.core.model.TradeResponse;
import lthj.exchangestock.trade.core.model.VoiceCodeRequest;
import lthj.exchangestock.trade.core.model.SmsCodeRequest;
import lthj.exchangestock.trade.core.model.RegisterRequest;
import lthj.exchangestock.trade.core.RequestMode;
import lthj.exchangestock.trade.core.RequestManager;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.listener.ResponseListener2;
import lthj.exchangestock.trade.listener.DialogClickListener;
import lthj.exchangestock.trade.data.AccountCache;
import lthj.exchangestock.trade.data.HotlineConfig;
import lthj.exchangestock.trade.utils.DialogUtils;

@NBSInstrumented
public class ClientRegisterFragment extends WithTitleFragment implements View.OnClickListener,ResponseListener2 {
    private static final String TAG=ClientRegisterFragment.class.getSimpleName();

    /**
     * getPhone and isPhoneValid read the phone number from this field, and the first resume opens
     * the keyboard on it.
     */
    private EditText loginPwdEdit;
    private EditText smsCodeEdit;
    /**
     * Disabled while a countdown runs; its label shows the seconds left, then a re-fetch label
     * once the count reaches zero.
     */
    private Button smsButton;
    private TextView registerButton;

    /**
     * One keyboard popup is shared by both edit fields; onStop dismisses it and the back key
     * closes it first.
     */
    private ChoicePopupWindow keyboardHelper;
    private ChoicePopupWindow.InputValidator inputValidator;

    /**
     * Elapsed-realtime millis of the latest countdown tick, paired with countdownSeconds so
     * onResume can work out how much is left; both start at zero, so before any send the remaining
     * time is never positive.
     */
    private long lastSendTime;
    private int countdownSeconds;

    @SuppressLint("HandlerLeak")
    private Handler countdownHandler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int second=msg.what;
            AppLogger.log(TAG,"handleMessage: "+second);
            if (second > 0) {
                String text= String.format("重新获取(%s)",second);
                smsButton.setText(text);
                smsButton.setEnabled(false);

                --second;
                startCountdown(second);

            } else {
                smsButton.setEnabled(true);
                smsButton.setText("重新获取");
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_client_register;
    }

    @Override
    protected String getTitle() {
        return null;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);

        loginPwdEdit=(EditText)view.findViewById(R.id.et_register_login_pwd);
        smsCodeEdit=(EditText)view.findViewById(R.id.et_client_register_sms);
        smsButton=(Button)view.findViewById(R.id.bt_client_register_get_sms_code);
        registerButton=(TextView)view.findViewById(R.id.bt_client_register);

        view.findViewById(R.id.iv_client_register_back).setOnClickListener(this);
        smsButton.setOnClickListener(this);
        view.findViewById(R.id.tv_client_register_try_voice).setOnClickListener(this);
        registerButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();

        inputValidator=new ChoicePopupWindow.InputValidator() {
            @Override
            public boolean onInputChanged(EditText editText) {
                // Recomputed on every change in either field, so the register button tracks both
                // the 11-character phone and the 4-character code.
                boolean enabled=isSmsCodeValid();
                registerButton.setEnabled(enabled);

                // Returns false only when the edited field is smsCodeEdit and the pair is still
                // incomplete; edits to the phone field always return true.
                return editText!=smsCodeEdit || enabled;
            }
        };
        keyboardHelper=new ChoicePopupWindow(activity);
        keyboardHelper.setKeyboardType(1);

        bindTouchListener(loginPwdEdit);
        bindTouchListener(smsCodeEdit);

        //拦截返回事件，返回的时候先隐藏键盘
        View.OnKeyListener keyListener=new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the back-key down event is consumed, and only while the popup shows, so the
                // first back press closes the keyboard and the next one reaches the activity.
                boolean consumed=false;
                if (KeyEvent.KEYCODE_BACK == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    //如果没显示键盘，不需要拦截
                    if (keyboardHelper.popupWindow.isShowing()) {
                        consumed=true;
                        keyboardHelper.dismiss();
                    }
                }
                return consumed;
            }
        };
        loginPwdEdit.setOnKeyListener(keyListener);
        smsCodeEdit.setOnKeyListener(keyListener);
    }

    @Override
    public void onResume() {
        super.onResume();

        //恢复倒计时
        int elapseSeconds=(int)((SystemClock.elapsedRealtime()-lastSendTime)/1000);

        //如果倒计时还没结束，继续倒计时
        if (elapseSeconds < countdownSeconds && arguments==null) {
            // Example: stopped at a tick with countdownSeconds 40 and resumed 15 s later gives
            // elapseSeconds 15, so the countdown continues from 25; after 50 s the else branch
            // runs and the button is re-enabled. The countdown resumes only when the fragment has
            // no arguments.
            startCountdown(countdownSeconds - elapseSeconds);
        } else {
            // Also reached on the first resume, since lastSendTime and countdownSeconds start at
            // zero.
            smsButton.setEnabled(true);
            smsButton.setText("获取验证码");

            // Runs 300 ms later, then stores host's height in AccountCache.rootViewHeight and
            // opens the keyboard on the phone field.
            registerButton.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AccountCache.getInstance().rootViewHeight=host.getHeight();
                    showKeyboardFor(loginPwdEdit);
                }
            },300);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Drops the pending tick; onResume rebuilds the countdown from lastSendTime and
        // countdownSeconds.
        countdownHandler.removeCallbacksAndMessages(null);

        keyboardHelper.dismiss();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int vId=v.getId();

        if (vId == R.id.iv_client_register_back) {
            activity.onBackPressed();
        } else if (vId == R.id.bt_client_register_get_sms_code) {
            // isPhoneValid only checks that the trimmed text has exactly 11 characters.
            if (!isPhoneValid()) {
                DialogUtils.showMessage(activity, "请输入正确的手机号码");
                // The exit call has to run on early returns too, so it pairs with the enter call
                // above.
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            // The countdown does not start here; it starts only when onResponse gets a successful
            // SmsCodeRequest reply.
            sendSmsCode(getPhone());

            EditText[] inputEdits={loginPwdEdit, smsCodeEdit};
            keyboardHelper.show(smsCodeEdit, inputEdits);
            keyboardHelper.setOnDismissListener((PopupWindow.OnDismissListener) null);

            smsCodeEdit.requestFocus();
            // Puts the cursor after any code text already entered.
            smsCodeEdit.setSelection(smsCodeEdit.getText().length());

        } else if (vId == R.id.tv_client_register_try_voice) {
            if (!isPhoneValid()) {
                DialogUtils.showMessage(activity, "请输入正确的手机号码");
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            requestVoiceCode(getPhone());
        } else if (vId == R.id.bt_client_register) {
            // Unlike the two code buttons, this path sends whatever the fields hold without
            // checking them.
            submitRegister(getPhone(), getSmsCode());
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onResponse(TradeResponse response) {
        // Replies are told apart by request type; each branch treats a non-zero resCode as failure
        // and routes its message to onError.
        if(response instanceof RegisterRequest){
            RegisterRequest registerRequest=(RegisterRequest)response;

            if(registerRequest.resCode!=0){
                onError(registerRequest.m_strErrMsg,registerRequest);
                return;
            }

            Intent intent=new Intent();
            // The entered phone goes back to the caller under the key phone before the screen
            // closes.
            intent.putExtra("phone",registerRequest.phone);
            activity.setResult(Activity.RESULT_OK,intent);
            activity.onBackPressed();
        }else if(response instanceof SmsCodeRequest){
            if(response.resCode!=0){
                onError(response.m_strErrMsg,response);
                return;
            }

            // The 60-second resend lock starts only once the server has accepted the SMS request.
            startCountdown(60);
        }else if(response instanceof VoiceCodeRequest){
            if(response.resCode!=0){
                onError(response.m_strErrMsg,response);
                return;
            }

            // A successful voice-code request asks the user to call the hotline from this number.
            showCallConfirmDialog();
        }
    }

    @Override
    public void onError(String error, TradeResponse response) {
        // Every failure, whatever the request type, ends in a message dialog.
        DialogUtils.showMessage(activity,error);
    }

    private void sendSmsCode(String phone) {
        SmsCodeRequest request=new SmsCodeRequest(phone);
        RequestManager.request(activity, request, this, RequestMode.LoadMode.AT_START, false);
    }

    private void requestVoiceCode(String phone) {
        VoiceCodeRequest request=new VoiceCodeRequest(phone);
        RequestManager.request(activity,request,this,RequestMode.LoadMode.AT_START,false);
    }

    private void submitRegister(String phone,String smsCode){
        RegisterRequest request=new RegisterRequest(phone,smsCode);
        RequestManager.request(activity,request,this, RequestMode.LoadMode.AT_START,false);
    }

    private void showCallConfirmDialog(){
        String content="请使用该号码拨打"+HotlineConfig.phoneNumber+"获取验证码";
        ConfirmDialog confirmDialog=ConfirmDialog.create(activity,content);
        confirmDialog.setButtonTexts("取消","拨打");

        confirmDialog.setOnButtonClickListener(new DialogClickListener() {
            @Override
            public void onClick(Dialog dialog, int which) {
                // Only which == 1 opens the dialer; any other value does nothing here.
                if(1==which){
                    dialPhone();
                }
            }
        });
        confirmDialog.show();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindTouchListener(EditText editText){
        // Returning true consumes every touch event, so the EditText's own touch handling never
        // runs; on ACTION_UP the field takes focus and the custom keyboard opens for it.
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_UP){
                    v.requestFocus();
                    showKeyboardFor((EditText)v);
                }
                return true;
            }
        });
    }

    private void showKeyboardFor(EditText focusEdit){
        EditText[] inputEdits={loginPwdEdit, smsCodeEdit};
        // Both fields are passed so the keyboard can serve either one; each open clears the
        // dismiss listener and installs the shared validator.
        keyboardHelper.show(focusEdit, inputEdits);
        keyboardHelper.setOnDismissListener((PopupWindow.OnDismissListener) null);
        keyboardHelper.setInputValidator(inputValidator);

        keyboardHelper.setConfirmListener(new ChoicePopupWindow.ConfirmListener() {
            @Override
            public void onConfirm() {
                //收起键盘
                keyboardHelper.dismiss();

                // The keyboard's confirm key submits registration with the current fields, the
                // same as the register button.
                submitRegister(getPhone(), getSmsCode());
            }
        });
    }

    private void dialPhone(){
        try{
            // ACTION_DIAL only opens the dialer with the number filled in; any exception, such as
            // no app handling the intent, is logged and ignored.
            Uri uri=Uri.parse("tel:"+ HotlineConfig.phoneNumber);
            Intent intent=new Intent(Intent.ACTION_DIAL,uri);
            startActivity(intent);
        }catch (Exception e){
            AppLogger.logException(e);
        }
    }

    /**
     * 判断验证码有没有输入完成
     */
    private boolean isSmsCodeValid() {
        // Example: an 11-character phone with code " 1234 " trims to length 4 and passes; a 3- or
        // 5-character code fails.
        return isPhoneValid() && 4 == smsCodeEdit.getText().toString().trim().length();
    }

    private boolean isPhoneValid() {
        return 11 == getPhone().length();
    }

    private String getPhone() {
        return loginPwdEdit.getText().toString().trim();
    }

    private String getSmsCode() {
        return smsCodeEdit.getText().toString().trim();
    }

    private void startCountdown(int second){
        //记录记时的起点
        lastSendTime=SystemClock.elapsedRealtime();
        // Overwritten on every tick, so this holds the value from the latest tick and lastSendTime
        // holds when it was set.
        countdownSeconds=second;

        // Clearing queued ticks first keeps a single countdown running if a new SMS reply arrives
        // mid-count.
        countdownHandler.removeCallbacksAndMessages(null);
        smsButton.setEnabled(false);
        // The seconds value travels in the message's what field and is handled one second later.
        countdownHandler.sendEmptyMessageDelayed(second,1000);
    }
}

/*
 * Shows the signed-in user's account page, with profile fields, risk-assessment status, investor
 * level, avatar and a switch for the gesture lock. On create and on every resume it sends a
 * getUserInfo command through CommandCenter. The command's result listener only posts a message to
 * a main-thread Handler, which fills the views, starts the avatar download and stores the user in
 * preferences. Clicks on the rows open other screens. The gesture switch and onActivityResult
 * share request codes and the flags isFirstShow, isCloseCancel and isOpenCancle, which decide when
 * a toggle writes the lock status to preferences.
 */
package com.sina.financefund.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.R;
import com.sina.financefund.command.Command;
import com.sina.financefund.command.CommandCenter;
import com.sina.financefund.command.CommandResult;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.log.Log;
import com.sina.financefund.model.NewUserModel;
import com.sina.financefund.model.UserModel;
import de.hdodenhof.circleimageview.CircleImageView;
import com.sina.financefund.util.DownloadImgTask;
import com.sina.financefund.util.LockPatternPreferenceUtil;
import com.sina.financefund.util.ToastUtil;
import com.sina.financefund.util.UserInfoPreferencesUtil;
import com.sina.fund.base.util.DialogUtil;
import com.sina.fund.base.util.RiskUtil;

@NBSInstrumented
public class AccountManagementActivity extends FundBaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener, TraceFieldInterface {

    /**
     * Message.what codes that the command listener posts to handler; only a failure message
     * carries a payload, the error text in obj.
     */
    private static final int GET_USER_INFO_SUCC = 1, GET_USER_INFO_FAIL = 2;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult;
     * OPEN_LOCKPATTERN_REQUEST is handled there, though no shown call starts an activity with it.
     */
    public static final int SET_LOCKPATTERN_REQUEST = 1, CLOSE_LOCKPATTERN_REQUEST = 2, OPEN_LOCKPATTERN_REQUEST = 3,
            MODIFY_LOCKPATTERN_REQUEST = 4;
    /**
     * Keys of the boolean extras read from the lock screens' result Intents; both reads default to
     * false when the extra is absent.
     */
    private static final String SET_RESULT = "setLockPatternResult";
    private static final String VERIFY_RESULT = "verifyLockPatternResult";

    public static final String FORGET_TRADE_PWD_STATUS = "forgetTradePwdStatus";

    private LinearLayout mCardLinearLayout;
    private LinearLayout mPhoneLinearLayout;
    private LinearLayout mPasswordLinearLayout;
    private LinearLayout mRiskLinearLayout;
    private View mModifyLineView;
    private LinearLayout mLockPatternLinearLayout;

    private SwitchCompat mGestureSwitchCompat;

    private boolean first;
    private CircleImageView mAvatarImageView;
    private TextView mNameTextView;
    private TextView mWeiboTextView;
    private TextView mUserLevelTextView;
    private TextView mUpgradeTextView;
    private TextView mRiskTypeTextView;

    /**
     * Set only by the success branch of the load listener and null until then, which is why the
     * risk-row click checks it first.
     */
    private UserModel userModel;
    private NewUserModel newUserModel;
    private TextView tv_call_service;

    /**
     * Starts true so that the switch change fired when onResume restores a saved on status neither
     * rewrites the status nor shows the enabled toast.
     */
    private Boolean isFirstShow = true;

    /**
     * Set when the verification opened to turn the lock off is cancelled. The status then stays
     * on, so the next onResume checks the switch again, and this flag keeps that re-check from
     * counting as the user enabling the lock. It is cleared only by a verified close.
     */
    private Boolean isCloseCancel = false;
    /**
     * Same role as isCloseCancel, but for the open-verification request: set on cancel, cleared on
     * a verified result.
     */
    private boolean isOpenCancle = false;

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_management);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(R.string.tv_account_management);
        first = true;
        initView();
        // Listeners are attached here, before the first onResume, so the setChecked call in
        // updateLockPatternUI already reaches onCheckedChanged.
        setViewListener();
    }

    private void initView() {

        mCardLinearLayout = (LinearLayout) findViewById(R.id.ll_account_card);
        mPhoneLinearLayout = (LinearLayout) findViewById(R.id.ll_modify_phone_number);
        mPasswordLinearLayout = (LinearLayout) findViewById(R.id.ll_modify_account_pwd);
        mRiskLinearLayout = (LinearLayout) findViewById(R.id.ll_risk_assessment);
        mModifyLineView = findViewById(R.id.v_modify_lock_pattern);
        mLockPatternLinearLayout = (LinearLayout) findViewById(R.id.ll_modify_lock_pattern);
        mAvatarImageView = (CircleImageView) findViewById(R.id.iv_avatar);
        mNameTextView = (TextView) findViewById(R.id.tv_name);
        mWeiboTextView = (TextView) findViewById(R.id.tv_weibo);
        mUserLevelTextView = (TextView) findViewById(R.id.tv_user_level);
        mUpgradeTextView = (TextView) findViewById(R.id.tv_upgrade);
        mRiskTypeTextView = (TextView) findViewById(R.id.tv_risk_type);
        mGestureSwitchCompat = (SwitchCompat) findViewById(R.id.switch_gesture);
        // The grey track is set up front because setChecked(false) on a switch that is already off
        // fires no change; onCheckedChanged swaps the track on each real toggle.
        mGestureSwitchCompat.setThumbResource(R.drawable.account_gesture_switch);
        mGestureSwitchCompat.setTrackResource(R.drawable.account_gesture_switch_grey);

    }

    @Override
    protected void onResume() {
        Log.i(TAG, "account onResume");
        // The switch is synced from preferences first and the user info is then reloaded without a
        // spinner, so changes made in screens opened from this page show on return.
        updateLockPatternUI();

        loadData(false);

        super.onResume();

    }

    private void updateLockPatternUI() {

        // The stored status drives the switch and also the modify-pattern row and its divider;
        // setChecked calls the listener only when the checked state actually changes.
        if (LockPatternPreferenceUtil.getLockPatternStatus(AccountManagementActivity.this)) {
            mGestureSwitchCompat.setChecked(true);
            mModifyLineView.setVisibility(View.VISIBLE);
            mLockPatternLinearLayout.setVisibility(View.VISIBLE);
        } else {
            mGestureSwitchCompat.setChecked(false);
            mModifyLineView.setVisibility(View.GONE);
            mLockPatternLinearLayout.setVisibility(View.GONE);
            // With the lock off there is no restored on state to ignore, so the first real toggle
            // on must take effect.
            isFirstShow = false;
        }
        first = false;
    }

    private void setViewListener() {
        mUpgradeTextView.setOnClickListener(this);
        mCardLinearLayout.setOnClickListener(this);
        mPhoneLinearLayout.setOnClickListener(this);
        mPasswordLinearLayout.setOnClickListener(this);
        mRiskLinearLayout.setOnClickListener(this);
        mLockPatternLinearLayout.setOnClickListener(this);
        mGestureSwitchCompat.setOnCheckedChangeListener(this);
        findViewById(R.id.ll_phone_layout).setOnClickListener(this);
        findViewById(R.id.rl_head).setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        loadData(true);
    }

    private void loadData(boolean isNeedShowDiog) {

        // Only initData passes true; resumes and reloadData load quietly.
        if (isNeedShowDiog) {
            showProgressBar();
        }
        Command mCommand =
                Command.create("/finacefund/IUserModule/getUserInfo", this);
        mCommand.addOnCommandResultListener(new Command.OnCommandResultListener() {

            @Override
            public void onCommandResult(CommandResult commandResult) {

                CommandResult.ResultType resultType = commandResult.getResultType();
                switch (resultType) {
                    case Success:
                        // Both fields come from the same result object; handleMessage reads the
                        // nested user_info through userModel.
                        newUserModel = (NewUserModel) commandResult.getResult();
                        userModel = ((NewUserModel) commandResult.getResult()).getUser_info();
                        Message successMessage = new Message();
                        successMessage.what = GET_USER_INFO_SUCC;
                        handler.sendMessage(successMessage);

                        break;
                    case Failed:
                        Message msg = new Message();
                        // The error text travels in obj, and the fail branch of handleMessage
                        // calls toString on it.
                        msg.obj = commandResult.getError().getMessage();
                        msg.what = GET_USER_INFO_FAIL;

                        handler.sendMessage(msg);
                        break;
                    default:
                        break;
                }
            }

        });
        try {
            CommandCenter.getInstance().sendCommand(mCommand);
        } catch (TTException e) {
            e.printStackTrace();
        }
    }

    /**
     * Built with the no-arg constructor, the handler binds to the looper of the thread
     * constructing the activity, so handleMessage may touch views; onDestroy clears its queue.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_USER_INFO_SUCC:

                    mNameTextView.setText(userModel.getReal_name());

                    mWeiboTextView.setText(userModel.getHandset_format());
                    // The label is chosen in this order: a new user whose new_risk_status is "0"
                    // gets the first text; otherwise an expired assessment gets the second;
                    // otherwise the server's risk-ability string is shown. onClick uses the same
                    // order for the risk row.
                    if (("1".equals(userModel.getIs_new()) && "0".equals(userModel.getNew_risk_status()))) {
                        mRiskTypeTextView.setText("\u672a\u8bc4\u6d4b");
                    }else{
                        if (userModel.isRiskexpired()) {
                            mRiskTypeTextView.setText("\u5df2\u8fc7\u671f");
                        } else{
                            mRiskTypeTextView.setText(userModel.getRiskabilitystr());
                        }
                    }
                    // A pubprofessionflag of "1" selects the first label and hides the upgrade
                    // link; any other value, null included, selects the second label and shows the
                    // link.
                    mUserLevelTextView.setText("1".equals(userModel.getPubprofessionflag()) ? "\u4e13\u4e1a\u6295\u8d44\u8005"
                            : "\u666e\u901a\u6295\u8d44\u8005");
                    mUpgradeTextView.setVisibility("1".equals(userModel.getPubprofessionflag()) ? View.GONE
                            : View.VISIBLE);

                    DownloadImgTask downloadImg = new DownloadImgTask(mAvatarImageView);

                    Log.i("WWWW", "before replace: " + userModel.getImage());
                    // Only the literal "/50/" segment is swapped, e.g. ".../50/a.jpg" becomes
                    // ".../180/a.jpg"; a URL without that segment is used unchanged.
                    String avatarUrl = userModel.getImage().replace("/50/", "/180/");
                    Log.i("WWWW", "after replace: " + avatarUrl);
                    // The instrumentation wrapper executes the AsyncTask with the URL as its
                    // single parameter; the task was given the avatar view to fill.
                    NBSAsyncTaskInstrumentation.execute(downloadImg, avatarUrl);

                    UserInfoPreferencesUtil.setUserInfo(AccountManagementActivity.this, userModel);
                    break;
                case GET_USER_INFO_FAIL:
                    ToastUtil.makeToast(AccountManagementActivity.this, msg.obj
                            .toString());
                    break;

                default:
                    break;
            }
            // This runs after every message, so the spinner from initData closes after either
            // success or failure.
            if (isShowingProgressBar()) {
                dismissProgressBar();
            }
        }

    };

    @Override
    public void onClick(View v) {
        // Paired with onClickEventExit at the end, which every branch reaches, so each click is
        // recorded as one event.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int resId = v.getId();
        if (resId == R.id.rl_head) {
            // 用户头像
            startActivity(FundUserInfoActivity.getInstance(this, newUserModel));
        } else if (resId == R.id.ll_account_card) {
            // 我的银行卡
            startActivity(MyBankCardsActivity.getMyBankCardsIntent(this, "AccountManagementActivity"));
        } else if (resId == R.id.ll_modify_phone_number) {
            // 修改手机绑定
            Intent intent = new Intent(this, VerifyPhoneNumberActivity.class);
            // The caller's simple class name is passed as pre_page to the verification screen.
            intent.putExtra("pre_page", AccountManagementActivity.class.getSimpleName());
            startActivity(intent);

        } else if (resId == R.id.ll_modify_account_pwd) {
            // 修改交易密码
            LockPatternPreferenceUtil.setForgetTradePwdStatus(AccountManagementActivity.this,
                    AccountManagementActivity.class.getSimpleName());
            // The forget-trade-password preference is written before launch, so it already holds
            // this class's simple name when the next screen starts.
            Intent intent = new Intent(this, VeriModifyTradePasswordActivity.class);
            startActivity(intent);

        } else if (resId == R.id.ll_risk_assessment) {
            // 风险评估
            if (userModel != null) {
                // New unassessed or expired users are sent to the evaluation; everyone else sees
                // their current result and notice. Before the first successful load the click does
                // nothing.
                if ("1".equals(userModel.getIs_new()) && "0".equals(userModel.getNew_risk_status())) {
                    RiskUtil.toRiskEvaluate(AccountManagementActivity.this);
                } else if(userModel.isRiskexpired()) {
                    RiskUtil.toRiskEvaluate(AccountManagementActivity.this);
                }else{
                    RiskUtil.showRiskEvaluate(AccountManagementActivity.this, userModel.getRiskabilitystr(), userModel.getRisk_notic());
                }
            }
        } else if (resId == R.id.ll_modify_lock_pattern) {
            // Modifying first verifies the current pattern; a verified result is chained to the
            // setup screen in onActivityResult.
            startActivityForResult(new Intent(this, LockActivity.class), MODIFY_LOCKPATTERN_REQUEST);
        } else if (resId == R.id.ll_phone_layout) {//联系客服
            // ACTION_CALL dials at once rather than opening the dialer, which needs the CALL_PHONE
            // permission.
            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:010-55501234"));
            startActivity(intent);
        } else if (resId == R.id.tv_upgrade) {//升级专业投资者 弹框
            DialogUtil.showAlertDialog(this, "\u63d0\u793a", getString(R.string.tv_user_update_tip), true,
                    "\u786e\u8ba4", null, null);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Log.i(TAG, "onCheckedChanged......" + isChecked);
        Log.i(TAG, "onCheckedChanged isFirstShow......" + isFirstShow);
        Log.i(TAG, "onCheckedChanged isCloseCancel......" + isCloseCancel);
        // An empty stored pattern means none has been set; equals is called on the value, so it is
        // treated as non-null here.
        String lockPattern = LockPatternPreferenceUtil.getLockPattern(AccountManagementActivity.this);
        if (isChecked) {
            mGestureSwitchCompat.setTrackResource(R.drawable.account_gesture_switch_yellow);
            if (lockPattern.equals("")) { // 设置手势密码
                // With no pattern, turning the switch on opens setup, and the status is written
                // only when setup reports success.
                startActivityForResult(new Intent(this, LockSetupActivity.class), SET_LOCKPATTERN_REQUEST);
            } else {
                // With a pattern already stored, turning the lock on needs no verification; it
                // just writes the status unless a flag marks this as a programmatic re-check.
                if (!isFirstShow && !isCloseCancel && !isOpenCancle) {
                    LockPatternPreferenceUtil.setLockPatternStatus(
                            AccountManagementActivity.this, true);// 打开锁屏总开关
                    ToastUtil.makeToast(AccountManagementActivity.this, "\u624b\u52bf\u9501\u5df2\u5f00\u542f");
                }
            }
        } else {
            mGestureSwitchCompat.setTrackResource(R.drawable.account_gesture_switch_grey);
            if (!lockPattern.equals("")) {
                // Turning the lock off needs verification, and the status becomes false only after
                // a verified close in onActivityResult; after a cancel it stays true and the next
                // onResume checks the switch again.
                startActivityForResult(new Intent(this, LockActivity.class), CLOSE_LOCKPATTERN_REQUEST);
            }
        }
        // Cleared after any change, so only the first callback is ever skipped for this reason.
        isFirstShow = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A cancelled result never reads data; other results read the boolean extras, which
        // default to false.
        switch (requestCode) {
            case SET_LOCKPATTERN_REQUEST:

                Log.i(TAG, "SET_LOCKPATTERN_REQUEST");
                if (resultCode != RESULT_CANCELED) {
                    boolean result = data.getBooleanExtra(SET_RESULT, false);
                    if (result) {

                        // The activity result arrives before onResume, so updateLockPatternUI then
                        // shows the new status.
                        LockPatternPreferenceUtil.setLockPatternStatus(AccountManagementActivity.this,
                                true);
                    }
                }
                break;
            case OPEN_LOCKPATTERN_REQUEST:

                Log.i(TAG, "OPEN_LOCKPATTERN_REQUEST");
                if (resultCode != RESULT_CANCELED) {
                    boolean verifyLockPatternResult = data.getBooleanExtra(
                            VERIFY_RESULT, false);
                    if (verifyLockPatternResult) {
                        isOpenCancle = false;
                        LockPatternPreferenceUtil.setLockPatternStatus(
                                AccountManagementActivity.this, true);
                    }
                } else {
                    isOpenCancle = true;
                }
                break;
            case CLOSE_LOCKPATTERN_REQUEST:

                Log.i(TAG, "CLOSE_LOCKPATTERN_REQUEST");
                if (resultCode != RESULT_CANCELED) {
                    boolean verifyLockPatternResult = data.getBooleanExtra(
                            VERIFY_RESULT, false);
                    if (verifyLockPatternResult) {
                        isCloseCancel = false;
                        ToastUtil.makeToast(AccountManagementActivity.this, R.string.tv_close_lockpattern_succ);
                        // Once the status is false, the next onResume hides the modify row and its
                        // divider.
                        LockPatternPreferenceUtil.setLockPatternStatus(
                                AccountManagementActivity.this, false);
                    }
                } else {
                    isCloseCancel = true;
                }
                break;
            case MODIFY_LOCKPATTERN_REQUEST:
                if (resultCode != RESULT_CANCELED) {
                    boolean verifyLockPatternResult = data.getBooleanExtra(VERIFY_RESULT, false);
                    if (verifyLockPatternResult) {
                        // The new pattern is set up under the SET code, so its success is handled
                        // by the first case of this switch.
                        startActivityForResult(new Intent(this, LockSetupActivity.class), SET_LOCKPATTERN_REQUEST);
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void reloadData() {
        // Reloads without a spinner, in the same way as a resume.
        loadData(false);
    }

    @Override
    protected void onDestroy() {
        // Drops queued load results so that handleMessage does not update views after the activity
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // This and the next three lifecycle methods report the event with the class name to the
        // tracing hooks before delegating to super.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}

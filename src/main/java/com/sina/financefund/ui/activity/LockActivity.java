/*
 * Checks the user's stored gesture pattern and returns RESULT_OK with verifyLockPatternResult set
 * to true when it matches. initUI loads the saved pattern and closes the screen at once when none
 * is stored, and initData restores the failure count and lockout state. Each wrong pattern raises
 * a failure count kept in preferences. The fifth failure disables input and records a timestamp,
 * which isLockPatternOpen compares against a three-hour window. The back key always finishes
 * FundMainActivity too, and the toolbar does so when the launching intent's from extra contains
 * HOME; the forget link hands off to trade-password verification.
 */
package com.sina.financefund.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financefund.Abase;
import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.R;
import com.sina.financefund.log.Log;
import com.sina.financefund.ui.view.LockPatternView;
import com.sina.financefund.util.LockPatternPreferenceUtil;
import com.sina.financefund.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 校验手势密码
 */
@NBSInstrumented
public class LockActivity extends FundBaseActivity implements View.OnClickListener, LockPatternView.OnPatternListener,
        TraceFieldInterface {

    private TextView mForgetPatternTextView;
    private LockPatternView lockPatternView;
    /**
     * Stored pattern string from preferences, decoded into lockPattern for comparison with each
     * drawn pattern.
     */
    private String patternString;
    private List<LockPatternView.Cell> lockPattern;
    private static final String VERIFY_RESULT = "verifyLockPatternResult";
    /**
     * Cached copy of the stored failure count; onPatternDetected reloads it from preferences
     * before each update, so the preference value is the one that counts.
     */
    private int failCount;

    private LinearLayout mLockHintLinearLayout;
    private static final int MAX_FAIL_TIMES = 5;
    /**
     * Time of the fifth failure in yyyy-MM-dd HH:mm:ss form, as read from preferences;
     * isLockPatternOpen parses it.
     */
    private String failTime;
    /**
     * Static, so every instance of this activity shares it and it holds the value from the last
     * launching intent; initView sets it.
     */
    private static String from;


    @Override
    public void initUI(Bundle bundle) {
        setContentView(R.layout.activity_lock);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.hide();
        }
        patternString = LockPatternPreferenceUtil.getLockPattern(this);
        // With no stored pattern there is nothing to check, so the screen closes, view setup is
        // skipped and no result is set.
        if (patternString.equals("")) {
            finish();
        } else {
            lockPattern = LockPatternView.stringToPattern(patternString);
            initView();
            setViewListener();
        }
    }

    /**
     * 初始化ui
     */
    private void initView() {
        Toolbar newToolbar = (Toolbar) findViewById(R.id.tb_newToolbar);
        newToolbar.setTitle("手势密码");
        // Reuses the navigation icon of the base class's toolbar on this layout's own toolbar,
        // since the action bar is hidden above.
        newToolbar.setNavigationIcon(toolbar.getNavigationIcon());
        newToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                hiddenKeyboard();
                // When the screen was opened from the home flow, closing the check also closes
                // FundMainActivity; otherwise only this screen closes.
                if (!TextUtils.isEmpty(from) && from.contains("HOME")) {
                    Abase.getActManager().finishActivity(LockActivity.this);
                    Abase.getActManager().finishActivity(FundMainActivity.class);
                } else {
                    Abase.getActManager().finishActivity(LockActivity.this);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mLockHintLinearLayout = (LinearLayout) findViewById(R.id.ll_verify_hint);
        lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
        mForgetPatternTextView = (TextView) findViewById(R.id.tv_forget_lockpattern);
        from=getIntent().getStringExtra("from");
        // A noactionbar value of true swaps the toolbar for the verify hint layout; the default of
        // false shows the toolbar and hides the hint.
        if(Boolean.valueOf(getIntent().getBooleanExtra("noactionbar",false))){
            newToolbar.setVisibility(View.GONE);
            mLockHintLinearLayout.setVisibility(View.VISIBLE);
        }else{
            newToolbar.setVisibility(View.VISIBLE);
            mLockHintLinearLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Mirrors the toolbar navigation: a from value containing HOME also closes
                // FundMainActivity, and any other value falls back to the default handling.
                if (!TextUtils.isEmpty(from) && from.contains("HOME")) {
                    Abase.getActManager().finishActivity(this);
                    Abase.getActManager().finishActivity(FundMainActivity.class);
                } else {
                    returnValue = super.onOptionsItemSelected(item);
                }
                break;
            default:
                returnValue = super.onOptionsItemSelected(item);
        }
        return returnValue;
    }

    @Override
    public void onBackPressed() {
        // Unlike the navigation handlers, back always closes FundMainActivity as well, whatever
        // from holds.
        Abase.getActManager().finishActivity(this);
        Abase.getActManager().finishActivity(FundMainActivity.class);
        super.onBackPressed();
    }

    /**
     * 为控件添加监听
     */
    private void setViewListener() {
        lockPatternView.setOnPatternListener(this);
        mForgetPatternTextView.setOnClickListener(this);
    }

    /**
     * Restores the persisted failure count. At 5 or more (MAX_FAIL_TIMES), input stays
     * disabled until three hours have passed since the recorded failure time; after that the
     * stored count is reset to 0. Only the preference is reset, not the field. onPatternDetected
     * rereads the count from preferences, so the reset still applies.
     */
    @Override
    public void initData(Bundle bundle) {
        // 获取已经错误的次数
        failCount = LockPatternPreferenceUtil.getVerifyFailedNumber(this);
        // Read before the checks below, because isLockPatternOpen parses this field.
        failTime = LockPatternPreferenceUtil.getLastVerifyFailedTime(this);
        if (failCount >= MAX_FAIL_TIMES && !isLockPatternOpen()) {
            lockPatternView.disableInput();
            ToastUtil.makeToast(this, R.string.tv_lockpattern_verify_fail_five);
        } else if (failCount >= MAX_FAIL_TIMES && isLockPatternOpen()) {
            // 重置错误尝试次数
            LockPatternPreferenceUtil.setVerifyFailedNumber(LockActivity.this, 0);
        }
    }

    /**
     * 是否解锁锁定手势
     */
    @SuppressLint("SimpleDateFormat")
    private Boolean isLockPatternOpen() {
        // Stays false when failTime does not parse, so an unreadable timestamp keeps the lockout
        // in place.
        Boolean isOpen = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());
            Date lastDate = sdf.parse(failTime);
            Log.i(TAG, "lastTimeStr......" + failTime);
            Log.i(TAG, "curTimeStr......" + sdf.format(curDate));
            // 3 * 60 * 60 * 1000 is 10,800,000 ms, so a failure recorded at 10:00:00 unlocks at
            // 13:00:00 or later.
            if (curDate.getTime() - lastDate.getTime() >= 3 * 60 * 60 * 1000) {
                isOpen = true;
            }
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        return isOpen;
    }

    @Override
    public void onPatternStart() {
        Log.d(TAG, "onPatternStart");
    }

    @Override
    public void onPatternCleared() {
        Log.d(TAG, "onPatternCleared");
    }

    @Override
    public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
        Log.d(TAG, "onPatternCellAdded");
    }

    @SuppressLint("SimpleDateFormat")
    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        Log.d(TAG, "onPatternDetected");
        // 如果解锁手势成功
        if (pattern.equals(lockPattern)) {
            Log.d(TAG, "pattern matched!");
            // 重置错误尝试次数
            LockPatternPreferenceUtil.setVerifyFailedNumber(LockActivity.this, 0);
            Intent intent = new Intent();
            intent.putExtra(VERIFY_RESULT, true);
            setResult(RESULT_OK, intent);
            // Only a match sets a result; a wrong pattern leaves the screen open.
            finish();
        } else {
            lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            lockPatternView.clearPattern();
            // Reread from preferences so the count starts from any reset that initData or an
            // earlier match wrote.
            failCount = LockPatternPreferenceUtil.getVerifyFailedNumber(LockActivity.this);
            // Counts from 0 to 3 go up by one and report the attempts made and left; for example a
            // stored 2 becomes 3 and the message shows 3 and 5 - 3 = 2.
            if (failCount < 4) {
                LockPatternPreferenceUtil.setVerifyFailedNumber(LockActivity.this, ++failCount);
                ToastUtil.makeToast(this, getString(R.string.tv_lockpattern_verify_fail_count, failCount, MAX_FAIL_TIMES - failCount));
            } else if (failCount == 4) {
                lockPatternView.disableInput();
                LockPatternPreferenceUtil.setVerifyFailedNumber(LockActivity.this, ++failCount);
                LockPatternPreferenceUtil.setLastVerifyFailedTime(LockActivity.this, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis())));
                ToastUtil.makeToast(this, R.string.tv_lockpattern_verify_fail_five);
            } else {
                lockPatternView.disableInput();
                LockPatternPreferenceUtil.setVerifyFailedNumber(LockActivity.this, ++failCount);
                ToastUtil.makeToast(this, R.string.tv_lockpattern_verify_fail_five);
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.tv_forget_lockpattern) {
            // Records this class's simple name as the origin of the forgot-password flow before
            // opening trade-password verification.
            LockPatternPreferenceUtil.setForgetTradePwdStatus(LockActivity.this,LockActivity.class.getSimpleName());
            startActivity(new Intent(this, VerifyTradePasswordActivity.class));
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void reloadData() {
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each lifecycle override reports the class name to the tracing agent before calling the
        // superclass.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}

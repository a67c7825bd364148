/*
 * Records a new gesture pattern by asking for it twice and saving it only when both drawings
 * match. The step field drives updateView: STEP_1 clears any first pattern and accepts input,
 * STEP_2 asks for confirmation and offers a reset, and STEP_3 shows the result of the comparison.
 * onPatternDetected moves through the steps and rejects patterns under four cells at any stage.
 * Skip and success both finish with result code 1 and are told apart by the boolean
 * setLockPatternResult extra; the reset link returns to STEP_1.
 */
package com.sina.financefund.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 设置手势密码UI类
 */
@NBSInstrumented
public class LockSetupActivity extends FundBaseActivity implements View.OnClickListener, LockPatternView.OnPatternListener,
        TraceFieldInterface {

    private static final int STEP_1 = 1; // 第一次设置手势密码
    private static final int STEP_2 = 2; // 第二次手势密码确认
    private static final int STEP_3 = 3; // 两次手势密码比对完成

    /**
     * Used for both skipping and success, so callers must read the SET_RESULT extra to tell them
     * apart; 1 equals Activity.RESULT_FIRST_USER.
     */
    private static final int RESULT_CODE = 1;
    private static final String SET_RESULT = "setLockPatternResult";

    private LockPatternView mLockPatternView;
    private TextView mDrawPatternTextView;
    private TextView mSkipTextView;
    private TextView mResetTextView;

    private int step;
    /**
     * First accepted drawing; null means the first drawing is still expected rather than a
     * confirmation.
     */
    private List<LockPatternView.Cell> choosePattern;
    /**
     * Result of the last comparison, read by updateView in STEP_3.
     */
    private boolean confirmPattern = false;

    @Override
    public void initUI(Bundle bundle) {
        setContentView(R.layout.activity_lock_setup);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.hide();
        }
        initView();
        setViewListener();
        // updateView's switch acts only on the three step constants; any other value leaves the
        // view as laid out.
        updateView();
    }

    /**
     * 初始化ui
     */
    private void initView() {
        mLockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
        mDrawPatternTextView = (TextView) findViewById(R.id.tv_draw_pattern);
        mSkipTextView = (TextView) findViewById(R.id.tv_jump_over);
        mResetTextView = (TextView) findViewById(R.id.tv_reset_pattern);
        Toolbar newToolbar = (Toolbar) findViewById(R.id.tb_newToolbar);
        newToolbar.setTitle(getResources().getString(R.string.tv_set_gesture_lock));
        newToolbar.setNavigationIcon(toolbar.getNavigationIcon());
        newToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                hiddenKeyboard();
                Abase.getActManager().finishActivity(LockSetupActivity.this);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void setViewListener() {
        mLockPatternView.setOnPatternListener(this);
        mSkipTextView.setOnClickListener(this);
        mResetTextView.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle bundle) {
        step = STEP_1;
    }

    /**
     * 更新ui
     */
    private void updateView() {
        switch (step) {
            case STEP_1:
                // Dropping the first pattern makes the next drawing be recorded as a new first
                // pattern instead of being compared.
                choosePattern = null;
                confirmPattern = false;
                mLockPatternView.clearPattern();
                mLockPatternView.enableInput();
                break;

            case STEP_2:
                // Input is turned off while the pattern is cleared and the prompt changes, then
                // turned back on for the confirming drawing.
                mLockPatternView.disableInput();
                mDrawPatternTextView.setText(R.string.tv_confirm_unlock_pattern);
                mLockPatternView.clearPattern();
                mSkipTextView.setVisibility(View.GONE);
                mResetTextView.setVisibility(View.VISIBLE);
                mLockPatternView.enableInput();
                break;

            case STEP_3:
                // A match finishes the activity, so input only needs to be blocked; a mismatch
                // shows the wrong state and keeps input open for another try.
                if (confirmPattern) {
                    mLockPatternView.disableInput();
                } else {
                    mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
                    mLockPatternView.enableInput();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == R.id.tv_jump_over) {
            Intent intent = new Intent();
            // Skipping reports false and saves nothing.
            intent.putExtra(SET_RESULT, false);
            setResult(RESULT_CODE, intent);
            finish();
        } else if (id == R.id.tv_reset_pattern) {
            // Reset hides itself and restores the first-drawing prompt; updateView then clears
            // choosePattern.
            step = STEP_1;
            mResetTextView.setVisibility(View.GONE);
            mDrawPatternTextView.setText(R.string.tv_draw_unlock_pattern);
            updateView();
        }
        NBSEventTraceEngine.onClickEventExit();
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

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        Log.d(TAG, "onPatternDetected");

        // A short drawing is rejected without changing step or choosePattern, so in the confirm
        // stage it does not count as a mismatch; for example 3 cells show the too-short message
        // and the same stage continues.
        if (pattern.size() < 4) {
            // 手势至少4位
            ToastUtil.makeToast(this, R.string.tv_lockpattern_recording_incorrect_too_short);
            mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        } else if (choosePattern == null) {
            // 记录第一次手势密码
            choosePattern = new ArrayList<LockPatternView.Cell>(pattern);
            Log.d(TAG, "choosePattern = " + Arrays.toString(choosePattern.toArray()));
            // 跳转到第二步
            step = STEP_2;
            updateView();
        } else {
            Log.d(TAG, "choosePattern = " + Arrays.toString(
                    choosePattern.toArray()));
            Log.d(TAG, "pattern = " + Arrays.toString(
                    pattern.toArray()));

            // 对输入的第二次密码进行验证
            if (choosePattern.equals(pattern)) {

                Log.d(TAG, "pattern = " + Arrays.toString(
                        pattern.toArray()));

                // 两次手势密码匹配
                confirmPattern = true;
                // 存储手势密码
                LockPatternPreferenceUtil.setLockPattern(LockSetupActivity.this,
                        LockPatternView.patternToString(choosePattern));
                ToastUtil.makeToast(this, R.string.tv_set_lockpattern_succ);
                Intent intent = new Intent();
                intent.putExtra(SET_RESULT, true);
                setResult(RESULT_CODE, intent);
                finish();
            } else {
                // 两次手势密码不一致
                ToastUtil.makeToast(this, R.string.tv_lockpattern_recording_incorrect_mismatch);
                // choosePattern is kept after a mismatch, so each later drawing is compared
                // against the same first pattern until reset is tapped.
                confirmPattern = false;
            }
            // STEP_3 is also set after a match, so updateView disables input while the finishing
            // activity closes.
            step = STEP_3;
            updateView();
        }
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

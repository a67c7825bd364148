/*
 * Composes a plain text notice for one circle and sends it through CircleApis.sendNoticeData with
 * notice type "1" and empty strings for the time and title fields. The circle id comes from the
 * "circle_id" extra that newIntentInstance sets. saveNotice checks the length and the network
 * state, shows a progress bar, then sends. On success the returned MBaseNoticeModel goes back
 * under "notice_model" with result code TEXT_NOTICE_RESULT. The overridden finish asks before
 * discarding typed text until a successful send clears isshow.
 */
package com.sina.licaishicircle.sections.notice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.android.uilib.view.WrapperEditText;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.api.CircleApis;
import com.sina.licaishicircle.common.BaseActionBarActivity;
import com.sina.licaishicircle.model.MBaseNoticeModel;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.network.net.util.NetworkChecker;
import com.pelrezo.framework.util.ToastUtil;

/**
 * 功能描述：发布公告
 */
@NBSInstrumented
public class SendNoticeActivity extends BaseActionBarActivity {
    private WrapperEditText et_save_group_notice_content;
    /**
     * Result code for a successful send; LiveNoticeActivity uses 0x222 for its own result.
     */
    public static final int TEXT_NOTICE_RESULT = 0x111;

    /**
     * Builds the launch intent; gid becomes the "circle_id" extra that saveNotice reads.
     */
    public static Intent newIntentInstance(Context context, String gid) {
        Intent intent = new Intent(context, SendNoticeActivity.class);
        intent.putExtra("circle_id", gid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcs_circle_sendnotice_layout);
        setTitle("公告");
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Adds the send action to the action bar menu through the base class;
        // onOptionsItemSelected routes it to saveNotice.
        setMenuItem(R.string.lcs_circle_notice_send);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        switch (item.getItemId()) {
            case 58: // send menu item
                saveNotice();
                break;
        }
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return onOptionsItemSelected;
    }

    private void initView() {
        et_save_group_notice_content = (WrapperEditText) findViewById(R.id.et_save_group_notice_content);
        et_save_group_notice_content.setCountTextVisibility(View.GONE);
        // setTextSize with a bare float uses scaled pixels, so this is 16sp.
        et_save_group_notice_content.getEditText().setTextSize(16);

    }

    /**
     * Shared by saveNotice and finish. Each recomputes it from the editor before reading it.
     */
    long contentLength;

    private void saveNotice() {
        contentLength = ((WrapperEditText.calculateLength(et_save_group_notice_content.getText())));
        boolean isFail;
        //校验1：内容（0<内容字数≤200）
        isFail = (0 == contentLength);
        if (isFail) {
            ToastUtil.showToast(SendNoticeActivity.this, R.string.lcs_circle_notice_send_content_empty);
            return;
        }
        // For example, 201 units is rejected here and 200 is accepted.
        isFail = (contentLength > 200);
        if (isFail) {
            ToastUtil.showToast(SendNoticeActivity.this, R.string.lcs_circle_notice_send_content_too_long);
            return;
        }

        // With no network, this returns without sending and without a toast of its own.
        if (NetworkChecker.isNetworkUnavailable()) {
            return;
        }

        String contentText = et_save_group_notice_content.getText();
        String id = getIntent().getStringExtra("circle_id");
        // The progress bar is dismissed in both callbacks below.
        showProgressBar();
        // Type "1" marks a text notice, so the start, end and title arguments are sent as empty
        // strings.
        CircleApis.sendNoticeData(getClass().getSimpleName(), this, id, "1", contentText, "", "", "", new VolleyCallback<MBaseNoticeModel>() {
            @Override
            public void onSuccess(MBaseNoticeModel pModeBaseNoticeModel) {
                Intent intent = new Intent();
                intent.putExtra("notice_model", pModeBaseNoticeModel);
                setResult(TEXT_NOTICE_RESULT, intent);
                // Cleared before finish so the discard prompt is skipped. The progress bar is
                // dismissed after finish has been requested.
                isshow = false;
                finish();
                dismissProgressBar();
            }

            @Override
            public void onFailure(int pI, String pS) {
                // On failure the screen stays open with the typed text, and the returned message
                // is shown.
                dismissProgressBar();
                ToastUtil.showToast(SendNoticeActivity.this, pS);
            }

        });

    }

    @Override
    public void reloadData() {

    }

    /**
     * Stays true until a successful send; finish reads it to decide whether to prompt.
     */
    private boolean isshow = true;

    @Override
    public void onReceiverMessageEvent(NetworkEvent pVolleyEvent) {
    }

    @Override
    public void finish() {
        // Only text in the editor triggers the prompt. Confirming calls super.finish directly,
        // bypassing this override, and cancelling leaves the screen open.
        if (isshow) {
            contentLength = ((WrapperEditText.calculateLength(et_save_group_notice_content.getText())));
            if (contentLength > 0) {
                DialogUtil.showAlertDailog(SendNoticeActivity.this, "提示",
                        "是否放弃发布公告？", "放弃", "取消",
                        new DialogUtil.DialogCallBack() {
                            @Override
                            public void onConfirm(View view) {
                                SendNoticeActivity.super.finish();
                            }

                            @Override
                            public void onCancel(View view) {
                            }
                        });
            } else {
                super.finish();
            }
        } else {
            super.finish();
        }
    }
    public NBSTraceUnit _nbs_trace;

    /**
     * This and the remaining overrides report key presses and lifecycle steps to the NBS agent
     * around the matching super calls.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }


    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }


    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }


    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }


    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}

/*
 * Lets the user edit a circle's introduction and send it to the server. The caller builds the
 * launch Intent with newIntentInstance, which carries the current text and the circle id. initView
 * prefills the editor from the text, and saveIntroduce sends the id with the edited text. Saving
 * checks the length and ignores rapid repeat taps. On success it returns the new text under
 * introduce_content with result code TEXT_INTRODUCE_RESULT, then finishes. Back asks for
 * confirmation whenever the editor holds any text, and the lifecycle overrides only wrap the
 * superclass calls with tracing hooks.
 */
package com.sina.licaishicircle.sections.circlesetting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.android.uilib.util.ViewUtil;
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
import com.pelrezo.framework.network.net.core.NetResult;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.ToastUtil;

@NBSInstrumented
public class CircleIntroduceEditActivity extends BaseActionBarActivity {
    /** 圈子简介编辑完成后的结果码 */
    public static final int TEXT_INTRODUCE_RESULT = 11256099;
    /**
     * Trace handle for the performance instrumentation; nothing in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;

    /**
     * These extra keys must match the ones read in initView and saveIntroduce. A null or empty
     * introduce leaves the editor blank.
     */
    public static Intent newIntentInstance(Context context,String introduce,String id){
        Intent intent = new Intent(context, CircleIntroduceEditActivity.class);
        intent.putExtra("previousIntroduce", introduce);
        intent.putExtra("circle_id", id);
        return intent;
    }

    private WrapperEditText et_save_group_introduce_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after initView, so the whole setup falls
        // inside the measured span.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcs_circle_send_circle_introduce_layout);
        setTitle("编辑介绍");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Adds the send action to the action bar; onOptionsItemSelected handles it by its item id.
        setMenuItem(R.string.lcs_circle_introduce_send);

        initView();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // Item id 58 is the one this class treats as send. Any other id, including home-up, goes
        // straight to the superclass.
        switch (item.getItemId()) {
            case 58:
                saveIntroduce();
                break;
            default:
                break;
        }
        // The superclass still runs after a save, so it also sees the send item.
        boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return onOptionsItemSelected;
    }

    private void initView() {

        et_save_group_introduce_content = (WrapperEditText) findViewById(R.id.et_send_introduce_content);
        // The character counter is hidden, and the 200 limit is checked only when sending.
        et_save_group_introduce_content.setCountTextVisibility(View.GONE);
        et_save_group_introduce_content.getEditText().setTextSize(16);

        String previousIntroduce = getIntent().getStringExtra("previousIntroduce");
        if (!TextUtils.isEmpty(previousIntroduce)) {
            et_save_group_introduce_content.setText(previousIntroduce);
        }
    }

    /**
     * Recomputed by saveIntroduce and onBackPressed from the current text, so it holds only the
     * last measured length.
     */
    long contentLength;
    private void saveIntroduce() {
        // calculateLength gives the length checked against the limit. A length of 0 means empty,
        // 200 is sent, and 201 shows the too-long toast.
        contentLength = WrapperEditText.calculateLength(et_save_group_introduce_content.getText());
        if (contentLength == 0) {
            ToastUtil.showToast(this, R.string.lcs_circle_introduce_send_content_empty);
        } else if (contentLength > 200) {
            ToastUtil.showToast(this, R.string.lcs_circle_introduce_send_content_too_long);
        } else if (!ViewUtil.isFastClick()) {
            // The success callback returns this exact sent text, not whatever the editor holds
            // when the reply arrives.
            final String content = et_save_group_introduce_content.getText();
            String cid = getIntent().getStringExtra("circle_id");
            CircleApis.sendCircleIntroduce(getContext(), cid, content, new NetResult.Callback<Object>() {
                @Override
                public void onFail(NetResult<Object> response) {
                    ToastUtil.showToast(CircleIntroduceEditActivity.this.getContext(),response.getError().getErrorMessage());
                }
                @Override
                public void onSuccess(NetResult<Object> response) {
                    Intent intent = new Intent();
                    intent.putExtra("introduce_content", content);
                    // The caller must compare the result code with TEXT_INTRODUCE_RESULT, not
                    // RESULT_OK, to pick up the new text.
                    CircleIntroduceEditActivity.this.setResult(TEXT_INTRODUCE_RESULT, intent);
                    CircleIntroduceEditActivity.this.finish();
                }
            }).showLoading(true);
        }
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onReceiverMessageEvent(NetworkEvent event) {

    }

    @Override
    public void onBackPressed() {
        contentLength = WrapperEditText.calculateLength(et_save_group_introduce_content.getText());
        // Any non-empty text, including an unchanged prefilled introduction, brings up the exit
        // dialog, and only an empty editor finishes at once. Cancel keeps the screen open.
        if(contentLength>0) {
            DialogUtil.showAlertDailog(CircleIntroduceEditActivity.this, "提示", "是否退出圈子介绍编辑？", "退出", "取消",
                    new DialogUtil.DialogCallBack() {
                @Override
                public void onConfirm(View v) {
                    CircleIntroduceEditActivity.this.finish();
                }
                @Override
                public void onCancel(View v) {

                }
            });
        }else{
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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
}

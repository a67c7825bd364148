/*
 * Lets the user enter an invitation code for a planner and, once the server accepts it, opens a
 * payment dialog. initView reads the MPlanerModel extra and shows its alert message. Tapping the
 * next button checks that the trimmed input is not empty, then checkInviteCode sends it through
 * PlanerApi. On success showPlanPayFragment shows PlanPayFragement with the model and code, and
 * its pay listener closes the activity, setting result 1 when payment went through.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import com.sina.licaishi.api.PlanerApi;
import com.sina.licaishi.ui.fragment.PlanPayFragement;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.ToastUtil;

/**
 * 输入邀请码界面
 */
@NBSInstrumented
public class PlanCodeConfirmActivity extends BaseActionBarActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;

    private Button btn_next;
    private EditText editText;
    private TextView tv_msg;

    /**
     * Taken from the "planerModel" extra, or replaced by an empty MPlanerModel when that extra is
     * absent, so later getter calls and the pay fragment never get null.
     */
    private MPlanerModel planerModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_code_confirm);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }


    private void initView() {

        // Runs after setContentView from onCreate, so the views found below exist.
        planerModel = (MPlanerModel) getIntent().getSerializableExtra("planerModel");
        if(planerModel == null){
            planerModel = new MPlanerModel();
        }

        btn_next = (Button) findViewById(R.id.btn_next);
        editText = (EditText) findViewById(R.id.et_input);
        tv_msg = (TextView) findViewById(R.id.tv_msg);

        tv_msg.setText(planerModel.getAlert_message());

        setviewListener();
    }

    private void setviewListener() {
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        switch (v.getId()) {
            case R.id.btn_next:
               // Whitespace-only input counts as empty: "  " trims to "", shows the prompt toast
               // and makes no server call.
               if(TextUtils.isEmpty(editText.getText().toString().trim())){
                   ToastUtil.showToast(this,"请输入邀请码");
               }else{

                   checkInviteCode(editText.getText().toString().trim());
               }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }


    /**
     * The progress bar stays up until one of the callbacks runs, and both paths dismiss it. The
     * request is tagged with this class's simple name.
     */
    private void checkInviteCode(String code){
        showProgressBar();
        PlanerApi.checkInviteCode(PlanCodeConfirmActivity.class.getSimpleName(), code, new VolleyCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean bool) {
                // Success opens the payment dialog whatever Boolean value the callback delivers.
                dismissProgressBar();
                showPlanPayFragment();
            }

            @Override
            public void onFailure(int code, String msg) {
                dismissProgressBar();
                // On failure the server's message is shown and the user stays on this screen to
                // try another code.
                ToastUtil.showToast(PlanCodeConfirmActivity.this,msg);
            }
        });
    }




    /**
     * Reads the code again from the field and trims it, the same way onClick did before sending
     * it.
     */
    private void showPlanPayFragment() {
        PlanPayFragement fragment = new PlanPayFragement();
        Bundle bundle = new Bundle();
        bundle.putSerializable("planerModel", planerModel);
        bundle.putString("code",editText.getText().toString().trim());
        fragment.setArguments(bundle);
        // Applies the translucent no-title theme as both the style and the theme argument, so the
        // dialog draws over this screen.
        fragment.setStyle(android.R.style.Theme_Translucent_NoTitleBar, android.R.style.Theme_Translucent_NoTitleBar);
        fragment.show(getSupportFragmentManager(), "pkgpayfragment");
        fragment.addPayStateListener(new PlanPayFragement.PayStateListener() {
            @Override
            public void payState(boolean ispay) {
                // Result code 1 tells the caller that payment succeeded; either outcome closes
                // this screen.
                if (ispay){
                    setResult(1);
                }
                finish();
            }

        });
    }



    @Override
    public void reloadData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
        // Logs the key press for tracing and keeps the default key handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}

/*
 * Screen for writing a question to the user in the userModel extra, under the industry given by
 * ind_id and ind_name. A text watcher keeps a weighted character count against a limit of 120, and
 * the publish menu item sends the text through QuestionApi.askSave only when it is non-empty and
 * within that limit. Ask results other than a visitor error are posted to mHandler, which shows
 * the toast, dismisses progress and may open the pay tip screen on the thread that created the
 * activity. When the user model has a discount ending within ten minutes, the same handler drives
 * a per-minute countdown tip, whose pending messages onDestroy removes.
 */
package com.sina.licaishi.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import com.sina.licaishi.api.QuestionApi;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.MQuestionModel;
import com.sina.licaishilibrary.model.MUserModel;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

@NBSInstrumented
public class AskQuestionActivity extends BaseActionBarActivity {
    public NBSTraceUnit _nbs_trace;
    private MUserModel userModel;
    private int ind_id;
    private String ind_name;
    /**
     * Recomputed by the text watcher after every edit and read when publishing, so text over the
     * limit is blocked, not cut.
     */
    private boolean isOverCounts = false;
    /**
     * Shares the handler switch with the two ask result codes, so all three values must stay
     * distinct.
     */
    private static final int DISCOUNT_LIMIT_CODE = 3;

    private static final int ASK_QUESTION_SUCC = 0x01;
    private static final int ASK_QUESTION_FAILED = 0x02;
    /**
     * Measured in weighted units from calculateLength; initView shows the same 120 before any
     * edit, and the two must agree.
     */
    private static final long MAX_TEXT_COUNT = 120;

    private EditText editText;
    private TextView leftCounts;
    private CheckBox checkBox;
    private TextView tv_ind_name;
    private TextView tv_plan_tip;
    private RelativeLayout rl_relief_root;
    private ImageButton img_close_tip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_question);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Page tracking is paired: onPageStart and onResume here, onPageEnd and onPause in
        // onPause.
        MobclickAgent.onPageStart("AskQuestionActivity");
        MobclickAgent.onResume(this);
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.sina.licaishi.ui.activity.AskQuestionActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("AskQuestionActivity");
        MobclickAgent.onPause(this);
    }

    private void initView() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        editText = (EditText) findViewById(R.id.et_content);
        checkBox = (CheckBox) findViewById(R.id.check_box);
        tv_ind_name = (TextView) findViewById(R.id.tv_ind);
        leftCounts = (TextView) findViewById(R.id.tv_show_left_count);
        Intent intent = getIntent();
        // userModel must be present: its name is read for the title right away, and its p_uid and
        // discount fields are read later.
        userModel = (MUserModel) intent.getSerializableExtra("userModel");
        ind_id = intent.getIntExtra("ind_id", 0);
        ind_name = intent.getStringExtra("ind_name");
        setTitle(getString(R.string.ask_title, userModel.getName()));
        tv_ind_name.setText(ind_name);
        leftCounts.setText(String.valueOf(120L));
        editText.addTextChangedListener(textWatcher);
        editText.setSelection(editText.length());
        addLimitPriceTip();
    }

    @SuppressLint("SimpleDateFormat")
    private void addLimitPriceTip() {
        try {
            rl_relief_root = (RelativeLayout) findViewById(R.id.rl_relief_root);
            img_close_tip = (ImageButton) findViewById(R.id.img_close_tip);
            tv_plan_tip = (TextView) findViewById(R.id.tv_plan_tip);
            // The tip starts hidden and becomes visible only when the discount check below passes.
            rl_relief_root.setVisibility(View.GONE);
            img_close_tip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    rl_relief_root.setVisibility(View.GONE);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            // Show the countdown tip when the discount ends within the next ten minutes
            if (userModel.getIs_discount() == 1) {
                // Both times are parsed with a time-of-day-only pattern, so they fall on the same
                // reference day and only the clock times are compared.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
                Date edate = simpleDateFormat.parse(userModel.getDiscount_e_time());
                Date date = new Date();
                long curTime = simpleDateFormat.parse(simpleDateFormat.format(date)).getTime();
                // Whole minutes, truncated: an end of 10:30:00 at a current time of 10:24:30 gives
                // 330000 ms, which is 5 minutes.
                long diff = (edate.getTime() - curTime) / (1000 * 60);
                if (diff > 0 && diff < 10) {
                    rl_relief_root.setVisibility(View.VISIBLE);
                    Message message = new Message();
                    message.what = DISCOUNT_LIMIT_CODE;
                    // Adding one rounds the truncated minutes up, so the example above shows 6.
                    message.arg1 = (int) (diff + 1);
                    mHandler.sendMessage(message);
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    TextWatcher textWatcher = new TextWatcher() {
        private int editStart;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The watcher is detached while it resets the cursor and reattached afterwards, so no
            // change made in between calls it again.
            editStart = editText.getSelectionStart();
            editText.removeTextChangedListener(textWatcher);
            // Text above 120 weighted units is only flagged; it is not trimmed.
            if (calculateLength(s.toString()) > MAX_TEXT_COUNT) {
                isOverCounts = true;
            } else {
                isOverCounts = false;
            }
            editText.setSelection(editStart);

            editText.addTextChangedListener(textWatcher);
            setLeftCount();
        }
    };

    private void setLeftCount() {
        // Goes negative once the limit is passed; for example, 130 units show -10.
        leftCounts.setText(String.valueOf((MAX_TEXT_COUNT - getInputCount())));
    }

    private long getInputCount() {
        return calculateLength(editText.getText().toString());
    }

    // ASCII characters count as half a character, all others as one
    private long calculateLength(CharSequence c) {
        // Characters with codes 1 to 126 add 0.5 each, and Math.round rounds halves up: "abc"
        // gives 1.5, which becomes 2, and two letters plus one Chinese character give 2.
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = (int) c.charAt(i);
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        return Math.round(len);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.answer_question_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        if (item.getItemId() == R.id.action_publish) {
            String question = editText.getText().toString();
            // Empty text is rejected before the limit is checked; in both rejected cases the item
            // still counts as handled.
            if (!TextUtils.isEmpty(question)) {
                if (isOverCounts) {
                    ToastUtil.showToast(this, "超过字数限制");
                } else {
                    saveAsk(question);
                }
            } else {
                ToastUtil.showToast(this, "请输入中文内容");
            }

            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        } else {
            boolean handled = super.onOptionsItemSelected(item);
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return handled;
        }
    }

    private void turn2PlayTipActivity(MQuestionModel questionModel) {
        Intent intent = new Intent(this, PayTipActivity.class);
        intent.putExtra("questionModel", questionModel);
        intent.putExtra("userModel", userModel);
        startActivity(intent);
    }

    private void saveAsk(String question) {
        showProgressBar();
        // The class simple name tags the request; ind_id is sent as text, the fifth argument is
        // null, and the checkbox state is passed as a boolean.
        QuestionApi.askSave(AskQuestionActivity.class.getSimpleName(), userModel.getP_uid(),
                String.valueOf(ind_id), question, null, checkBox.isChecked(),
                new VolleyCallback<MQuestionModel>() {
                    @Override
                    public void onSuccess(MQuestionModel questionModel) {
                        Message message = mHandler.obtainMessage();
                        message.what = ASK_QUESTION_SUCC;
                        message.obj = questionModel;
                        mHandler.sendMessage(message);
                    }

                    @Override
                    public void onFailure(int errCode, String errorMessage) {
                        // A visitor error posts no message, so progress is dismissed here before
                        // going to login.
                        if (UserUtil.isVisitor(errCode)) {
                            dismissProgressBar();
                            turn2LoginActivity();
                            return;
                        }
                        mHandler.sendEmptyMessage(ASK_QUESTION_FAILED);
                    }
                });
    }

    @SuppressLint("HandlerLeak")
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ASK_QUESTION_SUCC:
                    ToastUtil.showToast(AskQuestionActivity.this, "发送成功");
                    MQuestionModel questionModel = (MQuestionModel) msg.obj;
                    dismissProgressBar();
                    // The pay tip screen opens only when a pay_url comes back; this screen
                    // finishes either way.
                    if (!TextUtils.isEmpty(questionModel.getPay_url())) {
                        turn2PlayTipActivity(questionModel);
                    }
                    AskQuestionActivity.this.finish();
                    break;
                case ASK_QUESTION_FAILED:
                    ToastUtil.showToast(AskQuestionActivity.this, "发送失败");
                    dismissProgressBar();
                    break;
                case DISCOUNT_LIMIT_CODE:
                    // Count down the remaining minutes once per minute while the tip is shown
                    int plan = msg.arg1;
                    tv_plan_tip.setText(getString(R.string.plan_time_limit_relief, plan));
                    plan -= 1;
                    // Stops when plan reaches 0 or when the tip has been closed; arg1 3 shows 3, 2
                    // and 1, one minute apart.
                    if (plan > 0 && rl_relief_root.getVisibility() == View.VISIBLE) {
                        Message message = mHandler.obtainMessage(DISCOUNT_LIMIT_CODE);
                        message.arg1 = plan;
                        mHandler.sendMessageDelayed(message, 60 * 1000);
                    }
                    break;

            }
        }
    };

    /**
     * Nothing to reload: the screen holds only local input.
     */
    @Override
    public void reloadData() {

    }

    /**
     * The key and lifecycle overrides below only add tracing calls around the superclass
     * behaviour.
     */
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
        // Drops any pending countdown message, so none is handled after destroy and touches
        // tv_plan_tip.
        mHandler.removeMessages(DISCOUNT_LIMIT_CODE);
        super.onDestroy();
    }
}

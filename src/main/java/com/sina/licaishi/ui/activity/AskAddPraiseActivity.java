/*
 * Lets the user either rate an answer with an optional remark (type 1, the default) or post a
 * follow-up question (type 2), chosen by the type intent extra. The toolbar submit action checks
 * the input and then sends it through QuestionApi. On success it returns a JSON summary of what
 * was sent under the data extra, with a result code equal to type, and closes. A TextWatcher keeps
 * the text within a weighted length of 35 and updates the remaining-count label.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.lcs.quotation.util.LcsToast;
import com.sina.licaishi.R;
import com.sina.licaishi.api.QuestionApi;
import cn.bravelix.perofficial.util.UserUtil;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe:追问页面、点评页面
 */
@NBSInstrumented
public class AskAddPraiseActivity extends BaseActionBarActivity2 {

    /**
     * The limit is in weighted units from calculateLength, not in chars: 35 Chinese characters, or
     * 70 ASCII ones.
     */
    private static final long MAX_TEXT_COUNT = 35;
    public NBSTraceUnit _nbs_trace;
    private EditText editText;
    private TextView showLeftCounts;
    private RatingBar ratingBar;
    /**
     * 1 means rating, which is also the value when the extra is missing, and 2 means follow-up;
     * q_id is sent for follow-ups and ans_id for ratings.
     */
    private int type;
    private String q_id;
    private String ans_id;
    /**
     * Set by the TextWatcher; only the follow-up branch of submit reads it.
     */
    private boolean isFull;
    private LinearLayout lay_ratingbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_addpraise);
        initView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void finish() {
        // The keyboard is hidden first, since both success paths leave through finish().
        hiddenKeyboard();
        super.finish();
    }

    private void initView() {
        editText = (EditText) findViewById(R.id.et_content);
        ratingBar = (RatingBar) findViewById(R.id.ratingbar);
        lay_ratingbar = (LinearLayout) findViewById(R.id.lay_ratingbar);
        showLeftCounts = (TextView) findViewById(R.id.tv_show_left_count);
        Intent intent = getIntent();
        type = intent.getIntExtra("type", 1);
        q_id = intent.getStringExtra("q_id");
        ans_id = intent.getStringExtra("ans_id");

        // Follow-up mode hides the rating row; any other type keeps the row and uses the remark
        // hint.
        if (type == 2) {
            setTitle(getString(R.string.title_addask));
            lay_ratingbar.setVisibility(View.GONE);
            editText.setHint("追加提问...");
        } else {
            editText.setHint("点评留言...");
            setViewListener();
        }

        setRightDesc("提交", Color.parseColor("#666666"));
        setOnClickToolbarRightViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                String content = editText.getText().toString();
                // Rating mode needs at least one whole star: the rating is truncated, so 0.5
                // becomes 0 and is rejected, while the remark may be empty. Any type other than 1
                // takes the follow-up branch, which needs non-empty text within the limit.
                if (type == 1) {
                    if ((int) ratingBar.getRating() > 0) {
                        askScore((int) ratingBar.getRating(), TextUtils.isEmpty(content) ? "" : content);
                    } else {
                        LcsToast.getInstance(AskAddPraiseActivity.this).show(AskAddPraiseActivity.this, "请打分");
                    }
                } else {
                    if (TextUtils.isEmpty(content)) {
                        LcsToast.getInstance(AskAddPraiseActivity.this).show(AskAddPraiseActivity.this, "请输入正文内容");
                    } else {
                        if (isFull) {
                            LcsToast.getInstance(AskAddPraiseActivity.this).show(AskAddPraiseActivity.this, "超过字数限制");
                        } else {
                            addAsk(content);
                        }
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        isFull = false;
        // This matches MAX_TEXT_COUNT before any text is typed.
        showLeftCounts.setText("35");
        editText.addTextChangedListener(textWatcher);
        editText.setSelection(editText.length());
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
        public void afterTextChanged(Editable editable) {
            editStart = editText.getSelectionStart();
            // isFull is set from the weighted length of the whole text.
            long calculate = calculateLength(editable.toString());
            if (calculate > MAX_TEXT_COUNT) {
                isFull = true;
            } else {
                isFull = false;
            }
            // Over the limit, this drops the last code point, and offsetByCodePoints keeps a
            // surrogate pair whole. setText calls this watcher again, so trimming repeats until
            // the remaining count is no longer negative; for example, 36 Chinese characters are
            // cut to 35.
            if (setLeftCount() < 0) {
                String text = editText.getText().toString();
                editText.setText(text.substring(0, text.offsetByCodePoints(text.length(), -1)));
            }
            // Replacing the text moves the cursor, so the cursor is put back at the end and the
            // label is recomputed.
            editText.setSelection(editText.getText().length());
            setLeftCount();
        }
    };

    /**
     * Shows and returns the remaining weighted count, which is negative when the text is over the
     * limit.
     */
    private long setLeftCount() {
        showLeftCounts.setText(String.valueOf((MAX_TEXT_COUNT - getInputCount())));
        return MAX_TEXT_COUNT - getInputCount();
    }

    private long getInputCount() {
        return calculateLength(editText.getText().toString());
    }

    // ASCII characters count as half a character
    private long calculateLength(CharSequence c) {
        // Chars 1 to 126 add 0.5, and all others, including 0 and 127, add 1. The total is rounded
        // half up: ab gives 1.0 then 1, and abc gives 1.5 then 2.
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

    private void setViewListener() {
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

            }
        });
    }

    private void addAsk(String content) {
        showProgressBar();
        // The follow-up is posted against q_id.
        QuestionApi.askSaveAdd(AskAddPraiseActivity.class.getSimpleName(), q_id, content, new VolleyCallback<Object>() {
            @Override
            public void onSuccess(Object jsonObject) {
                ToastUtil.show(AskAddPraiseActivity.this, "追问成功");
                Intent i = new Intent();
                i.putExtra("data", getAddAskData());
                // The result code equals type, so the caller can tell a follow-up (2) from a
                // rating (1); data carries the sent text as a JSON string.
                setResult(type, i);
                finish();
                dismissProgressBar();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (UserUtil.isVisitor(errorCode)) {
                    turn2LoginActivity();
                } else {
                    ToastUtil.show(AskAddPraiseActivity.this, msg);
                }
                dismissProgressBar();
            }
        });
    }

    private void askScore(int score, String content) {
        showProgressBar();
        // The rating is sent as text, so 4 stars are sent as 4, against ans_id.
        QuestionApi.askScore(AskAddPraiseActivity.class.getSimpleName(), ans_id, String.valueOf(score), content, new VolleyCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                ToastUtil.show(AskAddPraiseActivity.this, "评价成功");
                Intent i = new Intent();
                i.putExtra("data", getPraiseData());
                setResult(type, i);
                finish();
                dismissProgressBar();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (UserUtil.isVisitor(errorCode)) {
                    turn2LoginActivity();
                } else {
                    ToastUtil.show(AskAddPraiseActivity.this, msg);
                }
                dismissProgressBar();
            }
        });
    }


    /**
     * Builds {code:0, msg, data:{score, content}} from the truncated rating and the trimmed text;
     * a JSONException is only printed, and the fields already put are kept.
     */
    private String getPraiseData() {
        JSONObject jBody = new JSONObject();
        try {
            jBody.put("code", 0);
            jBody.put("msg", "追问成功");
            JSONObject jdata = new JSONObject();
            jdata.put("score", (int) ratingBar.getRating());
            jdata.put("content", editText.getText().toString().trim());
            jBody.put("data", jdata);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return NBSJSONObjectInstrumentation.toString(jBody);
    }

    /**
     * Same envelope as getPraiseData, but data holds only the trimmed content, and it is added
     * with putOpt.
     */
    private String getAddAskData() {
        JSONObject joBody = new JSONObject();
        try {
            joBody.put("code", 0);
            joBody.put("msg", "追问成功");
            JSONObject jData = new JSONObject();
            jData.put("content", editText.getText().toString().trim());
            joBody.putOpt("data", jData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return NBSJSONObjectInstrumentation.toString(joBody);
    }

    @Override
    public void reloadData() {

    }

    /**
     * This override and the lifecycle overrides below only report to the performance agent around
     * the normal super calls.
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

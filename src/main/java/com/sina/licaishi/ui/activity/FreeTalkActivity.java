/*
 * Lets the user write a short free-form post, enforces a 120-unit length limit, inserts stocks
 * picked on another screen as colored tokens, and submits the post. Each edit runs through the
 * TextWatcher, which sets isOverCounts and refreshes the remaining-count label through
 * setLeftCount and calculateLength. The menu's post action reads that flag and the text before
 * calling sendTalk. Stock picks come back through onActivityResult and are turned into
 * "$title(symbol)$" strings that are appended to the text. A button switches between the
 * ll_exp_root panel and the soft keyboard, and a successful post returns the server model to the
 * caller and finishes.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;
import cn.bravelix.perofficial.ui.activity.MyStockActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.lcs.quotation.util.LcsToast;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.TalkApi;
import cn.bravelix.perofficial.util.LcsUtil;
import com.sina.licaishilibrary.model.MOptionalModel;
import com.sina.licaishilibrary.model.MTalkModel;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class FreeTalkActivity extends BaseActionBarActivity implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;
    private EditText mInputEditText;
    private ImageView mTrendImageView;
    private TextView ask_count_hint;
    /**
     * Compared against calculateLength, so the limit is in its units: 120 non-ASCII characters, or
     * 240 printable ASCII characters.
     */
    private static final long MAX_TEXT_COUNT = 120; // 最大文本字数
    private TextView mWordCountTextView;
    private ImageView img_exp;
    private LinearLayout ll_exp_root;
    /**
     * Written only by the TextWatcher after each edit and read by the post action; it is not
     * recomputed at submit time.
     */
    private boolean isOverCounts = false;
    /**
     * Created while the activity is built, so messages are handled on that thread's looper; the
     * only code handled here shows the ll_exp_root panel.
     */
    private Handler mHander = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 17:
                    ll_exp_root.setVisibility(View.VISIBLE);
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_talk);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.tv_talk_comment_hint);
        EventBus.getDefault().register(this);
        initView();
        setViewListener();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        mInputEditText = (EditText) findViewById(R.id.et_content);
        mTrendImageView = (ImageView) findViewById(R.id.iv_trend);
        mWordCountTextView = (TextView) findViewById(R.id.tv_show_left_count);
        // Matches MAX_TEXT_COUNT, the remaining count for an empty field, until the watcher first
        // runs setLeftCount.
        mWordCountTextView.setText("120");
        ask_count_hint = (TextView) findViewById(R.id.ask_count_hint);
        ll_exp_root = (LinearLayout) findViewById(R.id.ll_plan_input_root);
        img_exp = (ImageView) findViewById(R.id.img_plan_input_exps);
        // The tag mirrors the panel state and is kept in step by the toggle click and
        // showSoftInputMethod.
        img_exp.setTag("exps_unfocused");
    }

    private void setViewListener() {
        mTrendImageView.setOnClickListener(this);
        mInputEditText.addTextChangedListener(textWatcher);
        img_exp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // When the panel is hidden, the icon switches and the panel is shown through
                // mHander, so it becomes visible on a later looper pass after hideSoftInput has
                // already run in this click; otherwise the panel is hidden and the keyboard is
                // brought back.
                if (ll_exp_root.getVisibility() != View.VISIBLE) {
                    img_exp.setImageResource(R.drawable.input_icon_red);
                    img_exp.setTag("exps_focused");
                    Message msg = new Message();
                    msg.what = 17;
                    mHander.sendMessage(msg);
                    hideSoftInput();
                } else {
                    img_exp.setImageResource(R.drawable.input_icon);
                    img_exp.setTag("exps_unfocused");
                    ll_exp_root.setVisibility(View.GONE);
                    showSoftInputMethod(mInputEditText);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_trend:
                // Request code 136 is the one onActivityResult matches to read the picked stocks.
                startActivityForResult(new Intent(this, MyStockActivity.class), 136);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /*
     * 弹出键盘
     */
    public void showSoftInputMethod(EditText editText) {
        // Hides the panel and resets its icon and tag first, then focuses the field before asking
        // the input method manager to show the keyboard.
        ll_exp_root.setVisibility(View.GONE);
        img_exp.setImageResource(R.drawable.input_icon);
        img_exp.setTag("exps_unfocused");
        editText.requestFocus();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    public void hideSoftInput() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // If no view holds focus, getCurrentFocus returns null; the resulting exception is
            // caught and printed, and nothing is hidden.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 136:
                if (resultCode == RESULT_OK) {
                    // The "checkouts" extra is read as a serializable list. Each entry is appended
                    // at the end of the text, not at the cursor, and each append fires the
                    // TextWatcher so the count updates.
                    List<MOptionalModel> list = (ArrayList) data.getSerializableExtra("checkouts");
                    for (MOptionalModel model : list) {
                        mInputEditText.append(getSpannableString(getOptionalStr(model)));
                    }
                }
                break;
        }
    }

    /**
     * 生成关注对应的前端显示字符串
     */
    private String getOptionalStr(MOptionalModel model) {
        // A null model yields the empty string. Otherwise, title "Foo" and symbol "X1" give
        // "$Foo(X1)$", and an empty or null title becomes "--", giving "$--(X1)$".
        String str = "";
        if (model != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("$").append(TextUtils.isEmpty(model.getTitle()) ? "--" : model.getTitle()).append("(").append(model.getSymbol()).append(")$");
            str = sb.toString();
        }
        return str;
    }

    public SpannableString getSpannableString(String value) {
        SpannableString spannable = new SpannableString(value);
        // One foreground-color span in lcs_red covers the whole string; SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps text typed right after the token from taking the color.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.lcs_red));
        spannable.setSpan(colorSpan, 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;

    }

    TextWatcher textWatcher = new TextWatcher() {
        // Holds the cursor position only for the length of one afterTextChanged call.
        private int editStart;


        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            editStart = mInputEditText.getSelectionStart();

            // Example: 241 ASCII characters give 120.5, rounded to 121, which is over 120 and sets
            // the flag; 240 give exactly 120 and clear it.
            if (calculateLength(editable.toString()) > MAX_TEXT_COUNT) {
                isOverCounts = true;
            } else {
                isOverCounts = false;
            }
            // Puts the cursor back at the position read before the check.
            mInputEditText.setSelection(editStart);
            setLeftCount();
        }

    };

    private void setLeftCount() {
        long leftCount;
        // Within the limit the label shows how many units remain, under the count hint; past it
        // the same label shows how many units are over, under the over hint. Example: a count of
        // 125 shows 5 with ask_count_over.
        if (MAX_TEXT_COUNT >= getInputCount()) {
            leftCount = MAX_TEXT_COUNT - getInputCount();
            ask_count_hint.setText(R.string.ask_count_hint);
        } else {
            leftCount = getInputCount() - MAX_TEXT_COUNT;
            ask_count_hint.setText(R.string.ask_count_over);
        }
        mWordCountTextView.setText(String.valueOf(leftCount));
    }

    private long getInputCount() {
        // Measures the whole current text again on each call; setLeftCount calls it up to twice
        // per update.
        long inputLen = calculateLength(mInputEditText.getText().toString());

        return inputLen;
    }

    private long calculateLength(CharSequence c) {

        // Characters with codes 1 to 126 count half a unit and every other character, CJK
        // included, counts one; the sum is rounded half up. Example: "ab" plus one Chinese
        // character gives 0.5 + 0.5 + 1 = 2, and "abc" gives 1.5, rounded to 2.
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
        getMenuInflater().inflate(R.menu.menu_post_talk, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        switch (item.getItemId()) {
            case R.id.post_talk:
                // Checks run in order: empty text, over the limit (from the watcher's flag), then
                // whitespace-only after trim; only text that passes all three reaches sendTalk.
                String content = mInputEditText.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    LcsToast.getInstance(this).show(this, "说说内容不能为空，请重新输入!", 200, 1000);
                } else {
                    if (isOverCounts) {
                        LcsToast.getInstance(this).show(this, "超过字数限制!", 200, 1000);
                    } else {
                        if (TextUtils.isEmpty(content.trim())) {
                            LcsToast.getInstance(this).show(this, "说说不能全部为空格!", 200, 1000);
                        } else {
                            sendTalk(content);
                        }
                    }
                }
                break;
        }
        // The superclass still receives every item, post_talk included, after the checks above.
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    private boolean isAbleReply() {
        // Allows a post only when more than 5000 ms have passed since the stored last comment
        // time; at exactly 5000 ms it returns false.
        long lastReplyTime = LcsUtil.getLastCommentTime(this);
        long cur = System.currentTimeMillis();
        if (cur - lastReplyTime > 5000L) {
            return true;
        } else {
            return false;
        }
    }

    private void sendTalk(String content) {
        if (!isAbleReply()) {
            LcsToast.getInstance(this).show(this, "说说过于频繁，请稍后再试！", 200, 1000);
            return;
        }
        // Only the content varies between calls; every other argument is a fixed constant.
        TalkApi.submitTalkComment("FreeTalkActivity", 4, null, null, null, content, null, 0, 0, 0, null, true, new VolleyCallback<MTalkModel>() {
            @Override
            public void onSuccess(MTalkModel mTalkModel) {
                // The time is recorded only here, after a successful submit, so a failed request
                // does not start the 5 second wait.
                long cur = System.currentTimeMillis();
                LcsUtil.setLastCommentTime(FreeTalkActivity.this, cur);
                Intent data = new Intent();
                // The caller receives the server's model under "talk_info" with RESULT_OK before
                // this screen finishes.
                data.putExtra("talk_info", mTalkModel);
                setResult(RESULT_OK, data);
                ToastUtil.showToast(FreeTalkActivity.this, "说说发表成功！");
                finish();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // Every error code except -2004 shows a retry toast; -2004 gets no message from
                // this callback.
                if (errorCode != -2004) {
                    ToastUtil.showToast(FreeTalkActivity.this, "说说失败，请重试！");
                }
            }
        });
    }

    @Override
    public void reloadData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus stops holding this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This and the lifecycle overrides below only wrap the super call in performance-tracing
        // hooks and add no behavior of their own.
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

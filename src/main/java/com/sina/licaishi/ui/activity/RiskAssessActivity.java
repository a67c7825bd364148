/*
 * Runs a risk-assessment questionnaire one question at a time. onCreate binds the hint, title,
 * back button and five answer buttons, then initData fetches the question list through
 * AuthenticationApi, and updateUI draws the question at questionPage. Each answer click stores the
 * chosen option's itemvalue in resultObject under that question's qno and advances the page.
 * Answering the last question calls submitData, which joins the stored values and sends them. On
 * success the result is saved through UserUtil and handed to RiskAssessResultActivity, and this
 * screen finishes.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.uilib.util.ViewUtil;
import com.google.gson.JsonObject;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.AuthenticationApi;
import com.sina.financefund.model.RiskAssessModel;
import com.sina.financefund.model.RiskAssessQuesModel;
import cn.bravelix.perofficial.model.RiskAssessWrapperModel;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.RiskAssessResultModel;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;

import java.util.List;

/**
 * 描述：风险评估
 */
@NBSInstrumented
public class RiskAssessActivity extends BaseActionBarActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;

    private TextView mQuesHintTextView;// 答题提示
    private TextView mQuesTitleTextView;// 问题标题
    private Button mPreQuesButton;// 上一题按钮
    /**
     * Five buttons indexed by ANSWER_A to ANSWER_E. Index i also selects item i of the current
     * question's qitem list, so a question can offer at most five choices.
     */
    private Button[] mAnswerButton;// 备选答案按钮

    /**
     * Maps each question's qno to the itemvalue of the chosen answer. Answering a question again
     * overwrites its entry, and submitData reads the entries back by the keys "1" up to the
     * question count.
     */
    private JsonObject resultObject;
    private RiskAssessResultModel riskAssessResultModel;
    // 当前处在第几题
    private int questionPage = 0;
    /**
     * Null until the questionnaire request succeeds; onClick ignores every click while it is still
     * null.
     */
    private List<RiskAssessModel> riskAssessModels;

    /**
     * Positions of the answer buttons, used both as indexes into mAnswerButton and as indexes into
     * a question's qitem list.
     */
    public static final int ANSWER_A = 0;
    public static final int ANSWER_B = 1;
    public static final int ANSWER_C = 2;
    public static final int ANSWER_D = 3;
    public static final int ANSWER_E = 4;

    /**
     * Intent extra key for the submitted result. RiskAssessResultActivity reads it with its own
     * constant, so the two strings must stay equal.
     */
    public static final String ASSESS_RESULT = "assessresult";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcs_activity_risk_assess);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.tv_risk_assessment);

        // Views must be bound before listeners are attached and before initData, because its
        // callback calls updateUI on these views.
        initView();
        setViewListener();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        mQuesHintTextView = (TextView) findViewById(R.id.tv_qa_hint);
        mQuesTitleTextView = (TextView) findViewById(R.id.tv_qtitle);
        mPreQuesButton = (Button) findViewById(R.id.btn_pre_qa);
        mAnswerButton = new Button[5];
        mAnswerButton[ANSWER_A] = (Button) findViewById(R.id.btn_answer_a);
        mAnswerButton[ANSWER_B] = (Button) findViewById(R.id.btn_answer_b);
        mAnswerButton[ANSWER_C] = (Button) findViewById(R.id.btn_answer_c);
        mAnswerButton[ANSWER_D] = (Button) findViewById(R.id.btn_answer_d);
        mAnswerButton[ANSWER_E] = (Button) findViewById(R.id.btn_answer_e);
    }

    private void setViewListener() {
        mPreQuesButton.setOnClickListener(this);
        ViewUtil.setViewClickListener(this, mAnswerButton);
    }

    public void initData() {
        // A fresh JsonObject starts with no answers; loadData then fetches the questions.
        resultObject = new JsonObject();
        loadData(true);
    }

    /**
     * showProgressBar is false when called from reloadData. On success the list is replaced and
     * updateUI shows the question at the current questionPage. On failure only a toast is shown,
     * and riskAssessModels keeps its earlier value, which is null on the first load.
     */
    private void loadData(boolean showProgressBar){
        if (showProgressBar) {
            showProgressBar();
        }
        AuthenticationApi.getQuestionnaire(RiskAssessActivity.class.getSimpleName(), this, this, new HttpCallback<RiskAssessWrapperModel>() {
            @Override
            public void onSuccess(RiskAssessWrapperModel responseModel) {
                riskAssessModels = responseModel.getQuestion_list();
                updateUI();
                dismissProgressBar();
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(RiskAssessActivity.this, msg);
                dismissProgressBar();
            }
        });
    }

    /**
     * Builds a comma-separated answer string in question-number order. For three questions
     * answered with values 2, 1 and 3 under keys "1", "2" and "3", it yields "2,1,3". Each value
     * is read with getAsInt, so it expects every qno from 1 to the list size to be present with a
     * numeric value.
     */
    private void submitData() {
        showProgressBar();
        String answer = "";
        for(int i=1; i <= riskAssessModels.size(); i++) {
            if(i == 1) {
                answer = answer + resultObject.get(i + "").getAsInt();
            } else {
                answer = answer + "," + resultObject.get(i + "").getAsInt();
            }
        }

        // On success the result is stored via UserUtil and passed as a Serializable extra to the
        // result screen before this activity finishes. On failure the answers stay in
        // resultObject, and the last question remains on screen.
        AuthenticationApi.submitQuestionnaire(RiskAssessActivity.class.getSimpleName(), this, this, answer, new HttpCallback<RiskAssessResultModel>() {
            @Override
            public void onSuccess(RiskAssessResultModel responseModel) {
                riskAssessResultModel = responseModel;
                UserUtil.updateRiskAssessInfo(RiskAssessActivity.this, riskAssessResultModel);
                Intent intent = new Intent();
                intent.setClass(RiskAssessActivity.this, RiskAssessResultActivity.class);
                intent.putExtra(ASSESS_RESULT, riskAssessResultModel);
                startActivity(intent);
                dismissProgressBar();
                finish();
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.showToast(RiskAssessActivity.this, msg);
                dismissProgressBar();
            }
        });
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Rapid repeat clicks are dropped. onClickEventExit is still called, so the enter and exit
        // hooks stay paired on every return path.
        if (ViewUtil.isFastClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        if (riskAssessModels != null && riskAssessModels.size() >= 0) {
            switch (v.getId()) {
                // updateUI hides this button on the first question, so the page only steps back
                // from 1 or higher.
                case R.id.btn_pre_qa:
                    questionPage = questionPage - 1;
                    updateUI();
                    break;
                // Each answer case saves before advancing. saveAnswer gets the page the answer
                // belongs to, and on the last question it starts submitData before the page moves
                // past the end.
                case R.id.btn_answer_a:
                    saveAnswer(questionPage, ANSWER_A);
                    questionPage = questionPage + 1;
                    updateUI();

                    break;
                case R.id.btn_answer_b:
                    saveAnswer(questionPage, ANSWER_B);
                    questionPage = questionPage + 1;
                    updateUI();

                    break;
                case R.id.btn_answer_c:
                    saveAnswer(questionPage, ANSWER_C);
                    questionPage = questionPage + 1;
                    updateUI();

                    break;
                case R.id.btn_answer_d:
                    saveAnswer(questionPage, ANSWER_D);
                    questionPage = questionPage + 1;
                    updateUI();

                    break;
                case R.id.btn_answer_e:
                    saveAnswer(questionPage, ANSWER_E);
                    questionPage = questionPage + 1;
                    updateUI();

                    break;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Ignores pages at or beyond the list end. Looking up answerTitle in qitem relies on updateUI
     * showing only the buttons whose index exists in the current question's items.
     */
    private void saveAnswer(int questionPage, int answerTitle) {
        if (questionPage < riskAssessModels.size()) {
            String qno = riskAssessModels.get(questionPage).getQno();
            String itemValue = riskAssessModels.get(questionPage).getQitem().get(answerTitle).getItemvalue();
            resultObject.addProperty(qno, itemValue);

            if (questionPage == riskAssessModels.size() - 1) {// 最后一题答题了提交答案
                submitData();
            }
        }
    }

    /**
     * Shows the intro hint and hides the back button only on the first question.
     */
    private void updateUI() {
        if (questionPage == 0) {
            mQuesHintTextView.setVisibility(View.VISIBLE);
            mPreQuesButton.setVisibility(View.GONE);
        } else {
            mQuesHintTextView.setVisibility(View.GONE);
            mPreQuesButton.setVisibility(View.VISIBLE);
        }

        if (questionPage < riskAssessModels.size()) {
            String quesTitle = riskAssessModels.get(questionPage).getQtitle();
            List<RiskAssessQuesModel> quesItemList = riskAssessModels.get(questionPage).getQitem();

            // The title reads total, then current number, then the question, e.g. the third of ten
            // questions shows "10-3  " followed by its qtitle.
            mQuesTitleTextView.setText(riskAssessModels.size() + "-" + (questionPage + 1) + "  " + quesTitle);
            // All five buttons are hidden first and only the first quesItemSize are shown again,
            // so a question with three items shows buttons A to C.
            ViewUtil.setViewVisibility(View.GONE, mAnswerButton);
            if (quesItemList != null && !quesItemList.isEmpty()) {
                int quesItemSize = quesItemList.size();
                for (int i = 0; i < quesItemSize; i++) {
                    mAnswerButton[i].setVisibility(View.VISIBLE);
                    mAnswerButton[i].setText(quesItemList.get(i).getItemtitle());
                }
            }
        } else {
            // Past the end, i.e. right after the final answer, the page is pulled back to the last
            // question while the views keep showing it. A later back click therefore steps to the
            // one before it.
            questionPage = riskAssessModels.size() - 1;
        }
    }

    @Override
    public void reloadData() {
        // Refetches without a progress bar; questionPage and the answers already collected are
        // kept.
        loadData(false);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // The action-bar up arrow closes the screen, and the exit hook is called before returning.
        if(item.getItemId() == android.R.id.home) {
            finish();
            NBSActionInstrumentation.onOptionsItemSelectedExit();
            return true;
        }
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key to the NBS hook, then leaves handling to the superclass.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Each lifecycle override only wraps the superclass call in NBS hooks and adds no
        // behaviour of its own.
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

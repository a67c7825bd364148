/*
 * Walks the user through a risk-assessment questionnaire, one question per screen, and then
 * submits the collected answers. initData fetches the questions through CommandCenter. The result
 * listener stores them, appends two local entries and posts a message to the handler, which draws
 * the current page with updateUI. Each answer button goes through onClick to saveAnswer, which
 * records the chosen item value in resultObject keyed by question number and then advances
 * questionPage. Answering the last page submits resultObject with the trade_qn extra, and the
 * handler opens RiskAssessResultActivity and closes this screen and RiskAssessPreActivity.
 */
package com.sina.financefund.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.ActionBar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financefund.Abase;
import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.R;
import com.sina.financefund.command.Command;
import com.sina.financefund.command.CommandCenter;
import com.sina.financefund.command.CommandResult;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.log.Log;
import com.sina.financefund.model.RiskAssessModel;
import com.sina.financefund.model.RiskAssessQuesModel;
import com.sina.financefund.model.RiskAssessResultModel;
import com.sina.financefund.util.ToastUtil;

import java.util.List;

@NBSInstrumented
public class RiskAssessActivity extends FundBaseActivity implements View.OnClickListener, TraceFieldInterface {

    /**
     * Message codes for the handler. The command listeners and the TTException catches post these,
     * so every UI change runs on the handler's thread.
     */
    private static final int GET_RISK_ASSESS_QUESTIONAIRE_SUCC = 0x1;
    private static final int GET_RISK_ASSESS_QUESTIONAIRE_FAIL = 0x2;
    private static final int GET_RISK_ASSESS_RESULT_SUCC = 0x3;
    private static final int GET_RISK_ASSESS_RESULT_FAIL = 0x4;
    /**
     * Intent extra key under which the submitted result model is passed to
     * RiskAssessResultActivity.
     */
    public static final String ASSESS_RESULT = "assessresult";

    private TextView mQuesHintTextView;
    private TextView mQuesTitleTextView;
    private Button mPreQuesButton;
    private Button mAnswerAButton;
    private Button mAnswerBButton;
    private Button mAnswerCButton;
    private Button mAnswerDButton;
    private Button mAnswerEButton;

    /**
     * Positions of the answer buttons. saveAnswer uses them as indices into the current question's
     * item list, and ANSWER_A is the refusing choice on the two local questions.
     */
    public static final int ANSWER_A = 0;
    public static final int ANSWER_B = 1;
    public static final int ANSWER_C = 2;
    public static final int ANSWER_D = 3;
    public static final int ANSWER_E = 4;

    /**
     * JSON text built by RiskAssessPreActivity.toConfirm and received through the trade_qn extra.
     * submitData sends it unchanged alongside the answers.
     */
    private String trade_qn;
    /**
     * Server questions plus the two empty entries added by addQuestionForResultModel. It stays
     * null until loading succeeds, and while it is null onClick ignores every button.
     */
    private List<RiskAssessModel> riskAssessModels;
    private List<RiskAssessQuesModel> riskAssessQuesModels;
    private RiskAssessResultModel riskAssessResultModel;

    /**
     * Answers keyed by qno. Re-answering a question after going back replaces its earlier value,
     * because addProperty overwrites an existing key.
     */
    private JsonObject resultObject;
    /**
     * Zero-based index of the page on screen. Pages below size-2 are server questions, and pages
     * size-2 and size-1 are the two local questions.
     */
    private int questionPage = 0;

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_risk_assess);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.tv_risk_assessment);

        // Must run before any submit, because submitData reads trade_qn.
        getIntentData();

        initView();
        setViewListener();

    }

    private void getIntentData() {
        trade_qn = getIntent().getStringExtra("trade_qn");
    }

    private void initView() {
        mQuesHintTextView = (TextView) findViewById(R.id.tv_qa_hint);
        mQuesTitleTextView = (TextView) findViewById(R.id.tv_qtitle);
        mPreQuesButton = (Button) findViewById(R.id.btn_pre_qa);
        mAnswerAButton = (Button) findViewById(R.id.btn_answer_a);
        mAnswerBButton = (Button) findViewById(R.id.btn_answer_b);
        mAnswerCButton = (Button) findViewById(R.id.btn_answer_c);
        mAnswerDButton = (Button) findViewById(R.id.btn_answer_d);
        mAnswerEButton = (Button) findViewById(R.id.btn_answer_e);
    }

    private void setViewListener() {
        mPreQuesButton.setOnClickListener(this);
        mAnswerAButton.setOnClickListener(this);
        mAnswerBButton.setOnClickListener(this);
        mAnswerCButton.setOnClickListener(this);
        mAnswerDButton.setOnClickListener(this);
        mAnswerEButton.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceData) {
        // Created before loading, so saveAnswer always has an object to write into.
        resultObject = new JsonObject();
        loadData(true);
    }

    private void loadData(boolean isShowProgress) {
        // reloadData passes false, so a reload shows no progress bar. The handler dismisses one
        // only if it is showing.
        if (isShowProgress) {
            showProgressBar();
        }
        Command command = Command.create("/finacefund/IUserModule/getQuestionaire", this, "qa");
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {
            @Override
            public void onCommandResult(CommandResult result) {
                CommandResult.ResultType resultType = result.getResultType();
                switch (resultType) {
                    case Success:
                        // The list is extended before the handler sees it, so size() in updateUI
                        // and saveAnswer always counts the two local pages.
                        riskAssessModels = (List<RiskAssessModel>) result.getResult();
                        addQuestionForResultModel(riskAssessModels);
                        Message message = new Message();
                        message.what = GET_RISK_ASSESS_QUESTIONAIRE_SUCC;
                        handler.sendMessage(message);
                        break;
                    case Failed:
                        Message message1 = new Message();
                        // Falls back to the error's toString when there is no message, so the
                        // handler's msg.obj.toString() gets an object.
                        message1.obj = result.getError().getMessage() != null ? result.getError().getMessage() : result.getError().toString();
                        message1.what = GET_RISK_ASSESS_QUESTIONAIRE_FAIL;
                        handler.sendMessage(message1);
                        break;
                }
            }
        });
        try {
            CommandCenter.getInstance().sendCommand(command);
        } catch (TTException e) {
            e.printStackTrace();
            // A send failure is reported through the same fail code as a server failure, so the
            // user sees a toast either way.
            handler.sendMessage(handler.obtainMessage(GET_RISK_ASSESS_QUESTIONAIRE_FAIL, e.toString()));
        }
    }

    // Two placeholder entries for the last two questions, which are built locally
    private void addQuestionForResultModel(List<RiskAssessModel> riskAssessModels) {
        // For example, 10 server questions give size 12. Pages 0 to 9 are server questions, and
        // pages 10 and 11 are the local ones.
        riskAssessModels.add(new RiskAssessModel());
        riskAssessModels.add(new RiskAssessModel());
    }

    private void submitData() {
        showProgressBar();
        // Sends the answers JSON and trade_qn. Both listener branches dismiss the progress bar
        // shown above; on a send exception, the handler's dismissRefresh does it instead.
        Command command = Command.create("/finacefund/IUserModule/submitQuestionaire", this,
                resultObject.toString(), trade_qn);
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {
            @Override
            public void onCommandResult(CommandResult result) {
                CommandResult.ResultType resultType = result.getResultType();
                switch (resultType) {
                    case Success:
                        riskAssessResultModel = (RiskAssessResultModel) result.getResult();
                        Message message = new Message();
                        message.what = GET_RISK_ASSESS_RESULT_SUCC;
                        handler.sendMessage(message);
                        dismissProgressBar();
                        break;
                    case Failed:
                        Message message1 = new Message();
                        message1.obj = result.getError().getMessage() != null ? result.getError().getMessage() : result.getError().toString();
                        message1.what = GET_RISK_ASSESS_RESULT_FAIL;
                        handler.sendMessage(message1);
                        dismissProgressBar();
                        break;
                }
            }
        });
        try {
            CommandCenter.getInstance().sendCommand(command);
        } catch (TTException e) {
            e.printStackTrace();
            handler.sendMessage(handler.obtainMessage(GET_RISK_ASSESS_RESULT_FAIL, e.toString()));
        }
    }

    /**
     * Bound to the thread that constructed the activity, so the command listeners reach the views
     * only through messages.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_RISK_ASSESS_QUESTIONAIRE_SUCC:
                    dismissRefresh();
                    updateUI();
                    break;
                case GET_RISK_ASSESS_QUESTIONAIRE_FAIL:
                // Load and submit failures both just show a toast. After a load failure
                // riskAssessModels is still null, so the buttons do nothing until a reload
                // succeeds.
                case GET_RISK_ASSESS_RESULT_FAIL:
                    dismissRefresh();
                    ToastUtil.makeToast(getApplicationContext(), msg.obj.toString());
                    break;
                case GET_RISK_ASSESS_RESULT_SUCC:
                    Log.i(TAG, "GET_RISK_ASSESS_RESULT_SUCC");
                    Intent intent = new Intent();
                    intent.setClass(RiskAssessActivity.this, RiskAssessResultActivity.class);
                    intent.putExtra(ASSESS_RESULT, riskAssessResultModel);
                    startActivity(intent);
                    // Both screens are closed after the result screen starts, so back navigation
                    // from the result skips the questionnaire and the info form.
                    Abase.getActManager().finishActivity(RiskAssessActivity.class);
                    Abase.getActManager().finishActivity(RiskAssessPreActivity.class);
                    break;
            }
        }
    };

    /**
     * Guarded dismiss for cases where no progress bar was shown, such as after reloadData(false).
     */
    private void dismissRefresh() {
        if (isShowingProgressBar()) {
            dismissProgressBar();
        }
    }

    @Override
    public void reloadData() {
        loadData(false);
    }

    /**
     * Builds the launch intent. data is the JSON string that becomes trade_qn.
     */
    public static Intent getInstance(Context context, String data) {
        Intent jumpIntent = new Intent(context, RiskAssessActivity.class);
        jumpIntent.putExtra("trade_qn", data);
        return jumpIntent;
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (riskAssessModels == null || riskAssessModels.size() < 0) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_pre_qa) {
            // updateUI hides the previous button on page 0, so this decrement cannot take the page
            // below zero from the UI.
            questionPage--;
            updateUI();
        } else if (id == R.id.btn_answer_a) {
            // saveAnswer runs before the increment because it reads questionPage as the page being
            // answered. Its own decrement on a refusing answer cancels this increment, so the page
            // stays put.
            saveAnswer(ANSWER_A);
            questionPage++;
            updateUI();
        } else if (id == R.id.btn_answer_b) {
            saveAnswer(ANSWER_B);
            questionPage++;
            updateUI();
        } else if (id == R.id.btn_answer_c) {
            saveAnswer(ANSWER_C);
            questionPage++;
            updateUI();
        } else if (id == R.id.btn_answer_d) {
            saveAnswer(ANSWER_D);
            questionPage++;
            updateUI();
        } else if (id == R.id.btn_answer_e) {
            saveAnswer(ANSWER_E);
            questionPage++;
            updateUI();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Acts by page. On server pages it stores the item value. On the second-to-last page it
     * rejects ANSWER_A with a toast. On the last page it rejects ANSWER_A or submits. Any other
     * answer on the local pages records nothing in resultObject.
     */
    private void saveAnswer(int index) {
        if (questionPage < riskAssessModels.size() - 2) {
            String qno = riskAssessModels.get(questionPage).getQno();
            // Requires the question to have an item at index; updateUI already requires at least
            // five.
            String itemvalue = riskAssessModels.get(questionPage).getQitem().get(index).getItemvalue();
            resultObject.addProperty(qno, itemvalue);
        } else if (questionPage == riskAssessModels.size() - 2) {
            if (index == ANSWER_A) {
                ToastUtil.makeToast(this, "存在不良诚信记录无法进行交易");
                questionPage--;
            }
        } else if (questionPage == riskAssessModels.size() - 1) {
            if (index == ANSWER_A) {
                ToastUtil.makeToast(this, "提交资料不属实无法交易");
                questionPage--;
            } else {
                // After this call onClick still increments questionPage to size(), and updateUI
                // clamps it back to the last page while the request runs. For example, with size
                // 12 it goes to 12 and back to 11.
                submitData();
            }
        }
    }

    private void updateUI() {
        // Page 0 shows the hint and hides the previous button; every later page does the opposite.
        if (questionPage == 0) {
            mQuesHintTextView.setVisibility(View.VISIBLE);
            mPreQuesButton.setVisibility(View.GONE);
        } else {
            mQuesHintTextView.setVisibility(View.GONE);
            mPreQuesButton.setVisibility(View.VISIBLE);
        }
        if (questionPage < riskAssessModels.size() - 2) {
            String qUTitle = riskAssessModels.get(questionPage).getQtitle();
            List<RiskAssessQuesModel> riskAssessQuesModels = riskAssessModels.get(questionPage).getQitem();
            // The prefix is the total page count, including the two local pages, not the current
            // position.
            String text = riskAssessModels.size() + "-" + qUTitle;
            mQuesTitleTextView.setText(text);
            // Reads items 0 to 4 by position, so each server question needs at least five items,
            // or get throws IndexOutOfBoundsException.
            mAnswerAButton.setText(riskAssessQuesModels.get(0).getItemtitle());
            mAnswerBButton.setText(riskAssessQuesModels.get(1).getItemtitle());
            mAnswerCButton.setText(riskAssessQuesModels.get(2).getItemtitle());
            mAnswerDButton.setText(riskAssessQuesModels.get(3).getItemtitle());
            mAnswerEButton.setText(riskAssessQuesModels.get(4).getItemtitle());
            // Restores C to E, which the local pages hide, so moving back from a local page shows
            // all five answers again.
            mAnswerCButton.setVisibility(View.VISIBLE);
            mAnswerDButton.setVisibility(View.VISIBLE);
            mAnswerEButton.setVisibility(View.VISIBLE);
        } else if (questionPage == riskAssessModels.size() - 2) {

            // The local question and its answers are fixed strings. Only A and B stay visible,
            // which matches the checks in saveAnswer.
            String qUTitle = riskAssessModels.size() + "-11、您是否存在不良诚信记录？";
            mQuesTitleTextView.setText(qUTitle);
            mAnswerAButton.setText("A.有（无法进行基金交易）");
            mAnswerBButton.setText("B.没有");
            mAnswerCButton.setVisibility(View.GONE);
            mAnswerDButton.setVisibility(View.GONE);
            mAnswerEButton.setVisibility(View.GONE);

        } else if (questionPage == riskAssessModels.size() - 1) {

            String qUTitle = riskAssessModels.size() + "-12、您提交的资料是否属实？";
            mQuesTitleTextView.setText(qUTitle);
            mAnswerAButton.setText("A.不是（无法进行基金交易）");
            mAnswerBButton.setText("B.是");
            mAnswerCButton.setVisibility(View.GONE);
            mAnswerDButton.setVisibility(View.GONE);
            mAnswerEButton.setVisibility(View.GONE);
        } else {
            // Reached when questionPage is size() after the last page is answered. It clamps the
            // index without redrawing, so the last page stays on screen.
            questionPage = riskAssessModels.size() - 1;
        }
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // The lifecycle overrides report to the NBS trace engine or state monitor before calling
        // super.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(bundle);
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

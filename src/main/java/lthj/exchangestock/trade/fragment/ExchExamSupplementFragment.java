/*
 * Runs a multi-step screen for a risk-level questionnaire, a personal-information supplement, or
 * both, as chosen by the "type" argument kept in mode (0 questionnaire, 1 supplement, 2 both with
 * tabs). Child fragments are swapped into one container, and the step field records the current
 * page. The Next button dispatches on step, and server replies arriving through onResponse move
 * step forward. Answers and supplement entries go out through RequestManager; an accepted
 * questionnaire triggers a risk-result request, and that result or its notice letters decide the
 * following page. Where the screen finishes the activity itself, it reports success (true) or a
 * user exit (false) through TraderEntrustSuitUtils.
 */
package lthj.exchangestock.trade.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import lthj.exchangestock.common.log.AppLogger;
import lthj.exchangestock.common.util.ViewUtil;
import lthj.exchangestock.trade.dialog.ConfirmDialog;
import lthj.exchangestock.trade.core.model.ConfirmEvent;
import lthj.exchangestock.trade.core.model.QuestionSubmitEvent;
import lthj.exchangestock.trade.core.model.RiskTestResultEvent;
import lthj.exchangestock.trade.core.model.SupplementSubmitEvent;
import lthj.exchangestock.trade.core.model.TradeResponse;
import lthj.exchangestock.trade.core.RequestManager;
import lthj.exchangestock.trade.core.RequestMode;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.activity.DetailActivity;
import lthj.exchangestock.trade.listener.DialogClickListener;
import lthj.exchangestock.trade.listener.ResponseListener2;
import lthj.exchangestock.trade.entity.QuestionInfo;
import lthj.exchangestock.trade.utils.DateUtils;
import lthj.exchangestock.trade.utils.DialogUtils;
import lthj.exchangestock.trade.utils.TraderEntrustSuitUtils;
import lthj.exchangestock.trade.utils.Validator;

/**
 * Serves as the click listener for both buttons and as the ResponseListener2 for every request it
 * sends, so all server replies come back into onResponse or onError.
 */
@NBSInstrumented
public class ExchExamSupplementFragment extends WithTitleFragment implements
        View.OnClickListener, ResponseListener2 {

    /**
     * Packs the mode, login flag and optional preloaded info strings and questions under the keys
     * that initViews reads back, then opens the page through DetailActivity. Null arrays are left
     * out, and the child fragments are then created without them.
     */
    public static void start(Context context, int type, boolean isLogin,
                             String[] info, ArrayList<QuestionInfo> questions) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putBoolean("login", isLogin);
        if (info != null) {
            args.putStringArray("info", info);
        }
        if (questions != null) {
            args.putParcelableArrayList("questions", questions);
        }

        DetailActivity.start(context, PageType.EXAM_SUPPLEMENT, args);
    }

    private ExchExamFragment examFragment;

    private InfoSupplementFragment infoFragment;

    /**
     * Created once and reused by every showRiskResult call, which only replaces its arguments.
     */
    private RiskExamResultFragment resultFragment;

    /**
     * Created by whichever letter page is shown first and reused afterwards; showSuitabilityResult
     * expects it to exist already.
     */
    private RiskOtherResultFragment otherResultFragment;

    private String title = "信息补全";
    /**
     * 0 questionnaire only, 1 supplement only, 2 both; read from the "type" argument and not
     * changed after initViews.
     */
    private int mode = 0;
    private View tabLayout;
    private CheckBox tab1CheckBox;
    private CheckBox tab2CheckBox;
    private View separateLine;

    private View buttonLayout;
    private Button preButton;
    private Button nextButton;

    /**
     * Filled from the arguments or from the exam fragment's load callback; the back-press and
     * Previous paths treat null as nothing loaded yet.
     */
    private ArrayList<QuestionInfo> questions;
    /**
     * Latest list reported by the info fragment's fill listener; stays null until it first
     * reports.
     */
    private ArrayList<InfoSupplementFragment.SupplementInfo> supplementInfos;

    /**
     * 0 首页提交(风险测评/资料补充)或进入资料页 1 信息补全提交测评和资料
     * 2 测评结果显示
     * 3 客户风险承受能力评估结果告知函显示
     * 4 适当性评估结果确认表显示
     * 5 客户风险承受能力评估结果告知函显示(确认后结束)
     */
    private int step = 0;
    /**
     * Only changes the Next text on the result page in mode 0.
     */
    private boolean login = false;
    /**
     * Completion flags for the two requests sent by submitAll in mode 2: the risk-result reply
     * sets infoReady, the supplement reply sets examReady, and tryShowResult waits for both.
     */
    private boolean infoReady;
    private boolean examReady;
    /**
     * Summaries handed to the result fragment; either may still be null, and its argument key is
     * then omitted.
     */
    private RiskExamResultFragment.ExamResult infoResult;
    private RiskExamResultFragment.ExamResult examResult;
    /**
     * Set by handlePrevious just before it calls activity.onBackPressed, so onBackPressed can tell
     * the press came from the Previous button and return false instead of showing the exit dialog.
     */
    private boolean goingBack = false;
    /**
     * Taken from the last risk result: resultLetter fills both notice pages and riskLetter fills
     * the suitability page.
     */
    private String riskLetter;
    private String resultLetter;
    /**
     * When true, confirming the suitability page sends a ConfirmEvent instead of finishing at
     * once.
     */
    private boolean needTrack;
    private String[] infoArray;
    private InputMethodManager inputMethodManager;
    private Validator validator;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exch_exam_supplement;
    }

    @Override
    protected String getTitle() {
        return title;
    }

    @Override
    protected void initViews(View layout) {
        super.initViews(layout);
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so the bottom button row
        // is not left under it.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Without arguments the defaults stay: mode 0, not logged in, no preloaded questions or
        // info.
        if (arguments != null) {
            mode = arguments.getInt("type", 0);
            login = arguments.getBoolean("login", false);
            questions = arguments.getParcelableArrayList("questions");
            infoArray = arguments.getStringArray("info");
        }

        title = getTitleForMode(mode);
        titleBar.setTitleText(title);

        buttonLayout = layout.findViewById(R.id.ly_exch_exam_supplement_button);
        preButton = (Button) layout.findViewById(R.id.bt_exch_exam_supplement_pre);
        nextButton = (Button) layout.findViewById(R.id.bt_exch_exam_supplement_next);
        nextButton.setOnClickListener(this);
        preButton.setOnClickListener(this);

        // Tabs exist only in mode 2; in other modes the tab views stay null and only the tab
        // container is hidden.
        setupTabs(layout, mode);

        showFragment(mode);
    }

    @Override
    protected void initData() {
        super.initData();
        // Both objects are used by handleNext when supplement data is submitted.
        validator = new Validator(context);
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onResume() {

        AppLogger.log(TAG, "onResume: ");
        super.onResume();
        // Registration is paired with onStop; onResponse and onError drop replies while
        // eventsRegistered is false.
        registerEvents();
    }

    @Override
    public void onStop() {
        AppLogger.log(TAG, "onStop: ");
        super.onStop();
        unregisterEvents();
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        int id = v.getId();
        if (id == R.id.bt_exch_exam_supplement_pre) {
            handlePrevious();

        } else if (id == R.id.bt_exch_exam_supplement_next) {
            // The current step decides what Next does, so one button drives the whole flow.
            handleNext(step);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onBackPressed() {
        boolean intercept = false;
        // The press came from handlePrevious: resetting here and returning false lets the back
        // stack pop the info page back to the questionnaire.
        if (2 == mode && goingBack) {
            step = 0;
            goingBack = false;

        } else if (2 == step) {
            activity.finish();
            TraderEntrustSuitUtils.getInstance().notifyCallback(true);

        } else if (4 == step) {
            submitConfirm();
            intercept = true;
            // 返回键, 弹窗
        } else {
            // Reached at steps 0, 1, 3 and 5. In modes 0 and 2 the dialog appears only once
            // questions exist; with null questions content stays null and false is returned.
            String content = null;
            switch (mode) {
                case 0:
                    if (questions != null) {
                        content = "是否要退出风险测评？";
                    }
                    break;
                case 1:
                    content = "是否要退出资料补充？";
                    break;
                case 2:
                    if (questions != null) {
                        content = "是否要退出信息补全？";
                    }
                    break;
            }
            if (content != null) {
                ConfirmDialog confirmDialog = ConfirmDialog.create(activity,
                        content);
                confirmDialog.setButtonTexts("取消", "退出");
                confirmDialog.setOnButtonClickListener(new DialogClickListener() {
                    @Override
                    public void onClick(Dialog dialog, int which) {
                        // 1 为"退出"按钮
                        if (1 == which) {
                            activity.finish();
                            TraderEntrustSuitUtils.getInstance().notifyCallback(
                                    false);
                        }
                    }
                });
                confirmDialog.show();

                intercept = true;
            }
        }
        // True when the fragment has handled the press itself.
        return intercept;
    }

    @Override
    public void onResponse(final TradeResponse response) {
        // Replies that arrive outside the resume-to-stop window are ignored, so no page is
        // switched on a stopped screen.
        if (!eventsRegistered) {
            return;
        }
        if (response instanceof QuestionSubmitEvent) {
            // The answers were accepted; the result page waits for the separate risk-result
            // request sent here.
            submitRiskTest();

        } else if (response instanceof SupplementSubmitEvent) {
            // In mode 1 the result page shows only this supplement summary; in mode 2 it also
            // needs the risk result, so this only marks its half done.
            infoResult = buildInfoResult(supplementInfos);
            if (1 == mode) {
                showRiskResult();

            } else {
                examReady = true;
                tryShowResult();
            }

        } else if (response instanceof RiskTestResultEvent) {
            final RiskTestResultEvent resultEvent = (RiskTestResultEvent) response;
            // Letters and the track flag are stored before branching because the later steps 3 and
            // 4 read them.
            resultLetter = resultEvent.mResultLetter;
            riskLetter = resultEvent.mRiskLetter;
            needTrack = resultEvent.mIsNeedTrack;
            // mHaveLetter "2" leads to the notice page (step 3) and then the suitability page
            // (step 4); "1" shows a notice that ends the flow (step 5); "0" shows the summary
            // (step 2). Any other value leaves the page unchanged.
            if (0 == mode) {
                if ("2".equals(resultEvent.mHaveLetter)) {
                    showCustomerRiskNotice();

                } else if ("1".equals(resultEvent.mHaveLetter)) {
                    showRiskOtherNotice();

                } else if ("0".equals(resultEvent.mHaveLetter)) {
                    examResult = buildRiskResult(resultEvent);
                    showRiskResult();
                }

            } else if (2 == mode) {
                // Mode 2 ignores mHaveLetter and always goes to the combined summary.
                examResult = buildRiskResult(resultEvent);
                infoReady = true;
                tryShowResult();
            }

        } else if (response instanceof ConfirmEvent) {
            // A ConfirmEvent is only sent by submitConfirm from the suitability page, so its
            // success ends the flow.
            activity.finish();
            TraderEntrustSuitUtils.getInstance().notifyCallback(true);
        }
    }

    @Override
    public void onError(String errorInfo, TradeResponse response) {
        if (!eventsRegistered) {
            return;
        }
        // Every failure only shows the message; step and flags stay as they are, so the user can
        // press again. In mode 2 a failed half leaves its flag false until submitAll resets both.
        if (response instanceof QuestionSubmitEvent) {
            DialogUtils.showMessage(activity, errorInfo);

        } else if (response instanceof SupplementSubmitEvent) {
            DialogUtils.showMessage(activity, errorInfo);

        } else if (response instanceof ConfirmEvent || response instanceof RiskTestResultEvent) {
            DialogUtils.showMessage(activity, errorInfo);
        }
    }

    private void setupTabs(View layout, int type) {
        // Only mode 2 shows the questionnaire and supplement tabs.
        final boolean visible = (2 == type);
        tabLayout = layout.findViewById(R.id.ly_exch_exam_supplement_tab);
        ViewUtil.setVisibility(tabLayout, visible ? View.VISIBLE : View.GONE);
        if (visible) {
            tab1CheckBox = (CheckBox) layout
                    .findViewById(R.id.cb_exch_exam_supplement_tab1);
            tab2CheckBox = (CheckBox) layout
                    .findViewById(R.id.cb_exch_exam_supplement_tab2);
            separateLine = layout.findViewById(R.id.v_separate_line);
        }
    }

    /**
     * The first child is added rather than replaced, since the container is still empty. Mode 1
     * shows its Submit button at once, while modes 0 and 2 wait for onQuestionsLoaded; any other
     * mode adds no child.
     */
    private void showFragment(int mode) {
        WithTitleFragment fragment = null;
        switch (mode) {
            case 0:
            case 2:
                fragment = getExamFragment();
                break;
            case 1:
                fragment = getInfoFragment();
                setButtons(true, null, "提交");
                break;
        }
        if (fragment != null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.ly_exch_exam_supplement_container, fragment)
                    .commit();
        }
    }

    /**
     * Any mode other than 0 or 1 gets the combined-flow title.
     */
    private String getTitleForMode(int mode) {
        String title;
        switch (mode) {
            case 0:
                title = "风险等级测评";
                break;
            case 1:
                title = "资料补充";
                break;
            default:
                title = "信息补全";
                break;
        }
        return title;
    }

    @NonNull
    private ExchExamFragment getExamFragment() {
        if (examFragment == null) {
            examFragment = new ExchExamFragment();
            if (questions != null) {
                Bundle args = new Bundle();
                args.putParcelableArrayList("questions", questions);
                examFragment.setArguments(args);
            }
            examFragment
                    .setCallback(new ExchExamFragment.ExamCallback() {
                        @Override
                        public void onQuestionsLoaded(
                                ArrayList<QuestionInfo> questionInfos) {
                            // Overwrites questions so the list the fragment loaded is the one
                            // submitted later.
                            questions = questionInfos;
                            if (questionInfos != null && !questionInfos.isEmpty()) {
                                // Only a non-empty list calls setButtons, which makes the button
                                // row visible; mode 2 offers Next toward the supplement, the other
                                // modes submit directly.
                                setButtons(true, null, mode == 2 ? "下一步" : "提交");
                            }
                        }

                        @Override
                        public void onAllAnsweredChanged(boolean allAnswered) {
                            // Next stays usable only while every question has an answer.
                            nextButton.setEnabled(allAnswered);
                        }
                    });
        }
        return examFragment;
    }

    private InfoSupplementFragment getInfoFragment() {
        // Lazy like getExamFragment; the preloaded info strings are passed only when present.
        if (infoFragment == null) {
            infoFragment = new InfoSupplementFragment();

            if (infoArray != null) {
                Bundle args = new Bundle();
                args.putStringArray("info", infoArray);
                infoFragment.setArguments(args);
            }

            infoFragment
                    .setOnFillStateListener(new InfoSupplementFragment.OnFillStateListener() {
                        @Override
                        public void onFillStateChanged(ArrayList<InfoSupplementFragment.SupplementInfo> infos,
                                             boolean allFilled) {
                            // Keeps the latest entries for submission and enables Next only when
                            // every field is filled.
                            supplementInfos = infos;
                            nextButton.setEnabled(allFilled);
                        }
                    });
        }
        return infoFragment;
    }

    /**
     * instead hides the Previous button. Texts change only when non-null and different; for
     * example setButtons(true, null, "提交") shows the row, hides Previous, sets Next to 提交 and
     * leaves Previous's text alone.
     */
    private void setButtons(boolean instead, String previous, String next) {
        ViewUtil.setVisibility(buttonLayout, View.VISIBLE);
        ViewUtil.setVisibility(preButton, instead ? View.GONE
                : View.VISIBLE);
        if (next != null && !TextUtils.equals(next, nextButton.getText())) {
            nextButton.setText(next);
        }
        if (previous != null && !TextUtils.equals(previous, preButton.getText())) {
            preButton.setText(previous);
        }
    }

    private void handleNext(int step) {
        if (step == 0) {
            switch (mode) {
                case 0:
                    submitQuestions(questions);
                    break;

                case 1:
                    // A passing check hides the keyboard first; submitSupplementInfo follows in
                    // either case and itself skips a null or empty list.
                    if (validator.check()) {
                        toggleKeyboard();
                    }
                    submitSupplementInfo(supplementInfos);
                    break;

                case 2:
                    showInfoSupplement();
                    break;
            }

        } else if (1 == step) {
            if (validator.check()) {
                toggleKeyboard();
            }
            // Mode 2 second page: questionnaire and supplement are sent together, and
            // tryShowResult joins their replies.
            submitAll(questions, supplementInfos);

        } else if (2 == step || 5== step) {
            // Steps 2 and 5 are final pages, so Next ends the flow as a success.
            activity.finish();
            TraderEntrustSuitUtils.getInstance().notifyCallback(true);

        } else if (3 == step) {
            // 客户承受能力提示后确认
            showSuitabilityResult();

        } else if (4 == step) {
            // 适当性评估结果确认表
            if (needTrack) {
                // needTrack decides whether the confirmation must reach the server first; the page
                // then closes on the ConfirmEvent success reply.
                submitConfirm();
            } else {
                activity.finish();
                TraderEntrustSuitUtils.getInstance().notifyCallback(true);
            }
        }
    }

    /**
     * Only mode 2 with loaded questions has a previous page. goingBack must be set before
     * activity.onBackPressed so the override sees it; tab states are restored because
     * showInfoSupplement had locked them.
     */
    private void handlePrevious() {
        if (2 == mode && questions != null) {
            setButtons(true, null, "下一步");
            tab1CheckBox.setEnabled(true);
            separateLine.setEnabled(true);
            tab2CheckBox.setChecked(false);

            goingBack = true;
            activity.onBackPressed();
            step = 0;
            nextButton.setEnabled(true);
        }
    }

    private void showInfoSupplement() {
        // Locks the questionnaire tab and marks the supplement tab as current while the info page
        // is shown.
        InfoSupplementFragment fragment = getInfoFragment();

        tab1CheckBox.setEnabled(false);
        separateLine.setEnabled(false);
        tab2CheckBox.setChecked(true);

        // The back-stack entry is what Previous pops to return to the questionnaire.
        getFragmentManager().beginTransaction()
                .replace(R.id.ly_exch_exam_supplement_container, fragment)
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();

        setButtons(false, "上一步", "提交");
        // Stays disabled until the fill listener reports every field filled.
        nextButton.setEnabled(false);
        step = 1;
    }

    /**
     * Tabs are hidden for good, since the result page has no way back into the forms.
     */
    private void showRiskResult() {ViewUtil.setVisibility(tabLayout, View.GONE);
        if (resultFragment == null) {
            resultFragment = new RiskExamResultFragment();
        }

        Bundle args = new Bundle();
        // The result fragment gets the mode and whichever summaries exist: only the supplement in
        // mode 1, only the questionnaire in mode 0, both in mode 2.
        args.putInt("type", mode);
        if (infoResult != null) {
            args.putParcelable("info", infoResult);
        }
        if (examResult != null) {
            args.putParcelable("questions", examResult);
        }
        resultFragment.setArguments(args);

        // No back-stack entry, so back cannot return to the submitted forms.
        getFragmentManager().beginTransaction()
                .replace(R.id.ly_exch_exam_supplement_container, resultFragment)
                .commit();
        step = 2;

        if (0 == mode) {
            // Only mode 0 varies the text: 完成 when logged in, otherwise 继续.
            setButtons(true, null, login ? "完成" : "继续");

        } else {
            setButtons(true, null, "继续");
        }
    }

    private void showCustomerRiskNotice() {
        // Step 3 shows resultLetter; handleNext then moves to the suitability page in the same
        // fragment.
        titleBar.setTitleText("客户风险承受能力评估结果告知函");
        titleBar.setMainTitleTextSize(16);
        setButtons(true, null, "确认");
        step = 3;

        // Either creates the letter fragment with its content as an argument or updates the
        // existing one in place.
        if (otherResultFragment == null) {
            otherResultFragment = new RiskOtherResultFragment();

            Bundle args = new Bundle();
            args.putString("content", resultLetter);
            otherResultFragment.setArguments(args);

            replaceFragment(otherResultFragment, false);

        } else {
            otherResultFragment.setContent(resultLetter);
        }
    }

    //适当性评估结果确认表
    private void showSuitabilityResult() {
        titleBar.setTitleText("适当性评估结果确认表");
        titleBar.setMainTitleTextSize(16);
        setButtons(true, null, "确认");
        step = 4;

        // Reuses the fragment created at step 3, the only page that leads here.
        otherResultFragment.setContent(riskLetter);

    }

    //客户风险承受能力评估结果告知函, 确认后结束
    private void showRiskOtherNotice() {
        titleBar.setTitleText("客户风险承受能力评估结果告知函");
        titleBar.setMainTitleTextSize(16);
        setButtons(true, null, "确认");
        // Same letter as step 3, but step 5 makes Next finish the flow instead of going on to the
        // suitability page.
        step = 5;

        if (otherResultFragment == null) {
            otherResultFragment = new RiskOtherResultFragment();

            Bundle args = new Bundle();
            args.putString("content", resultLetter);
            otherResultFragment.setArguments(args);

            replaceFragment(otherResultFragment, false);

        } else {
            otherResultFragment.setContent(resultLetter);
        }
    }

    /**
     * Both callers pass false, so letter pages are not added to the back stack.
     */
    private void replaceFragment(Fragment fragment, boolean backToStack) {
        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        transaction.replace(R.id.ly_exch_exam_supplement_container, fragment);
        if (backToStack) {
            transaction.addToBackStack(fragment.getClass().getSimpleName());
        }
        transaction.commit();
    }

    private void tryShowResult() {
        // Both replies must have arrived, in either order, before the combined result page is
        // shown.
        if (infoReady && examReady) {
            showRiskResult();
        }
    }

    private void submitQuestions(List<QuestionInfo> questions) {
        // A null or empty list sends nothing, so no reply arrives and the page stays as it is.
        if (questions != null && !questions.isEmpty()) {
            QuestionSubmitEvent questionSubmitEvent = new QuestionSubmitEvent(
                    questions);
            RequestManager.request(activity, questionSubmitEvent, this,
                    RequestMode.LoadMode.AT_START, true);
        }
    }

    private void submitConfirm() {
        // The reply comes back to onResponse, where success finishes the activity.
        ConfirmEvent confirmEvent = new ConfirmEvent();
        RequestManager.request(activity, confirmEvent, this,
                RequestMode.LoadMode.AT_START, true);
    }

    private void submitSupplementInfo(
            List<InfoSupplementFragment.SupplementInfo> infos) {
        if (infos != null && !infos.isEmpty()) {
            SupplementSubmitEvent supplementSubmitEvent = new SupplementSubmitEvent(
                    infos);
            RequestManager.request(activity, supplementSubmitEvent, this,
                    RequestMode.LoadMode.AT_START, true);
        }
    }

    /**
     * The flags are reset first so replies from an earlier round cannot satisfy tryShowResult.
     */
    private void submitAll(List<QuestionInfo> questions,
                           List<InfoSupplementFragment.SupplementInfo> infos) {
        infoReady = false;
        examReady = false;
        submitQuestions(questions);
        submitSupplementInfo(infos);
    }

    private void submitRiskTest() {
        // Its reply carries the letters, the track flag and the summary fields used by
        // buildRiskResult.
        RiskTestResultEvent riskTestResultEvent = new RiskTestResultEvent();
        RequestManager.request(activity, riskTestResultEvent, this,
                RequestMode.LoadMode.AT_START, true);
    }

    /**
     * Builds six items in fixed order: investor type, risk level, investment kinds, gains or loss
     * limit, term and expiry date.
     */
    private RiskExamResultFragment.ExamResult buildRiskResult(RiskTestResultEvent event) {
        RiskExamResultFragment.ExamResult result = new RiskExamResultFragment.ExamResult("风险测评");
        String type = null;
        if (!TextUtils.isEmpty(event.mClientType)) {
            // "1" means professional investor; any other non-empty code means ordinary; an empty
            // code leaves the value null.
            if ("1".equals(event.mClientType)) {
                type = "专业投资者";
            } else {
                type = "普通投资者";
            }
        }
        RiskExamResultFragment.ExamItem item1 = new RiskExamResultFragment.ExamItem("投资者类别: ", type);
        result.items.add(item1);

        RiskExamResultFragment.ExamItem item2 = new RiskExamResultFragment.ExamItem("风险能力: ", event.mRiskLevel);
        result.items.add(item2);

        RiskExamResultFragment.ExamItem item3 = new RiskExamResultFragment.ExamItem("投资品种: ", event.mInvestKind);
        result.items.add(item3);

        RiskExamResultFragment.ExamItem item4;
        // mIsGains "0" shows the expected-return figure; any other value, null included, shows the
        // maximum allowed loss.
        if ("0".equals(event.mIsGains)) {
            item4 = new RiskExamResultFragment.ExamItem("预期收益: ", event.mMinGains);
        } else {
            item4 = new RiskExamResultFragment.ExamItem("允许最大亏损: ", event.mMaxDeficit);
        }
        result.items.add(item4);

        RiskExamResultFragment.ExamItem item5 = new RiskExamResultFragment.ExamItem("投资期限: ", event.mTimeLimit);
        result.items.add(item5);

        String date = event.mRiskDate;
        // An empty or null date is passed on unchanged instead of going through DateUtils.
        if (!TextUtils.isEmpty(date)) {
            // The date is reformatted by DateUtils with "-" as the separator.
            date = DateUtils.formatDate(date, "-");
        }
        RiskExamResultFragment.ExamItem item6 = new RiskExamResultFragment.ExamItem("过期日: ", date);
        result.items.add(item6);

        return result;
    }

    /**
     * One item per supplement entry; a null or empty list gives a summary with no items.
     */
    private RiskExamResultFragment.ExamResult buildInfoResult(ArrayList<InfoSupplementFragment.SupplementInfo> infos) {
        RiskExamResultFragment.ExamResult result = new RiskExamResultFragment.ExamResult("资料补充");
        if (infos != null && !infos.isEmpty()) {
            for (InfoSupplementFragment.SupplementInfo info : infos) {
                // A title such as 职业 becomes the label "职业: ".
                String title = info.title + ": ";
                RiskExamResultFragment.ExamItem item = new RiskExamResultFragment.ExamItem(title, info.value);
                result.items.add(item);
            }
        }
        return result;
    }

    private void toggleKeyboard() {
        // Toggles the soft keyboard; HIDE_NOT_ALWAYS lets it hide a keyboard the user did not open
        // explicitly.
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Log tag, taken from the class's simple name.
     */
    private static final String TAG = ExchExamSupplementFragment.class.getSimpleName();

}

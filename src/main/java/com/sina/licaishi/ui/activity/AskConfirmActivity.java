/*
 * Screen that reads ask-related extras from its launching intent, shows a message and offers three
 * buttons: ask again, share, and view answers. Ask again either starts a blind ask preset to the
 * first default industry or opens PutQuestionsActivity with a bundle built from the user model,
 * and then finishes this screen. Share copies fields from the user model into a bundle and passes
 * it to the base class before opening its share dialog. The lifecycle and key overrides only add
 * tracing calls around the superclass behaviour.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseShareActivity2;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.constants.Constants;
import com.sina.licaishilibrary.model.MAbilityIndModel;
import com.sina.licaishilibrary.model.MUserModel;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class AskConfirmActivity extends BaseShareActivity2 implements View.OnClickListener {
    public NBSTraceUnit _nbs_trace;

    private TextView btn_look;
    private TextView btn_answer;
    private TextView btn_continue;
    private TextView tv_msg;

    /**
     * Fields from msg to symbol_name are filled once by getIntentData; any missing extra stays
     * null or false.
     */
    private String msg;
    private boolean mFree;
    private boolean mPay;
    private MUserModel userModel;
    private String content;
    /**
     * Stay null unless turn2TalkShareActivity finds a user model, and are written there just
     * before going into the share bundle.
     */
    private String p_image;
    private String p_name;
    private String p_company;
    private Bundle share_data;
    private String new_tag_free;
    private String symbol;
    private String symbol_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ask_free_success);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.sure_order);
        // getIntentData must run before initViews, because initViews reads msg and new_tag_free to
        // choose the text shown.
        getIntentData();
        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            msg = intent.getStringExtra("msg");
            mFree = intent.getBooleanExtra("free", false);
            mPay = intent.getBooleanExtra("pay", false);
            userModel = (MUserModel) intent.getSerializableExtra("userModel");
            content = intent.getStringExtra("content");
            new_tag_free = intent.getStringExtra("new_tag_free");
            symbol = intent.getStringExtra("symbol");
            symbol_name = intent.getStringExtra("name");
        }
    }

    private void initViews() {
        btn_look = (TextView) findViewById(R.id.btn_look);
        btn_answer = (TextView) findViewById(R.id.btn_answer);
        btn_continue = (TextView) findViewById(R.id.btn_continue);
        tv_msg = (TextView) findViewById(R.id.tv_msg);

        btn_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Only the exact value "new_tag_free" selects the blind ask; any other value, or
                // none, falls through to askQuestion.
                if (new_tag_free != null && "new_tag_free".equals(new_tag_free)) {
                    new_free_ask();
                } else {
                    // With no user model, or with the free flag set, the question goes out blind
                    // and free; otherwise it is addressed to the user model with both flags false.
                    if (userModel == null || mFree) {
                        askQuestion(true, true);
                    } else {
                        askQuestion(false, false);
                    }
                }
                LCSApp.getInstance().sensorStatisticEvent.click_ask_again();
                // Runs on every branch after the next screen has been started, so Back from that
                // screen does not return here.
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        btn_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                turn2TalkShareActivity();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        btn_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                turn2UserAnswerActivity();
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        if (msg != null && !"".equals(msg)) {
            tv_msg.setText(msg);
        }
        // Runs after the msg branch, so this fixed text replaces any msg that was passed in.
        if (new_tag_free != null && "new_tag_free".equals(new_tag_free)) {
            tv_msg.setText("您的提问已推给上万名优秀理财师，\n请耐心等待~");
        }
    }

    /**
     * Builds a throwaway user model only to read its default industry list; models.get(0) is
     * always the first entry added by getDefaultIndList, so the ask is preset to ind_id 1 and its
     * name.
     */
    private void new_free_ask() {
        MUserModel userMode = new MUserModel();
        userMode.setAbility_industrys(getDefaultIndList());
        List<MAbilityIndModel> models = userMode.getAbility_industrys();
        MAbilityIndModel indModel = models.get(0);
        Intent intent = new Intent(this, BlinedAskQuestionActivity.class);
        intent.putExtra("ind_id", indModel.getInd_id());
        intent.putExtra("ind_name", indModel.getName());
        intent.putExtra("new_tag_free", "new_tag_free");
        if (null != symbol) {
            intent.putExtra("symbol", symbol);
        }
        // When no symbol name was passed, grab=true is sent instead of a name.
        if (null != symbol_name) {
            intent.putExtra("name", symbol_name);
        } else {
            intent.putExtra("grab", true);
        }
        intent.putExtra("free", false);
        startActivity(intent);
    }

    /**
     * Returns a new list on each call in a fixed order; ids do not follow list position (3 comes
     * before 2), so a caller that takes an entry by index gets the id stored at that index.
     */
    private List<MAbilityIndModel> getDefaultIndList() {
        List<MAbilityIndModel> indModelList = new ArrayList<>();
        indModelList.add(new MAbilityIndModel(1, "A股"));
        indModelList.add(new MAbilityIndModel(3, "期货"));
        indModelList.add(new MAbilityIndModel(2, "基金"));
        indModelList.add(new MAbilityIndModel(4, "金银油"));
        indModelList.add(new MAbilityIndModel(6, "美股"));
        indModelList.add(new MAbilityIndModel(7, "港股"));
        indModelList.add(new MAbilityIndModel(8, "保险"));
        indModelList.add(new MAbilityIndModel(5, "其他理财"));
        return indModelList;
    }

    /**
     * A null userModel is replaced by an empty model that holds the default industries, and no
     * price or p_uid is sent. Otherwise price is the discount price when is_discount is 1, else
     * the answer price as text. free is true only when isBlined is true and mPay is false; for
     * example, askQuestion(true, true) with mPay true sends free=false.
     */
    private void askQuestion(boolean isBlined, boolean isFree) {
        Bundle bundle = new Bundle();

        if (userModel == null) {
            userModel = new MUserModel();
            userModel.setAbility_industrys(getDefaultIndList());
        } else {
            bundle.putString("price", 1 == userModel.getIs_discount() ? userModel.getDiscount_answer_price() : userModel.getAnswer_price() + "");
            bundle.putString("p_uid", userModel.getP_uid());
        }
        bundle.putSerializable("userModel", userModel);
        bundle.putBoolean("isBlined", isBlined);
        bundle.putBoolean("free", mPay ? false : isBlined);

        Intent intent = new Intent(this, PutQuestionsActivity.class);
        intent.putExtras(bundle);
        // The start goes through the application context, which needs FLAG_ACTIVITY_NEW_TASK
        // because it is not an activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(intent);
        overridePendingTransition(R.anim.activity_in_bottom, R.anim.activity_none_anim);
    }

    private void turn2UserAnswerActivity() {
        Intent intent = new Intent(this, UserAnswerActivity.class);
        startActivity(intent);
    }

    private void turn2TalkShareActivity() {
        if (this.userModel != null) {
            p_image = userModel.getImage();
            p_name = userModel.getP_name();
            p_company = userModel.getCompany();
        }
        share_data = new Bundle();
        share_data.putString("content", content);
        share_data.putString("p_image", p_image);
        share_data.putString("p_name", p_name);
        share_data.putString("p_company", p_company);
        setShare_data(share_data);
        // Data, relation id and share type 4 are all set before createShareDialog is called.
        setShare_relation_id(Constants.SHARE_RELATION_ID);
        setShare_type(4);
        createShareDialog();
    }

    /**
     * Nothing to reload: everything on this screen comes from the intent.
     */
    @Override
    public void reloadData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}

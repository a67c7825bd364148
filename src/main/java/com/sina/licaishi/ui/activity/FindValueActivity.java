/*
 * Shows a swipeable DragCard stack that mixes three card types, MAskModel, MViewModel and
 * MPlanerModel, fetched in pages of 10 from CommenApi.loadFindValue and shuffled together. The
 * fetched list goes through a Handler message, which refreshes the adapter and sets up the two
 * bottom buttons for the card at cardStack.getmIndex(). changeOperate stores an ASK/CARE/PLAN tag
 * on both buttons, and onClick switches on that tag: btn_operate starts a question, toggles a
 * package subscription or opens the planner page, while btn_look opens a detail screen. An ask
 * opened from btn_look is remembered in askModel, so onResume refetches its detail and updates the
 * top card's lock and summary views. When the stack reports loadEnd, page is incremented and the
 * next batch is fetched.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;
import cn.bravelix.perofficial.ui.activity.ViewDetailNewActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.ActionBar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.api.UserApi;
import com.sina.licaishi.ui.adapter.FindValueAdapter;
import com.sina.licaishi.ui.fragment.FindValueGuideFragment;
import cn.bravelix.perofficial.ui.view.swip_card.DragCard;
import cn.bravelix.perofficial.ui.view.swip_card.utils.CardListener;
import cn.bravelix.perofficial.util.GuideUtils;
import cn.bravelix.perofficial.util.LcsUtil;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.MAskModel;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.sina.licaishilibrary.model.MUserModel;
import com.sina.licaishilibrary.model.MViewModel;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class FindValueActivity extends BaseActionBarActivity implements View.OnClickListener {

    public NBSTraceUnit _nbs_trace;
    private DragCard cardStack;
    private FindValueAdapter findValueAdapter;
    private TextView tv_pre;
    private TextView btn_operate;
    private TextView btn_look;
    /**
     * page is 1-based and advanced only in loadEnd; size is the page size. Both are sent as
     * strings.
     */
    private int page = 1;
    private int size = 10;
    /**
     * Set by the adapter's AskListener or by btn_look on an ask card. When it is non-null,
     * onResume calls loadAskDetail, and that method clears it on success and on failure, so each
     * stored ask is refetched once.
     */
    private MAskModel askModel;
    /**
     * Message code whose obj carries the shuffled card list built in loadData.
     */
    private final int LOAD_DATA_SUCCESS = 1;
    private final int SUB_PKG_SUCC = 2;
    /**
     * Created without a Looper argument, so it is bound to the looper of the thread that builds
     * the activity, and handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_DATA_SUCCESS:
                    List<Object> list = (List<Object>) msg.obj;
                    findValueAdapter.refreshData(list);
                    // With cards present, the buttons get the text and tag of the current card and
                    // become clickable. With none, they stay unclickable, because onClick casts
                    // their tag to Integer and only changeOperate sets that tag.
                    if (findValueAdapter.getCount() > 0) {
                        Object object = findValueAdapter.getItem(cardStack.getmIndex());
                        changeOperate(object);
                        btn_operate.setClickable(true);
                        btn_look.setClickable(true);
                    } else {
                        btn_operate.setClickable(false);
                        btn_look.setClickable(false);
                    }
                    break;
            }
        }
    };
    /**
     * Button tag values that onClick switches on; they share numbers with the Handler message
     * codes but are used separately.
     */
    private final int ASK = 1;
    private final int CARE = 2;
    private final int PLAN = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_value_layout);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.find_value);
        initViews();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void reloadData() {

    }

    private void initViews() {
        // The swipe guide dialog is shown only when GuideUtils reports it is needed.
        if (GuideUtils.isFindValueNeedSwipe(this.getApplicationContext())) {
            FindValueGuideFragment findValueGuideFragment = new FindValueGuideFragment();
            findValueGuideFragment.show(getSupportFragmentManager(), "");
        }
        btn_operate = (TextView) findViewById(R.id.btn_operate);
        btn_look = (TextView) findViewById(R.id.btn_look);
        btn_look.setOnClickListener(this);
        tv_pre = (TextView) findViewById(R.id.tv_pre);
        cardStack = (DragCard) findViewById(R.id.container);
        findValueAdapter = new FindValueAdapter(this);
        findValueAdapter.setAskListener(new FindValueAdapter.AskListener() {
            @Override
            public void askDetail(MAskModel model) {
                askModel = model;
            }
        });
        cardStack.setAdapter(findValueAdapter);
        tv_pre.setOnClickListener(this);
        btn_operate.setOnClickListener(this);
        // The first page loads with the progress bar shown, and both buttons stay disabled (below)
        // until the Handler receives it.
        showProgressBar();
        loadData(true);
        cardStack.setCardListener(new CardListener() {
            @Override
            public void loadEnd(int count) {
                super.loadEnd(count);
                showProgressBar();
                // Advancing page before loadData makes the request fetch the next batch of size
                // items.
                page++;
                loadData(true);
            }

            @Override
            public void endSwip(int currentIndex) {
                // The buttons are updated from the card now at currentIndex once a swipe ends.
                super.endSwip(currentIndex);
                changeOperate(findValueAdapter.getItem(currentIndex));
                btn_operate.setClickable(true);
            }

            @Override
            public void startSwip(int currentIndex) {
                super.startSwip(currentIndex);
                // btn_operate is blocked for the duration of a swipe so a tap cannot act on the
                // card leaving; btn_look is not toggled here.
                btn_operate.setClickable(false);
            }
        });
        btn_operate.setClickable(false);
        btn_look.setClickable(false);
    }

    private void changeOperate(Object object) {
        if (object instanceof MAskModel) {
            btn_operate.setText(R.string.buy_answer);
            btn_operate.setTag(ASK);
            btn_look.setTag(ASK);
        } else if (object instanceof MViewModel) {
            // The subscribed flag is read from the adapter item at the stack's current index; "1"
            // shows the followed text, and any other value shows the optional text.
            if ("1".equals(((MViewModel) findValueAdapter.getItem(cardStack.getmIndex())).getPkg_is_sub())) {
                btn_operate.setText(R.string.my_view_focus);
            } else {
                btn_operate.setText(R.string.optional);
            }
            btn_operate.setTag(CARE);
            btn_look.setTag(CARE);
        } else if (object instanceof MPlanerModel) {
            btn_operate.setText(R.string.plan_follows);
            btn_operate.setTag(PLAN);
            btn_look.setTag(PLAN);
        }
    }

    private void loadData(final boolean recommned) {
        // page and size are turned into strings, and "0", "560" and "1" are passed to the API
        // unchanged.
        CommenApi.loadFindValue(FindValueActivity.class.getSimpleName(), page + "", size + "", "0", "560", "1", new VolleyCallback() {
            @Override
            public void onSuccess(Object result) {
                Map map = (Map) result;
                List list = new ArrayList();
                // The result is expected to be a Map with three collections under askModels,
                // viewModels and planerModels; they are concatenated and then shuffled, so the
                // order of card types differs on each load.
                list.addAll((Collection) map.get("askModels"));
                list.addAll((Collection) map.get("viewModels"));
                list.addAll((Collection) map.get("planerModels"));
                Collections.shuffle(list);
                // The list travels as msg.obj to handleMessage, which does the adapter refresh and
                // button setup.
                handler.obtainMessage(LOAD_DATA_SUCCESS, list).sendToTarget();
                dismissProgressBar();
            }

            @Override
            public void onFailure(int status, String message) {
                // On failure only the progress bar is hidden, and the cards already loaded stay as
                // they are.
                dismissProgressBar();
            }
        });
    }

    /**
     * 提问
     */
    private void askQuestion(boolean isBlined, MUserModel muserModel) {
        // Always sends isBlined and free as false and the price as a string. The activity is
        // started from the application context, which is not an Activity, so
        // FLAG_ACTIVITY_NEW_TASK is required; overridePendingTransition then applies the slide-in
        // animation.
        Bundle bundle = new Bundle();
        bundle.putSerializable("userModel", muserModel);
        bundle.putBoolean("isBlined", false);
        bundle.putBoolean("free", false);
        bundle.putString("price", muserModel.getAnswer_price() + "");
        Intent intent = new Intent(this, PutQuestionsActivity.class);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplicationContext().startActivity(intent);
        this.overridePendingTransition(R.anim.activity_in_bottom, R.anim.activity_none_anim);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // A stored ask means its detail may have changed while away, so it is refetched when the
        // screen returns.
        if (askModel != null) {
            loadAskDetail(askModel.getQ_id());
        }
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.sina.licaishi.ui.activity.FindValueActivity");
    }

    /**
     * 分类关注或取消关注
     */
    private void pkgSub(final int sub, String pkg_id, final MViewModel viewModel, final TextView t_operate) {
        // sub is the current state, with 1 meaning subscribed, and the request sends the opposite.
        // For example, pkg_is_sub "1" leads to pkgSub(1), which sends "0"; on success it sets the
        // model to "0" and the button to the optional text. The change is applied locally only
        // after the server succeeds.
        UserApi.pkgSub(FindValueActivity.class.getSimpleName(), sub == 0 ? "1" : "0", pkg_id, new VolleyCallback() {
            @Override
            public void onSuccess(Object result) {
                if (sub == 1) {
                    viewModel.setPkg_is_sub("0");
                    t_operate.setText(R.string.optional);
                } else {
                    viewModel.setPkg_is_sub("1");
                    t_operate.setText(R.string.my_view_focus);
                }
                handler.sendEmptyMessage(SUB_PKG_SUCC);
            }

            @Override
            public void onFailure(int status, String message) {
                // On failure the model and button text stay unchanged, and the server's message is
                // shown.
                ToastUtil.show(getApplicationContext(), message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every exit path, including the early login returns, calls onClickEventExit to pair with
        // this enter call.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_operate:
                switch ((Integer) v.getTag()) {
                    case ASK:
                        // ASK and CARE stop here when UserUtil.isToLogin returns true; PLAN and
                        // the btn_look actions have no such check.
                        if (UserUtil.isToLogin(this)) {
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        MAskModel askModel = (MAskModel) findValueAdapter.getItem(cardStack.getmIndex());
                        // Builds the MUserModel that PutQuestionsActivity receives from the ask
                        // card's planner fields: name, uid, industries and price.
                        MUserModel muserModel = new MUserModel();
                        muserModel.setName(askModel.getP_name());
                        muserModel.setP_uid(askModel.getP_uid());
                        muserModel.setAbility_industrys(askModel.getP_ability_industrys());
                        muserModel.setAnswer_price(askModel.getPrice());
                        askQuestion(false, muserModel);
                        break;
                    case CARE:
                        if (UserUtil.isToLogin(this)) {
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        MViewModel viewModel = (MViewModel) findValueAdapter.getItem(cardStack.getmIndex());
                        String pkg_is_sub = viewModel.getPkg_is_sub();
                        TextView t_operate = (TextView) v;
                        // The model's current flag sets the direction, so a subscribed package is
                        // unsubscribed and any other value subscribes.
                        if ("1".equals(pkg_is_sub)) {
                            pkgSub(1, viewModel.getPkg_id(), viewModel, t_operate);
                        } else {
                            pkgSub(0, viewModel.getPkg_id(), viewModel, t_operate);
                        }
                        break;
                    case PLAN:
                        MPlanerModel planerModel = (MPlanerModel) findValueAdapter.getItem(cardStack.getmIndex());
                        Intent intent = new Intent(this, PlannerDetailActivity.class);
                        intent.putExtra("planerModel", planerModel);
                        startActivity(intent);
                        break;
                }
                break;
            case R.id.btn_look:
                switch ((Integer) v.getTag()) {
                    case ASK:
                        // Storing the ask here is what makes onResume refresh this card's lock
                        // state after the detail screen closes.
                        askModel = (MAskModel) findValueAdapter.getItem(cardStack.getmIndex());
                        Intent intent1 = new Intent(this, DetailActivity.class);
                        intent1.putExtra("askModel", askModel);
                        intent1.putExtra("type", 2);
                        startActivity(intent1);
                        break;
                    case CARE:
                        MViewModel viewModel = (MViewModel) findValueAdapter.getItem(cardStack.getmIndex());
                        Intent intent = new Intent(this, ViewDetailNewActivity.class);
                        intent.putExtra("v_id", viewModel.getV_id());
                        intent.putExtra("title", viewModel.getTitle());
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        break;
                    case PLAN:
                        MPlanerModel planerModel = (MPlanerModel) findValueAdapter.getItem(cardStack.getmIndex());
                        Intent intent2 = new Intent(this, PlannerDetailActivity.class);
                        intent2.putExtra("planerModel", planerModel);
                        startActivity(intent2);
                        break;
                }
                break;
            case R.id.tv_pre:
                cardStack.preCard(0);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void loadAskDetail(String q_id) {
        showProgressBar();
        // The detail is applied to whatever view is on top of the stack when the response arrives.
        // That view is cast to FrameLayout and expected to hold tv_content, tv_lock and
        // tv_look_more.
        com.sina.licaishi.api.QuestionApi.getAskDetail(FindValueActivity.class.getSimpleName(), q_id, new VolleyCallback() {
            @Override
            public void onSuccess(Object result) {
                dismissProgressBar();
                MAskModel askDetail = (MAskModel) result;
                FrameLayout frameLayout = (FrameLayout) cardStack.getTopView();
                TextView tv_content = (TextView) frameLayout.findViewById(R.id.tv_content);
                TextView tv_lock = (TextView) frameLayout.findViewById(R.id.tv_lock);
                TextView tv_look_more = (TextView) frameLayout.findViewById(R.id.tv_look_more);

                if (askModel != null) {
                    // The summary and unlock flag are copied into the stored model, so the
                    // adapter's object reflects the refetched detail.
                    askModel.setA_summary(askDetail.getA_summary());
                    askModel.setUnlock(askDetail.getUnlock());
                    // 摘要为空且unlock==0时显示锁定,其余显示查看更多
                    if (LcsUtil.isNull(askModel.getA_summary()) && "0".equals(askDetail.getUnlock())) {
                        tv_look_more.setVisibility(View.INVISIBLE);
                        tv_lock.setVisibility(View.VISIBLE);
                        tv_content.setVisibility(View.INVISIBLE);
                    } else {
                        tv_look_more.setVisibility(View.VISIBLE);
                        tv_lock.setVisibility(View.GONE);
                        tv_content.setVisibility(View.VISIBLE);
                    }
                }

                // Cleared on both outcomes so the next onResume does not fetch again.
                askModel = null;
            }

            @Override
            public void onFailure(int status, String message) {
                dismissProgressBar();
                askModel = null;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Like the other lifecycle overrides here, this only wraps the super call with NBS agent
        // begin and end calls.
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
}

/*
 * Runs a card-draw lottery screen. `onCreate` registers with `EventBus`, installs a custom
 * toolbar, wires the views, then loads the lottery detail: remaining draws plus a winner list that
 * `adv_text_switcher` cycles through. Tapping a card in `LotteryView` goes through `onCardClick`
 * to `drawLottery`, which sends the chosen card to the server. `resolveJson` parses the reply off
 * the UI thread, then updates the remaining count and renders the prize cards. `select_position`
 * carries the tapped card from the click to the result. `view_lottery` is set to null in
 * `onDestroy`, and the callbacks check it so they skip UI work once the screen is gone.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.uilib.animations.library.Techniques;
import com.android.uilib.animations.library.YoYo;
import com.android.uilib.util.ViewUtil;
import com.android.uilib.widget.textswitcher.AdvTextSwitcher;
import com.android.uilib.widget.textswitcher.Switcher;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import com.sina.licaishi.api.FindApi;
import cn.bravelix.perofficial.model.LotteryModel;
import cn.bravelix.perofficial.model.LotteryUserModel;
import com.sina.licaishi.model.VMLotteryDrawModel;
import com.sina.licaishi.model.VMLotteryInfoModel;
import com.sina.licaishi.ui.fragment.LotteryDetailFragment;
import com.sina.licaishi.ui.view.LotteryView;
import cn.bravelix.perofficial.util.ActivityUtils;
import cn.bravelix.perofficial.util.LcsUtil;
import com.sina.licaishi.util.LotteryUtils;
import com.pelrezo.framework.json.JsonUtil;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 抽奖页面
 */
@NBSInstrumented
public class LotteryActivity extends BaseActionBarActivity implements View.OnClickListener, LotteryView.OnCardClickListener {

    public NBSTraceUnit _nbs_trace;

    // Toolbar
    private String title;

    // lottery活动对应的id
    private int lottery_id = -1;
    /**
     * Sent unchanged, together with `is_user_prize` and the paging bounds, in every
     * `getLotteryDetail` request.
     */
    private int info_trim = 3;
    private int is_user_prize = 0;
    private String page_start_t = null;     // 分页用的起始时间
    private String page_end_t = null;       // 分页用的结束时间
    private int draw_type = 1;              // 抽奖类型
    /**
     * Sent with each draw and compared with the returned prize list size before the picked card is
     * marked.
     */
    private int total_card = 6;             // 卡片总数

    private LotteryView view_lottery;
    private TextView tv_left_count;         // 还有多少次抽奖
    private TextView tv_play_again;         // 再玩一次
    private TextView tv_invite;             // 邀请好友
    private TextView tv_history;            // 历史
    private AdvTextSwitcher adv_text_switcher;

    private Switcher switcher;
    private List<LotteryModel> lotteryModelList;

    /**
     * Set only by `setLotteryCount`; the play-again button resets the cards only while this is
     * above zero.
     */
    private int left_count = 0;

    /**
     * Index of the last tapped card, or -1 after play again clears it; read in `onPostExecute` to
     * mark the chosen prize.
     */
    private int select_position = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        // Balanced by the `unregister` call in `onDestroy`.
        EventBus.getDefault().register(this);
        getIntentData();
        setToolBar();
        initView();
        setViewListener();
        loadData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void getIntentData() {
        title = getIntent().getStringExtra("title");
        // A missing or empty extra falls back to the string resource.
        title = TextUtils.isEmpty(title) ? getString(R.string.tv_lottery_title) : title;
    }

    private void setToolBar() {
        // 先隐藏系统的toolbar
        getSupportActionBar().hide();
        Toolbar tool_bar = (Toolbar) findViewById(R.id.toolbar_lottery);
        tool_bar.setTitle(title);
        setSupportActionBar(tool_bar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initView() {
        view_lottery = (LotteryView) findViewById(R.id.view_lottery);
        tv_left_count = (TextView) findViewById(R.id.tv_left_count);
        tv_play_again = (TextView) findViewById(R.id.tv_play_again);
        tv_invite = (TextView) findViewById(R.id.tv_invite);
        tv_history = (TextView) findViewById(R.id.tv_history);
        adv_text_switcher = (AdvTextSwitcher) findViewById(R.id.adv_text_switcher);
        // Needs `tv_invite`, so it must follow the view lookups.
        setInviteText();
    }

    private void setInviteText() {
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // 点击事件处理
                // 先判断是否需要登录
                if (!LcsUtil.isToLogin(LotteryActivity.this, R.string.tv_login,
                        R.string.tv_lottery_login_hint,
                        R.string.tv_login_now, R.string.cancel)) {
                    // Reached only when `isToLogin` returns false; otherwise the login prompt
                    // takes over and nothing opens.
                    ActivityUtils.turn2InviteFriendsActivity(LotteryActivity.this);
                }
                NBSActionInstrumentation.onClickEventExit();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // 设置文本颜色
                ds.setColor(ContextCompat.getColor(LotteryActivity.this, R.color.color_lcs_blue));
            }
        };
        String text = "邀请好友，获得更多机会  马上去";
        SpannableString spannableString = new SpannableString(text);
        // 设置部分文本点击事件
        spannableString.setSpan(clickSpan, text.length() - 3, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 设置文本
        tv_invite.setText(spannableString);
        // Without a link movement method, the `ClickableSpan` would not receive taps.
        tv_invite.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void setViewListener() {
        view_lottery.setOnCardClickListener(this);
        // Play-again and history taps both go to this activity's `onClick`.
        ViewUtil.setViewClickListener(this, tv_play_again, tv_history);
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // Dismissed in both the success and failure callbacks.
        showProgressBar();
        FindApi.getLotteryDetail("LotteryActivity", lottery_id, info_trim, is_user_prize, page_start_t, page_end_t, "15", new VolleyCallback<VMLotteryInfoModel>() {
            @Override
            public void onSuccess(VMLotteryInfoModel vmLotteryInfoModel) {
                // Skips rendering after `onDestroy` but still dismisses the progress bar.
                if (view_lottery != null) {
                    renderData(vmLotteryInfoModel);
                }
                dismissProgressBar();
            }

            @Override
            public void onFailure(int errorType, String errorMsg) {
                // On failure only the switcher text changes; the remaining-draw count keeps its
                // earlier value.
                adv_text_switcher.overrideText("暂时请求不到获奖信息");
                dismissProgressBar();
            }
        });
    }

    /**
     * 渲染界面
     *
     * @param vmLotteryInfoModel
     */
    private void renderData(VMLotteryInfoModel vmLotteryInfoModel) {
        setLotteryCount(vmLotteryInfoModel.getUser_info());
        // 渲染获奖名单
        adv_text_switcher.setTexts(LotteryUtils.generateWinnerList(this, vmLotteryInfoModel.getUser_prize_page()));
        // Only the latest `Switcher` is kept in the field, so `onDestroy` can pause it.
        switcher = new Switcher(this, adv_text_switcher, 2000);
        switcher.start();
    }

    /**
     * 设置抽奖次数
     *
     * @param lotteryUserModel
     */
    private void setLotteryCount(LotteryUserModel lotteryUserModel) {
        // A null user model counts as zero draws left, so play again shakes and shows the empty
        // hint.
        left_count = lotteryUserModel == null ? 0 : lotteryUserModel.getTimes_left();
        // 传递给LotteryView
        view_lottery.setLeftCount(left_count);
        // Appending "" calls the `CharSequence` overload; `setText(int)` would treat the count as
        // a resource id.
        tv_left_count.setText(left_count + "");
    }

    /**
     * 抽奖
     *
     * @param index
     */
    private void drawLottery(int index) {
        // Play again stays unclickable while the draw request runs; it is re-enabled on failure
        // and in `onPostExecute`.
        tv_play_again.setClickable(false);
        // `LotteryView` indexes cards from 0, but the request sends a 1-based position: tapping
        // the third card (index 2) sends 3.
        FindApi.lotteryDraw("LotteryActivity", lottery_id, draw_type, total_card, index + 1, new VolleyCallback<String>() {
            @Override
            public void onSuccess(String jsonString) {
                tv_play_again.setText(R.string.tv_play_again);
                // `doInBackground` parses the JSON on a worker thread; `onPostExecute` then
                // updates the views on the UI thread.
                new resolveJson().execute(jsonString);
            }

            @Override
            public void onFailure(int errorType, String errorMsg) {
                if (view_lottery == null) {
                    return;
                }
                // 变为可点击状态
                tv_play_again.setClickable(true);
                // A toast is shown for every error type except -2004.
                if (errorType != -2004)
                    ToastUtil.showToast(LCSApp.getInstance(), errorMsg);
                // Passing null tells the view no result arrived.
                view_lottery.renderCard(null);
            }
        });
    }

    // 在子线程解析抽奖结果
    public class resolveJson extends AsyncTask<String, Integer, VMLotteryDrawModel> {
        @Override
        protected VMLotteryDrawModel doInBackground(String... params) {
            // The `TypeToken` keeps the generic type `DataWrapper<VMLotteryDrawModel>`, so Gson
            // builds the nested model.
            DataWrapper<VMLotteryDrawModel> dataWrapper = JsonUtil.fromJson(params[0], new TypeToken<DataWrapper<VMLotteryDrawModel>>() {
            }.getType());

            // May return null; `onPostExecute` handles a null model.
            VMLotteryDrawModel vmLotteryDrawModel = dataWrapper.data;
            return vmLotteryDrawModel;
        }

        @Override
        protected void onPostExecute(VMLotteryDrawModel vmLotteryDrawModel) {
            super.onPostExecute(vmLotteryDrawModel);
            // Stops here if the activity was destroyed while parsing.
            if (view_lottery == null) {
                return;
            }
            // A null model yields a null list and, through `setLotteryCount`, zero draws left.
            lotteryModelList = vmLotteryDrawModel != null ? vmLotteryDrawModel.getPrize_list() : null;
            setLotteryCount(vmLotteryDrawModel != null ? vmLotteryDrawModel.getUser_info() : null);
            tv_play_again.setVisibility(View.VISIBLE);
            if (lotteryModelList != null) {
                // The pick is marked only when one prize came back per card: with `total_card` 6
                // and card index 2 tapped, element 2 gets `setSelect_position(1)`.
                if (lotteryModelList.size() == total_card) {
                    lotteryModelList.get(select_position).setSelect_position(1);
                }
            }
            view_lottery.renderCard(lotteryModelList);
            tv_play_again.setClickable(true);
        }
    }

    @Override
    public void reloadData() {
        loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_lottery, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.lottery_rule:
                startActivity(new Intent(this, LotteryRuleActivity.class));
                break;
        }
        // Super runs after the switch for every item, rule item included, and its result is
        // returned.
        boolean handled = super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return handled;
    }

    @Override
    public void onCardClick(View v, int index) {
        select_position = index;
        drawLottery(index);
    }

    @Override
    public void onCardDetailClick(int index, int[] location) {
        // Reads from the list filled by the last draw result; the given location is passed on to
        // the detail fragment.
        LotteryDetailFragment.newInstance(lotteryModelList.get(index), location).show(getSupportFragmentManager(), "lotteryDetailFragment");
    }

    @Override
    public void onClickTextChanged(int resId) {
        // Lets `LotteryView` change the play-again label.
        tv_play_again.setText(resId);
    }

    @Override
    public void onPlayClickable(boolean clickable) {
        // Lets `LotteryView` toggle play-again clickability.
        tv_play_again.setClickable(clickable);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // 防止快速连续点击
        if (ViewUtil.isFastClick()) {
            // The exit call comes before the early return to keep enter and exit paired.
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        // 先判断是否需要登录
        if (LcsUtil.isToLogin(LotteryActivity.this, R.string.tv_login,
                R.string.tv_lottery_login_hint,
                R.string.tv_login_now, R.string.cancel)) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (v.getId()) {
            case R.id.tv_play_again:
                if (left_count > 0) {
                    // Clears the previous pick before the cards reset for a new draw.
                    select_position = -1;
                    view_lottery.resetCard();
                } else {
                    // With no draws left, the button shakes and a hint toast appears instead of a
                    // reset.
                    YoYo.with(Techniques.Shake).playOn(tv_play_again);
                    ToastUtil.showToastRes(LCSApp.getInstance(), R.string.tv_lottery_empty_hint);
                }
                break;
            case R.id.tv_history:
                ActivityUtils.turn2LotteryHistoryActivity(this);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onDestroy() {
        // Pauses the text switcher, unregisters from `EventBus`, and nulls `view_lottery` so
        // pending callbacks return early.
        super.onDestroy();
        if (switcher != null) {
            switcher.pause();
        }
        EventBus.getDefault().unregister(this);
        view_lottery = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * These lifecycle overrides only wrap their super calls in instrumentation begin and end
     * calls.
     */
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

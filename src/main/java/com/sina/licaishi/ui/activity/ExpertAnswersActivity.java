/*
 * Shows a list of expert answers in an expandable list with pinned group headers and two groups
 * whose titles and colours come from titleAttributes. The first page is requested with tag "160"
 * on create and on swipe-to-refresh; later pages use tag "32" when the list is scrolled to its
 * end. Each network result is posted to the handler, which either replaces the adapter data or
 * appends to group 1 and updates the flags page, have, loadding and add that gate further loads
 * and the footer. Header buttons, group and child clicks, and the pinned header all lead to other
 * screens, with analytics events recorded along the way.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity2;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.uilib.util.FooterUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import cn.bravelix.perofficial.ui.activity.kotlin.SearchHomeActivity;
import com.talmetec.EventTracker;
import com.sina.licaishi.ui.adapter.BuyExpertAnswersAdapter;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.MAbilityIndModel;
import com.sina.licaishilibrary.model.MUserModel;
import com.sina.licaishilibrary.ui.view.PinnedHeaderExpandableListView;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class ExpertAnswersActivity extends BaseActionBarActivity2 implements PinnedHeaderExpandableListView.OnHeaderUpdateListener {
    public NBSTraceUnit _nbs_trace;
    private PinnedHeaderExpandableListView expandableListView;
    private BuyExpertAnswersAdapter buyExpertAnswersAdapter;
    private int page = 1;
    /**
     * Page size for load-more requests, sent as the string "15".
     */
    private final int size = Integer.parseInt("15");
    /**
     * Set when a load-more starts and cleared when its page arrives or its request fails.
     */
    private boolean loadding = false;
    /**
     * Whether more pages may exist: cleared when a load-more returns a null or empty list, set
     * again by each successful refresh, and checked by the scroll listener before it starts a
     * load.
     */
    private boolean have = true;
    /**
     * Whether the loading footer is attached; it is set after the first successful refresh adds
     * the footer and cleared by any failed request, which removes it, so the footer is added at
     * most once per success cycle.
     */
    private boolean add = false;
    /**
     * Handler() binds to the looper of the thread that builds the activity, so network callbacks
     * hand their results here and the adapter is only changed on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_RECOMMAND_SUCCESS: {
                    @SuppressWarnings("unchecked")
                    Map<Integer, List<Object>> data = (Map) msg.obj;
                    // A message without the "refresh" key counts as a refresh; loadData always
                    // sets it from isCache.
                    if (msg.getData().getBoolean("refresh", true)) {
                        buyExpertAnswersAdapter.refreshData(data);
                        // Adds the footer with no data and not selectable, only when it is not
                        // already attached, so repeated refreshes do not stack footers.
                        if (!add) {
                            expandableListView.addFooterView(footerUtil.getFooterView(), null, false);
                            add = true;
                        }
                        have = true;
                    } else {
                        // A load-more only fills group 1; for example a page of 15 items is
                        // appended there and have stays true, while an empty page sets have to
                        // false so scrolling stops requesting.
                        List<Object> lts = data.get(1);
                        if (lts == null || lts.size() < 1) {
                            have = false;
                        }
                        buyExpertAnswersAdapter.addData(1, lts);
                        // Cleared only after the page is appended, so the scroll listener cannot
                        // start a second load for the same page in between.
                        loadding = false;
                    }
                    break;
                }
            }
        }
    };
    private static final int GET_RECOMMAND_SUCCESS = 1;
    private String buy_expert_answer = "看问答";
    private FooterUtil footerUtil = null;
    List<BuyExpertAnswersAdapter.TitleAttribute> titleAttributes;
    private CustomOnClick customOnClick;
    private SwipeRefreshLayout swipeRefreshLayout ;

    /**
     * Left empty, so a reload request from the base class does nothing on this screen.
     */
    @Override
    public void reloadData() {

    }

    /**
     * Reports a read time for uid; both callbacks are empty, so the result and any failure are
     * ignored.
     */
    private void updateSymbolReadTime(String uid) {
        CommenApi.updateReadTime(ExpertAnswersActivity.class.getSimpleName(), uid, new VolleyCallback() {
            @Override
            public void onSuccess(Object additional) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * Opens the search screen; the read-time update runs only for a non-empty uid, so the toolbar
     * call, which passes null, never sends it.
     */
    private void turn2SearchResultActivity(String content, String uid) {
        Intent intent = new Intent(this, SearchHomeActivity.class);
        startActivity(intent);
        if (!TextUtils.isEmpty(uid)) {
            updateSymbolReadTime(uid);
        }
    }

    private static final int CODE_SELECTED_MAIN = 0x00000099;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Instrumentation tracing wraps the whole of onCreate and is closed by
        // activityCreateEndIns at its end.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_expert_answers);
        // Must run before setTitle so a title passed in the intent replaces the default.
        getIntentData();
        setTitle(buy_expert_answer);
        setRightImg(R.drawable.lcs_discover_niv_search, Color.parseColor("#666666"));
        setOnClickToolbarRightViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                turn2SearchResultActivity(null,null);
                StatisticUtil.setStatictic(ExpertAnswersActivity.this, UMengStatisticEvent.LCS_4804.getCode());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Views are set up before initData because the load callbacks use swipeRefreshLayout, the
        // footer and the list.
        initViews();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void getIntentData() {
        // Keeps the default title when the extra is missing or empty.
        if (getIntent() != null) {
            buy_expert_answer = TextUtils.isEmpty(getIntent().getStringExtra("buy_expert_answer")) ? buy_expert_answer : getIntent().getStringExtra("buy_expert_answer");
        }
    }

    private void addOnClick(View v) {
        v.setOnClickListener(customOnClick);
    }

    private void initData() {
        // Refresh load: page and pageSize are sent as empty strings, so the page field is not used
        // for this request.
        loadData("160", true, "", "");
    }

    /**
     * @param tagId   tagId，需要哪类问答
     * @param isCache 是否刷新，true： 重置页码并刷新，false： 加载更多
     */
    private void loadData(String tagId, final boolean isCache, String page, String pageSize) {
        // A refresh resets the page counter so later load-more requests start again from page 2.
        if (isCache) {
            this.page = 1;
        }

        CommenApi.getExpertAnswers(ExpertAnswersActivity.class.getSimpleName(), tagId, "0", page, pageSize, "", "1", new VolleyCallback() {
            @Override
            public void onSuccess(Object additional) {
                // The result goes through the handler, carrying isCache under "refresh", so the
                // handler can tell a refresh from an appended page.
                Message msg = handler.obtainMessage(GET_RECOMMAND_SUCCESS);
                msg.obj = additional;
                Bundle bundle = new Bundle();
                bundle.putBoolean("refresh", isCache);
                msg.setData(bundle);
                msg.sendToTarget();
                dismissProgressBar();
                // Stops the swipe spinner only if it is showing, as it is when the load came from
                // a pull-to-refresh.
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                dismissProgressBar();
                // Any failure detaches the footer and clears add, so the next successful refresh
                // attaches it again.
                expandableListView.removeFooterView(footerUtil.getFooterView());
                add = false;
                // A failed load-more undoes the increment made by the scroll listener: from page
                // 1, a failed request for "2" sets page back to 1 and clears loadding, so the next
                // scroll to the end asks for page 2 again.
                if (!isCache) {
                    loadding = false;
                    ExpertAnswersActivity.this.page--;
                }
                if (swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @NBSInstrumented
    private class CustomOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.lay_ask_fast://快速提问
                    EventTracker.getInstance(UserUtil.getUId(LCSApp.getInstance())).trackQuickQuestion();
                    askQuestion(false);
                    StatisticUtil.setStatictic(ExpertAnswersActivity.this, UMengStatisticEvent.LCS_4801.getCode());
                    break;
                case R.id.lay_ask_lcs://1对1提问
                    EventTracker.getInstance(UserUtil.getUId(LCSApp.getInstance())).trackAskMyLcs();
                    // The one-to-one screen opens only when isToLogin returns false, but the
                    // statistic below is recorded either way.
                    if (!UserUtil.isToLogin(getContext())) {
                        Intent intent = new Intent(ExpertAnswersActivity.this, UserLcsActivity.class);
                        startActivity(intent);
                    }
                    StatisticUtil.setStatictic(ExpertAnswersActivity.this, UMengStatisticEvent.LCS_4802.getCode());
                    break;
                case R.id.lay_limit_buy:
                    EventTracker.getInstance(UserUtil.getUId(LCSApp.getInstance())).trackLimitedTimePreferential();
                    ActivityTurn2Control.turn2LimitSaleActivity(ExpertAnswersActivity.this);
                    StatisticUtil.setStatictic(ExpertAnswersActivity.this, UMengStatisticEvent.LCS_4803.getCode());
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    private void initViews() {
        footerUtil = new FooterUtil(ExpertAnswersActivity.this);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swip_refresh);
        customOnClick = new CustomOnClick();
        View headView = LayoutInflater.from(this).inflate(R.layout.buy_expert_answers_top_layout, null);
        expandableListView = (PinnedHeaderExpandableListView) findViewById(R.id.expandable_list_view);
        // The header view is passed as not selectable, so it takes no list item clicks and its
        // buttons handle input themselves.
        expandableListView.addHeaderView(headView, null, false);
        expandableListView.setGroupIndicator(null);
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so groups never collapse; a group click opens
                // that group's full list.
                toActivity(groupPosition);
                return true;
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition,
                                        long id) {
                // Only group 0 children are treated as MUserModel and open the planner's home
                // page; clicks in other groups are consumed with no action.
                switch (groupPosition) {
                    case 0:
                        MUserModel model = (MUserModel) buyExpertAnswersAdapter.getChild(groupPosition, childPosition);
                        EventTracker.getInstance(UserUtil.getUId(LCSApp.getInstance())).trackLcsHomepage(model.getP_uid(), model.getName(), null);
                        ActivityTurn2Control.turn2LcsPersonHomePage(ExpertAnswersActivity.this, model.getP_uid());
                        break;
                }
                return true;
            }
        });
        // One entry per group, in group order: index 0 is the expert response group and index 1
        // the selected answers group, and updatePinnedHeader reads them by group position.
        titleAttributes = new ArrayList<BuyExpertAnswersAdapter.TitleAttribute>();
        BuyExpertAnswersAdapter.TitleAttribute titleAttribute = new BuyExpertAnswersAdapter.TitleAttribute();
        titleAttribute.title = getResources().getString(R.string.buy_expert_response);
        titleAttribute.res_color = getResources().getColor(R.color.red_ff6d6d);
        titleAttribute.type = 0;

        BuyExpertAnswersAdapter.TitleAttribute titleAttribute2 = new BuyExpertAnswersAdapter.TitleAttribute();
        titleAttribute2.title = getResources().getString(R.string.buy_selection_answer);
        titleAttribute2.res_color = getResources().getColor(R.color.yellow_ff9b2f);
        titleAttribute2.type = 1;

        titleAttributes.add(titleAttribute);
        titleAttributes.add(titleAttribute2);

        buyExpertAnswersAdapter = new BuyExpertAnswersAdapter(ExpertAnswersActivity.this, titleAttributes);

        // Adding the footer before setAdapter makes the list wrap its adapter so a footer can be
        // added later; removing it right away keeps it hidden until the first refresh succeeds.
        expandableListView.addFooterView(footerUtil.getFooterView());
        expandableListView.removeFooterView(footerUtil.getFooterView());
        footerUtil.setLoading(true);

        expandableListView.setAdapter(buyExpertAnswersAdapter);
        // Expands every group once the adapter is set, so all answers show without a tap.
        for (int i = 0; i < titleAttributes.size(); i++) {
            expandableListView.expandGroup(i);
        }

        addOnClick(headView.findViewById(R.id.lay_ask_fast));
        addOnClick(headView.findViewById(R.id.lay_ask_lcs));
        addOnClick(headView.findViewById(R.id.lay_limit_buy));

        swipeRefreshLayout.setColorSchemeResources(R.color.lcs_red, R.color.lcs_red,
                R.color.lcs_red, R.color.lcs_red);

        showProgressBar();
        expandableListView.setOnHeaderUpdateListener(this);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData("160", true, "", "");
            }
        });

        expandableListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private int lastItem = 0;

            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
                // State 0 is the idle scroll state. A load starts only when no load is running,
                // more pages may exist and the last visible position reaches the adapter count,
                // which includes the header and footer rows; for example first item 10 with 8
                // visible gives 18, and with a count of 18 the next page is requested.
                if (scrollState == 0 && !loadding && have && lastItem >= expandableListView.getAdapter().getCount()) {
                    loadding = true;
                    // page is advanced before loadAsk so the request sends the new number;
                    // loadData's failure path takes it back.
                    page++;
                    loadAsk();
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastItem = (firstVisibleItem + visibleItemCount);
            }
        });
    }

    private void loadAsk() {
        // Load-more request: tag "32", isCache false, with the current page and size as strings.
        loadData("32", false, page + "", size + "");
    }

    /**
     * First visible group last reported by updatePinnedHeader; -1 means no group, and the pinned
     * header's click then does nothing.
     */
    private int groupPos = -1;//group 标志

    @Override
    public View getPinnedHeader() {
        // The inflated header fills the list width and wraps its content; its click reads groupPos
        // at click time, so it opens the screen of whichever group is pinned then.
        ViewGroup headerView = (ViewGroup) getLayoutInflater().inflate(R.layout.buy_with_expert_item_title, null);
        TextView tvLookMore = (TextView) headerView.findViewById(R.id.tv_look_more);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerView.setLayoutParams(lp);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (groupPos == 0) {
                    toActivity(0);
                } else if (groupPos == 1) {
                    toActivity(1);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return headerView;
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        // Saved before the -1 check so a later click on the header matches what is shown, even
        // when no group is visible.
        this.groupPos = firstVisibleGroupPos;
        if (firstVisibleGroupPos != -1) {
            View toColor = headerView.findViewById(R.id.right_color);
            TextView firstLineTitle = (TextView) headerView.findViewById(R.id.title);
            View topDiv = headerView.findViewById(R.id.top_div);
            View topLine = headerView.findViewById(R.id.top_line);
            TextView tvLookMore = (TextView) headerView.findViewById(R.id.tv_look_more);
            // Group 0 gets a white divider with the top line shown and tag 1; group 1 gets a grey
            // divider with the line hidden and tag 2.
            if (this.groupPos == 0) {
                topDiv.setBackgroundColor(getResources().getColor(R.color.white));
                topLine.setVisibility(View.VISIBLE);
                tvLookMore.setTag(1);
            } else if (this.groupPos == 1) {
                tvLookMore.setTag(2);
                topDiv.setBackgroundColor(getResources().getColor(R.color.white_f0f0f0));
                topLine.setVisibility(View.GONE);
            }

            // Reads titleAttributes by group position, so the adapter's groups must match that
            // list's order and size.
            BuyExpertAnswersAdapter.TitleAttribute titleAttribute = titleAttributes.get(firstVisibleGroupPos);
            firstLineTitle.setText(titleAttribute.title);
            toColor.setBackgroundColor(titleAttribute.res_color);
        }
    }

    private void toActivity(final int pos) {
        // Position 0 opens the planner list, 1 opens the full answers list with the current title
        // passed on; any other position does nothing.
        switch (pos) {
            case 0:
                Intent intent1 = new Intent(ExpertAnswersActivity.this, PlannerListActivity.class);
                startActivity(intent1);
                break;
            case 1:
                Intent intent2 = new Intent(ExpertAnswersActivity.this, BuyExpertAnswersAllActivity.class);
                intent2.putExtra("buy_expert_answer", buy_expert_answer);
                startActivity(intent2);
                break;
        }
    }

    /**
     * @param free 传给提问页的 free 参数，快速提问时为 false
     */
    private void askQuestion(boolean free) {
        // Nothing opens when isToLogin returns true.
        if (!UserUtil.isToLogin(ExpertAnswersActivity.this)) {
            MUserModel model = new MUserModel();
            model.setAbility_industrys(getDefaultIndList());
            // Uses the first entry of the default list, so with the list as built the question
            // screen gets industry id 1 and its name.
            MAbilityIndModel indModel = model.getAbility_industrys().get(0);
            Intent intent = new Intent(this, BlinedAskQuestionActivity.class);
            intent.putExtra("ind_id", indModel.getInd_id());
            intent.putExtra("ind_name", indModel.getName());
            // p_uid and confirm are passed on from this activity's own intent; confirm is false
            // when absent, and grab is always true.
            intent.putExtra("p_uid", getIntent().getStringExtra("p_uid"));
            // 默认 A股 盲选
            intent.putExtra("free", free);
            intent.putExtra("confirm", getIntent().getBooleanExtra("confirm", false));
            intent.putExtra("grab", true);
            startActivity(intent);
        }
    }

    /**
     * get default ind list
     */
    private List<MAbilityIndModel> getDefaultIndList() {
        // Eight industry entries whose ids are not in order; askQuestion uses only the first, so
        // that entry must stay first.
        List<MAbilityIndModel> indModels = new ArrayList<>();
        indModels.add(new MAbilityIndModel(1, "A股"));
        indModels.add(new MAbilityIndModel(3, "期货"));
        indModels.add(new MAbilityIndModel(2, "基金"));
        indModels.add(new MAbilityIndModel(4, "金银油"));
        indModels.add(new MAbilityIndModel(6, "美股"));
        indModels.add(new MAbilityIndModel(7, "港股"));
        indModels.add(new MAbilityIndModel(8, "保险"));
        indModels.add(new MAbilityIndModel(5, "其他理财"));
        return indModels;
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Reports the key press to instrumentation before the normal handling, whose result is
		// returned unchanged.
		NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
		return super.onKeyDown(keyCode, event);
	}


	@Override
	protected void onRestart() {
		// Instrumentation begin and end calls bracket the base restart.
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        // Instrumentation begin and end calls bracket the base resume.
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // Tells the instrumentation state monitor the activity started before the base start, then
        // closes the start trace.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();

    }

    @Override
    protected void onStop() {
        // Tells the instrumentation state monitor the activity stopped before the base stop runs.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}

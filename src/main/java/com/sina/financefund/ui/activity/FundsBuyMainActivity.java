/*
 * Shows two lists for picking a fund to buy: an expandable list of fund groups loaded through the
 * command center, and a search-suggestion list that replaces it while the search box holds text.
 * initUI reads the buy type from the intent, wires the views and listeners, and initData then
 * starts the first load. Every network result, whether a group list or suggestions, is posted to
 * mHandler. mHandler runs on the thread that created the activity and is the only place that swaps
 * visibility between the two lists, fills the adapters and ends the progress bar or refresh
 * animation.
 */
package com.sina.financefund.ui.activity;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.financecash.util.ActivityUtil;
import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.R;
import com.sina.financefund.api.ApiUtil;
import com.sina.financefund.api.FundApi;
import com.sina.financefund.command.Command;
import com.sina.financefund.command.CommandCenter;
import com.sina.financefund.command.CommandResult;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.model.FundModel;
import com.sina.financefund.model.FundMyAutoInvestModel;
import com.sina.financefund.model.TitleModel;
import com.sina.financefund.ui.adapter.FundBuyListAdapter;
import com.sina.financefund.ui.adapter.SearchSuggestionAdapter;
import com.sina.financefund.util.UserInfoPreferencesUtil;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class FundsBuyMainActivity extends FundBaseActivity implements TraceFieldInterface {

    /**
     * Tag for every suggestion request, so a new keystroke, an emptied box or onDestroy can cancel
     * the request still in flight before it posts a result.
     */
    private final String API_TAG_SUGGEST_DATA = "FundsBuyMainActivity_GetSuggestData";
    private SmartRefreshLayout smartRefreshLayouts;
    private ExpandableListView listview;
    private FundBuyListAdapter adapter;
    private SearchView searchView;
    private ListView lv_search;
    private SearchSuggestionAdapter searchSuggestionAdapter;
    /**
     * Message codes for mHandler; each loader and listener posts one of these instead of touching
     * views directly.
     */
    private static final int GET_SUGGESTDATA_SUCC = 1;
    private static final int GET_SUGGESTDATA_FAIL = 2;
    private static final int GET_BUY_COLLECTION_SUCC = 3;
    private static final int GET_BUY_COLLECTION_FAIL = 4;

    /**
     * The intent's buyType is compared against these two values; any other value is treated like
     * BUY_TYPE_FUND for both the title and the loader.
     */
    private final int BUY_TYPE_FUND= 1;//基金购买
    private final int BUT_TYPE_AUTO_INVEST = 2;//定投购买
    private int buyType;//购买类型

    /**
     * Set to 1 in initData and passed as-is to the auto-invest request; nothing shown here moves
     * it to another page.
     */
    private int pageno;//翻页参数

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fund_query);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // getIntentData must run before the first load, because loadData branches on buyType.
        getIntentData();
        initView();
        setViewListener();
    }

    private void getIntentData() {
        buyType = BUY_TYPE_FUND;
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields 1, so an intent without buyType behaves as a fund purchase.
            buyType = intent.getIntExtra("buyType", 1);
        }
        String title = "";
        if (BUY_TYPE_FUND == buyType) {
            title = getResources().getString(R.string.title_query);
        } else if (BUT_TYPE_AUTO_INVEST == buyType) {
            title = getResources().getString(R.string.title_auto_invest);
        }else{
            title = getResources().getString(R.string.title_query);
        }
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setTitle(title);
        }
    }

    private void initView() {
        // Each extra is saved to preferences only when non-empty, so a launch without it keeps
        // whatever value was stored before.
        String wb_actoken = getIntent().getStringExtra("wb_actoken");
        String fc_v = getIntent().getStringExtra("fc_v");
        if (!TextUtils.isEmpty(wb_actoken)) {
            UserInfoPreferencesUtil.setWeiboToken(this, wb_actoken);
        }
        if (!TextUtils.isEmpty(fc_v)) {
            UserInfoPreferencesUtil.setfcVersion(this,fc_v);
        }

        this.smartRefreshLayouts = (SmartRefreshLayout) findViewById(R.id.swipe_container);
        this.listview = (ExpandableListView) findViewById(R.id.lv_query_listview);
        this.searchView = (SearchView) findViewById(R.id.query_searchview);
        this.lv_search = (ListView) findViewById(R.id.lv_search);

        // The screen starts on the group list; only a successful suggestion message switches to
        // lv_search.
        lv_search.setVisibility(View.GONE);
        smartRefreshLayouts.setVisibility(View.VISIBLE);
        listview.setVisibility(View.VISIBLE);
        setCustomSearchView(searchView);
        // Only pull-to-refresh is used; there is no load-more, so pageno never advances.
        smartRefreshLayouts.setEnableLoadMore(false);
    }

    /**
     * Builds the groups in a fixed order (trade_list, hot_list, auto_invest_list), whatever order
     * the map holds its keys in, and keeps only the keys that are present. For example, a map with
     * hot_list and trade_list gives group 0 for trades and group 1 for hot funds, and both are
     * expanded. A null or empty map leaves the current adapter and list untouched.
     */
    private void setBuyListData(Map<String,List<FundModel>> map){
        List<String> groupdata;
        List<List<FundModel>> childrendata;
        if (map != null && !map.isEmpty()){
            groupdata = new ArrayList<>();
            childrendata = new ArrayList<>();
            if (map.containsKey("trade_list")){
                // The child-click handler routes by substrings of these titles, so changing a
                // title string changes which screen a tap opens.
                groupdata.add("交易申请");
                childrendata.add(map.get("trade_list"));
            }
            if (map.containsKey("hot_list")){
                groupdata.add("热门推荐");
                childrendata.add(map.get("hot_list"));
            }
            if (map.containsKey("auto_invest_list")){
                groupdata.add("理财师推荐定投");
                childrendata.add(map.get("auto_invest_list"));
            }
            adapter = new FundBuyListAdapter(this, groupdata,childrendata);
            // Removes the expand arrow; groups are always shown open, and onGroupClick stops them
            // from collapsing.
            listview.setGroupIndicator(null);
            listview.setAdapter(adapter);
            if (groupdata.size() > 0) {
                for(int i=0; i<groupdata.size(); i++){
                    listview.expandGroup(i);
                }
            }
        }

    }

    /**
     * Shared by the first load (progress bar shown), pull-to-refresh and reloadData (no bar); both
     * outcomes end in mHandler, which dismisses the bar and stops the refresh.
     */
    private void loadData(boolean isShowPrpgressBar) {
        if (isShowPrpgressBar) {
            showProgressBar();
        }
        if (BUY_TYPE_FUND == buyType) {//基金购买
            loadFundData();
        } else if (BUT_TYPE_AUTO_INVEST == buyType) {//定投购买

            loadAutoInvestData();
        }else{
            loadFundData();
        }
    }

    private void loadFundData(){
        // The success result is cast to a map from group key to fund list, which is the shape
        // setBuyListData expects.
        Command command = Command.create("/finacefund/IApiModule/getBuyCollections", this, "");
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {

            @Override
            public void onCommandResult(CommandResult commandResult) {
                CommandResult.ResultType type = commandResult.getResultType();
                switch (type) {

                    case Success:
                        Map<String, List<FundModel>> map = (Map<String, List<FundModel>>) commandResult.getResult();
                        Message msg = mHandler.obtainMessage(GET_BUY_COLLECTION_SUCC);
                        msg.obj = map;
                        mHandler.sendMessage(msg);
                        break;

                    case Failed:
                        mHandler.sendEmptyMessage(GET_BUY_COLLECTION_FAIL);
                        break;

                    default:
                        break;
                }
            }

        });
        try {
            CommandCenter.getInstance().sendCommand(command);
        } catch (TTException e) {
            e.printStackTrace();
        }
    }

    private void loadAutoInvestData(){
        // Sends pageno and the other fixed arguments in this exact order; the meaning of the
        // literals is defined by the command's receiver, not here.
        Command command = Command.create("/finacefund/IApiModule/getMyAutoInvestList", this, pageno, 10, "ALL", "","", 1, "", 2);
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {
            @Override
            public void onCommandResult(CommandResult commandResult) {
                CommandResult.ResultType type = commandResult.getResultType();
                switch (type) {

                    case Success:
                        FundMyAutoInvestModel model = (FundMyAutoInvestModel) commandResult.getResult();
                        Map<String,List<FundModel>> map = new HashMap<>();
                        if (model != null){
                            // Each non-null entry that has a non-empty min_value4 gets it copied
                            // into minvalue, so the list adapter can show the auto-invest minimum
                            // through the same field it uses for normal funds.
                            List<FundModel> rctlist = model.getHotlist();
                            if (rctlist != null) {
                                long size = rctlist.size();
                                for (int i = 0; i < size; i++) {
                                    FundModel fdatime = rctlist.get(i);
                                    if (fdatime != null && !TextUtils.isEmpty(fdatime.getMin_value4())) {
                                        fdatime.setMinvalue(fdatime.getMin_value4());
                                    }
                                }
                            }
                            // The auto-invest result is shown as the single auto_invest_list
                            // group; a null model still posts an empty list, so the old groups are
                            // replaced by an empty group and are not left on screen.
                            map.put("auto_invest_list",model.getHotlist());
                        }else{
                            map.put("auto_invest_list",new ArrayList<FundModel>());
                        }

                        Message msg = mHandler.obtainMessage(GET_BUY_COLLECTION_SUCC);
                        msg.obj = map;
                        mHandler.sendMessage(msg);
                        break;

                    case Failed:
                        mHandler.sendEmptyMessage(GET_BUY_COLLECTION_FAIL);
                        break;

                    default:
                        break;
                }
            }
        });
        // A TTException from sendCommand is only printed, so no handler message follows and the
        // progress bar stays up.
        try {
            CommandCenter.getInstance().sendCommand(command);
        } catch (TTException e) {
            e.printStackTrace();
        }

    }

    private void setCustomSearchView(SearchView searchView) {
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Binds the search box to this activity's searchable configuration from the system
        // SearchManager.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // Reaches the inner EditText by its id to restyle the hint, the text and the background.
        EditText text = (EditText) searchView.findViewById(R.id.search_src_text);
        text.setHint(getResources().getString(R.string.fund_search_hint));
        text.setTextColor(getResources().getColor(R.color.fund_black));
        text.setHintTextColor(getResources().getColor(R.color.light_grey));
        text.setTextSize(14);
        text.setBackgroundColor(getResources().getColor(android.R.color.white));
        searchView.setQueryHint(getResources().getString(R.string.fund_search_hint));
        searchView.setIconifiedByDefault(false);
        searchView.setDividerDrawable(getResources().getDrawable(R.drawable.searchview_div));
        searchView.setIconified(true);
        searchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            // Every edit starts a new suggestion request; clearing the box cancels the pending one
            // and posts GET_SUGGESTDATA_FAIL, which brings the group list back.
            @Override
            public boolean onQueryTextChange(String newText) {
                if (!TextUtils.isEmpty(newText)) {
                    getSuggestData(newText);
                } else {
                    ApiUtil.closeApiByTag(API_TAG_SUGGEST_DATA);
                    mHandler.sendEmptyMessage(GET_SUGGESTDATA_FAIL);
                }
                // Returns false on both paths so SearchView still applies its default handling.
                return false;
            }
        });
    }

    private void setViewListener() {
        lv_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hiddenKeyboard();
                return false;
            }
        });

        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Only FundModel rows open the detail screen; the TitleModel header rows added in
                // mHandler are ignored.
                if (parent.getItemAtPosition(position) instanceof FundModel) {
                    FundModel fund = (FundModel) parent.getItemAtPosition(position);
                    if (fund != null) {
                        ActivityUtil.turn2FundDetailNewActivity(FundsBuyMainActivity.this, fund.getFundcode());
                        // After 800 ms the query is cleared without submitting and the group list
                        // is shown again, so the screen is reset when the user comes back.
                        mHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                searchView.setQuery("", false);
                                lv_search.setVisibility(View.GONE);
                                smartRefreshLayouts.setVisibility(View.VISIBLE);
                                listview.setVisibility(View.VISIBLE);
                            }
                        }, 800);
                    }
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        listview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hiddenKeyboard();
                return false;
            }
        });

        listview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The group title decides the action: the trade group opens TradeConfirmActivity
                // with the whole FundModel as a serializable extra, while the hot and auto-invest
                // groups open the fund detail screen by fund code.
                FundModel fund = (FundModel) adapter.getChild(groupPosition, childPosition);
                if (fund != null){
                    if (((String)adapter.getGroup(groupPosition)).contains("交易")){
                        Intent intent = new Intent(FundsBuyMainActivity.this, TradeConfirmActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("fund",fund);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }else if (((String)adapter.getGroup(groupPosition)).contains("热门")){
                        ActivityUtil.turn2FundDetailNewActivity(FundsBuyMainActivity.this,fund.getFundcode());
                    }else if (((String)adapter.getGroup(groupPosition)).contains("定投")){
                        ActivityUtil.turn2FundDetailNewActivity(FundsBuyMainActivity.this,fund.getFundcode());
                    }

                }
                return false;
            }
        });

        listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the click, so groups stay expanded as set in
                // setBuyListData.
                return true;
            }
        });

        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener(){

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData(false);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        pageno = 1;
        loadData(true);
    }

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that builds the activity; all view changes for the loaders run there.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_SUGGESTDATA_SUCC:
                    lv_search.setVisibility(View.VISIBLE);
                    smartRefreshLayouts.setVisibility(View.GONE);
                    listview.setVisibility(View.GONE);
                    List<FundModel> list = (List<FundModel>) msg.obj;
                    List<Object> data = new ArrayList<Object>();
                    // The list always starts with TitleModel(1); TitleModel(2) is added as the
                    // only other row when there are no results. For example, three matches give
                    // four rows, and none gives two.
                    data.add(new TitleModel(1));
                    if (list.isEmpty()) {
                        data.add(new TitleModel(2));
                    } else {
                        data.addAll(list);
                    }
                    // The current query text is passed to the adapter together with the rows.
                    searchSuggestionAdapter = new SearchSuggestionAdapter(FundsBuyMainActivity.this, data, searchView.getQuery().toString());
                    lv_search.setAdapter(searchSuggestionAdapter);
                    searchSuggestionAdapter.notifyDataSetChanged();
                    break;
                case GET_SUGGESTDATA_FAIL:
                    lv_search.setVisibility(View.GONE);
                    smartRefreshLayouts.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.VISIBLE);
                    break;
                case GET_BUY_COLLECTION_SUCC:
                    setBuyListData((Map<String,List<FundModel>>)msg.obj);
                    dismissProgressBar();
                    // finishRefresh is called only while a pull-to-refresh is running; the success
                    // flag is true even for a failed load.
                    if (smartRefreshLayouts.isRefreshing()) {
                        smartRefreshLayouts.finishRefresh(true);
                    }
                    break;
                case GET_BUY_COLLECTION_FAIL:
                    dismissProgressBar();
                    if (smartRefreshLayouts.isRefreshing()) {
                        smartRefreshLayouts.finishRefresh(true);
                    }
                    break;
            }
        }

    };

    public void getSuggestData(String keyword) {
        // Cancels the previous suggestion request first, so only the latest keyword can post
        // GET_SUGGESTDATA_SUCC.
        ApiUtil.closeApiByTag(API_TAG_SUGGEST_DATA);
        FundApi.getSuggestData(FundsBuyMainActivity.this, API_TAG_SUGGEST_DATA, keyword, null, Integer.MAX_VALUE, new VolleyCallback<List<FundModel>>() {

            @Override
            public void onSuccess(List<FundModel> result) {
                Message message = mHandler.obtainMessage(GET_SUGGESTDATA_SUCC);
                message.obj = result;
                mHandler.sendMessage(message);
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
            }
        });
    }

    @Override
    public void reloadData() {
        loadData(false);
    }

    @Override
    protected void onDestroy() {
        // Cancels any suggestion request in flight before the activity is torn down.
        ApiUtil.closeApiByTag(API_TAG_SUGGEST_DATA);
        super.onDestroy();
    }


    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // The lifecycle overrides below each report the event to the tracing agent before calling
        // super.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);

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

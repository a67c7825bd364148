/*
 * Shows a paged, pull-to-refresh list of planners that can be sorted and filtered through three
 * drop-down headers. Every load goes through loadData, which sends the current page, size,
 * order_by, ind_id and province to CommenApi and also rebuilds the province choices. Planner
 * results come back through the Handler, which either replaces or appends adapter rows. The three
 * headers share one PopupWindow and one CommonPopupSelectedAdapter, swapped between three entry
 * lists. lastId records which header owns the open popup, so an item tap knows which filter to
 * change, and intelligent, classify and filter keep the chosen row index for highlighting.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity2;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.uilib.listview.LoadMoreListView;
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
import com.sina.licaishi.model.City;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import cn.bravelix.perofficial.ui.adapter.CommonPopupSelectedAdapter;
import com.sina.licaishi.ui.adapter.PlannerListAdapter;
import com.sina.licaishilibrary.model.MUserModel;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 理财师列表
 */
@NBSInstrumented
public class PlannerListActivity extends BaseActionBarActivity2 {
    public NBSTraceUnit _nbs_trace;
    /**
     * Parses to 15. The same value is given to moreListView.setSize and sent as the size parameter
     * of every planner request, so both use the same page length.
     */
    private final int size = Integer.parseInt("15");//每页数据量

    private LoadMoreListView moreListView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private CustomOnClick customOnClick;
    FooterUtil footerUtil;
    private PlannerListAdapter plannerListAdapter;

    private RadioButton tv_intelligent_sort;//智能排序
    private RadioButton tv_classify;//分类
    private RadioButton tv_province;//省份

    private CommonPopupSelectedAdapter selectedAdapter;
    private LinearLayout liear_select_root;

    private View pWinView;
    private PopupWindow selectWin;
    private ListView popView;
    /**
     * selects_type holds R.array.planner_intelligence_title and supplies the sort rows and the
     * sort labels chosen in onCreate. selects_intelligence holds R.array.answers_type_title and
     * supplies the single classify row.
     */
    String[] selects_type;
    String[] selects_intelligence;
    /**
     * These are the lists selectedAdapter is switched between: sort choices, classify choices and
     * provinces. The province list is rebuilt from the server on each loadData.
     */
    private List<CommonPopupSelectedAdapter.PopupSelectEntity> selects_intelligence_entry;
    private List<CommonPopupSelectedAdapter.PopupSelectEntity> selects_type_entry;
    private List<CommonPopupSelectedAdapter.PopupSelectEntity> selects_province_entry;
    /**
     * Intent extra key read in onCreate. Its string becomes the initial order_by sent with the
     * first request.
     */
    public static final String ORDER_BY = "order_by";

    private int page = 1; //分页信息
    /**
     * Filter values sent as strings with each request. They start as "1", "1" and "0" and are
     * overwritten with the value of the row tapped in the popup.
     */
    private String ind_id = "1";
    private String order_by = "1";
    private String province = "0";//筛选省份的id
    /**
     * Holds -1 when no header owns the popup. CustomOnClick uses it to toggle the popup, and the
     * popup item listener uses it to decide which filter the tapped row changes.
     */
    private int lastId = -1;//当前展开的下拉控件id
    View emptyLayout;
    TextView tv_empty;

    private final int GET_PLANNERS_SUCCESS = 1;
    /**
     * Built with the no-argument constructor while the activity is created, so it runs on the main
     * looper. Rows posted from loadData's success callback are therefore applied to the adapter
     * there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_PLANNERS_SUCCESS://获取理财师列表

                    List<MUserModel> models = (List<MUserModel>) msg.obj;
                    // A missing flag reads as true, so a message without data is treated as a full
                    // refresh.
                    boolean isRefresh = msg.getData().getBoolean("refresh", true);

                    // A refresh replaces all rows and shows or hides the empty view. An appended
                    // page only adds rows and leaves the empty view as it was, so an empty later
                    // page never shows the empty message.
                    if (isRefresh) {
                        if (models == null || models.size() < 1) {
                            showEmptyLayout("数据为空");
                        } else {
                            disableEmptyLayout();
                        }
                        plannerListAdapter.refreshData(models);
                    } else {
                        plannerListAdapter.addData(models);
                    }

                    break;
            }

        }
    };

    /**
     * 恢复数据--重新加载数据
     */
    @Override
    public void reloadData() {
        // Reloads from page 1 with whatever filters are currently selected.
        loadData(true);
    }

    private void addOnClick(View itemView) {
        itemView.setOnClickListener(customOnClick);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plan_list);
        setTitle(R.string.planner_name);

        Intent intent = getIntent();

        // An empty or missing ORDER_BY extra keeps the default "1". Any other string is used for
        // the first request and matched in the switch near the end of onCreate to pick the sort
        // label.
        String s = intent.getStringExtra(ORDER_BY);
        if (!TextUtils.isEmpty(s)) {
            order_by = s;
        }

        customOnClick = new CustomOnClick();
        footerUtil = new FooterUtil(this);
        tv_intelligent_sort = (RadioButton) findViewById(R.id.tv_intelligent_sort);
        tv_classify = (RadioButton) findViewById(R.id.tv_classify);
        tv_province = (RadioButton) findViewById(R.id.tv_province);
        // The three header containers share one CustomOnClick, which tells them apart by view id.
        addOnClick(findViewById(R.id.linear_buy_intelligent_sorting));
        addOnClick(findViewById(R.id.linear_classify));
        addOnClick(findViewById(R.id.linear_filter));

        moreListView = (LoadMoreListView) findViewById(R.id.content_list);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swip_refresh);

        moreListView.setSize(size);
        // The footer is added before setAdapter and removed right after. On older platforms
        // ListView only wraps the adapter for footer support when a footer exists at setAdapter
        // time.
        moreListView.addFooterView(footerUtil.getFooterView());

        footerUtil.setLoading(true);
        plannerListAdapter = new PlannerListAdapter(this, 1);
        moreListView.setAdapter(plannerListAdapter);

        moreListView.removeFooterView(footerUtil.getFooterView());

        //初始化下拉控件
        selectedAdapter = new CommonPopupSelectedAdapter(this);
        liear_select_root = (LinearLayout) findViewById(R.id.liear_select_root);
        pWinView = LayoutInflater.from(this).inflate(R.layout.plan_main_select_list, null);
        // A single full-screen popup serves all three headers. showAsDropDownFor_N later positions
        // it and, on newer platforms, trims its height.
        selectWin = new PopupWindow(pWinView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popView = (ListView) pWinView.findViewById(R.id.lv_scts);
        selectWin.setTouchable(true);
        selectWin.setFocusable(true);
        // A background drawable is set so that the outside-touch setting below can dismiss the
        // popup on older platforms.
        selectWin.setBackgroundDrawable(new ColorDrawable());
        // 设置点击窗口外边窗口消失
        selectWin.setOutsideTouchable(true);

        popView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // lastId still names the header that opened the popup, so the tapped row updates
                // that header's label, filter value and highlight index. Every branch reloads from
                // page 1. For example, with the sort list open, tapping row 5 sets order_by to
                // "4", because initPopAdapterData gives that row value "4".
                switch (lastId) {
                    case R.id.linear_buy_intelligent_sorting://智能排序
                        intelligent = position;
                        tv_intelligent_sort.setText(selectedAdapter.getItem(position).key);
                        order_by = selectedAdapter.getItem(position).value + "";
                        StatisticUtil.setMultiStatistic(PlannerListActivity.this, UMengStatisticEvent.LCS_4703.getCode(), selectedAdapter.getItem(position).key);

                        loadData(true);
                        break;
                    case R.id.linear_classify://分类
                        classify = position;
                        tv_classify.setText(selectedAdapter.getItem(position).key);
                        ind_id = selectedAdapter.getItem(position).value + "";
                        StatisticUtil.setMultiStatistic(PlannerListActivity.this, UMengStatisticEvent.LCS_4704.getCode(), selectedAdapter.getItem(position).key);

                        loadData(true);
                        break;
                    case R.id.linear_filter://筛选
                        filter = position;
                        tv_province.setText(selectedAdapter.getItem(position).key);
                        province = selectedAdapter.getItem(position).value + "";
                        StatisticUtil.setMultiStatistic(PlannerListActivity.this, UMengStatisticEvent.LCS_4705.getCode(), selectedAdapter.getItem(position).key);

                        loadData(true);
                        break;
                }
                // After any choice, all arrows are reset and the popup is closed.
                showProgressBar();

                resetRbtnRightArrow();
                selectWin.dismiss();
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        //初始化适配器
        initPopAdapterData();

        swipeRefreshLayout.setColorSchemeResources(R.color.lcs_red, R.color.lcs_red, R.color.lcs_red, R.color.lcs_red);
        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });


        moreListView.setLoadListener(new LoadMoreListView.LoadListener() {
            @Override
            public void loadMore() {
                // page is advanced before the request, and loadData(false) keeps it. The first
                // scroll-triggered load therefore asks for page "2", and any refresh sets page
                // back to 1.
                page++;
                loadData(false);
            }
        });
        emptyLayout = findViewById(com.sina.financefund.R.id.empty_view);
        tv_empty = (TextView) findViewById(com.android.uilib.R.id.listview_empty_text);
        tv_empty.setText(Html.fromHtml("数据为空<br>点击图标刷新"));
        // Tapping the empty view retries from page 1 with the current filters. This also covers
        // the network-error text set in onFailure.
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showProgressBar();
                loadData(true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        moreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // The tapped row's p_uid opens the planner's home page. It is also sent to the
                // sensor statistics, together with the row position as a string.
                MUserModel muser = (MUserModel) plannerListAdapter.getItem(position);
                ActivityTurn2Control.turn2LcsPersonHomePage(PlannerListActivity.this, muser.getP_uid());
                StatisticUtil.setStatictic(PlannerListActivity.this, UMengStatisticEvent.LCS_4601.getCode());
                LCSApp.getInstance().sensorStatisticEvent.lcslist_lcs(muser.getP_uid(), position + "");
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        showProgressBar();

        loadData(true);
        // initPopAdapterData has already filled selects_type, which this switch reads. Each case
        // maps order_by to the row carrying that value, so the label and highlight match the
        // request: "4" is row 5 (type9), "5" is row 6 and "6" is row 7. Any other value leaves the
        // label as laid out and intelligent at 0.
        switch (order_by) {
            case "2":
                tv_intelligent_sort.setText(selects_type[1]);
                tv_intelligent_sort.setFocusable(true);
                intelligent = 1;
                break;
            case "3":
                intelligent = 2;
                tv_intelligent_sort.setText(selects_type[2]);
                tv_intelligent_sort.setFocusable(true);
                break;
            case "4":
                intelligent = 5;
                tv_intelligent_sort.setText(selects_type[5]);
                tv_intelligent_sort.setFocusable(true);
                break;
            case "5":
                intelligent = 6;
                tv_intelligent_sort.setText(selects_type[6]);
                tv_intelligent_sort.setFocusable(true);
                break;
            case "6":
                intelligent = 7;
                tv_intelligent_sort.setText(selects_type[7]);
                tv_intelligent_sort.setFocusable(true);
                break;
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void showEmptyLayout(String nullText) {
        // Shows the empty view with the given message above a tap-to-refresh line. The text goes
        // through Html.fromHtml so that <br> becomes a line break.
        emptyLayout.setVisibility(View.VISIBLE);
        tv_empty.setText(Html.fromHtml(nullText + "<br>点击图标刷新"));
    }

    public void disableEmptyLayout() {
        // Visibility is only written when it actually changes.
        if (emptyLayout.getVisibility() != View.GONE) emptyLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the popup lists from string arrays. The sort array must have at least eight items,
     * since indexes 0 to 7 are read. The server values do not follow display order: rows 0 to 7
     * carry "1", "2", "3", "7", "8", "4", "5", "6".
     */
    private void initPopAdapterData() {
        selects_type = getResources().getStringArray(R.array.planner_intelligence_title);
        selects_intelligence = getResources().getStringArray(R.array.answers_type_title);
        selects_type_entry = new ArrayList<>();
        selects_intelligence_entry = new ArrayList<>();
        selects_province_entry = new ArrayList<>();
        CommonPopupSelectedAdapter.PopupSelectEntity type1 = new CommonPopupSelectedAdapter.PopupSelectEntity();
        type1.key = selects_type[0];
        type1.value = "1";
        CommonPopupSelectedAdapter.PopupSelectEntity type2 = new CommonPopupSelectedAdapter.PopupSelectEntity();
        type2.key = selects_type[1];
        type2.value = "2";
        CommonPopupSelectedAdapter.PopupSelectEntity type3 = new CommonPopupSelectedAdapter.PopupSelectEntity();
        type3.key = selects_type[2];
        type3.value = "3";
        CommonPopupSelectedAdapter.PopupSelectEntity type4 = new CommonPopupSelectedAdapter.PopupSelectEntity();
        type4.key = selects_type[3];
        type4.value = "7";
        CommonPopupSelectedAdapter.PopupSelectEntity type5 = new CommonPopupSelectedAdapter.PopupSelectEntity();
        type5.key = selects_type[4];
        type5.value = "8";
        CommonPopupSelectedAdapter.PopupSelectEntity type9 = new CommonPopupSelectedAdapter.PopupSelectEntity();
        type9.key = selects_type[5];
        type9.value = "4";
        CommonPopupSelectedAdapter.PopupSelectEntity type6 = new CommonPopupSelectedAdapter.PopupSelectEntity();
        type6.key = selects_type[6];
        type6.value = "5";
        CommonPopupSelectedAdapter.PopupSelectEntity type7 = new CommonPopupSelectedAdapter.PopupSelectEntity();
        type7.key = selects_type[7];
        type7.value = "6";

        CommonPopupSelectedAdapter.PopupSelectEntity intelligence1 = new CommonPopupSelectedAdapter.PopupSelectEntity();
        intelligence1.key = selects_intelligence[0];
        intelligence1.value = "1";

        // type9 is added between type5 and type6, so each list position equals the array index its
        // label came from.
        selects_intelligence_entry.add(type1);
        selects_intelligence_entry.add(type2);
        selects_intelligence_entry.add(type3);
        selects_intelligence_entry.add(type4);
        selects_intelligence_entry.add(type5);
        selects_intelligence_entry.add(type9);
        selects_intelligence_entry.add(type6);
        selects_intelligence_entry.add(type7);

        // The classify list holds one entry, so that popup always shows a single row.
        selects_type_entry.add(intelligence1);
    }

    /**
     * 加载数据
     *
     * @param refresh 是否刷新
     */
    private void loadData(final boolean refresh) {
        // Only a refresh resets page. A load-more call uses the page already advanced by the load
        // listener.
        if (refresh) {
            page = 1;
        }

        // All paging and filter parameters are sent as strings, and the request is tagged with the
        // class's simple name.
        CommenApi.getPlannersList(PlannerListActivity.class.getSimpleName(), page + "", size + "",
                order_by, ind_id, province, new VolleyCallback() {
                    @Override
                    public void onSuccess(Object responseData) {
                        // loadFinish runs before the rows are posted. The refresh flag travels in
                        // the message bundle so handleMessage can choose between replacing and
                        // appending. The spinner and the pull-to-refresh indicator are cleared
                        // here, in the callback.
                        moreListView.loadFinish();
                        Message message = handler.obtainMessage(GET_PLANNERS_SUCCESS);
                        message.obj = responseData;
                        Bundle data = new Bundle();
                        data.putBoolean("refresh", refresh);
                        message.setData(data);
                        message.sendToTarget();
                        dismissProgressBar();

                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // Reports the order_by and province held when the callback runs.
                        LCSApp.getInstance().sensorStatisticEvent.lcslist_filter(order_by, province);
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        dismissProgressBar();
                        moreListView.loadFinish();
                        // Any failure, including a load-more, clears all rows and shows the
                        // network-error text in the empty view.
                        plannerListAdapter.refreshData(new ArrayList());
                        showEmptyLayout(getString(R.string.net_error));
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });

        // Requested on every loadData. A failed request leaves the previous province list
        // untouched; a successful one replaces it in place. The next time the province header is
        // opened, refreshData receives the latest list.
        CommenApi.getCityList(PlannerListActivity.class.getSimpleName(), "1", new VolleyCallback<List<City>>() {
            @Override
            public void onSuccess(List<City> responseData) {
                // Clearing first keeps repeated loads from duplicating provinces.
                selects_province_entry.clear();
                for (int i = 0; i < responseData.size(); i++) {
                    City data = responseData.get(i);
                    CommonPopupSelectedAdapter.PopupSelectEntity type1 = new CommonPopupSelectedAdapter.PopupSelectEntity();
                    type1.key = data.getName();
                    type1.value = data.getId();
                    selects_province_entry.add(type1);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * 关闭下拉列表
     */
    public void toDismissWin(PopupWindow win) {
        // Null-safe, and a no-op when the popup is already closed.
        if (null != win && win.isShowing()) {
            win.dismiss();
        }
    }

    /**
     * Row index last picked in the sort, classify and province popups. Each is passed to
     * setColor_position to highlight that row; intelligent can also be set from the order_by extra
     * in onCreate.
     */
    private int intelligent = 0;
    private int classify = 0;
    private int filter = 0;

    /**
     * 重置所有的箭头
     */
    private void resetRbtnRightArrow() {
        // Puts the selector arrow back on all three headers. Callers then give only the opened
        // header the up arrow.
        tv_intelligent_sort.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.plan_main_arrow_selector), null);

        tv_classify.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.plan_main_arrow_selector), null);
        tv_province.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.plan_main_arrow_selector), null);
    }

    /**
     * On API 24 and up, the popup is placed with showAtLocation just below the anchor's on-screen
     * bottom instead of using showAsDropDown. On 25 and up, its height is also cut to the space
     * below the anchor. Example: display height 1920, anchor top 300, anchor height 100 and yOff 0
     * give a height of 1520 and a y of 400.
     */
    public static void showAsDropDownFor_N(PopupWindow pw, View av, int xOff, int yOff) {
        if (Build.VERSION.SDK_INT >= 24) {
            int[] location = new int[2];
            av.getLocationOnScreen(location);
            if (Build.VERSION.SDK_INT >= 25) {
                int height = ((WindowManager) pw.getContentView().getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight() - location[1] - av.getHeight() - yOff;
                pw.setHeight(height);
            }
            pw.showAtLocation(av, Gravity.NO_GRAVITY, xOff, location[1] + av.getHeight() + yOff);
        } else {
            pw.showAsDropDown(av, xOff, yOff);
        }
    }

    @NBSInstrumented
    private class CustomOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // Every click first resets all arrows. Clicking the header that owns the open popup
            // closes it and sets lastId to -1. Any other header swaps in its list, highlight and
            // up arrow and shows the popup again.
            resetRbtnRightArrow();
            switch (v.getId()) {
                case R.id.linear_buy_intelligent_sorting:
                    if (lastId == R.id.linear_buy_intelligent_sorting) {
                        lastId = -1;
                        toDismissWin(selectWin);
                        tv_intelligent_sort.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.plan_main_arrow_selector), null);

                        break;

                    } else {
                        lastId = v.getId();
                    }
                    // The adapter gets its list and highlight index before the popup is shown, so
                    // it opens with the chosen row already marked.
                    selectedAdapter.refreshData(selects_intelligence_entry);
                    popView.setAdapter(selectedAdapter);
                    selectedAdapter.setColor_position(intelligent);
                    showAsDropDownFor_N(selectWin, liear_select_root, 0, 0);
                    tv_intelligent_sort.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_up_red), null);
                    tv_intelligent_sort.requestFocus();
                    tv_intelligent_sort.requestFocusFromTouch();
                    tv_intelligent_sort.setFocusableInTouchMode(true);
                    tv_intelligent_sort.setFocusable(true);
                    break;
                case R.id.linear_classify:
                    if (lastId == R.id.linear_classify) {
                        lastId = -1;
                        toDismissWin(selectWin);
                        tv_classify.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.plan_main_arrow_selector), null);

                        break;

                    } else {
                        lastId = v.getId();
                    }
                    selectedAdapter.refreshData(selects_type_entry);
                    popView.setAdapter(selectedAdapter);
                    selectedAdapter.setColor_position(classify);
                    showAsDropDownFor_N(selectWin, liear_select_root, 0, 0);
                    tv_classify.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_up_red), null);
                    tv_classify.requestFocus();
                    tv_classify.requestFocusFromTouch();
                    tv_classify.setFocusableInTouchMode(true);
                    tv_classify.setFocusable(true);
                    break;
                case R.id.linear_filter:

                    if (lastId == R.id.linear_filter) {
                        lastId = -1;
                        toDismissWin(selectWin);
                        tv_province.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.plan_main_arrow_selector), null);

                        break;

                    } else {
                        lastId = v.getId();
                    }
                    // The province list stays empty until a city request has succeeded.
                    selectedAdapter.refreshData(selects_province_entry);
                    popView.setAdapter(selectedAdapter);
                    selectedAdapter.setColor_position(filter);
                    showAsDropDownFor_N(selectWin, liear_select_root, 0, 0);
                    tv_province.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_up_red), null);
                    tv_province.requestFocus();
                    tv_province.requestFocusFromTouch();
                    tv_province.setFocusableInTouchMode(true);
                    tv_province.setFocusable(true);
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key code to the NBS agent, then keeps the default key handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The lifecycle overrides bracket the super call with NBS agent begin and end hooks. onStart
     * and onStop also notify the agent's application state monitor.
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

/*
 * Shows a paged list of expert answers that the user can narrow with three header dropdowns: sort
 * order, category and a filter. onCreate reads an optional title from the Intent, wires the views
 * in initViews and starts the first load, which requests page 1 with the current type, ind_id and
 * is_p values. All three headers share one PopupWindow and one adapter; lastId records which
 * header opened it, so a picked row updates the matching query value and reloads from page 1. Each
 * response is passed to a Handler, which chooses whether to replace or append rows, show the empty
 * view and keep the load-more footer. Later pages load when the footer asks for more or the list
 * scrolls to the bottom; page, have and remove carry the paging state between calls.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.util.FooterUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import cn.bravelix.perofficial.ui.adapter.CommonPopupSelectedAdapter;
import com.sina.licaishi.ui.adapter.ExpertAnswerSummaryIntermediary;
import com.sina.licaishilibrary.model.MAskModel;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.OnRcvScrollListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部看问答
 */
@NBSInstrumented
public class BuyExpertAnswersAllActivity extends BaseActionBarActivity2 {
    // 排序
    private RadioButton tv_intelligent_sort;
    // 分类
    private RadioButton tv_classify;
    // 筛选
    private RadioButton tv_filter;
    // 弹出列表
    private ListView popView;

    /**
     * One click listener is shared by all three header containers; it dispatches on the clicked
     * view's id, so it has to exist before addOnClick runs in initViews.
     */
    private CustomOnClick customOnClick;

    /**
     * A single adapter serves all three dropdowns; each time a header opens the popup it is
     * refilled with that header's entry list and given the remembered highlight position.
     */
    private CommonPopupSelectedAdapter selectedAdapter;

    private PopupWindow selectWin;

    /**
     * Id of the header whose dropdown is open, or -1 when none is; both the toggle logic and the
     * row-click switch depend on it.
     */
    private int lastId = -1;

    private LinearLayout liear_select_root;
    //------------下拉刷新相关
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    private RecyclerViewHeaderFooterAdapter mAdapter; // RecyclerView的适配器

    private LinearLayoutManager mLayoutManager; // RecyclerView的布局管理器

    /**
     * Start values for the three query parameters; each equals the value of the first entry in its
     * list built by initPopAdapterData, so the first request matches what the dropdowns first
     * highlight.
     */
    private String type = "u_time";

    private String ind_id = "1";
    private String is_p = "";

    private View empty_view;
    private View pWinView;

    private FooterUtil footerUtil;
    /**
     * One-based page number sent with each request; a refresh resets it to 1 and load-more raises
     * it before the request is sent.
     */
    private int page = 1;
    /**
     * Page size of 15, sent with each request and used to detect the last page: a response with
     * fewer than 15 rows ends paging.
     */
    private final int size = Integer.parseInt("15");
    private ExpertAnswerSummaryIntermediary easiIntermediary;
    private final int GET_ALL_ANSWERS_SUCCESS = 1;
    /**
     * True while the last response was a full page, so load-more is still allowed.
     */
    private boolean have = true;
    /**
     * True while the footer is detached from the adapter; it keeps addFooter from being called
     * again while the footer is already attached.
     */
    private boolean remove = true;

    /**
     * 初始化或刷新视图
     */
    @Override
    public void reloadData() {
        // Called when the empty view is tapped; it shows the progress bar and reloads from page 1.
        showProgressBar();
        loadData(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title extra has to be read before setTitle, and initViews has to run before initData
        // because loadData and its callbacks use the adapter, footer and refresh layout that
        // initViews creates.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_expert_answers_all);
        getIntentData();
        setTitle(buy_expert_answer);
        initViews();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private String buy_expert_answer = "看问答";

    /**
     * The title falls back to the default when the Intent has no "buy_expert_answer" extra or it
     * is empty.
     */
    private void getIntentData() {
        if (getIntent() != null) {
            buy_expert_answer = TextUtils.isEmpty(getIntent().getStringExtra("buy_expert_answer"))
                                ? buy_expert_answer
                                : getIntent().getStringExtra("buy_expert_answer");
        }
    }


    private void addOnClick(View view) {
        view.setOnClickListener(customOnClick);
    }

    private String[] selects_intelligence, selects_type, selects_sort;
    private List<CommonPopupSelectedAdapter.PopupSelectEntity> selects_intelligence_entry, selects_type_entry, selects_sort_entry;

    private void initData() {
        showProgressBar();
        loadData(true);
    }

    @SuppressWarnings("deprecation")
    private void initViews() {
        customOnClick = new CustomOnClick();
        // The empty view stays hidden until a refresh returns no rows.
        empty_view = findViewById(com.sina.financefund.R.id.empty_view);
        empty_view.setVisibility(View.GONE);
        empty_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                reloadData();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        TextView tv_empty_view_text = (TextView) findViewById(com.android.uilib.R.id.listview_empty_text);
        tv_empty_view_text.setText("暂无相关问答");

        addOnClick(findViewById(R.id.linear_buy_intelligent_sorting));
        addOnClick(findViewById(R.id.linear_classify));
        addOnClick(findViewById(R.id.linear_filter));

        tv_classify = (RadioButton) findViewById(R.id.tv_classify);
        tv_filter = (RadioButton) findViewById(R.id.tv_filter);
        tv_intelligent_sort = (RadioButton) findViewById(R.id.tv_intelligent_sort);

        selectedAdapter = new CommonPopupSelectedAdapter(this);

        liear_select_root = (LinearLayout) findViewById(R.id.liear_select_root);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swip_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        swipeRefreshLayout.setColorSchemeResources(R.color.lcs_red, R.color.lcs_red, R.color.lcs_red, R.color.lcs_red);

        // The popup is built once here and reused by all three headers; on API 25 and above its
        // height is recalculated each time it is shown.
        pWinView = LayoutInflater.from(this).inflate(R.layout.plan_main_select_list, null);
        selectWin = new PopupWindow(pWinView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        popView = (ListView) pWinView.findViewById(R.id.lv_scts);

        easiIntermediary = new ExpertAnswerSummaryIntermediary(this);
        // The header/footer adapter wraps the intermediary, and the intermediary is handed the
        // adapter back so it can work with it when its data changes.
        mAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, easiIntermediary);
        easiIntermediary.setAdapter(mAdapter);
        recyclerView.setAdapter(mAdapter);

        footerUtil = new FooterUtil(this);
        // The footer is added and then removed at once, leaving it detached, which matches remove
        // starting as true; the first full page re-adds it.
        mAdapter.addFooter(footerUtil.getFooterView());

        mAdapter.removeFooter(footerUtil.getFooterView());

        selectWin.setTouchable(true);
        selectWin.setFocusable(true);
        // A background drawable is set together with outside-touchable, so a tap outside the popup
        // dismisses it.
        selectWin.setBackgroundDrawable(new ColorDrawable());
        selectWin.setOutsideTouchable(true);

        popView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // lastId tells which dropdown the tapped row belongs to; each branch updates the
                // header label, stores the picked value in the matching query field, remembers the
                // position for highlighting, logs a statistics event and reloads page 1.
                switch (lastId) {
                    case R.id.linear_buy_intelligent_sorting:// 智能排序
                        tv_intelligent_sort.setText(selectedAdapter.getItem(position).key);
                        // The entry value is turned into a String with + "" because the query
                        // fields are Strings.
                        type = selectedAdapter.getItem(position).value + "";
                        intelligent_position = position;
                        showProgressBar();
                        StatisticUtil.setMultiStatistic(BuyExpertAnswersAllActivity.this, UMengStatisticEvent.LCS_4708.getCode(), selectedAdapter.getItem(position).key);
                        loadData(true);
                        break;
                    case R.id.linear_classify:// 分类
                        tv_classify.setText(selectedAdapter.getItem(position).key);
                        ind_id = selectedAdapter.getItem(position).value + "";
                        classify_position = position;
                        showProgressBar();
                        StatisticUtil.setMultiStatistic(BuyExpertAnswersAllActivity.this, UMengStatisticEvent.LCS_4709.getCode(), selectedAdapter.getItem(position).key);
                        loadData(true);
                        break;
                    case R.id.linear_filter:// 筛选
                        filter_position = position;
                        tv_filter.setText(selectedAdapter.getItem(position).key);
                        is_p = selectedAdapter.getItem(position).value + "";
                        showProgressBar();
                        StatisticUtil.setMultiStatistic(BuyExpertAnswersAllActivity.this, UMengStatisticEvent.LCS_4710.getCode(), selectedAdapter.getItem(position).key);
                        loadData(true);
                        break;

                    default:
                        break;
                }
                // After the pick, arrows go back to their default and the popup closes; the
                // dismiss listener then sets lastId back to -1.
                resetRbtnRightArrow();
                selectWin.dismiss();
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        // Builds the three entry lists from resource arrays: the sort and filter arrays need at
        // least three items and the category array at least one, otherwise indexing throws.
        initPopAdapterData();

        selects_intelligence = getResources().getStringArray(R.array.answers_intelligence_title);

        selects_type = getResources().getStringArray(R.array.answers_type_title);

        selects_sort = getResources().getStringArray(R.array.answers_select_title);

        // Runs on every dismissal, including outside taps and the back key, so lastId and the
        // arrows are reset however the popup closes.
        selectWin.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                lastId = -1;
                resetRbtnRightArrow();
            }
        });
        // Footer-driven load-more: it raises page before the request, and onFailure lowers it
        // again if the request fails.
        footerUtil.addLoadingMoreListener(new FooterUtil.LoadingMoreListener() {
            @Override
            public void loadMore() {
                if (have) {
                    footerUtil.setLoading(true);
                    ++page;
                    loadData(false);
                }
            }
        });
        // Scroll-driven load-more, guarded by isLoading so reaching the bottom again while a page
        // is loading doesn't request a page twice.
        recyclerView.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                if (!footerUtil.isLoading()) {
                    if (have) {
                        ++page;
                        footerUtil.setLoading(true);
                        loadData(false);
                    }
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1 without the progress bar; the spinner is cleared
                // in both callbacks.
                loadData(true);
            }
        });
        easiIntermediary.setSummaryOnItemOnClick(new ExpertAnswerSummaryIntermediary.SummaryOnItemOnClick() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(BuyExpertAnswersAllActivity.this, DetailActivity.class);
                // The detail screen receives the row's model with its id replaced by the q_id
                // value, plus type 2.
                MAskModel ma = easiIntermediary.getItem(position);
                ma.setId(ma.getQ_id());
                intent.putExtra("askModel", ma);
                intent.putExtra("type", 2);
                startActivity(intent);
                StatisticUtil.setStatictic(BuyExpertAnswersAllActivity.this, UMengStatisticEvent.LCS_4500.getCode());
            }
        });
    }

    /**
     * Sets all three header labels to the grey colour.
     */
    private void resetColor() {
        tv_filter.setTextColor(getResources().getColor(R.color.color_grey));
        tv_classify.setTextColor(getResources().getColor(R.color.color_grey));
        tv_intelligent_sort.setTextColor(getResources().getColor(R.color.color_grey));
    }

    /**
     * The value stored on each entry is what gets sent as the query parameter: the sort list uses
     * "u_time", "unlock" and "score", the category list holds one entry with "1", and the filter
     * list uses "", "1" and "0".
     */
    private void initPopAdapterData() {
        String[] selects_intelligence = getResources().getStringArray(R.array.ask_intelligence_title);
        String[] selects_type = getResources().getStringArray(R.array.answers_type_title);
        String[] selects_sort = getResources().getStringArray(R.array.ask_select_title);

        selects_type_entry = new ArrayList<CommonPopupSelectedAdapter.PopupSelectEntity>();
        selects_intelligence_entry = new ArrayList<CommonPopupSelectedAdapter.PopupSelectEntity>();

        selects_sort_entry = new ArrayList<CommonPopupSelectedAdapter.PopupSelectEntity>();

        CommonPopupSelectedAdapter.PopupSelectEntity i_time = new CommonPopupSelectedAdapter.PopupSelectEntity();
        i_time.key = selects_intelligence[0];
        i_time.value = "u_time";

        CommonPopupSelectedAdapter.PopupSelectEntity unlock_i_time = new CommonPopupSelectedAdapter.PopupSelectEntity();
        unlock_i_time.key = selects_intelligence[1];
        unlock_i_time.value = "unlock";

        CommonPopupSelectedAdapter.PopupSelectEntity score_i_time = new CommonPopupSelectedAdapter.PopupSelectEntity();
        score_i_time.key = selects_intelligence[2];
        score_i_time.value = "score";

        CommonPopupSelectedAdapter.PopupSelectEntity type_entry = new CommonPopupSelectedAdapter.PopupSelectEntity();
        type_entry.key = selects_type[0];
        type_entry.value = "1";

        CommonPopupSelectedAdapter.PopupSelectEntity sort_entry = new CommonPopupSelectedAdapter.PopupSelectEntity();
        sort_entry.key = selects_sort[0];
        sort_entry.value = "";

        CommonPopupSelectedAdapter.PopupSelectEntity sort_entry2 = new CommonPopupSelectedAdapter.PopupSelectEntity();
        sort_entry2.key = selects_sort[1];
        sort_entry2.value = "1";

        CommonPopupSelectedAdapter.PopupSelectEntity sort_entry3 = new CommonPopupSelectedAdapter.PopupSelectEntity();
        sort_entry3.key = selects_sort[2];
        sort_entry3.value = "0";
        selects_intelligence_entry.add(i_time);
        selects_intelligence_entry.add(unlock_i_time);
        selects_intelligence_entry.add(score_i_time);
        selects_type_entry.add(type_entry);
        selects_sort_entry.add(sort_entry);
        selects_sort_entry.add(sort_entry2);
        selects_sort_entry.add(sort_entry3);
    }

    /**
     * Does nothing when the window is null or not showing, so it can be called without checking
     * state first.
     */
    public void toDismissWin(PopupWindow popupWindow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * @Description:恢复右箭头默认图标
     */
    private void resetRbtnRightArrow() {
        // Puts the default arrow selector back on all three headers; it is called before a header
        // opens the popup and after each dismissal or pick.
        tv_intelligent_sort.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.plan_main_arrow_selector), null);
        tv_classify.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(R.drawable.plan_main_arrow_selector), null);
        tv_filter.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.plan_main_arrow_selector), null);
    }

    /**
     * Shows the popup just below the anchor. From API 24 up it uses showAtLocation at the anchor's
     * screen position instead of showAsDropDown; below that it falls back to showAsDropDown.
     */
    public static void showAsDropDownFor_N(PopupWindow popupWindow, View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= 24) {
            //Android7.0以上需计算显示位置和高度
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            if (Build.VERSION.SDK_INT >= 25) {
                WindowManager wm = (WindowManager) popupWindow.getContentView().getContext().getSystemService(Context.WINDOW_SERVICE);
                // On API 25 and above the height is set to fill the screen below the anchor: a
                // 1920px display, anchor top at 300 and anchor height 120 with yoff 0 gives 1920 -
                // 300 - 120 - 0 = 1500.
                popupWindow.setHeight(wm.getDefaultDisplay().getHeight() - location[1] - anchor.getHeight() - yoff);//窗口高度-anchor纵坐标-anchor高度-偏移量
            }
            // The y coordinate is the anchor's bottom edge plus yoff, which in the example above
            // is 300 + 120 = 420.
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xoff, location[1] + anchor.getHeight() + yoff);
        } else {
            popupWindow.showAsDropDown(anchor, xoff, yoff);
        }
    }

    /**
     * 加载数据，
     *
     * @param refresh 是否从第一页重新加载
     */
    private void loadData(boolean refresh) {
        // A refresh always asks for page 1; a load-more uses the page value that its caller has
        // already raised.
        if (refresh) {
            this.page = 1;
        }
        // Page and size go out as Strings, along with the current sort, category and filter
        // values; the simple class name is passed as the first argument.
        CommenApi.getExpertAnswersSummary(
                BuyExpertAnswersAllActivity.class.getSimpleName(),
                "" + this.page,
                "" + this.size,
                this.type,
                this.ind_id,
                this.is_p,
                new VolleyCallback<List<MAskModel>>() {
                    @Override
                    public void onSuccess(List<MAskModel> obj) {
                        // The result goes to the handler in a Message; the refresh flag travels in
                        // its Bundle so handleMessage knows whether to replace or append rows.
                        Message msg = handler.obtainMessage(GET_ALL_ANSWERS_SUCCESS);
                        msg.obj = obj;
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("refresh", refresh);
                        msg.setData(bundle);
                        msg.sendToTarget();
                        // The progress bar and the pull-to-refresh spinner are cleared on both
                        // success and failure, so neither stays on after a request finishes.
                        dismissProgressBar();
                        if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(int e, String info) {
                        // A failed load-more must undo its page increment. If page 3 fails, page
                        // drops back to 2, so the next attempt asks for page 3 again; a failed
                        // refresh leaves page at 1.
                        footerUtil.setLoading(false);
                        if (!refresh && page > 1) {
                            --page;
                        }
                        dismissProgressBar();
                        if (swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(false);
                    }
                });
    }


    /**
     * Handles the success message that loadData's callback posts.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_ALL_ANSWERS_SUCCESS:
                    List<MAskModel> summaryModelList = (List<MAskModel>) msg.obj;
                    // A null or short page marks the end of the data. A 15-row page keeps have
                    // true and re-attaches the footer only if remove was true; a 9-row page sets
                    // have false and detaches the footer.
                    if (summaryModelList == null || summaryModelList.size() < size) {
                        have = false;
                        mAdapter.removeFooter(footerUtil.getFooterView());
                        remove = true;
                    } else {
                        if (remove) {
                            mAdapter.addFooter(footerUtil.getFooterView());
                            remove = false;
                        }
                        have = true;
                    }
                    // The empty view follows the latest response: shown when a refresh returns
                    // null or empty, hidden again when rows arrive.
                    if (summaryModelList == null || summaryModelList.size() < 1) {
                        if (msg.getData().getBoolean("refresh", true)) {
                            empty_view.setVisibility(View.VISIBLE);
                        }
                    } else if (empty_view.getVisibility() == View.VISIBLE) {
                        empty_view.setVisibility(View.GONE);
                    }
                    // If the Bundle has no refresh flag, it counts as a refresh; a refresh
                    // replaces the rows and a load-more appends them.
                    if (msg.getData().getBoolean("refresh", true)) {
                        easiIntermediary.refreshData(summaryModelList);
                    } else {
                        easiIntermediary.addData(summaryModelList);
                    }
                    // Clearing the loading flag lets the bottom-scroll listener ask for the next
                    // page again.
                    footerUtil.setLoading(false);
                default:
                    break;
            }
        }
    };

    /**
     * Last picked row in each dropdown; it is handed to the adapter as the highlighted position
     * when that dropdown opens again.
     */
    int intelligent_position = 0;
    int classify_position = 0;
    int filter_position = 0;

    /**
     * Opens or closes the shared popup for the tapped header. Tapping the header whose popup is
     * already open closes it; tapping another header fills the popup with that header's entries
     * and shows it under the header bar.
     */
    @NBSInstrumented
    private class CustomOnClick implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            // All arrows are reset first, so only the header being opened ends up with the red up
            // arrow.
            resetRbtnRightArrow();
            switch (view.getId()) {
                case R.id.linear_buy_intelligent_sorting:// 排序
                    // A second tap on the same header toggles its popup closed and clears lastId.
                    if (lastId == R.id.linear_buy_intelligent_sorting) {
                        lastId = -1;
                        toDismissWin(selectWin);
                        tv_intelligent_sort.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.plan_main_arrow_selector), null);
                    } else {
                        lastId = view.getId();
                        // The highlight position is set before the entry list is loaded and the
                        // adapter is attached to the popup list.
                        selectedAdapter.setColor_position(intelligent_position);
                        selectedAdapter.refreshData(selects_intelligence_entry);
                        popView.setAdapter(selectedAdapter);
                        showAsDropDownFor_N(selectWin, liear_select_root, 0, 0);
                        tv_intelligent_sort.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_up_red), null);

                        // Focus is moved to the opened header's button.
                        tv_intelligent_sort.requestFocus();
                        tv_intelligent_sort.requestFocusFromTouch();
                        tv_intelligent_sort.setFocusableInTouchMode(true);
                        tv_intelligent_sort.setFocusable(true);
                    }
                    break;
                case R.id.linear_classify:// 分类
                    if (lastId == R.id.linear_classify) {
                        lastId = -1;
                        toDismissWin(selectWin);
                        tv_classify.setCompoundDrawablesWithIntrinsicBounds(null, null,
                                getResources().getDrawable(R.drawable.plan_main_arrow_selector), null);
                    } else {
                        // Same flow as the sort header, using the category entries and the
                        // remembered category position.
                        selectedAdapter.setColor_position(classify_position);
                        lastId = view.getId();
                        selectedAdapter.refreshData(selects_type_entry);
                        popView.setAdapter(selectedAdapter);
                        showAsDropDownFor_N(selectWin, liear_select_root, 0, 0);
                        tv_classify.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_up_red), null);
                        tv_classify.requestFocus();
                        tv_classify.requestFocusFromTouch();
                        tv_classify.setFocusableInTouchMode(true);
                        tv_classify.setFocusable(true);
                    }
                    break;
                case R.id.linear_filter:// 筛选
                    if (lastId == R.id.linear_filter) {
                        lastId = -1;
                        toDismissWin(selectWin);
                        tv_filter.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.plan_main_arrow_selector), null);
                    } else {
                        // Same flow again for the filter header, using the filter entries and
                        // filter_position.
                        selectedAdapter.setColor_position(filter_position);
                        lastId = view.getId();
                        selectedAdapter.refreshData(selects_sort_entry);
                        popView.setAdapter(selectedAdapter);
                        showAsDropDownFor_N(selectWin, liear_select_root, 0, 0);
                        tv_filter.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_up_red), null);
                        tv_filter.requestFocus();
                        tv_filter.requestFocusFromTouch();
                        tv_filter.setFocusableInTouchMode(true);
                        tv_filter.setFocusable(true);
                    }
                    break;
                default:
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The lifecycle and key overrides below only wrap the superclass calls with tracing
        // instrumentation hooks.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    public NBSTraceUnit _nbs_trace;
}

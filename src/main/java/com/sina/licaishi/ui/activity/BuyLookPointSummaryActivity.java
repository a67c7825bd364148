/*
 * Shows a paged, pull-to-refresh list of viewpoints from CommenApi.getActualPoint, filtered by
 * three string parameters (order_by, ind_id, free) that the user picks from one shared popup list
 * under a row of three tabs. loadData sends the request, and its success callback posts the result
 * to the handler, which replaces or appends rows and sets the footer. Reaching the list end
 * increments page and loads more; a filter change or pull-down restarts from page 1. lastId
 * records which tab opened the popup so a row tap knows which parameter to change, and it goes
 * back to -1 when the popup closes.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity2;

import cn.bravelix.perofficial.ui.activity.ViewDetailNewActivity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.android.uilib.listview.LoadMoreListView;
import com.android.uilib.util.FooterUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import cn.bravelix.perofficial.ui.adapter.BuyLookPointAdapter;
import cn.bravelix.perofficial.ui.adapter.CommonPopupSelectedAdapter;
import com.sina.licaishilibrary.model.MViewModel;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.network.volley.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@NBSInstrumented
public class BuyLookPointSummaryActivity extends BaseActionBarActivity2 {

    public NBSTraceUnit _nbs_trace;
    private CommonPopupSelectedAdapter selectedAdapter;
    private LoadMoreListView listView;
    private BuyLookPointAdapter buyLookPointAdapter;
    private View pWinView;
    private ListView popView;
    /**
     * Popup rows for the classify tab; initPopAdapterData fills it with a single entry whose value
     * is "1".
     */
    private List<CommonPopupSelectedAdapter.PopupSelectEntity> selects_type_entry;
    /**
     * Popup rows for the sort tab, with values "1", "3" and "4" in that order; a chosen value
     * becomes order_by.
     */
    private List<CommonPopupSelectedAdapter.PopupSelectEntity> selects_intelligence_entry;
    /**
     * Popup rows for the filter tab, with values "0", "1" and "2"; a chosen value becomes free.
     */
    private List<CommonPopupSelectedAdapter.PopupSelectEntity> selects_sort_entry;
    /**
     * One popup serves all three tabs; dealCustomClick swaps its rows before showing it.
     */
    private PopupWindow selectWin;
    private RadioButton tv_intelligent_sort, tv_classify, tv_filter;
    private LinearLayout liear_select_root;
    /**
     * order_by, ind_id and free are sent as request parameters. Their defaults ("1", "1", "0")
     * equal the first entry of each popup list, so the first position is the right one to
     * highlight at start. The "summary" Intent extra can replace all three before the first load.
     */
    private String order_by = "1";
    /**
     * Id of the tab whose popup is open, or -1 when none is open. The popup row handler switches
     * on it, so it must still hold the tab id when a row is tapped.
     */
    private int lastId = -1;
    private String free = "0";

    private String ind_id = "1";
    private FooterUtil footerUtil;
    /**
     * 1-based page number sent with each request. loadMore increments it before loading, a refresh
     * sets it back to 1, and a failed load-more steps it back.
     */
    private int page = 1;
    /**
     * Page size, sent as the request's count and also handed to the list through setSize.
     */
    private static final int num = 15;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Becomes true once the handler has put the footer back. initViews adds and then removes the
     * footer, so it stays hidden until the first result arrives.
     */
    private boolean addFooterView = false;
    private static final int LOAD_POINT_SUCCESS = 1;

    /**
     * Created on the thread that builds the activity, so its messages are handled on that thread's
     * looper and the adapter is changed there, not inside the network callback.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            switch (msg.what) {
                case LOAD_POINT_SUCCESS:
                    List<MViewModel> points = (List<MViewModel>) msg.obj;
                    // Tells the handler whether this page replaces the list (refresh) or is
                    // appended to it. The first load in onCreate passes false, so it appends to
                    // the still-empty adapter.
                    boolean refresh = data.getBoolean("refresh", true);
                    if (!addFooterView) {
                        listView.addFooterView(footerUtil.getFooterView());
                        addFooterView = true;
                    }
                    if (refresh) {
                        buyLookPointAdapter.refreshData(points);
                    } else {
                        buyLookPointAdapter.addData(points);
                    }

                    // The footer reads "no more" (state 0) when listView.have is false; otherwise
                    // it is put back to state 1.
                    if (!listView.have) {
                        footerUtil.setFooterState(0, "没有更多了");
                    } else {
                        footerUtil.setFooterState(1);
                    }
                    // Clears the list's loading state so that a later scroll to the end can call
                    // loadMore again.
                    listView.loadFinish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // initViews must run before loadData, because it creates the adapter, the list and the
        // refresh layout the callbacks use. It also applies any filters from the "summary" extra,
        // so the first request uses them.
        setContentView(R.layout.look_point_summary_all);
        setTitle("观点");
        initViews();
        showProgressBar();
        // The first request passes refresh=false but page is already 1, so it fetches page 1 and
        // appends it to the empty adapter.
        loadData(false);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void reloadData() {

    }

    /**
     * Sends one page request with the current filters. A true refresh resets page to 1 first, so
     * the handler replaces the rows; false keeps page as loadMore left it, so rows are appended.
     * Both callbacks hide the progress bar and end a pull-down refresh if one is running.
     */
    private void loadData(final boolean refresh) {
        if (refresh)
            page = 1;

        // The parameters are sent as strings: a tag taken from this class's simple name, then
        // ind_id, free, order_by, page and num. For example, the second load-more after the first
        // page sends page "3" and count "15".
        CommenApi.getActualPoint(BuyLookPointSummaryActivity.class.getSimpleName(), ind_id, free, order_by, page + "", num + "", new HttpCallback<List<MViewModel>>() {
            @Override
            public void onSuccess(List<MViewModel> points) {
                // The refresh flag goes in the message Bundle and the rows in msg.obj. The handler
                // reads both, and it treats a missing flag as true.
                Message msg = handler.obtainMessage(LOAD_POINT_SUCCESS);
                Bundle data = new Bundle();
                data.putBoolean("refresh", refresh);
                msg.setData(data);
                msg.obj = points;
                msg.sendToTarget();

                dismissProgressBar();
                // finishRefresh is only called while a pull-down is running. Loads started from
                // onCreate, loadMore or the popup leave the refresh layout alone.
                if (smartRefreshLayout.getState() == RefreshState.Refreshing) {
                    smartRefreshLayout.finishRefresh();
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                // A failed load-more request steps page back so the same page is asked for again,
                // and the list is told that loading has finished.
                if (!refresh && page > 1) {
                    page--;
                }
                listView.loadFinish();
                dismissProgressBar();
                if (smartRefreshLayout.getState() == RefreshState.Refreshing) {
                    smartRefreshLayout.finishRefresh();
                }
            }
        });

    }

    private void initViews() {
        // customOnClick must be created before the addOnClick calls below; each one attaches this
        // same instance as the click listener.
        customOnClick = new CustomOnClick();
        addOnClick(findViewById(R.id.linear_buy_intelligent_sorting));
        addOnClick(findViewById(R.id.linear_classify));
        addOnClick(findViewById(R.id.linear_filter));
        tv_classify = (RadioButton) findViewById(R.id.tv_classify);
        tv_filter = (RadioButton) findViewById(R.id.tv_filter);
        tv_intelligent_sort = (RadioButton) findViewById(R.id.tv_intelligent_sort);
        selectedAdapter = new CommonPopupSelectedAdapter(this);
        liear_select_root = (LinearLayout) findViewById(R.id.liear_select_root);
        buyLookPointAdapter = new BuyLookPointAdapter(this, false);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.swip_refresh);
        listView = (LoadMoreListView) findViewById(R.id.content_list);
        footerUtil = new FooterUtil(this);
        // The footer is added before setAdapter and then removed at once. This makes ListView wrap
        // the adapter so that footers can be added later. The handler adds the footer back after
        // the first successful load.
        listView.deleteFooterView = false;
        listView.addFooterView(footerUtil.getFooterView());
        footerUtil.setFooterState(1);
        listView.setAdapter(buyLookPointAdapter);
        listView.removeFooterView(footerUtil.getFooterView());
        listView.setSize(num);
        // The list calls loadMore when it reaches the end. page is incremented first so
        // loadData(false) asks for the next page; onFailure steps it back if the request fails.
        listView.setLoadListener(new LoadMoreListView.LoadListener() {

            @Override
            public void loadMore() {
                page++;
                loadData(false);
            }
        });

        pWinView = LayoutInflater.from(this).inflate(R.layout.plan_main_select_list, null);
        // The popup fills the whole window. Touches on its content view dismiss it, which makes
        // the area outside the list act as a backdrop.
        selectWin = new PopupWindow(pWinView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popView = (ListView) pWinView.findViewById(R.id.lv_scts);
        popView.setAdapter(selectedAdapter);

        selectWin.setTouchable(true);
        selectWin.setFocusable(true);
        // A background drawable is set together with outside-touchable and focusable, so taps
        // outside the popup and the back key close it.
        selectWin.setBackgroundDrawable(new ColorDrawable());
        selectWin.setOutsideTouchable(true);

        popView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // lastId tells which tab's list was showing, so the tapped row's value is written
                // to that tab's parameter. The tab label and the remembered highlight position are
                // updated too, and loadData(true) reloads from page 1. This switch must run before
                // selectWin.dismiss below, because dismissing sets lastId back to -1.
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                showProgressBar();
                switch (lastId) {
                    case R.id.linear_buy_intelligent_sorting:
                        tv_intelligent_sort.setText(selectedAdapter.getItem(position).key);
                        //智能排序type操作
                        order_by = selectedAdapter.getItem(position).value + "";
                        // Stored so the next time this tab opens, dealCustomClick highlights the
                        // row picked here.
                        intelligent_position = position;
                        StatisticUtil.setMultiStatistic(BuyLookPointSummaryActivity.this, UMengStatisticEvent.LCS_4700.getCode(),selectedAdapter.getItem(position).key);

                        loadData(true);
                        //神策
                        LCSApp.getInstance().sensorStatisticEvent.click_orderby(position + "");
                        break;
                    case R.id.linear_classify:
                        tv_classify.setText(selectedAdapter.getItem(position).key);
                        //分类操作
                        ind_id = selectedAdapter.getItem(position).value + "";
                        classify_position = position;
                        StatisticUtil.setMultiStatistic(BuyLookPointSummaryActivity.this, UMengStatisticEvent.LCS_4701.getCode(),selectedAdapter.getItem(position).key);

                        loadData(true);
                        break;
                    case R.id.linear_filter:
                        tv_filter.setText(selectedAdapter.getItem(position).key);
                        //筛选操作
                        free = selectedAdapter.getItem(position).value + "";
                        filter_position = position;
                        StatisticUtil.setMultiStatistic(BuyLookPointSummaryActivity.this, UMengStatisticEvent.LCS_4702.getCode(),selectedAdapter.getItem(position).key);
                        loadData(true);
                        //神策
                        LCSApp.getInstance().sensorStatisticEvent.click_choose(position + "");
                        break;
                    default:
                        break;
                }
                resetRbtnRightArrow();
                selectWin.dismiss();
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        initPopAdapterData();
        selectWin.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Runs however the popup closes (row pick, outside touch, back key), so lastId
                // goes back to -1 and every tab arrow points down again.
                lastId = -1;
                resetRbtnRightArrow();
            }
        });

        selectWin.getContentView().setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the touch keep going to other handlers after the popup has
                // been dismissed.
                toDismissWin(selectWin);
                lastId = -1;
                return false;
            }
        });
        listView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // Positions at or past the adapter's count belong to the footer row, so those taps
                // open nothing.
                if (position >= buyLookPointAdapter.getCount()) {
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }
                MViewModel item = buyLookPointAdapter.getItem(position);
                Intent intent = new Intent(BuyLookPointSummaryActivity.this, ViewDetailNewActivity.class);
                intent.putExtra("v_id", item.getV_id());
                intent.putExtra("title", item.getTitle());
                intent.putExtra("summary", item.getSummary());
                intent.putExtra("type", 1);
                try {
                    // Adds one to the item's click count, stored as a numeric string, and redraws
                    // the list before opening the detail screen. If the count does not parse, the
                    // exception is caught and printed, and the detail screen still opens.
                    item.setClick((Integer.parseInt(item.getClick()) + 1) + "");
                    buyLookPointAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                startActivity(intent);
                //神策
                LCSApp.getInstance().sensorStatisticEvent.click_viewindex_view(item.getV_id(), position + "");

                NBSActionInstrumentation.onItemClickExit();
            }
        });

        // The list handles paging through loadMore, so the refresh layout only handles pull-down,
        // which reloads page 1.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(true);
            }
        });

    }

    @TargetApi(Build.VERSION_CODES.N)
    public static void showAsDropDownFor_N(PopupWindow pw, View anchor, int xoff, int yoff) {
        if (Build.VERSION.SDK_INT >= 24) {
            int[] a = new int[2];
            anchor.getLocationOnScreen(a);
            if (Build.VERSION.SDK_INT >= 25) {
                WindowManager windowManager = (WindowManager) pw.getContentView().getContext().getSystemService(Activity.WINDOW_SERVICE);
                pw.setHeight(windowManager.getDefaultDisplay().getHeight() - a[1] - anchor.getHeight() - yoff);
            }
            pw.showAtLocation(anchor, Gravity.NO_GRAVITY, xoff, a[1] + anchor.getHeight() + yoff);
        }
        else {
            pw.showAsDropDown(anchor, xoff, yoff);
        }
    }

    private CustomOnClick customOnClick;

    private void addOnClick(View view) {
        view.setOnClickListener(customOnClick);
    }

    /**
     * Dismisses only when the popup exists and is showing, so a second call does nothing.
     */
    public void toDismissWin(PopupWindow selectWin) {
        if (selectWin != null && selectWin.isShowing()) {
            selectWin.dismiss();
        }
    }

    /**
     * Puts the down-arrow drawable back on all three tabs. dealCustomClick calls it first, so only
     * the tab being opened then gets the up arrow.
     */
    private void resetRbtnRightArrow() {
        tv_intelligent_sort.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.plan_main_arrow_selector), null);
        tv_classify.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.plan_main_arrow_selector), null);
        tv_filter.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.plan_main_arrow_selector), null);
    }

    /**
     * 初始化popupwindow 内容
     */
    private void initPopAdapterData() {
        // Each value is a plain string paired by index with a title from a string resource array.
        // The sort array must have at least three titles, the classify array at least one and the
        // filter array at least three, or the array index throws.
        String[] strings = getResources().getStringArray(R.array.lookpoint_intelligence_title);
        String[] strings1 = getResources().getStringArray(R.array.answers_type_title);
        String[] strings2 = getResources().getStringArray(R.array.answers_select_title);
        selects_type_entry = new ArrayList<CommonPopupSelectedAdapter.PopupSelectEntity>();
        selects_intelligence_entry = new ArrayList<CommonPopupSelectedAdapter.PopupSelectEntity>();
        selects_sort_entry = new ArrayList<CommonPopupSelectedAdapter.PopupSelectEntity>();
        CommonPopupSelectedAdapter.PopupSelectEntity entity1 = new CommonPopupSelectedAdapter.PopupSelectEntity();
        entity1.key = strings[0];
        entity1.value = "1";
        CommonPopupSelectedAdapter.PopupSelectEntity entity3 = new CommonPopupSelectedAdapter.PopupSelectEntity();
        entity3.key = strings[1];
        entity3.value = "3";
        CommonPopupSelectedAdapter.PopupSelectEntity entity4 = new CommonPopupSelectedAdapter.PopupSelectEntity();
        entity4.key = strings[2];
        entity4.value = "4";
        CommonPopupSelectedAdapter.PopupSelectEntity entity2 = new CommonPopupSelectedAdapter.PopupSelectEntity();
        entity2.key = strings1[0];
        entity2.value = "1";
        CommonPopupSelectedAdapter.PopupSelectEntity entity5 = new CommonPopupSelectedAdapter.PopupSelectEntity();
        entity5.key = strings2[0];
        entity5.value = "0";
        CommonPopupSelectedAdapter.PopupSelectEntity entity6 = new CommonPopupSelectedAdapter.PopupSelectEntity();
        entity6.key = strings2[1];
        entity6.value = "1";
        CommonPopupSelectedAdapter.PopupSelectEntity entity7 = new CommonPopupSelectedAdapter.PopupSelectEntity();
        entity7.key = strings2[2];
        entity7.value = "2";

        selects_intelligence_entry.add(entity1);
        selects_intelligence_entry.add(entity3);
        selects_intelligence_entry.add(entity4);

        selects_type_entry.add(entity2);

        selects_sort_entry.add(entity5);
        selects_sort_entry.add(entity6);
        selects_sort_entry.add(entity7);

        // JSON in the "summary" extra overrides all three filters. optString returns an empty
        // string for a missing key, which matches no popup value, so that tab keeps its layout
        // text. If parsing fails partway, fields set before the failure keep their new values. The
        // tab labels are then set to the entry whose value matches each filter, ignoring case.
        String summary = getIntent().getStringExtra("summary");
        if (!TextUtils.isEmpty(summary)) {
            try {
                JSONObject json = NBSJSONObjectInstrumentation.init(summary);
                ind_id = json.optString("ind_id");
                free = json.optString("fee");
                order_by = json.optString("order_by");
            } catch (Exception e) {

            }
            for (CommonPopupSelectedAdapter.PopupSelectEntity popupSelectEntity : selects_intelligence_entry) {
                if (order_by.equalsIgnoreCase((String) popupSelectEntity.value)) {
                    tv_intelligent_sort.setText(popupSelectEntity.key);
                    break;
                }
            }
            for (CommonPopupSelectedAdapter.PopupSelectEntity popupSelectEntity : selects_type_entry) {
                if (ind_id.equalsIgnoreCase((String) popupSelectEntity.value)) {
                    tv_classify.setText(popupSelectEntity.key);
                    break;
                }
            }
            for (CommonPopupSelectedAdapter.PopupSelectEntity popupSelectEntity : selects_sort_entry) {
                if (free.equalsIgnoreCase((String) popupSelectEntity.value)) {
                    tv_filter.setText(popupSelectEntity.key);
                    break;
                }
            }
        }

    }

    /**
     * Index of the last-picked row for each tab, kept between popup openings and passed to
     * setColor_position to highlight that row. Each one stays 0 until a row is picked in that tab.
     */
    int intelligent_position = 0, classify_position = 0, filter_position = 0;

    /**
     * Toggles the popup for the tapped tab. If that tab's popup is already open (lastId equals
     * id), it closes it. Otherwise it loads the tab's rows, highlights the remembered position,
     * shows the popup under liear_select_root and turns that tab's arrow up. Setting lastId before
     * showing is what later lets a row tap reach the right filter.
     */
    private void dealCustomClick(int id) {
        resetRbtnRightArrow();
        switch (id) {
            case R.id.linear_buy_intelligent_sorting:
                if (lastId == R.id.linear_buy_intelligent_sorting) {
                    lastId = -1;
                    toDismissWin(selectWin);
                    tv_intelligent_sort.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.plan_main_arrow_selector), null);
                } else {
                    selectedAdapter.setColor_position(intelligent_position);
                    lastId = id;
                    selectedAdapter.refreshData(selects_intelligence_entry);
                    showAsDropDownFor_N(selectWin, liear_select_root, 0, 0);
                    tv_intelligent_sort.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_up_red), null);
                    // The open tab asks for focus and is made focusable in touch mode, which is
                    // needed for its checked look to show while the popup is open.
                    tv_intelligent_sort.requestFocus();
                    tv_intelligent_sort.requestFocusFromTouch();
                    tv_intelligent_sort.setFocusableInTouchMode(true);
                    tv_intelligent_sort.setFocusable(true);
                }
                break;
            case R.id.linear_classify:
                if (lastId == R.id.linear_classify) {
                    lastId = -1;
                    toDismissWin(selectWin);
                    tv_classify.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.plan_main_arrow_selector), null);

                } else {
                    selectedAdapter.setColor_position(classify_position);
                    lastId = id;
                    selectedAdapter.refreshData(selects_type_entry);
                    showAsDropDownFor_N(selectWin, liear_select_root, 0, 0);
                    tv_classify.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.arrow_up_red), null);
                    tv_classify.requestFocus();
                    tv_classify.requestFocusFromTouch();
                    tv_classify.setFocusableInTouchMode(true);
                    tv_classify.setFocusable(true);
                }
                break;
            case R.id.linear_filter:
                if (lastId == R.id.linear_filter) {
                    lastId = -1;
                    toDismissWin(selectWin);
                    tv_filter.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.plan_main_arrow_selector), null);
                } else {
                    selectedAdapter.setColor_position(filter_position);
                    lastId = id;
                    selectedAdapter.refreshData(selects_sort_entry);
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
    }

    @NBSInstrumented
    private class CustomOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            dealCustomClick(v.getId());
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The lifecycle and key overrides below only wrap the super call with the
        // instrumentation's begin and end calls; they do not change behavior.
        NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName());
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
}

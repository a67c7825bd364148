/*
 * Shows a paged list of real-time viewpoint items below a fixed header, fetching pages of 15
 * through CommenApi.getActualPoint. loadData sends a request, and its callback hands the result to
 * the handler, which either replaces the adapter contents (pull-to-refresh or first load) or
 * appends to them (load more). The page counter is shared state: the load-more listener advances
 * it, a refresh resets it to 1, and a failed load-more rolls it back. Header links and list items
 * open other screens, and each lifecycle override wraps its super call in tracing instrumentation.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;
import cn.bravelix.perofficial.ui.activity.ViewDetailNewActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.uilib.listview.LoadMoreListView;
import com.android.uilib.util.FooterUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.ui.adapter.BuyLookPointAdapter;
import com.sina.licaishilibrary.model.MViewModel;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.network.volley.HttpCallback;

import java.util.List;

/**
 * 实时观点
 */
@NBSInstrumented
public class BuyLookPointActivity extends BaseActionBarActivity {
    public NBSTraceUnit _nbs_trace;
    private BuyLookPointAdapter buyLookPointAdapter;
    private LoadMoreListView contentListView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Page size used both by the list view and in every request; page 1 asks for items 1–15, page
     * 2 for items 16–30.
     */
    private final int size = Integer.parseInt("15");
    /**
     * One-based page index sent with each request; kept consistent by loadData and the load-more
     * listener.
     */
    private int page = 1;
    private BuyLookPointOnClick buyLookPointOnClick;
    private static final int LOAD_POINT_SUCCESS = 1;

    private TextView tv_title;

    private View right_color;

    /**
     * Built with no looper argument, so it is bound to the thread constructing the activity, and
     * adapter updates arrive through its message queue.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
            case LOAD_POINT_SUCCESS:
                List<MViewModel> viewModels = (List<MViewModel>) msg.obj;
                Bundle bundle = msg.getData();
                // Ends the list's loading state before the data changes, whichever way the data is
                // applied.
                contentListView.loadFinish();
                // If a message has no "refresh" entry it counts as a refresh, so the adapter
                // contents are replaced rather than appended.
                if (bundle.getBoolean("refresh", true)) {
                    buyLookPointAdapter.refreshData(viewModels);
                } else {
                    buyLookPointAdapter.addData(viewModels);
                }
                break;
            }
        };
    };

    @Override
    public void reloadData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation is measured, and it is closed
        // by activityCreateEndIns at the end.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buy_look_point_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.buy_look_point);
        // Views and the adapter must exist before loadData, since its callbacks call
        // contentListView, the adapter and swipeRefreshLayout.
        initViews();
        // The progress bar stays up until loadData's success or failure callback dismisses it.
        showProgressBar();
        loadData(true);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initViews() {
        buyLookPointOnClick = new BuyLookPointOnClick();
        buyLookPointAdapter = new BuyLookPointAdapter(this, false);
        contentListView = (LoadMoreListView) findViewById(R.id.content_list);
        contentListView.setSize(size);
        FooterUtil footerUtil = new FooterUtil(this);
        contentListView.addFooterView(footerUtil.getFooterView());
        footerUtil.setLoading(true);
        contentListView.removeFooterView(footerUtil.getFooterView());

        View topView = LayoutInflater.from(this).inflate(
                R.layout.buy_look_point_top_layout, null);

        // The header is not selectable, and it shifts list positions by one relative to adapter
        // positions.
        contentListView.addHeaderView(topView, null, false);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swip_refresh);

        View top_line = topView.findViewById(R.id.top_line);
        top_line.setVisibility(View.GONE);
        addOnClick(topView.findViewById(R.id.tv_look_more));

        tv_title = (TextView) topView.findViewById(R.id.title);
        right_color = topView.findViewById(R.id.right_color);
        tv_title.setText(R.string.real_time_view);
        right_color.setBackgroundColor(getResources().getColor(
                R.color.color_lcs_red_light));

        contentListView.setAdapter(buyLookPointAdapter);
        // The same colour is given four times, so the refresh spinner shows a single colour.
        swipeRefreshLayout.setColorSchemeResources(R.color.lcs_red,
                R.color.lcs_red, R.color.lcs_red, R.color.lcs_red);
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Pulling to refresh reloads from page 1 and replaces the current list.
                        loadData(true);
                    }
                });

        addOnClick(findViewById(R.id.tv_hour_hot_point));
        addOnClick(findViewById(R.id.tv_hot_point_bag));

        contentListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
                        NBSActionInstrumentation.onItemClickEnter(view, position, this);
                        // position 0 is the header view
                        MViewModel mViewModel = buyLookPointAdapter
                                .getItem(position - 1);
                        Intent intent = new Intent(BuyLookPointActivity.this,
                                ViewDetailNewActivity.class);
                        try {
                            // The click count is stored as a string and bumped locally, e.g. "41"
                            // becomes "42"; a non-numeric value throws, is logged and left as it
                            // was, and the detail screen still opens.
                            mViewModel.setClick("" + (Integer.parseInt(mViewModel.getClick()) + 1));
                            buyLookPointAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        intent.putExtra("v_id", mViewModel.getV_id());
                        intent.putExtra("title",
                                mViewModel.getTitle());
                        intent.putExtra("summary",
                                mViewModel.getSummary());
                        // The detail screen receives the item's id, title and summary plus a fixed
                        // type of 1.
                        intent.putExtra("type", 1);
                        startActivity(intent);
                        NBSActionInstrumentation.onItemClickExit();
                    }
                });

        contentListView.setLoadListener(new LoadMoreListView.LoadListener() {
            @Override
            public void loadMore() {
                page++;
                loadData(false);
            }
        });
    }

    /**
     * All clickable header and layout views share one listener instance, which tells them apart by
     * view id.
     */
    public void addOnClick(View view) {
        view.setOnClickListener(buyLookPointOnClick);
    }

    /**
     * With refresh true the page is reset to 1 and the handler later replaces the data; with false
     * the current page is fetched and appended. Page and size are sent as strings next to fixed
     * "0", "0", "1" arguments.
     */
    private void loadData(final boolean refresh) {
        if (refresh) {
            page = 1;
        }
        CommenApi.getActualPoint(
                BuyLookPointActivity.class.getSimpleName(), "0", "0", "1", "" + page, ""
                        + size, new HttpCallback<List<MViewModel>>() {
                    @Override
                    public void onSuccess(List<MViewModel> obj) {
                        // The refresh flag travels in the message bundle because the handler has
                        // no other way to know whether to replace or append.
                        Message message = handler
                                .obtainMessage(LOAD_POINT_SUCCESS);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean("refresh", refresh);
                        message.setData(bundle);
                        message.obj = obj;
                        message.sendToTarget();
                        dismissProgressBar();
                        // Only a swipe-started load leaves the spinner running, so it is stopped
                        // only when active.
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // On failure the adapter keeps its current items; only the loading states
                        // are cleared.
                        contentListView.loadFinish();
                        // Only a load-more failure rolls back: if page 3 fails, page returns to 2,
                        // and the next loadMore asks for 3 again. A failed refresh leaves page at
                        // 1.
                        if (!refresh) {
                            page--;
                        }
                        dismissProgressBar();
                        if (swipeRefreshLayout.isRefreshing()) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The key event is reported to instrumentation before normal handling, and super's return
        // value is passed through unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this
                .getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {

        // The begin call comes before super and the end call after it, so the time is measured
        // around the superclass work; onResume follows the same pattern.
        NBSAppInstrumentation.activityRestartBeginIns(this
                .getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {

        NBSAppInstrumentation.activityResumeBeginIns(this
                .getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {

        // Start and stop are reported to the application state monitor before super is called;
        // onStart also marks its end after super.
        NBSApplicationStateMonitor.getInstance().activityStarted(this
                .getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {

        NBSApplicationStateMonitor.getInstance().activityStopped(this
                .getClass().getName());
        super.onStop();
    }

    /**
     * Each of the three known view ids opens its own screen; any other id does nothing, though the
     * click is still recorded by the enter and exit instrumentation calls.
     */
    @NBSInstrumented
    private class BuyLookPointOnClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            NBSActionInstrumentation.onClickEventEnter(view, this);
            switch (view.getId()) {
            case R.id.tv_look_more:
                startActivity(new Intent(BuyLookPointActivity.this,
                        BuyLookPointSummaryActivity.class));
                break;
            case R.id.tv_hour_hot_point:
                startActivity(new Intent(BuyLookPointActivity.this,
                        TwentyFourHourHotPointActivity.class));
                break;
            case R.id.tv_hot_point_bag:
                startActivity(new Intent(BuyLookPointActivity.this,
                        HotPkgActivity.class));
                break;
            }

            NBSActionInstrumentation.onClickEventExit();
        }
    }
}

/*
 * Shows bonus records as a paged pull-to-refresh list, fetching ten rows per page by sending a
 * command to the command center. Loads start from initViews, pull-to-refresh, a tap on the text
 * view, load-more and reloadData, and each one goes through loadData. Its result listener posts a
 * message to the handler: 101 appends a page, 102 replaces the list and 103 reports a failure. The
 * page field is shared: load-more advances it, refresh resets it to 1 and a failed load-more rolls
 * it back. The host must be a TradeRecordActivity, whose progress bar is hidden after each result.
 */
package com.sina.financefund.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.financefund.R;
import com.sina.financefund.command.Command;
import com.sina.financefund.command.CommandCenter;
import com.sina.financefund.command.CommandResult;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.ui.activity.TradeRecordActivity;
import com.sina.financefund.ui.adapter.SearchTradeBonusListAdapter;
import com.sina.financefund.ui.view.LoadMoreListView;

import java.util.List;

@SuppressLint("ValidFragment")
public class TradeBonusFragment extends FundBaseFragment {

    private LoadMoreListView contentListView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tv_fundmain_nonet;
    private SearchTradeBonusListAdapter searchTradeBonusListAdapter;
    /**
     * Page size sent with every request and also handed to the list view.
     */
    private static final int size = 10;
    /**
     * One-based number of the latest page requested.
     */
    private int page = 1;

    @Override
    protected int getLayout() {
        return R.layout.trade_record_layout;
    }

    @Override
    protected void initViews() {
        contentListView = (LoadMoreListView) findViewById(R.id.content_list);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_red, R.color.main_red, R.color.main_red, R.color.main_red);
        tv_fundmain_nonet = (TextView) findViewById(R.id.tv_fundmain_nonet);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        tv_fundmain_nonet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The cast assumes a TradeRecordActivity host, and with no activity attached the
                // tap does nothing.
                TradeRecordActivity activity = (TradeRecordActivity) getActivity();
                if (null != activity) {
                    activity.showProgressBar();
                    refresh();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        contentListView.setSize(size);
        contentListView.setLoadListener(new LoadMoreListView.LoadListener() {

            @Override
            public void loadMore() {
                TradeRecordActivity activity = (TradeRecordActivity) getActivity();
                if (null != activity) {
                    activity.showProgressBar();
                    // The pre-increment makes the request ask for the next page: after page 1 is
                    // shown, this requests page 2 and leaves the field at 2. onLoadFailed undoes
                    // the increment if that request fails.
                    loadData(size, ++page, false);
                }
            }
        });
        initData();
    }

    /**
     * Hides the swipe spinner at once instead of on completion, then requests page 1 with refresh
     * true so the result replaces the list.
     */
    private void refresh() {
        swipeRefreshLayout.setRefreshing(false);
        page = 1;
        loadData(size, page, true);
    }

    /**
     * The adapter is attached before the first load so the handler always has one to fill, and the
     * first page is appended to it (refresh false).
     */
    private void initData() {
        searchTradeBonusListAdapter = new SearchTradeBonusListAdapter(getActivity());
        contentListView.setAdapter(searchTradeBonusListAdapter);
        loadData(size, page, false);
    }

    /**
     * The listener captures page and refresh, so the callback reports this request's values and
     * not whatever the field holds when the result arrives.
     */
    private void loadData(int size, final int page, final boolean refresh) {
        Command command = Command.create("/finacefund/ITradeRecordMoudle/getBonuslist", getActivity(), size, page);
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {
            @Override
            public void onCommandResult(CommandResult result) {
                Message message;
                switch (result.getResultType()) {
                    case Success:
                        List resultList = (List) result.getResult();
                        // 102 replaces the adapter's rows and 101 appends to them.
                        int what = refresh ? 102 : 101;
                        message = handler.obtainMessage(what);
                        message.obj = resultList;
                        message.sendToTarget();
                        break;
                    case Failed:
                        onLoadFailed(page, refresh);
                        break;
                    // Other result types post no message, so the views stay as they were, though
                    // the progress bar is still dismissed below.
                    default:
                        break;
                }
                // The activity may be gone by the time the result arrives, hence the null check.
                TradeRecordActivity activity = (TradeRecordActivity) TradeBonusFragment.this.getActivity();
                if (null != activity) {
                    activity.dismissProgressBar();
                }
            }
        });
        try {
            CommandCenter.getInstance().sendCommand(command);
        } catch (TTException e) {
            e.printStackTrace();
            onLoadFailed(page, refresh);
            TradeRecordActivity activity = (TradeRecordActivity) getActivity();
            if (null != activity) {
                activity.dismissProgressBar();
            }
        }
    }

    /**
     * Rolls back a failed load-more and posts 103. If load-more asked for page 3 and the field is
     * still 3, it becomes 2 and the next load-more retries page 3. If a refresh has meanwhile
     * reset it to 1, it is left alone.
     */
    private void onLoadFailed(int page, boolean refresh) {
        if (!refresh && page > 1 && this.page == page) {
            this.page = page - 1;
        }
        handler.obtainMessage(103).sendToTarget();
    }

    /**
     * View updates run on the handler's looper thread, not inside the command callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                case 102:
                    final List resultList = (List) msg.obj;
                    // A null or empty result hides the list and shows the empty text on replace,
                    // or on append when no rows are loaded yet. The adapter keeps its earlier rows.
                    if ((null == resultList || resultList.isEmpty())
                            && (msg.what == 102 || searchTradeBonusListAdapter.getCount() == 0)) {
                        tv_fundmain_nonet.setText("暂时没有分红动态！");
                        tv_fundmain_nonet.setVisibility(View.VISIBLE);
                        contentListView.setVisibility(View.GONE);
                    } else if (null != resultList && !resultList.isEmpty()) {
                        tv_fundmain_nonet.setVisibility(View.GONE);
                        contentListView.setVisibility(View.VISIBLE);
                        if (msg.what == 102) {
                            searchTradeBonusListAdapter.refreshData(resultList);
                        } else {
                            searchTradeBonusListAdapter.addData(resultList);
                        }
                    }
                    break;
                // Shows the text view with whatever it last said and hides the list even if rows
                // are loaded. A tap on it retries with a refresh.
                case 103: {//请求失败
                    tv_fundmain_nonet.setVisibility(View.VISIBLE);
                    contentListView.setVisibility(View.GONE);
                    break;
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops queued messages so that none updates the views after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void reloadData() {
        // Reloads from the first page and replaces the list with it.
        page = 1;
        // Unlike refresh, this leaves the swipe spinner untouched.
        loadData(size, page, true);
    }
}

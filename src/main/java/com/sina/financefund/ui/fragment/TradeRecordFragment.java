/*
 * Shows trade records as a paged pull-to-refresh list of ten rows per page, and a tapped row opens
 * TradeConfirmActivity. Every load goes through loadData, whose result reaches the handler as 101
 * (append), 102 (replace) or 103 (failure). After 101 or 102, the handler chooses between the list
 * and the text view by the adapter's total row count. Load-more, refresh and the failure rollback
 * all share the page field. The host must be a TradeRecordActivity: its progress bar is shown when
 * the views are built, on load-more and on a tap on the text view, and it is hidden after each
 * result.
 */
package com.sina.financefund.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.financefund.R;
import com.sina.financefund.command.Command;
import com.sina.financefund.command.CommandCenter;
import com.sina.financefund.command.CommandResult;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.ui.activity.TradeConfirmActivity;
import com.sina.financefund.ui.activity.TradeRecordActivity;
import com.sina.financefund.ui.adapter.SearchTradeListAdapter;
import com.sina.financefund.ui.view.LoadMoreListView;

import java.io.Serializable;
import java.util.List;

@SuppressLint("ValidFragment")
public class TradeRecordFragment extends FundBaseFragment {

    private LoadMoreListView contentListView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView tv_fundmain_nonet;
    private SearchTradeListAdapter searchTradeListAdapter;
    private static final int size = 10;
    private int page = 1;

    @Override
    protected int getLayout() {
        return R.layout.trade_record_layout;
    }

    @Override
    protected void initViews() {
        ((TradeRecordActivity) getActivity()).showProgressBar();
        // The progress bar shown just above covers the first load, which initData starts below.
        tv_fundmain_nonet = (TextView) findViewById(R.id.tv_fundmain_nonet);
        contentListView = (LoadMoreListView) findViewById(R.id.content_list);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        swipeRefreshLayout.setColorSchemeResources(R.color.main_red, R.color.main_red, R.color.main_red, R.color.main_red);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        // initData attaches the adapter and starts the first load before the click, retry and
        // load-more listeners are set, so the adapter exists before any of them can fire.
        initData();
        contentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                Intent intent = new Intent(getActivity(), TradeConfirmActivity.class);
                Bundle bundle = new Bundle();
                // The tapped row is passed under the key "fund", so the adapter's items must be
                // Serializable. position is used directly as the adapter index.
                bundle.putSerializable("fund", (Serializable) searchTradeListAdapter.getItem(position));
                intent.putExtras(bundle);
                startActivity(intent);
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        tv_fundmain_nonet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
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
                ((TradeRecordActivity) getActivity()).showProgressBar();
                // The pre-increment requests the next page: with page 1 shown, this asks for page
                // 2 and leaves the field at 2 until a failure rolls it back.
                loadData(size, ++page, false);
            }
        });
    }

    /**
     * The swipe spinner is not stopped here. The handler stops it when the replacing page arrives
     * as 102.
     */
    private void refresh() {
        page = 1;
        loadData(size, page, true);
    }

    private void initData() {
        searchTradeListAdapter = new SearchTradeListAdapter(getActivity());
        contentListView.setAdapter(searchTradeListAdapter);
        loadData(size, page, false);
    }


    /**
     * The listener captures page and refresh, so the callback reports the values of this request
     * and not the field's later value.
     */
    private void loadData(int size, final int page, final boolean refresh) {
        Command command = Command.create("/finacefund/ITradeRecordMoudle/getTradeRecord", getActivity(), size, page);
        command.addOnCommandResultListener(new Command.OnCommandResultListener() {

            @Override
            public void onCommandResult(CommandResult result) {
                Message message;
                switch (result.getResultType()) {
                    case Success:
                        List resultList = (List) result.getResult();
                        int what = refresh ? 102 : 101;
                        message = handler.obtainMessage(what);
                        message.obj = resultList;
                        message.sendToTarget();
                        break;
                    case Failed:
                        onLoadFailed(page, refresh);
                        break;
                    // Any result other than success is handled as a failure: the page rolls back
                    // and the text view is shown.
                    default:
                        onLoadFailed(page, refresh);
                        break;
                }
                TradeRecordActivity activity = (TradeRecordActivity) TradeRecordFragment.this.getActivity();
                if (null != activity) {
                    activity.dismissProgressBar();
                }
            }

        });
        // When sending throws, this path reports the failure and dismisses the progress bar
        // itself.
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
     * Rolls back a failed load-more only while its page is still the latest. A failed request for
     * page 3 with the field at 3 sets it to 2, so the next load-more retries page 3. After a reset
     * to 1 by a refresh, or for page 1 itself, nothing rolls back. Posts 103 in every case.
     */
    private void onLoadFailed(int page, boolean refresh) {
        if (!refresh && page > 1 && this.page == page) {
            this.page = page - 1;
        }
        handler.obtainMessage(103).sendToTarget();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                case 102:
                    List resultList = (List) msg.obj;
                    // A replace also stops the swipe spinner, which refresh leaves running. An
                    // append adds the page after the existing rows.
                    if (msg.what == 102) {
                        swipeRefreshLayout.setRefreshing(false);
                        searchTradeListAdapter.refreshData(resultList);
                    } else {
                        searchTradeListAdapter.addData(resultList);
                    }
                    // Visibility follows the adapter's total count after the update, not the size
                    // of this page. An empty page appended to loaded rows keeps the list visible,
                    // while an empty first page or an empty refresh shows the no-record text.
                    if (searchTradeListAdapter.getCount() <= 0) {
                        contentListView.setVisibility(View.GONE);
                        tv_fundmain_nonet.setVisibility(View.VISIBLE);
                        tv_fundmain_nonet.setText(getString(R.string.tv_trade_no_record));
                    } else {
                        tv_fundmain_nonet.setVisibility(View.GONE);
                        contentListView.setVisibility(View.VISIBLE);
                    }
                    break;
                // Shows the text view with whatever text it last held and hides the list even when
                // rows are loaded. A tap on it retries with a refresh.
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
        // Behaves like a pull-to-refresh: it reloads from page 1 and replaces the list.
        refresh();
    }
}

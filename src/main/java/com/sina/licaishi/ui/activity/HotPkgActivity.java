/*
 * Shows a paged, pull-to-refresh list of hot point packages fetched 15 at a time and opens a
 * package's detail screen on tap. loadData sends the request, and its success callback posts the
 * page to the handler, which decides from the page size whether more pages may exist, attaches or
 * detaches the load-more footer, and either replaces or appends the adapter rows. Scrolling to the
 * bottom or tapping the footer increments page and appends the next page, while pull-to-refresh,
 * reloadData and each resume reset to page 1. When the detail screen returns, onActivityResult
 * copies its paid and subscribed flags onto the item remembered in mPosition.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.util.FooterUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import com.sina.licaishi.ui.adapter.HotPointIntermediary;
import com.sina.licaishilibrary.model.MPkgModel;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.OnRcvScrollListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class HotPkgActivity extends BaseActionBarActivity2 {

    /**
     * Message code the request callback uses to hand a fetched page to the handler.
     */
    private static final int GET_POINT_SUCCESS = 0;
    public NBSTraceUnit _nbs_trace;
    private RecyclerView recyclerView;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private HotPointIntermediary mIntermediar;
    /**
     * One-based page index sent to the server; refresh loads reset it to 1, load-more increments
     * it first, and a failed load-more decrements it again.
     */
    private int page = 1;
    private static final int PAGE_SIZE = Integer.parseInt("15");
    /**
     * True while the last page came back full, so another page may exist; the bottom-scroll
     * trigger checks it before loading more.
     */
    private boolean have = true;
    /**
     * Records whether the footer is attached, so a run of full pages adds it only once.
     */
    private boolean footer = false;
    private FooterUtil footerUtil;
    private SmartRefreshLayout smartRefreshLayouts;

    /**
     * Created as a field while the activity is built, so it is bound to the main thread's looper
     * and page results are applied to the adapter there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_POINT_SUCCESS:
                    List<MPkgModel> list = (List<MPkgModel>) msg.obj;
                    // A page of at least PAGE_SIZE items means more may follow: 15 items keep
                    // paging on and attach the footer, while 14 items, an empty list or null end
                    // paging and detach it.
                    if (list != null && list.size() >= PAGE_SIZE) {
                        have = true;
                        if (!footer) {
                            footer = true;
                            mAdapter.addFooter(footerUtil.getFooterView());
                        }
                    } else {
                        have = false;
                        mAdapter.removeFooter(footerUtil.getFooterView());
                        footer = false;
                    }
                    // The flag comes from loadData and defaults to true if missing; an empty first
                    // page shows the empty layout but still goes through refreshData, so earlier
                    // rows are replaced.
                    if (msg.getData().getBoolean("refresh", true)) {
                        if (list == null || list.size() < 1 ){
                            showEmptyLayout(getString(R.string.empty_data));
                        }
                        mIntermediar.refreshData(list);
                    } else {
                        // Load-more pages are appended after the rows already shown.
                        mIntermediar.addData(list);
                    }
                    break;
            }
        }
    };

    /**
     * Retry hook from the base activity; it reloads page 1 with the progress bar.
     */
    @Override
    public void reloadData() {
        showProgressBar();
        loadData(true);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Reloads from page 1 each time the activity comes to the front, so data changed on other
        // screens is picked up and paging restarts.
        initData();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        // Registration here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_point_layout);
        setTitle(R.string.hot_point_bag);
        initViews();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void initData() {
        showProgressBar();
        loadData(true);
    }

    /**
     * Position of the item last opened in the detail screen; -1 means none has been opened yet.
     */
    private int mPosition = -1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // Request code 1 matches the startActivityForResult call in the item click
                    // listener; only is_paid and is_sub from the returned "point_obj" model are
                    // copied onto the row still at mPosition, then the list is redrawn.
                    if (mPosition != -1) {
                        MPkgModel temp = mIntermediar.getItem(mPosition);
                        MPkgModel mPkgModel = (MPkgModel) data.getSerializableExtra("point_obj");
                        if (mPkgModel != null) {
                            temp.setIs_paid(mPkgModel.getIs_paid());
                            temp.setIs_sub(mPkgModel.getIs_sub());
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
        }
    }

    private void initViews() {

        footerUtil = new FooterUtil(this);
        smartRefreshLayouts = (SmartRefreshLayout) findViewById(R.id.swip_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) mLayoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        mIntermediar = new HotPointIntermediary(this);
        // The wrapper adapter places footer views around the intermediary's rows, and the
        // intermediary keeps a reference back to it for its data calls.
        mAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, mIntermediar);
        mIntermediar.setAdapter(mAdapter);
        // Adding and then removing leaves the list with no footer; the handler attaches it once a
        // full page arrives.
        mAdapter.addFooter(footerUtil.getFooterView());
        mAdapter.removeFooter(footerUtil.getFooterView());


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(mAdapter);

        // The refresh layout's own load-more is off; paging is driven by the scroll listener and
        // the footer instead.
        smartRefreshLayouts.setEnableLoadMore(false);
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(true);
            }
        });

        recyclerView.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                // Skips while a request is in flight (the loading flag is set here and cleared in
                // both request callbacks) and after a short page has ended paging.
                if (!footerUtil.isLoading() && have) {
                    footerUtil.setLoading(true);
                    page++;
                    loadData(false);
                }
            }
        });
        footerUtil.addLoadingMoreListener(new FooterUtil.LoadingMoreListener() {
            @Override
            public void loadMore() {
                // The footer path sets the loading flag and increments page without checking have.
                footerUtil.setLoading(true);
                page++;
                loadData(false);
            }
        });
        mIntermediar.setHotPointOnItemOnClick(new HotPointIntermediary.HotPointOnItemOnClick() {

            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(HotPkgActivity.this, PkgDetailActivity.class);
                Bundle bundle = new Bundle();
                // Both the package id and the whole model go to the detail screen, which returns
                // an updated model under "point_obj" for onActivityResult.
                bundle.putSerializable("point_data", mIntermediar.getItem(position).getPkg_id());
                bundle.putSerializable("point_obj", mIntermediar.getItem(position));
                intent.putExtras(bundle);
                mPosition = position;
                startActivityForResult(intent, 1);
                StatisticUtil.setStatictic(HotPkgActivity.this, UMengStatisticEvent.LCS_4203.getCode());
            }
        });
    }

    public void loadData(final boolean refresh) {
        // Refresh always restarts from page 1; after pages 1 to 3 have loaded, pull-to-refresh
        // asks for page 1 again and the handler replaces all rows.
        if (refresh) {
            page = 1;
        }
        // Page and size are sent as strings, for example "2" and "15" for the second page.
        CommenApi.getHotPointBag(HotPkgActivity.class.getSimpleName(), "" + page, "" + PAGE_SIZE, new VolleyCallback<List<MPkgModel>>() {
            @Override
            public void onSuccess(List<MPkgModel> list) {
                // Clearing the loading flag before posting lets the next bottom-scroll start
                // another request.
                footerUtil.setLoading(false);
                Message msg = handler.obtainMessage(GET_POINT_SUCCESS);
                msg.obj = list;
                Bundle bundle = new Bundle();
                bundle.putBoolean("refresh", refresh);
                msg.setData(bundle);
                msg.sendToTarget();
                dismissProgressBar();
                // Only a load started by pull-to-refresh leaves the spinner running, so it is
                // stopped only in that state.
                if (smartRefreshLayouts.getState() == RefreshState.Refreshing) {
                    smartRefreshLayouts.finishRefresh(true);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                dismissProgressBar();
                // The error layout appears only when the first page fails; a failed load-more
                // keeps the rows already shown.
                if (page == 1) {
                    showEmptyLayout(getString(R.string.net_error));
                }
                // Rolls back the increment so the next attempt asks for the same page: if page 3
                // fails, page returns to 2 and the next bottom-scroll requests 3 again.
                if (!refresh && page > 1) {
                    page--;
                }
                footerUtil.setLoading(false);
                if (smartRefreshLayouts.getState() == RefreshState.Refreshing) {
                    smartRefreshLayouts.finishRefresh(true);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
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

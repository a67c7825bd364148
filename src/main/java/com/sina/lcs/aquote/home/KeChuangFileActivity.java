/*
 * Lists declaration files for one item as a paged list with pull-to-refresh and load-more.
 * startFileActivity passes a title, an id and a dclr_state, and onCreate reads them before the
 * first request. requestData serves both refresh and load-more, and only the shared page field
 * tells them apart: page 1 replaces the adapter data, and later pages append to it. An empty
 * response shows the empty view on the first page, or marks the list fully loaded on later pages.
 */
package com.sina.lcs.aquote.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.aquote.application.BaseActivity;
import com.sina.lcs.aquote.home.adapter.QuotationKeChuangDynamicListAdapter;
import com.sina.lcs.baseui.recycleview.LoadMoreRecycleView;
import com.sina.lcs.baseui.recycleview.OnLoadMoreListener;
import com.sina.lcs.lcs_quote_service.model.FdResult;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.api.CommonApi;
import com.sina.lcs.quotation.model.NKCAtalasProgressDataStockModel;
import com.sina.licaishi.commonuilib.refreshlayout.LcsRefreshLayout;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

@NBSInstrumented
public class KeChuangFileActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    private ImageView mBackImage;
    private TextView mTitleTv;
    private String mTitle;
    private String mId;
    /**
     * Filter value sent with mId in every file list request.
     */
    private String dclr_state;
    /**
     * Next page to request, starting at 1. Pull-refresh resets it, and it advances only after a
     * non-empty page.
     */
    private int page = 1;
    /**
     * Its notify methods switch its own load-more footer between normal and loaded-all.
     */
    private LoadMoreRecycleView mRecyclerView;
    private QuotationKeChuangDynamicListAdapter mAdapter;
    private LinearLayout mEmpty;
    private LcsRefreshLayout lcsRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ke_chuang_file);
        mRecyclerView = (LoadMoreRecycleView) findViewById(R.id.file_recycler);
        mBackImage = (ImageView) findViewById(R.id.back);
        mTitleTv = (TextView) findViewById(R.id.title);
        mEmpty = (LinearLayout) findViewById(R.id.empty_ll);
        lcsRefreshLayout = findViewById(R.id.refresh_layout);
        // Pull-refresh restarts at page 1, so the response replaces the adapter data.
        lcsRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                requestData();
            }
        });
        // Load-more comes from mRecyclerView's listener instead of the refresh layout.
        lcsRefreshLayout.setEnableLoadMore(false);
        mAdapter = new QuotationKeChuangDynamicListAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        // Fires at the end of the list and requests the current page value, which the last onNext
        // has already advanced.
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                requestData();
            }
        });
        // These extra keys must match the ones written by startFileActivity.
        mTitle = getIntent().getStringExtra("title");
        mId = getIntent().getStringExtra("id");
        dclr_state = getIntent().getStringExtra("dclr_state");
        if (!TextUtils.isEmpty(mTitle)) {
            mTitleTv.setText(mTitle);
        }
        mBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Runs after the extras are read, because the request sends mId and dclr_state.
        requestData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Fetches a page of 10 files for dclr_state and mId on an IO thread and handles it on the main
     * thread. AutoDispose ends the subscription with the activity lifecycle.
     */
    private void requestData() {
        RetrofitUtil.getApiServer(CommonApi.class, Domain.APP)
                .getAtalsFileList(dclr_state, mId, page, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new Observer<FdResult<NKCAtalasProgressDataStockModel>>() {
                    @Override
                    public void onNext(FdResult<NKCAtalasProgressDataStockModel> value) {
                        // Ends any pull-refresh as successful whenever a response arrives,
                        // including a load-more response.
                        lcsRefreshLayout.finishRefresh();
                        NKCAtalasProgressDataStockModel data = value.data;
                        // A page counts as data only if declare_file is non-null and non-empty. An
                        // empty page ends paging.
                        if (data != null && data.getDeclare_file() != null && data.getDeclare_file().size() != 0) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mEmpty.setVisibility(View.GONE);
                            // Page 1 replaces the list, and later pages are appended to it.
                            if (page == 1) {
                                mAdapter.setmData(data.getDeclare_file());
                                mAdapter.notifyDataSetChanged();
                                mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
                            } else {
                                mAdapter.addData(data.getDeclare_file());
                                mAdapter.notifyDataSetChanged();
                                mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
                            }
                            mRecyclerView.notifyNormal();
                            // Example: once page 1 is shown, page becomes 2, so the next load-more
                            // asks for page 2.
                            page += 1;
                        } else {
                            // An empty first page hides the list and shows the empty view. An
                            // empty later page keeps the list and marks it fully loaded.
                            if (page == 1) {
                                mEmpty.setVisibility(View.VISIBLE);
                                mRecyclerView.setVisibility(View.GONE);
                                mRecyclerView.notifyLoadedAll();
                            } else {
                                mRecyclerView.notifyLoadedAll();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A pending pull-refresh ends and is marked as failed.
                        lcsRefreshLayout.finishRefresh(false);
                        // Also switches the list footer to loaded-all. page is not advanced on
                        // failure.
                        mRecyclerView.notifyLoadedAll();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {NBSActionInstrumentation.onKeyDownAction(keyCode,this.getClass().getName()); return super.onKeyDown(keyCode, event);}

    /**
     * These lifecycle overrides only report to the tracing instrumentation around their super
     * calls.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    /**
     * Starts this screen with the title, id and dclr_state extras that onCreate reads. The title
     * is only shown when it is non-empty.
     */
    public static void startFileActivity(Context context, String title, String id, String dclr_state) {
        Intent intent = new Intent(context, KeChuangFileActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        intent.putExtra("dclr_state", dclr_state);
        context.startActivity(intent);
    }
}

/*
 * Shows a paged list of views from ViewApi inside a draggable container that can close the
 * activity, loading 15 items per page. The first page is requested half a second after onCreate,
 * behind a loading dialog, and reaching the bottom of the list requests the next page. page,
 * is_loading_more and the footer's loading flag together decide whether another request may start,
 * and renderData and the failure callback reset them. The drag gesture is enabled only while the
 * list is scrolled to the top.
 */
package com.sina.licaishi.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.drag_layout.DraggerView;
import com.android.uilib.util.FooterUtil;
import com.android.uilib.widget.observablescrollview.ObservableRecyclerView;
import com.android.uilib.widget.observablescrollview.ObservableScrollViewCallbacks;
import com.android.uilib.widget.observablescrollview.ScrollState;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import com.sina.licaishi.api.ViewApi;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import com.sina.licaishi.ui.intermediary.BestViewIntermediary;
import com.sina.licaishilibrary.model.MViewModel;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.OnRcvScrollListener;

import java.util.List;

@NBSInstrumented
public class BestViewActivity extends AppCompatActivity {
    private static final String TAG = "BestViewActivity";
    public NBSTraceUnit _nbs_trace;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    private DraggerView dragger_view;
    private ImageView iv_cancel;
    private ObservableRecyclerView rv_view;
    /**
     * Current page, starting at 1; page 1 results replace the list and later pages append.
     */
    int page = 1;
    /**
     * Cleared when a page returns fewer than 15 items, which stops onBottom from requesting more.
     */
    private boolean is_loading_more = true;
    private FooterUtil footerUtil;
    BestViewIntermediary viewIntermediary;
    private ObservableScrollViewCallbacks onObservableScrollViewCallbacks = new ObservableScrollViewCallbacks() {
        @Override
        public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
            // Sliding is enabled only at scroll position 0, so the drag gesture is off whenever
            // the list is scrolled down.
            dragger_view.setSlideEnabled(scrollY == 0);
        }

        @Override
        public void onDownMotionEvent() {

        }

        @Override
        public void onUpOrCancelMotionEvent(ScrollState scrollState) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_best_view);
        footerUtil = new FooterUtil(this);
        initView();
        setViewListener();
        // The loading dialog shown here is dismissed by either callback of the first load, which
        // is posted 500 ms later through a Handler on the main thread.
        ProgressDialogUtil.showLoading(this);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, 500);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initView() {
        dragger_view = (DraggerView) findViewById(R.id.dragger_view);
        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
        rv_view = (ObservableRecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv_view.setLayoutManager(layoutManager);
        viewIntermediary = new BestViewIntermediary(this);
        // The adapter wraps the intermediary and is handed back to it; renderData adds and removes
        // the footer through this adapter.
        mAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, viewIntermediary);
        viewIntermediary.setAdapter(mAdapter);
            rv_view.setAdapter(mAdapter);
        rv_view.setScrollViewCallbacks(onObservableScrollViewCallbacks);
    }

    private void setViewListener() {
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dragger_view.closeActivity();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        rv_view.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                // The footer's loading flag blocks duplicate requests while one is in flight. page
                // is advanced before the call and stepped back if the call fails.
                if (!footerUtil.isLoading() && is_loading_more) {
                    page++;
                    footerUtil.setLoading(true);
                    loadData();
                }
            }
        });
    }

    private void loadData() {
        // The page number is sent as a string with a fixed size of "15", which matches the 15-item
        // threshold renderData uses to decide whether more pages exist.
        ViewApi.getBestView(BestViewActivity.class.getName(), page + "", "15", new VolleyCallback<List<MViewModel>>() {
            @Override
            public void onSuccess(List<MViewModel> viewList) {
                renderData(viewList);
                ProgressDialogUtil.dismiss(BestViewActivity.this);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                ProgressDialogUtil.dismiss(BestViewActivity.this);
                // Undoes the increment from onBottom so the next time the bottom is reached the
                // same page is retried; page 1 is never decremented. Clearing the loading flag
                // lets onBottom start a request again.
                if (page > 1) {
                    page--;
                }
                footerUtil.setLoading(false);
            }
        });
    }

    private void renderData(List<MViewModel> mViewList) {
        // The footer is always removed first so it is never added twice. Example: page 2 returns
        // 15 items, so the footer is re-added and paging continues; page 3 returns 7, so the
        // footer stays removed and is_loading_more turns false. A null list counts as short.
        mAdapter.removeFooter(footerUtil.getFooterView());
        if (mViewList != null && mViewList.size() >= 15) {
            is_loading_more = true;
            mAdapter.addFooter(footerUtil.getFooterView());
            footerUtil.setLoading(false);
        } else {
            is_loading_more = false;
        }
        if (page != 1) {
            viewIntermediary.addData(mViewList);
        } else {
            viewIntermediary.refreshData(mViewList);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This and the remaining lifecycle overrides only wrap the super call with tracing hooks.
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

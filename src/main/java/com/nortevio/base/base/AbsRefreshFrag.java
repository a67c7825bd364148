/*
 * Shows a paged RecyclerView list with loading, refresh, empty, error and load-more states, acting
 * as the DataLoadView for a presenter. Views are looked up in stepAllViews, then onActivityCreated
 * attaches mAdapter and the retry button before presenter.onCreated starts loading. The presenter
 * reports back through showLoading, showDatas, showEmpty and showError with a LoadType. Each case
 * picks whether progressWidget, the refresh indicator or the load-more footer changes, and which
 * adapter method takes the data. mAdapter is handed to the list in onActivityCreated, so it needs
 * to be set before then to be shown.
 */
package com.nortevio.base.base;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortevio.base.R;
import com.nortevio.base.adapter.BaseRecyclerAdapter;
import com.nortevio.base.constant.LoadType;
import com.nortevio.base.constant.MessageType;
import com.nortevio.base.util.ViewUtils;
import com.nortevio.base.view.DataLoadView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

import ru.vang.progressswitcher.ProgressWidget;

public class AbsRefreshFrag<T> extends AbsFrag implements DataLoadView<T> {

    protected RecyclerView rvMain;
    /**
     * Raw type; it is the adapter attached to rvMain and the target of every data change in
     * showDatas.
     */
    protected BaseRecyclerAdapter mAdapter;
    protected LinearLayout llLoadMore;
    protected ProgressWidget progressWidget;
    protected TextView tvNoMore;
    /**
     * Selects the wording of the no-more footer and the empty page; when null, neither text is set
     * here.
     */
    protected MessageType messageType;
    protected AnimationDrawable animationDrawable;

    @Override
    protected int getFragLayoutId() {
        return R.layout.fragment_refresh_list;
    }

    @Override
    protected void stepAllViews(View view, Bundle savedInstanceState) {
        rvMain = (RecyclerView) rootView.findViewById(R.id.rv_main);
        llLoadMore = (LinearLayout) rootView.findViewById(R.id.ll_load_more);
        tvNoMore = (TextView) rootView.findViewById(R.id.tv_no_more);
        progressWidget = (ProgressWidget) rootView.findViewById(R.id.progress_widget);
    }

    @Override
    protected void parseArgment(Bundle bundle) {
        if (messageType != null) {
            switch (messageType) {
                case TYPE_NEWS:
                    tvNoMore.setText("已显示所有新闻");
                    break;
                case TYPE_POINT:
                    tvNoMore.setText("已显示所有观点");
                    break;
                case TYPE_ANNOUNCEMENT:
                    tvNoMore.setText("已显示所有公告");
                    break;
                default:
                    tvNoMore.setText("已显示所有数据");
                    break;
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        rvMain.setNestedScrollingEnabled(false);
        rvMain.setLayoutManager(linearLayoutManager);
        // The adapter is attached once here; later data changes reach the list through the
        // adapter's notify calls.
        rvMain.setAdapter(mAdapter);
        initProgressWidget();
        // Loading starts only after the list and retry button are set up, so results arriving
        // early already have an adapter to land in.
        if (presenter != null) presenter.onCreated();
    }

    /**
     * 初始化progress Widget
     */
    private void initProgressWidget() {
        // The refresh view inside progressWidget reruns a normal load on click; the trace engine
        // calls bracket the handler.
        View rootView = progressWidget.findViewById(R.id.tv_refresh);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (presenter != null) presenter.loadNormal();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != animationDrawable) {
            animationDrawable.stop();
        }
    }

    @Override
    public void showLoading(LoadType loadType) {
        if (progressWidget != null)
            progressWidget.showProgress();
    }

    @Override
    public void showError(LoadType loadType) {
        // A refresh error calls hideRefresh and then falls through to the normal case, so the
        // error page is shown as well. A load-more error only hides the footer and keeps the
        // loaded list.
        switch (loadType) {
            case TYPE_LOAD_REFRESH:
                hideRefresh();
            case TYPE_LOAD_NORMAL:
                showError();
                break;
            case TYPE_LOAD_MORE:
                hideMore();
                break;
        }
    }

    @Override
    public void showEmpty(LoadType loadType) {
        // Same fall-through as showError: refresh and normal loads both end on the empty page. A
        // load-more that returns nothing hides the footer and lets showNoMore choose between the
        // no-more text and the empty page.
        switch (loadType) {
            case TYPE_LOAD_REFRESH:
                hideRefresh();
            case TYPE_LOAD_NORMAL:
                showEmpty();
                break;
            case TYPE_LOAD_MORE:
                hideMore();
                showNoMore();
                break;
        }
    }

    @Override
    public void showDatas(List<T> datas, LoadType loadType) {
        switch (loadType) {
            case TYPE_LOAD_REFRESH:
                if (progressWidget != null)
                    progressWidget.showContent();
                hideRefresh();
                if (mAdapter != null) {
                    // The old list is cleared and redrawn before setItems fills it with the new
                    // data and redraws again.
                    mAdapter.clear(true);
                    mAdapter.setItems(datas, true);
                }
                break;
            case TYPE_LOAD_NORMAL:
                if (progressWidget != null)
                    progressWidget.showContent();
                if (mAdapter != null) {
                    mAdapter.setItems(datas, true);
                }
                break;
            case TYPE_LOAD_MORE:
                if (mAdapter != null) {
                    // Appended at the end with a notify; null or empty data leaves the list
                    // untouched.
                    mAdapter.addItems(datas, true, true);
                }
                break;
        }
    }

    @Override
    public void showData(T entity, LoadType loadType) {

    }

    public void onLoadMore() {
        // Runs only when the list already has items and a presenter exists, so an empty page never
        // requests another page.
        if (mAdapter != null && mAdapter.getItemCount() != 0 && presenter != null) {
            ViewUtils.setVisibility(tvNoMore, View.GONE);
            ViewUtils.setVisibility(llLoadMore, View.VISIBLE);
            //延迟200ms再加载更多
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (presenter != null) presenter.loadMore(mAdapter.getTimeStamp());
                }
            }, 200);
        }
    }

    public void showError() {
        if (progressWidget != null)
            progressWidget.showError();
    }

    public void showEmpty() {
        if (progressWidget != null) {
            progressWidget.showEmpty();
            // The empty text is set after showEmpty; with no messageType the widget keeps whatever
            // text it already has.
            if (messageType != null) {
                switch (messageType) {
                    case TYPE_NEWS:
                        progressWidget.setEmptyText("暂无新闻", R.id.tv_empty_view);
                        break;
                    case TYPE_POINT:
                        progressWidget.setEmptyText("暂无观点", R.id.tv_empty_view);
                        break;
                    case TYPE_ANNOUNCEMENT:
                        progressWidget.setEmptyText("暂无公告", R.id.tv_empty_view);
                        break;
                    default:
                        progressWidget.setEmptyText("暂无数据", R.id.tv_empty_view);
                        break;
                }
            }
        }
    }

    public void hideMore() {
        ViewUtils.setVisibility(llLoadMore, View.GONE);
    }

    public void showNoMore() {
        BaseRecyclerAdapter adapter = this.mAdapter;
        // With nothing loaded, the whole widget switches to the empty page and the footer text
        // stays hidden; otherwise the no-more text appears below the items.
        if (adapter == null || adapter.getItemCount() == 0) {
            if (progressWidget != null)
                progressWidget.showEmpty();
            ViewUtils.setVisibility(tvNoMore, View.GONE);
        } else {
            ViewUtils.setVisibility(tvNoMore, View.VISIBLE);
        }
    }
}

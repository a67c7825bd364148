/*
 * Builds a load-more list once per fragment instance and fills it from one of two endpoints,
 * chosen by the type argument: "dynamic" (compared case-insensitively) uses getAtals, and any
 * other value uses getAtalsList with dclr_state. Both request methods share the page counter. Page
 * 1 replaces the adapter's data, later pages append, and each non-empty response moves page
 * forward. The load-more listener, initData and refreshData all dispatch on type the same way, and
 * refreshData first sets page back to 1. Results are observed on the Android main thread and bound
 * to the fragment's lifecycle through AutoDispose.
 */
package com.sina.lcs.aquote.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.sina.lcs.aquote.application.BaseFragment;
import com.sina.lcs.aquote.home.adapter.QuotationKeChuangDynamicAdapter;
import com.sina.lcs.baseui.recycleview.LoadMoreRecycleView;
import com.sina.lcs.baseui.recycleview.OnLoadMoreListener;
import com.sina.lcs.lcs_quote_service.model.FdResult;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.api.CommonApi;
import com.sina.lcs.quotation.model.NKCAtalasProgressStockModel;
import com.sina.lcs.quotation.model.NKCAtalasStockModel;
import com.sina.lcs.quotation.widget.ProgressLayout;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 *  Paged list that shows the "dynamic" feed, or for any other type the list of the given dclr_state.
 */

public class QuotationKeChuangDynamicFragment extends BaseFragment {

    /**
     * Cached after the first inflation, so onCreateView builds the views and starts the first
     * request only once per instance; later calls return the same view.
     */
    private View contentView;
    /**
     * Read from the arguments in initData; if it is null, "dynamic".equalsIgnoreCase(null) is
     * false, so the list endpoint is used.
     */
    private String type;
    /**
     * Used only by requestListData; it stays null when the fragment was made with the one-argument
     * factory.
     */
    private String dclr_state;
    /**
     * Next 1-based page to request. It is incremented only after a non-empty response, and its
     * value also decides between replacing and appending, and between the empty state and "loaded
     * all".
     */
    private int page = 1;
    private LoadMoreRecycleView mDynamicRecycler;
    private QuotationKeChuangDynamicAdapter mAdapter;
    private ProgressLayout mProgressLayout;

    /**
     * Leaves dclr_state out of the arguments, which suits the "dynamic" type, since that path
     * never reads it.
     */
    public static QuotationKeChuangDynamicFragment newInstance(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        QuotationKeChuangDynamicFragment fragment = new QuotationKeChuangDynamicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public static QuotationKeChuangDynamicFragment newInstance(String type,String dclr_state) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("dclr_state", dclr_state);
        QuotationKeChuangDynamicFragment fragment = new QuotationKeChuangDynamicFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (contentView == null){
            contentView = inflater.inflate(R.layout.quotation_kechuang_dynamic_layout,container,false);
            initData(contentView);
        }
        return contentView;
    }

    /**
     * Arguments are read before the listener and the first request are set up, because both branch
     * on type.
     */
    protected void initData(@NonNull final View rootView) {
        Bundle bundle = getArguments();
        if (bundle != null){
            type = bundle.getString("type");
            dclr_state = bundle.getString("dclr_state");
        }
        mDynamicRecycler = rootView.findViewById(R.id.quotation_kecheng_dynamic_recycler);
        mProgressLayout = (ProgressLayout) rootView.findViewById(R.id.progress);
        mDynamicRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new QuotationKeChuangDynamicAdapter(getActivity());
        mDynamicRecycler.setAdapter(mAdapter);
        // Each load-more call requests whatever page currently holds, so it depends on the
        // previous success having incremented it.
        mDynamicRecycler.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if ("dynamic".equalsIgnoreCase(type)){
                    requestDynamicData();
                }else {
                    requestListData();
                }
            }
        });

        // First load; page is still 1 here, so the response replaces the adapter's (empty) data.
        if ("dynamic".equalsIgnoreCase(type)){
            requestDynamicData();
        }else {
            requestListData();
        }
    }

    /**
     * Returns early if the view has not been built yet, because the response callbacks touch
     * mProgressLayout and the recycler.
     */
    public void refreshData(){
        if (mProgressLayout == null){
            return;
        }
        page = 1;
        if ("dynamic".equalsIgnoreCase(type)){
            requestDynamicData();
        }else {
            requestListData();
        }
        // Results are delivered through the main-thread scheduler, so showContent or showEmpty
        // from the callback runs after this progress state is shown.
        mProgressLayout.showProgress();
    }

    /**
     * Requests a page of the feed with the fixed arguments "4" and "" plus the current page; the
     * items come from the progress section of the response.
     */
    private void requestDynamicData(){
        RetrofitUtil.getApiServer(CommonApi.class, Domain.APP)
                .getAtals("4","", page)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(QuotationKeChuangDynamicFragment.this)))
                .subscribe(new Observer<FdResult<NKCAtalasStockModel>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FdResult<NKCAtalasStockModel> result) {
                        NKCAtalasStockModel data = result.data;
                        // A response counts as content only when it holds at least one item;
                        // anything else falls through to the empty or loaded-all handling.
                        if (data != null && data.getProgress().getData() != null && data.getProgress().getData().size() != 0){
                            if (page == 1){
                                mAdapter.setmData(data.getProgress().getData());
                                mAdapter.notifyDataSetChanged();
                                mAdapter.notifyItemRangeChanged(0,data.getProgress().getData().size());
                            }else {
                                mAdapter.addData(data.getProgress().getData());
                                mAdapter.notifyDataSetChanged();
                                mAdapter.notifyItemRangeChanged(0,mAdapter.getItemCount());
                            }

                            // Unlike requestListData, a short page does not end loading here:
                            // loading stops only on an empty page or an error.
                            page ++;
                            mDynamicRecycler.notifyNormal();
                            mProgressLayout.showContent();
                        }else {
                            // An empty first page shows the empty state. An empty later page keeps
                            // the rows already loaded and stops further load-more calls.
                            if (page == 1){
                                mProgressLayout.showEmpty();
                            }else {
                                mDynamicRecycler.notifyLoadedAll();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        // page is left unchanged. On page 1 the empty state replaces the list, and
                        // in every case load-more stops until refreshData resets page.
                        if (page == 1){
                            mProgressLayout.showEmpty();
                        }
                        mDynamicRecycler.notifyLoadedAll();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Same flow as requestDynamicData, but it filters by dclr_state, reads the items directly from
     * data, and also ends paging on a short page.
     */
    private void requestListData(){
        RetrofitUtil.getApiServer(CommonApi.class, Domain.APP)
                .getAtalsList(dclr_state,"",page)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(QuotationKeChuangDynamicFragment.this)))
                .subscribe(new Observer<FdResult<NKCAtalasProgressStockModel>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(FdResult<NKCAtalasProgressStockModel> result) {
                        NKCAtalasProgressStockModel data = result.data;
                        if (data != null && data.getData() != null && data.getData().size() != 0){
                            if (page == 1){
                                mAdapter.setmData(data.getData());
                                mAdapter.notifyDataSetChanged();
                                mAdapter.notifyItemRangeChanged(0,mAdapter.getItemCount());
                            }else {
                                mAdapter.addData(data.getData());
                                mAdapter.notifyDataSetChanged();
                                mAdapter.notifyItemRangeChanged(0,mAdapter.getItemCount());
                            }
                            page ++;
                            // a short page means there is nothing more to load
                            if (data.getData().size() < 5 ){
                                // For example, 3 items on page 2 are appended and page becomes 3,
                                // but no further load is triggered; exactly 5 items keep loading
                                // enabled.
                                mDynamicRecycler.notifyLoadedAll();
                            }else {
                                mDynamicRecycler.notifyNormal();
                            }
                            mProgressLayout.showContent();
                        }else {
                            if (page == 1){
                                // Only an empty first response shows the empty state; on later
                                // pages the existing rows stay visible.
                                mProgressLayout.showEmpty();
                            }else {
                                mDynamicRecycler.notifyLoadedAll();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable error) {
                        if (page == 1){
                            // Mirrors the dynamic error path: the page counter is not advanced, so
                            // a refresh retries from page 1.
                            mProgressLayout.showEmpty();
                        }
                        mDynamicRecycler.notifyLoadedAll();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}

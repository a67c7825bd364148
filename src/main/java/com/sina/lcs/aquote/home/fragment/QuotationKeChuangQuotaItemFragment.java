/*
 * Shows one ranked stock list in a RecyclerView and refreshes it every five seconds while the page
 * is visible to the user. The list is chosen by a type code that the factory stores in the
 * arguments. The first onCreateView inflates the layout and builds the adapter, and later calls
 * return the same cached view. Each fetch runs on an IO thread, delivers on the main thread, and
 * copies the matching sub-list into the adapter. A main-thread Handler runs the polling loop: it
 * is started by becoming visible or resuming, stopped by hiding or pausing, and fully cleared in
 * onDestroy.
 */
package com.sina.lcs.aquote.home.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.lcs.aquote.application.BaseFragment;
import com.sina.lcs.aquote.home.adapter.QuotationKeChuangQuotaAdapter;
import com.sina.lcs.lcs_quote_service.model.FdResult;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.api.CommonApi;
import com.sina.lcs.quotation.model.NKCAtalasStockModel;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.net.util.NetworkChecker;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

@NBSInstrumented
public class QuotationKeChuangQuotaItemFragment extends BaseFragment {
    /**
     * Cached across onCreateView calls, so the layout is inflated and initData runs only once per
     * fragment instance.
     */
    private View contentView;
    private RecyclerView mKechuangRecycler;
    private QuotationKeChuangQuotaAdapter mAdapter;
    /**
     * Defaults to "1" when there are no arguments; only "1", "2", "4" and "8" update the adapter
     * in onNext, and any other code leaves the rows unchanged.
     */
    private String type = "1";

    /**
     * The parameter is stored under the "type" key, so callers pass the list code, for example
     * "2", not a display title.
     */
    public static QuotationKeChuangQuotaItemFragment newInstance(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("type", title);
        QuotationKeChuangQuotaItemFragment fragment = new QuotationKeChuangQuotaItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Runs a single fetch outside the timer, with the same offline guard.
     */
    public void refreshData() {
        requestData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.quotation_ke_chuang_item_view, container, false);
            initData(contentView);
        }
        return contentView;
    }

    /**
     * The argument value replaces the default before the adapter is built, because the adapter
     * receives the type once at construction.
     */
    protected void initData(@NonNull View view) {
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        mKechuangRecycler = view.findViewById(R.id.kechuang_quota_recycler);
        mKechuangRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new QuotationKeChuangQuotaAdapter(getActivity(), type);
        mKechuangRecycler.setAdapter(mAdapter);
    }

    private void requestData() {
        // When offline the fetch is skipped silently, and the next timer tick tries again.
        if (!NetworkChecker.isNetworkAvailable(getActivity())) {
            return;
        }
        // AutoDispose ties the subscription to this fragment's lifecycle, so a late response is
        // dropped instead of touching a dead view; observeOn keeps the adapter updates on the UI
        // thread.
        RetrofitUtil.getApiServer(CommonApi.class, Domain.APP).getAtals("2", type, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(new Observer<FdResult<NKCAtalasStockModel>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(FdResult<NKCAtalasStockModel> result) {
                NKCAtalasStockModel data = result.data;
                // A response without data keeps the rows already shown.
                if (data == null) {
                    return;
                }
                // For example, type "4" takes the turnover-rate list and "8" takes the swing list.
                switch (type) {
                    case "1":
                        mAdapter.setmData(data.getMarket().getRise().getData());
                        break;
                    case "2":
                        mAdapter.setmData(data.getMarket().getFall().getData());
                        break;
                    case "4":
                        mAdapter.setmData(data.getMarket().getTurnover_rate().getData());
                        break;
                    case "8":
                        mAdapter.setmData(data.getMarket().getSwing().getData());
                        break;
                }
                // Redraws rows 0 to getItemCount()-1 after the new list is set.
                mAdapter.notifyItemRangeChanged(0, mAdapter.getItemCount());
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Bound to the main looper, so the polled requestData calls run on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private static final long TIMING_REFRESH_DELAY = 5000;

    /**
     * Reschedules itself after each fetch: fetches happen at 0 s, 5 s, 10 s and so on, and the
     * loop ends at the first tick where the visible hint is false.
     */
    private Runnable timingRefreshRun = new Runnable() {
        @Override
        public void run() {
            if (getUserVisibleHint()) {
                requestData();
                handler.postDelayed(this, TIMING_REFRESH_DELAY);
            }
        }
    };

    private void startTimingRefresh() {
        // Removing any pending run first keeps a single chain alive, so start called from both
        // setUserVisibleHint and onResume cannot double the polling rate.
        handler.removeCallbacks(timingRefreshRun);
        handler.post(timingRefreshRun);
    }

    private void stopTimingRefresh() {
        handler.removeCallbacks(timingRefreshRun);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Starting posts the runnable at once, so a newly shown page fetches immediately.
            startTimingRefresh();
        } else {
            stopTimingRefresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polling resumes only when this page is the visible one; a resumed background page stays
        // idle.
        if (getUserVisibleHint()) {
            startTimingRefresh();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopTimingRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null);
    }

}

/*
 * Lists the signed-in account's IPO subscription orders in a refreshable list. onActivityCreated
 * binds the views from the fragment_adviser_article layout, hooks the retry prompt and
 * pull-to-refresh to getIPODetailInfo, and then calls it once. getIPODetailInfo fetches the orders
 * with the current user token and either shows them through mTradeNewSharesAdapter or shows a
 * prompt. onDestroyView releases the requests held by mApiRequest.
 */
package com.sina.ggt.trade.fragment;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.fdzq.resource.view.PromptView;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.account.AccountVerify;
import com.sina.ggt.trade.adapter.IpoOrderDetailAdapter;
import com.sina.ggt.trade.core.api.ApiService;
import com.sina.ggt.trade.core.api.rx.OnDataLoader;
import com.sina.ggt.trade.core.api.rx.RxApiRequest;
import com.sina.ggt.trade.model.IpoOrderNew;
import com.sina.ggt.trade.utils.Constants;

import java.util.List;

public class IPOOrderDetailFragment extends BaseFragment {

    private RxApiRequest mApiRequest;
    private AccountVerify mAccountVerify;

    private SmartRefreshLayout mSwipeRefreshLayout;
    private PromptView mPromptView;
    private RecyclerView mRecyclerView;
    private IpoOrderDetailAdapter mTradeNewSharesAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mApiRequest = new RxApiRequest();
        mAccountVerify = AccountVerify.getInstance(getContext());

        mTradeNewSharesAdapter = new IpoOrderDetailAdapter(getContext());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout must contain the swipeRefreshLayout, promptView and recyclerView ids, since
        // findViews looks up exactly those three.
        return inflater.inflate(R.layout.fragment_adviser_article, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // findViews must precede initViews, which dereferences the views it stores; initData runs
        // last so the listeners exist before the first reply.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    protected void findViews(View root) {
        mSwipeRefreshLayout = root.findViewById(R.id.swipeRefreshLayout);
        mPromptView = root.findViewById(R.id.promptView);
        mRecyclerView = root.findViewById(R.id.recyclerView);
    }

    protected void initViews(Bundle savedInstanceState) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mTradeNewSharesAdapter);
        // Tapping the prompt, shown for an empty list or a failure, repeats the same request.
        mPromptView.setOnPromptClickListener(new PromptView.OnPromptClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                getIPODetailInfo();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getIPODetailInfo();
            }
        });
    }

    protected void initData(Bundle savedInstanceState) {
        getIPODetailInfo();
    }

    private void getIPODetailInfo() {
        mApiRequest.subscriber(
                mApiRequest.api(Constants.getServerUrl(), ApiService.class).ipoDetailNew(mAccountVerify.getUserToken()), "list",
                new OnDataLoader<List<IpoOrderNew>>() {
                    @Override
                    public void onStart() {
                        // The full-screen loader is skipped while mSwipeRefreshLayout.isRefreshing() returns
                        // true.
                        if (IPOOrderDetailFragment.this.isEnable() && !mSwipeRefreshLayout.isRefreshing())
                            mPromptView.showLoading();
                    }

                    @Override
                    public void onSuccess(List<IpoOrderNew> result) {
                        if (IPOOrderDetailFragment.this.isEnable()) {
                            // The refresh is finished as successful even when the reply holds no
                            // orders.
                            mSwipeRefreshLayout.finishRefresh(true);
                            // For a null or empty list the adapter is not touched, so rows from an
                            // earlier load stay behind the no-content prompt.
                            if (result == null || result.isEmpty()) {
                                mPromptView.showPrompt(R.string.IPO_trade_order_detail_no_content);
                            } else {
                                mPromptView.showContent();
                                // The whole result list goes to the adapter in one call rather
                                // than being appended item by item.
                                mTradeNewSharesAdapter.setOrderDetailItems(result);
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        if (IPOOrderDetailFragment.this.isEnable()) {
                            // Passing false ends the refresh as failed; msg is shown to the user,
                            // while the failure code is not shown.
                            mSwipeRefreshLayout.finishRefresh(false);
                            mPromptView.showPrompt(msg);
                        }
                    }
                }
        );
    }

    @Override
    public void onDestroyView() {
        // Releases the requests made through mApiRequest before the view is destroyed, since every
        // callback writes to views from findViews.
        mApiRequest.unAllSubscription();

        super.onDestroyView();
    }
}

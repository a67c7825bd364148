/*
 * Shows a refreshable, paged list of trade orders for one account, topped by a buy or sell header
 * panel for those two types. A factory stores the type, account and symbol in the arguments.
 * onCreate builds the whole view tree and calls initView, which reads the arguments, wires the
 * adapter stack and starts the first loads. loadListData fetches the list page by page, and buy
 * and sell types also fetch account data through loadPlanData to fill the header. Pull-to-refresh,
 * becoming visible, cancel clicks and header events re-run these loads, while isCreated holds back
 * visibility-triggered reloads until the views exist.
 */
package com.sina.licaishi.mock_trade.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.mock_trade.R;
import com.sina.licaishi.mock_trade.SimulatedTradeActivity;
import com.sina.licaishi.mock_trade.TradeBaseFragment;
import com.sina.licaishi.mock_trade.adapter.MultiItemTypeAdapter;
import com.sina.licaishi.mock_trade.api.StockApi;
import com.sina.licaishi.mock_trade.delegate.BusinessEmptyViewHolder;
import com.sina.licaishi.mock_trade.delegate.HeaderAndFooterWrapper;
import com.sina.licaishi.mock_trade.delegate.LoadMoreWrapper;
import com.sina.licaishi.mock_trade.delegate.RecyclerSwipeRefreshLayout;
import com.sina.licaishi.mock_trade.delegate.TradeDelegate;
import com.sina.licaishi.mock_trade.listener.OnTradeEventListener;
import com.sina.licaishi.mock_trade.model.MAccountData;
import com.sina.licaishi.mock_trade.model.MDelegateStockModel;
import com.sina.licaishi.mock_trade.view.BaseLayoutView;
import com.sina.licaishi.mock_trade.view.RecycleViewDivider;
import com.sina.licaishi.mock_trade.view.TradeHeaderView;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class TradeFragment extends TradeBaseFragment implements OnTradeEventListener {
    private static final String PARAM_FRAGMENT_TYPE = "param_fragment_type";
    private static final String PARAM_PLAN_ID = "param_account_id";
    private static final String PARAM_SYMBOL = "param_symbol";
    private static final String TAG = "TradeFragment";
    /**
     * Fragment types that header creation, plan loading and is_curr selection branch on; only buy
     * and sell get a header and account data.
     */
    public static final int TYPE_BUY_IN = 1, TYPE_SELL_OUT = 2, TYPE_CANCEL_DELEGATE = 3, TYPE_QUERY_DELEGATE = 4;
    public NBSTraceUnit _nbs_trace;
    /**
     * Read from the arguments; stays 0 when there are none, which matches no type and leaves
     * is_curr at 0.
     */
    private int type_fragment;

    private BusinessEmptyViewHolder emptyViewHolder;
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    private LoadMoreWrapper<String> loadMoreWrapper;
    private MultiItemTypeAdapter<MDelegateStockModel> mAdapter;
    private TradeHeaderView mTraderHeaderView;

    protected RecyclerSwipeRefreshLayout mRootLayout;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected BaseLayoutView mBaseLayoutView;
    protected View mContentView;
    private OnFragmentInteractionListener mListener;
    protected TradeDelegate tradeDelegate;
    private String account_id;
    private String symbol;
    /**
     * List filter sent to getTradeOrderList, set from type_fragment in getBundleData.
     */
    private int is_curr = 0;
    /**
     * One-based page number, reset to 1 on refresh and incremented on each load-more.
     */
    private int page = 1;
    /**
     * Set once the views are built in onCreate and cleared on detach, so visibility changes only
     * reload when the list and adapter exist.
     */
    protected boolean isCreated = false;
    /**
     * Makes the amount-focus request in onResume happen on the first resume only.
     */
    private boolean isFirstIn = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, this.getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility hint can arrive before onCreate, when the adapter and callbacks are not
        // set up, so no reload is done then.
        if (!isCreated)
            return;
        if (isVisibleToUser) {
            reloadData();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // The whole view tree, including initView and its first network requests, is built here
        // rather than in onCreateView.
        mBaseLayoutView = new BaseLayoutView(getActivity());
        mContentView = getLayoutView();
        mBaseLayoutView.setup(mContentView);
        isCreated = true;
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(), "com.sina.licaishi.mock_trade.fragment.TradeFragment", container);
        // Returns the view built in onCreate; nothing is inflated here.
        View fragmentView = mBaseLayoutView;
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(), "com.sina.licaishi.mock_trade.fragment.TradeFragment");
        return fragmentView;
    }

    public View getLayoutView() {
        // The root layout owns both the swipe layout and the recycler view; they are copied into
        // fields so later code can reach them directly.
        mRootLayout = new RecyclerSwipeRefreshLayout(getActivity());
        mRecyclerView = mRootLayout.mRecyclerView;
        mSwipeRefreshLayout = mRootLayout.mSwipeRefreshLayout;
        mSwipeRefreshLayout.setColorSchemeColors(Color.RED);
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.mock_trade_color_f0f0f0));
        initView();
        return mRootLayout;
    }

    /**
     * Pass one of the TYPE_ constants; an empty symbol means no preselected stock.
     */
    public static TradeFragment getInstance(int type, String account_id, String symbol) {
        TradeFragment frg = new TradeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PARAM_FRAGMENT_TYPE, type);
        bundle.putString(PARAM_PLAN_ID, account_id);
        bundle.putString(PARAM_SYMBOL, symbol);
        frg.setArguments(bundle);
        return frg;
    }

    @Override
    public void initView() {
        // Arguments must be read first, because the recycler setup and both loads depend on
        // type_fragment, account_id and is_curr.
        getBundleData();
        initRecyclerView();
        if (type_fragment == TYPE_BUY_IN || type_fragment == TYPE_SELL_OUT) {
            loadPlanData();
        }
        loadListData(false);
    }

    private void initRecyclerView() {
        mAdapter = new MultiItemTypeAdapter<>(getActivity());
        tradeDelegate = new TradeDelegate(account_id, mAdapter, getActivity());
        tradeDelegate.setOnCancelOnClickListener(new TradeDelegate.OnCancelOnClickListener() {
            @Override
            public void onCancelClick() {
                ((SimulatedTradeActivity) getActivity()).setRefresh();
                if (type_fragment == TYPE_BUY_IN || type_fragment == TYPE_SELL_OUT) {
                    loadPlanData();
                }
            }
        });
        mAdapter.addItemViewDelegate(tradeDelegate, MDelegateStockModel.class);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL));

        // The adapters nest as mAdapter inside headerAndFooterWrapper inside loadMoreWrapper, so
        // the header stays above the rows and the empty view appears as a footer.
        headerAndFooterWrapper = new HeaderAndFooterWrapper<>(mAdapter);
        if (type_fragment == TYPE_BUY_IN || type_fragment == TYPE_SELL_OUT) {
            // Header mode 1 for buying and 2 for selling, mirroring the fragment type.
            mTraderHeaderView = new TradeHeaderView(getActivity(), type_fragment == TYPE_BUY_IN ? 1 : 2, account_id);
            mTraderHeaderView.setTradeEventListener(this);
            headerAndFooterWrapper.addHeaderView(mTraderHeaderView);
        }
        loadMoreWrapper = new LoadMoreWrapper<>(headerAndFooterWrapper, 15);
        mRecyclerView.setAdapter(loadMoreWrapper);
        loadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                Log.i(TAG, "onLoadMore called");
                // Appends the next page to the rows already shown.
                loadListData(true);
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadData();
                if (type_fragment == TYPE_BUY_IN || type_fragment == TYPE_SELL_OUT) {
                    loadPlanData();
                }
            }
        });
        // The empty view is toggled as a footer in the load callbacks; its image is shown only for
        // the cancel type.
        emptyViewHolder = new BusinessEmptyViewHolder(getActivity(), getEmptyText(), this);
        emptyViewHolder.showImg(type_fragment == TYPE_CANCEL_DELEGATE);
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(), "com.sina.licaishi.mock_trade.fragment.TradeFragment");
        super.onResume();
        // On the first resume with a preselected symbol, the buy header puts input focus on its
        // amount field.
        if (isFirstIn && !TextUtils.isEmpty(symbol)) {
            if (mTraderHeaderView != null && type_fragment == TYPE_BUY_IN) {
                mTraderHeaderView.requestAmountFocus(getActivity());
            }
        }
        isFirstIn = false;
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.sina.licaishi.mock_trade.fragment.TradeFragment");
    }

    private void getBundleData() {
        if (getArguments() != null) {
            type_fragment = getArguments().getInt(PARAM_FRAGMENT_TYPE);
            account_id = getArguments().getString(PARAM_PLAN_ID);
            symbol = getArguments().getString(PARAM_SYMBOL);
        }
        // Buy and sell give 3, cancel gives 1, query gives 2; any other type keeps the current
        // value, 0 at first.
        if (type_fragment == TYPE_BUY_IN || type_fragment == TYPE_SELL_OUT) {
            is_curr = 3;
        } else if (type_fragment == TYPE_CANCEL_DELEGATE) {
            is_curr = 1;
        } else if (type_fragment == TYPE_QUERY_DELEGATE) {
            is_curr = 2;
        }
    }


    @Override
    public void reloadData() {
        loadListData(false);
    }

    /**
     * Fills the header from account data; only holdings with available above 0 go into the hold
     * list, so entries with available 0, 200 and 5 give a list of two.
     */
    private void loadPlanData() {
        StockApi.queryAccountData(getActivity(), account_id, new HttpCallback<MAccountData>() {
            @Override
            public void onSuccess(MAccountData data) {
                // Nothing can be filled without a header.
                if (mTraderHeaderView == null)
                    return;
                mTraderHeaderView.setAccountData(data);
                List<MAccountData.HoldInfoBean> holdInfoBeans = new ArrayList<>();
                if (data != null && data.getHold_info() != null) {
                    if (data.getHold_info().size() > 0) {
                        for (int i = 0; i < data.getHold_info().size(); i++) {
                            if (data.getHold_info().get(i).getAvailable() > 0) {
                                holdInfoBeans.add(data.getHold_info().get(i));
                            }
                        }
                    }
                }
                mTraderHeaderView.setDelegateListInfo(holdInfoBeans);//设置hold列表
                // Buying presets the symbol even when it is empty; selling presets it only if a
                // holding with that symbol has available shares, passing the first match's
                // available amount.
                if (type_fragment == TYPE_BUY_IN) {
                    mTraderHeaderView.setSymbol(symbol);
                } else if (type_fragment == TYPE_SELL_OUT && !TextUtils.isEmpty(symbol)) {
                    if (data != null && data.getHold_info() != null && !data.getHold_info().isEmpty()) {
                        for (int i = 0; i < data.getHold_info().size(); i++) {
                            if (symbol.equals(data.getHold_info().get(i).getSymbol()) && data.getHold_info().get(i).getAvailable() > 0) {
                                mTraderHeaderView.setSymbol(symbol,data.getHold_info().get(i).getAvailable());
                                break;
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int error, String msg) {
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * 请求委托列表
     * @param loadMore 加载更多?
     */
    public void loadListData(final boolean loadMore) {
        // A refresh always requests page 1; a load-more from page 3 requests page 4, with ten
        // items per page.
        page = loadMore ? page + 1 : 1;
        StockApi.getTradeOrderList(this, account_id, is_curr, "", "", 10, page, new HttpCallback<List<MDelegateStockModel>>() {
            @Override
            public void onSuccess(List<MDelegateStockModel> list) {
                mSwipeRefreshLayout.setRefreshing(false);
                // For load-more the current rows are copied first so the new page is appended,
                // while a refresh replaces them; a null response counts as an empty page.
                List<MDelegateStockModel> list_data = new ArrayList<>();
                if (loadMore) {
                    list_data.addAll(mAdapter.getDatas());
                }
                list_data.addAll(null != list ? list : new ArrayList<MDelegateStockModel>());
                mAdapter.refreshData(list_data);
                // The empty footer shows only when page 1 returned nothing; an empty later page
                // keeps the existing rows and hides the footer.
                boolean isEmpty = list_data.isEmpty() && page == 1;
                headerAndFooterWrapper.setFooterVisibility(emptyViewHolder.getConvertView(), isEmpty);
            }

            @Override
            public void onFailure(int error, String msg) {
                // The callback can arrive after the fragment is detached, when there is no
                // activity to show a toast.
                if (getActivity() == null)
                    return;
                mSwipeRefreshLayout.setRefreshing(false);
                ToastUtil.showToast(getActivity(), msg);
                // A failure shows the empty footer even when rows are already listed.
                headerAndFooterWrapper.setFooterVisibility(emptyViewHolder.getConvertView(), true);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
        // Stops setUserVisibleHint from reloading once the fragment is detached.
        isCreated = false;
    }

    @Override
    public void refreshDelegateList() {
        loadListData(false);
        if (type_fragment == TYPE_BUY_IN || type_fragment == TYPE_SELL_OUT) {
            loadPlanData();
        }
    }

    public void refreshBuySellList() {
        // Only buy and sell fragments have a header, so the call does nothing for cancel and
        // query.
        if (mTraderHeaderView != null) {
            mTraderHeaderView.refreshBuySellList();
        }
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private String getEmptyText() {
        // Text shown by the empty view when no orders are listed.
        return "暂无委托";
    }

    public int getContentViewLayoutId() {
        // The view is built in code by getLayoutView, so no layout resource is given.
        return 0;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    public void initData() {

    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName(), "com.sina.licaishi.mock_trade.fragment.TradeFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(), "com.sina.licaishi.mock_trade.fragment.TradeFragment");
    }
}

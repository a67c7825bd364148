/*
 * Shows the account trade log as a paged list with pull-to-refresh and loading of further pages on
 * reaching the bottom. initViews sets up the list, listeners and adapter, then fetches page 1.
 * Each fetch calls CashApi with type code "4", and the success callback hands the trade list to
 * renderData, which either resets or extends the intermediary's rows and moves page forward. page,
 * can_load_more and loading are shared between the listeners and the network callbacks, and
 * loading keeps a bottom scroll from starting a load while one is pending.
 */
package com.sina.financecash.ui.fragment;

import com.pelrezo.framework.util.OnRcvScrollListener;
import android.app.Activity;
import android.content.Context;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.sina.financecash.api.CashApi;
import com.sina.financecash.model.VCashModel;
import com.sina.financecash.model.VCashTradeLogModel;
import com.sina.financecash.ui.intermediary.CashTradeIntermediary;
import com.sina.financefund.R;
import com.sina.financefund.util.ProgressDialogUtil;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.PreferenceUtil;

/**
 * Desc: 账户明细列表
 */

public class CashTradeFragment extends CashBaseFragment {

    /**
     * Activity
     */
    private Activity mActivity;

    /**
     * View
     */
    private RecyclerView mRecyclerview;
    private TextView mTvEmpty;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Adapter
     */
    private RecyclerViewHeaderFooterAdapter mAdapter;

    /**
     * Intermediary
     */
    private CashTradeIntermediary mCashTradeIntermediary;

    /**
     * VL
     */
    private int page = 1;
    /**
     * Page size sent with each request; must stay equal to the 20 used in renderData.
     */
    private static String PAGE_NUMBER = "20";
    /**
     * true only after a full page, which lets onBottom fetch the next page.
     */
    private boolean can_load_more;
    /**
     * True while a request is pending.
     */
    private boolean loading;
    /**
     * Sum of vertical scroll deltas, never below zero, used to tell whether the list is at its
     * top.
     */
    private int totalDy;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Used for the progress dialog and set to null in onDetach so late callbacks skip
        // dismissing it.
        mActivity = getActivity();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_cash_trade;
    }

    @Override
    protected void initViews() {
        initView();

        initViewListener();

        // Only this initial load passes true and so shows the progress dialog.
        loadData(true);
    }

    private void initView() {
        mTvEmpty = (TextView) contentView.findViewById(R.id.tv_empty);

        mSwipeRefreshLayout = (SwipeRefreshLayout) contentView.findViewById(R.id.swipe_refresh_layout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.lcs_red);

        mRecyclerview = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerview.setLayoutManager(manager);

        mCashTradeIntermediary = new CashTradeIntermediary(getContext());
        mAdapter = new RecyclerViewHeaderFooterAdapter(manager, mCashTradeIntermediary);
        // The intermediary gets the adapter back so data changes reach the list.
        mCashTradeIntermediary.setAdapter(mAdapter);
        mRecyclerview.setAdapter(mAdapter);
    }

    private void initViewListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the response replace the rows.
                page = 1;
                loadData(false);
            }
        });

        mRecyclerview.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                totalDy += dy;
                // E.g. deltas +50 then -60 leave 0, not -10, so the top check still holds after
                // overshoot.
                totalDy = totalDy < 0 ? 0 : totalDy;

                // Swipe refresh is enabled only at the list's top, so mid-list drags scroll.
                mSwipeRefreshLayout.setEnabled(totalDy == 0);
            }

            @Override
            public void onBottom() {
                // Skipped while a request is pending or after a short page.
                if (can_load_more && !loading) {
                    loadData(false);
                }
            }
        });

    }

    private void loadData(final boolean isInit) {
        if (isInit && mActivity != null) {
            ProgressDialogUtil.showLoadingWithoutTimer(mActivity);
        }
        // Cleared in both onSuccess and onFailure.
        loading = true;

        // "4": trade log type
        CashApi.getCashData(getContext(), "CashTradeFragment", "4", null, String.valueOf(page),
                PAGE_NUMBER, new VolleyCallback<VCashModel>() {
                    @Override
                    public void onSuccess(VCashModel model) {
                        loading = false;
                        // Shown first since renderData may switch back to the empty layout.
                        showContentLayout();
                        renderData(model.getTrade_list());
                        if (isInit && mActivity != null) {
                            ProgressDialogUtil.dismiss(mActivity);
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        loading = false;
                        // Later-page failures keep the rows already shown; page is unchanged, so
                        // the next bottom scroll asks for the same page.
                        if (page == 1) {
                            showEmptyLayout(errorMessage);
                        }
                        if (isInit && mActivity != null) {
                            ProgressDialogUtil.dismiss(mActivity);
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    private void renderData(VCashTradeLogModel vCashTradeLogModel) {
        // Without data, page 1 shows the no-trade text; later pages return and leave paging state
        // as it is.
        if (vCashTradeLogModel == null || vCashTradeLogModel.getData() == null) {
            if (page == 1) {
                showEmptyLayout(getString(R.string.tv_none_cash_trade_log));
            }

            return;
        }

        // 20 rows give true and page moves from 1 to 2; fewer rows end paging.
        can_load_more = vCashTradeLogModel.getData().size() >= 20;
        if (vCashTradeLogModel.getData().size() > 0) {
            if (page == 1) {
                mCashTradeIntermediary.refreshData(vCashTradeLogModel.getData());
            } else {
                mCashTradeIntermediary.addData(vCashTradeLogModel.getData());
            }

        } else {
            if (vCashTradeLogModel.getData().size() == 0 && page == 1) {
                // An empty first page replaces the content layout with the no-trade message.
                showEmptyLayout(getString(R.string.tv_none_cash_trade_log));
            }
        }

        if (can_load_more) {
            // page always holds the next page to request.
            page++;
        }
    }

    private void showContentLayout() {
        mRecyclerview.setVisibility(View.VISIBLE);
        mTvEmpty.setVisibility(View.GONE);
    }

    private void showEmptyLayout(String message) {
        mTvEmpty.setText(message);
        mTvEmpty.setVisibility(View.VISIBLE);

        mRecyclerview.setVisibility(View.GONE);
    }

    @Override
    public void reloadData() {
        // Fetches whatever page currently holds, with no reset and no dialog.
        loadData(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // After detach the isInit checks in the callbacks no longer touch the dialog.
        mActivity = null;
    }
}

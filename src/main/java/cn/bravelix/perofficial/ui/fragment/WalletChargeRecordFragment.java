/*
 * Lists the user's wallet recharge records in a RecyclerView, paging through
 * CommenApi.getUserChargeList. loadData asks for page 1 and replaces the adapter contents, while
 * loadMore asks for the page held in the page field and appends. Each success stores the server's
 * page plus one back in that field and tells the refresh container whether more pages remain.
 * initView must run before any load, because both loads use refreshLayout, progressLayout and the
 * adapter. The remaining lifecycle overrides only wrap the superclass calls in instrumentation
 * hooks.
 */
package cn.bravelix.perofficial.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.model.ChargeRecordItem;

import com.alibaba.fastjson.JSONObject;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.view.ProgressLayout;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;
import com.pelrezo.framework.util.DateUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包充值记录列表
 */
@NBSInstrumented
public class WalletChargeRecordFragment extends Fragment {

    private ProgressLayout progressLayout;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page to request; loadData resets it to 1 and every successful load sets it from the
     * response, so loadMore depends on an earlier success.
     */
    private int page = 1;

    private ChargeAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "cn.bravelix.perofficial.ui.fragment.WalletChargeRecordFragment", container);
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_wallet_record_charge, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "cn.bravelix.perofficial.ui.fragment.WalletChargeRecordFragment");
        return view;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views and the adapter are set up before the first request, because the response
        // callbacks use them.
        initView(view);
        loadData();//首次请求数据
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * 首次加载数据
     */
    private void loadData() {
        // Clears an earlier no-more-data state so load-more works again after starting from page
        // 1.
        refreshLayout.resetNoMoreData();
        page = 1;
        CommenApi.getUserChargeList(getActivity(), this, WalletChargeRecordFragment.class.getSimpleName(), page, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject t) {
                refreshLayout.finishRefresh();
                List<ChargeRecordItem> items = t.getJSONArray("list").toJavaList(ChargeRecordItem.class);
                // An empty first page switches to the empty image and leaves the adapter and the
                // paging state as they were.
                if (items == null || items.size() == 0) {
                    /**
                     * 数据为空 展示空页面
                     */
                    progressLayout.setEmptyView(R.mipmap.icon_no_expenses_record);
                    progressLayout.showEmpty();
                } else {
                    /**
                     * 显示列表，并设置列表数据，刷新分页页码，处理是否加载完毕
                     */
                    progressLayout.showContent();
                    adapter.setItems(items);
                    // The next page is the server's page plus one. Load-more stops once it goes past
                    // total_page. For example, page 1 with total_page 3 gives a next page of 2,
                    // which is still below 3.
                    int total = t.getInteger("total_page");
                    page = t.getInteger("page") + 1;
                    if (page > total) {
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onFailure(int i, String s) {
                // Failure shows the server message and the empty state, whose click handler
                // retries from page 1.
                ToastUtil.showToast(s);
                progressLayout.showEmpty();
                refreshLayout.finishRefresh();
            }
        });

    }

    /**
     * 加载更多数据
     */
    private void loadMore() {
        // Requests the page stored by the last success; after a failure the page is unchanged, so
        // the next pull retries that same page.
        CommenApi.getUserChargeList(getActivity(), this, WalletChargeRecordFragment.class.getSimpleName(), page, new HttpCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject t) {
                List<ChargeRecordItem> items = t.getJSONArray("list").toJavaList(ChargeRecordItem.class);
                // addItems ignores an empty list, but the end-of-data check below still runs on
                // the returned page numbers.
                adapter.addItems(items);
                int total = t.getInteger("total_page");
                page = t.getInteger("page") + 1;
                if (page > total) {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }

            @Override
            public void onFailure(int i, String s) {
                ToastUtil.showToast(s);
                refreshLayout.finishLoadMore();
            }
        });
    }

    /**
     * 初始化布局
     */
    private void initView(View view) {
        progressLayout = view.findViewById(com.android.uilib.R.id.progress_layout);
        RecyclerView rvCharge = view.findViewById(R.id.rv_charge);
        refreshLayout = view.findViewById(com.android.uilib.R.id.refresh_layout);
        // Tapping the empty view and the progress layout's refresh action both restart from page
        // 1.
        progressLayout.setOnEmptyViewClickListener(v -> {
            loadData();//空数据时 刷新
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        progressLayout.setOnRefreshListener(this::loadData);
        // Pulling down restarts from page 1, and pulling up appends the next page.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });
        // The progress state stays visible until the first response switches it to content or
        // empty.
        progressLayout.showProgress();

        adapter = new ChargeAdapter();
        rvCharge.setAdapter(adapter);
    }

    /**
     * 列表适配器
     */
    private static class ChargeAdapter extends RecyclerView.Adapter<ChargeAdapter.Holder> {
        private List<ChargeRecordItem> items = new ArrayList<>();

        /**
         * Ignores null or empty input; new rows are announced at the old end, so 20 existing items
         * plus 10 new ones insert positions 20 to 29.
         */
        public void addItems(List<ChargeRecordItem> items) {
            if (items == null || items.size() == 0) return;
            int oldCount = this.items.size();
            this.items.addAll(items);
            notifyItemRangeInserted(oldCount, items.size());
        }

        /**
         * Replaces the whole list on non-empty input; null or empty input leaves the current items
         * untouched.
         */
        public void setItems(List<ChargeRecordItem> items) {
            if (items == null || items.size() == 0) return;
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public ChargeAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_wallet_record_recharge, parent, false);
            return new ChargeAdapter.Holder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ChargeAdapter.Holder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        private static class Holder extends RecyclerView.ViewHolder {
            TextView tvTime;
            TextView tvAmount;

            public Holder(@NonNull View itemView) {
                super(itemView);
                tvTime = itemView.findViewById(com.android.uilib.R.id.tv_time);
                tvAmount = itemView.findViewById(com.android.uilib.R.id.tv_amount);

            }

            /**
             * Fills one row: the creation time is formatted by DateUtils2, and a null item leaves
             * the row's views as they were.
             */
            public void bind(ChargeRecordItem item) {
                if (item == null) return;
                String time = DateUtils2.formatTime(item.getC_time());
                tvTime.setText(time);
                // The server's coin_text is shown when present; otherwise type "1" gets the
                // platform-grant wording and any other type gets the recharge wording, each with
                // the coin amount.
                if (TextUtils.isEmpty(item.getCoin_text())) {
                    if (TextUtils.equals(item.getType(), "1")) {
                        tvAmount.setText(String.format("平台发放%s盈元宝", item.getCoin()));
                    } else {
                        tvAmount.setText(String.format("充值%s盈元宝", item.getCoin()));
                    }
                } else {
                    tvAmount.setText(item.getCoin_text());
                }
            }
        }
    }

    public NBSTraceUnit _nbs_trace;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the timing covers the superclass work; the
        // lifecycle overrides below follow the same begin-before and end-after pattern.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisible) {
        NBSFragmentSession.setUserVisibleHint(isVisible, getClass().getName());
        super.setUserVisibleHint(isVisible);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisible);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "cn.bravelix.perofficial.ui.fragment.WalletChargeRecordFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "cn.bravelix.perofficial.ui.fragment.WalletChargeRecordFragment");
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "cn.bravelix.perofficial.ui.fragment.WalletChargeRecordFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "cn.bravelix.perofficial.ui.fragment.WalletChargeRecordFragment");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onPause() {
        // The pause is reported together with the current visibility before the superclass handles
        // it.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), this.isVisible());
        super.onPause();
    }
}

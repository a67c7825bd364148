/*
 * Shows the user's consumption records in a paged list with pull-to-refresh and load-more.
 * onViewCreated builds the views in initView and then calls loadData, which requests page 1 and
 * replaces the adapter's rows. loadMore requests the page held in the shared page field and
 * appends the rows. A successful response in either path sets page to the server's "page" plus
 * one, so loadMore depends on an earlier loadData success. ProgressLayout switches among progress,
 * empty and content states, and Holder draws each record as a gift or a paid-circle purchase based
 * on its type.
 */
package cn.bravelix.perofficial.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.model.ConsumeRecordItem;

import com.alibaba.fastjson.JSONObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi.commonuilib.view.ProgressLayout;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;
import com.pelrezo.framework.util.DateUtils2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WalletConsumeRecordFragment extends Fragment {

    /**
     * Switches among the progress, empty and content views; both the first-load callbacks and the
     * retry listeners drive it.
     */
    private ProgressLayout progressLayout;
    private SmartRefreshLayout refreshLayout;
    private Adapter adapter;
    /**
     * Next page to request: 1 before any response, then the server's "page" plus one after each
     * successful response.
     */
    private int page = 1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallet_record_consume, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
        loadData();
    }

    private void initView(View view) {
        progressLayout = view.findViewById(com.android.uilib.R.id.progress_layout);
        RecyclerView rvCharge = view.findViewById(R.id.rv_charge);
        refreshLayout = view.findViewById(com.android.uilib.R.id.refresh_layout);

        // Tapping the empty view and refreshing from the progress layout both do a full reload
        // from page 1, not a load-more.
        progressLayout.setOnEmptyViewClickListener(v -> loadData());
        progressLayout.setOnRefreshListener(() -> loadData());


        // A pull down restarts from page 1 through loadData, and a pull up asks for the next page
        // through loadMore.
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


        // The spinner stays until the first response swaps it for the content or the empty view.
        progressLayout.showProgress();
        adapter = new Adapter();
        rvCharge.setAdapter(adapter);
    }

    /**
     * 加载用户消费记录列表
     */
    private void loadData() {
        // Re-enables load-more, because an earlier last page may have switched it off with
        // finishLoadMoreWithNoMoreData.
        refreshLayout.resetNoMoreData();
        page = 1;
        CommenApi.getUserConsumeList(
                getActivity(),
                this,
                WalletChargeRecordFragment.class.getSimpleName(),
                page,
                new HttpCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        // Stops the pull-to-refresh animation before the list is parsed, so it
                        // also stops when the list turns out empty.
                        refreshLayout.finishRefresh();

                        // fastjson maps each object in the "list" array to a ConsumeRecordItem.
                        List<ConsumeRecordItem> items =
                                result.getJSONArray("list").toJavaList(ConsumeRecordItem.class);

                        // An empty first page returns before the paging fields are read, so page
                        // stays 1 and only the empty image shows.
                        if (items == null || items.size() == 0) {
                            progressLayout.setEmptyView(R.mipmap.icon_no_expenses_record);
                            progressLayout.showEmpty();
                            return;
                        }

                        progressLayout.showContent();
                        // Replaces every row, so a refresh discards rows that earlier load-more
                        // calls appended.
                        adapter.setItems(items);

                        // For example, "page" 1 with "total_page" 3 sets page to 2, and more can
                        // load. At "page" 3, page becomes 4, which is more than 3, so load-more
                        // ends.
                        int total = result.getInteger("total_page");
                        page = result.getInteger("page") + 1;

                        if (page > total) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                        }

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // On failure the empty view covers the list even if rows were shown, but
                        // the adapter keeps its rows.
                        ToastUtil.showToast(msg);
                        progressLayout.showEmpty();
                        refreshLayout.finishRefresh();
                    }
                });
    }

    /**
     * Does not reset page. It requests the value the last success stored, so a failed load-more
     * asks for the same page again next time.
     */
    private void loadMore() {
        CommenApi.getUserConsumeList(getActivity(),
                this,
                WalletChargeRecordFragment.class.getSimpleName(),
                page,
                new HttpCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {

                        List<ConsumeRecordItem> items =
                                result.getJSONArray("list").toJavaList(ConsumeRecordItem.class);

                        // addItems ignores a null or empty list, but the paging fields below are
                        // still read and page still advances.
                        adapter.addItems(items);

                        int total = result.getInteger("total_page");
                        page = result.getInteger("page") + 1;

                        if (page > total) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        ToastUtil.showToast(msg);
                        // page is left unchanged, so the next pull up retries the same page.
                        refreshLayout.finishLoadMore();
                    }
                });
    }


    /**
     * Keeps its own ArrayList, and the callers' lists are copied into it with addAll.
     */
    private static class Adapter extends RecyclerView.Adapter<Holder> {

        private List<ConsumeRecordItem> items = new ArrayList<>();

        /**
         * New rows are announced from the old size. With 20 rows and 10 new items,
         * notifyItemRangeInserted(20, 10) is called.
         */
        void addItems(List<ConsumeRecordItem> items) {
            if (items != null && items.size() != 0) {
                int position = this.items.size();
                this.items.addAll(items);
                notifyItemRangeInserted(position, items.size());
            }
        }

        /**
         * A null or empty list is ignored and never clears the old rows. loadData handles the
         * empty case by showing the empty view instead.
         */
        void setItems(List<ConsumeRecordItem> items) {
            if (items != null && items.size() != 0) {
                this.items.clear();
                this.items.addAll(items);
                notifyDataSetChanged();
            }
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_wallet_record_consume, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Looks up the row's views once per inflated layout so that bind only sets their values.
     */
    private static class Holder extends RecyclerView.ViewHolder {

        TextView tvTime, tvAmount, tvGiftTarget, tvGiftName,mCircleTv;
        ImageView ivGift;

        public Holder(@NonNull View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(com.android.uilib.R.id.tv_time);
            tvAmount = itemView.findViewById(com.android.uilib.R.id.tv_amount);
            tvGiftName = itemView.findViewById(com.android.uilib.R.id.tv_gift_name);
            tvGiftTarget = itemView.findViewById(R.id.tv_gift_target);
            ivGift = itemView.findViewById(R.id.iv_gift);
            mCircleTv = itemView.findViewById(R.id.tv_circle_name);
        }

        /**
         * Only a type of "2", in any letter case, takes the paid-circle branch. Every other value,
         * null included, is drawn as a gift.
         */
        public void bind(ConsumeRecordItem item) {
            if (!"2".equalsIgnoreCase(item.getType())){//礼物
                // DateUtils2 parses order_time, and the day and the time are shown on two lines.
                Date date = DateUtils2.parseDate(item.getOrder_time());
                String day = DateUtils2.DATE_FORMAT.format(date);
                String time = DateUtils2.TIME_FORMAT.format(date);

                tvTime.setText(String.format("%s\n%s", day, time));


                String name = item.getProduct_name();
                // A quantity other than "1" is appended, so a product name with quantity "3" shows
                // as "name x3".
                if (!TextUtils.equals("1", item.getProduct_quantity())) {
                    name = String.format("%s x%s", name, item.getProduct_quantity());
                }

                tvGiftName.setVisibility(View.VISIBLE);
                tvGiftName.setText(name);

                // Both branches set the visibility of every view they toggle, because rows are
                // recycled and a row last bound as the other type would keep stale visibility.
                mCircleTv.setVisibility(View.GONE);
                tvGiftTarget.setVisibility(View.VISIBLE);
                tvGiftTarget.setText(String.format("送给%s", item.getPlanner_name()));

                tvAmount.setText(String.format("消费%s盈元宝", item.getCoin()));

                ivGift.setVisibility(View.VISIBLE);
                LcsImageLoader.loadImage(ivGift, item.getProduct_img());
            }else {//付费圈
                Date date = DateUtils2.parseDate(item.getOrder_time());
                String day = DateUtils2.DATE_FORMAT.format(date);
                String time = DateUtils2.TIME_FORMAT.format(date);

                tvTime.setText(String.format("%s\n%s", day, time));

                String name = item.getProduct_name();

                tvGiftName.setVisibility(View.GONE);

                tvAmount.setText(String.format("消费%s盈元宝", item.getCoin()));

                mCircleTv.setVisibility(View.VISIBLE);
                mCircleTv.setText("购买"+name);

                tvGiftTarget.setVisibility(View.GONE);

                ivGift.setVisibility(View.GONE);

            }
        }
    }
}

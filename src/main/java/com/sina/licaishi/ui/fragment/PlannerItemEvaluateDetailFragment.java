/*
 * Pages a planner's evaluations into a RecyclerView inside a SmartRefreshLayout. initData reads
 * the arguments, wires pull-down to loadPage(true) and pull-up to loadPage(false), and loads the
 * first page. page holds the next page number to request and advances only after a non-empty
 * answer. The inner adapter owns its items list, which loadPage clears or extends before
 * notifying. Load-more stays enabled only while pages come back full.
 */
package com.sina.licaishi.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.api.EvaluateApi;

import com.pelrezo.framework.network.volley.VolleyCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.EvaluateDetailItemModel;
import com.sina.licaishilibrary.model.EvaluateModel;
import com.sina.licaishilibrary.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One grade's tab of a planner's evaluations: the list for the "p_uid", "relation_type" and
 * "grade_type" arguments, 15 rows a page, refreshed by pulling down and continued by pulling up.
 */
public class PlannerItemEvaluateDetailFragment extends BaseFragment {

    /**
     * The number of rows asked for per page. It is also the threshold for deciding that more rows
     * may follow.
     */
    private static final int PAGE_SIZE = 15;

    private String p_uid;
    private String relation_type;
    private String grade_type;
    /**
     * The next page to request. loadPage sets it to one past the last page that returned rows.
     */
    private int page = 1;
    private SmartRefreshLayout refreshLayout;
    private final EvaluateAdapter adapter = new EvaluateAdapter();

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_planner_item_evaluate;
    }

    @Override
    public void initData() {
        // Missing arguments leave all three filters null, and they are passed to the request as
        // they are.
        Bundle args = getArguments();
        if (args != null) {
            p_uid = args.getString("p_uid");
            relation_type = args.getString("relation_type");
            grade_type = args.getString("grade_type");
        }
        RecyclerView list = findViewById(R.id.rc_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        refreshLayout = findViewById(R.id.srl_root);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                loadPage(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadPage(false);
            }
        });
        loadPage(true);
    }

    @Override
    public void reloadData() {
        loadPage(true);
    }

    private void loadPage(final boolean refresh) {
        // A refresh always asks for page 1 and leaves page alone until the answer arrives, so a
        // failed refresh keeps the old position. Example: after pages 1 and 2 have arrived, page
        // is 3 and a pull-up asks for page 3. A refresh then asks for page 1 and, if rows come
        // back, resets page to 2.
        final int requested = refresh ? 1 : page;
        EvaluateApi.getPlannerEvaluateDetailList(PlannerItemEvaluateDetailFragment.class.getSimpleName(),
                p_uid, relation_type, grade_type, requested, PAGE_SIZE, new VolleyCallback<EvaluateModel>() {
                    @Override
                    public void onSuccess(EvaluateModel model) {
                        // Both finish calls run on every answer, because the same callback serves
                        // refresh and load-more.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        List<EvaluateDetailItemModel> rows = null;
                        if (model != null && model.getData() != null && model.getData().getPage_data() != null) {
                            rows = model.getData().getPage_data().getData();
                        }
                        // Rows are cleared only after a successful refresh, so old rows stay on
                        // screen until new ones arrive. A refresh that returns no rows empties the
                        // list.
                        if (refresh) {
                            adapter.items.clear();
                        }
                        // An empty page adds nothing and leaves page unchanged, so a later pull-up
                        // asks for the same page again.
                        if (rows != null && !rows.isEmpty()) {
                            adapter.items.addAll(rows);
                            page = requested + 1;
                        }
                        adapter.notifyDataSetChanged();
                        // A short page (for example 9 of 15) or no rows disables pull-up. Exactly
                        // 15 rows keeps it on, so a later pull-up may return an empty page.
                        refreshLayout.setEnableLoadMore(rows != null && rows.size() >= PAGE_SIZE);
                        if (adapter.items.isEmpty()) {
                            showEmptyLayout("暂无评价");
                        } else {
                            showContentLayout();
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // A failure shows the reload layout only when nothing is on screen.
                        // Otherwise the old rows stay and page is unchanged.
                        if (adapter.items.isEmpty()) {
                            showReloadLayout();
                        }
                    }
                });
    }

    private static class EvaluateAdapter extends RecyclerView.Adapter<EvaluateAdapter.Holder> {
        /**
         * Filled and cleared directly by loadPage; the adapter never changes it itself.
         */
        final List<EvaluateDetailItemModel> items = new ArrayList<>();

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_planner_evaluate, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            EvaluateDetailItemModel item = items.get(position);
            // A row with no user info shows an empty name.
            holder.name.setText(item.getUser_info() == null ? "" : item.getUser_info().getName());
            holder.content.setText(item.getContent());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView name;
            final TextView content;

            Holder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.tv_name);
                content = itemView.findViewById(R.id.tv_content);
            }
        }
    }
}

/*
 * Loads the joined circles into a list and switches between the list and a hint text. initData
 * finds the views, links the adapter and intermediary to each other and starts the first load.
 * reloadData can run again later, but it only does anything once initData has run. Each result
 * replaces all rows, and showHint decides which of the two views is visible.
 */
package com.sina.licaishicircle.sections.circlelist.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.api.CircleApis;
import com.sina.licaishicircle.common.BaseFragment;
import com.sina.licaishicircle.model.MBaseCircleListModel;
import com.sina.licaishicircle.model.MCircleListModel;
import com.sina.licaishicircle.model.VMCircleHomeModel;
import com.sina.licaishicircle.sections.circlelist.intermediary.CircleHomeIntermediary;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的关注: the circles the user has joined (listCircle), one "mycircle" row of the circle home
 * list each. No circles, or a failed request, show the hint in their place.
 */
public class MyJoinCircleFragment extends BaseFragment {
    /**
     * Only page 1 is requested, asking for this many circles; no further pages are loaded here.
     */
    private static final int PAGE_SIZE = 20;

    private RecyclerView recyclerView;
    private TextView emptyText;
    private CircleHomeIntermediary intermediary;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.lcs_circle_fragment_my_join;
    }

    @Override
    public void initData() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_my_join_circle);
        emptyText = (TextView) findViewById(R.id.tv_my_join_empty);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        intermediary = new CircleHomeIntermediary(getActivity());
        RecyclerViewHeaderFooterAdapter adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, intermediary);
        // The intermediary needs the adapter to notify changes, and the adapter draws rows through
        // the intermediary, so both links are set before the first load.
        intermediary.setAdapter(adapter);
        recyclerView.setAdapter(adapter);
        reloadData();
    }

    @Override
    public void reloadData() {
        // Skips the request before initData has created the intermediary, or when the fragment has
        // no activity, since the call needs the activity.
        if (intermediary == null || getActivity() == null) return;
        CircleApis.listCircle(getClass().getSimpleName(), getActivity(), getActivity(), 1, PAGE_SIZE, new HttpCallback<MCircleListModel>() {
            @Override
            public void onSuccess(MCircleListModel model) {
                List<VMCircleHomeModel> rows = new ArrayList<>();
                // A null model or data list leaves rows empty, which shows the no-circles hint.
                if (model != null && model.data != null) {
                    for (MBaseCircleListModel circle : model.data) {
                        VMCircleHomeModel row = new VMCircleHomeModel();
                        row.type = "mycircle";
                        row.content = circle;
                        rows.add(row);
                    }
                }
                intermediary.refreshData(rows);
                showHint(rows.isEmpty() ? "还没有加入的圈子" : null);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // The server's message takes the list's place; a null message would leave the list
                // shown instead.
                showHint(errMsg);
            }
        });
    }

    private void showHint(String hint) {
        // Nothing to show before initData has found the views.
        if (recyclerView == null) return;
        recyclerView.setVisibility(hint == null ? View.VISIBLE : View.GONE);
        emptyText.setVisibility(hint == null ? View.GONE : View.VISIBLE);
        emptyText.setText(hint);
    }
}

/*
 * Shows the user's bought silk bags in a RecyclerView: onCreate builds the list around an empty
 * adapter wrapped for headers and footers, then reloadData fetches the first page through
 * LcsTipsApi and either fills the adapter or reveals the empty view.
 */
package com.sina.licaishi_tips_lib.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.sina.licaishi_tips_lib.R;
import com.sina.licaishi_tips_lib.api.LcsTipsApi;
import com.sina.licaishi_tips_lib.model.LcsTipsModel;
import com.sina.licaishi_tips_lib.ui.adapter.LcsMyTipsListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's silk bags ("我的锦囊", opened from the mine page): the rows of LcsMyTipsListAdapter,
 * the first page of 15; an empty list shows the tips list's empty note.
 */
public class MyTipsActivity extends BaseActivity {

    private LcsMyTipsListAdapter tipsAdapter;
    private RecyclerView recyclerView;
    private View emptyView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_lcs_tips);
        setTitle(R.string.lcs_my_tips_title);
        recyclerView = (RecyclerView) findViewById(R.id.tips_recycler_view);
        emptyView = findViewById(R.id.emptyView);
        // One layout manager is shared by the RecyclerView and the header/footer wrapper.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Starts with an empty list so the RecyclerView has an adapter before any rows arrive.
        tipsAdapter = new LcsMyTipsListAdapter(this, new ArrayList<LcsTipsModel.DataBean>());
        RecyclerViewHeaderFooterAdapter adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, tipsAdapter);
        // The inner adapter gets a reference to its wrapper, and the wrapper, not tipsAdapter, is
        // what the RecyclerView shows.
        tipsAdapter.setMyAdapter(adapter);
        recyclerView.setAdapter(adapter);
        reloadData();
    }

    @Override
    public void reloadData() {
        LcsTipsApi.getMySilkList(MyTipsActivity.class.getSimpleName(), this, "1", "15", new VolleyCallback<List<LcsTipsModel.DataBean>>() {
            @Override
            public void onSuccess(List<LcsTipsModel.DataBean> list) {
                // An empty list still goes through refreshData before the empty view is shown over
                // it.
                tipsAdapter.refreshData(list, true);
                emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A failure shows the empty view but leaves any rows already loaded in the
                // adapter.
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }
}

/*
 * Shows a paged, pull-to-refresh list of hot topics and opens a topic's detail screen when its row
 * is tapped. onCreate wires up the toolbar, the adapter and the refresh and load-more listeners,
 * then calls loadData(true) to fetch the first page. loadData requests the current page. On
 * success it replaces or extends the shared mData list that the adapter reads, and stops the
 * refresh indicators. The lifecycle overrides pass each step to an instrumentation agent around
 * the superclass call.
 */
package com.sina.licaishi_discover.sections.ui.activity;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.api.DiscoverApis;
import com.sina.licaishi_library.model.HotTopicModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.volley.HttpCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 热点activity
 */
@NBSInstrumented
public class HotTopicActivity extends AppCompatActivity {
    public NBSTraceUnit _nbs_trace;
    private RecyclerView recyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * The adapter reads this list directly, so each change to it must be followed by a notify call
     * before the RecyclerView shows it.
     */
    private List<HotTopicModel> mData = new ArrayList<>();
    private HotTopicAdapter adapter;
    private Toolbar toolbar;
    /**
     * One-based page cursor shared by refresh and load-more; set back to 1 on refresh and
     * increased after each successful response.
     */
    private int page = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hot_point_activity_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar here only because setSupportActionBar was called
        // just before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        setTitle("热点");

        // The adapter is attached while mData is still empty, so the list stays blank until the
        // first request succeeds.
        adapter = new HotTopicAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        mSmartRefreshLayout.setRefreshHeader(new MaterialHeader(this));
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-down restarts from page 1 and replaces the rows.
                loadData(true);
            }
        });

        mSmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more keeps the current page cursor and appends rows.
                loadData(false);
            }
        });

        // The first page is fetched as a refresh, so mData is cleared before the first items are
        // added.
        loadData(true);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void loadData(final boolean isRefresh) {
        if (isRefresh) {
            page = 1;
        }

        // The page number is sent first and advanced only on success, so a refresh requests
        // page 1 and the next load-more requests page 2.
        DiscoverApis.getHotTopicList(getClass().getSimpleName(), this, this, page + "", new HttpCallback<ArrayList<HotTopicModel>>() {
            @Override
            public void onSuccess(ArrayList<HotTopicModel> o) {
                page++;
                if (isRefresh) {
                    // The list is cleared only inside the success path, so a failed refresh keeps
                    // the old rows on screen.
                    mData.clear();
                }

                // For example, after a refresh returns 10 items and a load-more returns 10 more,
                // mData holds 20 items and page is 3.
                mData.addAll(o);
                adapter.notifyDataSetChanged();
                mSmartRefreshLayout.finishLoadMore();
                mSmartRefreshLayout.finishRefresh();
                // Load-more stays enabled only while a page brings at least 10 items. A page of 7
                // turns it off until a later refresh again returns 10 or more.
                mSmartRefreshLayout.setEnableLoadMore(o.size() >= 10);
            }

            @Override
            public void onFailure(int what, String errorMsg) {
                // page is not advanced here, so the next load-more asks for the same page again.
                Toast.makeText(HotTopicActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                // Both indicators are stopped because the callback does not record which gesture
                // started the request.
                mSmartRefreshLayout.finishLoadMore();
                mSmartRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is reported to the agent first, and the superclass result is returned unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // The begin and end calls bracket super.onRestart so the agent can time that step;
        // onResume and onStart follow the same pattern.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    private class HotTopicAdapter extends RecyclerView.Adapter<HotViewHolder> {
        @Override
        public HotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row view itself.
            return new HotViewHolder(LayoutInflater.from(HotTopicActivity.this).inflate(R.layout.hot_point_activity_item, parent, false));
        }

        @Override
        public void onBindViewHolder(HotViewHolder holder, int position) {
            // Rows whose ext is null skip the image loader entirely.
            if (mData.get(position).ext != null) {
                LcsImageLoader.loadImage(holder.imageView, mData.get(position).ext.pic_s, 5);
            }
            // The title is wrapped in hash marks, so "abc" is shown as "#abc#".
            holder.title.setText("#" + mData.get(position).title + "#");
            // The id is captured in a final local so the click listener opens the topic bound at
            // this position.
            final String tid = mData.get(position).id;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    ModuleProtocolUtils.getCommonModuleProtocol(HotTopicActivity.this).turn2HotSpotDetailActivity(HotTopicActivity.this, tid);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The row count follows mData, so rows appear only after loadData has succeeded at
            // least once.
            return mData.size();
        }
    }

    /**
     * The holder looks up the two child views once per inflated row, so binding does not search
     * the view tree again.
     */
    public static class HotViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView title;

        public HotViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }
}

/*
 * Shows one author's dynamics as a paged list inside a pull-to-refresh RecyclerView. requestData
 * calls DiscoverApis.getInvertConsultPageData for author_id. A refresh clears the cursor and
 * replaces the adapter's data; a load-more passes the adapter's last publish time as the cursor
 * and appends the results. The isRequest flag lets only one request run at a time, and both
 * callbacks clear it and end the refresh and load-more animations. Item clicks go through the
 * adapter callback and open either the video detail page or a link page.
 */
package cn.bravelix.perofficial.ui.fragment;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import cn.bravelix.perofficial.ui.adapter.LcsInvertDynamicAdapter;

import com.android.uilib.R;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.licaishi.commonuilib.refreshlayout.LcsRefreshLayout;
import com.sina.licaishi.commonuilib.view.ProgressLayout;
import com.sina.licaishi_discover.api.DiscoverApis;
import com.sina.licaishi_discover.model.InvertConsultCollectionModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.volley.HttpCallback;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * describe: 逆向投资动态列表
 */
public class LcsInvertDynamicFragment extends BaseFragment {

    private LcsRefreshLayout mRefresh;
    private ProgressLayout mProgress;
    private RecyclerView mRecyclerView;

    private LcsInvertDynamicAdapter mAdapter;
    /**
     * Paging cursor sent with each request; null means start from the newest items.
     */
    private String lastValue = null;
    /**
     * Set while a request is in flight; requestData returns at once while it is true.
     */
    private boolean isRequest = false;
    private String author_id;

    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay.
     */
    public LcsInvertDynamicFragment() {
    }

    /**
     * The author id is kept in the arguments, so that a page the system recreates loads the same author.
     * @param author_id 作者id
     */
    public LcsInvertDynamicFragment(String author_id) {
        Bundle args = new Bundle();
        args.putString("author_id", author_id);
        setArguments(args);
    }

    @Override
    public void initData() {
        // Read from the arguments on every initData; this is null when there are no arguments, and
        // null is passed on as is.
        author_id = getArguments() == null ? null : getArguments().getString("author_id");
        // These ids come from the uilib R import, while the layout id comes from
        // com.sina.licaishi.R.
        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRefresh = (LcsRefreshLayout) findViewById(R.id.refresh_layout);
        mProgress = (ProgressLayout) findViewById(R.id.progress_layout);

        mAdapter = new LcsInvertDynamicAdapter(getContext(), new LcsInvertDynamicAdapter.LcsInvertDynamicCallBack() {
            @Override
            public void onDynamicVideoClickCallBack(@NotNull String videoId) {
                ActivityTurn2Control.turnToVideoDetail(getActivity(), videoId);
            }

            @Override
            public void onDynamicClickCallBack(@NotNull String linkUrl) {
                ModuleProtocolUtils.getCommonModuleProtocol(getActivity()).turnToLinkDetailActivity(getActivity(), linkUrl);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);

        // The adapter starts with an empty list, and the first request is a load-more (false), so
        // its cursor comes from getLastPublishTime on that empty list and its results are
        // appended.
        mAdapter.setData(new ArrayList<>());
        requestData(false);

        mRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestData(true);
            }
        });

        mRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                requestData(false);
            }
        });

    }

    /**
     * 网络请求
     * @param isRefresh 是否是刷新
     */
    private void requestData(boolean isRefresh) {
        if (isRequest) return;
        if (isRefresh) {// 刷新
            // Refresh drops the cursor so the server returns the first page again.
            lastValue = null;
        } else {// 加载跟多
            lastValue = mAdapter.getLastPublishTime();
        }
        isRequest = true;
        DiscoverApis.getInvertConsultPageData(getActivity(), author_id,"2", lastValue, "10", new HttpCallback<InvertConsultCollectionModel>() {
            @Override
            public void onSuccess(InvertConsultCollectionModel model) {

                if (model != null) {
                    // Load-more branch: an empty page switches the footer to its no-more-data
                    // state; otherwise the author name is set and the items are appended.
                    if (!isRefresh) {
                        mProgress.showContent();

                        if (model.getDynamics().size() == 0) {// 无更多数据
                            mRefresh.finishLoadMoreWithNoMoreData();
                        } else {
                            mAdapter.setName(model.getAuthor().getAuthor_name());
                            mAdapter.addData(model.getDynamics());
                        }
                    }else{
                        // Refresh branch: an empty result shows the empty state but leaves the
                        // adapter's old items in place; otherwise the list is replaced.
                        if (model.getDynamics().size() == 0){
                            mProgress.showEmpty();
                        }else{
                            mProgress.showContent();
                            mAdapter.setName(model.getAuthor().getAuthor_name());
                            mAdapter.setData(model.getDynamics());
                        }
                    }
                }

                // The flag is cleared and both animations end even when model is null. Calling
                // both finish methods covers either gesture.
                isRequest = false;
                mRefresh.finishRefresh();
                mRefresh.finishLoadMore();
            }

            @Override
            public void onFailure(int error_code, String msg) {
                // On failure the list stays as it was; only the flag and the refresh and load-more
                // animations are reset.
                isRequest = false;
                mRefresh.finishRefresh();
                mRefresh.finishLoadMore();
            }
        });
    }

    @Override
    public int getContentViewLayoutId() {
        return com.sina.licaishi.R.layout.invert_dynamic_fragment_layout;
    }

    @Override
    public void reloadData() {

    }
}

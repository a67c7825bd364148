/*
 * Shows a paged list of items for the user id set through setP_uid, loading 10 per page and
 * appending the next page when the list is scrolled to the bottom. loadData keeps the current page
 * number in pagecount: a refresh resets it to 1 and clears the list, and a load-more bumps it
 * before the request and takes it back on failure. The list adapter is wrapped in a header/footer
 * adapter whose footer shows loading, load-more or no-more states. An empty view replaces the list
 * when the first page comes back empty.
 */
package com.sina.licaishi_tips_lib.ui.fragment;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.util.FooterUtil;
import com.android.uilib.view.blurview.RecyclerOnScrollListener;
import com.sina.licaishi_tips_lib.R;
import com.sina.licaishi_tips_lib.api.LcsTipsApi;
import com.sina.licaishi_tips_lib.model.LcsViewPointModel;
import com.sina.licaishi_tips_lib.ui.adapter.LcsTipsListAdapter;
import com.sina.licaishilibrary.ui.fragment.SinaBaseFragment;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;

import java.util.ArrayList;
import java.util.List;

public class LcsTipsListFragment extends SinaBaseFragment {

    private int pagecount = 1;
    private int num = 10;
    private RecyclerView recyclerView;
    private List<LcsViewPointModel.DataBean> mlist = new ArrayList<>();
    private LcsTipsListAdapter lcsTipsAdapter;
    private RecyclerViewHeaderFooterAdapter adapter;
    private NestedScrollView empty_view;
    private FooterUtil footerUtil;
    private View footview;
    /**
     * Must be set before initData runs, since the first load happens there and sends whatever
     * value this holds.
     */
    private String p_uid;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_lcs_tips;
    }


    @Override
    public void initData() {
        recyclerView = (RecyclerView) findViewById(R.id.tips_recycler_view);
        empty_view = (NestedScrollView) findViewById(R.id.emptyView);
        initView();
        loadData(true, false);
    }

    public void setP_uid(String p_uid) {
        this.p_uid = p_uid;
    }

    private void initView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        lcsTipsAdapter = new LcsTipsListAdapter(getActivity(), mlist);
        adapter = new RecyclerViewHeaderFooterAdapter(layoutManager, lcsTipsAdapter);
        // setMyAdapter registers the wrapper that refreshData notifies, so the visible list and
        // its footer redraw after each load.
        lcsTipsAdapter.setAdapter(adapter);
        lcsTipsAdapter.setMyAdapter(adapter);
        footerUtil = new FooterUtil(getActivity());
        footview = footerUtil.getFooterView();
        adapter.addFooter(footview);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerOnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The list is enabled only while its vertical scroll offset is 0 or less, that is,
                // scrolled to the very top.
                if (isSlideToTop(recyclerView)) {
                    recyclerView.setEnabled(true);
                } else {
                    recyclerView.setEnabled(false);
                }
            }

            @Override
            public void onBottom() {
                super.onBottom();
                // The footer switches to its loading state before the next page is requested; both
                // the success and failure paths turn it off again.
                footerUtil.setLoading(true);
                loadData(false, true);
            }

            protected boolean isSlideToTop(RecyclerView recyclerView) {
                return recyclerView != null && recyclerView.computeVerticalScrollOffset() <= 0;
            }
        });

    }

    @Override
    public void reloadData() {
        loadData(true, false);
    }

    @Override
    public void onReceiverMessageEvent(NetworkEvent event) {

    }


    public void loadData(final boolean isRefash, final boolean isLoadMore) {
        if (isRefash) {
            recyclerView.setVisibility(View.VISIBLE);
            pagecount = 1;
        }
        if (isLoadMore) {
            pagecount++;
        }

        LcsTipsApi.getSilkList(LcsTipsListFragment.class.getSimpleName(), getActivity(), p_uid, String.valueOf(pagecount), String.valueOf(num), new VolleyCallback<LcsViewPointModel>() {
            @Override
            public void onSuccess(LcsViewPointModel model) {
                if (model == null) return;

                if (model.getData() != null) {
                    // A response while pagecount is 1 replaces the list; any later page appends to
                    // it.
                    lcsTipsAdapter.refreshData(model.getData(), pagecount == 1);
                    lcsTipsAdapter.setSysTime(model.getSys_time());
                }

                if (pagecount == 1) {
                    empty_view.setVisibility((model.getData() != null && model.getData().size() != 0) ? View.GONE : View.VISIBLE);
                }

                footerUtil.setLoading(false);
                // A non-empty page offers more, and an empty later page, e.g. page 4, shows the
                // no-more footer. An empty first page hides the list, leaving the empty view shown
                // above.
                if (model.getData()!= null
                        && model.getData().size() != 0) {
                    footerUtil.showLoadMoreText();
                } else if (pagecount != 1) {
                    footerUtil.setFooterState(0, "没有更多");
                } else {
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                }
                footerUtil.setLoading(false);
                if (isRefash) {
                    empty_view.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
                // Undoes the increment made for this load, e.g. a failed request for page 3
                // returns pagecount to 2, so the next bottom scroll asks for page 3 again.
                if (isLoadMore && pagecount > 1) {
                    pagecount--;
                }
            }
        });
    }
}

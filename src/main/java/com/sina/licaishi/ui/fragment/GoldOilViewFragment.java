/*
 * Shows a paged list of viewpoints in a recycler view, 15 per page, requested with ind_id "4",
 * free "0" and order_by "1". initData builds the views, shows a progress bar and issues the first
 * request 500 ms later. Reaching the bottom loads the next page once a full page has enabled
 * is_loading_more. renderData keeps a load-more footer only after a full page, and the list's
 * scroll position tells the host whether sliding is allowed.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.util.FooterUtil;
import com.android.uilib.widget.observablescrollview.ObservableRecyclerView;
import com.android.uilib.widget.observablescrollview.ObservableScrollViewCallbacks;
import com.android.uilib.widget.observablescrollview.ScrollState;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import com.sina.licaishi.ui.activity.DetailActivity;
import com.sina.licaishi.ui.activity.GoldOilViewAskActivity;
import cn.bravelix.perofficial.ui.intermediary.HotHourPointIntermediary;
import com.sina.licaishilibrary.model.MViewModel;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.OnRcvScrollListener;

import java.util.List;

public class GoldOilViewFragment extends BaseFragment {
    private ObservableRecyclerView recycler_view;

    private RecyclerViewHeaderFooterAdapter mAdapter;
    private HotHourPointIntermediary viewIntermediary;

    private FooterUtil footerUtil;

    private String ind_id = "4";
    private String free = "0";
    private String order_by = "1";
    private int page = 1;
    /**
     * Starts false, so no bottom event loads a page until the first full page of 15 has arrived.
     */
    private boolean is_loading_more = false;
    /**
     * Host activity, set in onAttach, which throws ClassCastException if the host does not
     * implement OnAskSlideListener.
     */
    public OnAskSlideListener mCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mCallback = (OnAskSlideListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnAskSlideListener");
        }
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.observable_recyclerview_common;
    }

    @Override
    public void initData() {
        footerUtil = new FooterUtil(getActivity());
        initView();
        setViewListener();

        showProgressBar();
        // The first request is posted 500 ms later on this thread's Handler, after the views and
        // listeners are in place.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        }, 500);
    }

    private void initView() {
        recycler_view = (ObservableRecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(layoutManager);

        // HotHourPointIntermediary binds the items and keeps a reference to the adapter that wraps
        // it to add the footer.
        viewIntermediary = new HotHourPointIntermediary(getActivity(), false, 1);
        mAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, viewIntermediary);
        viewIntermediary.setAdapter(mAdapter);
        recycler_view.setAdapter(mAdapter);
        recycler_view.setScrollViewCallbacks(onObservableScrollViewCallbacks);
    }

    private void setViewListener() {
        recycler_view.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                // Cleared before the request so repeated bottom events do not fetch the same page
                // twice; renderData or onFailure re-enables it.
                if (is_loading_more) {
                    is_loading_more = false;
                    page++;
                    footerUtil.setLoading(true);
                    loadData();
                }
            }
        });
    }

    private void loadData() {
        // The request is tagged with the simple name of GoldOilViewAskActivity and asks for the
        // current page with 15 items.
        CommenApi.getActualPoint(GoldOilViewAskActivity.class.getSimpleName(), ind_id, free, order_by, page + "", "15", new HttpCallback<List<MViewModel>>() {
            @Override
            public void onSuccess(List<MViewModel> list) {
                renderData(list);
                dismissProgressBar();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                dismissProgressBar();
                footerUtil.setLoading(false);
                // Rollback on failure: a failed page 2 sets page back to 1 and re-enables loading,
                // so the next bottom event retries page 2.
                if (page > 1) {
                    page--;
                    is_loading_more = true;
                }
            }
        });
    }

    private void renderData(List<MViewModel> list) {
        // Removing before re-adding keeps a single footer across pages.
        mAdapter.removeFooter(footerUtil.getFooterView());
        // Exactly 15 items means another page may exist; fewer, or null, stops further loads.
        if (list == null || list.size() != 15) {
            is_loading_more = false;
        } else {
            is_loading_more = true;
            mAdapter.addFooter(footerUtil.getFooterView());
            footerUtil.setLoading(false);
        }

        // Page 1 replaces the list; later pages are appended.
        if (page != 1) {
            viewIntermediary.addData(list);
        } else {
            viewIntermediary.refreshData(list);
        }
    }

    public interface OnAskSlideListener {
        void onAskSlideEnable(boolean enable);
    }

    @Override
    public void reloadData() {

    }

    private void turn2DetailActivity(int position) {

        MViewModel mViewModel = (MViewModel) viewIntermediary.getItem(position);

        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.putExtra("v_id", mViewModel.getV_id());
        intent.putExtra("title", mViewModel.getTitle());
        try {
            String click = Integer.parseInt(mViewModel.getClick()) + 1 + "";
            mViewModel.setClick(click);
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.putExtra("type", 1);
        startActivity(intent);

    }

    private ObservableScrollViewCallbacks onObservableScrollViewCallbacks = new ObservableScrollViewCallbacks() {
        @Override
        public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
            // Only scrollY 0, the very top, lets the host enable sliding.
            if (scrollY == 0) {
                mCallback.onAskSlideEnable(true);
            } else{
                mCallback.onAskSlideEnable(false);
            }
        }

        @Override
        public void onDownMotionEvent() {

        }

        @Override
        public void onUpOrCancelMotionEvent(ScrollState scrollState) {

        }
    };

}

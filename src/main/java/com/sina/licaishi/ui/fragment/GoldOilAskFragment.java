/*
 * Shows a paged list of expert answer summaries in a recycler view, 15 per page, requested with
 * ind_id "4" and sort type "u_time". initData builds the views, shows a progress bar and starts
 * the first request 500 ms later. Reaching the bottom requests the next page, while
 * is_loading_more blocks overlapping requests. renderData decides from the page size whether the
 * load-more footer stays, and the scroll position is reported to the host activity so it can
 * enable or disable sliding. Tapping an item opens DetailActivity with that answer.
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
import com.sina.licaishi.ui.adapter.ExpertAnswerSummaryIntermediary;
import com.sina.licaishilibrary.model.MAskModel;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.OnRcvScrollListener;

import java.util.List;

public class GoldOilAskFragment extends BaseFragment {
    private ObservableRecyclerView recycler_view;

    private RecyclerViewHeaderFooterAdapter mAdapter;
    private ExpertAnswerSummaryIntermediary askIntermediary;

    private FooterUtil footerUtil;

    private String ind_id = "4";
    private String type = "u_time";
    private String is_p = "";
    private int page = 1;
    private boolean is_loading_more = true;
    
    /**
     * Host activity, cast in onAttach, which throws ClassCastException when the host does not
     * implement OnViewSlideListener.
     */
    public OnViewSlideListener mCallback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mCallback = (OnViewSlideListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " must implement OnViewSlideListener");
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
        // listeners exist.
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

        askIntermediary = new ExpertAnswerSummaryIntermediary(getActivity());
        // The intermediary binds the items and keeps a reference to the adapter, which wraps it to
        // allow a footer.
        mAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, askIntermediary);
        askIntermediary.setAdapter(mAdapter);
        recycler_view.setAdapter(mAdapter);
        recycler_view.setScrollViewCallbacks(onObservableScrollViewCallbacks);
    }

    private void setViewListener() {
        askIntermediary.setSummaryOnItemOnClick(new ExpertAnswerSummaryIntermediary.SummaryOnItemOnClick() {
            @Override
            public void onItemClick(int position) {
                turn2AskDetailActivity(position);
            }
        });

        recycler_view.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                // The flag is cleared before requesting, so further bottom events are ignored
                // until renderData or onFailure sets it again.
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
        CommenApi.getExpertAnswersSummary(GoldOilViewAskActivity.class.getSimpleName(), page + "", "15", type, ind_id, is_p, new VolleyCallback<List<MAskModel>>() {
            @Override
            public void onSuccess(List<MAskModel> list) {
                renderData(list);
                dismissProgressBar();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                dismissProgressBar();
                footerUtil.setLoading(false);
                // A failed later page rolls back: failing on page 3 returns page to 2 and
                // re-enables loading, so the next bottom event retries page 3.
                if (page > 1) {
                    page--;
                    is_loading_more = true;
                }
            }
        });
    }

    private void renderData(List<MAskModel> list) {
        // The footer is always removed first and re-added only after a full page, so it is never
        // present twice.
        mAdapter.removeFooter(footerUtil.getFooterView());
        // A page of exactly 15 items means more may follow; 14, 0 or null ends paging.
        if (list == null || list.size() != 15) {
            is_loading_more = false;
        } else {
            is_loading_more = true;
            mAdapter.addFooter(footerUtil.getFooterView());
            footerUtil.setLoading(false);
        }

        // Page 1 replaces the items; later pages are appended.
        if (page != 1) {
            askIntermediary.addData(list);
        } else {
            askIntermediary.refreshData(list);
        }
    }

    public interface OnViewSlideListener {
        void onViewSlideEnable(boolean enable);
    }

    @Override
    public void reloadData() {

    }

    private void turn2AskDetailActivity(int position) {
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        MAskModel mAskModel = askIntermediary.getItem(position);
        // The detail screen receives the answer with its id set to its q_id, together with type 2.
        mAskModel.setId(mAskModel.getQ_id());
        intent.putExtra("askModel", mAskModel);
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    private ObservableScrollViewCallbacks onObservableScrollViewCallbacks = new ObservableScrollViewCallbacks() {
        @Override
        public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
            // Sliding is enabled only while the list sits at the very top.
            if (scrollY == 0) {
                mCallback.onViewSlideEnable(true);
            } else{
                mCallback.onViewSlideEnable(false);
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

/*
 * Shows a paged list of planner entries fetched through DiscoverApis; each row offers a follow
 * action and a tap-through to that person's home page. initData builds the list and requests page
 * 1, and the footer's load-more gesture appends the next page. reloadData or the tab-top EventBus
 * string restarts at page 1 and scrolls back to the top. isRequest keeps one request in flight at
 * a time, and currentPage holds the next page to ask for.
 */
package cn.bravelix.perofficial.ui.fragment;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.uilib.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sina.lcs.quotation.widget.ProgressLayout;
import com.sina.licaishi_discover.api.DiscoverApis;
import com.sina.licaishi_discover.sections.ui.adatper.DiscoverPlannerListAdapter;
import com.sina.licaishi_library.model.CourseVideoLivePlannerModel;
import com.sina.licaishilibrary.ui.fragment.BaseFragment;
import com.pelrezo.framework.network.volley.HttpCallback;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The ARouter path lets other modules create this fragment by path instead of by class.
 */
@Route(path = "/library/discover/fragment/planners")
public class DiscoverPlannersFragment extends BaseFragment {

    private ProgressLayout mProgressLayout;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mRefreshLayout;
    private DiscoverPlannerListAdapter mRecommendAdapter;

    /**
     * Next page to request, starting at 1; it is reset on refresh and advanced only after a
     * non-empty page, so after page 1 it holds 2.
     */
    private int currentPage = 1;
    /**
     * Set while a request is in flight; loadNewData returns at once while it is set, so
     * overlapping load-more or reload calls are dropped.
     */
    private boolean isRequest = false;

    @Override
    public void initData() {
        initView();
        // initView must come first, since showProgress and loadNewData use the views it assigns.
        mProgressLayout.showProgress();
        loadNewData(true, false);
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);
        // The list gets a vertical linear layout manager here before the adapter is attached.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mProgressLayout = (ProgressLayout) findViewById(R.id.progress_layout);
        mRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        mRefreshLayout.setEnableRefresh(false);
        // The adapter reports row actions through this listener: a follow request or a jump to a
        // planner page.
        mRecommendAdapter = new DiscoverPlannerListAdapter(getActivity(), new DiscoverPlannerListAdapter.NewsPlaanerListener() {
            @Override
            public void doAttention(String plannerId) {
                // The follow request is sent with this fragment as its tag owner; both callbacks
                // are empty, so nothing in the list changes based on the reply.
                DiscoverApis.doAttention("DiscoverPlannersFragment", DiscoverPlannersFragment.this,
                        getActivity(), plannerId, new HttpCallback() {
                            @Override
                            public void onSuccess(Object o) {
                            }

                            @Override
                            public void onFailure(int i, String s) {
                            }
                        });
            }

            @Override
            public void jumpInfor(String plannerId) {
                // Opens the person's home page for a result, with request code 10001.
                ActivityTurn2Control.turn2LcsPersonHomePageForResult(getContext(), plannerId, 10001);
            }
        });
        mRecyclerView.setAdapter(mRecommendAdapter);

        // Reaching the list end triggers loadMore through the footer.
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMore();
            }
        });
        mRefreshLayout.setEnableRefresh(false);
    }


    @Override
    public void reloadData() {
        // Until initView has run there is no list to reload, so the call does nothing.
        if (mRecyclerView == null) {
            return;
        }
        loadNewData(true, false);
        mRecyclerView.scrollToPosition(0);
    }

    /**
     * Returns without requesting when the fragment is detached or a request is already running;
     * refresh resets the page to 1 and re-enables the footer.
     */
    private void loadNewData(final boolean refresh, final boolean more) {
        if (getContext() == null) return;
        if (isRequest) return;
        isRequest = true;
        if (refresh) {
            currentPage = 1;
            mRefreshLayout.setEnableLoadMore(true);
        }
        DiscoverApis.getDiscoverPagerListPlanner(DiscoverPlannersFragment.class.getSimpleName(), this,
                getActivity(), currentPage, new HttpCallback<List<CourseVideoLivePlannerModel>>() {
                    @Override
                    public void onSuccess(List<CourseVideoLivePlannerModel> courseVideoLivePlannerModels) {
                        // A non-empty page is appended on load-more, with the footer closed, and
                        // otherwise replaces the adapter data.
                        if (courseVideoLivePlannerModels != null && courseVideoLivePlannerModels.size() > 0) {
                            mProgressLayout.showContent();
                            if (more) {
                                mRecommendAdapter.addData(courseVideoLivePlannerModels);
                                mRefreshLayout.finishLoadMore();
                            } else {
                                mRecommendAdapter.setData(courseVideoLivePlannerModels);
                            }
                            // The page advances only after data arrives: after page 3 loads, the
                            // next load-more asks for 4.
                            currentPage++;
                            isRequest = false;
                        } else {
                            // An empty load-more marks the end of the list and disables the
                            // footer; an empty first page shows the empty state.
                            if (more) {
                                mProgressLayout.showContent();
                                mRefreshLayout.finishLoadMore();
                                mRefreshLayout.setEnableLoadMore(false);
                            } else {
                                mProgressLayout.showEmpty();
                            }
                            isRequest = false;
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        // The flag is cleared and the spinner or footer is finished. The page number
                        // is kept, so the next load-more retries it.
                        isRequest = false;
                        if (more) {
                            mRefreshLayout.finishLoadMore();
                        } else {
                            mProgressLayout.showContent();
                        }
                    }
                });
    }

    /**
     * The footer listener enters through here, so requests it starts take the append path.
     */
    public void loadMore() {
        Log.d("loadNewData", "loadMore");
        loadNewData(false, true);
    }

    @Override
    public void scrollToTop() {
        // The call does nothing until the list exists.
        if (mRecyclerView != null) {
            mRecyclerView.smoothScrollToPosition(0);
        }
    }

    /**
     * Takes any event on the main thread but reacts only to the exact string
     * "OnDiscoverTabTopRefresh".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(Object event) {
        if (event != null && event instanceof String &&
                "OnDiscoverTabTopRefresh".equals(event)) {
            reloadData();
        }
    }

    @Override
    public int getContentViewLayoutId() {
        return com.sina.licaishi.R.layout.fragment_discover_planners;
    }

}

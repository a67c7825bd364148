package cn.com.galvevio.caidao.licaishi_search_lib.sections.searchresult.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.galvevio.caidao.licaishi_search_lib.R;

import com.android.uilib.adapter.BaseIntermediary;
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.util.FooterUtil;
import com.android.uilib.view.blurview.RecyclerOnScrollListener;
import com.sina.licaishilibrary.ui.fragment.BaseFragment;

/**
 * One search result list (the "more" page of a section): the key comes in the "search_key"
 * argument; the list is refreshed on start and on pull, and loadMore is asked for when the list
 * reaches its bottom after a full page (15 rows). A subclass gives the rows (getIntermediary) and
 * the request (search), which advances page on each answer.
 */
public abstract class BaseSearchFragment extends BaseFragment {

    protected static final int PAGE_SIZE = 15;

    protected String searchKey;
    /** the page the next search asks for; a refresh starts again at 1 */
    protected int page = 1;
    /** rows of the last non-empty page; 0 once a further page comes back empty */
    protected int data_size;
    /** true once the list's views are set up */
    protected boolean isInit;

    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected RecyclerViewHeaderFooterAdapter mAdapter;
    protected BaseIntermediary mBaseIntermediary;
    protected FooterUtil footerUtil;
    protected View footerView;

    public abstract void loadMore();

    public abstract void refresh();

    public abstract BaseIntermediary getIntermediary();

    /**
     * Asks for the page `page` of the results for key; isref replaces the rows, otherwise they are
     * appended; isshow_pd: the progress shown for it is to be dismissed on the answer.
     */
    public abstract void search(boolean isref, boolean isshow_pd, String key);

    @Override
    public int getContentViewLayoutId() {
        return R.layout.lcs_search_fragment_list;
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            searchKey = getArguments().getString("search_key");
        }
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.search_swipe_refresh);
        mRecyclerView = (RecyclerView) findViewById(R.id.search_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mBaseIntermediary = getIntermediary();
        mAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, mBaseIntermediary);
        mBaseIntermediary.setAdapter(mAdapter);
        footerUtil = new FooterUtil(getContext());
        footerView = footerUtil.getFooterView();
        mAdapter.addFooter(footerView);
        mRecyclerView.setAdapter(mAdapter);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                refresh();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerOnScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                if (data_size >= PAGE_SIZE) {
                    loadMore();
                }
            }
        });
        isInit = true;
        showProgressBar();
        page = 1;
        refresh();
    }

    @Override
    public void reloadData() {
        showProgressBar();
        page = 1;
        refresh();
    }

    public void showProgressBar() {
        showProgressLayout();
    }

    /** Hides the progress; the list shows again unless the empty layout has taken its place. */
    public void dismissProgressBar() {
        base_progress_layout.setVisibility(View.GONE);
        if (base_empty_layout == null || base_empty_layout.getVisibility() != View.VISIBLE) {
            base_content_layout.setVisibility(View.VISIBLE);
        }
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }
}

/*
 * Shows a pull-to-refresh list backed by BuyLookPointAdapter and keeps a page counter that three
 * triggers drive through loadData: the swipe gesture, the list reaching its end, and the footer
 * helper. A swipe passes true so loadData restarts at page 1. Both load-more paths increment page
 * first and pass false, so loadData sees the next page number. The footer path also checks the
 * list's have flag and the footer's own loading flag before advancing. Pending handler messages
 * are cleared in onDestroy.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.uilib.listview.LoadMoreListView;
import com.android.uilib.util.FooterUtil;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.ui.adapter.BuyLookPointAdapter;

public class HotPointActivity extends BaseActionBarActivity {


    private LoadMoreListView loadMoreListView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private BuyLookPointAdapter buyLookPointAdapter;

    /**
     * 1-based page index; only loadData resets it, and only the two load-more listeners advance
     * it.
     */
    private int page = 1;

    private FooterUtil footerUtil;
    private boolean addFooter = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_loadmore_listview);
        initViews();
    }

    private void initViews() {
        footerUtil = new FooterUtil(this);
        loadMoreListView=(LoadMoreListView)findViewById(R.id.content_list);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swip_refresh);
        buyLookPointAdapter = new BuyLookPointAdapter(this, false);
        // Adding the footer before setAdapter and removing it right after lets the list wrap the
        // adapter for footer support while keeping the footer hidden until it is needed.
        loadMoreListView.addFooterView(footerUtil.getFooterView(), null, false);
        loadMoreListView.deleteFooterView = false;
        loadMoreListView.setAdapter(buyLookPointAdapter);
        loadMoreListView.removeFooterView(footerUtil.getFooterView());
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        loadMoreListView.setLoadListener(new LoadMoreListView.LoadListener() {

            @Override
            public void loadMore() {
                page++;
                loadData(false);
            }
        });
        footerUtil.addLoadingMoreListener(new FooterUtil.LoadingMoreListener() {
            @Override
            public void loadMore() {
                // Loads the next page only when the list's have flag is true and no footer load is
                // in flight. setLoading(true) runs before page++, so a second trigger during that
                // load falls into the else branch and shows the "no more" state.
                if (loadMoreListView.have
                        && !footerUtil.isLoading()) {
                    footerUtil.setLoading(true);
                    page++;
                    loadData(false);
                } else {
                    footerUtil.setFooterState(0,
                            "没有更多了");
                }
            }
        });
    }
    /**
     * With isSwipe true the counter restarts at 1. The load-more callers have already advanced
     * page, so false leaves it as it is; for example, page 2 becomes 3 before the call.
     */
    public void loadData(boolean isSwipe) {
        if (isSwipe) {
            page = 1;
        }
    }
    @Override
    public void reloadData() {

    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token matches every pending callback and message, so nothing queued on this
        // handler runs after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}

/*
 * Activity that shows AskLcsAdapter in a load-more list inside a pull-to-refresh layout, with the
 * refresh gesture calling loadData(true). onCreate inflates the shared load-more list layout.
 * initViews binds the list and refresh views by id, then attaches the adapter and the refresh
 * listener, so it depends on that layout being set first. A Handler lives with the activity and
 * its queue is emptied in onDestroy.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.uilib.listview.LoadMoreListView;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.adapter.AskLcsAdapter;

public class MoreAskLcsActivity extends BaseActionBarActivity {

    private LoadMoreListView loadMoreListView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AskLcsAdapter askLcsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_loadmore_listview);
    }

    @Override
    public void reloadData() {

    }

    private void initViews() {
        loadMoreListView=(LoadMoreListView)findViewById(R.id.content_list);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swip_refresh);
        askLcsAdapter = new AskLcsAdapter(this);
        loadMoreListView.setAdapter(askLcsAdapter);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
    }
    public void loadData(boolean b) {

    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message, so none is delivered after
        // destruction.
        handler.removeCallbacksAndMessages(null);
    }
}

/*
 * Shows a news item handed over in the launching Intent and, beneath it, a paged list of related
 * view items fetched from the network. initData reads the NewsModel, fills the header texts and
 * calls loadData(true). loadData requests one page and posts the result to the handler, which
 * replaces the adapter's rows on a refresh or appends them otherwise. Pull-to-refresh reloads page
 * 1 and reaching the list's end loads the next page. Tapping the summary opens a web view of the
 * item, and tapping a row opens its detail screen and raises its click count in place.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;
import cn.bravelix.perofficial.ui.activity.ViewDetailNewActivity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.uilib.listview.LoadMoreListView;
import com.android.uilib.util.FooterUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.model.NewsModel;
import cn.bravelix.perofficial.ui.adapter.BuyLookPointAdapter;
import cn.bravelix.perofficial.util.LcsUtil;
import com.sina.licaishilibrary.model.MViewModel;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.List;

@NBSInstrumented
@SuppressWarnings("unchecked")
public class NewsAnswerDescActivity extends BaseActionBarActivity {

    public NBSTraceUnit _nbs_trace;

    private LoadMoreListView loadMoreListView;

    /**
     * One-based page index shared by both load paths: reset to 1 on refresh, raised before a
     * load-more and lowered again if that load-more fails.
     */
    private int page = 1;

    /**
     * Page size, given to the list view and sent as the request's size parameter.
     */
    private final static int size = 15;

    private BuyLookPointAdapter buyLookPointAdapter;

    private FooterUtil footerUtil;

    private NewsModel newsModel;
    private TextView tv_content, tv_title, tv_count_read,tv_time;
    /**
     * Intent extra key under which the caller must put a Serializable NewsModel; without it the
     * screen closes at once.
     */
    public final static String DATA = "data";
    private NewsOnClick newsOnClick;
    private SmartRefreshLayout smartRefreshLayouts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing hooks bracket onCreate, started here and ended after initData.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_answer_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.answer_desc);
        // initViews must run first because initData writes into the TextViews it looks up and
        // starts a load whose callbacks use the refresh layout.
        initViews();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initData() {
        Intent intent = getIntent();
        newsOnClick = new NewsOnClick();
        newsModel = (NewsModel) intent.getSerializableExtra(DATA);
        // Finishing and returning here keeps newsModel non-null for loadData, the list callbacks
        // and NewsOnClick.
        if (newsModel == null) {
            finish();
            return;
        }
        String contentHtml;
        String summary = newsModel.summary != null ? newsModel.summary : "";
        // 在最好加上全文
        if (newsModel.summary != null && newsModel.summary.length() > 40) {
            summary = summary.substring(0, 40) + "...";
        }
        contentHtml = summary + "<font color=\"#586c95\">" + getString(R.string.look_orign_text) + "</font>";
        tv_content.setText(Html.fromHtml(contentHtml));
        tv_title.setText(newsModel.title);
        // The quote count is wrapped in a red font tag, formatted into about_news_count and closed
        // after formatting. about_news_end is then appended as plain text.
        tv_count_read.setText(Html.fromHtml(getResources().getString(R.string.about_news_count, "<font color=\"#ff484a\" >"
                + newsModel.quote_num)
                + "</font>"));
        tv_count_read.append(getString(R.string.about_news_end));
        tv_content.setOnClickListener(newsOnClick);
        tv_time.setText(LcsUtil.formatTimeline(newsModel.c_time));
        // The progress bar shown for the first load is dismissed in both the success and failure
        // callbacks.
        showProgressBar();
        loadData(true);
    }

    private void initViews() {
        tv_title = (TextView) findViewById(com.android.uilib.R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_count_read = (TextView) findViewById(R.id.tv_count_read);
        tv_time = (TextView) findViewById(R.id.tv_time);
        loadMoreListView = (LoadMoreListView) findViewById(R.id.content_list);
        loadMoreListView.setSize(size);
        footerUtil = new FooterUtil(this);
        // Adding the footer before setAdapter and removing it right after lets the list accept
        // footers later, which older Android versions allow only if a footer existed when the
        // adapter was set.
        loadMoreListView.addFooterView(footerUtil.getFooterView());
        footerUtil.setFooterState(1);
        buyLookPointAdapter = new BuyLookPointAdapter(this, false);
        loadMoreListView.setAdapter(buyLookPointAdapter);
        loadMoreListView.removeFooterView(footerUtil.getFooterView());
        smartRefreshLayouts = (SmartRefreshLayout) findViewById(R.id.swip_refresh);
        loadMoreListView.setLoadListener(new LoadMoreListView.LoadListener() {

            @Override
            public void loadMore() {
                // The page is raised before the request, and onFailure lowers it again so a failed
                // page is retried.
                page++;
                loadData(false);
            }
        });

        loadMoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(v, position, this);
                MViewModel mViewModel = buyLookPointAdapter.getItem(position);
                Intent intent = new Intent(NewsAnswerDescActivity.this, ViewDetailNewActivity.class);
                intent.putExtra("v_id", mViewModel.getV_id());
                intent.putExtra("title", mViewModel.getTitle());
                intent.putExtra("type", 1);
                try {
                    // The click count is held as a string: it is parsed, incremented and stored
                    // back, and the list is redrawn so the new count shows at once. A non-numeric
                    // value throws, is caught, and the detail screen still opens.
                    int click = Integer.parseInt(mViewModel.getClick());
                                                    mViewModel.setClick((click + 1) + "");
              buyLookPointAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivity(intent);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        // Paging at the bottom is left to LoadMoreListView, so the refresh layout only handles
        // pull-down refresh.
        smartRefreshLayouts.setEnableLoadMore(false);
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(true);
            }
        });
    }

    /**
     * Sends the page, the size and the item's s_url, tagged with this class's name, to
     * CommenApi.getNewDesc. The refresh flag decides both the reset of page and, through the
     * message, whether rows are replaced or appended.
     */
    private void loadData(boolean refresh) {
        if (refresh) {
            page = 1;
        }
        CommenApi.getNewDesc(NewsAnswerDescActivity.class.getSimpleName(), page + "", size + "", newsModel.getS_url(), new VolleyCallback<List<MViewModel>>() {
            @Override
            public void onSuccess( List<MViewModel> result) {
                Message msg = handler.obtainMessage(LOAD_POINT_SUCCESS);
                Bundle data = new Bundle();
                // The refresh flag travels in the message Bundle so the handler knows whether to
                // replace or append.
                data.putBoolean("refresh", refresh);
                msg.setData(data);
                msg.obj = result;
                msg.sendToTarget();
                dismissProgressBar();
                // finishRefresh is called only while a pull-to-refresh is running, so the first
                // load and load-more requests leave the layout alone.
                if (smartRefreshLayouts.getState() == RefreshState.Refreshing) {
                    smartRefreshLayouts.finishRefresh(true);
                }
            }

            @Override
            public void onFailure(int errCode, String message) {
                // A failed load-more moves page back, for example from 3 to 2, so the next scroll
                // asks for page 3 again; a failed refresh keeps page at 1.
                if (!refresh) {
                    page--;
                }
                dismissProgressBar();
                if (smartRefreshLayouts.getState() == RefreshState.Refreshing) {
                    smartRefreshLayouts.finishRefresh(false);
                }
            }
        });

    }

    /**
     * Created with the default constructor while the activity is built, so messages are handled on
     * that thread's Looper, and the adapter is changed only there.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOAD_POINT_SUCCESS:
                    List<MViewModel> result = (List<MViewModel>) msg.obj;
                    // A message with no refresh flag is treated as a refresh.
                    if (msg.getData().getBoolean("refresh", true)) {
                        buyLookPointAdapter.refreshData(result);
                    } else {
                        buyLookPointAdapter.addData(result);
                    }
                    break;
            }
        }
    };

    @Override
    public void reloadData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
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

    /**
     * Handles taps on the summary text only and opens MyaccountWebViewActivity with the item's
     * wap_url under the answer_desc title.
     */
    @NBSInstrumented
    private class NewsOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.tv_content:
                    Intent intent = new Intent(NewsAnswerDescActivity.this, MyaccountWebViewActivity.class);
                    intent.putExtra("title", getString(R.string.answer_desc));
                    intent.putExtra("url", newsModel.getWap_url());
                    startActivity(intent);
                    break;
                default:
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
        }

    }

    /**
     * Message code the load callback uses to deliver a page of results to the handler.
     */
    private static final int LOAD_POINT_SUCCESS = 0;

}

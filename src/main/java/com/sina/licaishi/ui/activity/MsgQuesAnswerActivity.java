/*
 * Shows the signed-in user's question-and-answer messages as a paged list with pull-to-refresh and
 * tap-through navigation. onCreate marks the messages as read, then loads the first page using a
 * far-future cursor. Every successful response goes through renderMsgData. It saves the last
 * item's p_time in page_time, and loadMore sends that value as the cursor for the next page. Row
 * taps reach this activity as Handler messages from the adapter and open either the question
 * detail or the planner's home page.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity2;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.android.uilib.listview.LoadMoreListView;
import com.android.uilib.util.FooterUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.lcs.quotation.util.LcsToast;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.api.MsgApi;
import cn.bravelix.perofficial.model.MsgModel;
import com.sina.licaishi.statistic.StatisticUtil;
import com.sina.licaishi.statistic.UMengStatisticEvent;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import cn.bravelix.perofficial.ui.adapter.MsgQuesAnswerAdapter;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.MAskModel;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LoadMoreListView.LoadListener so that reaching the list end calls loadMore, because
 * the refresh layout's own load-more is switched off.
 */
public class MsgQuesAnswerActivity extends BaseActionBarActivity2 implements LoadMoreListView.LoadListener {
    private LoadMoreListView mQuesAnswerListView;

    private FooterUtil footerUtil;
    private View footerView;

    private MsgQuesAnswerAdapter adapter;

    /**
     * Assigned only by the first successful page, so later pages and refreshes never touch this
     * reference; after that it only marks whether a first page has arrived.
     */
    private List<MsgModel> mList;

    /**
     * Sent as the cursor for the first page and for every refresh, so those requests always start
     * from the newest messages.
     */
    private String future_time = "2500-12-12 00:00:00"; //默认取当前时间以后的数据
    private String info_trim = "1";
    /**
     * Sent as the message category to getMessageList on both the first-page and load-more
     * requests.
     */
    private int msg_type = 2;
    private SmartRefreshLayout smartRefreshLayouts;

    private int msg_unread_num;
    /**
     * Holds the p_time of the last row received, and loadMore uses it as the next page cursor; it
     * stays null if no page has returned rows yet.
     */
    private String page_time;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://跳转到提问问答查看
                    turn2AskDetailActivity((MsgModel) msg.obj);
                    break;
                case 2://跳转到理财师详情
                    turn2PlannerActivity((MsgModel) msg.obj);
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_ques_answer);
        getIntentData();
        // A count of zero gives the plain title; otherwise the count is formatted into the title
        // string, so 3 unread shows the unread-count variant with "3".
        if (msg_unread_num == 0) {
            setTitle(R.string.msg_ques_answer);
        } else {
            setTitle(getString(R.string.msg_ques_answer_unread_num, String.valueOf(msg_unread_num)));
        }
        setRightImg(R.drawable.btn_setting, Color.parseColor("#333333"));
        setOnClickToolbarRightViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                turn2MsgSettingActivity();
            }
        });
        initView();
        setViewListener();
        // Runs alongside the first load, and its result does not affect the list.
        updateMsgStatus();// 更新消息状态
        loadQuesAnswerData(Boolean.TRUE, future_time, 0);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing key leaves the count at 0, which selects the plain title in onCreate.
            msg_unread_num = intent.getExtras().getInt("msg_unread_num", 0);
        }
    }

    private void initView() {
        smartRefreshLayouts = (SmartRefreshLayout) findViewById(com.sina.licaishi_library.R.id.swipe_container);
        mQuesAnswerListView = (LoadMoreListView) findViewById(R.id.lv_ques_answer);
        // Page size 15, matching the "15" sent as the page size in both list requests.
        mQuesAnswerListView.setSize(Integer.valueOf("15"));
        footerUtil = new FooterUtil(this);
        footerView = footerUtil.getFooterView();
        mQuesAnswerListView.addFooterView(footerView);
        footerUtil.setLoading(true);
        mQuesAnswerListView.removeFooterView(footerView);
        adapter = new MsgQuesAnswerAdapter(this, mHandler);
        mQuesAnswerListView.setAdapter(adapter);

        // Paging is handled by the list's LoadListener instead, so the refresh layout only handles
        // pull-to-refresh.
        smartRefreshLayouts.setEnableLoadMore(false);
    }


    private void setViewListener() {
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Passes isInit false, so no progress bar appears. renderMsgData then sees the
                // Refreshing state and replaces the adapter data instead of appending.
                loadQuesAnswerData(Boolean.FALSE, future_time, 0);
            }
        });
        mQuesAnswerListView.setLoadListener(this);
    }

    /**
     * The isInit flag controls the progress bar, and type selects how results are rendered and
     * whether errors are shown. Every caller in this class passes type 0.
     */
    private void loadQuesAnswerData(final boolean isInit, String time, int type) {
        if (isInit) {
            showProgressBar();
        }

        CommenApi.getMessageList(MsgQuesAnswerActivity.class.getSimpleName(), MsgQuesAnswerActivity.this, msg_type, time,
                "15", info_trim, null, new HttpCallback<List<MsgModel>>() {
                    @Override
                    public void onSuccess(List<MsgModel> result) {
                        renderMsgData(type, (ArrayList<MsgModel>) result);
                        if (isInit) {
                            dismissProgressBar();
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String message) {
                        // The error UI runs only for type 0: an expired login opens the login
                        // screen, no connection shows empty layout 5, and any other code shows a
                        // reload layout whose click retries the first page with a progress bar.
                        if (type == 0) {
                            if (UserUtil.isVisitor(errCode)) {//登录失效
                                turn2LoginActivity();
                            } else {
                                if (errCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                                    showEmptyMsg();
                                } else {
                                    showReloadLayout(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            showContentLayout();
                                            loadQuesAnswerData(Boolean.TRUE, future_time, 0);
                                        }
                                    });
                                }
                            }
                        }
                        if (isInit) {
                            dismissProgressBar();
                        }
                        // Ends a pending pull-to-refresh as failed so the header does not stay
                        // spinning.
                        if (smartRefreshLayouts.getState() == RefreshState.Refreshing) {
                            smartRefreshLayouts.finishRefresh(false);
                        }
                    }
                });
    }


    private void renderMsgData(int type, ArrayList<MsgModel> result) {
        // 空列表时保留上一页的分页时间
        if (result != null && !result.isEmpty()) {
            page_time = result.get(result.size() - 1).getP_time();
        }
        // The first non-null list becomes mList and is added. A later page during a refresh
        // replaces the adapter data, and any other later page is appended.
        if (type == 0) {
            if (mList == null) {
                mList = result;
                adapter.addData(mList);
            } else if (smartRefreshLayouts.getState() == RefreshState.Refreshing) {
                adapter.refreshData(result);
            } else {
                adapter.addData(result);
            }
        }
        // Ends a successful pull-to-refresh after the data has been placed.
        if (smartRefreshLayouts.getState() == RefreshState.Refreshing) {
            smartRefreshLayouts.finishRefresh(true);
        }
    }

    private void updateMsgStatus() {
        // Marks the messages as read with the same info_trim as the list requests. Only a success
        // gives feedback, as a short toast; failures are silently ignored.
        MsgApi.updateAllMsgStatus(MsgQuesAnswerActivity.class.getSimpleName(), MsgQuesAnswerActivity.this, MsgQuesAnswerActivity.this,
                1, info_trim, new HttpCallback() {
                    @Override
                    public void onSuccess(Object result) {
                        LcsToast.getInstance(smartRefreshLayouts.getContext())
                                .show(smartRefreshLayouts.getContext(), "更新消息状态成功!", 200, 1000);
                    }

                    @Override
                    public void onFailure(int errCode, String message) {
                    }
                });
    }

    private void showEmptyMsg() {
        showEmptyLayout(5);
    }

    @Override
    public void reloadData() {
        loadQuesAnswerData(Boolean.TRUE, future_time, 0);
    }

    private void turn2MsgSettingActivity() {
        Intent intent = new Intent(MsgQuesAnswerActivity.this, MsgSettingActivity.class);
        // Forwards all of this screen's intent extras, including msg_unread_num, to the settings
        // screen.
        intent.putExtras(getIntent().getExtras());
        startActivity(intent);
    }

    private void turn2AskDetailActivity(MsgModel msgModel) {
        // Fallback text used when content_client is empty or is not valid JSON. A parsed object
        // without a "content" key yields an empty string instead.
        String ask_content = "提问问答";
        String content_client = msgModel.getContent_client();
        if (!TextUtils.isEmpty(content_client)) {
            try {
                ask_content = new JSONObject(content_client).optString("content");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(this, DetailActivity.class);
        MAskModel askModel = new MAskModel();
        // The same relation id is set as both q_id and id on the model passed to DetailActivity.
        askModel.setQ_id(msgModel.getRelation_id());
        askModel.setId(msgModel.getRelation_id());
        askModel.setContent(ask_content);
        intent.putExtra("isOwner", true);
        intent.putExtra("askModel", askModel);
        intent.putExtra("type", 2);
        intent.putExtra("UIType", 1);
        startActivity(intent);
        // The analytics event is recorded after the detail screen is started.
        StatisticUtil.setStatictic(this, UMengStatisticEvent.LCS_4502.getCode());
    }

    private void turn2PlannerActivity(MsgModel msgModel) {
        // Stays null if content_client is empty or fails to parse, and becomes an empty string if
        // the JSON has no "p_uid" key. That value is passed on unchanged.
        String p_uid = null;
        String content_client = msgModel.getContent_client();
        if (!TextUtils.isEmpty(content_client)) {
            try {
                p_uid = new JSONObject(content_client).optString("p_uid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ActivityTurn2Control.turn2LcsPersonHomePage(this, p_uid);
    }

    @Override
    public void loadMore() {
        // Requests the page after page_time. A result goes through renderMsgData with type 0 and
        // is appended, unless a pull-to-refresh is in progress, in which case it replaces the
        // data. Failures are ignored and no progress bar is shown.
        CommenApi.getMessageList(MsgQuesAnswerActivity.class.getSimpleName(), MsgQuesAnswerActivity.this, msg_type, page_time,
                "15", info_trim, null, new HttpCallback<List<MsgModel>>() {
                    @Override
                    public void onSuccess(List<MsgModel> result) {
                        renderMsgData(0, (ArrayList<MsgModel>) result);
                    }

                    @Override
                    public void onFailure(int errCode, String message) {

                    }
                });
    }
}

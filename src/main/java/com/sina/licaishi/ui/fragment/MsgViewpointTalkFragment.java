/*
 * Lists talk messages filtered by view_type and, when given, package_id, 15 a page, paged by a
 * time cursor. The first load and reloadData start from FUTURE_TIME and replace the rows. loadMore
 * continues from page_time, which is the p_time of the last message received, and appends. The
 * adapter sends row taps to the handler: what 1 opens the talk detail, and what 3 opens the
 * planner's page using the p_uid from the message's content_client JSON.
 */
package com.sina.licaishi.ui.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.uilib.listview.LoadMoreListView;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.adapter.MsgPlanTalkAdapter;

import org.json.JSONObject;

import java.util.List;

import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.model.MsgModel;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import cn.bravelix.perofficial.ui.activity.talk.TalkDetailActivity;
import cn.bravelix.perofficial.ui.fragment.BaseFragment;

/**
 * 观点说: the talk messages (msg type of the "view_type" argument) on the followed viewpoint
 * packages, or on the one package_id, newest first, 15 a page by a time cursor, as
 * MsgPlanTalkFragment lists a plan's talk; a row opens the talk, its planner the planner's page.
 */
public class MsgViewpointTalkFragment extends BaseFragment implements LoadMoreListView.LoadListener {

    /**
     * Starting cursor for the first page and for reloads; later pages pass page_time instead.
     */
    private static final String FUTURE_TIME = "2500-12-12 00:00:00";

    private LoadMoreListView listView;
    private MsgPlanTalkAdapter adapter;
    private String view_type = "9";
    private String package_id;
    private String page_time;
    private boolean has_my_viewpoint;

    /**
     * Receives taps from the adapter on the main thread, each with the row's MsgModel as obj.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            MsgModel model = (MsgModel) msg.obj;
            if (msg.what == 1) {
                Intent intent = new Intent(getActivity(), TalkDetailActivity.class);
                // Both ids are sent as strings built by concatenation.
                intent.putExtra("cmn_id", "" + model.getChild_relation_id());
                intent.putExtra("cmn_type", 2);
                intent.putExtra("click_type", 1);
                intent.putExtra("relation_id", "" + model.getRelation_id());
                startActivity(intent);
            } else if (msg.what == 3 && !TextUtils.isEmpty(model.getContent_client())) {
                // A content_client that is not valid JSON is printed and the tap does nothing; a
                // missing p_uid is passed on as empty.
                try {
                    ActivityTurn2Control.turn2LcsPersonHomePage(getActivity(), new JSONObject(model.getContent_client()).optString("p_uid"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_topic_ask;
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            // view_type defaults to "9" when the key is absent; package_id may stay null.
            view_type = getArguments().getString("view_type", "9");
            package_id = getArguments().getString("package_id");
            has_my_viewpoint = getArguments().getBoolean("has_my_viewpoint");
        }
        listView = (LoadMoreListView) findViewById(R.id.lv_ask);
        // Matches the "15" page size requested in loadViewpointTalkData.
        listView.setSize(15);
        adapter = new MsgPlanTalkAdapter(getActivity(), handler);
        listView.setAdapter(adapter);
        listView.setLoadListener(this);
        loadViewpointTalkData(true, package_id, FUTURE_TIME, 0, false);
    }

    /**
     * One page from futureTime for pkg_id (null: all followed packages); type 0 or isFilter replaces
     * the rows, otherwise they are appended.
     */
    public void loadViewpointTalkData(final boolean isInit, String pkg_id, String futureTime, final int type, final boolean isFilter) {
        // Stored so loadMore and reloadData keep the same package filter.
        package_id = pkg_id;
        if (isInit) {
            showProgressBar();
        }
        CommenApi.getMessageList(MsgViewpointTalkFragment.class.getSimpleName(), this, 2, futureTime, "15", view_type, pkg_id, new HttpCallback<List<MsgModel>>() {
            @Override
            public void onSuccess(List<MsgModel> list) {
                dismissProgressBar();
                showContentLayout();
                listView.loadFinish();
                // The last row's p_time becomes the cursor for the next loadMore.
                page_time = list.get(list.size() - 1).getP_time();
                // type 0 (first load or reload) or isFilter replaces the rows; type 1 from
                // loadMore appends.
                if (type == 0 || isFilter) {
                    adapter.refreshData(list);
                } else {
                    adapter.addData(list);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                dismissProgressBar();
                listView.loadFinish();
                // Only a replacing load that fails with the empty-connection code clears the rows
                // and shows an empty text, chosen by has_my_viewpoint; any other failure keeps the
                // current rows.
                if (type == 0 && code == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                    adapter.refreshData(null);
                    showEmptyLayout(has_my_viewpoint ? "暂无相关消息" : "您还没有关注的观点");
                }
            }
        });
    }

    @Override
    public void loadMore() {
        loadViewpointTalkData(false, package_id, page_time, 1, false);
    }

    @Override
    public void reloadData() {
        // Restarts from FUTURE_TIME with the progress bar; isFilter true makes the result replace
        // the rows.
        loadViewpointTalkData(true, package_id, FUTURE_TIME, 0, true);
    }
}

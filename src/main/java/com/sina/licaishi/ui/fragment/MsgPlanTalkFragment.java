/*
 * Shows one plan's messages as a paged list fetched through CommenApi.getMessageList, fifteen
 * items at a time. The first load and swipe-to-refresh send the far-future future_time as the time
 * cursor. Each later page sends page_time, the p_time of the last item shown, and renderMsgData
 * either replaces or appends what comes back. On start the fragment also marks messages read in
 * bulk with MsgApi. Row taps in MsgPlanTalkAdapter come back as Handler messages, which open a
 * talk, planner, plan or package screen based on the message's JSON content_client.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.google.android.material.snackbar.Snackbar;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;

import com.android.uilib.listview.LoadMoreListView;
import com.android.uilib.util.FooterUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.api.MsgApi;
import cn.bravelix.perofficial.model.MsgModel;
import cn.bravelix.perofficial.ui.activity.LcsPersonalHomePageActivity;
import com.sina.licaishi.ui.activity.PkgDetailActivity;
import com.sina.licaishi.ui.activity.PlannerDetailActivity;
import cn.bravelix.perofficial.ui.activity.talk.TalkDetailActivity;
import com.sina.licaishi.ui.adapter.MsgPlanTalkAdapter;
import cn.bravelix.perofficial.util.UserUtil;
import com.sina.licaishilibrary.model.MPkgModel;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.HttpCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the list's LoadListener, so LoadMoreListView calls loadMore when more rows are needed,
 * and the BaseFragment reload button calls reloadData.
 */
@NBSInstrumented
public class MsgPlanTalkFragment extends BaseFragment implements LoadMoreListView.LoadListener {

    private LoadMoreListView mPlanTalkListView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private String plan_id = null;
    /**
     * Used as the cursor for the first page and for refreshes, so the request starts from the
     * newest messages; page_time takes over only for loadMore.
     */
    private String future_time = "2500-12-12 00:00:00";
    /**
     * Stays unset until the first successful render, after which it always holds the p_time of the
     * newest page's last item.
     */
    private String page_time;
    private MsgPlanTalkAdapter adapter;
    /**
     * Sent unchanged both to getMessageList and to updateAllMsgStatus.
     */
    private String info_trim = "6,7";
    private View footerView;
    private FooterUtil footerUtil;
    /**
     * Null until the first type-0 page renders; renderMsgData checks it to choose between addData
     * on the first load and refreshData afterwards.
     */
    private List<MsgModel> mList;
    /**
     * Sent as the message type to getMessageList, and also checked against 0 before the navigation
     * methods mark a single message read.
     */
    private int msg_type = 2;
    private boolean isFilter = false;
    /**
     * Defaults to true when no arguments are passed, and only picks which empty layout
     * showEmptyMsg uses.
     */
    private boolean has_my_plan = true;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_msg_plan_talk;
    }


    @Override
    public void initData() {
        // Arguments come first so plan_id is set before the first request, and views are found
        // before setViewListener attaches listeners to them.
        getArgumentsData();
        initView();
        setViewListener();
        updateMsgStatus();
        loadPlanTalkData(true, plan_id, future_time, 0, isFilter);
    }

    private void getArgumentsData() {
        if (getArguments() != null) {
            has_my_plan = getArguments().getBoolean("has_my_plan");
            plan_id = getArguments().getString("plan_id");
        }
    }

    private void initView() {
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.lcs_red, R.color.lcs_red, R.color.lcs_red, R.color.lcs_red);

        mPlanTalkListView = (LoadMoreListView) findViewById(R.id.lv_plan_talk);
        // A page size of 15 matches the "15" count sent with every getMessageList call.
        mPlanTalkListView.setSize(Integer.valueOf("15"));

        footerUtil = new FooterUtil(getActivity());
        footerView = footerUtil.getFooterView();
        // The footer is attached, put into its loading state and detached again, so the list
        // starts with no footer.
        mPlanTalkListView.addFooterView(footerView);
        footerUtil.setLoading(true);
        mPlanTalkListView.removeFooterView(footerView);
        // The adapter gets mHandler so row taps reach the turn2 methods through handleMessage.
        adapter = new MsgPlanTalkAdapter(getActivity(), mHandler);
        mPlanTalkListView.setAdapter(adapter);
    }

    private void setViewListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh sends type 0 with future_time, so the first page is fetched again and
                // replaces the shown rows; isInit is false because the swipe spinner already shows
                // progress.
                loadPlanTalkData(false, plan_id, future_time, 0, isFilter);
            }
        });

        mPlanTalkListView.setLoadListener(this);
    }

    /**
     * isInit only toggles the blocking progress bar, and type 0 means first page or refresh while
     * any other type appends. The plan_id and isFilter passed in are stored so reloadData and the
     * retry button repeat the same query.
     */
    public void loadPlanTalkData(final boolean isInit, String plan_id, String futureTime, final int type, boolean isFilter) {
        this.plan_id = plan_id;
        this.isFilter = isFilter;
        if (isInit) {
            showProgressBar();
        }
        CommenApi.getMessageList(MsgPlanTalkFragment.class.getSimpleName(), this, msg_type, futureTime, "15", info_trim, plan_id, new HttpCallback<List<MsgModel>>() {
            @Override
            public void onSuccess(List<MsgModel> msgModels) {
                // The cast relies on the callback delivering an ArrayList; renderMsgData may keep
                // this exact list as mList.
                ArrayList<MsgModel> list = (ArrayList<MsgModel>) msgModels;
                showContentLayout();
                renderMsgData(type, list);
                if (isInit) {
                    dismissProgressBar();
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                // Only first-page failures change the layout. A visitor error opens login, the
                // empty-connection code shows the empty view, and any other error shows a reload
                // layout whose click retries the first page.
                if (type == 0) {
                    if (UserUtil.isVisitor(errCode)) {//未登录判断
                        turn2LoginActivity();
                    } else if (errCode == NetworkErrorCode.NET_CONNECTION_EMPTY.getCode()) {
                        showEmptyMsg();
                    } else {
                        showReloadLayout(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                showContentLayout();
                                loadPlanTalkData(true, MsgPlanTalkFragment.this.plan_id, future_time, 0, MsgPlanTalkFragment.this.isFilter);

                            }
                        });
                    }
                }

                if (isInit) {
                    dismissProgressBar();
                }

                // Failure also has to stop the swipe spinner, because renderMsgData, which stops
                // it on success, is not reached.
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    /**
     * Advances the paging cursor first, then places the rows. For example, a first load sets mList
     * and calls addData, a later refresh with type 0 calls refreshData, and a loadMore page with
     * type 1 is appended; each case leaves page_time at that page's last p_time.
     */
    private void renderMsgData(int type, ArrayList<MsgModel> list) {
        page_time = list.get(list.size() - 1).getP_time();
        if (type == 0) {
            if (mList == null) {
                mList = list;
                adapter.addData(mList);
            } else {
                // A refresh resets the stored filter flag, so a later reloadData asks without the
                // filter.
                isFilter = false;
                adapter.refreshData(list);
            }
        } else {
            adapter.addData(list);
        }
        if (mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    private void updateMsgStatus() {
        // Marks all messages read with status 1 for the same info_trim set. Success only shows a
        // short Snackbar anchored on the refresh layout, and failure is ignored.
        MsgApi.updateAllMsgStatus(MsgPlanTalkFragment.class.getSimpleName(), this, getActivity(), 1, info_trim, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                Snackbar mSnackbar = Snackbar.make(mSwipeRefreshLayout, "更新消息状态成功!", Snackbar.LENGTH_SHORT);
                mSnackbar.show();
            }

            @Override
            public void onFailure(int errCode, String msg) {

            }
        });
    }

    private void showEmptyMsg() {
        // Without a plan of their own, users get the numbered empty layout variant; otherwise the
        // text variant is shown.
        if (!has_my_plan) {
            showEmptyLayout(1);
        } else {
            showEmptyLayout("暂无相关消息");
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            MsgModel model = null;
            switch (msg.what) {
                case 1://调转到计划观点
                    model = (MsgModel) msg.obj;
                    turn2PlanTalkActivity(model);
                    break;

                case 3://调转到理财师
                    model = (MsgModel) msg.obj;
                    turn2PlannerActivity(model);
                    break;

                case 2://调转到轻咨询、计划
                    model = (MsgModel) msg.obj;
                    turn2PlanerDetailActivity(model);
                    break;

            }
        }
    };

    private void turn2PlanTalkActivity(MsgModel model) {
        try {
            Intent intent = new Intent(getActivity(), TalkDetailActivity.class);
            // Concatenating with "" turns the ids into Strings before they go into the extras
            // TalkDetailActivity reads.
            intent.putExtra("cmn_id", "" + model.getChild_relation_id());
            intent.putExtra("cmn_type", 1);
            intent.putExtra("click_type", 1);
            intent.putExtra("relation_id", "" + model.getRelation_id());
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void turn2PlannerActivity(MsgModel data) {
        // p_uid stays null when content_client is empty or fails to parse, and org.json optString
        // gives "" when the key is missing; the home page is opened either way.
        String content_client = data.getContent_client();
        String p_uid = null;
        FragmentActivity activity = getActivity();
        Intent intent = new Intent(activity, LcsPersonalHomePageActivity.class);
        if (!TextUtils.isEmpty(content_client)) {
            try {
                JSONObject obj = new JSONObject(content_client);
                p_uid = obj.optString("p_uid");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        intent.putExtra("p_uid", p_uid);
        startActivity(intent);
    }


    /**
     * Chooses the screen. With no content_client, an empty relation_id or one starting with "-"
     * goes to turn2PlanActivity, and any other id opens planner detail. When content_client is
     * present, its "type" (default 1) decides. For example, {"type":2} opens planner detail,
     * {"type":3} only marks the message read, and any other type does nothing.
     */
    private void turn2PlanerDetailActivity(MsgModel data) {
        String content_client = data.getContent_client();
        if (TextUtils.isEmpty(content_client)) {
            if (TextUtils.isEmpty(data.getRelation_id()) || data.getRelation_id().startsWith("-")) {
                turn2PlanActivity(data);
            } else {
                FragmentActivity activity = getActivity();
                Intent intent = new Intent(activity, PlannerDetailActivity.class);
                // PlannerDetailActivity gets a model holding only pln_id, taken from relation_id,
                // plus FromWhere 5.
                MPlanerModel planerModel = new MPlanerModel();
                planerModel.setPln_id(data.getRelation_id());
                intent.putExtra("planerModel", planerModel);
                intent.putExtra("FromWhere", 5);
                getActivity().startActivity(intent);
                if (msg_type == 0) {
                    setMsgReaded(data.getId());
                }
            }
        } else {
            try {
                JSONObject obj = new JSONObject(content_client);
                int type = obj.optInt("type", 1);
                switch (type) {
                    case 1:
                    case 2:
                        FragmentActivity activity = getActivity();
                        Intent intent = new Intent(activity, PlannerDetailActivity.class);
                        MPlanerModel planerModel = new MPlanerModel();
                        planerModel.setPln_id(data.getRelation_id());
                        intent.putExtra("planerModel", planerModel);
                        intent.putExtra("FromWhere", 5);
                        getActivity().startActivity(intent);
                        if (type == 0) {
                            setMsgReaded(data.getId());
                        }

                        break;
                    case 3:
                        setMsgReaded(data.getId());
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * With no content_client, the whole MsgModel is handed to PlannerDetailActivity. Otherwise
     * "type" 3 opens planner detail, types 4 to 6 open package detail using relation_id, and the
     * default 1 opens nothing. The read check at the end runs after every branch.
     */
    private void turn2PlanActivity(MsgModel msgModel) {
        String content_client = msgModel.getContent_client();
        if (TextUtils.isEmpty(content_client)) {
            FragmentActivity activity = getActivity();
            Intent intent = new Intent(activity, PlannerDetailActivity.class);
            intent.putExtra("msgModel", msgModel);
            startActivity(intent);
        } else {
            try {
                JSONObject obj = new JSONObject(content_client);
                int type = obj.optInt("type", 1);
                switch (type) {
                    case 3:
                        FragmentActivity activity = getActivity();
                        Intent intent = new Intent(activity, PlannerDetailActivity.class);
                        MPlanerModel planerModel = new MPlanerModel();
                        planerModel.setPln_id(msgModel.getRelation_id());
                        intent.putExtra("planerModel", planerModel);
                        intent.putExtra("FromWhere", 5);
                        getActivity().startActivity(intent);
                        if (type == 0) {
                            setMsgReaded(msgModel.getId());
                        }
                        break;
                    case 4:
                    case 5:
                    case 6:
                        turn2PkgDetailActivity(msgModel.getRelation_id());
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (msg_type == 0) {
            setMsgReaded(msgModel.getId());
        }
    }

    private void turn2PkgDetailActivity(String pkgId) {
        MPkgModel pkgModel = new MPkgModel();
        // The one relation id serves as both id and pkg_id, and only the pkg_id string is passed
        // on, under "point_data".
        pkgModel.setId(String.valueOf(pkgId));
        pkgModel.setPkg_id(String.valueOf(pkgId));
        Intent intent = new Intent(getActivity(), PkgDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("point_data", pkgModel.getPkg_id());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void setMsgReaded(int msg_id) {
        // Sets status 1 on a single message. Success is ignored, and a visitor failure sends the
        // user to login.
        CommenApi.updateMessageStatus(MsgPlanTalkFragment.class.getSimpleName(), this, String.valueOf(msg_id), 1, new HttpCallback() {

            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFailure(int errCode, String msg) {
                if (UserUtil.isVisitor(errCode)) {//未登录判断
                    turn2LoginActivity();
                }
            }
        });
    }

    @Override
    public void reloadData() {
        // Reload repeats the first-page query with the stored plan_id and filter, and shows the
        // progress bar.
        loadPlanTalkData(true, plan_id, future_time, 0, isFilter);
    }

    @Override
    public void loadMore() {
        // The true flag and page_time ask for the page after the last one shown. Passing type 1
        // lets renderMsgData append it. Errors other than a visitor error are dropped.
        CommenApi.getMessageList(MsgPlanTalkFragment.class.getSimpleName(), this, msg_type, page_time, "15", info_trim, plan_id, new HttpCallback<List<MsgModel>>() {
            @Override
            public void onSuccess(List<MsgModel> msgModels) {
                ArrayList<MsgModel> list = (ArrayList<MsgModel>) msgModels;
                renderMsgData(1, list);
            }

            @Override
            public void onFailure(int errCode, String msg) {
                if (UserUtil.isVisitor(errCode)) {//未登录判断
                    turn2LoginActivity();
                }
            }
        });
    }

}

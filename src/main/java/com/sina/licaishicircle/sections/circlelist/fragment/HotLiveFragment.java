/*
 * Shows a ranked list of popular live sessions in a RecyclerView, and falls back to a shared panel
 * for the no-data or no-network state. initData binds the views, links the adapter and
 * intermediary in initView, and calls loadData. loadData requests the ranking through CircleApis
 * and passes a non-empty response to setData. setData flattens the all, day, week and month
 * rankings into typed row models on an AsyncTask worker thread, choosing sections from the
 * response's status flags, then gives the rows to the intermediary on the UI thread. The parent
 * CircleHomeFragment is found by tag: it is asked to change page when the trading-day flag is not
 * "1" and to update a tab when the list is empty.
 */
package com.sina.licaishicircle.sections.circlelist.fragment;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.api.CircleApis;
import com.sina.licaishicircle.common.BaseFragment;
import com.sina.licaishicircle.model.CircleHotTopModel;
import com.sina.licaishicircle.model.HotRankingBean;
import com.sina.licaishicircle.model.LiveHotModel;
import com.sina.licaishicircle.model.VMCircleHotModel;
import com.sina.licaishicircle.sections.circlelist.intermediary.CircleHotLiveIntermediary;
import com.pelrezo.framework.json.JsonUtil;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门直播
 */

public class HotLiveFragment extends BaseFragment {


    /**
     * List view bound in initData. It is shown when rows are displayed and hidden whenever the
     * shared empty container is shown.
     */
    private RecyclerView recyclerView;
    /**
     * Vertical, non-reversed layout manager created in initView and also passed to the adapter's
     * constructor.
     */
    private LinearLayoutManager mLayoutManager;
    /**
     * Header/footer adapter built in initView around the layout manager and the intermediary. The
     * intermediary also holds a reference to it through setAdapter.
     */
    private RecyclerViewHeaderFooterAdapter adapter;

    /**
     * Reload button inside the empty container. show_networkerror shows it, labels it and gives it
     * a click listener. show_Empty hides it.
     */
    private Button rolad_btn;
    /**
     * A TextView used as the message line of the shared container. Both state methods set its
     * text, and show_Empty also sets its background to a transparent drawable.
     */
    private TextView empty_btn;
    /**
     * Image in the shared container: the lion drawable for the no-data state, the network-error
     * icon for the failure state.
     */
    private ImageView empty_photo;
    /**
     * Container for both the no-data and no-network states. Every state change in this file sets
     * its visibility opposite to recyclerView's.
     */
    private NestedScrollView empty_view;
    /**
     * Row source for the list, created in initView with the activity. setData's background task
     * delivers built rows to it through refreshData.
     */
    private CircleHotLiveIntermediary circleHotLiveIntermediary;

    /**
     * Layout whose views initData looks up by id. Every id used there must be present in it for
     * the casts and later visibility calls to work.
     */
    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_hot_live_circle;

    }

    /**
     * Views must be bound before initView runs, because initView installs the layout manager and
     * adapter on recyclerView. The request starts last, so the intermediary already exists when a
     * response reaches setData and refreshData.
     */
    @Override
    public void initData() {
        recyclerView = (RecyclerView) findViewById(R.id.rv_circle_hot_live);
        empty_btn = (TextView) findViewById(R.id.btn_go_attention);
        empty_photo = (ImageView) findViewById(R.id.empty_image);
        empty_view = (NestedScrollView) findViewById(R.id.lcs_lin_hide);
        rolad_btn = (Button) findViewById(R.id.rolad_btn);
        /************************************ 列表 ******************************************/
        initView();
        // First request. Passing true for isRefsh shows the progress bar, and the same true later
        // lets setData's onPostExecute display rows instead of the empty panel.
        loadData(true, true);


    }

    /**
     * Also called from the no-network panel's button. It repeats the request with the progress bar
     * shown, so a successful retry can replace the error panel with rows.
     */
    @Override
    public void reloadData() {
        loadData(true, false);
    }


    private void initView() {
        // Vertical orientation with reverseLayout false, so row zero (the first section header)
        // sits at the top.
        mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        circleHotLiveIntermediary = new CircleHotLiveIntermediary(getActivity());
        // The adapter is built around the intermediary and then handed back to it, so the two
        // reference each other before the adapter is attached to the list.
        adapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, circleHotLiveIntermediary);
        circleHotLiveIntermediary.setAdapter(adapter);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Shows the progress bar only when isRefsh is true; both callers here pass true. The success
     * callback either shows the empty panel or forwards the model to setData with the same isRefsh
     * value. setData displays rows only when that value is true.
     */
    private void loadData(boolean isRefsh, boolean isFirstLoad) {
        if (isRefsh) {
            showProgressBar();
        }
        // The callback runs later, after the response arrives. By then the fragment may have been
        // detached, which is why both callbacks check getActivity before touching views.
        CircleApis.getPeopleHot(HotLiveFragment.class.getSimpleName(), getActivity(), getActivity(), new HttpCallback<LiveHotModel>() {

            // The progress bar is dismissed before the activity check, so it is cleared even when
            // the fragment has detached. Returning on a null activity stops the method before it
            // touches views or looks up the parent fragment.
            @Override
            public void onSuccess(LiveHotModel hotLiveData) {
                dismissProgressBar();
                if (getActivity() == null) {
                    return;
                }
                // A null model goes straight to the empty panel. A non-null model must carry a
                // trading-day flag and a ranking object, since both are dereferenced next.
                if (hotLiveData != null) {
                    // This check runs before the emptiness test, so the parent's pager can move
                    // even when the empty panel is shown afterwards. Any flag value other than the
                    // exact string "1" triggers it.
                    if (!hotLiveData.getIsTradeDay().equals("1")) {
                        //非交易日切换到第三个页面
                        getCircleHomeFragment().mViewPager.setCurrentItem(2);
                    }
                    // Emptiness is judged on the day, week, month and "all" lists. The day, week
                    // and month lists are dereferenced without null checks, so the response is
                    // expected to always carry all three.
                    if (hotLiveData.getRanking().getDay().size() <= 0 && hotLiveData.getRanking().getWeek().size() <= 0 && hotLiveData.getRanking().getMonth().size() <= 0
                            && (hotLiveData.getRanking().getAll() == null || hotLiveData.getRanking().getAll().size() <= 0)) {
                        // Reached only when the day, week and month lists are all empty and the
                        // all list is empty or absent. A single non-empty list is enough to go on
                        // to setData. Even then, the status flags may still produce no rows.
                        show_Empty();
                    } else {
                        // The list is made visible before setData finishes building rows on its
                        // worker thread. If the flags later yield no rows, onPostExecute switches
                        // back to the empty panel.
                        recyclerView.setVisibility(View.VISIBLE);
                        empty_view.setVisibility(View.GONE);
                        setData(isRefsh, hotLiveData);
                        dismissProgressBar();
                    }
                } else {
                    show_Empty();
                }


            }

            // Every failure ends in the no-network panel with a retry button, whatever the code.
            // Only the toast depends on the code: it is skipped for -1001 and shown with the
            // server message otherwise.
            @Override
            public void onFailure(int code, String msg) {
                dismissProgressBar();
                if (getActivity() != null) {
                    if (code != -1001) {
                        ToastUtil.showToast(msg);
                    }
                    // Runs only while the fragment is attached, matching the guard in onSuccess.
                    show_networkerror();
                }

            }
        });

    }

    /**
     * No-data state in the shared container: hides the list and the reload button, and sets the
     * lion image and the no-live message. It first calls setTabHave(0, false) on the parent found
     * by tag, so the parent must be attached under that tag whenever this runs.
     */
    private void show_Empty() {
        getCircleHomeFragment().setTabHave(0, false);
        recyclerView.setVisibility(View.GONE);
        empty_view.setVisibility(View.VISIBLE);
        // The transparent background is set only here. show_networkerror leaves whatever
        // background the message view already has.
        empty_btn.setBackgroundResource(R.drawable.bg_transparent);
        empty_photo.setImageResource(R.drawable.common_empyt_lion);
        empty_btn.setText("暂无人气直播");
        rolad_btn.setVisibility(View.GONE);
    }

    /**
     * Failure state in the same container: the network-error image, the no-network message and a
     * visible reload button. Unlike show_Empty, it leaves the parent's tab and the message view's
     * background untouched.
     */
    private void show_networkerror() {
        recyclerView.setVisibility(View.GONE);
        empty_view.setVisibility(View.VISIBLE);
        rolad_btn.setVisibility(View.VISIBLE);
        empty_photo.setImageResource(R.drawable.icon_network_error);
        empty_btn.setText("没有网络");
        rolad_btn.setText("点击刷新");
        // setOnClickListener replaces any earlier listener, so repeated failures still leave
        // exactly one listener. Each click starts one reload.
        rolad_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The reload call is wrapped between the click instrumentation's enter and exit
                // calls. The analytics helper records the click only after the reload request has
                // been started.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                reloadData();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Finds the parent in the activity's support fragment manager by the tag "理财师" and casts it to
     * CircleHomeFragment. It returns null when no fragment carries that tag. A fragment of another
     * type under that tag would make the cast throw ClassCastException.
     */
    private CircleHomeFragment getCircleHomeFragment() {
        CircleHomeFragment fragment = (CircleHomeFragment) getActivity().getSupportFragmentManager().findFragmentByTag("理财师");
        CircleHomeFragment discFragment = null;
        // When the first lookup finds a fragment, the same tag is looked up again and that result
        // is returned. Otherwise null is returned.
        if (fragment != null) {
            discFragment = (CircleHomeFragment) getActivity().getSupportFragmentManager().findFragmentByTag("理财师");
            return discFragment;
        }
        return null;

    }

    /**
     * obj must be a LiveHotModel, or the cast throws. The response must also hold a ranking and a
     * status object, since both are read without checks. Every local is final because the
     * anonymous AsyncTask reads them from its worker thread.
     */
    public void setData(final boolean isrefresh, Object obj) {

        final LiveHotModel hotLiveData = (LiveHotModel) obj;
        final LiveHotModel.RankingBean ranking = hotLiveData.getRanking();
        final CircleHotTopModel mCircleListTopModel = new CircleHotTopModel();
        final LiveHotModel.StatusBean status = hotLiveData.getStatus();
        // These four assignments copy list references, not elements. The rows below read the
        // server's lists through mCircleListTopModel.
        mCircleListTopModel.day = (ranking.getDay());
        mCircleListTopModel.week = (ranking.getWeek());
        mCircleListTopModel.month = (ranking.getMonth());
        mCircleListTopModel.all = (ranking.getAll());
        // execute() is called with no arguments, so params is empty. Rows are built in
        // doInBackground off the UI thread, and onPostExecute receives the finished list on the UI
        // thread.
        new AsyncTask<String, Integer, List<VMCircleHotModel>>() {
            @Override
            protected List<VMCircleHotModel> doInBackground(String... params) {
                // Rows are appended in display order. Header rows (types ending in Top) carry no
                // content. Entry rows carry one ranking bean. Footer rows (types ending in _more)
                // carry the whole status bean. Every path returns this same list, so onPostExecute
                // never receives null.
                List<VMCircleHotModel> dataList = new ArrayList<>();
                VMCircleHotModel circleHotBean;
                // mCircleListTopModel is created just above in setData, so this guard does not end
                // the method there. The next check on the four flags decides the first early exit.
                if (mCircleListTopModel == null) {
                    return dataList;
                } else
                    //四个状态都为0
                    if (status.getDay() == 0 && status.getWeek() == 0 && status.getMonth() == 0 && status.getAll() == 0) {
                        // An empty list here makes onPostExecute show the empty panel and update
                        // the parent's tab.
                        return dataList;
                    } else
                        //只有全部达标
                        if ((status.getAll() == 1 && status.getDay() != 1 && status.getWeek() != 1 && status.getMonth() != 1)) {

                            circleHotBean = new VMCircleHotModel();
                            circleHotBean.type = "allTop";
                            dataList.add(circleHotBean);
                            for (HotRankingBean bean : mCircleListTopModel.all
                                    ) {
                                VMCircleHotModel circleHotBean_d = new VMCircleHotModel();
                                circleHotBean_d.type = "all";
                                // Each entry row's content is built by passing the bean through
                                // JsonUtil.toJson, then JsonUtil.fromJson with a Gson TypeToken
                                // for HotRankingBean. Every entry row below does the same.
                                circleHotBean_d.content = (HotRankingBean) JsonUtil.fromJson(JsonUtil.toJson(bean), new TypeToken<HotRankingBean>() {
                                }.getType());
                                // isShow is set to true only in this all-only branch and in the
                                // three single-period branches taken when all is not 1. All other
                                // sections leave it at its default.
                                circleHotBean_d.isShow = true;
                                dataList.add(circleHotBean_d);
                            }
                            return dataList;

                        }//全部成立取前十名
                        else if (status.getAll() == 1 && mCircleListTopModel.all != null && mCircleListTopModel.all.size() > 0) {
                            circleHotBean = new VMCircleHotModel();
                            circleHotBean.type = "allTop";
                            dataList.add(circleHotBean);
                            List<HotRankingBean> tieal = new ArrayList<>();
                            // More than ten entries: indices 0 to 9 become rows, followed by an
                            // all_more footer holding the status. So 11 entries give the header,
                            // 10 rows and the footer (12 rows). Exactly 10 entries take the else
                            // path instead: the header and 10 rows, with no footer.
                            if (mCircleListTopModel.all.size() > 10) {
                                tieal.add(mCircleListTopModel.all.get(0));
                                tieal.add(mCircleListTopModel.all.get(1));
                                tieal.add(mCircleListTopModel.all.get(2));
                                tieal.add(mCircleListTopModel.all.get(3));
                                tieal.add(mCircleListTopModel.all.get(4));
                                tieal.add(mCircleListTopModel.all.get(5));
                                tieal.add(mCircleListTopModel.all.get(6));
                                tieal.add(mCircleListTopModel.all.get(7));
                                tieal.add(mCircleListTopModel.all.get(8));
                                tieal.add(mCircleListTopModel.all.get(9));
                                for (HotRankingBean bean : tieal
                                        ) {
                                    VMCircleHotModel circleHotBean_d = new VMCircleHotModel();
                                    circleHotBean_d.type = "all";
                                    circleHotBean_d.content = (HotRankingBean) JsonUtil.fromJson(JsonUtil.toJson(bean), new TypeToken<HotRankingBean>() {
                                    }.getType());
                                    dataList.add(circleHotBean_d);
                                }
                                VMCircleHotModel me = new VMCircleHotModel();
                                me.type = "all_more";
                                me.status = hotLiveData.getStatus();
                                dataList.add(me);

                            } else {
                                // Ten or fewer entries: each one becomes a row and no footer is
                                // added. Together with the header, 7 entries give 8 rows.
                                for (HotRankingBean bean : mCircleListTopModel.all
                                        ) {
                                    VMCircleHotModel circleHotBean_d = new VMCircleHotModel();
                                    circleHotBean_d.type = "all";
                                    circleHotBean_d.content = (HotRankingBean) JsonUtil.fromJson(JsonUtil.toJson(bean), new TypeToken<HotRankingBean>() {
                                    }.getType());
                                    dataList.add(circleHotBean_d);
                                }

                            }
                        }
                        // A separate if-chain, reached whenever no early return fired. Its
                        // branches are tried in order: day only, week only, month only, week and
                        // month, day and week, day and month, then everything else. Each branch
                        // tests all three period flags, so at most one runs.
                        if (status.getDay() == 1 && status.getWeek() != 1 && status.getMonth() != 1) {
                            //day只有1的时候

                            if (status.getAll() == 1) {
                                // With all set to 1, the day section is added only when the day
                                // list is non-null and non-empty. Otherwise nothing is added and
                                // only the all section, if any, is displayed.
                                if (mCircleListTopModel.day != null && mCircleListTopModel.day.size() > 0) {
                                    circleHotBean = new VMCircleHotModel();
                                    circleHotBean.type = "dayTop";
                                    dataList.add(circleHotBean);
                                    List<HotRankingBean> tieday = new ArrayList<>();
                                    // Same cap as the all section. For example, 25 day entries
                                    // give dayTop, ten day rows and a day_more footer, 12 rows in
                                    // total.
                                    if (mCircleListTopModel.day.size() > 10) {
                                        tieday.add(mCircleListTopModel.day.get(0));
                                        tieday.add(mCircleListTopModel.day.get(1));
                                        tieday.add(mCircleListTopModel.day.get(2));
                                        tieday.add(mCircleListTopModel.day.get(3));
                                        tieday.add(mCircleListTopModel.day.get(4));
                                        tieday.add(mCircleListTopModel.day.get(5));
                                        tieday.add(mCircleListTopModel.day.get(6));
                                        tieday.add(mCircleListTopModel.day.get(7));
                                        tieday.add(mCircleListTopModel.day.get(8));
                                        tieday.add(mCircleListTopModel.day.get(9));
                                        for (HotRankingBean bean : tieday) {
                                            VMCircleHotModel circleHotBean_d = new VMCircleHotModel();
                                            circleHotBean_d.type = "day";
                                            circleHotBean_d.content = (HotRankingBean) JsonUtil.fromJson(JsonUtil.toJson(bean), new TypeToken<HotRankingBean>() {
                                            }.getType());
                                            dataList.add(circleHotBean_d);
                                        }
                                        VMCircleHotModel mda = new VMCircleHotModel();
                                        mda.type = "day_more";
                                        mda.status = hotLiveData.getStatus();
                                        dataList.add(mda);

                                    } else {
                                        for (HotRankingBean bean : mCircleListTopModel.day
                                                ) {
                                            VMCircleHotModel circleHotBean_d = new VMCircleHotModel();
                                            circleHotBean_d.type = "day";
                                            circleHotBean_d.content = (HotRankingBean) JsonUtil.fromJson(JsonUtil.toJson(bean), new TypeToken<HotRankingBean>() {
                                            }.getType());
                                            dataList.add(circleHotBean_d);
                                        }

                                    }
                                }

                            } else {
                                // all is not 1 here. For example, status day 1, week 0, month 0,
                                // all 0 gives dayTop followed by every day entry, however many,
                                // each with isShow. The header is added even when the list is
                                // empty, and the list must be non-null.
                                circleHotBean = new VMCircleHotModel();
                                circleHotBean.type = "dayTop";
                                dataList.add(circleHotBean);
                                for (HotRankingBean bean : mCircleListTopModel.day) {
                                    VMCircleHotModel circleHotBean_d = new VMCircleHotModel();
                                    circleHotBean_d.type = "day";
                                    circleHotBean_d.content = (HotRankingBean) JsonUtil.fromJson(JsonUtil.toJson(bean), new TypeToken<HotRankingBean>() {
                                    }.getType());
                                    circleHotBean_d.isShow = true;
                                    dataList.add(circleHotBean_d);
                                }
                            }

                        } else if (status.getDay() != 1 && status.getWeek() == 1 && status.getMonth() != 1) {
                            //week只有1的时候
                            if (status.getAll() == 1) {
                                // Week-only branch with all 1. It mirrors the day-only case, using
                                // weekTop, week rows, the ten-row cap and a week_more footer, and
                                // skips the section for a null or empty week list.
                                if (mCircleListTopModel.week != null && mCircleListTopModel.week.size() > 0) {
                                    circleHotBean = new VMCircleHotModel();
                                    circleHotBean.type = "weekTop";
                                    dataList.add(circleHotBean);
                                    List<HotRankingBean> tieday = new ArrayList<>();
                                    // For example, 10 week entries give weekTop plus 10 rows and
                                    // no footer, while 11 give weekTop, 10 rows and week_more.
                                    if (mCircleListTopModel.week.size() > 10) {
                                        tieday.add(mCircleListTopModel.week.get(0));
                                        tieday.add(mCircleListTopModel.week.get(1));
                                        tieday.add(mCircleListTopModel.week.get(2));
                                        tieday.add(mCircleListTopModel.week.get(3));
                                        tieday.add(mCircleListTopModel.week.get(4));
                                        tieday.add(mCircleListTopModel.week.get(5));
                                        tieday.add(mCircleListTopModel.week.get(6));
                                        tieday.add(mCircleListTopModel.week.get(7));
                                        tieday.add(mCircleListTopModel.week.get(8));
                                        tieday.add(mCircleListTopModel.week.get(9));
                                        for (HotRankingBean bean : tieday) {
                                            VMCircleHotModel circleHotBean_d = new VMCircleHotModel();
                                            circleHotBean_d.type = "week";
                                            circleHotBean_d.content = (HotRankingBean) JsonUtil.fromJson(JsonUtil.toJson(bean), new TypeToken<HotRankingBean>() {
                                            }.getType());
                                            dataList.add(circleHotBean_d);
                                        }
                                        VMCircleHotModel mda = new VMCircleHotModel();
                                        mda.type = "week_more";
                                        mda.status = hotLiveData.getStatus();
                                        dataList.add(mda);

                                    } else {
                                        for (HotRankingBean bean : mCircleListTopModel.week
                                                ) {
                                            VMCircleHotModel circleHotBean_d = new VMCircleHotModel();
                                            circleHotBean_d.type = "week";
                                            circleHotBean_d.content = (HotRankingBean) JsonUtil.fromJson(JsonUtil.toJson(bean), new TypeToken<HotRankingBean>() {
                                            }.getType());
                                            dataList.add(circleHotBean_d);
                                        }
                                    }
                                }
                            } else {
                                // Week-only branch with all not 1: the full week list, uncapped
                                // and marked isShow, under a weekTop header that appears even for
                                // an empty list.
                                circleHotBean = new VMCircleHotModel();
                                circleHotBean.type = "weekTop";
                                dataList.add(circleHotBean);
                                for (HotRankingBean bean :
                                        mCircleListTopModel.week) {
                                    VMCircleHotModel circleHotBean_d = new VMCircleHotModel();
                                    circleHotBean_d.type = "week";
                                    circleHotBean_d.content = (HotRankingBean) JsonUtil.fromJson(JsonUtil.toJson(bean), new TypeToken<HotRankingBean>() {
                                    }.getType());
                                    circleHotBean_d.isShow = true;
                                    dataList.add(circleHotBean_d);
                                }
                            }
                        } else if (status.getDay() != 1 && status.getWeek() != 1 && status.getMonth() == 1) {
                            //month只有1的时候
                            if (status.getAll() == 1) {
                                // Month-only branch with all 1. It mirrors the day and week cases
                                // with monthTop, month rows, the ten-row cap and a month_more
                                // footer.
                                if (mCircleListTopModel.month != null && mCircleListTopModel.month.size() > 0) {
                                    circleHotBean = new VMCircleHotModel();
                                    circleHotBean.type = "monthTop";
                                    dataList.add(circleHotBean);
                                    List<HotRankingBean> tieday = new ArrayList<>();
                                    // The footer's status bean lets the row hold all four flags,
                                    // not just the month flag.
                                    if (mCircleListTopModel.month.size() > 10) {
                                        tieday.add(mCircleListTopModel.month.get(0));
                                        tieday.add(mCircleListTopModel.month.get(1));
                                        tieday.add(mCircleListTopModel.month.get(2));
                                        tieday.add(mCircleListTopModel.month.get(3));
                                        tieday.add(mCircleListTopModel.month.get(4));
                                        tieday.add(mCircleListTopModel.month.get(5));
                                        tieday.add(mCircleListTopModel.month.get(6));
                                        tieday.add(mCircleListTopModel.month.get(7));
                                        tieday.add(mCircleListTopModel.month.get(8));
                                        tieday.add(mCircleListTopModel.month.get(9));
                                        for (HotRankingBean bean : tieday) {
                                            VMCircleHotModel circleHotBean_d = new VMCircleHotModel();
                                            circleHotBean_d.type = "month";
                                            circleHotBean_d.content = (HotRankingBean) JsonUtil.fromJson(JsonUtil.toJson(bean), new TypeToken<HotRankingBean>() {
                                            }.getType());
                                            dataList.add(circleHotBean_d);
                                        }
                                        VMCircleHotModel mda = new VMCircleHotModel();
                                        mda.type = "month_more";
                                        mda.status = hotLiveData.getStatus();
                                        dataList.add(mda);

                                    } else {
                                        for (HotRankingBean bean : mCircleListTopModel.month
                                                ) {
                                            VMCircleHotModel circleHotBean_d = new VMCircleHotModel();
                                            circleHotBean_d.type = "month";
                                            circleHotBean_d.content = (HotRankingBean) JsonUtil.fromJson(JsonUtil.toJson(bean), new TypeToken<HotRankingBean>() {
                                            }.getType());
                                            dataList.add(circleHotBean_d);
                                        }
                                    }
                                }
                            } else {
                                // Month-only branch with all not 1: monthTop and every month entry
                                // marked isShow, with no cap and no footer.
                                circleHotBean = new VMCircleHotModel();
                                circleHotBean.type = "monthTop";
                                dataList.add(circleHotBean);
                                for (HotRankingBean bean : mCircleListTopModel.month
                                        ) {
                                    VMCircleHotModel circleHotBean_d = new VMCircleHotModel();
                                    circleHotBean_d.type = "month";
                                    circleHotBean_d.content = (HotRankingBean) JsonUtil.fromJson(JsonUtil.toJson(bean), new TypeToken<HotRankingBean>() {
                                    }.getType());
                                    circleHotBean_d.isShow = true;
                                    dataList.add(circleHotBean_d);
                                }

                            }
                        } else if (status.getWeek() == 1 && status.getDay() != 1 && status.getMonth() == 1) {
                            //week和month都满足
                            if (mCircleListTopModel.week != null && mCircleListTopModel.week.size() > 0) {
                                // Week and month both 1, day not 1. The all flag is not consulted
                                // here, so both sections get the ten-row cap and footers whether
                                // or not all is 1. Example: week 3 entries, month 12 entries, all
                                // 0 gives weekTop, 3 rows, monthTop, 10 rows and month_more, 16
                                // rows.
                                circleHotBean = new VMCircleHotModel();
                                circleHotBean.type = "weekTop";
                                dataList.add(circleHotBean);
                                List<HotRankingBean> tieday = new ArrayList<>();
                                if (mCircleListTopModel.week.size() > 10) {
                                    tieday.add(mCircleListTopModel.week.get(0));
                                    tieday.add(mCircleListTopModel.week.get(1));
                                    tieday.add(mCircleListTopModel.week.get(2));
                                    tieday.add(mCircleListTopModel.week.get(3));
                                    tieday.add(mCircleListTopModel.week.get(4));
                                    tieday.add(mCircleListTopModel.week.get(5));
                                    tieday.add(mCircleListTopModel.week.get(6));
                                    tieday.add(mCircleListTopModel.week.get(7));
                                    tieday.add(mCircleListTopModel.week.get(8));
                                    tieday.add(mCircleListTopModel.week.get(9));
                                    for (HotRankingBean bean : tieday) {
                                        VMCircleHotModel circleHotBean_d = new VMCircleHotModel();
                                        circleHotBean_d.type = "week";
                                        circleHotBean_d.content = (HotRankingBean) JsonUtil.fromJson(JsonUtil.toJson(bean), new TypeToken<HotRankingBean>() {
                                        }.getType());
                                        dataList.add(circleHotBean_d);
                                    }
                                    VMCircleHotModel mda = new VMCircleHotModel();
                                    mda.type = "week_more";
                                    mda.status = hotLiveData.getStatus();
                                    dataList.add(mda);

                                } else {
                                    for (HotRankingBean bean : mCircleListTopModel.week
                                            ) {
                                        VMCircleHotModel circleHotBean_d = new VMCircleHotModel();
                                        circleHotBean_d.type = "week";
                                        circleHotBean_d.content = (HotRankingBean) JsonUtil.fromJson(JsonUtil.toJson(bean), new TypeToken<HotRankingBean>() {
                                        }.getType());
                                        dataList.add(circleHotBean_d);
                                    }
                                }
                            }
                            // The month section follows the week section in the same branch and
                            // does not depend on the week section having been added. An empty week
                            // list still allows the month rows.
                            if (mCircleListTopModel.month != null && mCircleListTopModel.month.size() > 0) {
                                circleHotBean = new VMCircleHotModel();
                                circleHotBean.type = "monthTop";
                                dataList.add(circleHotBean);
                                List<HotRankingBean> tieday = new ArrayList<>();
                                if (mCircleListTopModel.month.size() > 10) {
                                    tieday.add(mCircleListTopModel.month.get(0));
                                    tieday.add(mCircleListTopModel.month.get(1));
                                    tieday.add(mCircleListTopModel.month.get(2));
                                    tieday.add(mCircleListTopModel.month.get(3));
                                    tieday.add(mCircleListTopModel.month.get(4));
                                    tieday.add(mCircleListTopModel.month.get(5));
                                    tieday.add(mCircleListTopModel.month.get(6));
                                    tieday.add(mCircleListTopModel.month.get(7));
                                    tieday.add(mCircleListTopModel.month.get(8));
                                    tieday.add(mCircleListTopModel.month.get(9));
                                    for (HotRankingBean bean : tieday) {
                                        VMCircleHotModel circleHotBean_d = new VMCircleHotModel();
                                        circleHotBean_d.type = "month";
                                        circleHotBean_d.content = (HotRankingBean) JsonUtil.fromJson(JsonUtil.toJson(bean), new TypeToken<HotRankingBean>() {
                                        }.getType());
                                        dataList.add(circleHotBean_d);
                                    }
                                    VMCircleHotModel mda = new VMCircleHotModel();
                                    mda.type = "month_more";
                                    mda.status = hotLiveData.getStatus();
                                    dataList.add(mda);

                                } else {
                                    for (HotRankingBean bean : mCircleListTopModel.month
                                            ) {
                                        VMCircleHotModel circleHotBean_d = new VMCircleHotModel();
                                        circleHotBean_d.type = "month";
                                        circleHotBean_d.content = (HotRankingBean) JsonUtil.fromJson(JsonUtil.toJson(bean), new TypeToken<HotRankingBean>() {
                                        }.getType());
                                        dataList.add(circleHotBean_d);
                                    }
                                }
                            }

                        } else if (status.getDay() == 1 && status.getWeek() == 1 && status.getMonth() != 1) {
                            //day 和 week都满足
                            if (mCircleListTopModel.day != null && mCircleListTopModel.day.size() > 0) {
                                // Day and week both 1, month not 1. The day section comes before
                                // the week section, each capped at ten with its own footer, and
                                // each dropped entirely when its list is null or empty.
                                circleHotBean = new VMCircleHotModel();
                                circleHotBean.type = "dayTop";
                                dataList.add(circleHotBean);
                                List<HotRankingBean> tieday = new ArrayList<>();
                                if (mCircleListTopModel.day.size() > 10) {
                                    tieday.add(mCircleListTopModel.day.get(0));
                                    tieday.add(mCircleListTopModel.day.get(1));
                                    tieday.add(mCircleListTopModel.day.get(2));
                                    tieday.add(mCircleListTopModel.day.get(3));
                                    tieday.add(mCircleListTopModel.day.get(4));
                                    tieday.add(mCircleListTopModel.day.get(5));
                                    tieday.add(mCircleListTopModel.day.get(6));
                                    tieday.add(mCircleListTopModel.day.get(7));
                                    tieday.add(mCircleListTopModel.day.get(8));
                                    tieday.add(mCircleListTopModel.day.get(9));
                                    for (HotRankingBean bean : tieday) {
                                        VMCircleHotModel circleHotBean_d = new VMCircleHotModel();
                                        circleHotBean_d.type = "day";
                                        circleHotBean_d.content = (HotRankingBean) JsonUtil.fromJson(JsonUtil.toJson(bean), new TypeToken<HotRankingBean>() {
                                        }.getType());
                                        dataList.add(circleHotBean_d);
                                    }
                                    VMCircleHotModel mda = new VMCircleHotModel();
                                    mda.type = "day_more";
                                    mda.status = hotLiveData.getStatus();
                                    dataList.add(mda);

                                } else {
                                    for (HotRankingBean bean : mCircleListTopModel.day
                                            ) {
                                        VMCircleHotModel circleHotBean_d = new VMCircleHotModel();
                                        circleHotBean_d.type = "day";
                                        circleHotBean_d.content = (HotRankingBean) JsonUtil.fromJson(JsonUtil.toJson(bean), new TypeToken<HotRankingBean>() {
                                        }.getType());
                                        dataList.add(circleHotBean_d);
                                    }
                                }
                            }
                            // Week section of the day-and-week branch. It is built the same way as
                            // the day section above and lands after it in the list.
                            if (mCircleListTopModel.week != null && mCircleListTopModel.week.size() > 0) {
                                circleHotBean = new VMCircleHotModel();
                                circleHotBean.type = "weekTop";
                                dataList.add(circleHotBean);
                                List<HotRankingBean> tieday = new ArrayList<>();
                                if (mCircleListTopModel.week.size() > 10) {
                                    tieday.add(mCircleListTopModel.week.get(0));
                                    tieday.add(mCircleListTopModel.week.get(1));
                                    tieday.add(mCircleListTopModel.week.get(2));
                                    tieday.add(mCircleListTopModel.week.get(3));
                                    tieday.add(mCircleListTopModel.week.get(4));
                                    tieday.add(mCircleListTopModel.week.get(5));
                                    tieday.add(mCircleListTopModel.week.get(6));
                                    tieday.add(mCircleListTopModel.week.get(7));
                                    tieday.add(mCircleListTopModel.week.get(8));
                                    tieday.add(mCircleListTopModel.week.get(9));
                                    for (HotRankingBean bean : tieday) {
                                        VMCircleHotModel circleHotBean_d = new VMCircleHotModel();
                                        circleHotBean_d.type = "week";
                                        circleHotBean_d.content = (HotRankingBean) JsonUtil.fromJson(JsonUtil.toJson(bean), new TypeToken<HotRankingBean>() {
                                        }.getType());
                                        dataList.add(circleHotBean_d);
                                    }
                                    VMCircleHotModel mda = new VMCircleHotModel();
                                    mda.type = "week_more";
                                    mda.status = hotLiveData.getStatus();
                                    dataList.add(mda);

                                } else {
                                    for (HotRankingBean bean : mCircleListTopModel.week
                                            ) {
                                        VMCircleHotModel circleHotBean_d = new VMCircleHotModel();
                                        circleHotBean_d.type = "week";
                                        circleHotBean_d.content = (HotRankingBean) JsonUtil.fromJson(JsonUtil.toJson(bean), new TypeToken<HotRankingBean>() {
                                        }.getType());
                                        dataList.add(circleHotBean_d);
                                    }
                                }
                            }
                        } else if (status.getDay() == 1 && status.getMonth() == 1 && status.getWeek() != 1) {
                            //day和month都满足
                            if (mCircleListTopModel.day != null && mCircleListTopModel.day.size() > 0) {
                                // Day and month both 1, week not 1. The day then month sections
                                // are added with the same cap, footers and empty-list skipping as
                                // the other two-period branches.
                                circleHotBean = new VMCircleHotModel();
                                circleHotBean.type = "dayTop";
                                dataList.add(circleHotBean);
                                List<HotRankingBean> tieday = new ArrayList<>();
                                if (mCircleListTopModel.day.size() > 10) {
                                    tieday.add(mCircleListTopModel.day.get(0));
                                    tieday.add(mCircleListTopModel.day.get(1));
                                    tieday.add(mCircleListTopModel.day.get(2));
                                    tieday.add(mCircleListTopModel.day.get(3));
                                    tieday.add(mCircleListTopModel.day.get(4));
                                    tieday.add(mCircleListTopModel.day.get(5));
                                    tieday.add(mCircleListTopModel.day.get(6));
                                    tieday.add(mCircleListTopModel.day.get(7));
                                    tieday.add(mCircleListTopModel.day.get(8));
                                    tieday.add(mCircleListTopModel.day.get(9));
                                    for (HotRankingBean bean : tieday) {
                                        VMCircleHotModel circleHotBean_d = new VMCircleHotModel();
                                        circleHotBean_d.type = "day";
                                        circleHotBean_d.content = (HotRankingBean) JsonUtil.fromJson(JsonUtil.toJson(bean), new TypeToken<HotRankingBean>() {
                                        }.getType());
                                        dataList.add(circleHotBean_d);
                                    }
                                    VMCircleHotModel mda = new VMCircleHotModel();
                                    mda.type = "day_more";
                                    mda.status = hotLiveData.getStatus();
                                    dataList.add(mda);

                                } else {
                                    for (HotRankingBean bean : mCircleListTopModel.day
                                            ) {
                                        VMCircleHotModel circleHotBean_d = new VMCircleHotModel();
                                        circleHotBean_d.type = "day";
                                        circleHotBean_d.content = (HotRankingBean) JsonUtil.fromJson(JsonUtil.toJson(bean), new TypeToken<HotRankingBean>() {
                                        }.getType());
                                        dataList.add(circleHotBean_d);
                                    }
                                }
                            }
                            // Month section of the day-and-month branch, appended after any day
                            // rows.
                            if (mCircleListTopModel.month != null && mCircleListTopModel.month.size() > 0) {
                                circleHotBean = new VMCircleHotModel();
                                circleHotBean.type = "monthTop";
                                dataList.add(circleHotBean);
                                List<HotRankingBean> tieday = new ArrayList<>();
                                if (mCircleListTopModel.month.size() > 10) {
                                    tieday.add(mCircleListTopModel.month.get(0));
                                    tieday.add(mCircleListTopModel.month.get(1));
                                    tieday.add(mCircleListTopModel.month.get(2));
                                    tieday.add(mCircleListTopModel.month.get(3));
                                    tieday.add(mCircleListTopModel.month.get(4));
                                    tieday.add(mCircleListTopModel.month.get(5));
                                    tieday.add(mCircleListTopModel.month.get(6));
                                    tieday.add(mCircleListTopModel.month.get(7));
                                    tieday.add(mCircleListTopModel.month.get(8));
                                    tieday.add(mCircleListTopModel.month.get(9));
                                    for (HotRankingBean bean : tieday) {
                                        VMCircleHotModel circleHotBean_d = new VMCircleHotModel();
                                        circleHotBean_d.type = "month";
                                        circleHotBean_d.content = (HotRankingBean) JsonUtil.fromJson(JsonUtil.toJson(bean), new TypeToken<HotRankingBean>() {
                                        }.getType());
                                        dataList.add(circleHotBean_d);
                                    }
                                    VMCircleHotModel mda = new VMCircleHotModel();
                                    mda.type = "month_more";
                                    mda.status = hotLiveData.getStatus();
                                    dataList.add(mda);

                                } else {
                                    for (HotRankingBean bean : mCircleListTopModel.month
                                            ) {
                                        VMCircleHotModel circleHotBean_d = new VMCircleHotModel();
                                        circleHotBean_d.type = "month";
                                        circleHotBean_d.content = (HotRankingBean) JsonUtil.fromJson(JsonUtil.toJson(bean), new TypeToken<HotRankingBean>() {
                                        }.getType());
                                        dataList.add(circleHotBean_d);
                                    }
                                }
                            }

                        } else {
                            // Remaining cases: all three period flags 1, or none of them 1 with
                            // all not 1 and not every flag 0 (for example day 0, week 0, month 0,
                            // all 2). Day, week and month sections are added in that order, each
                            // capped at ten and each dropped when its list is null or empty.
                            if (mCircleListTopModel.day != null && mCircleListTopModel.day.size() > 0) {
                                circleHotBean = new VMCircleHotModel();
                                circleHotBean.type = "dayTop";
                                dataList.add(circleHotBean);
                                List<HotRankingBean> tieday = new ArrayList<>();
                                if (mCircleListTopModel.day.size() > 10) {
                                    tieday.add(mCircleListTopModel.day.get(0));
                                    tieday.add(mCircleListTopModel.day.get(1));
                                    tieday.add(mCircleListTopModel.day.get(2));
                                    tieday.add(mCircleListTopModel.day.get(3));
                                    tieday.add(mCircleListTopModel.day.get(4));
                                    tieday.add(mCircleListTopModel.day.get(5));
                                    tieday.add(mCircleListTopModel.day.get(6));
                                    tieday.add(mCircleListTopModel.day.get(7));
                                    tieday.add(mCircleListTopModel.day.get(8));
                                    tieday.add(mCircleListTopModel.day.get(9));
                                    for (HotRankingBean bean : tieday) {
                                        VMCircleHotModel circleHotBean_d = new VMCircleHotModel();
                                        circleHotBean_d.type = "day";
                                        circleHotBean_d.content = (HotRankingBean) JsonUtil.fromJson(JsonUtil.toJson(bean), new TypeToken<HotRankingBean>() {
                                        }.getType());
                                        dataList.add(circleHotBean_d);
                                    }
                                    VMCircleHotModel mda = new VMCircleHotModel();
                                    mda.type = "day_more";
                                    mda.status = hotLiveData.getStatus();
                                    dataList.add(mda);

                                } else {
                                    for (HotRankingBean bean : mCircleListTopModel.day
                                            ) {
                                        VMCircleHotModel circleHotBean_d = new VMCircleHotModel();
                                        circleHotBean_d.type = "day";
                                        circleHotBean_d.content = (HotRankingBean) JsonUtil.fromJson(JsonUtil.toJson(bean), new TypeToken<HotRankingBean>() {
                                        }.getType());
                                        dataList.add(circleHotBean_d);
                                    }
                                }
                            }
                            // Week section of the fallback branch, placed after any day rows. The
                            // same rule applies: at most ten rows plus week_more when there are
                            // more than ten.
                            if (mCircleListTopModel.week != null && mCircleListTopModel.week.size() > 0) {
                                circleHotBean = new VMCircleHotModel();
                                circleHotBean.type = "weekTop";
                                dataList.add(circleHotBean);
                                List<HotRankingBean> tieday = new ArrayList<>();
                                if (mCircleListTopModel.week.size() > 10) {
                                    tieday.add(mCircleListTopModel.week.get(0));
                                    tieday.add(mCircleListTopModel.week.get(1));
                                    tieday.add(mCircleListTopModel.week.get(2));
                                    tieday.add(mCircleListTopModel.week.get(3));
                                    tieday.add(mCircleListTopModel.week.get(4));
                                    tieday.add(mCircleListTopModel.week.get(5));
                                    tieday.add(mCircleListTopModel.week.get(6));
                                    tieday.add(mCircleListTopModel.week.get(7));
                                    tieday.add(mCircleListTopModel.week.get(8));
                                    tieday.add(mCircleListTopModel.week.get(9));
                                    for (HotRankingBean bean : tieday) {
                                        VMCircleHotModel circleHotBean_d = new VMCircleHotModel();
                                        circleHotBean_d.type = "week";
                                        circleHotBean_d.content = (HotRankingBean) JsonUtil.fromJson(JsonUtil.toJson(bean), new TypeToken<HotRankingBean>() {
                                        }.getType());
                                        dataList.add(circleHotBean_d);
                                    }
                                    VMCircleHotModel mda = new VMCircleHotModel();
                                    mda.type = "week_more";
                                    mda.status = hotLiveData.getStatus();
                                    dataList.add(mda);

                                } else {
                                    for (HotRankingBean bean : mCircleListTopModel.week
                                            ) {
                                        VMCircleHotModel circleHotBean_d = new VMCircleHotModel();
                                        circleHotBean_d.type = "week";
                                        circleHotBean_d.content = (HotRankingBean) JsonUtil.fromJson(JsonUtil.toJson(bean), new TypeToken<HotRankingBean>() {
                                        }.getType());
                                        dataList.add(circleHotBean_d);
                                    }
                                }
                            }
                            // Month section of the fallback branch, which is last in the list.
                            // When all three lists are empty and the all section was not added,
                            // the result is empty.
                            if (mCircleListTopModel.month != null && mCircleListTopModel.month.size() > 0) {
                                circleHotBean = new VMCircleHotModel();
                                circleHotBean.type = "monthTop";
                                dataList.add(circleHotBean);
                                List<HotRankingBean> tieday = new ArrayList<>();
                                if (mCircleListTopModel.month.size() > 10) {
                                    tieday.add(mCircleListTopModel.month.get(0));
                                    tieday.add(mCircleListTopModel.month.get(1));
                                    tieday.add(mCircleListTopModel.month.get(2));
                                    tieday.add(mCircleListTopModel.month.get(3));
                                    tieday.add(mCircleListTopModel.month.get(4));
                                    tieday.add(mCircleListTopModel.month.get(5));
                                    tieday.add(mCircleListTopModel.month.get(6));
                                    tieday.add(mCircleListTopModel.month.get(7));
                                    tieday.add(mCircleListTopModel.month.get(8));
                                    tieday.add(mCircleListTopModel.month.get(9));
                                    for (HotRankingBean bean : tieday) {
                                        VMCircleHotModel circleHotBean_d = new VMCircleHotModel();
                                        circleHotBean_d.type = "month";
                                        circleHotBean_d.content = (HotRankingBean) JsonUtil.fromJson(JsonUtil.toJson(bean), new TypeToken<HotRankingBean>() {
                                        }.getType());
                                        dataList.add(circleHotBean_d);
                                    }
                                    VMCircleHotModel mda = new VMCircleHotModel();
                                    mda.type = "month_more";
                                    mda.status = hotLiveData.getStatus();
                                    dataList.add(mda);

                                } else {
                                    for (HotRankingBean bean : mCircleListTopModel.month
                                            ) {
                                        VMCircleHotModel circleHotBean_d = new VMCircleHotModel();
                                        circleHotBean_d.type = "month";
                                        circleHotBean_d.content = (HotRankingBean) JsonUtil.fromJson(JsonUtil.toJson(bean), new TypeToken<HotRankingBean>() {
                                        }.getType());
                                        dataList.add(circleHotBean_d);
                                    }
                                }
                            }
                        }
                // Exit for every path that did not return early. The list can still be empty. For
                // example, day 1, week 0, month 0, all 1 with empty all and day lists adds no
                // section at all, and the empty panel follows.
                return dataList;
            }


            //在doInBackground 方法执行结束之后在运行，并且运行在UI 线程当中 可以对UI 空间进行设置
            @Override
            protected void onPostExecute(List<VMCircleHotModel> list) {
                // The fragment may have detached while the rows were being built. Returning here
                // then avoids touching views or looking up the parent.
                super.onPostExecute(list);
                if (getActivity() == null) {
                    return;
                }
                // Rows are displayed only when isrefresh is true, the list view exists and at
                // least one row was built. Any other case shows the empty panel, which also calls
                // setTabHave on the parent fragment.
                if (!isrefresh || recyclerView == null || list.size() == 0) {
                    show_Empty();
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    // Hands the finished rows to the intermediary, which was linked to the adapter
                    // in initView. The empty container is hidden after the list becomes visible.
                    circleHotLiveIntermediary.refreshData(list);
                    empty_view.setVisibility(View.GONE);
                }

            }
        }.execute();

    }


}

/*
 * Shows one live-room popularity ranking, chosen by an integer type read in setArguments: 2 is
 * week, 3 month and 4 all, while 1, or a missing argument, gives the daily list. initData binds
 * the views, wires pull-to-refresh, builds the list, then calls loadData. loadData fetches the
 * ranking and checks whether the selected list is empty. If it is not, setData turns that list
 * into row models on a background AsyncTask and gives them to the intermediary on the main thread.
 * An empty list or a failed request hides the list and reuses one empty view, setting different
 * text and buttons for each case.
 */
package com.sina.licaishicircle.sections.circlelist.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.view.blurview.RecyclerOnScrollListener;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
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

public class HotLiveRankingFragment extends BaseFragment implements OnRefreshListener {
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * Ranking period set by setArguments; the empty check in loadData and the branches in setData
     * both read it, so it must be set before the first load.
     */
    private int type;

    private RecyclerViewHeaderFooterAdapter adapter;
    private CircleHotLiveIntermediary circleHotLiveIntermediary;
    /**
     * These four widgets make up the shared empty view; show_Empty and show_networkerror both
     * reconfigure them, so each must set what it needs.
     */
    private TextView empty_btn;
    private ImageView empty_photo;
    private NestedScrollView empty_view;
    private Button rolad_btn;
    private SmartRefreshLayout smartRefreshLayout;

    public HotLiveRankingFragment() {
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_hot_live_ranking;
    }

    @Override
    public void initData() {
        // Views are bound first because initView and loadData both dereference these fields.
        recyclerView = (RecyclerView) findViewById(R.id.rv_circle_hot_live);
        empty_btn = (TextView) findViewById(R.id.btn_go_attention);
        empty_photo = (ImageView) findViewById(R.id.empty_image);
        empty_view = (NestedScrollView) findViewById(R.id.lcs_lin_hide);
        rolad_btn = (Button) findViewById(R.id.rolad_btn);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.hot_live_smart_refresh_layout);
        // The whole ranking comes from one request with no page parameter, so only pull-down
        // refresh is enabled.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(this);
        initView();
        loadData(true, true);
    }


    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // The bundle is dereferenced directly, so it must not be null; a bundle without the key
        // leaves type at 1 (daily).
        type = args.getInt("type", 1);
    }


    @Override
    public void reloadData() {
        // Shows the full progress bar, unlike a pull-to-refresh; the reload button on the
        // network-error view comes through here.
        this.loadData(true, false);
    }

    private void initView() {
        mLayoutManager = new LinearLayoutManager(this.getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        circleHotLiveIntermediary = new CircleHotLiveIntermediary(this.getActivity());
        // The adapter and intermediary reference each other: the adapter renders through the
        // intermediary, and the intermediary needs the adapter to push refreshed rows.
        adapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, circleHotLiveIntermediary);
        circleHotLiveIntermediary.setAdapter(adapter);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerOnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The RecyclerView is enabled only when it is scrolled to the very top: offset 0
                // enables it, and any positive offset after scrolling down disables it.
                if (isSlideToTop(recyclerView)) {
                    recyclerView.setEnabled(true);
                } else {
                    recyclerView.setEnabled(false);
                }
            }

            @Override
            public void onBottom() {
                super.onBottom();
            }

            // True while the list is scrolled all the way to the top
            protected boolean isSlideToTop(RecyclerView recyclerView) {
                if (recyclerView == null) return false;
                // Using <= 0 rather than == 0 also treats a negative offset as being at the top.
                if (recyclerView.computeVerticalScrollOffset() <= 0) {
                    return true;
                }
                return false;
            }


        });
    }

    private void loadData(boolean isShowProgress, boolean isFullScreen) {

        if (isShowProgress) {
            showProgressBar();
        }
        // Gives the activity twice plus the simple class name; onSuccess and onFailure below are
        // the only places the views change after the request.
        CircleApis.getPeopleHot(HotLiveRankingFragment.class.getSimpleName(),
                getActivity(), getActivity(),
                new HttpCallback<LiveHotModel>() {
                    @Override
                    public void onSuccess(LiveHotModel hotModel) {
                        if (hotModel != null) {
                            // The empty state depends on the list selected by type.
                            List<HotRankingBean> selected = type == 2 ? hotModel.getRanking().getWeek()
                                    : type == 3 ? hotModel.getRanking().getMonth()
                                    : type == 4 ? hotModel.getRanking().getAll()
                                    : hotModel.getRanking().getDay();
                            // An empty selected list takes the same path as a null model;
                            // hotModel.getRanking() must be non-null to get this far.
                            if (selected == null || selected.size() <= 0) {
                                show_Empty();
                            } else {
                                recyclerView.setVisibility(View.VISIBLE);
                                empty_view.setVisibility(View.GONE);
                                // true makes onPostExecute apply the rows; they appear only when
                                // the background task finishes, after the spinner below is already
                                // gone.
                                setData(true, hotModel);
                                dismissProgressBar();
                                smartRefreshLayout.finishRefresh();
                            }
                        } else {
                            show_Empty();
                        }
                    }

                    @Override
                    public void onFailure(int i, String error) {
                        dismissProgressBar();
                        smartRefreshLayout.finishRefresh(false);
                        // Spinners are stopped first, so a detached fragment still ends its
                        // refresh animation before the method returns early.
                        if (getActivity() == null) return;
                        // Code -1001 skips the toast but still shows the network-error view.
                        if (i != -1001) {
                            ToastUtil.showToast(error);
                        }
                        show_networkerror();
                    }

                });
    }

    private void show_Empty() {
        // Stops the spinners itself because both empty paths in onSuccess reach here without doing
        // so.
        dismissProgressBar();
        smartRefreshLayout.finishRefresh();
        recyclerView.setVisibility(View.GONE);
        empty_view.setVisibility(View.VISIBLE);
        empty_btn.setBackgroundResource(R.drawable.bg_transparent);
        empty_photo.setImageResource(R.drawable.common_empyt_lion);
        empty_btn.setText("暂无人气直播");
        // Hides the reload button that show_networkerror may have shown on the same view.
        rolad_btn.setVisibility(View.GONE);
    }

    /**
     * Does not stop the spinners itself; onFailure does that before calling it.
     */
    private void show_networkerror() {
        recyclerView.setVisibility(View.GONE);
        empty_view.setVisibility(View.VISIBLE);
        rolad_btn.setVisibility(View.VISIBLE);
        empty_photo.setImageResource(R.drawable.icon_network_error);
        empty_btn.setText("没有网络");
        rolad_btn.setText("点击刷新");
        // The listener is set again each time the error view shows; a click reloads with the full
        // progress bar.
        rolad_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                HotLiveRankingFragment.this.reloadData();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * o must be a LiveHotModel; all four period lists are copied into a CircleHotTopModel, but
     * only the one matching type becomes rows.
     */
    public void setData(final boolean isrefresh, Object o) {
        LiveHotModel model = (LiveHotModel) o;
        LiveHotModel.RankingBean ranking = model.getRanking();
        CircleHotTopModel mCircleListTopModel = new CircleHotTopModel();
        mCircleListTopModel.day = ranking.getDay();
        mCircleListTopModel.week = ranking.getWeek();
        mCircleListTopModel.month = ranking.getMonth();
        mCircleListTopModel.all = ranking.getAll();
        // type is read when the task runs in the background, not when it is created.
        new AsyncTask<String, Integer, List<VMCircleHotModel>>() {

            @Override
            protected List<VMCircleHotModel> doInBackground(String... params) {
                List<VMCircleHotModel> titleList = new ArrayList<>();
                if (mCircleListTopModel != null) {

                    // Each branch makes one row per bean, tagged with the period name and isShow
                    // true. For example, type 2 with three weekly beans gives three rows tagged
                    // "week".
                    if (type == 1) {
                        if (mCircleListTopModel.day != null && mCircleListTopModel.day.size() > 0) {
                            for (HotRankingBean temp : mCircleListTopModel.day) {
                                VMCircleHotModel mCircleListModel1 = new VMCircleHotModel();
                                mCircleListModel1.type = "day";
                                // The bean is serialized and parsed again, so each row holds a new
                                // HotRankingBean built from the response bean's JSON.
                                String json = JsonUtil.toJson(temp);
                                mCircleListModel1.content = (HotRankingBean) JsonUtil.fromJson(json, new TypeToken<HotRankingBean>() {
                                }.getType());
                                mCircleListModel1.isShow = true;
                                titleList.add(mCircleListModel1);
                            }
                        }
                    } else if (type == 2) {
                        if (mCircleListTopModel.week != null && mCircleListTopModel.week.size() > 0) {
                            for (HotRankingBean temp : mCircleListTopModel.week) {
                                VMCircleHotModel mCircleListModel1 = new VMCircleHotModel();
                                mCircleListModel1.type = "week";
                                String json = JsonUtil.toJson(temp);
                                mCircleListModel1.content = (HotRankingBean) JsonUtil.fromJson(json, new TypeToken<HotRankingBean>() {
                                }.getType());
                                mCircleListModel1.isShow = true;
                                titleList.add(mCircleListModel1);
                            }
                        }
                    } else if (type == 3) {
                        if (mCircleListTopModel.month != null && mCircleListTopModel.month.size() > 0) {
                            for (HotRankingBean temp : mCircleListTopModel.month) {
                                VMCircleHotModel mCircleListModel1 = new VMCircleHotModel();
                                mCircleListModel1.type = "month";
                                String json = JsonUtil.toJson(temp);
                                mCircleListModel1.content = (HotRankingBean) JsonUtil.fromJson(json, new TypeToken<HotRankingBean>() {
                                }.getType());
                                mCircleListModel1.isShow = true;
                                titleList.add(mCircleListModel1);
                            }
                        }
                    } else if (type == 4) {
                        if (mCircleListTopModel.all != null && mCircleListTopModel.all.size() > 0) {
                            for (HotRankingBean temp : mCircleListTopModel.all) {
                                VMCircleHotModel mCircleListModel1 = new VMCircleHotModel();
                                mCircleListModel1.type = "all";
                                String json = JsonUtil.toJson(temp);
                                mCircleListModel1.content = (HotRankingBean) JsonUtil.fromJson(json, new TypeToken<HotRankingBean>() {
                                }.getType());
                                mCircleListModel1.isShow = true;
                                titleList.add(mCircleListModel1);
                            }
                        }
                    }

                }
                // Empty when type is outside 1-4 or the chosen list is null or empty.
                return titleList;
            }

            @Override
            protected void onPostExecute(List<VMCircleHotModel> vmModels) {
                super.onPostExecute(vmModels);
                // With isrefresh false the built rows are dropped; the null check covers a view
                // that is not bound.
                if (isrefresh && recyclerView != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                    circleHotLiveIntermediary.refreshData(vmModels);
                    empty_view.setVisibility(View.GONE);
                }
            }
        }.execute();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // No progress bar here, because the refresh header already shows its own indicator.
        loadData(false, false);
    }
}

/*
 * Shows hot and upcoming live rooms, but does not fetch them itself. The results come in through
 * the public setData, show_Empty and show_networkerror. initData asks the CircleHomeFragment
 * registered under the tag "理财师" to refresh its top data. setData builds rows on a background
 * AsyncTask: a title row for each non-empty section, at most eight hot rows and at most two
 * advance rows. The empty and error views send the user back to that parent, either by switching
 * its pager or by asking it to reload.
 */
package com.sina.licaishicircle.sections.circlelist.fragment;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.view.blurview.RecyclerOnScrollListener;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.common.BaseFragment;
import com.sina.licaishicircle.model.AdvanceLiveModel;
import com.sina.licaishicircle.model.CircleListTopModel;
import com.sina.licaishicircle.model.HotLiveModel;
import com.sina.licaishicircle.model.VMCircleHomeModel;
import com.sina.licaishicircle.sections.circlelist.intermediary.CircleHomeIntermediary;
import com.pelrezo.framework.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class HotTopicFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private RecyclerViewHeaderFooterAdapter adapter;
    private CircleHomeIntermediary homeIntermediary;
    /**
     * Only assigned here, so the page == 1 check in setData passes on every call.
     */
    private int page = 1;
    private Button empty_btn;
    private ImageView empty_photo;
    private NestedScrollView empty_view;

    public HotTopicFragment() {
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_hot_topic_circle;
    }

    @Override
    public void initData() {
        // Views are bound before initView and before the parent refresh, since later calls use
        // these fields.
        recyclerView = (RecyclerView) findViewById(R.id.rv_circle_hot);
        empty_btn = (Button) findViewById(R.id.btn_go_attention);
        empty_photo = (ImageView) findViewById(R.id.empty_image);
        empty_view = (NestedScrollView) findViewById(R.id.lcs_lin_hide);
        initView();
        initdata();
    }

    private void initdata() {
       // If the parent fragment is not found, nothing is requested and the list stays as the
       // layout defines it.
       if(getCircleHomeFragment()!=null)
        getCircleHomeFragment().refreshTopData(true);
    }

    private void initView() {
        mLayoutManager = new LinearLayoutManager(this.getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        homeIntermediary = new CircleHomeIntermediary(this.getActivity());
        adapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, homeIntermediary);
        homeIntermediary.setAdapter(adapter);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerOnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Enables the RecyclerView only while its scroll offset is 0, that is, at the very
                // top; any downward offset disables it.
                if(isSlideToTop(recyclerView)){
                    recyclerView.setEnabled(true);
                }else {
                    recyclerView.setEnabled(false);
                }
            }

            @Override
            public void onBottom() {
                super.onBottom();
            }
            // True while the list is scrolled all the way to the top
            protected boolean isSlideToTop(RecyclerView recyclerView) {
                if(recyclerView == null)return false;
                if(recyclerView.computeVerticalScrollOffset()<=0){
                    return true;
                }
                return false;
            }

        });
    }

    public void setData(final boolean isrefresh, Object o) {
        CircleListTopModel mCircleListTopModel = (CircleListTopModel) o;
        new AsyncTask<String, Integer, List<VMCircleHomeModel>>() {

            @Override
            protected List<VMCircleHomeModel> doInBackground(String... params) {

                // Passes the raw hot and advance lists to the intermediary before the rows are
                // built, and this runs on the background thread.
                if (page == 1) {
                    if (mCircleListTopModel != null && homeIntermediary != null) {
                        homeIntermediary.setListSize(mCircleListTopModel.hot, mCircleListTopModel.advance, null);
                    }
                }
                List<VMCircleHomeModel> titleList = new ArrayList<>();
                if (mCircleListTopModel != null) {
                    // A section's title row is added only when that section has at least one item.
                    if (mCircleListTopModel.hot != null && mCircleListTopModel.hot.size() > 0) {
                        VMCircleHomeModel model = new VMCircleHomeModel();
                        model.type = "hot_title";
                        titleList.add(model);
                        List<HotLiveModel> mlist = new ArrayList<>();
                        // More than eight hot items are cut to the first eight, and eight or fewer
                        // are all kept. For example, 12 items give a title plus 8 rows, and 5 give
                        // a title plus 5.
                        if (mCircleListTopModel.hot.size() > 8) {
                            mlist.add(mCircleListTopModel.hot.get(0));
                            mlist.add(mCircleListTopModel.hot.get(1));
                            mlist.add(mCircleListTopModel.hot.get(2));
                            mlist.add(mCircleListTopModel.hot.get(3));
                            mlist.add(mCircleListTopModel.hot.get(4));
                            mlist.add(mCircleListTopModel.hot.get(5));
                            mlist.add(mCircleListTopModel.hot.get(6));
                            mlist.add(mCircleListTopModel.hot.get(7));

                            for (HotLiveModel temp : mlist) {
                                VMCircleHomeModel mCircleListModel1 = new VMCircleHomeModel();
                                mCircleListModel1.type = "hot";
                                // Each row gets a new HotLiveModel parsed from the item's JSON
                                // rather than the item from the input list.
                                String json = JsonUtil.toJson(temp);
                                mCircleListModel1.content = (HotLiveModel) JsonUtil.fromJson(json, new TypeToken<HotLiveModel>() {
                                }.getType());
                                titleList.add(mCircleListModel1);
                            }
                        } else {
                            for (HotLiveModel temp : mCircleListTopModel.hot) {
                                VMCircleHomeModel mCircleListModel1 = new VMCircleHomeModel();
                                mCircleListModel1.type = "hot";
                                String json = JsonUtil.toJson(temp);
                                mCircleListModel1.content = (HotLiveModel) JsonUtil.fromJson(json, new TypeToken<HotLiveModel>() {
                                }.getType());
                                titleList.add(mCircleListModel1);
                            }
                        }

                    }

                    if (mCircleListTopModel.advance != null && mCircleListTopModel.advance.size() > 0) {
                        VMCircleHomeModel model = new VMCircleHomeModel();
                        model.type = "advance_title";
                        titleList.add(model);
                        List<HotLiveModel> mlist = new ArrayList<>();
                        // More than two advance items are cut to the first two. For example, 3
                        // items give 2 rows, and 2 items give both.
                        if (mCircleListTopModel.advance.size() > 2) {
                            mlist.add(mCircleListTopModel.advance.get(0));
                            mlist.add(mCircleListTopModel.advance.get(1));
                            for (HotLiveModel temp : mlist) {
                                VMCircleHomeModel mCircleListModel1 = new VMCircleHomeModel();
                                mCircleListModel1.type = "advance";
                                String json = JsonUtil.toJson(temp);
                                // Advance items are stored as HotLiveModel but parsed as
                                // AdvanceLiveModel, so fields carry over by matching JSON names.
                                mCircleListModel1.content = (AdvanceLiveModel) JsonUtil.fromJson(json, new TypeToken<AdvanceLiveModel>() {
                                }.getType());
                                titleList.add(mCircleListModel1);
                            }
                        } else {
                            for (HotLiveModel temp : mCircleListTopModel.advance) {
                                VMCircleHomeModel mCircleListModel1 = new VMCircleHomeModel();
                                mCircleListModel1.type = "advance";
                                String json = JsonUtil.toJson(temp);
                                mCircleListModel1.content = (AdvanceLiveModel) JsonUtil.fromJson(json, new TypeToken<AdvanceLiveModel>() {
                                }.getType());
                                titleList.add(mCircleListModel1);
                            }
                        }
                    }
                }
                // For example, 10 hot and 4 advance items give 1+8+1+2 = 12 rows.
                return titleList;
            }

            @Override
            protected void onPostExecute(List<VMCircleHomeModel> vmModels) {
                super.onPostExecute(vmModels);
                // With isrefresh false the rows are dropped; the null check covers a call before
                // the views are bound.
                if (isrefresh && recyclerView != null) {
                    recyclerView.setVisibility(View.VISIBLE);
                    homeIntermediary.refreshData(vmModels);
                    empty_view.setVisibility(View.GONE);
                }
            }
        }.execute();
    }

    public void show_Empty() {
        // Returns if called before initData has bound the views; after that, the parent must be
        // findable, since it is dereferenced without a check.
        if (recyclerView == null) return;
        // Marks tab index 0 on the parent with false before the empty view is shown.
        getCircleHomeFragment().setTabHave(0,false);
        recyclerView.setVisibility(View.GONE);
        empty_view.setVisibility(View.VISIBLE);
        empty_photo.setImageResource(R.drawable.common_empyt_lion);
        empty_btn.setText("去看看其他直播间");
        empty_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Switches the parent's pager to index 2.
                getCircleHomeFragment().mViewPager.setCurrentItem(2);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void show_networkerror() {
        if (recyclerView == null) return;
        recyclerView.setVisibility(View.GONE);
        empty_view.setVisibility(View.VISIBLE);
        empty_photo.setImageResource(R.drawable.icon_network_error);
        empty_btn.setText("点击刷新");
        empty_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The reload goes to the parent, and a click while the parent is missing does
                // nothing.
                if (getCircleHomeFragment() != null) {
                    getCircleHomeFragment().reloadData();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Looks up the parent by tag, returning null if it is absent; getActivity() must be non-null,
     * or the lookup throws.
     */
    private CircleHomeFragment getCircleHomeFragment() {
        CircleHomeFragment mHotFragment = (CircleHomeFragment) getActivity().getSupportFragmentManager()
                .findFragmentByTag("理财师");
        if (mHotFragment != null) {
            return (CircleHomeFragment) getActivity().getSupportFragmentManager()
                    .findFragmentByTag("理财师");
        } else {
            return null;
        }
    }

    @Override
    public void reloadData() {

    }
}

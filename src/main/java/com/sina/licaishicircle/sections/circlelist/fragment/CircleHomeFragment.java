/*
 * Builds the circle home screen: a tab strip over a three-page pager (followed circles, hot
 * topics, popular live rooms), a horizontally scrolling strip of live rooms above it, and
 * pull-to-refresh around both. initData sets up the views, sizes a placeholder for a translucent
 * status bar, then requests the top-of-page data. That response feeds the hot-topic page and the
 * live strip, and its live list is kept in the video field. Tapping follow on a live item sends a
 * follow request, and on success the matching entries in that stored list are marked as followed.
 * Pull-to-refresh, reloadData and a network event with code 9001 all re-run the same top-data
 * request.
 */
package com.sina.licaishicircle.sections.circlelist.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.androidkun.xtablayout.XTabLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.licaishi.commonuilib.adapter.CommonPagerAdapter;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.api.CircleApis;
import com.sina.licaishicircle.common.BaseFragment;
import com.sina.licaishicircle.model.CircleListTopModel;
import com.sina.licaishicircle.model.HomeLiveModel;
import com.sina.licaishicircle.sections.circlelist.intermediary.CircleHomeHorizontalLiveIntermediary;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.util.SinaLcsUtil;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;
import com.pelrezo.framework.util.DateUtils2;
import com.pelrezo.framework.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 圈子主界面。
 */
@NBSInstrumented
public class CircleHomeFragment extends BaseFragment {

    public NBSTraceUnit _nbs_trace;
    private XTabLayout viewIndicator;
    public ViewPager mViewPager;
    private ImageView mSearchImage; // 搜索
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Parallel to fragmentlist: the title at index i labels page i, so both lists must be filled
     * in the same order.
     */
    private List<String> titleInfos = new ArrayList<>();
    /**
     * Page order is relied on elsewhere: index 0 is reloaded on selection, and indices 1 and 2 are
     * the possible starting pages.
     */
    private List<Fragment> fragmentlist = new ArrayList<>();
    /**
     * The page currently shown, kept so that pull-to-refresh and onActivityResult can reload it;
     * every page must extend BaseFragment or the casts into this field fail.
     */
    private BaseFragment currFragment;
    private int currentPosition;
    private CommonPagerAdapter tabadapter;
    private LinearLayout linearLayout;
    private RecyclerView mRecyclerView;//横向滚动直播室
    private RecyclerViewHeaderFooterAdapter adapter;
    private CircleHomeHorizontalLiveIntermediary circleLiveIntermediary;
    private LinearLayoutManager mLayoutManager;
    /**
     * Live items from the last top-data response; null until the first response arrives or when
     * the model is null, and searched by the follow callback to find list positions.
     */
    private List<HomeLiveModel> video;
    /**
     * Time read once during view setup, used only to choose the starting tab.
     */
    private long sys_time;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // Tracing hooks bracket the super call so that view creation is timed; the begin call must
        // come before super and the end call after it.
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.licaishicircle.sections.circlelist.fragment.CircleHomeFragment", group);
        View view = super.onCreateView(inflater, group, bundle);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.sina.licaishicircle.sections.circlelist.fragment.CircleHomeFragment");
        return view;
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.lcs_circle_fragment_manager_spilt_layout;
    }

    @Override
    public void initData() {
        // initView must run first because initStatusBar and the request callbacks use the views it
        // looks up.
        initView();
        initStatusBar();
        refreshTopData(true);
    }

    //区分沉浸式状态栏
    private void initStatusBar() {
        // Status-bar handling is applied only on API 19 and above; on older versions the
        // placeholder keeps its layout height.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            // Activity全屏并且内容覆盖状态栏
            StatusBarUtil.setCommonUI(getActivity(), true);
            StatusBarUtil.setTranslucentStatus(getActivity());
            // 占位布局的高度设为与状态栏相同
            int statusBarHeight = SinaLcsUtil.getStatusBarHeight(getContext());
            LinearLayout layout = (LinearLayout) findViewById(R.id.state_bar_layout);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
            // The placeholder takes the status bar's height so that the toolbar content starts
            // below the translucent bar instead of under it.
            params.height = statusBarHeight;
            layout.setLayoutParams(params);


        }
    }

    @Override
    public void reloadData() {
        refreshTopData(true);
    }


    /**
     * 初始化界面
     */
    private void initView() {
        viewIndicator = (XTabLayout) findViewById(R.id.viewindicator);
        mViewPager = (ViewPager) findViewById(R.id.lcs_split_viewpager);
        mSearchImage = (ImageView) findViewById(R.id.iv_circle_toolbar_search);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        linearLayout = (LinearLayout) findViewById(R.id.lcs_banner_container);
        titleInfos.add("我的关注");
        titleInfos.add("热门话题");
        titleInfos.add("人气直播");

        fragmentlist.add(new MyJoinCircleFragment());
        fragmentlist.add(new HotTopicFragment());
        fragmentlist.add(new HotLiveFragment());
        // Child fragment manager, so the pages are nested inside this fragment's lifecycle.
        tabadapter = new CommonPagerAdapter(getChildFragmentManager(), fragmentlist, titleInfos);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 1);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mViewPager.setAdapter(tabadapter);
        setTabLayout();
        viewIndicator.setupWithViewPager(mViewPager);
        sys_time = System.currentTimeMillis();
        // Example: a Wednesday at 10:00 makes gettab return true and opens hot topics (index 1); a
        // Saturday, or a weekday outside the hour window, opens popular live (index 2).
        if (gettab(sys_time)) {
            currFragment = (BaseFragment) fragmentlist.get(1);
            mViewPager.setCurrentItem(1);
        } else {
            currFragment = (BaseFragment) fragmentlist.get(2);
            mViewPager.setCurrentItem(2);
        }
        // Click handling for the search icon is set up by the common module, not here.
        ModuleProtocolUtils.getBaseApp(getContext()).getCommonModuleProtocol().turntosearch(getContext(), mSearchImage);
        findViewById(R.id.iv_circle_toolbar_back).setVisibility(View.GONE);
        findViewById(R.id.tv_circle_toolbar_back).setVisibility(View.GONE);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                currentPosition = position;
                currFragment = (BaseFragment) fragmentlist.get(position);
                // Only the first page reloads when it is selected; the other pages keep their
                // content until a pull-to-refresh.
                if (currentPosition == 0) {
                    if (currFragment != null) {
                        currFragment.reloadData();
                    }
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Only pull-down refresh is offered; load-more is switched off.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh reloads the visible page first, then re-requests the top data for the
                // live strip and hot topics.
                if (currFragment != null) {
                    currFragment.reloadData();
                }
                reloadData();
                smartRefreshLayout.finishRefresh();
            }
        });
        // Tab 0 starts with the no-unread marker until setTabHave is called with true.
        setTabHave(0, false);
        mRecyclerView = (RecyclerView) findViewById(R.id.lcs_horizontal_live);
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        circleLiveIntermediary = new CircleHomeHorizontalLiveIntermediary(getActivity());
        adapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, circleLiveIntermediary);
        // The intermediary is given the same adapter that wraps it, so it can refer to that
        // adapter when its data changes.
        circleLiveIntermediary.setAdapter(adapter);
        mRecyclerView.setAdapter(adapter);
        circleLiveIntermediary.setCircleAttentionListener(new CircleHomeHorizontalLiveIntermediary.CircleAttentionListener() {
            @Override
            public void checkChange(String p_id) {
                // The follow request is sent only when the login check returns false; otherwise
                // this listener does nothing further.
                if (!ModuleProtocolUtils.getBaseApp(getContext()).getCommonModuleProtocol().isToLogin(getContext())) {
                    attentionOrCancelLcs(p_id);
                }
            }
        });


    }

    /**
     * Returns true only on a weekday when the current time falls inside the window built from
     * hours 9 and 16; the check works on formatted date strings through DateUtils2.
     */
    public boolean gettab(long time) {
        String nowtime = DateUtils2.format(time);
        String week = DateUtils2.getWeekDay(nowtime);
        String time_beganTime = DateUtils2.getTimeOfHour(9);//起始点
        String time_endtime = DateUtils2.getTimeOfHour(16);//终点
        // Saturday and Sunday return false before any hour comparison is made.
        if ("周日".equals(week) || "周六".equals(week)) {
            return false;
        }
        // 在起始点之后并且终点之前
        if (-1 == DateUtils2.compareDate(time_beganTime, nowtime)
                && -1 == DateUtils2.compareDate(nowtime, time_endtime)) {

            return true;
        } else {

            return false;
        }
    }

    /**
     * 设置tablayout 是否有更新
     */
    public void setTabHave(int position, boolean have) {
        if (have) {
            // The chosen drawable is bounded to its minimum size and set as the right-hand
            // compound drawable of the tab's text, so the marker sits after the title.
            Drawable drawable = this.getContext().getResources().getDrawable(R.drawable.ic_shock_point);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewIndicator.getTabAt(position).getTextView().setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            Drawable drawable = this.getContext().getResources().getDrawable(R.drawable.ic_shock_no_unread);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            viewIndicator.getTabAt(position).getTextView().setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    /**
     * 设置TabLayout
     */
    private void setTabLayout() {
        // Adds one tab per title in list order, before the tab strip is bound to the pager.
        if (titleInfos != null) {
            for (int i = 0; i < titleInfos.size(); i++) {
                viewIndicator.addTab(viewIndicator.newTab().setText(titleInfos.get(i)));
            }
        }
    }

    /**
     * 获取顶部数据
     */
    public void refreshTopData(boolean feedFlush) {
        //开始请求数据
        CircleApis.getLiveTopList(getClass().getSimpleName(), getActivity(), getActivity(), new HttpCallback<CircleListTopModel>() {
            @Override
            public void onSuccess(CircleListTopModel model) {
                // Both the live strip and the hot-topic page are updated from this single
                // response.
                refreshRecommendData(model);
                smartRefreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                // Each view and the context is null-checked because the callback can arrive after
                // the fragment's views or host are gone.
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                }
                dismissProgressBar();
                if (getContext() == null || fragmentlist == null) {
                    return;
                }
                // Only the hot-topic page is told about the network error; the other pages are
                // left as they are.
                for (int i = 0; i < fragmentlist.size(); i++) {
                    if (fragmentlist.get(i) instanceof HotTopicFragment) {
                        ((HotTopicFragment) fragmentlist.get(i)).show_networkerror();
                    }
                }

            }
        });

    }

    /**
     * 刷新话题推荐数据
     */
    private void refreshRecommendData(CircleListTopModel model) {
        if (fragmentlist != null) {
            for (int i = 0; i < fragmentlist.size(); i++) {
                if (fragmentlist.get(i) instanceof HotTopicFragment) {
                    // Hot topics shows its empty state only when both hot and advance are missing;
                    // for example, a model with hot null but advance set still calls setData.
                    if (model == null || model.hot == null) {
                        if (model == null || model.advance == null) {
                            ((HotTopicFragment) fragmentlist.get(i)).show_Empty();
                        } else {
                            ((HotTopicFragment) fragmentlist.get(i)).setData(true, model);
                        }
                    } else {
                        ((HotTopicFragment) fragmentlist.get(i)).setData(true, model);
                    }
                }
            }
        }

        // Stored even when null, so a later follow callback never works on a list from an older
        // response.
        video = model == null ? null : model.video;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        // Without live items (or without a model) the banner container shrinks to 1 pixel instead
        // of being hidden. With items it is 139dp tall, which is 417 px at density 3.
        if (model != null && model.video != null && model.video.size() > 0) {
            layoutParams.height = (int) ScreenUtil.dp2px(getContext(), 139.0F);
            circleLiveIntermediary.refreshData(model.video);
        } else {
            layoutParams.height = 1;
        }
        linearLayout.setLayoutParams(layoutParams);
    }

    /**
     * 关注接口
     */
    private void attentionOrCancelLcs(final String p_id) {
        // The action is always "add"; this path only follows and never unfollows.
        CircleApis.userPlanner(CircleHomeFragment.class.getSimpleName(), p_id, "add",
                getActivity(), getActivity(), new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(Object model) {
                        if (video != null && video.size() > 0) {
                            for (int i = 0; i < video.size(); i++) {
                                // The loop does not stop at the first match, so every entry for
                                // the same planner id is marked followed and its row redrawn.
                                if (TextUtils.equals(video.get(i).getPlanner_info().getP_uid(), p_id)) {
                                    video.get(i).setIs_attention(1);
                                    circleLiveIntermediary.refreshData(video, i);
                                    adapter.notifyItemChanged(i);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // On failure the server's message is shown as is, and no item is changed.
                        ToastUtil.showToast(errMsg);
                    }
                });
    }

    @Override
    public void onMessageEvent(NetworkEvent event) {
        super.onMessageEvent(event);
        // Any other event code is left to the base class only.
        if (event.getCode() == 9001) {
            reloadData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 0x1234, the reload happens only if the followed-circles page is the
        // current page.
        if (requestCode == 0x1234) {
            if (currFragment != null && currFragment instanceof MyJoinCircleFragment) {
                currFragment.reloadData();
            }
        }

    }

    @Override
    public void onResume() {
        // Same begin/end tracing pattern as onCreateView, timing the resume.
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.licaishicircle.sections.circlelist.fragment.CircleHomeFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.licaishicircle.sections.circlelist.fragment.CircleHomeFragment");
    }

    @Override
    public void onPause() {
        // The pause is reported with the current visibility before super runs, while that state
        // still reflects the visible fragment.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing for this fragment is started before super.onCreate, so the whole creation is
        // included.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(bundle);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(),
                "com.sina.licaishicircle.sections.circlelist.fragment.CircleHomeFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.sina.licaishicircle.sections.circlelist.fragment.CircleHomeFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The visibility change is recorded before the base class handles it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}

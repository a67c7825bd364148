/*
 * Shows a circle home screen with three child pages behind a tab strip on a ViewPager, a banner
 * above them and a pull-to-refresh wrapper. initData builds every view first and then requests the
 * top list, whose banner entries fill the banner view. A page-change listener keeps currFragment
 * on the visible child. A pull refresh reloads only that child. The refresh indicator is closed by
 * the pull handler and by both top-list callbacks.
 */
package com.sina.licaishicircle.sections.circlelist.fragment;

import android.graphics.drawable.Drawable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sina.licaishi.commonuilib.SinaBanner.SinaBannerView;
import com.sina.licaishi.commonuilib.SinaBanner.SinaHolderCreator;
import com.androidkun.xtablayout.XTabLayout;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.licaishi.commonuilib.adapter.CommonPagerAdapter;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.api.CircleApis;
import com.sina.licaishicircle.common.BaseFragment;
import com.sina.licaishicircle.model.CircleListTopModel;
import com.sina.licaishicircle.sections.circlelist.viewholder.CircleHomeBannerViewHolder;
import com.sina.licaishilibrary.model.TalkTopModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.volley.HttpCallback;

import java.util.ArrayList;
import java.util.List;

public class CircleHomeSpiltFragment extends BaseFragment {
    private ViewPager mViewPager;
    /**
     * The child that a pull refresh reloads; it is set for the opening tab and then updated on
     * each page selection.
     */
    private BaseFragment currFragment;

    private ImageView mSearchImage;
    private SmartRefreshLayout smartRefreshLayout;

    private SinaBannerView sinaBannerView;
    private LinearLayout banner_container;

    /**
     * titleInfos and fragmentlist are parallel lists: the title at index i labels the fragment at
     * index i, and the adapter gets both.
     */
    private List<String> titleInfos = new ArrayList<>();
    private List<Fragment> fragmentlist = new ArrayList<>();
    private CommonPagerAdapter tabadapter;
    private XTabLayout viewIndicator;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.lcs_circle_fragment_manager_spilt_layout;
    }

    @Override
    public void initData() {
        // initView must run first, because the top-list callbacks use smartRefreshLayout and
        // sinaBannerView, which it creates.
        initView();
        refreshTopData(true);
    }

    @Override
    public void reloadData() {

    }

    /**
     * 初始化控件
     */
    private void initView() {
        viewIndicator = (XTabLayout) findViewById(R.id.viewindicator);
        mViewPager = (ViewPager) findViewById(R.id.lcs_split_viewpager);
        mSearchImage = (ImageView) findViewById(R.id.iv_circle_toolbar_search);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        // The titles are added in the same order as the fragments below, so the fixed indices used
        // later (tab 0 gets a dot, page 1 opens first) refer to these positions.
        titleInfos.add("我的关注");
        titleInfos.add("热门话题");
        titleInfos.add("人气直播");

        fragmentlist.add(new MyJoinCircleFragment());
        fragmentlist.add(new HotTopicFragment());
        fragmentlist.add(new HotLiveFragment());
        tabadapter =new CommonPagerAdapter(getChildFragmentManager(), fragmentlist,titleInfos);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mViewPager.setAdapter(tabadapter);
        setTabLayout();

        viewIndicator.setupWithViewPager(mViewPager);
        // The page listener is added afterwards, so currFragment is set here for the initial tab.
        mViewPager.setCurrentItem(1);
        // Because item 1 is selected, currFragment starts as the HotTopicFragment instance, which
        // matches the page shown when the screen opens.
        currFragment = (BaseFragment) fragmentlist.get(mViewPager.getCurrentItem());
        ModuleProtocolUtils.getBaseApp(getActivity()).getCommonModuleProtocol().turntosearch(getContext(), mSearchImage);
        this.contentView.findViewById(R.id.iv_circle_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The back icon finishes the whole host activity rather than only this fragment.
                getActivity().finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSEventTraceEngine.onPageSelectedEnter(position, this);
                // This cast needs every entry in fragmentlist to be a BaseFragment, which holds
                // for the three added in initView.
                currFragment = (BaseFragment) fragmentlist.get(position);
                NBSEventTraceEngine.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // This fragment's own reloadData is empty, so a pull does not request the banner
                // again; only the current child reloads.
                reloadData();
                if (currFragment != null) {
                    currFragment.reloadData();
                }
                // The children load with their own progress, so the pull indicator ends here.
                refreshLayout.finishRefresh();
            }
        });

        // Tab 0 gets the dot drawable. getTabAt(0) must return a tab here, so this step has to
        // come after the tabs are added and bound to the pager.
        setTabHave(0);
        // The banner is built in code and placed in the layout container. Its pages are set later,
        // when refreshTopData's request succeeds.
        sinaBannerView = new SinaBannerView<TalkTopModel>(getContext());
        banner_container = (LinearLayout) findViewById(R.id.lcs_banner_container);
        banner_container.addView(sinaBannerView);
    }

    private void setTabHave(int id) {
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_shock_point);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // The dot sits to the right of the tab's text, and the other compound drawable slots are
        // cleared.
        viewIndicator.getTabAt(id).getTextView().setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    private void setTabLayout() {
        if (titleInfos != null) {
            for(int i=0;i<titleInfos.size();i++) {
                viewIndicator.addTab(viewIndicator.newTab().setText(titleInfos.get(i)));
            }
        }
    }

    private void refreshTopData(final boolean isRefresh) {
        // The simple class name is passed as the first argument, and the activity is passed twice.
        CircleApis.getLiveTopList(this.getClass().getSimpleName(),getActivity(), getActivity(), new HttpCallback<CircleListTopModel>() {
            @Override
            public void onSuccess(CircleListTopModel model) {
                refreshRecommendData(model);
                smartRefreshLayout.finishRefresh();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                smartRefreshLayout.finishRefresh();
                dismissProgressBar();
                // The empty layout with an error message is shown only while the fragment is
                // visible. The refresh indicator and the progress bar are closed either way.
                if (CircleHomeSpiltFragment.this != null && CircleHomeSpiltFragment.this.isVisible()) {
                    showEmptyLayout("系统错误");
                }
            }
         });
    }

    /**
     * 刷新推荐数据
     */
    private void refreshRecommendData(CircleListTopModel list) {
        List<TalkTopModel> list1 = new ArrayList<>();
        if (list != null && list.banner != null && list.banner.size() > 0) {
            // The banner list is serialized to JSON and parsed back as a List of TalkTopModel.
            // This converts its elements to TalkTopModel by matching field names.
            list1 = com.pelrezo.framework.json.JsonUtil.fromJson(com.pelrezo.framework.json.JsonUtil.toJson(list.banner), new TypeToken<List<TalkTopModel>>() {
            }.getType());
        } else {
            // If the model or its banner is null or empty, one blank TalkTopModel is used instead.
            // For example, a banner of size 0 yields a list of size 1, so the banner still gets a
            // page.
            list1.add(new TalkTopModel());
        }
        setBannerView(list1);

    }

    private void setBannerView(List<TalkTopModel> list) {
        // Pages are set only for a non-null, non-empty list. After refreshRecommendData this skips
        // only when the JSON parse returns null or an empty list.
        if (list != null && list.size() > 0) {
            sinaBannerView.setIndicatorVisible(true);
            sinaBannerView.setPages(list, new SinaHolderCreator<CircleHomeBannerViewHolder>() {
                @Override
                public CircleHomeBannerViewHolder createViewHolder() {
                    return new CircleHomeBannerViewHolder();
                }
            });
            // Playback is started only after the new pages and holder creator are in place.
            sinaBannerView.start();
        }
    }
}

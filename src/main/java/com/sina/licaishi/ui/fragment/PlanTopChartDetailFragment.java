/*
 * Shows one ranking list of plans, picked by the integer "type" argument, which selects the banner
 * image, title, summary, rule and condition resources and is passed both to the list intermediary
 * and to each FindApi request. onViewCreated builds the header (image, a two-page banner pager, a
 * collapsing toolbar) and the list, then requests page one. Each VolleyCallback success posts the
 * result to the Handler, which replaces or appends the intermediary's data and sets the page
 * budget. Pull-to-refresh restarts from page one, and reaching the bottom fetches the next page
 * while the budget lasts. AppBarLayout offset callbacks, registered only between onResume and
 * onPause, toggle refreshing and the collapsed title.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.util.FooterUtil;
import com.android.uilib.view.CircleIndicator;
import com.jalroto.util.NetworkUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.licaishi.R;
import com.sina.licaishi.api.FindApi;
import com.sina.licaishi.model.VMPlanRankListModel;
import com.sina.licaishi.ui.activity.PlanTopChartDetailActivity;
import com.sina.licaishi.ui.intermediary.PlanTopChartDetailIntermediary;
import com.sina.licaishilibrary.constants.Constants;
import com.sina.licaishilibrary.model.MUserModel;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.OnRcvScrollListener;
import com.pelrezo.framework.util.DateUtils2;

import java.util.ArrayList;
import java.util.List;

public class PlanTopChartDetailFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener {
    private static final String TAG = "PlanTopChartDetailActivity";
    private AppBarLayout appBarLayout;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    private RecyclerView recycler_view;
    private LinearLayoutManager linearLayoutManager;
    private SmartRefreshLayout smartRefreshLayouts;
    //banner切换图片
    private ViewPager pager;
    private CircleIndicator indicator;
    private BannerAdapter bannerAdapter;
    //banner 展示元素
    private TextView tv_update_time, tv_summary, tv_banner_title, tv_selected_condition, tv_rank_rule;

    private View emptyLayout;
    private TextView emptyTextView;
    private ImageView emptyImageView;
    private TextView empty_reload;

    private PlanTopChartDetailIntermediary intermediary;
    private RecyclerViewHeaderFooterAdapter adapter;
    private FooterUtil footerUtil;

    /**
     * Remaining page budget. A refresh sets it from the server's page count, capped at 5. Each
     * bottom scroll decrements it, and a failed load-more adds one back.
     */
    private int pages;
    /**
     * Counter for the next load-more request, which asks for 1 + page and then increments it; the
     * refresh listeners reset it to 1.
     */
    private int page = 1;
    /**
     * True until the first successful response. Until then onViewCreated runs setup and a failed
     * load replaces the screen with the empty view.
     */
    private boolean isInit = true;

    private List<MUserModel> planners;


    /**
     * drawables and titles are parallel arrays read by setToolBar at the same index. banners lists
     * the two banner page layouts, so its length is BannerAdapter's page count.
     */
    private int[] drawables, titles, banners;
    private int type;
    /**
     * Resource ids chosen per type in setToolBar, read later by BannerAdapter and by the title
     * logic.
     */
    private int banner_bg, title, summary, rule, condition;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_plan_top_chart_detail;
    }

    @Override
    public void initData() {

    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Runs when the host calls setArguments, before the view exists, so setToolBar and
        // initView already see the chosen type. A missing key gives 1, and args must be non-null
        // because getInt is called on it directly.
        type = args.getInt("type", 1);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initArray must fill the arrays before setToolBar indexes them, and
        // initView must create the list, refresh layout and footerUtil before setViewListener and
        // loadData use them.
        if (isInit) {
            showProgressBar();
            initArray();
            setToolBar();
            setShareData();
            initView();
            setViewListener();
            loadData(true);
            smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    page = 1;
                    loadData(true);
                }
            });

        }
    }

    private void initArray() {
        drawables = new int[]{R.drawable.trade_winrate_big, R.drawable.profit_hotest_big,
                R.drawable.venture_control_big, R.drawable.contrarian_win_big, R.drawable.stable_profit_big, R.drawable.best_choice_stock_big, R.drawable.new_master_big,R.drawable.strength_evluate_big};
        titles = new int[]{R.string.trade_profit_title, R.string.profit_hotest_title, R.string.venture_control_title,
                R.string.contrarian_win_title, R.string.stable_profit_title, R.string.best_choice_stock_title,R.string.new_master_title,R.string.strength_evluate_title};
        banners = new int[]{R.layout.plan_top_chart_banner1, R.layout.plan_top_chart_banner2};
    }

    private void setToolBar() {
        ImageView imageView = contentView.findViewById(R.id.iv_banner);
        // Type and array index don't line up one to one. Type 4 uses index 0, types 1 to 3 use
        // indexes 1 to 3, and types 5 to 8 use indexes 4 to 7. Only types 7 and 8 use a different
        // condition string.
        switch (type) {
            case 1:
                banner_bg = drawables[1];
                title = titles[1];
                summary = R.string.profit_hotest_rank_summary;
                rule = R.string.profit_hotest_rank_rule;
                condition = R.string.selected_condition_plan_more_than_2;
                break;
            case 2:
                banner_bg = drawables[2];
                title = titles[2];
                summary = R.string.venture_control_rank_summary;
                rule = R.string.venture_control_rank_rule;
                condition = R.string.selected_condition_plan_more_than_2;
                break;
            case 3:
                banner_bg = drawables[3];
                title = titles[3];
                summary = R.string.contrarian_win_rank_summary;
                rule = R.string.contrarian_win_rank_rule;
                condition = R.string.selected_condition_plan_more_than_2;
                break;
            case 4:
                banner_bg = drawables[0];
                title = titles[0];
                summary = R.string.trade_winrate_rank_summary;
                rule = R.string.trade_winrate_rank_rule;
                condition = R.string.selected_condition_plan_more_than_2;
                break;
            case 5:
                banner_bg = drawables[4];
                title = titles[4];
                summary = R.string.stable_profit_rank_summary;
                rule = R.string.stable_profit_rank_rule;
                condition = R.string.selected_condition_plan_more_than_2;
                break;
            case 6:
                banner_bg = drawables[5];
                title = titles[5];
                summary = R.string.best_choice_stock_rank_summary;
                rule = R.string.best_choice_stock_rank_rule;
                condition = R.string.selected_condition_plan_more_than_2;
                break;
            case 7:
                banner_bg = drawables[6];
                title = titles[6];
                summary = R.string.new_master_stock_rank_summary;
                rule = R.string.new_master_stock_rank_rule;
                condition = R.string.selected_condition_plan_less_2;
                break;
            case 8:
                banner_bg = drawables[7];
                title = titles[7];
                summary = R.string.strength_evluate_rank_summary;
                rule = R.string.strength_evluate_rank_rule;
                condition = R.string.strength_evluate_rank_less_2;
                break;
            default:
                break;
        }
        imageView.setImageResource(banner_bg);
        pager = contentView.findViewById(R.id.pager);
        bannerAdapter = new BannerAdapter();
        pager.setAdapter(bannerAdapter);
        indicator = contentView.findViewById(R.id.indicator_banner);
        indicator.setViewPager(pager);
        appBarLayout = contentView.findViewById(R.id.app_bar_layout);
        mCollapsingToolbarLayout = contentView.findViewById(R.id.collapsing_toolbar_layout);

        // Both title colours start as opaque white. The expanded colour's alpha is then recomputed
        // from positionOffset while the banner is swiped.
        mCollapsingToolbarLayout.setExpandedTitleColor(0xFFFFFFFF);
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(0xFFFFFFFF);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The expanded title is shown with an offset-based alpha only while the swipe is
                // under 0.45 of the way from the first page; past that it is cleared. The position
                // 1 branch applies the same 0.45 threshold in the other direction.
                if (position == 0) {
                    //透明度  500 自己调节 效果越来越清楚 越靠后越清楚
                    if (positionOffset <= 0.45) {
                        mCollapsingToolbarLayout.setExpandedTitleColor(Color.argb((int) (500 * (1 - positionOffset)), 255, 255, 255));
                        mCollapsingToolbarLayout.setTitle(getResources().getString(title));
                    } else {
                        mCollapsingToolbarLayout.setTitle("");
                    }
                } else if (position == 1) {
                    if (positionOffset >= 0.45) {
                        mCollapsingToolbarLayout.setExpandedTitleColor(Color.argb((int) (500 * positionOffset), 255, 255, 255));
                        mCollapsingToolbarLayout.setTitle(getResources().getString(title));
                    } else {
                        mCollapsingToolbarLayout.setTitle("");
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    private void initView() {
        //List
        recycler_view = contentView.findViewById(R.id.recycler_view);
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(linearLayoutManager);
        //刷新控件
        smartRefreshLayouts = contentView.findViewById(R.id.swip_refresh);

        emptyLayout = contentView.findViewById(R.id.scroll_empty_layout);
        emptyTextView = emptyLayout.findViewById(R.id.listview_empty_text);
        emptyImageView = emptyLayout.findViewById(R.id.listview_empty_image);
        empty_reload = emptyLayout.findViewById(R.id.empty_reload);
        // Tapping anywhere in the empty layout requests page one again.
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData(true);
            }
        });

        //intermediary
        intermediary = new PlanTopChartDetailIntermediary(getActivity(), new ArrayList<>(), type);
        // Wrapping the intermediary in the header/footer adapter lets the Handler attach the
        // load-more footer. The intermediary also keeps the adapter so it can notify it.
        adapter = new RecyclerViewHeaderFooterAdapter(linearLayoutManager, intermediary);
        footerUtil = new FooterUtil(getActivity());
        intermediary.setAdapter(adapter);
        recycler_view.setAdapter(adapter);
        // Paging is driven by the scroll listener's onBottom and footerUtil, not by the refresh
        // layout's own load-more.
        smartRefreshLayouts.setEnableLoadMore(false);
    }

    private void setViewListener() {
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadData(true);
            }
        });
        // The list is shown again and the empty layout hidden before page one is re-requested, so
        // a success lands on a visible list.
        empty_reload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                smartRefreshLayouts.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                reloadData();
            }
        });
        recycler_view.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                // The isLoading flag stops overlapping page requests. It is set just before
                // loadData(false) and cleared by the Handler's append case or by onFailure.
                if (footerUtil == null || footerUtil.isLoading()) {
                    return;
                }
                // The budget is decremented before the check. Example: the server reports 3 pages.
                // Bottom scrolls leave pages at 2 (load), then 1 (load), then 0 (show the no-more
                // text), so three pages in total are shown.
                pages--;
                if (pages > 0) {
                    footerUtil.setLoading(true);
                    loadData(false);
                } else {
                    footerUtil.tv_load_more.setText("没了更多了哦");
                }
            }
        });
    }


    private void loadData(final boolean isRefresh) {
        // A refresh always asks for page 1. Otherwise 1 + page is sent and page is
        // post-incremented, e.g. page 1 requests 2 and leaves page at 2. The activity's simple
        // class name is passed as the request tag.
        FindApi.getPlanRankListData(PlanTopChartDetailActivity.class.getSimpleName(), type, isRefresh ? 1 : 1 + page++, new VolleyCallback<VMPlanRankListModel>() {
            @Override
            public void onSuccess(VMPlanRankListModel result) {
                // The callback can arrive after the view has gone, so nothing view-related runs
                // when contentView is null.
                if (contentView == null)
                    return;
                if (smartRefreshLayouts.isRefreshing())
                    smartRefreshLayouts.finishRefresh(true);

                // The list update is handed to the Handler. what = 1 means replace (refresh) and 0
                // means append (load-more).
                Message message = handler.obtainMessage();
                message.obj = result;
                message.what = isRefresh ? 1 : 0;
                handler.sendMessage(message);
                // After the first success, later failures no longer swap in the empty view, and a
                // recreated view skips setup.
                isInit = false;

                // Null data shows the empty view, and a non-empty list makes the header and list
                // visible. An empty list leaves visibility as it is.
                if (result.getData() == null) {
                    showEmptyRank("暂无排行信息");
                } else if (result.getData().size() > 0) {
                    appBarLayout.setVisibility(View.VISIBLE);
                    smartRefreshLayouts.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(int errorNo, String msg) {
                if (contentView == null)
                    return;
                if (isInit) {
                    showEmptyRank("暂无排行信息");
                }
                // A failed load-more undoes both the page++ from the request and the pages-- from
                // onBottom, so the next bottom scroll asks for the same page again.
                if (!isRefresh) {
                    footerUtil.setLoading(false);
                    page--;
                    pages++;
                }
                if (smartRefreshLayouts.isRefreshing()) {
                    smartRefreshLayouts.finishRefresh(true);
                }
                dismissProgressBar();

            }
        });
    }

    /**
     * Created during fragment construction, so handleMessage runs on that thread's Looper. It is
     * the only place the list data and page budget change after a successful response.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VMPlanRankListModel result = (VMPlanRankListModel) msg.obj;
            planners = result.getData();
            // tv_update_time exists only once banner page 0 has been instantiated, so the update
            // time is skipped until then.
            if (tv_update_time != null)
                tv_update_time.setText(DateUtils2.formatTime(result.getU_time()));
            switch (msg.what) {
                case 0:
                    intermediary.addData(planners);
                    footerUtil.setLoading(false);
                    break;
                case 1:
                    // Example: the server reports 8 pages, so pages becomes 5 and at most five
                    // pages are ever shown.
                    pages = result.getPages();
                    if (pages > 5) {
                        pages = 5;
                    }
                    intermediary.refreshData(planners);
                    // The footer is attached here because load-more only starts after the first
                    // page has loaded.
                    adapter.addFooter(footerUtil.getFooterView());
                    smartRefreshLayouts.finishRefresh(true);
                    break;
            }
            dismissProgressBar();
        }
    };

    @Override
    public void reloadData() {
        loadData(true);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // An offset of 0 means the app bar is fully expanded. Pull-to-refresh is enabled only
        // then, so scrolling the header isn't taken as a refresh. On banner page 1 the collapsed
        // title appears once the bar has moved more than 190 px (offset -200 shows it, -100 clears
        // it).
        if (i == 0) {
            smartRefreshLayouts.setEnabled(true);
            if (pager.getCurrentItem() == 1) {
                mCollapsingToolbarLayout.setTitle("");
            }
        } else {
            smartRefreshLayouts.setEnabled(false);
            if (pager.getCurrentItem() == 1) {
                if (i < -190) {
                    mCollapsingToolbarLayout.setTitle(getResources().getString(title));
                } else {
                    mCollapsingToolbarLayout.setTitle("");
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with removal in onPause, so offset callbacks arrive only while
        // the fragment is resumed.
        appBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener(this);
    }


    /**
     * Both branches hide the header and list and show the empty layout. Network availability
     * decides which image and message appear.
     */
    private void showEmptyRank(String text) {
        if (NetworkUtil.isNetworkAvailable(getContext())) {
            appBarLayout.setVisibility(View.GONE);
            smartRefreshLayouts.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyImageView.setImageResource(R.drawable.common_empyt_lion);
            emptyTextView.setText("暂无排行信息");
        } else {
            appBarLayout.setVisibility(View.GONE);
            smartRefreshLayouts.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyImageView.setImageResource(R.drawable.icon_network_error);
            emptyTextView.setText("网络被绑架了");
        }

    }
    //设置分享数据
    private void setShareData() {
        // These are static fields in Constants, so they hold whatever the fragment that ran this
        // last wrote.
        Constants.SHARE_TYPE = 1;
        Constants.SHARE_URL = "http://share.example/app_landing.shtml";
        Constants.SHART_TITLE = "你的牛市从理财师开始";
    }
    /**
     * Each page's view is added to the container and returned as its own key, which
     * isViewFromObject compares by identity. Page 0 binds the update time, summary and title, and
     * page 1 binds the condition and rule, all from resource ids set in setToolBar.
     */
    class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return banners.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The layout is inflated without a parent and then added to the container by hand
            // below.
            View view = View.inflate(getActivity(), banners[position], null);
            if (position == 0) {
                tv_update_time = view.findViewById(R.id.tv_update_time);
                tv_summary = view.findViewById(R.id.tv_summary);
                tv_banner_title = view.findViewById(R.id.tv_banner_title);
                tv_summary.setText(summary);
                tv_banner_title.setText(title);
            } else if (position == 1) {
                tv_selected_condition = view.findViewById(R.id.tv_selected_condition);
                tv_rank_rule = view.findViewById(R.id.tv_rank_rule);
                tv_selected_condition.setText(condition);
                tv_rank_rule.setText(rule);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}

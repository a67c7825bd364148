/*
 * Shows one leaderboard of planners, chosen by the integer "type" intent extra, beneath a
 * collapsing toolbar that holds a two-page banner. onCreate resolves the banner image, title,
 * summary, rule and condition for that type, builds the banner pager and the list, and then
 * requests page 1. Network callbacks pass each result to a Handler, which either replaces the list
 * (refresh) or appends to it (load-more) through the intermediary, with a footer view used for
 * paging. A failure before the first success swaps in an empty layout instead. The collapsed title
 * follows both the banner swipe and the app bar offset, and the scrim and system bar colours come
 * from a Palette taken from the banner image.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseShareActivity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.palette.graphics.Palette;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.android.uilib.util.FooterUtil;
import com.android.uilib.view.CircleIndicator;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import com.sina.licaishi.api.FindApi;
import com.sina.licaishi.model.VMPlanRankListModel;
import com.sina.licaishi.ui.intermediary.PlanTopChartDetailIntermediary;
import cn.bravelix.perofficial.util.LcsUtil;
import com.sina.licaishilibrary.constants.Constants;
import com.sina.licaishilibrary.model.MUserModel;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.OnRcvScrollListener;
import com.pelrezo.framework.util.DateUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to its own AppBarLayout offsets, but only between onResume and onPause, to toggle
 * pull-to-refresh and the collapsed title.
 */
@NBSInstrumented
public class PlanTopChartDetailActivity extends BaseShareActivity implements AppBarLayout.OnOffsetChangedListener{
    private static final String TAG = PlanTopChartDetailActivity.class.getSimpleName();
    /**
     * Trace handle that is public for the tracing agent's use; nothing in this class reads it.
     */
    public NBSTraceUnit _nbs_trace;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;
    /**
     * String resource id of the leaderboard title, not the text; getResources().getString(title)
     * turns it into text wherever the title is shown.
     */
    private int title;
    private PlanTopChartDetailIntermediary intermediary;
    private int type;
    /**
     * Last page number requested; refresh callers reset it to 1 and load-more pre-increments it
     * inside loadData.
     */
    private int page = 1;
    private SwipeRefreshLayout swip_refresh;
    private RecyclerView recycler_view;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerViewHeaderFooterAdapter adapter;
    private NestedScrollView emptyLayout;
    private List<MUserModel> planners;
    private FooterUtil footerUtil;
    /**
     * Countdown of pages still allowed for load-more, set from the server's page count on refresh
     * and capped at 5.
     */
    private int pages;
    private TextView emptyTextView;
    /**
     * Stays true until the first successful response; only while it is true does a failure replace
     * the list with the empty layout.
     */
    private boolean isInit = true;
    private ViewPager pager;
    private BannerAdapter bannerAdapter;
    private CircleIndicator indicator;
    private AppBarLayout appBarLayout;
    /**
     * Drawable id of the banner image, used both for the header ImageView and as the Palette
     * source in colorChange.
     */
    private int banner_bg;
    private int summary;
    private TextView tv_summary;
    private TextView tv_update_time;
    private TextView tv_selected_condition;
    private TextView tv_rank_rule;
    private int rule;
    private int condition;
    /**
     * Lookup tables filled by initArray; they must exist before setToolBar indexes them.
     */
    private int[] drawables;
    private int[] titles;
    private int[] banners;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());

        // Call order matters: initArray feeds setToolBar's switch, and initView creates the views
        // that setViewListener and loadData use.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_top_chart_detail);
        // With the default 0, no case in setToolBar's switch matches, so the banner, title and
        // text ids all keep their default 0.
        type = getIntent().getIntExtra("type",0);
        showProgressBar();
        initArray();
        setToolBar();
        setShareData();
        initView();
        setViewListener();
        loadData(true);
        // The base activity's refresh hook behaves like a swipe refresh: reset to page 1 and
        // replace the list.
        setRefreshListener(new RefreshListener() {
            @Override
            public void refreshPage() {
                page = 1;
                loadData(true);
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Arrays are indexed by slot, not by type: type 4 uses slot 0, types 1 to 3 use their own
     * slot, and types 5 to 8 use slot type minus 1 (for example type 5 gives drawables[4]).
     */
    private void initArray(){
        drawables = new int[]{R.drawable.trade_winrate_big,R.drawable.profit_hotest_big,R.drawable.venture_control_big,
                R.drawable.contrarian_win_big,R.drawable.stable_profit_big,R.drawable.best_choice_stock_big,
                R.drawable.new_master_big,R.drawable.strength_evluate_big};

        titles = new int[]{R.string.trade_profit_title,R.string.profit_hotest_title,R.string.venture_control_title,
                            R.string.contrarian_win_title,R.string.stable_profit_title,R.string.best_choice_stock_title,
                            R.string.new_master_title,R.string.strength_evluate_title};
        // Two banner layouts, so the pager and its indicator always have exactly 2 pages.
        banners = new int[]{R.layout.plan_top_chart_banner1,R.layout.plan_top_chart_banner2};
    }
    private void setToolBar() {
        // Hides the theme's action bar first so the collapsing toolbar from the layout can take
        // its place as the support action bar.
        getSupportActionBar().hide();
        Toolbar toolbar = (Toolbar) findViewById(R.id.collapse_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        final ImageView iv_banner = (ImageView) findViewById(R.id.iv_banner);

        // Picks all five per-leaderboard values at once; types 7 and 8 differ from the rest in
        // their selection-condition text.
        switch (type){
            case 4:
                banner_bg = drawables[0];
                title = titles[0];
                summary = R.string.trade_winrate_rank_summary;
                rule = R.string.trade_winrate_rank_rule;
                condition = R.string.selected_condition_plan_more_than_2;
                break;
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
        }
        iv_banner.setImageResource(banner_bg);
        pager = (ViewPager) findViewById(R.id.pager);
        bannerAdapter = new BannerAdapter();
        pager.setAdapter(bannerAdapter);
        indicator = (CircleIndicator) findViewById(R.id.indicator_banner);
        indicator.setViewPager(pager);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar_layout);

        // Must run after the switch, since colorChange decodes banner_bg to build its palette.
        colorChange();
        mCollapsingToolbarLayout.setExpandedTitleColor(Color.WHITE);
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);
        // While swiping between the two banner pages, the expanded title fades with the swipe
        // offset and is blanked past the 0.45 midpoint, so it is shown only while most of the side
        // being left is still in view.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if(position==0){
                    if(positionOffset<=0.45) {
                        // Alpha is derived from how much of page 0 is still in view, and it
                        // shrinks as positionOffset grows toward 0.45.
                        mCollapsingToolbarLayout.setExpandedTitleColor(Color.argb((int) (500 * (1 - positionOffset)),255,255,255));
                        mCollapsingToolbarLayout.setTitle(getResources().getString(title));
                    }else{
                        mCollapsingToolbarLayout.setTitle("");
                    }
                }else if(position==1){
                    if(positionOffset>=0.45) {
                        mCollapsingToolbarLayout.setExpandedTitleColor(Color.argb((int) (500 * positionOffset),255,255,255));
                        mCollapsingToolbarLayout.setTitle(getResources().getString(title));
                    }else{
                        mCollapsingToolbarLayout.setTitle("");
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The intermediary starts with an empty list and receives data later through refreshData and
     * addData from the handler.
     */
    private void initView() {
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler_view.setLayoutManager(linearLayoutManager);

        swip_refresh = (SwipeRefreshLayout) findViewById(R.id.swip_refresh);
        swip_refresh.setColorSchemeResources(R.color.lcs_red, R.color.lcs_red, R.color.lcs_red,
                R.color.lcs_red);

        emptyLayout = (NestedScrollView) findViewById(R.id.scroll_empty_layout);
        // The empty text view is looked up with an id from the shared UI library's layout inside
        // the included empty layout.
        emptyTextView = (TextView) emptyLayout.findViewById(com.android.uilib.R.id.listview_empty_text);
        // A tap anywhere on the empty layout swaps back to the list and reloads page 1.
        emptyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                swip_refresh.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                loadData(true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        intermediary = new PlanTopChartDetailIntermediary(PlanTopChartDetailActivity.this,new ArrayList<MUserModel>(),type);
        adapter = new RecyclerViewHeaderFooterAdapter(linearLayoutManager, intermediary);
        footerUtil = new FooterUtil(this);
        // Gives the intermediary a reference back to the adapter that wraps it, and both are built
        // before the RecyclerView gets the adapter.
        intermediary.setAdapter(adapter);
        recycler_view.setAdapter(adapter);
    }

    private void setViewListener() {
        swip_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                loadData(true);
            }
        });
        emptyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                swip_refresh.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
                reloadData();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Paging is driven by reaching the bottom of the list rather than by a button.
        recycler_view.addOnScrollListener(new OnRcvScrollListener() {
            @Override
            public void onBottom() {
                // The isLoading guard drops repeated bottom events while a load-more request is
                // still pending.
                if (footerUtil != null && !footerUtil.isLoading()) {
                    // pages is decremented on each accepted bottom event. With 3 pages reported,
                    // the first bottom leaves 2 and loads page 2, the second leaves 1 and loads
                    // page 3, and the third leaves 0 and shows the end text.
                    pages --;
                    if(pages>0){
                        footerUtil.setLoading(true);
                        loadData(false);
                    }else{
                        footerUtil.tv_load_more.setText("没了更多了哦");
                    }
                }
            }
        });
    }

    /**
     * A refresh always asks for page 1 without touching page, while a load-more pre-increments
     * page and asks for the new value. The simple class name is passed as the request tag.
     */
    private void loadData(final boolean isRefresh) {
        FindApi.getPlanRankListData(PlanTopChartDetailActivity.class.getSimpleName(), type,
                isRefresh ? 1 : ++page, new VolleyCallback<VMPlanRankListModel>() {

                    @Override
                    public void onSuccess(VMPlanRankListModel obj) {
                        // The result goes through the handler with what set to 1 for refresh and 0
                        // for append, so list and view updates run in handleMessage.
                        Message message = handler.obtainMessage();
                        message.obj = obj;
                        message.what = isRefresh ? 1 : 0;
                        handler.sendMessage(message);
                        // Any success ends the initial state, so later failures leave the current
                        // list in place.
                        isInit = false;
                    }

                    @Override
                    public void onFailure(int errorNo, String strMsg) {
                        // Only a failure before any success shows the empty layout; later failures
                        // just stop the spinner or footer.
                        if (isInit) {
                            showEmptyRank("暂无排行信息");
                        }
                        if (isRefresh) {
                            swip_refresh.setRefreshing(false);
                        } else {
                            // Undoes loadData's pre-increment so the next bottom event asks for
                            // the same page again.
                            page--;
                            footerUtil.setLoading(false);
                        }
                        dismissProgressBar();
                    }
                });
    }

    @Override
    public void reloadData() {
        // Requests page 1 without resetting page; a later load-more continues from whatever value
        // page still holds.
        loadData(true);
    }

    /**
     * Created with the no-argument constructor while the activity is being set up, so it is bound
     * to the main thread's looper.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VMPlanRankListModel vmPlanRankListModel = (VMPlanRankListModel) msg.obj;
            // planners is overwritten by each response, holding only the latest page's rows rather
            // than the whole list.
            planners = vmPlanRankListModel.getData();
            // tv_update_time is assigned when BannerAdapter instantiates banner page 0, and it is
            // updated on both the refresh and the append path.
            tv_update_time.setText(DateUtils2.formatTime(vmPlanRankListModel.getU_time()));
            switch (msg.what){
                case 0://加载更多数据
                    intermediary.addData(planners);
                    footerUtil.setLoading(false);
                    break;
                case 1://刷新
                    pages = vmPlanRankListModel.getPages();
                    // The cap bounds paging: with pages = 5, load-more fetches pages 2 to 5, so at
                    // most 5 pages are shown in total.
                    if(pages>5){
                        pages = 5;
                    }
                    intermediary.refreshData(planners);
                    // The footer is attached only on refresh, after the new data is in place.
                    adapter.addFooter(footerUtil.getFooterView());
                    swip_refresh.setRefreshing(false);
                    break;
            }

            dismissProgressBar();
        }
    };

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // A fully expanded app bar (offset 0) enables pull-to-refresh; any collapse disables it so
        // the pull gesture does not trigger while the header is scrolled.
        if(verticalOffset ==0){ //展开
            swip_refresh.setEnabled(true);
            if(pager.getCurrentItem()==1){
                mCollapsingToolbarLayout.setTitle("");
            }
        }else{//折叠
            swip_refresh.setEnabled(false);
            // Only on banner page 1 does the collapse depth decide the title. Past 190 pixels
            // (offset -200) it is shown, and at a shallower offset (-100) it is blank.
            if(pager.getCurrentItem()==1){
                if(verticalOffset<-190) {
                    mCollapsingToolbarLayout.setTitle(getResources().getString(title));
                }else{
                    mCollapsingToolbarLayout.setTitle("");
                }
            }
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());

        super.onResume();
        // Paired with the removal in onPause, so offset callbacks only arrive while the activity
        // is in the foreground.
        appBarLayout.addOnOffsetChangedListener(this);
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(), "com.sina.licaishi.ui.activity.PlanTopChartDetailActivity");

    }

    @Override
    public void onPause() {
        super.onPause();
        appBarLayout.removeOnOffsetChangedListener(this);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.share_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);

        int i = item.getItemId();
        // The share item opens the dialog, and the event is still passed to super so the base
        // handling, such as Up navigation, keeps working.
        if (i == R.id.action_share) {
            createShareDialog();
        }
        boolean  returnValue=  super.onOptionsItemSelected(item);
        NBSActionInstrumentation.onOptionsItemSelectedExit();
        return returnValue;
    }

    /**
     * Pages are inflated on demand and the view itself serves as the page key, which is why
     * isViewFromObject compares by identity.
     */
    class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return  banners.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = View.inflate(PlanTopChartDetailActivity.this,  banners[position], null);
            // Page 0 binds the summary and captures the update-time view for the handler, and page
            // 1 binds the condition and rule texts.
            if(position == 0){
                tv_update_time = (TextView) view.findViewById(R.id.tv_update_time);
                tv_summary = (TextView) view.findViewById(R.id.tv_summary);
                tv_summary.setText(summary);
            }else if(position == 1){
                tv_selected_condition = (TextView) view.findViewById(R.id.tv_selected_condition);
                tv_rank_rule = (TextView) view.findViewById(R.id.tv_rank_rule);
                tv_selected_condition.setText(condition);
                tv_rank_rule.setText(rule);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            container.removeView((View) object);
        }
    }

    /**
     * The palette is built asynchronously, so the colours are applied some time after setToolBar
     * returns. The lint suppression covers the status and navigation bar calls, which are guarded
     * by the API 21 check.
     */
    @SuppressLint("NewApi")
    private void colorChange(){
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), banner_bg);
        Palette.generateAsync(bitmap,
                new Palette.PaletteAsyncListener() {
                    public void onGenerated(Palette palette) {
                        // Use generated instance
                        Palette.Swatch vibrantSwatch = palette.getVibrantSwatch();
                        // Type 6 gets a fixed scrim colour instead of the palette's, and every
                        // other type uses the vibrant swatch, leaving the scrim unchanged when no
                        // swatch is found.
                        if(type==6){
                            mCollapsingToolbarLayout.setContentScrimColor(LcsUtil.colorBurn(Color.rgb(0xd9,0x6c,0x2e)));
                        }else if(vibrantSwatch != null){
                            mCollapsingToolbarLayout.setContentScrimColor(LcsUtil.colorBurn(vibrantSwatch.getRgb()));
                        }
                        // The system bar colours still follow the vibrant swatch, even for type 6,
                        // and are only set on Lollipop or later when a swatch exists.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP&&vibrantSwatch != null) {
                            Window window = getWindow();
                            window.setStatusBarColor(LcsUtil.colorBurn(vibrantSwatch.getRgb()));
                            window.setNavigationBarColor(LcsUtil.colorBurn(vibrantSwatch.getRgb()));
                        }
                    }
                });
    }
    /**
     * Hides the list, shows the empty layout, and renders the message with a second line added
     * through an HTML line break.
     */
    private void showEmptyRank(String msg) {
        swip_refresh.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyTextView.setText(Html.fromHtml(msg + "<br>" + "点击图标刷新"));

    }

    /**
     * Writes static fields on Constants, so these share values apply process-wide until another
     * screen overwrites them.
     */
    private void setShareData(){
        Constants.SHARE_TYPE = 1;
        Constants.SHARE_URL = "http://share.example/app_landing.shtml";
        Constants.SHART_TITLE = "你的牛市从理财师开始";
    }

    @Override
    public void createShareDialog() {
        // Passes false to the base dialog builder and then hides ll_talk_center, a view field
        // inherited from the base class.
        super.createShareDialog(false);
        ll_talk_center.setVisibility(View.GONE);
    }

    @Override
    public boolean onKeyDown(int key,KeyEvent event) {
        // Reports the key press to the tracing agent and then leaves handling to the superclass.
        NBSActionInstrumentation.onKeyDownAction(key, this.getClass().getName());

        return super.onKeyDown(key, event);
    }

    @Override
    protected void onRestart() {
        // Restart, start and stop are wrapped only with tracing calls around the normal superclass
        // lifecycle.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();

    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();

    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}

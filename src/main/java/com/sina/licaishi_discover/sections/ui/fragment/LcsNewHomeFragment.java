/*
 * Hosts a home screen with three swipeable child fragments under a tab indicator, all inside a
 * SmartRefreshLayout. initData first looks up the views through initView, then builds the pager,
 * wires clicks and preloads a web page in an off-screen WebView that lives until onDestroy. A
 * pull-down refresh, or a NetworkEvent with the matching code, calls reloadData on whichever child
 * page is current, as tracked by index. A RefreshEvent that reports loading finished closes the
 * refresh header, and pulling to the header's second level opens the screen reached through
 * turnToAiAndTrendNewActivity.
 */
package com.sina.licaishi_discover.sections.ui.fragment;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.stat.StatEvent;
import com.stat.StatReporter;
import com.airbnb.lottie.LottieAnimationView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSWebLoadInstrument;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.OnTwoLevelListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.header.TwoLevelHeader;
import com.tortatec.SensorStatisticEvent;
import com.sina.lib.sdkproxy.utils.SensorStatisticUtil;
import com.sina.licaishi.commonuilib.adapter.CommonPagerAdapter;
import com.sina.licaishi.commonuilib.indicator.TabIndicator;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.event.RefreshEvent;
import com.sina.licaishi_discover.sections.view.LcsNewHeader;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.ui.fragment.BaseFragment;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class LcsNewHomeFragment extends BaseFragment {

    /**
     * Parallel to fragments: the title at position i labels the fragment at position i, so both
     * lists must be filled in the same order.
     */
    private List<String> titleInfos=new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private LottieAnimationView animationView;
    private ImageView animation_refresh, ivPlanner;
    private SmartRefreshLayout smartRefreshLayout;
    private ViewPager lcsHomeViewpage;
    private TabIndicator tabIndicator;
    private CommonPagerAdapter tabadapter;
    private LcsNewReCommendFragment lcsReCommendFragment;
    private LcsSubjectFragment subjectFragment;
    private Lcs_Discover_new_fragment lcs_discover_new_fragment;
    private LcsNewHeader lcsHeader;
    /**
     * Position of the selected pager page, updated in onPageSelected and read by dispatchReload;
     * it starts at 0, the first page.
     */
    private int index=0;
    /**
     * Owned by this fragment; preloadJS destroys any previous instance before replacing it, and
     * onDestroy destroys and clears it.
     */
    private WebView preloadWebView;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.lcs_new_home_fragment_layout;
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        // 0xffffffff is opaque white in ARGB.
        StatusBarUtil.setStatusBarColor(getActivity(),0xffffffff);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if (preloadWebView != null) {
            preloadWebView.destroy();
            preloadWebView = null;
        }
        super.onDestroy();
    }

    @Override
    public void initData() {
        // Must run first, because the pager, indicator and click listeners below use the views
        // initView looks up.
        initView();
        titleInfos.add("推荐");
        titleInfos.add("主题");
        titleInfos.add("快讯");
        lcsReCommendFragment=new LcsNewReCommendFragment();
        fragments.add(lcsReCommendFragment);
        subjectFragment=new LcsSubjectFragment();
        fragments.add(subjectFragment);
        lcs_discover_new_fragment=new Lcs_Discover_new_fragment();
        fragments.add(lcs_discover_new_fragment);
        // The adapter takes both lists, so pages and tab titles line up by index.
        tabadapter = new CommonPagerAdapter(getChildFragmentManager(),fragments,titleInfos);
        lcsHomeViewpage.setAdapter(tabadapter);
        lcsHomeViewpage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                // Storing the position lets a later pull-to-refresh reload the page the user is
                // now on.
                index=position;
                // Selecting page 0 reports no event; only pages 1 and 2 have statistics here.
                if (index==1){
                    SensorStatisticUtil.get("首页_切换到主题").apply();
                }else if (index==2){
                    SensorStatisticUtil.get("首页_切换到快讯").apply();
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after setAdapter so the indicator can read the three titles from the adapter.
        tabIndicator.setupWithViewPager(lcsHomeViewpage);
        animationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(getContext())).action("home_stock_analysis", null);
                SensorStatisticUtil.get("首页_点击诊股按钮").apply();
                Bundle bundle = new Bundle();
                bundle.putString("source", "home");
                ModuleProtocolUtils.getCommonModuleProtocol(getActivity()).turnToAiAndTrendNewActivity(LcsNewHomeFragment.this.getActivity());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        ivPlanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ModuleProtocolUtils.getCommonModuleProtocol(getContext()).turnToLcsAll(getContext());
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The stored flag defaults to false, so the automatic refresh animation plays only on the
        // first creation; the flag is then saved as true and later creations skip it.
        if (!(boolean) PreferenceUtil.get(getActivity(), "lcs_home_is_first", false)) {
            smartRefreshLayout.autoRefresh(200, 1500, 1, true);
            PreferenceUtil.put(getActivity(), "lcs_home_is_first", true);
        }
        preloadJS();
    }

    private void preloadJS() {
        // Destroys an older preload view if one exists, so calling this again does not leave the
        // previous WebView alive.
        if (preloadWebView != null) {
            preloadWebView.destroy();
        }
        WebView webView = new WebView(contentView.getContext());
        preloadWebView = webView;
        webView.loadUrl("https://preload.example/lcs/wap/pagePreload.html");
        webView.getSettings().setJavaScriptEnabled(true);
        // Remote WebView debugging is switched on only when the app is built debuggable and the
        // device runs API 19 or later.
        if (Build.VERSION.SDK_INT >= 19
                && (contentView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 8 * 1024 * 1024 = 8,388,608 bytes for the application cache.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        settings.setAppCachePath(getActivity().getCacheDir().getAbsolutePath());
        settings.setAppCacheEnabled(true);
        // File access, including from file URLs, is turned off for this view.
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        // MIXED_CONTENT_COMPATIBILITY_MODE exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        NBSWebViewClient webViewClient = new NBSWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Reads the URL from the request object only on Lollipop and later; in every case
                // the method returns true.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String url = request.getUrl().toString();
                    webView.loadUrl(url);
                }
                return true;
            }
        };
        if (!(webView instanceof WebView)) {
            webView.setWebViewClient(webViewClient);
        } else {
            NBSWebLoadInstrument.setWebViewClient(webView, webViewClient);
        }
    }

    /**
     * 设置tab的default咨询item
     *
     * @param index
     */
    public void setCurrentItem(int index) {
        // Values outside 0 to 2 are ignored, matching the three pages added in initData.
        if (index >= 0 && index <= 2)
            lcsHomeViewpage.setCurrentItem(index);
    }

    @Override
    public void reloadData() {

    }

    public void setPlannerVisiable(boolean canShow) {
        // INVISIBLE hides the icon but keeps its layout space, so the surrounding views do not
        // shift.
        ivPlanner.setVisibility(canShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Looks up every view this fragment uses and sets up the refresh layout; initData calls it
     * before anything else.
     */
    public void initView() {
        lcsHomeViewpage=(ViewPager)findViewById(R.id.lcs_home_viewpage);
        animationView = (LottieAnimationView) findViewById(R.id.animation_view);
        animation_refresh = (ImageView) findViewById(R.id.animation_refresh);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        TwoLevelHeader header = (TwoLevelHeader) findViewById(R.id.main_header);
        lcsHeader = (LcsNewHeader)findViewById(R.id.lcs_header);
        tabIndicator=(TabIndicator)findViewById(R.id.tab_indicator);
        ivPlanner = (ImageView) findViewById(R.id.iv_planner);
        // Only pull-down refresh is used; pull-up load-more is disabled.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setReboundDuration(500);
        smartRefreshLayout.setHeaderTriggerRate(0.5F);
        smartRefreshLayout.setBackground(getResources().getDrawable(R.drawable.lcs_header_bg));
        // Posted to the layout's message queue, so setAnimView runs after the current pass instead
        // of immediately, when lcsHeader receives both animation views.
        smartRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                lcsHeader.setAnimView(animation_refresh, animationView);
            }
        });
        // A completed pull-down reloads only the current page through dispatchReload; the header
        // is closed later by onRefreshEvent(RefreshEvent).
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                //下拉刷新
                dispatchReload();
            }
        });
        //设置仿抖音刷新时候，下拉距离
        header.setFloorRage(1.35f);
        // Reaching the header's second level logs statistics and opens the screen reached through
        // turnToAiAndTrendNewActivity.
        header.setOnTwoLevelListener(new OnTwoLevelListener() {
            @Override
            public boolean onTwoLevel(@NonNull RefreshLayout refreshLayout) {
                //统计下拉进入诊股事件
                SensorStatisticEvent.getInstance(ModuleProtocolUtils.getUID(LcsNewHomeFragment.this.getContext())).action("home_into_stock_analysis", null);
                ModuleProtocolUtils.getCommonModuleProtocol(LcsNewHomeFragment.this.getActivity()).turnToAiAndTrendNewActivity(LcsNewHomeFragment.this.getActivity());
                StatReporter.report(new StatEvent().name("首页_下拉进入诊股"));
                SensorStatisticUtil.get("首页_下拉进入诊股").apply();
                // Returns false after handling the navigation itself.
                return false;
            }
        });
    }

    /**
     * 刷新请求
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(NetworkEvent event) {
        // A null event or any other code is ignored; only this exact code reloads the current
        // page.
        if (event != null && event.getCode() == 0x12345678) {
            dispatchReload();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent event) {
        // Only an event whose isLoading is false ends the refresh, so an event that is still
        // loading leaves the header open.
        if ((event != null && !event.isLoading())) {
            smartRefreshLayout.finishRefresh();
        }
    }
    /**
     * Maps index to a child: 0 reloads the recommend fragment, 1 the subject fragment, and any
     * other value the third fragment. For example, after a swipe to page 2, index is 2 and
     * lcs_discover_new_fragment.reloadData() runs.
     */
    private void dispatchReload(){
        if (index==0) {
            lcsReCommendFragment.reloadData();
        }else if (index==1){
            subjectFragment.reloadData();
        }else {
            lcs_discover_new_fragment.reloadData();
        }
    }
}

/*
 * Builds a screen with two horizontal header lists, followed items and recommended items, above a
 * tab bar and a pager of list fragments. onCreate wires the views and adapters, creates one
 * fragment per tab title with a list type from TYPE_LIST, and opens the tab chosen by the "type"
 * intent extra. reloadData fetches the header data through CommenApi and fills both adapters,
 * hiding a section when its data is absent or the request fails. It runs on every onResume and on
 * each pull-to-refresh, where the visible fragment reloads too.
 */
package com.sina.licaishi.ui.activity;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.github.mikephil.charting.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import cn.bravelix.perofficial.model.LcsTypeListBean;
import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity2;
import cn.bravelix.perofficial.ui.adapter.kotlin.LcsTypeFocusAdapter;
import cn.bravelix.perofficial.ui.adapter.kotlin.LcsTypeRecommendAdapter;
import com.sina.licaishi.ui.fragment.kotlin.LcsTypeListFragment;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class LcsTypeListActivity extends BaseActionBarActivity2 {


    /**
     * List type handed to each fragment by tab position: tab 0 gets 7 and tab 1 gets 5. The tab
     * title array must not have more entries than this, or the fragment loop in onCreate throws
     * ArrayIndexOutOfBoundsException.
     */
    private static int[] TYPE_LIST = {7, 5};

    public NBSTraceUnit _nbs_trace;

    /**
     * Zero-based pager position opened at start. getIntentData sets it before setCurrentItem reads
     * it; it stays 0 when the intent has no "type" extra.
     */
    private int tab_type = 0;

    private String[] tabTitles;

    private TextView tvFocusNum;
    private RecyclerView listFocus;
    private RecyclerView listRecommend;
    private LcsTypeFocusAdapter lcsTypeFocusAdapter;
    private LcsTypeRecommendAdapter lcsTypeRecommendAdapter;
    private SmartRefreshLayout smartRefreshLayout;

    private LinearLayout layoutFocus;
    private LinearLayout layoutRecommend;

    private XTabLayout tabLcsType;

    private ViewPager vpLcsType;



    /**
     * Value of the "source" intent extra, passed unchanged to both header adapters.
     */
    private String source;

    /**
     * Fragments indexed by pager position. instantiateItem replaces each entry with the instance
     * the FragmentManager actually attaches, so after the activity is recreated this list holds
     * the restored fragments rather than the fresh ones built in onCreate.
     */
    List<LcsTypeListFragment> fragmentList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lcs_type_list);
        setTitle("找老师");
        tvFocusNum = (TextView) findViewById(R.id.tv_focus_num);
        listFocus = (RecyclerView) findViewById(R.id.list_focus);
        listRecommend = (RecyclerView) findViewById(R.id.list_recommend);
        layoutFocus = (LinearLayout) findViewById(R.id.layout_focus);
        layoutRecommend = (LinearLayout) findViewById(R.id.layout_recommend);

        // Both header lists scroll horizontally.
        listFocus.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        listRecommend.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        source = getIntent().getStringExtra("source");

        // Both adapters start empty and are filled when reloadData's request returns. The false
        // flag is the same "no extra trailing item" state that reloadData passes when the total is
        // not above 10.
        lcsTypeFocusAdapter = new LcsTypeFocusAdapter(this, new ArrayList<LcsTypeListBean.AttenPlannerBean.DataBean>(), false, source);

        lcsTypeRecommendAdapter = new LcsTypeRecommendAdapter(this, new ArrayList<>(), source);

        listFocus.setAdapter(lcsTypeFocusAdapter);
        listRecommend.setAdapter(lcsTypeRecommendAdapter);

        tabTitles = getResources().getStringArray(R.array.tab_title_lcs_type);
        tabLcsType = (XTabLayout) findViewById(R.id.tab_lcs_type_list);
        vpLcsType = (ViewPager) findViewById(R.id.vp_lcs_type_list);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.lcs_type_list_refresh);
        // Only pull-to-refresh is used; load-more is turned off.
        smartRefreshLayout.setEnableLoadMore(false);
        // A pull refreshes the header lists here but only the fragment on screen. The fragmentList
        // index matches the pager position because instantiateItem stores the pager's fragment there.
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                reloadData();
                fragmentList.get(vpLcsType.getCurrentItem()).reloadData();
            }
        });

        // Creates one fragment per tab title, each carrying its list type under the
        // "lcs_list_type" argument key.
        for (int i = 0; i < tabTitles.length; i++) {
            LcsTypeListFragment fragment = new LcsTypeListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("lcs_list_type", TYPE_LIST[i]);
            fragment.setArguments(bundle);
            fragmentList.add(fragment);
        }

        vpLcsType.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // When the FragmentManager already holds a fragment for this position, as after a
                // restore, the base call returns that instance instead of calling getItem. Storing
                // it back keeps refresh calls aimed at the fragment on screen.
                LcsTypeListFragment fragment = (LcsTypeListFragment) super.instantiateItem(container, position);
                fragmentList.set(position, fragment);
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });
        // The tabs take their titles from getPageTitle. setTabLayout must run after this line,
        // because the tabs only exist once setupWithViewPager has created them.
        tabLcsType.setupWithViewPager(vpLcsType);
        setTabLayout();
        // Must come before setCurrentItem so tab_type already holds the value from the intent.
        getIntentData();
        vpLcsType.setCurrentItem(tab_type);

        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Maps the string "type" extra to a zero-based tab: "0" and "1" both give tab 0, "2" gives tab
     * 1. A null or empty extra leaves tab_type unchanged, and a non-numeric one makes
     * Integer.valueOf throw NumberFormatException.
     */
    public void getIntentData() {
        String type = getIntent().getStringExtra("type");

        if (type != null && !type.isEmpty()) {
            int types = Integer.valueOf(type);
            if (types == 0) {
                tab_type = 0;
            } else {
                tab_type = types - 1;
            }
        }
    }


    @Override
    public void reloadData() {
        CommenApi.getLcsTypeListRecommend(new VolleyCallback<LcsTypeListBean>() {
            @Override
            public void onSuccess(LcsTypeListBean kotlinBean) {
                // The refresh is finished on every response path, success or failure, so the pull
                // indicator always stops. A null bean leaves both sections as they were.
                smartRefreshLayout.finishRefresh();
                if (kotlinBean != null) {

                    if (kotlinBean.getAtten_planner() != null && kotlinBean.getAtten_planner().getData() != null) {
                        layoutFocus.setVisibility(View.VISIBLE);
                        boolean isFirst;
                        // isFirst is true only when total parses to more than 10. For example,
                        // "12" gives true, while "10" or an empty total gives false. A non-empty,
                        // non-numeric total throws NumberFormatException.
                        if (!TextUtils.isEmpty(kotlinBean.getAtten_planner().getTotal()) && Integer.valueOf(kotlinBean.getAtten_planner().getTotal()) > 10) {
                            isFirst = true;
                        } else {
                            isFirst = false;
                        }
                        List<LcsTypeListBean.AttenPlannerBean.DataBean> items = kotlinBean.getAtten_planner().getData();
                        if (isFirst) {
                            // With more than ten followed items, a blank DataBean is appended to
                            // the list returned by the bean as an extra last entry, and the
                            // adapter receives the same flag.
                            items.add(new LcsTypeListBean.AttenPlannerBean.DataBean());
                        }
                        // The header shows the raw total string from the response, not the list
                        // size.
                        tvFocusNum.setText("我的关注(" + kotlinBean.getAtten_planner().getTotal() + ")");
                        lcsTypeFocusAdapter.setItems(items, isFirst);
                    } else {
                        // Clears the adapter so items from an earlier load do not linger behind
                        // the hidden section.
                        lcsTypeFocusAdapter.setItems(new ArrayList<LcsTypeListBean.AttenPlannerBean.DataBean>(), false);
                        layoutFocus.setVisibility(View.GONE);
                    }

                    // The recommended section is shown whenever the list is non-null, even if it
                    // is empty.
                    if (kotlinBean.getRecom_planner() != null) {
                        layoutRecommend.setVisibility(View.VISIBLE);
                        lcsTypeRecommendAdapter.setItems(kotlinBean.getRecom_planner());
                    } else {
                        layoutRecommend.setVisibility(View.GONE);
                        lcsTypeRecommendAdapter.setItems(new ArrayList<>());
                    }
                }
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                ToastUtil.showToast(strMsg);
                // On failure both sections are hidden rather than keeping content from an earlier
                // load.
                layoutFocus.setVisibility(View.GONE);
                layoutRecommend.setVisibility(View.GONE);
                smartRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * Makes each tab's text wrap its content, with 18dp inner padding on each side and 20dp on the
     * outer edge of the first and last tab. With two tabs, tab 0 gets 20dp left and 18dp right,
     * and tab 1 gets 18dp left and 20dp right. The loop stops at the first tab or text view that
     * is missing.
     */
    private void setTabLayout() {
        if (tabTitles != null) {
            for (int i = 0; i < tabTitles.length; i++) {
                // 1.获取每一个Tab
                XTabLayout.Tab tabAt = tabLcsType.getTabAt(i);
                if (tabAt == null) {
                    return;
                }

                // 2.获取Tab中的TextView
                TextView textView = tabAt.getTextView();
                if (textView == null) {
                    return;
                }

                // 3.设置WRAP_CONTENT
                LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

                // 4.设置padding均分
                if (i == 0) {
                    textView.setPadding((int) Utils.convertDpToPixel(20), 0, (int) Utils.convertDpToPixel(18), 0);
                } else if (i == tabTitles.length - 1) {
                    textView.setPadding((int) Utils.convertDpToPixel(18), 0, (int) Utils.convertDpToPixel(20), 0);
                } else {
                    textView.setPadding((int) Utils.convertDpToPixel(18), 0, (int) Utils.convertDpToPixel(18), 0);
                }
                textView.setLayoutParams(ll);
            }
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Header data is fetched on every resume, including the first one after onCreate, which
        // does not fetch it itself.
        reloadData();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Reports the key press to the NBS agent, then handles it normally.
        NBSActionInstrumentation.onKeyDownAction(keyCode,getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // Registers the start with the NBS state monitor before the normal start, then marks its
        // end.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Tells the NBS state monitor the activity stopped before the normal stop.
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}

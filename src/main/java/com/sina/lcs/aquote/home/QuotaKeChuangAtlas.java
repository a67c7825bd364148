/*
 * Shows one tab per progress entry of an NHSAtalasStockModel, each backed by a
 * QuotationKeChuangDynamicFragment for that entry's state. Callers start it through
 * startQuotaKeChuangAtlasActivity, which packs the model and a state string into extras that
 * onCreate reads back. onCreate builds titles and fragments in one pass, binds them to the pager
 * and tab strip, then opens the tab whose state matches the string. Pull-to-refresh reloads the
 * fragment on screen, and the back image closes the screen.
 */
package com.sina.lcs.aquote.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.aquote.application.BaseActivity;
import com.sina.lcs.aquote.home.adapter.FragmentAdapter;
import com.sina.lcs.aquote.home.fragment.QuotationKeChuangDynamicFragment;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.model.NHSAtalasProgressStockModel;
import com.sina.lcs.quotation.model.NHSAtalasStockModel;
import com.sina.licaishi.commonuilib.refreshlayout.LcsRefreshLayout;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class QuotaKeChuangAtlas extends BaseActivity {
    public NBSTraceUnit _nbs_trace;
    private SlidingTabLayout mTabLayout;
    private ViewPager mQuotaAtlasVp;
    private ImageView mBack;
    private LcsRefreshLayout mRefreshLayout;
    /**
     * Written by the tab listener but not read anywhere in this class.
     */
    private int mPosition;
    private FragmentPagerAdapter mAdapter;
    /**
     * Replaced by the model's progress list in onCreate; mFragments is filled in the same order,
     * so index i of both refers to the same tab.
     */
    private List<NHSAtalasProgressStockModel> mTabs = new ArrayList<>();
    private List<Fragment> mFragments = new ArrayList<>();

    /**
     * currentTabUrl is compared with each entry's getDclr_state(); null or empty keeps the first
     * tab selected.
     */
    public static void startQuotaKeChuangAtlasActivity(Context context, NHSAtalasStockModel itemModel, String currentTabUrl) {
        Intent intent = new Intent(context, QuotaKeChuangAtlas.class);
        intent.putExtra("quota_atlas_list", itemModel);
        intent.putExtra("dclr_text", currentTabUrl);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quota_ke_chuang_atlas);
        // The model extra must be present; without it the next line fails before any view is set
        // up.
        NHSAtalasStockModel itemModel = (NHSAtalasStockModel) getIntent().getSerializableExtra("quota_atlas_list");
        String currentTabUrl = getIntent().getStringExtra("dclr_text");
        mTabs = itemModel.getProgress();
        mTabLayout = (SlidingTabLayout) findViewById(R.id.quota_kechuang_slide_tab);
        mQuotaAtlasVp = findViewById(R.id.quota_kechuang_vp);
        mBack = (ImageView) findViewById(R.id.back);
        mRefreshLayout = findViewById(R.id.refresh_layout);
        // Load-more is turned off, so the layout only offers pull-to-refresh.
        mRefreshLayout.setEnableLoadMore(false);
        int selectTab = 0;
        String[] titles = new String[mTabs.size()];
        for (int i = 0; i < mTabs.size(); i++) {
            // Matching ignores case, and a later match overrides an earlier one; e.g. states "A",
            // "B" with currentTabUrl "b" select index 1.
            if (!TextUtils.isEmpty(currentTabUrl) && currentTabUrl.equalsIgnoreCase(mTabs.get(i).getDclr_state())) {
                selectTab = i;
            }
            // Title is the entry text followed by its count in parentheses, e.g. text "Listed" and
            // num 12 give "Listed(12)".
            titles[i] = mTabs.get(i).getDclr_text() + "(" + mTabs.get(i).getNum() + ")";
            mFragments.add(QuotationKeChuangDynamicFragment.newInstance("list", mTabs.get(i).getDclr_state()));
        }
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments);
        mQuotaAtlasVp.setAdapter(mAdapter);
        // Bound after setAdapter, so the strip attaches to a pager that already has its pages; the
        // titles array has one entry per fragment.
        mTabLayout.setViewPager(mQuotaAtlasVp, titles);
        // Selected after the strip is bound, so the strip reflects the chosen tab.
        mQuotaAtlasVp.setCurrentItem(selectTab);
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // mPosition starts at 0 and changes only here. Refresh picks the fragment from
                // the pager's current item.
                mPosition = position;
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Closes the screen between the tracing enter and exit calls, then reports the
                // click to the tracking helper.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The fragment comes from the pager's current item and is cast; every page is a
        // QuotationKeChuangDynamicFragment because the loop above builds only those.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                ((QuotationKeChuangDynamicFragment)mFragments.get(mQuotaAtlasVp.getCurrentItem())).refreshData();
                // Called right after refreshData returns, so the refresh indicator closes without
                // waiting for anything that call starts later.
                mRefreshLayout.finishRefresh(true);
            }
        });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}

/*
 * Shows a stock's announcements in tabs, one AnnouncementListFragment per tab inside a pager that
 * cannot be swiped, so pages change only through tab selection. Nothing is built unless the
 * arguments carry a non-empty STOCK_SYMBOL. Once the four default tabs exist, getCategory requests
 * the big-issues list, and bindData puts that list into the first tab and uses the returned
 * categories to rename tabs, reload tabs two onward with their category ids, and append tabs for
 * any extra categories. The fragments list is shared by the pager adapter, the tab listener and
 * bindData, and its index always matches the tab index.
 */
package com.sina.lcs.quotation.fragment;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.jalroto.gbs.widgets.NoScrollViewPager;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.api.CommonApi;
import com.sina.lcs.quotation.model.MAnnouncement;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 个股公告分类页
 */
@NBSInstrumented
public class ProductAnnouncementV2Fragment extends Fragment {

    /**
     * TYPE_BIG_ISSUES is both the type of the initial request and the first tab's category when
     * the server sends no categories.
     */
    public static final String TYPE_BIG_ISSUES = "1";
    public static final String TYPE_FINANCING_AND_INVESTMENT = "2";
    public static final String TYPE_EARNING_REPORTS = "3";
    public static final String TYPE_SPECIAL_ISSUES = "4";
    public NBSTraceUnit _nbs_trace;
    private TabLayout tabLayout;

    /**
     * The adapter reads this list live, so fragments appended in bindData appear once the adapter
     * is notified.
     */
    private ArrayList<AnnouncementListFragment> fragments;
    private String symbol;

    public ProductAnnouncementV2Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.sina.lcs.quotation.fragment.ProductAnnouncementV2Fragment", container);
        View view = inflater.inflate(R.layout.fragment_product_announcement_v2, container, false);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.sina.lcs.quotation.fragment.ProductAnnouncementV2Fragment");
        return view;
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Early exits leave tabLayout and fragments null, but getCategory is not called on these
        // paths, so bindData never runs against them; each exit still records the Sensors
        // view-created event.
        if (bundle == null) {
            SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
            return;
        }
        symbol = bundle.getString("STOCK_SYMBOL");
        if (TextUtils.isEmpty(symbol)) {
            SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
            return;
        }
        tabLayout = view.findViewById(R.id.tab_layout);
        // A transparent ripple color removes the touch ripple from the tabs.
        tabLayout.setTabRippleColor(ColorStateList.valueOf(Color.TRANSPARENT));
        addTab(tabLayout, "重大事项");
        addTab(tabLayout, "融资投资");
        addTab(tabLayout, "业绩发布");
        addTab(tabLayout, "特殊事项");
        fragments = new ArrayList<>();
        // All four pages start with the same bundle; bindData later gives each its category
        // through the two-argument setArguments.
        AnnouncementListFragment f1 = new AnnouncementListFragment();
        f1.setArguments(bundle);
        AnnouncementListFragment f2 = new AnnouncementListFragment();
        f2.setArguments(bundle);
        AnnouncementListFragment f3 = new AnnouncementListFragment();
        f3.setArguments(bundle);
        AnnouncementListFragment f4 = new AnnouncementListFragment();
        f4.setArguments(bundle);
        fragments.add(f1);
        fragments.add(f2);
        fragments.add(f3);
        fragments.add(f4);
        NoScrollViewPager viewPager = view.findViewById(R.id.view_pager);
        // Swiping is off, which keeps the pager in step with the tab strip, whose listener is the
        // only caller of setCurrentItem.
        viewPager.setCanSroll(false);
        // A limit of 4 lets the pager keep every page of the initial four alive instead of
        // rebuilding them on tab switches.
        viewPager.setOffscreenPageLimit(4);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            @NonNull
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            @SensorsDataInstrumented
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab and page positions match because addTab and fragments.add are called in the
                // same order.
                viewPager.setCurrentItem(tab.getPosition());
                EventSender.sendEvent(new AppClickEvent()
                        .setElementContent("个股详情页_公告_tab")
                        .setSymbol(symbol)
                        .setCustomParams(((TextView) tab.getCustomView()).getText().toString()));
                SensorsDataAutoTrackHelper.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        getCategory();
        SensorsDataAutoTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    /**
     * The tab layout's root is cast to TextView, so that layout must have a TextView root or this
     * throws ClassCastException.
     */
    private void addTab(TabLayout tabLayout, String name) {
        TabLayout.Tab tab = tabLayout.newTab().setCustomView(R.layout.item_quotation_detail_fragment_bottom_tab);
        ((TextView) tab.getCustomView()).setText(name);
        tabLayout.addTab(tab);
    }

    public void getCategory() {
        // Requests the big-issues type for the symbol with the arguments 1 and 10; errors are
        // ignored, leaving the default tab names and an unfilled first tab.
        RetrofitUtil.getApiServer(CommonApi.class, Domain.APP)
                .getAnnouncement(symbol, TYPE_BIG_ISSUES, 1, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
                .subscribe(result -> {
                    bindData((MAnnouncement) result.data);
                }, throwable -> {
                });
    }

    private void bindData(MAnnouncement model) {
        // Example: with 5 categories and 4 tabs, i=0 only renames tab 0, i=1..3 rename and reload
        // fragments 1 to 3, and i=4 appends a fifth tab; with 2 categories, tabs 2 and 3 keep
        // their default names and are not loaded here.
        List<MAnnouncement.Category> category = model.getCategory();
        AnnouncementListFragment f = this.fragments.get(0);
        // The first tab takes the response's data directly instead of issuing its own request.
        f.setArguments(symbol, category.isEmpty() ? TYPE_BIG_ISSUES : category.get(0).getCategory_id());
        f.mAdapter.setItems(model.getData(), true);
        // An empty or missing list shows the first tab's empty state.
        if (model.getData() == null || model.getData().isEmpty()) {
            f.showEmpty();
        }
        int tabCount = tabLayout.getTabCount();
        int i = 0;
        for (MAnnouncement.Category cat : category) {
            AnnouncementListFragment fragment = null;
            if (i < tabCount) {
                TextView textView = (TextView) tabLayout.getTabAt(i).getCustomView();
                // The label is replaced only when it differs from the category text.
                if (textView != null && !textView.getText().equals(cat.getCategory_text())) {
                    textView.setText(cat.getCategory_text());
                }
                // Index 0 is skipped because the first fragment was already filled from this
                // response.
                if (i > 0) {
                    fragment = this.fragments.get(i);
                }
            } else {
                addTab(tabLayout, cat.getCategory_text());
                AnnouncementListFragment added = new AnnouncementListFragment();
                // The new fragment gets the page's original arguments before its own symbol and
                // category.
                added.setArguments(getArguments());
                added.setArguments(symbol, cat.getCategory_id());
                this.fragments.add(added);
                // The appended fragment is not yet attached to the pager, so its first load waits
                // for its ON_START.
                loadWhenStarted(added);
                View root = getView();
                if (root != null) {
                    ((NoScrollViewPager) root.findViewById(R.id.view_pager)).getAdapter().notifyDataSetChanged();
                }
            }
            if (fragment != null) {
                fragment.setArguments(symbol, cat.getCategory_id());
                fragment.presenter.loadNormal();
            }
            i++;
        }
    }

    private void loadWhenStarted(AnnouncementListFragment fragment) {
        // The observer removes itself on the first ON_START, so later restarts of that fragment do
        // not trigger another load.
        fragment.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_START) {
                    source.getLifecycle().removeObserver(this);
                    fragment.presenter.loadNormal();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        SensorsDataAutoTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.sina.lcs.quotation.fragment.ProductAnnouncementV2Fragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.sina.lcs.quotation.fragment.ProductAnnouncementV2Fragment");
        SensorsDataAutoTrackHelper.trackFragmentResume(this);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(),
                        "com.sina.lcs.quotation.fragment.ProductAnnouncementV2Fragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.sina.lcs.quotation.fragment.ProductAnnouncementV2Fragment");
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, getClass().getName());
        super.setUserVisibleHint(isVisibleToUser);
        SensorsDataAutoTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }

}

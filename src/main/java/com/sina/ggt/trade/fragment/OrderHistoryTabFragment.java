/*
 * Routed at "/trade/history/order", it hosts two tabs backed by a TabHost and ViewPager pair that
 * TabPageManager links. Both tabs show OrderHistoryListFragment and differ only in the "category"
 * argument, "0" or "1". The selected tab tag is saved in onSaveInstanceState and reselected after
 * the tabs are added again when the fragment is recreated.
 */
package com.sina.ggt.trade.fragment;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.account.AccountVerify;
import com.sina.ggt.trade.core.api.rx.RxApiRequest;
import com.sina.ggt.trade.view.TabPageManager;

import mobi.cangol.mobile.logging.Log;

@Route(path = "/trade/history/order")
public class OrderHistoryTabFragment extends BaseFragment {
    private RxApiRequest mApiRequest;
    private AccountVerify mAccountVerify;

    private TabHost mTabHost;
    private ViewPager mViewPager;
    private TabPageManager mTabPageManager;
    /**
     * 当前Tab
     */
    private String mCurTab;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApiRequest = new RxApiRequest();
        mAccountVerify = AccountVerify.getInstance(getContext());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_tabs_pager, container, false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    protected void findViews(final View view) {
        mTabHost = view.findViewById(android.R.id.tabhost);
        // setup() must run before any tab is added when the TabHost is found by id, and
        // TabPageManager is built from it only afterwards.
        mTabHost.setup();
        mViewPager = view.findViewById(R.id.pager);
        mTabPageManager = new TabPageManager(getChildFragmentManager(), mTabHost, mViewPager);

    }

    protected void initViews(final Bundle savedInstanceState) {
        // mCurTab comes only from saved state, so on first creation it stays null until the else
        // branch below fills it.
        if (savedInstanceState != null && savedInstanceState.containsKey("curTab")) {
            mCurTab = savedInstanceState.getString("curTab");
        }

        // Each tab is given its own Bundle, so the two category values stay separate.
        Bundle bundle = new Bundle();
        bundle.putString("category", "0");
        // The tab tags are the values saved under "curTab" and matched again on restore.
        mTabPageManager.addTab(
                mTabHost.newTabSpec("OrderHistoryListFragment").setIndicator(tabView(getString(R.string.trade_order_history_tab))),
                OrderHistoryListFragment.class, bundle);

        bundle = new Bundle();
        bundle.putString("category", "1");
        mTabPageManager.addTab(
                mTabHost.newTabSpec("OrderHistoryListFragment_deal").setIndicator(tabView(getString(R.string.trade_order_history_tab_deal))),
                OrderHistoryListFragment.class, bundle);

        // Once both tabs are added, the saved tag is reselected if it differs from the current
        // one; otherwise the current tag is recorded.
        if (mCurTab != null && !mCurTab.equals(mTabHost.getCurrentTabTag())) {
            mTabHost.setCurrentTabByTag(mCurTab);
        } else {
            mCurTab = mTabHost.getCurrentTabTag();
        }
        Log.d("mCurTab=" + mCurTab);
    }

    protected void initData(final Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mTabHost != null) {
            // mTabHost is null if the view was never created, and in that case no tab is saved.
            outState.putString("curTab", mTabHost.getCurrentTabTag());
        }
    }


    /**
     * 创建Tab的View
     */
    private View tabView(String tabName) {
        // Inflated with no parent, so the root's layout params are not applied; the returned view
        // becomes the tab's indicator.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.common_tab_view, null);
        ((TextView) view.findViewById(android.R.id.text1)).setText(tabName);
        return view;
    }

    @Override
    public void onDestroyView() {
        mApiRequest.unAllSubscription();
        super.onDestroyView();
    }
}

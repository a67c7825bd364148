/*
 * Hosts two CancelOrderListFragment pages in a tab bar backed by a swipeable pager, one built with
 * status "2" and one with status "3". It also remembers which tab was showing across a state save.
 * findViews must run first because initViews adds tabs to the TabPageManager it creates. The saved
 * tab can only be selected after both tabs exist.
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

/**
 * Registered with ARouter under this path so the screen can be opened by route instead of by
 * class.
 */
@Route(path = "/trade/order/cancel")
public class CancelOrderTabFragment extends BaseFragment {

    private RxApiRequest mApiRequest;

    private AccountVerify mAccountVerify;
    private TabPageManager mTabPageManager;

    private TabHost mTabHost;
    private ViewPager mViewPager;
    private TextView mTitle;
    private String mCurTab;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApiRequest = new RxApiRequest();
        mAccountVerify = AccountVerify.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_tabs_pager, container, false);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        findViews(getView());
        initViews(savedInstanceState);
    }


    protected void findViews(View root) {
        mTabHost = (TabHost) root.findViewById(android.R.id.tabhost);
        // TabHost.setup() must be called on a TabHost found by id before any tab is added.
        mTabHost.setup();
        mViewPager = (ViewPager) root.findViewById(R.id.pager);
        // The manager uses the child fragment manager, so the two list pages belong to this
        // fragment.
        mTabPageManager = new TabPageManager(getChildFragmentManager(), mTabHost, mViewPager);
    }

    protected void initViews(Bundle savedInstanceState) {

        // Only a restored state carries the "curTab" key; on a fresh start mCurTab stays null.
        if (savedInstanceState != null && savedInstanceState.containsKey("curTab")) {
            mCurTab = savedInstanceState.getString("curTab");
        }

        Bundle arg1 = new Bundle();
        arg1.putString("status", "2");
        TabHost.TabSpec spec1 = mTabHost.newTabSpec("CancelOrderListFragment").setIndicator(tabView(getString(R.string.trade_cancel_tab)));// 设置项卡的定制
        mTabPageManager.addTab(spec1, CancelOrderListFragment.class, arg1);

        Bundle arg2 = new Bundle();
        arg2.putString("status", "3");
        TabHost.TabSpec spec2 = mTabHost.newTabSpec("CancelOrderListFragment_deal").setIndicator(tabView(getString(R.string.trade_cancel_tab_already)));// 设置项卡的定制
        mTabPageManager.addTab(spec2, CancelOrderListFragment.class, arg2);


        // With no saved tab, or a saved tag that matches the current one, the current tag is kept.
        // Otherwise the saved tag is selected; for example, "CancelOrderListFragment_deal"
        // switches to the second page.
        if (mCurTab == null || mCurTab.equals(mTabHost.getCurrentTabTag())) {
            mCurTab = mTabHost.getCurrentTabTag();
        } else {
            mTabHost.setCurrentTabByTag(mCurTab);
        }
        Log.d("mCurTab=" + mCurTab);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the visible tab's tag for initViews to read back; nothing is saved if the views
        // were never created.
        if (mTabHost != null) outState.putString("curTab", mTabHost.getCurrentTabTag());
    }

    private View tabView(String label) {
        // Inflated with no parent because the TabHost attaches the indicator view itself.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.common_tab_view, null);
        TextView title = (TextView) view.findViewById(android.R.id.text1);
        title.setText(label);
        return view;
    }


    @Override
    public void onDestroyView() {
        // Drops the request helper's subscriptions when the view is torn down.
        mApiRequest.unAllSubscription();
        super.onDestroyView();
    }
}

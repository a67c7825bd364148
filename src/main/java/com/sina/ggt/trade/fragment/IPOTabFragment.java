/*
 * Hosts two swipeable tabs as child fragments, one with the IPO list and one with the IPO order
 * details. findViews prepares the TabHost and finds the ViewPager. initTabBar hands both to a
 * TabPageManager built on the child fragment manager and then registers each tab with its label
 * view and fragment class.
 */
package com.sina.ggt.trade.fragment;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.sina.ggt.trade.R;
import com.sina.ggt.trade.account.AccountVerify;
import com.sina.ggt.trade.view.TabPageManager;

import org.greenrobot.eventbus.Subscribe;

public class IPOTabFragment extends BaseFragment {
    private TabHost mTabHost;
    private TabPageManager mTabPageManager;
    private ViewPager mViewPager;
    private AccountVerify mAccountVerify;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAccountVerify = AccountVerify.getInstance(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_tabs_pager, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        findViews(getView());
        initViews(savedInstanceState);
    }

    protected void findViews(View root) {
        mTabHost = (TabHost) root.findViewById(android.R.id.tabhost);
        // setup() must run before any tab is added, because this TabHost is not hosted by a
        // TabActivity.
        mTabHost.setup();
        mViewPager = (ViewPager) root.findViewById(R.id.pager);
    }

    protected void initViews(Bundle bundle) {
        initTabBar();
    }

    private View tabView(String text) {
        // Inflating with a null parent means the root layout parameters of common_tab_view are not
        // applied; only its text1 label is filled.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.common_tab_view, null);
        TextView t = view.findViewById(android.R.id.text1);
        t.setText(text);
        return view;
    }

    private void initTabBar() {
        mTabPageManager = new TabPageManager(getChildFragmentManager(), mTabHost, mViewPager);

        // Each string serves only as the tab's tag; tabs are registered in order, list first and
        // order details second, and both fragments get null arguments.
        String tab_news_url = "IPOListFragment";
        TabHost.TabSpec tab_spc = mTabHost.newTabSpec(tab_news_url).setIndicator(tabView(getString(R.string.IPO_trade_tab_new_share)));
        mTabPageManager.addTab(tab_spc, IPOListFragment.class, null);

        String tab_info_url = "IpoOrderDetailFragment";
        TabHost.TabSpec tab_spc2 = mTabHost.newTabSpec(tab_info_url).setIndicator(tabView(getString(R.string.IPO_trade_tab_order_detail)));
        mTabPageManager.addTab(tab_spc2, IPOOrderDetailFragment.class, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Subscribe
    public void onEvent() {
    }
}

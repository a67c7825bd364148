/*
 * Shows a fund query screen: an ExpandableListView with a search box as its header, inside a
 * SmartRefreshLayout. initUI sets the layout, then initView builds two labelled groups with
 * adapter data and expands them, then setViewListener attaches the group-click and refresh
 * handlers.
 */
package com.sina.financefund.ui.activity;

import android.os.Bundle;
import androidx.appcompat.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.R;
import com.sina.financefund.model.FundModel;
import com.sina.financefund.ui.adapter.FundQueryListAdapter;

import java.util.ArrayList;
import java.util.List;

public class FundQueryActivity extends FundBaseActivity {


    private SmartRefreshLayout smartRefreshLayouts;
    private ExpandableListView listview;
    private FundQueryListAdapter adapter;

    private SearchView searchView;

    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fund_query);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initView();
        setViewListener();
    }

    private void initView() {
        smartRefreshLayouts = (SmartRefreshLayout) findViewById(R.id.swipe_container);
        listview = (ExpandableListView) findViewById(R.id.lv_query_listview);
        // The search header is added to the list before setAdapter below, which older ListView
        // versions require for header views.
        View headView = LayoutInflater.from(this).inflate(R.layout.search_dialog, null);
        searchView = (SearchView) headView.findViewById(R.id.query_searchview);
        searchView.setQueryHint(getResources().getString(R.string.fund_search_hint));
        listview.addHeaderView(headView);
        List<FundModel> fundModelList = new ArrayList<FundModel>();
        fundModelList.add(new FundModel());
        fundModelList.add(new FundModel());
        fundModelList.add(new FundModel());
        fundModelList.add(new FundModel());
        // Both groups hold the same list instance, so each shows the same four children, and a
        // change to one group's list appears in both.
        List<List<FundModel>> childList=new ArrayList<List<FundModel>>();
        childList.add(fundModelList);
        childList.add(fundModelList);
        List<String> groupList=new ArrayList<String>();
        groupList.add("交易申请");
        groupList.add("热门推荐");
        // Load-more is turned off, so only pull-to-refresh is active.
        smartRefreshLayouts.setEnableLoadMore(false);
        adapter=new FundQueryListAdapter(this,groupList,childList);
        // Passing null removes the default expand/collapse arrow.
        listview.setGroupIndicator(null);
        listview.setAdapter(adapter);
        // Groups can only be expanded once the adapter is set; with two labels this expands groups
        // 0 and 1.
        for (int i = 0; i < groupList.size(); i++) {
            listview.expandGroup(i);
        }
    }

    private void setViewListener() {
        listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                // consume the click so groups stay expanded
                return true;
            }
        });
        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // The refresh is marked successful at once, without reloading any data.
                smartRefreshLayouts.finishRefresh(true);
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void reloadData() {

    }

}

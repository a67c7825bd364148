/*
 * Shows the medal wall of either the match account or the regular account in a two-column grid,
 * and passes a tapped medal to the mock-trade service for sharing. initView sets up the toolbar
 * and status bar and then calls reloadData. reloadData asks StockApi for the medals and builds the
 * adapter only when a non-empty list comes back. The isMatch argument picks the account id to
 * query and is also handed to the adapter.
 */
package com.sina.licaishi.mock_trade.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.lcs.protocol.service.mocktrade.IMockTradeService;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishi.mock_trade.MockTradeInitHelper;
import com.sina.licaishi.mock_trade.R;
import com.sina.licaishi.mock_trade.TradeBaseFragment;
import com.sina.licaishi.mock_trade.adapter.MockTradeMedalWallAdapter;
import com.sina.licaishi.mock_trade.api.StockApi;
import com.sina.licaishi.mock_trade.model.MMedalWallModel;
import com.sina.licaishi.mock_trade.view.MedalItemDecoration;
import com.pelrezo.framework.network.volley.HttpCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MedalListFragment extends TradeBaseFragment {
    /**
     * Set from the arguments' isMatch flag; it stays false when the arguments are null or lack the
     * key.
     */
    private boolean isMatch;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (null != args) {
            isMatch = args.getBoolean("isMatch");
        }
    }

    @Override
    public void initView() {
        initToolbar();
    }

    @Override
    public int getLayoutId() {
        return R.layout.mock_trade_fragment_medal_list;
    }

    private void initToolbar() {
        // Both casts require the host activity to be an AppCompatActivity; any other host throws
        // ClassCastException here.
        Toolbar toolbar = (Toolbar) findViewById(R.id.analog_market_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);// 左上角返回箭头
            // The back-navigation handler is installed only when an action bar exists, and it
            // finishes the whole activity.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getActivity().finish();
                }
            });
        }
        StatusBarUtil.setStatusBarColor(getActivity(), Color.WHITE);
        StatusBarUtil.setCommonUI(getActivity(), true);
        // Loading starts here, so each initView call sends one medal request.
        reloadData();
    }

    @Override
    public void reloadData() {
        IMockTradeService service = MockTradeInitHelper.getInstance().getMockTradeService();
        // Both ids come from the service held by MockTradeInitHelper, which must be set up before
        // this fragment loads.
        String accountId = isMatch ? service.getMatchAccountId() : service.getAccountId();
        StockApi.queryTradeMedalWall(getActivity(),
                accountId,
                new HttpCallback<List<MMedalWallModel>>() {
                    @Override
                    public void onSuccess(List<MMedalWallModel> data) {
                        // A null or empty list returns early and builds no adapter, so the grid
                        // stays empty.
                        if (null == data || data.isEmpty()) {
                            return;
                        }
                        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview_mock_trade_analog_medal);
                        MockTradeMedalWallAdapter adapter = new MockTradeMedalWallAdapter(getActivity(), data, isMatch, new MockTradeMedalWallAdapter.MedalClickListener() {
                            @Override
                            public void onMedalClick(MMedalWallModel info) {
                                if (null == info) {
                                    return;
                                }
                                // Maps the medal period to the share code: day to 2, week to 1,
                                // total to 0, month to 3. For example, a "month" medal sends "3",
                                // and any other type keeps the default "0", the same as total.
                                String type = "0";
                                if ("day".equals(info.getType())) {// day :日 week:周 total:总 month：月
                                    type = "2";
                                } else if ("week".equals(info.getType())) {
                                    type = "1";
                                } else if ("total".equals(info.getType())) {
                                    type = "0";
                                } else if ("month".equals(info.getType())) {
                                    type = "3";
                                }

                                // The service receives type, date and rank as strings; rank is
                                // turned into text by string concatenation, so rank 5 becomes "5".
                                Map<String, String> ss = new HashMap<>();
                                ss.put("mock_trade_medal_type", type);
                                ss.put("mock_trade_medal_date", info.getDate());
                                ss.put("mock_trade_medal_rank", info.getRank() + "");

                                MockTradeInitHelper.getInstance().getMockTradeService().shareMockTradeMedal(getActivity(), ss);
                            }
                        });
                        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
                        recyclerView.addItemDecoration(new MedalItemDecoration());
                        recyclerView.setLayoutManager(layoutManager);
                        recyclerView.setAdapter(adapter);

                    }

                    // Failures are ignored: no message is shown and any grid already on screen
                    // stays as it was.
                    @Override
                    public void onFailure(int errorNo, String strMsg) {

                    }
                });

    }
}

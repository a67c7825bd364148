/*
 * Shows the four query titles as a plain list and, on a tap, opens the order list page through
 * Router. It passes that entry's type code, the match flag and the account id read from the
 * fragment arguments. getInstance stores those two values under the same keys that initView reads.
 */
package com.sina.licaishi.mock_trade.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nortevio.base.base.Router;
import com.sina.licaishi.mock_trade.R;
import com.sina.licaishi.mock_trade.TradeBaseFragment;

/**
 * The trade page's query tab: today's orders and deals, past orders and deals of the account;
 * each opens the order list (MockTradeDelegateFragment) of its type (2 today's orders, 1 today's
 * deals, 4 past orders, 3 past deals).
 */
public class MockTradeSearchFragment extends TradeBaseFragment {

    static final String DELEGATE_FRAGMENT = "com.sina.licaishi.mock_trade.fragment.MockTradeDelegateFragment";
    /**
     * TITLES and TYPES are parallel arrays: a tap at position i opens TITLES[i] with TYPES[i]. For
     * example, position 2 opens 历史委托 with type 4. Both arrays must keep the same length and order.
     */
    static final String[] TITLES = {"当日委托", "当日成交", "历史委托", "历史成交"};
    static final int[] TYPES = {2, 1, 4, 3};

    private boolean isMatch;
    private String accountId;

    public static MockTradeSearchFragment getInstance(boolean isMatch, String accountId) {
        MockTradeSearchFragment fragment = new MockTradeSearchFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isMatch", isMatch);
        bundle.putString("account_id", accountId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.mock_trade_search_fragment;
    }

    @Override
    public void initView() {
        // Without arguments, isMatch stays false and accountId stays null, and those values are
        // still passed on when a row is tapped.
        if (getArguments() != null) {
            isMatch = getArguments().getBoolean("isMatch", false);
            accountId = getArguments().getString("account_id");
        }
        ListView listView = findViewById(R.id.lv_query);
        listView.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, TITLES));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Router.startPage(true, mActivity, DELEGATE_FRAGMENT, Router.createArgs(TITLES[position],
                        "type", TYPES[position], "isMatch", isMatch, "account_id", accountId));
            }
        });
    }

    /**
     * Nothing to reload, because the four entries are fixed.
     */
    @Override
    public void reloadData() {
    }
}

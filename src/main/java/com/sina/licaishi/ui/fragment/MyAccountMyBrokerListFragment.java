/*
 * Lists the user's brokers. loadBrokers fetches them through BrokerApi, refills the brokers list
 * that the adapter reads, and notifies the adapter. A row tap starts MyAccountBrokerLoginActivity
 * for that row's broker. initData creates the adapter before the first load, which the success
 * callback relies on. reloadData and the reload layout both just call loadBrokers again.
 */
package com.sina.licaishi.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bravelix.perofficial.api.BrokerApi;
import cn.bravelix.perofficial.model.BrokerModel;
import cn.bravelix.perofficial.model.VMMyBrokerModel;
import cn.bravelix.perofficial.ui.adapter.MyAccountBrokerListAdapter;
import cn.bravelix.perofficial.ui.fragment.BaseFragment;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.activity.MyAccountBrokerLoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的券商: the brokers the user has accounts with (finished first, then those under way); a tap
 * opens the broker's login page.
 */
public class MyAccountMyBrokerListFragment extends BaseFragment {

    private ListView lv_my_broker;
    /**
     * Owned here and shared with the adapter. Rows change only by mutating this list and then
     * notifying; the list itself is never replaced.
     */
    private final List<BrokerModel> brokers = new ArrayList<>();
    private MyAccountBrokerListAdapter adapter;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_my_broker_list;
    }

    @Override
    public void initData() {
        lv_my_broker = (ListView) contentView.findViewById(R.id.lv_my_broker);
        // type 3: each row offers to start trading
        adapter = new MyAccountBrokerListAdapter(getActivity(), brokers, 3);
        lv_my_broker.setAdapter(adapter);
        lv_my_broker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes brokers directly, which holds because the adapter shows
                // this same list in the same order.
                toBrokerLogin(brokers.get(position));
            }
        });
        loadBrokers();
    }

    @Override
    public void reloadData() {
        loadBrokers();
    }

    private void loadBrokers() {
        showProgressBar();
        BrokerApi.getMyBrokerList(MyAccountMyBrokerListFragment.class.getSimpleName(), this, getActivity(), new HttpCallback<VMMyBrokerModel>() {
            @Override
            public void onSuccess(VMMyBrokerModel model) {
                dismissProgressBar();
                // The list is cleared on every success, so a reload replaces the rows rather than
                // appending to them. Complete entries go first and underway ones after: for
                // example, 2 complete and 1 underway give rows 0 and 1 complete and row 2
                // underway. Either part may be null and is then skipped.
                brokers.clear();
                if (model.getComplete() != null) {
                    brokers.addAll(model.getComplete());
                }
                if (model.getUnderway() != null) {
                    brokers.addAll(model.getUnderway());
                }
                adapter.notifyDataSetChanged();
                // The empty hint shows only when both parts are null or empty.
                if (brokers.isEmpty()) {
                    showEmptyLayout("暂无券商");
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                dismissProgressBar();
                // On failure the old rows stay in the list, and the reload layout retries with the
                // same call.
                showReloadLayout(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadBrokers();
                    }
                });
            }
        });
    }

    /**
     * Sends the same extras as the detail screen, plus ios_open_type. A URL extra is left out when
     * its interface entry is null.
     */
    private void toBrokerLogin(BrokerModel broker) {
        Intent intent = new Intent(getActivity(), MyAccountBrokerLoginActivity.class);
        if (broker.getInterface_info() != null && broker.getInterface_info().getH5_login() != null) {
            intent.putExtra("broker_login_url", broker.getInterface_info().getH5_login().getUrl());
        }
        if (broker.getInterface_info() != null && broker.getInterface_info().getH5_trade_buy() != null) {
            intent.putExtra("trade_url", broker.getInterface_info().getH5_trade_buy().getUrl());
        }
        intent.putExtra("broker_uid", broker.getBroker_u_id());
        intent.putExtra("ios_open_type", broker.getIos_open_type());
        intent.putExtra("code", broker.getCode());
        startActivity(intent);
    }
}

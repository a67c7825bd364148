/*
 * Fills a broker detail screen from the serialized BrokerModel in the arguments. The trade button
 * starts MyAccountBrokerLoginActivity with that broker's login and buy-page URLs, its user id and
 * its code. initData must run first, because toBrokerLogin reads the broker that initData stores.
 */
package com.sina.licaishi.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelrezo.framework.Constants2;
import com.sina.licaishi.R;
import com.sina.licaishi.ui.activity.MyAccountBrokerLoginActivity;

import cn.bravelix.perofficial.model.BrokerModel;
import cn.bravelix.perofficial.ui.fragment.BaseFragment;

/**
 * 我的券商 股票账户详情: the broker of the "myBroker" argument, its logo, name, the user's account
 * there and since when, and a button to the broker's login page to trade.
 */
public class MyAccountMyBrokerDetailFragment extends BaseFragment {

    /**
     * Set once in initData. It is null when the arguments are absent or lack the model; in that
     * case no click listener is set, so toBrokerLogin is never reached.
     */
    private BrokerModel broker;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_my_broker_detail;
    }

    @Override
    public void initData() {
        broker = getArguments() == null ? null : (BrokerModel) getArguments().getSerializable("myBroker");
        Button btn_trade = (Button) contentView.findViewById(R.id.btn_broker_trade);
        // With no broker, the button is disabled and the rest of the screen stays as the layout
        // left it.
        if (broker == null) {
            btn_trade.setEnabled(false);
            return;
        }
        ImageLoader.getInstance().displayImage(broker.getLogo_max(), (ImageView) contentView.findViewById(R.id.broker_logo), Constants2.radius_3_options);
        ((TextView) contentView.findViewById(R.id.tv_broker_name)).setText(broker.getName());
        ((TextView) contentView.findViewById(R.id.tv_broker_account)).setText(getString(R.string.broker_account, broker.getBroker_uid_fmt()));
        ((TextView) contentView.findViewById(R.id.tv_broker_time)).setText(broker.getUser_time_fmt());
        btn_trade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toBrokerLogin();
            }
        });
    }

    private void toBrokerLogin() {
        Intent intent = new Intent(getActivity(), MyAccountBrokerLoginActivity.class);
        // Each URL extra is added only when its interface entry exists. A missing one is simply
        // left out; an absent key reads back as null, which MyAccountBrokerLoginFragment.pageUrl
        // treats as empty and replaces with the other URL.
        if (broker.getInterface_info() != null && broker.getInterface_info().getH5_login() != null) {
            intent.putExtra("broker_login_url", broker.getInterface_info().getH5_login().getUrl());
        }
        if (broker.getInterface_info() != null && broker.getInterface_info().getH5_trade_buy() != null) {
            intent.putExtra("trade_url", broker.getInterface_info().getH5_trade_buy().getUrl());
        }
        intent.putExtra("broker_uid", broker.getBroker_u_id());
        intent.putExtra("code", broker.getCode());
        startActivity(intent);
    }

    /**
     * Nothing is fetched here, so there is nothing to reload.
     */
    @Override
    public void reloadData() {
    }
}

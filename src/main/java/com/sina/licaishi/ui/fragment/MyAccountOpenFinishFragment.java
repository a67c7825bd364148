/*
 * Shows the broker the user has just applied with, from the serialized BrokerModel in the
 * arguments, and sends its login button to MyAccountBrokerLoginActivity. initData fills the two
 * account lines before it checks the model, so they show even when there is none. toBrokerLogin
 * reads bModel and can only be reached once initData has set a listener for a non-null model.
 */
package com.sina.licaishi.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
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
 * 我要开户 申请已提交: the broker (argument "myBroker") whose account was applied for, its logo and
 * accounts, and a button to the broker's login page, as MyAccountOpenFinishActivity lays them out.
 */
public class MyAccountOpenFinishFragment extends BaseFragment {

    private BrokerModel bModel;

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_myaccount_open_finish;
    }

    @Override
    public void initData() {
        ImageView broker_logo = (ImageView) contentView.findViewById(R.id.broker_logo);
        TextView weibo_account = (TextView) contentView.findViewById(R.id.weibo_account);
        TextView broker_account = (TextView) contentView.findViewById(R.id.broker_account);
        Button go_broker_login = (Button) contentView.findViewById(R.id.go_broker_login);
        // Null when there are no arguments or no model under "myBroker".
        bModel = getArguments() == null ? null : (BrokerModel) getArguments().getSerializable("myBroker");
        weibo_account.setText(getString(R.string.weibo_account, "XXXXXX"));
        broker_account.setText(getString(R.string.broker_account, "XXXXXX"));
        // Without a model the button is disabled and the logo is left as the layout had it.
        if (bModel == null) {
            go_broker_login.setEnabled(false);
            return;
        }
        ImageLoader.getInstance().displayImage(bModel.getLogo_max(), broker_logo, Constants2.radius_3_options);
        go_broker_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toBrokerLogin();
            }
        });
    }

    private void toBrokerLogin() {
        Intent mIntent = new Intent(getActivity(), MyAccountBrokerLoginActivity.class);
        // Only the login URL is passed; no trade_url extra is added here.
        Bundle extras = new Bundle();
        extras.putString("broker_uid", bModel.getBroker_uid());
        // The login URL comes from interface_info.h5_login first, then from interfaces.h5_login,
        // then an empty string when both are null. Example: with interface_info null and
        // interfaces carrying a URL, that URL is sent.
        String url = bModel.getInterface_info() != null && bModel.getInterface_info().getH5_login() != null ?
                bModel.getInterface_info().getH5_login().getUrl() : bModel.getInterfaces() != null ? bModel.getInterfaces().getH5_login() : "";
        extras.putString("broker_login_url", url);
        extras.putString("code", bModel.getCode());
        mIntent.putExtras(extras);
        startActivity(mIntent);
    }

    /**
     * Nothing is fetched here, so there is nothing to reload.
     */
    @Override
    public void reloadData() {
    }
}

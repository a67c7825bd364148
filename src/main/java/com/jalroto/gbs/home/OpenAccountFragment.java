/*
 * Shows a white screen of account-opening and trading-login entries, inflating its layout once and
 * reusing that view when the view is recreated. Each click is gated. A user who is not logged in
 * is sent to login, and a user who still needs a phone binding is sent to bind. Only after both
 * checks does the clicked view's id pick the broker-type and trade-type pair handed to the common
 * module protocol. Every path out of onClick closes the click trace opened on entry.
 */
package com.jalroto.gbs.home;

import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalroto.gbs.R;
import com.sina.lcs.aquote.application.BaseFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

@NBSInstrumented
public class OpenAccountFragment extends BaseFragment implements View.OnClickListener {
    private View contentView;

    private TextView tvAOpen;
    private TextView tvQHOpen;
    private TextView tvHKOpen;
    private TextView tvALogin;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is cached in a field, so inflation and listener wiring happen only on the first
        // call; later calls return the same view.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.activity_stock_account_transaction_layout, container, false);
            initView(contentView);
        }
        // The background is set on every call, including when the cached view is reused.
        contentView.setBackgroundColor(0xffffffff);
        return contentView;
    }

    private void initView(View v) {
        tvAOpen = (TextView) v.findViewById(R.id.hs_open_account);
        tvALogin = (TextView) v.findViewById(R.id.hs_login_transcation);
        tvHKOpen = (TextView) v.findViewById(R.id.us_open_account);
        tvQHOpen = (TextView) v.findViewById(R.id.qihuo_open_account);
        tvAOpen.setOnClickListener(this);
        tvALogin.setOnClickListener(this);
        tvHKOpen.setOnClickListener(this);
        tvQHOpen.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The login check runs before the phone-binding check, and each early return ends the
        // trace first so the enter and exit calls stay paired.
        if (!ModuleProtocolUtils.getCommonModuleProtocol(getContext()).isLogin(getContext())) {
            ModuleProtocolUtils.getCommonModuleProtocol(getContext()).isToLogin(getContext());
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        if (ModuleProtocolUtils.getCommonModuleProtocol(getContext()).isToBoundPhone(getContext())) {
            ModuleProtocolUtils.getCommonModuleProtocol(getContext()).turnToBindPhone(getActivity());
            NBSEventTraceEngine.onClickEventExit();
            return;
        }
        // Ids other than the four wired in initView fall through with no navigation, but the trace
        // is still closed.
        int i = v.getId();
        if (i == R.id.hs_open_account) {
            toBrokerOrMyBroker(1, 1);
        } else if (i == R.id.hs_login_transcation) {
            toBrokerList(3, 1);
        } else if (i == R.id.us_open_account) {
            toBrokerOrMyBroker(1, 2);
        } else if (i == R.id.qihuo_open_account) {
            toBrokerOrMyBroker(5, 4);
        }

        NBSEventTraceEngine.onClickEventExit();
    }
    /**
     * The two helpers differ only in the boolean flag: false here for the trading-login entry,
     * true for the opening entries. Both pass the numeric pair through unchanged.
     */
    private void toBrokerList(int brokerType, int tradeType) {
        ModuleProtocolUtils.getCommonModuleProtocol(getContext()).turnToBrokerListOrTrading(getActivity(), false, brokerType, tradeType);
    }

    private void toBrokerOrMyBroker(int brokerType, int tradeType) {
        ModuleProtocolUtils.getCommonModuleProtocol(getContext()).turnToBrokerListOrTrading(getActivity(), true, brokerType, tradeType);
    }
}

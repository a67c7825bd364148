/*
 * Shows an account-opening menu with four text entries. Each click stores a type and broker_type
 * pair in fields, then opens OpenAccountBrokerListActivity with that pair and a fixed title as
 * extras. The three open-account entries first save the type through UserUtil.setMyAccountType;
 * the trading-login entry opens the broker list without saving it. getMyBroker fetches the user's
 * brokers and picks either the broker list or MyAccountMyBrokerListActivity, depending on whether
 * any complete or underway entries came back. Lifecycle and key overrides wrap the base-class
 * calls with NetworkBench tracing calls.
 */
package com.sina.licaishi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.BrokerApi;
import cn.bravelix.perofficial.model.VMMyBrokerModel;
import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity2;
import cn.bravelix.perofficial.ui.activity.OpenAccountBrokerListActivity;
import cn.bravelix.perofficial.util.UserUtil;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;

/**
 * 股票账户与交易
 */

@NBSInstrumented
public class StocksAccountAndTransactionActivity extends BaseActionBarActivity2 {
    public NBSTraceUnit _nbs_trace;

    /**
     * These four views are bound in initView, and setListener calls methods on them, so initView
     * must run before setListener.
     */
    TextView hs_login_transcation;
    TextView hs_open_account;
    TextView us_open_account;
    TextView qihuo_open_account;
    /**
     * type and broker_type hold the pair set by the most recent click, and toBrokerList reads them
     * when it builds its intent. Before any click they keep 99 and 1.
     */
    private int type = 99;
    private int broker_type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and is closed by activityCreateEndIns once all
        // setup has run.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_account_transaction_layout);
        setTitle("开户");
        // The layout is set first so findViewById can resolve the views, and views are found
        // before listeners are attached.
        initView();
        setListener();
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initData() {
        UserUtil.setMyAccountStatus(this, StocksAccountAndTransactionActivity.class);
    }

    /**
     * The body is empty, so a reload requested through the base class does nothing on this screen.
     */
    @Override
    public void reloadData() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NBSActionInstrumentation.onOptionsItemSelectedEnter(item, this);
        // The only branch is default, so every menu item goes to the base class. The exit hook
        // runs before that result is returned.
        switch (item.getItemId()) {
            default:
                boolean onOptionsItemSelected = super.onOptionsItemSelected(item);
                NBSActionInstrumentation.onOptionsItemSelectedExit();
                return onOptionsItemSelected;
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    private void initView() {

        hs_login_transcation = (TextView) findViewById(R.id.hs_login_transcation);
        hs_open_account = (TextView) findViewById(R.id.hs_open_account);
        us_open_account = (TextView) findViewById(R.id.us_open_account);
        qihuo_open_account = (TextView) findViewById(R.id.qihuo_open_account);
    }

    private void setListener() {
        // Each listener sets both fields before navigating, because toBrokerList reads them at
        // call time. This entry uses type 1 with broker_type 2.
        us_open_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                type = 1;
                broker_type = 2;
                toBrokerOrMyBroker();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        hs_open_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Uses type 1 with broker_type 1, so this intent differs from the entry above only
                // in broker_type.
                type = 1;
                broker_type = 1;
                toBrokerOrMyBroker();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        hs_login_transcation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The login entry uses type 3 and calls toBrokerList directly, so UserUtil's saved
                // account type is not updated on this path.
                type = 3;
                broker_type = 1;
                toBrokerList();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        qihuo_open_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Uses type 5 with broker_type 4, saved and passed the same way as the other
                // open-account entries.
                type = 5;
                broker_type = 4;
                toBrokerOrMyBroker();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    private void getMyBroker() {
        // The progress bar shown here is dismissed in both onSuccess and onFailure.
        showProgressBar();
        BrokerApi.getMyBrokerList(StocksAccountAndTransactionActivity.class.getSimpleName(), this, this, new HttpCallback<VMMyBrokerModel>() {
            @Override
            public void onSuccess(VMMyBrokerModel response) {
                dismissProgressBar();
                // Goes to the broker list only when the response is non-null and both complete and
                // underway are null or empty. A null response, or one with even a single complete
                // entry, opens MyAccountMyBrokerListActivity instead.
                if (null != response && (response.getComplete() == null || response.getComplete().isEmpty()) &&
                        (response.getUnderway() == null || response.getUnderway().isEmpty())) {
                    toBrokerList();
                } else {
                    toMyBrokerList();
                }
            }

            @Override
            public void onFailure(int errorType, String error) {
                dismissProgressBar();
                // The toast uses the application context and includes both the error code and the
                // message text.
                ToastUtil.show(LCSApp.getInstance(),"请求失败,errorcode= " + errorType + "reason=" + error);
            }
        });
    }

    private void toBrokerOrMyBroker() {
        // Saves the current type through UserUtil before navigating, then builds the same intent
        // as the login path.
        UserUtil.setMyAccountType(this,type);
        toBrokerList();
    }

    private void toMyBrokerList() {
        Intent intent = new Intent(StocksAccountAndTransactionActivity.this, MyAccountMyBrokerListActivity.class);
        // Sets the boolean extra isfrom to true for the receiving activity.
        intent.putExtra("isfrom", true);
        startActivity(intent);
    }

    private void toBrokerList() {
        Intent intent = new Intent(StocksAccountAndTransactionActivity.this, OpenAccountBrokerListActivity.class);
        // Both extras are read from the fields when this runs, so they carry the values set by the
        // last click.
        intent.putExtra("type", type);
        intent.putExtra("broker_type", broker_type);
        intent.putExtra("title", "券商列表");
        startActivity(intent);
    }

    @Override
    protected void onRestart() {
        // Restart and resume wrap super between begin and end hooks; start and stop report to the
        // application state monitor instead.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}

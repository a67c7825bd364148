/*
 * Lets the user pick a bank for the card authentication step: on creation it requests the list
 * from AuthenticationApi.getBankList and shows it through OpenaccountBankListAdapter. Tapping a
 * row returns that MyBankCardModel under "bank" with result code 1 and closes the screen, and
 * OpenAccountBankCardAuthActivity reads it in onActivityResult. The other lifecycle overrides only
 * add NBS agent calls around the superclass calls.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.AuthenticationApi;
import cn.bravelix.perofficial.model.MyBankCardModel;
import com.sina.licaishi.ui.adapter.OpenaccountBankListAdapter;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.ToastUtil;

import java.util.List;

@NBSInstrumented
public class OpenAccountBankListActivity extends BaseActionBarActivity {
    public NBSTraceUnit _nbs_trace;
    private Context context = this;
    /**
     * Set only from a non-empty response, the same list handed to the adapter, so a row's position
     * indexes the matching bank.
     */
    private List<MyBankCardModel> cardList;
    private ListView lv;
    private OpenaccountBankListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openact_banklist);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("选择银行卡");
        lv = (ListView) findViewById(R.id.lv_openact_banklist);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                Bundle bundle = new Bundle();
                // Rows exist only after a successful load has set both the adapter and cardList,
                // so cardList is populated whenever a row is tapped.
                bundle.putSerializable("bank", cardList.get(position));
                // Result code 1 is the value the caller checks for; leaving with Back sends no
                // such result, and the caller keeps its previous bank.
                setResult(1, new Intent().putExtras(bundle));
                finish();
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        initData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    public void initData() {
        loadData(true);
    }

    /**
     * The flag decides only whether the progress bar is shown, and initData always passes true.
     * Both callbacks dismiss the bar, so it is hidden when the list arrives, when it arrives empty
     * and when the request fails.
     */
    private void loadData(boolean loading) {
        if (loading) {
            showProgressBar();
        }
        AuthenticationApi.getBankList("OpenAccountBankListActivity", new VolleyCallback<List<MyBankCardModel>>() {
            @Override
            public void onSuccess(List<MyBankCardModel> s) {
                // A null or empty list only shows a toast; no adapter is set, so the screen shows
                // no rows and nothing can be picked.
                if (null == s || s.isEmpty()) {
                    ToastUtil.show(context, "银行列表为空，请稍后再试！");
                } else {
                    cardList = s;

                    adapter = new OpenaccountBankListAdapter(s, context);
                    lv.setAdapter(adapter);
                }
                dismissProgressBar();
            }

            @Override
            public void onFailure(int i, String s) {
                ToastUtil.show(context, s);
                dismissProgressBar();
            }
        });
    }


    @Override
    public void reloadData() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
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

/*
 * Lets the user pick one trade account for a fund sale and then moves on to the sell screen.
 * initUI reads fundcode and a FundModel from the intent and sets up a single-choice list with a
 * footer button. initData then fills the list from the model's tac list. Tapping a row moves the
 * adapter's selected position, and the button copies the chosen account's tradeacco into the
 * FundModel, forwards both extras to FundSellActivity and closes this screen.
 */
package com.sina.financefund.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.R;
import com.sina.financefund.model.FundModel;
import com.sina.financefund.model.MTacModel;
import com.sina.financefund.ui.adapter.FundsSellConfirmAdapter;

import java.util.ArrayList;

@NBSInstrumented
public class FundsSellBankConfirmActivity extends FundBaseActivity implements TraceFieldInterface {
    private ListView fundsLV;
    private FundsSellConfirmAdapter adapter;
    private String fundcode;
    private FundModel fundModel;
    private Context context = this;
    private Button button;
    @Override
    public void initUI(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fund_sell_bankconfirm);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("基金卖出");
        getIntentData();
        fundsLV = (ListView) findViewById(R.id.lv_sell_list);
        // The confirm button lives in a footer view, so it scrolls with the account rows instead
        // of staying fixed.
        View viewFooter = LayoutInflater.from(this).inflate(R.layout.btn_sure_layout, null);
        button = (Button) viewFooter.findViewById(R.id.btn_tosell_next);
        fundsLV.addFooterView(viewFooter);
        fundsLV.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        setViewListener();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        fundcode = intent.getStringExtra("fundcode");
        // Both extras may be absent; renderFundList then creates no adapter and the list stays
        // empty.
        fundModel = (FundModel) intent.getSerializableExtra("fundModel");

    }

    private void setViewListener(){
        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The adapter keeps the selection itself, so the row passed on is always the one
                // last drawn as selected.
                MTacModel model = (MTacModel) adapter.getItem(adapter.getSelectedPosition());
                if (model != null){
                    Intent intent = new Intent();
                    intent.setClass(FundsSellBankConfirmActivity.this, FundSellActivity.class);
                    intent.putExtra("fundcode", fundcode);
                    // Writes the chosen account into the same FundModel taken from the intent,
                    // then forwards that model to FundSellActivity.
                    fundModel.setTradeacco(model.getTradeacco());
                    intent.putExtra("fundModel",fundModel);
                    startActivity(intent);
                    // Finishing means Back from the sell screen skips this selection step.
                    finish();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        fundsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Redraws only when the selection actually changes, so tapping the selected row
                // again does nothing.
                if (position != adapter.getSelectedPosition()){
                    adapter.setSelectedPosition(position);
                    adapter.notifyDataSetChanged();
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        renderFundList();

    }

    protected void renderFundList(){
        // The adapter is created only when the model and its tac list exist; the button and row
        // listeners read adapter and assume this has happened.
        if (fundModel != null && fundModel.getTac_list() != null){
            adapter = new FundsSellConfirmAdapter(this, (ArrayList<MTacModel>)fundModel.getTac_list().getList());
            fundsLV.setAdapter(adapter);
            // Posts message 1 to redraw the list 500 ms after the adapter is attached.
            mHandler.sendEmptyMessageDelayed(1, 500);
        }

    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 is the only code handled; it refreshes the rows through the adapter.
            if (msg.what == 1){
                adapter.notifyDataSetChanged();
            }
        }

    };



    @Override
    public void reloadData() {

    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // The lifecycle overrides below report each event to the tracing agent before calling
        // super.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);

    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();

    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();

    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();

    }
    
}

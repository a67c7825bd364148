/*
 * Shows the user's sellable fund holdings in a pull-to-refresh list and sends each row to a detail
 * or sell screen. initData starts a load with a progress bar, while pull-to-refresh and reloadData
 * load again without one. Each load sends a command whose result callback stores the model in data
 * and posts a message to the handler. The handler hides whichever progress indicator is showing,
 * then draws the list or shows an error toast. Row taps and sell clicks both index into data, so
 * they depend on the list having been drawn from that same model; an empty result hides the list
 * and shows a tip that leads to the buy screen.
 */
package com.sina.financefund.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.ActionBar;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.financefund.FundBaseActivity;
import com.sina.financefund.R;
import com.sina.financefund.command.Command;
import com.sina.financefund.command.CommandCenter;
import com.sina.financefund.command.CommandResult;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.model.FundModel;
import com.sina.financefund.model.VFundModel;
import com.sina.financefund.ui.adapter.FundsSellMainAdapter;
import com.sina.financefund.util.ToastUtil;

import java.util.ArrayList;

/**
 * 功能：基金卖出主页面
 *ui依赖 {@link com.sina.financefund.ui.adapter.FundsSellMainAdapter}
 *
 *model：{@link FundModel}
 *
 *使用的上一页面的采字段： 无
 */
@NBSInstrumented
public class FundsSellMainActivity extends FundBaseActivity implements FundsSellMainAdapter.FundSellListener,
        TraceFieldInterface {
    /**
     * Kept so the anonymous listeners and the handler can use the activity as a Context without
     * the qualified this.
     */
    private Context context = this;
    private FundsSellMainAdapter adapter;
    private ListView fundsLV;
    private SmartRefreshLayout smartRefreshLayouts;

    private final static int GET_FUNDS_SELL_DATA = 1; //获取卖出基金列表
    private final static int GET_DATA_ERROR = 2;
    private TextView empTip;
    /**
     * Latest successful result. The command callback writes it, and renderFundList, onItemClick
     * and sellOnClick read it, with row positions indexing straight into its list.
     */
    private VFundModel data;
    /**
     * Created with the no-argument constructor while the activity is being constructed, so it is
     * tied to the main thread's looper; command callbacks post here so view updates run on that
     * thread whatever thread the result arrives on.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //获取数据
                case GET_FUNDS_SELL_DATA:
                    //启动隐藏进度条
                    dismissRefresh();
                    renderFundList();
                    break;
                case GET_DATA_ERROR:
                    // 启动隐藏进度条
                    dismissRefresh();
                    // Both senders of this message put an error string in obj, so the toast shows
                    // that text.
                    ToastUtil.makeToast(context, msg.obj.toString());
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void initUI(Bundle bundle) {

        setContentView(R.layout.activity_fund_sell_main);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("基金卖出");
        smartRefreshLayouts = (SmartRefreshLayout) findViewById(R.id.swiperefresh);
        fundsLV = (ListView) findViewById(R.id.lv_sell_list);
        empTip = (TextView) findViewById(R.id.tv_sell_emptip);
        // Only pull-down refresh is used; each load replaces the whole list, so load-more is
        // turned off.
        smartRefreshLayouts.setEnableLoadMore(false);
        setViewListener();
    }

    private void setViewListener() {

        fundsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // position maps directly to the index in data's list, because renderFundList
                // builds the adapter from that same list.
                FundModel fundModel = data.getData().get(position);
                // A fund counts as a money fund when its type text contains 货币; for example a type
                // of 货币型 gives true, while an empty or null type gives false.
                boolean isMoneyFund = !TextUtils.isEmpty(fundModel.getFundtype_str()) && fundModel.getFundtype_str().contains("货币");
                startActivity(new Intent(context, FundDetailNewActivity.class).putExtra("fundcode", fundModel.getFundcode()).putExtra("isMoneyFund", isMoneyFund));
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        smartRefreshLayouts.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh reloads without the blocking progress bar; dismissRefresh closes
                // the refresh header itself.
                loadData(false);
            }

        });
        empTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The empty-state tip also works as a shortcut to the buy screen, which it opens
                // with buyType 1.
                Intent intent = new Intent(FundsSellMainActivity.this, FundsBuyMainActivity.class);
                intent.putExtra("buyType", 1);
                startActivity(intent);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }

    @Override
    public void initData(Bundle bundle) {
        loadData(true);

    }

    /**
     * Sends the sell-list command and turns its outcome into a handler message. isShowProgressBar
     * is true only for the first load from initData. Only the Success and Failed result types post
     * a message; a send that throws TTException posts the error directly.
     */
    private void loadData(boolean isShowProgressBar) {
        if (isShowProgressBar) {
            showProgressBar();
        }
        Command cmd = Command.create("/finacefund/IApiModule/getFundsSellList", FundsSellMainActivity.this, 100, 1);
        cmd.addOnCommandResultListener(new Command.OnCommandResultListener() {
            @Override
            public void onCommandResult(CommandResult cr) {
                CommandResult.ResultType resultType = cr.getResultType();
                Message msg;
                switch (resultType) {
                    case Success:
                        // The result is cast to VFundModel and stored before the message is sent,
                        // so the handler sees the new data when it renders.
                        data = (VFundModel) cr.getResult();
                        msg = new Message();
                        msg.what = GET_FUNDS_SELL_DATA;
                        handler.sendMessage(msg);
                        break;
                    case Failed:
                        msg = new Message();
                        // The handler calls toString on obj, so obj is kept non-null here.
                        msg.obj = cr.getError().getMessage() != null ? cr.getError().getMessage() : cr.getError().toString();
                        msg.what = GET_DATA_ERROR;
                        handler.sendMessage(msg);
                        break;
                }
            }
        });

        try {
            CommandCenter.getInstance().sendCommand(cmd);
        } catch (TTException e) {
            e.printStackTrace();
            // A failed send never reaches the listener, so the error is posted here to hide the
            // progress indicators and show the text.
            handler.obtainMessage(GET_DATA_ERROR, e.toString()).sendToTarget();
        }
    }

    /**
     * 隐藏进度条
     */
    private void dismissRefresh() {
        // Both checks are needed because this path ends the first load, which uses the progress
        // bar, and also pull-to-refresh loads, which use the refresh header.
        if (isShowingProgressBar()) {
            dismissProgressBar();
        }
        if (smartRefreshLayouts.isRefreshing()) {
            smartRefreshLayouts.finishRefresh(true);

        }
    }

    protected void renderFundList() {
        // A null model, a null list and an empty list all give the empty state.
        if (data == null || data.getData() == null || data.getData().isEmpty()) {
            fundsLV.setVisibility(View.GONE);
            empTip.setVisibility(View.VISIBLE);
        } else {
            // A new adapter is built on every successful load, and this activity is registered as
            // its sell listener so sellOnClick receives the row index.
            adapter = new FundsSellMainAdapter(FundsSellMainActivity.this, (ArrayList<FundModel>) data.getData());
            adapter.setSellListener(this);
            fundsLV.setAdapter(adapter);
            fundsLV.setVisibility(View.VISIBLE);
            empTip.setVisibility(View.GONE);
        }


    }

    @Override
    public void sellOnClick(int index) {
        String sellflag;
        FundModel fundModel = data.getData().get(index);
        sellflag = fundModel.getSaleflag();
        // Only a sale flag of exactly 1 allows selling; any other value, an empty flag or null
        // does nothing.
        if (!TextUtils.isEmpty(sellflag) && ("1").equals(sellflag)) {
            Intent cashSellFundIntent = new Intent();
            // More than one entry in the tac list goes through the bank confirmation screen first.
            // For example a total of 2 opens FundsSellBankConfirmActivity, while a total of 1 or a
            // null list opens FundSellActivity directly. Both screens receive the fund code and
            // the whole model.
            if (fundModel.getTac_list() != null && fundModel.getTac_list().getTotal() > 1) {
                cashSellFundIntent.setClass(this, FundsSellBankConfirmActivity.class);
            } else {
                cashSellFundIntent.setClass(this, FundSellActivity.class);
            }
            cashSellFundIntent.putExtra("fundcode", data.getData().get(index).getFundcode());
            cashSellFundIntent.putExtra("fundModel", fundModel);
            startActivity(cashSellFundIntent);
        }
    }

    @Override
    public void reloadData() {
        // Reloads the same way as pull-to-refresh, without the progress bar.
        loadData(false);
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each lifecycle override reports the activity class name to the tracing agent before
        // calling the superclass method.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}

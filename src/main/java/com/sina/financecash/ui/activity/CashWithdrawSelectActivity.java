/*
 * Fetches a list of MTacModel entries by sending a command to the command center, and shows it in
 * a pull-to-refresh RecyclerView, or shows an empty view with a toast when the fetch fails. initUI
 * builds the views and initData starts the first load with a progress bar. The command listener
 * stores the reformatted model in bankShareListModel before it posts a success message, and
 * handleMessage reads that field when it hands the list to the intermediary. The remaining
 * overrides report lifecycle events to a tracing agent before calling super.
 */
package com.sina.financecash.ui.activity;

import android.os.Bundle;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financecash.ui.intermediary.CashWithdrawSelectIntermediary;
import com.sina.financecash.util.ActivityUtil;
import com.sina.financecash.util.CashUtil;
import com.sina.financefund.R;
import com.sina.financefund.command.Command;
import com.sina.financefund.command.CommandCenter;
import com.sina.financefund.command.CommandResult;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.log.Log;
import com.sina.financefund.model.MTacModel;
import com.sina.financefund.model.VMCashTacModel;

/**
 * 提现向导第一画面，列出银行名称列表
 */
@NBSInstrumented
public class CashWithdrawSelectActivity extends CashBaseActivity
{
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The data container and the empty text are shown one at a time. Both start hidden until the
     * first result arrives.
     */
    private LinearLayout llData;
    private TextView tvEmpty;

    /**
     * Message ids that the command listener posts and handleMessage switches on. Their values only
     * need to differ from the ids the base class handles.
     */
    private final int GET_SHARE_DATA_SUCC = 257;
    private final int GET_SHARE_DATA_FAIL = 258;

    private CashWithdrawSelectIntermediary intermediary;

    /**
     * Holds the last successful result. It is written before the success message is sent, so
     * handleMessage can read it.
     */
    private VMCashTacModel bankShareListModel;



    @Override
    public void initUI(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_cash_withdraw_select);
        initContainer();
    }

    private void initContainer()
    {
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        llData = (LinearLayout) findViewById(R.id.llData);
        tvEmpty = (TextView) findViewById(R.id.tvEmpty);

        // Both views stay hidden during the first load, so neither stale content nor the empty
        // text shows before a result.
        llData.setVisibility(View.GONE);
        tvEmpty.setVisibility(View.GONE);

        swipeRefreshLayout.setColorSchemeResources(R.color.lcs_red);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // This passes false because the swipe indicator already shows progress, so the
                // progress bar is not shown as well.
                loadData(false);
            }
        });

        RecyclerView recyclerView =(RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        intermediary = new CashWithdrawSelectIntermediary(this);
        // The adapter and the intermediary refer to each other. The intermediary gets the adapter
        // before any data arrives, so refreshData can notify it.
        RecyclerViewHeaderFooterAdapter adapter = new RecyclerViewHeaderFooterAdapter(llm, intermediary);
        intermediary.setAdapter(adapter);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cash_withdraw_select, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        if (item.getItemId() == R.id.cashHelp)
        {
            //打开常见问题页面
            ActivityUtil.turn2LinkDetailActivity(this, "https://trade.example/html5/static/help.html", null, null,
                    false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean handleMessage(Message msg)
    {
        // The base class gets the first chance at every message. Messages it does not consume,
        // including unknown ids, still return true here.
        if (super.handleMessage(msg))
        {
            return true;
        }
        if (msg == null)
        {
            return true;
        }

        switch (msg.what)
        {
            case GET_SHARE_DATA_SUCC:
                // This relies on bankShareListModel having been set by the listener before the
                // success message was sent.
                intermediary.refreshData(bankShareListModel.moneyfholdlist);
                dismissProgressBar();
                swipeRefreshLayout.setRefreshing(false);
                llData.setVisibility(View.VISIBLE);
                tvEmpty.setVisibility(View.GONE);
                break;
            case GET_SHARE_DATA_FAIL:
                dismissProgressBar();
                swipeRefreshLayout.setRefreshing(false);
                String errMsg = (String)msg.obj;
                // An empty or null error string falls back to the generic network message.
                showToast(TextUtils.isEmpty(errMsg) ? NETWORK_ERROR_MSG : errMsg);
                llData.setVisibility(View.GONE);
                tvEmpty.setVisibility(View.VISIBLE);
                break;

        }
        return true;
    }


    @Override
    public void initData(Bundle savedInstanceState)
    {
        loadData(true);
    }

    private void loadData(boolean isProgress)
    {
        // Only the initial load from initData passes true. Pull-to-refresh and reloadData reload
        // without the progress bar.
        if(isProgress)
        {
            showProgressBar();
        }
        getBankShareListInfo();
    }

    /**
     * 封装持仓model到VM层
     */
    private VMCashTacModel formatCashTacModel(VMCashTacModel origin)
    {
        // The model is changed in place and the same instance is returned. A null model, or an
        // empty or null list, comes back unchanged.
        if (origin != null)
        {
            if (origin.moneyfholdlist != null && origin.moneyfholdlist.size() > 0)
            {
                String arrivalDate = origin.arrivaldate;
                for (MTacModel model: origin.moneyfholdlist)
                {
                    if (model == null)
                    {
                        continue;
                    }
                    // Entries that isCashPlus rejects take the response-wide arrivaldate. For
                    // example, if origin.arrivaldate is set, every such entry gets that value,
                    // while entries it accepts keep their own date. Null entries are skipped.
                    if (!CashUtil.isCashPlus(model))
                    {
                        //非现金+设置到账日期
                        model.setArrivaldate(arrivalDate);
                    }
                }
            }
        }
        return origin;
    }

    /**
     * 获取银行份额接口
     */
    private void getBankShareListInfo()
    {
        Command cmd = Command.create("/finacefund/IApiModule/getCashTacList", getApplicationContext());
        cmd.addOnCommandResultListener(new Command.OnCommandResultListener()
        {
            @Override
            public void onCommandResult(CommandResult result)
            {
                CommandResult.ResultType type = result.getResultType();
                switch (type)
                {
                    case Success:
                        // A null result or a result of another type is treated as a failure with
                        // the generic network message.
                        if (result.getResult() == null || !(result.getResult() instanceof VMCashTacModel))
                        {
                            Message msg = new Message();
                            msg.obj = NETWORK_ERROR_MSG;
                            msg.what = GET_SHARE_DATA_FAIL;
                            sendMessage(msg);
                            return;
                        }
                        VMCashTacModel cashTacModel = (VMCashTacModel)result.getResult();

                        // An empty holding list is also reported as a failure. The user then sees
                        // the toast and the empty view instead of an empty list.
                        if (cashTacModel != null && cashTacModel.moneyfholdlist != null && cashTacModel.moneyfholdlist.size() > 0)
                        {
                            VMCashTacModel model = formatCashTacModel(cashTacModel);
                            bankShareListModel = model;
                            Message message = new Message();
                            message.what = GET_SHARE_DATA_SUCC;
                            sendMessage(message);
                        }
                        else
                        {
                            Message msg = new Message();
                            msg.obj = NETWORK_ERROR_MSG;
                            msg.what = GET_SHARE_DATA_FAIL;
                            sendMessage(msg);
                        }
                        break;

                    case Failed:
                        Message msg = new Message();
                        // The error's own message becomes the toast text. If it is empty,
                        // handleMessage falls back to the generic message.
                        msg.obj = result.getError().getMessage();
                        msg.what = GET_SHARE_DATA_FAIL;
                        sendMessage(msg);
                        break;
                }
            }
        });

        try
        {
            CommandCenter.getInstance().sendCommand(cmd);
        } catch (TTException e)
        {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
    }

    @Override
    public void reloadData()
    {
        // Reloads quietly, without the progress bar, the same way as a pull-to-refresh.
        loadData(false);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // The tracing hooks run before super, and each one reports this activity's class name.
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

/*
 * Shows the user's transfer records in a pull-down list and reloads them from the server.
 * initViews wires the back button, a refresh button and pull-to-refresh; the refresh button,
 * pull-to-refresh and every onResume call requestData. requestData sends a TransferInfoResult
 * through RequestManager with this activity as the listener. onDataLoaded then stores the returned
 * records and column titles and binds them to the twelve view ids through a new
 * EmptyPromptAdapter, while onLoadError shows the error text in the list view.
 */
package lthj.exchangestock.trade.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;
import java.util.Map;

import lthj.exchangestock.common.log.AppLogger;
import lthj.exchangestock.common.view.TitleLayout;
import lthj.exchangestock.trade.core.model.TradeResponse;
import lthj.exchangestock.trade.core.model.TransferInfoResult;
import lthj.exchangestock.trade.core.RequestMode;
import lthj.exchangestock.trade.core.RequestManager;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.callback.ResponseListener2;
import lthj.exchangestock.trade.adapter.EmptyPromptAdapter;
import lthj.exchangestock.trade.view.PullDownView;

/**
 * 转帐记录
 *
 */
@NBSInstrumented
public class TransferOrderListActiv extends BaseActivity2 implements ResponseListener2 {
    private Resources resources;

    private String titles[];// 此页的列名

    private int[] columnIds = null;// 此页的列资源ID

    /**
     * Replaced on each successful load; requestData checks it to tell a first load from a refresh.
     */
    public List<Map<String, String>> records;// 数据行的 哈希表链表

    ListView listView;

    private PullDownView pullDownView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xct_lthj_transfers_portrait_order_list);
        initViews();// 初始固有控件
        resources = getResources();// 获取资源
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so returning to this
        // screen reloads the list; initViews must have set pullDownView before this point.
        requestData(pullDownView);// 联网请求数据，回调onDataLoaded 或 onLoadError
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * 初始固有控件
     */
    private void initViews() {
        // Order matters: this array goes to EmptyPromptAdapter together with the server's titles
        // each time data arrives.
        columnIds = new int[] { R.id.xct_lthj_transfer_direction, R.id.xct_lthj_transfer_state, R.id.xct_lthj_bankName,
                R.id.xct_lthj_moneytype, R.id.xct_lthj_transfer_money, R.id.xct_lthj_transfer_time, R.id.xct_lthj_transfer_explain,
                R.id.xct_lthj_serial_number, R.id.xct_lthj_transfer_money_key, R.id.xct_lthj_transfer_time_key,
                R.id.xct_lthj_transfer_explain_key, R.id.xct_lthj_serial_number_key };

        TitleLayout title = (TitleLayout) findViewById(R.id.xct_lthj_rrcb_id_title_rlayout);
        title.setTitleText("转账记录");
        title.setLeftButton(R.drawable.lthj_title_leftback, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The refresh button and pull-down refresh both go through requestData with the same view.
        title.setRightButton(R.drawable.xct_lthj_refresh, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                requestData(pullDownView);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        pullDownView = (PullDownView) findViewById(R.id.xct_lthj_MyListView);
        pullDownView.setOnPullDownListener(new PullDownView.OnPullDownListener() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefresh() {
                requestData(pullDownView);
            }
        });
        pullDownView.setup(false, 1, getResources());
        listView = pullDownView.getListView();
    }

    /**
     * 请求联网数据
     */
    public void requestData(PullDownView pullDownView) {
        try {
            // AT_START is used when records already exist; with none yet (null or empty), NEVER is
            // used and a waiting message is shown in the pull-down view.
            RequestMode.LoadMode loadmode = RequestMode.LoadMode.AT_START;
            if (records == null || records.size() == 0) {
                loadmode = RequestMode.LoadMode.NEVER;
                // Uses the field, not the parameter, so the message is shown even when a caller
                // passes null.
                this.pullDownView.showMessage(this, "示例金融正在为您准备数据...");
            }
            TransferInfoResult transferInfoResult = new TransferInfoResult();
            // A null view selects the request overload that takes no view.
            if (pullDownView == null) {
                RequestManager.request(this, transferInfoResult, this, loadmode, true);
            } else {
                RequestManager.request(this, transferInfoResult, this, loadmode, true, pullDownView);
            }
        } catch (Exception e) {
            AppLogger.logException(e);
            AppLogger.log("---TradeTransferInfoActivity--requestData-e=" + e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
        // Back and home return true; other keys go to the default handling.
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            finish();
            break;
        case KeyEvent.KEYCODE_HOME:
            super.onKeyDown(keyCode, event);
            break;
        default:
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onDataLoaded(TradeResponse tradeResponse) {
        // Responses of any other type are ignored.
        if (tradeResponse instanceof TransferInfoResult) {
            TransferInfoResult transferInfoResult = (TransferInfoResult) tradeResponse;
            records = transferInfoResult.records;
            titles = transferInfoResult.titles;
            // A new adapter is built for each load, replacing the old one instead of updating it.
            EmptyPromptAdapter transferInfoAdapter = new EmptyPromptAdapter<>(this, records, R.layout.xct_lthj_transferinfo_items,
                    titles, columnIds);
            listView.setAdapter(transferInfoAdapter);
        }
    }

    @Override
    public void onLoadError(String error, TradeResponse tradeResponse) {
        // The error text goes to the pull-down view; records and the list are left unchanged.
        pullDownView.showMessage(this, error);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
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

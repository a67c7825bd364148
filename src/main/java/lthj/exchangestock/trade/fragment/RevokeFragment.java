/*
 * Lists the account's orders that can still be cancelled and sends a cancel request for the one
 * the user confirms. loadEntrusts fetches the list on resume, on pull-down and from the title-bar
 * refresh button, and onDataLoaded stores it in entrusts and rebuilds the ListView adapter.
 * Tapping a row stores selectedEntrust and opens a confirm dialog with two actions: cancel only,
 * or cancel and then go to the order page. The revoking flag records which action was chosen.
 * After a plain cancel the list reloads one second later; after the other action the selected
 * order is passed to the host through ActionPoster two seconds later.
 */
package lthj.exchangestock.trade.fragment;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.HashMap;
import java.util.List;

import lthj.exchangestock.common.log.AppLogger;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.adapter.BaseListAdapter;
import lthj.exchangestock.trade.action.ActionPoster;
import lthj.exchangestock.trade.callback.ResponseListener2;
import lthj.exchangestock.trade.entity.EntrustStock;
import lthj.exchangestock.trade.entity.entRS;
import lthj.exchangestock.trade.core.RequestManager;
import lthj.exchangestock.trade.core.RequestMode;
import lthj.exchangestock.trade.core.model.EntrustListResponse;
import lthj.exchangestock.trade.core.model.RevokeRequest;
import lthj.exchangestock.trade.core.model.TradeResponse;
import lthj.exchangestock.trade.utils.DialogUtils;
import lthj.exchangestock.trade.utils.ItemViewHolder;
import lthj.exchangestock.trade.utils.NumberUtils;
import lthj.exchangestock.trade.view.MulitTextCircleView;
import lthj.exchangestock.trade.view.PullDownView;

public class RevokeFragment extends WithTitleFragment implements ResponseListener2 {

    private ListView listView;
    private PullDownView pullDownView;

    private ActionPoster callback;
    /**
     * The order picked in the list; read by both dialog buttons and, after a cancel, by the
     * delayed hand-off to the host.
     */
    private entRS selectedEntrust;

    /**
     * Null or empty means there is no data yet, which makes loadEntrusts use NEVER and show a
     * waiting message.
     */
    private List<entRS> entrusts;
    private DialogUtils dialogUtils;

    /**
     * Set by the cancel-and-open button; cleared when that reply's delayed hand-off runs or when a
     * cancel fails.
     */
    private boolean revoking = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement ActionPoster, or this cast throws.
        callback = (ActionPoster) activity;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xct_lthj_listview_portrait;
    }

    @Override
    protected String getTitle() {
        return "撤单";
    }

    @Override
    protected void initViews(View rootView) {
        super.initViews(rootView);
        addRefreshButton();
        pullDownView = (PullDownView) rootView.findViewById(R.id.xct_lthj_MyListView);
        pullDownView.setOnPullDownListener(new PullDownView.OnPullDownListener() {
            @Override
            public void onRefresh() {
                loadEntrusts(pullDownView);
            }

            @Override
            public void onLoadMore() {
            }
        });

        pullDownView.setup(false, 1, getResources());

        listView = pullDownView.getListView();
        dialogUtils = new DialogUtils(context);
    }

    @Override
    public void onResume() {
        // Any confirm dialog left open is closed before the list is reloaded.
        if (dialogUtils != null) {
            dialogUtils.dismiss();
        }

        super.onResume();
        loadEntrusts(pullDownView);
    }

    private void addRefreshButton() {
        titleBar.setRightButton(R.drawable.xct_lthj_refresh, new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                loadEntrusts(pullDownView);
            }
        });
    }

    /**
     * The parameter shadows the field. A null argument sends the request without a pull-down view,
     * but the waiting message always goes to the field. Example: the first load, with entrusts
     * null, uses NEVER and shows the message; later loads use AT_START.
     */
    private void loadEntrusts(PullDownView pullDownView) {
        try {
            RequestMode.LoadMode loadMode = RequestMode.LoadMode.AT_START;
            if (entrusts == null || entrusts.isEmpty()) {
                loadMode = RequestMode.LoadMode.NEVER;
                this.pullDownView.showMessage(context, "示例公司正在为您准备数据...");
            }

            EntrustListResponse entrustListReq = new EntrustListResponse();

            if (pullDownView == null) {
                RequestManager.request(context, entrustListReq, this, loadMode, true);
            } else {
                RequestManager.request(context, entrustListReq, this, loadMode, true, pullDownView);
            }

        } catch (Exception e) {
            AppLogger.log(e);
            AppLogger.log("e=" + e.toString());
        }
    }

    /**
     * 撤单
     */
    protected void cancelEntrust(entRS currMap) {
        if (currMap != null) {
            try {
                final RevokeRequest addrevokeEntrust = new RevokeRequest();
                addrevokeEntrust.entNo = currMap.EntNo;
                addrevokeEntrust.m_bEntAcntType = currMap.MktType;
                addrevokeEntrust.m_strEntAccnt = currMap.StkAcnt;
                RequestManager.request(context, addrevokeEntrust, this, RequestMode.LoadMode.AT_START, true);
            } catch (Exception e) {
                AppLogger.log(e);
            }
        }
    }

    /**
     * A missing or empty list shows a no-orders message and leaves any earlier adapter in place.
     */
    private void showRevokeList() {
        if (entrusts == null || entrusts.isEmpty()) {
            if (pullDownView != null) {
                pullDownView.showMessage(context, "您当前无可撤单数据");
            }
            return;
        }

        // A new adapter and click listener are set on every successful load.
        RevokeAdapter revokeAdapter = new RevokeAdapter(entrusts);
        listView.setAdapter(revokeAdapter);
        listView.setOnItemClickListener(new RevokeItemClickListener());
    }

    @Override
    public void onDataLoaded(TradeResponse response) {
        try {
            if (response instanceof EntrustListResponse) {
                EntrustListResponse res = (EntrustListResponse) response;
                // A missing data field is logged and leaves entrusts unchanged, and showRevokeList
                // then shows whatever entrusts holds.
                try {
                    entrusts = res.data.EntRS;
                } catch (Exception e) {
                    AppLogger.log(e);
                }

                showRevokeList();
            } else if (response instanceof RevokeRequest) {
                final RevokeRequest res = (RevokeRequest) response;

                // Plain cancel: the serial number is shown when present, and the list is reloaded
                // after 1000 ms to show the orders' new state.
                if (!revoking) {
                    if (!NumberUtils.isEmpty(res.serialNo)) {
                        DialogUtils.showMessage(context, "撤单请求已提交，流水号:" + res.serialNo);
                    } else {
                        DialogUtils.showMessage(context, "撤单请求已提交");
                    }
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            loadEntrusts(pullDownView);
                        }
                    }, 1000);
                } else {
                    DialogUtils.showMessage(context, "撤单请求已提交，即将前往委托页面");
                    // Cancel-and-open: after 2000 ms the flag is reset and the selected order is
                    // copied into an EntrustStock, with DirType "B" (any case) marking it as a
                    // buy, then handed to the host with code 1.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            revoking = false;
                            if (selectedEntrust == null) {
                                AppLogger.log("撤单页面mCurrMap 数据为null#########");
                            } else {
                                EntrustStock stock = new EntrustStock();
                                stock.stockCode = selectedEntrust.StkCode;
                                stock.stockName = selectedEntrust.StkName;
                                stock.stkAcnt = selectedEntrust.StkAcnt;
                                stock.stkType = selectedEntrust.MktType;
                                stock.entAmt = selectedEntrust.EntAmt;
                                stock.entPrice = selectedEntrust.EntPrice;
                                stock.buy = "B".equalsIgnoreCase(selectedEntrust.DirType);
                                if (callback != null) {
                                    callback.onDataChanged(1, stock);
                                }
                            }
                        }
                    }, 2000);
                }
            }
        } catch (Exception e) {
            AppLogger.log(e);
        }
    }

    @Override
    public void onLoadError(String strReason, TradeResponse response) {
        // For the list query, resCode 2 clears entrusts and shows the reason inside the list, so
        // the next load uses NEVER again; other codes show a dialog and keep the old list.
        if (response instanceof EntrustListResponse) {
            if (2 == response.resCode) {
                entrusts = null;
                pullDownView.showMessage(context, strReason);
            } else {
                DialogUtils.showMessage(context, strReason);
            }
        } else if (response instanceof RevokeRequest) {
            // A failed cancel resets revoking, so a later plain cancel is not handled as
            // cancel-and-open.
            revoking = false;
            DialogUtils.showMessage(context, strReason);
        }
    }

    class RevokeItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            // Rows respond only while getMHeaderIncremental() is below 10; otherwise the click is
            // ignored.
            if (pullDownView.getMHeaderIncremental() < 10) {
                String[] toShowStrings = new String[]{"委托方向", "委托价格", "委托数量"};
                // position indexes entrusts directly, the same list the adapter was built from.
                selectedEntrust = entrusts.get(position);

                HashMap<String, String> toShowNums = new HashMap<String, String>();
                toShowNums.put(toShowStrings[0], selectedEntrust.EntDir);
                toShowNums.put(toShowStrings[1], selectedEntrust.EntPrice);
                toShowNums.put(toShowStrings[2], selectedEntrust.EntAmt);

                String message = selectedEntrust.StkName + "  " + selectedEntrust.StkCode;

                // Shows direction, price and quantity under the stock name and code; the first
                // listener cancels only, the second cancels and then hands off.
                dialogUtils.showConfirm("撤单信息确认", toShowNums, toShowStrings, message, new RevokeListener(), new RevokeAndOpenEntrustListener());
            }
        }

    }

    // 可撤单委托列表
    private class RevokeAdapter extends BaseListAdapter<entRS> {

        RevokeAdapter(List<entRS> entrusts) {
            super(entrusts, R.layout.xct_lthj_mt_query_revoke_items);
        }

        @Override
        protected void convertItem(int pos, ViewGroup parent, ItemViewHolder holder, entRS entrust) {
            holder.setText(R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_tview_stockname, NumberUtils.safeText(entrust.StkName));
            holder.setText(R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_tview_stockcode, NumberUtils.safeText(entrust.StkCode));
            holder.setText(R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_tview_time, NumberUtils.safeText(entrust.EntTime));
            holder.setText(R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustmoney, NumberUtils.safeText(entrust.EntPrice));
            holder.setText(R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_tview_entrustcount, NumberUtils.safeText(entrust.EntAmt));
            holder.setText(R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_tview_bug_or_sale, NumberUtils.format(entrust.EntDir));
            ((MulitTextCircleView) holder.getView(R.id.xct_lthj_id_queryentrust_ordercancel_lview_item_draw_entrustState)).setShowTextContent(entrust.WDStat);
        }
    }

    /**
     * Cancel only: closes the dialog and sends the request with revoking left false.
     */
    private class RevokeListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            dialogUtils.dismiss();
            cancelEntrust(selectedEntrust);
        }
    }

    /**
     * revoking is set before sending, so onDataLoaded takes the hand-off path when the reply
     * arrives.
     */
    private class RevokeAndOpenEntrustListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            dialogUtils.dismiss();
            revoking = true;
            cancelEntrust(selectedEntrust);
        }
    }
}

/*
 * Shows a list of today's orders for the status string passed in the "status" argument. For status
 * "2", tapping a row opens a confirmation dialog that can cancel that order. The lifecycle drives
 * the flow: onCreate builds the request helper and reads the status, then onActivityCreated binds
 * the views, sets the adapter and listeners, and starts the first load. The first load,
 * pull-to-refresh and the "cancelOrder" event all go through getTodayOrderList, whose callbacks
 * fill the adapter through updateViews. A confirmed cancel sends the order number and, on success,
 * removes that row from the adapter without reloading.
 */
package com.sina.ggt.trade.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.fdzq.resource.view.PromptView;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.account.AccountVerify;
import com.sina.ggt.trade.adapter.OrderCancelAdapter;
import com.sina.ggt.trade.core.api.ApiService;
import com.sina.ggt.trade.core.api.rx.OnDataLoader;
import com.sina.ggt.trade.core.api.rx.RxApiRequest;
import com.sina.ggt.trade.dialog.CommonBigAlertDialog;
import com.sina.ggt.trade.dialog.CommonLoadingDialog;
import com.sina.ggt.trade.model.Order;
import com.sina.ggt.trade.quote.QuoteUtils;
import com.sina.ggt.trade.utils.Constants;

import java.util.List;

import mobi.cangol.mobile.logging.Log;
import mobi.cangol.mobile.service.event.Subscribe;
import mobi.cangol.mobile.utils.TimeUtils;

public class CancelOrderListFragment extends BaseFragment {

    /**
     * Holds the rows shown in mListView; updateViews replaces all of them, and a successful cancel
     * removes one.
     */
    private OrderCancelAdapter mDataAdapter;

    private RxApiRequest mApiRequest;

    private AccountVerify mAccountVerify;

    private ListView mListView;

    private SmartRefreshLayout mSwipeRefreshLayout;

    private PromptView mPromptView;

    private String mFromDate;
    private String mToDate;

    /**
     * Status code from the "status" argument; it stays null when no arguments were given, and it
     * is still sent as the category of the list request.
     */
    private String mOrderStatus;

    private ViewStub mViewStub;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApiRequest = new RxApiRequest();
        mAccountVerify = AccountVerify.getInstance(getContext());
        mFromDate = TimeUtils.addDay(TimeUtils.getCurrentDate(), -7);
        mToDate = TimeUtils.addDay(TimeUtils.getCurrentDate(), 0);
        if (getArguments() != null) {
            mOrderStatus = getArguments().getString("status");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_list_refresh, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be found before initViews uses them, and initData runs last because its
        // request callbacks write to the prompt view, the adapter and the refresh layout.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    protected void findViews(View root) {
        mPromptView = (PromptView) root.findViewById(R.id.promptView);
        mListView = (ListView) root.findViewById(R.id.listView);
        mSwipeRefreshLayout = (SmartRefreshLayout) root.findViewById(R.id.swipeRefreshLayout);
        mViewStub = (ViewStub) root.findViewById(R.id.viewStub);
    }

    protected void initViews(Bundle savedInstanceState) {
        // The header layout is set on the stub and inflated here; a ViewStub can only be inflated
        // once, so this must not run twice for the same view.
        mViewStub.setLayoutResource(R.layout.layout_header_order_cancel);
        mViewStub.inflate();
        mDataAdapter = new OrderCancelAdapter(getContext());
        mListView.setAdapter(mDataAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The trace engine enter and exit calls bracket the handler so the click is
                // recorded; the real work sits between them.
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // Only rows in the status "2" list open the cancel dialog; for any other status a
                // click does nothing beyond the trace calls.
                if ("2".equals(mOrderStatus)) {
                    Order item = (Order) parent.getItemAtPosition(position);
                    showConfirmDialog(item);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        // A pull reloads the whole list for the same status; the spinner is stopped in updateViews
        // or in the failure callback.
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getTodayOrderList(mOrderStatus);
            }
        });

        if ("3".equals(mOrderStatus)) {
        } else {
        }
    }

    /**
     * Receives events posted under "cancelOrder"; false is ignored and true refetches the list for
     * this fragment's status.
     */
    @Subscribe(value = "cancelOrder")
    public void onCancelOrder(boolean cancelSuccess) {
        if (cancelSuccess) {
            getTodayOrderList(mOrderStatus);
        }
    }

    protected void initData(final Bundle savedInstanceState) {
        getTodayOrderList(mOrderStatus);
    }

    /**
     * Clears the adapter before adding, so a refresh never duplicates rows, and ends any running
     * pull-to-refresh as successful. An empty result shows the empty-list prompt instead of the
     * rows.
     */
    private void updateViews(List<Order> itemList) {
        mDataAdapter.clear();
        mDataAdapter.addAll(itemList);
        mSwipeRefreshLayout.finishRefresh(true);
        if (itemList.isEmpty()) {
            mPromptView.showPrompt(R.string.trade_cancel_empty);
        } else {
            mPromptView.showContent();
        }
    }

    private void showConfirmDialog(final Order op) {
        CommonBigAlertDialog dialog = CommonBigAlertDialog.creatDialog(getActivity());
        // A bs_flag of "B" picks the buy icon, and any other value, null included, picks the sell
        // icon; the same test picks the confirm button colour below.
        dialog.setTitle(op.getDisPlayCode() + " " + op.getName(), ("B".equals(op.getBs_flag()) ? R.mipmap.ic_dialog_buy : R.mipmap.ic_dialog_sell));
        dialog.setContentView(R.layout.layout_content_cancel);

        TextView text_type = (TextView) dialog.findViewById(R.id.text_content_cancel_type);
        TextView text_price = (TextView) dialog.findViewById(R.id.text_content_cancel_price);
        TextView text_qty = (TextView) dialog.findViewById(R.id.text_content_cancel_qty);
        TextView text_amount = (TextView) dialog.findViewById(R.id.text_content_cancel_amount);
        TextView text_indate = (TextView) dialog.findViewById(R.id.text_content_cancel_indate);
        TextView text_pre = (TextView) dialog.findViewById(R.id.text_content_cancel_pre);

        View layout_cancel_price = (View) dialog.findViewById(R.id.layout_cancel_price);
        View layout_cancel_amount = (View) dialog.findViewById(R.id.layout_cancel_amount);

        // For order types "M" and "A" the price and amount rows are hidden; every other type, null
        // included, shows them.
        layout_cancel_price.setVisibility(("M".equals(op.getOrder_type()) || "A".equals(op.getOrder_type())) ? View.GONE : View.VISIBLE);
        layout_cancel_amount.setVisibility(("M".equals(op.getOrder_type()) || "A".equals(op.getOrder_type())) ? View.GONE : View.VISIBLE);

        text_type.setText(op.getOrder_type_desc());
        text_price.setText(op.getPrice());
        text_qty.setText(op.getOutstand_qty());

        // The amount is the outstanding quantity times the price, formatted with two decimal
        // places; for example quantity "200" at price "3.5" gives 700 before formatting.
        text_amount.setText(QuoteUtils.formatDecimalString(QuoteUtils.parseDouble(op.getOutstand_qty()) * QuoteUtils.parseDouble(op.getPrice()), 2));
        text_indate.setText(R.string.trade_place_today);
        text_pre.setText(R.string.trade_place_pre);

        // The left button's listener does nothing beyond the trace calls.
        dialog.setLeftButtonInfo(getString(R.string.trade_cancel_dialog_cancel), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        dialog.setRightButtonInfo(getString(R.string.trade_cancel_dialog_confirm), getResources().getColor(("B".equals(op.getBs_flag()) ? R.color.btn_bg_buy : R.color.btn_bg_sell)), new CommonBigAlertDialog.OnButtonClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // The cancel request is sent only after the user confirms with the right button.
                doCancelOrder(op);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        dialog.show();
    }

    private void getTodayOrderList(String category) {
        // Each request carries both the user token and the trade token from AccountVerify, and
        // passes the status as the category so each tab fetches only its own orders. Every
        // callback touches views only while isEnable() is true, so a late response leaves them
        // alone otherwise.
        mApiRequest.subscriber(mApiRequest.api(Constants.getServerUrl(), ApiService.class).todayOrder(mAccountVerify.getUserToken(), mAccountVerify.getTradeToken(), category), "list", true, new OnDataLoader<List<Order>>() {
            @Override
            public void onStart() {
                Log.d("getOrderList onStart");
                if (isEnable()) {
                    mPromptView.showLoading();
                }
            }

            @Override
            public void onSuccess(List<Order> entity) {
                Log.d("getOrderList onSuccess");
                if (isEnable()) {
                    updateViews(entity);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.d("BaseFragment", "getOrderList onFailure code:" + code + "," + msg);
                if (isEnable()) {
                    // On failure the pull-to-refresh ends as unsuccessful and the server message
                    // is shown in the prompt area.
                    mSwipeRefreshLayout.finishRefresh(false);
                    mPromptView.showPrompt(msg);
                }
            }
        });
    }

    private void doCancelOrder(final Order order) {
        mApiRequest.subscriber(mApiRequest.api(Constants.getServerUrl(), ApiService.class).cancelrder(mAccountVerify.getUserToken(), mAccountVerify.getTradeToken(), order.getOrder_no()), "list", true, new OnDataLoader<String>() {
            // Created in onStart and dismissed in both outcome callbacks, so the three callbacks
            // of this one request share it.
            CommonLoadingDialog loadingDialog;

            @Override
            public void onStart() {
                Log.d("cancelrder onStart");
                if (isEnable()) {
                    loadingDialog = CommonLoadingDialog.show(getContext(), R.string.common_waiting);
                }
            }

            @Override
            public void onSuccess(String entity) {
                Log.d("cancelrder onSuccess " + entity);
                if (isEnable()) {
                    loadingDialog.dismiss();
                    // On success only the cancelled row is removed from the adapter; the list is
                    // not fetched again here.
                    mDataAdapter.remove(order);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                Log.d("BaseFragment", "cancelrder onFailure code:" + code + "," + msg);
                if (isEnable()) {
                    loadingDialog.dismiss();
                    showToast(msg);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Asks mApiRequest to drop all its subscriptions before the views are destroyed.
        mApiRequest.unAllSubscription();
        if ("3".equals(mOrderStatus)) {
        } else {
        }
        super.onDestroyView();
    }
}

/*
 * Shows a pull-to-refresh list of past orders for one date range and one category, starting with
 * the seven days up to today. onCreate sets the default dates and reads the "category" argument.
 * onActivityCreated finds the views, wires the date pickers, search, refresh and row clicks, and
 * then sends the first request. The date fields mFromDate and mToDate are shared by the pickers,
 * the search button and pull-to-refresh, and every query goes through getHistoryOrderList, whose
 * callbacks drive the PromptView and, through updateViews, the adapter. Tapping a row opens the
 * order detail screen, and pending requests are cancelled in onDestroyView.
 */
package com.sina.ggt.trade.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.arouter.ArouterConstants;
import com.sina.fdzq.resource.view.PromptView;
import com.sina.ggt.trade.CommonTabActivity;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.account.AccountVerify;
import com.sina.ggt.trade.adapter.OrderHistoryAdapter;
import com.sina.ggt.trade.core.api.ApiService;
import com.sina.ggt.trade.core.api.rx.OnDataLoader;
import com.sina.ggt.trade.core.api.rx.RxApiRequest;
import com.sina.ggt.trade.model.Order;
import com.sina.ggt.trade.utils.Constants;
import com.sina.ggt.trade.view.DateTimePicker;

import java.util.List;

import mobi.cangol.mobile.logging.Log;
import mobi.cangol.mobile.utils.TimeUtils;

public class OrderHistoryListFragment extends BaseFragment {
    /**
     * Created in onCreate; every request subscribes through it so that onDestroyView can cancel
     * them all at once.
     */
    private RxApiRequest mApiRequest;
    private AccountVerify mAccountVerify;

    private PromptView mPromptView;
    private ListView mListView;
    private SmartRefreshLayout mSwipeRefreshLayout;
    private OrderHistoryAdapter mDataAdapter;
    private ViewStub mViewStub;
    private TextView mFromEdit;
    private TextView mToEdit;
    private TextView mSearchText;
    /**
     * Held as strings in the form TimeUtils produces; the picker callbacks overwrite them, but a
     * new query uses them only when search or refresh runs.
     */
    private String mFromDate;
    private String mToDate;
    /**
     * May stay null when the fragment has no arguments; it is passed unchanged into each request,
     * and the tab host supplies "0" or "1".
     */
    private String mCategory;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApiRequest = new RxApiRequest();
        mAccountVerify = AccountVerify.getInstance(getContext());
        // The default window runs from seven days before the current date to the current date, and
        // both ends come from TimeUtils.addDay so they share one format.
        mFromDate = TimeUtils.addDay(TimeUtils.getCurrentDate(), -7);
        mToDate = TimeUtils.addDay(TimeUtils.getCurrentDate(), 0);
        if (getArguments() != null) {
            mCategory = getArguments().getString("category");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout must contain promptView, listView, swipeRefreshLayout and viewStub, because
        // findViews looks each of them up by id.
        return inflater.inflate(R.layout.fragment_list_refresh, container, false);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initViews needs the views found here, and initData's request ends in
        // updateViews, which uses the adapter that initViews creates.
        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    protected void findViews(final View view) {
        mPromptView = view.findViewById(R.id.promptView);
        mListView = view.findViewById(R.id.listView);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        mViewStub = view.findViewById(R.id.viewStub);
        // The date and search text views live in this header layout, so the stub must be inflated
        // before they are looked up; earlier lookups would return null.
        mViewStub.setLayoutResource(R.layout.layout_header_order_history);
        mViewStub.inflate();
        mFromEdit = view.findViewById(R.id.text_order_history_from);
        mToEdit = view.findViewById(R.id.text_order_history_to);
        mSearchText = view.findViewById(R.id.text_order_history_search);
    }

    /**
     * The caller's bundle is reused: the route path is added to it, and the whole bundle is nested
     * under INTENT_BUNDLE in the intent.
     */
    private void startOrderDetail(Bundle bundle) {
        Intent intent = new Intent(getContext(), CommonTabActivity.class);
        bundle.putString(ArouterConstants.INTENT_PATH, "/trade/order/detail");
        intent.putExtra(ArouterConstants.INTENT_BUNDLE, bundle);
        startActivity(intent);
    }

    protected void initViews(final Bundle savedInstanceState) {
        mFromEdit.setText(mFromDate);
        mToEdit.setText(mToDate);

        mDataAdapter = new OrderHistoryAdapter(getContext());
        mListView.setAdapter(mDataAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // getItemAtPosition returns the adapter's Order, and only its order number is
                // forwarded to the detail screen.
                final Order order = (Order) parent.getItemAtPosition(position);
                Bundle bundle = new Bundle();
                bundle.putString("orderNo", order.getOrder_no());
                startOrderDetail(bundle);
            }
        });

        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Re-queries with the stored range and category; updateViews or onFailure later
                // ends the refresh animation.
                getHistoryOrderList(mFromDate, mToDate, mCategory);
            }
        });

        mToEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePicker.setDate(getContext(), mToDate, new DateTimePicker.OnDateSetListener() {
                    @Override
                    public void OnDateSet(String date) {
                        // A "to" date later than yesterday is replaced by today: if today is D,
                        // picking D+3 or D gives D, while picking D-2 is kept.
                        if (TimeUtils.convertToDate(date).after(TimeUtils.convertToDate(TimeUtils.addDay(TimeUtils.getCurrentDate(), -1)))) {
                            date = TimeUtils.addDay(TimeUtils.getCurrentDate(), 0);
                        }
                        // Only the label and the field change here; no request is sent until
                        // search or refresh runs.
                        mToEdit.setText(date);
                        mToDate = date;
                    }
                });
            }
        });
        mFromEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DateTimePicker.setDate(getContext(), mFromDate, new DateTimePicker.OnDateSetListener() {
                    @Override
                    public void OnDateSet(String date) {
                        // A "from" date later than today is clamped to today.
                        if (TimeUtils.convertToDate(date).after(TimeUtils.convertToDate(TimeUtils.getCurrentDate()))) {
                            date = TimeUtils.getCurrentDate();
                        }
                        mFromEdit.setText(date);
                        mFromDate = date;
                    }
                });
            }
        });
        mSearchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Searching is refused with a toast when the start date is after the end date;
                // equal dates pass and are queried.
                if (TimeUtils.convertToDate(mFromDate).after(TimeUtils.convertToDate(mToDate))) {
                    showToast(R.string.trade_order_history_data_error);
                    return;
                }
                getHistoryOrderList(mFromDate, mToDate, mCategory);
            }
        });
    }

    protected void initData(final Bundle savedInstanceState) {
        getHistoryOrderList(mFromDate, mToDate, mCategory);
    }

    /**
     * The adapter's rows are replaced, not appended to, the refresh is marked successful, and an
     * empty result shows the empty prompt instead of the list.
     */
    private void updateViews(List<Order> orders) {
        mDataAdapter.clear();
        mDataAdapter.addAll(orders);
        mSwipeRefreshLayout.finishRefresh(true);
        if (orders.isEmpty()) {
            mPromptView.showPrompt(R.string.trade_order_empty);
        } else {
            mPromptView.showContent();
        }
    }
    /**
     * 获取成交历史
     *
     * @param fromDate 开始日期
     * @param toDate   截止日期
     */
    private void getHistoryOrderList(String fromDate, String toDate, String category) {
        // Both the user token and the trade token are read from AccountVerify at call time, so the
        // request uses whatever tokens are current when it is sent.
        mApiRequest.subscriber(mApiRequest.api(Constants.getServerUrl(), ApiService.class)
                        .historyOrder(
                                mAccountVerify.getUserToken(),
                                mAccountVerify.getTradeToken(),
                                fromDate, toDate, category),
                "list", true, new OnDataLoader<List<Order>>() {
                    @Override
                    public void onStart() {
                        Log.d("historyOrder onStart");
                        // The callbacks can arrive after the view has gone, so each one touches
                        // the views only while isEnable() holds.
                        if(isEnable()) {
                            mPromptView.showLoading();
                        }
                    }

                    @Override
                    public void onSuccess(List<Order> data) {
                        Log.d("historyOrder onSuccess");
                        if(isEnable()) {
                            updateViews(data);
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        Log.d("BaseFragment", "historyOrder onFailure code:" + code + "," + message);
                        if(isEnable()) {
                            // On failure the refresh ends as unsuccessful and the server message
                            // is shown; rows from an earlier load stay in the adapter.
                            mSwipeRefreshLayout.finishRefresh(false);
                            mPromptView.showPrompt(message);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Subscriptions are cancelled before the superclass tears down the view, so no late
        // callback reaches the views.
        mApiRequest.unAllSubscription();
        super.onDestroyView();
    }
}

/*
 * Shows a paged list of mock-trade orders or transactions for one account, chosen by the type
 * argument read in onAttach. initView wires the pull-to-refresh layout and a RecyclerView with a
 * load-more footer. For types 3 and 4 it also adds a date-range header with a time picker.
 * reloadData resets paging, loadData sends the request, and setNetData hands the result to the
 * list intermediary. The start and end dates, pickType and page are shared by the picker listener,
 * the request builders and the callbacks. initTimePickerView sets the default range before
 * initView's first reloadData reads it.
 */
package com.sina.licaishi.mock_trade.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.sina.licaishi.commonuilib.listener.OnSingleClickListener;
import com.android.uilib.view.blurview.RecyclerOnScrollListener;
import com.android.uilib.util.FooterUtil;
import com.sina.licaishi.commonuilib.view.LcsLottieHeader;
import com.sina.licaishi.commonuilib.widget.pickerview.TimePickerView;
import com.sina.licaishi.mock_trade.R;
import com.sina.licaishi.mock_trade.TradeBaseFragment;
import com.sina.licaishi.mock_trade.api.StockApi;
import com.sina.licaishi.mock_trade.intermediary.MockTradeDelegateListIntermediary;
import com.sina.licaishi.mock_trade.model.MDelegateStockModel;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;
import com.pelrezo.framework.util.DateUtils2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 委托列表，历史和当日委托
 */
public class MockTradeDelegateFragment extends TradeBaseFragment {
    private static final String TAG = "MockTradeDelegateFragment";

    /**
     * These tell the shared picker which date a selection writes to; pickType holds one of them
     * while the picker is open.
     */
    private static final int PICK_START_DATE = 1;
    private static final int PICK_END_DATE = 2;

    private RecyclerViewHeaderFooterAdapter mAdapter;
    private MockTradeDelegateListIntermediary intermediary;
    private RecyclerView mRecyclerView;
    private View emptyView1;
    private View emptyView2;
    private FooterUtil footerUtil;
    private View footerView;
    private View headerView;
    private SmartRefreshLayout smartRefreshLayout;
    private TextView startDateText;
    private TextView endDateText;
    private int pickType;
    //开始时间
    private Date startDate;
    //结束时间
    private Date endDate;

    /**
     * Starts with the placeholder row from addFirstData and is handed to the intermediary at
     * construction; each response later replaces this reference with that page's list.
     */
    private List<MDelegateStockModel> list = new ArrayList<>();
    /**
     * The next page to request, starting at 1. loadData sends the current page and then increments
     * it, and reloadData resets it to 1.
     */
    private int page = 1;
    /**
     * Defaults to 1. Types 2 and 4 request the order list, and types 1 and 3 the transaction list.
     * Types 1 and 2 always query today's date, while types 3 and 4 use the picked range and the
     * second empty view.
     */
    private int type;
    private boolean isMatch;
    private String account_id;

    private TimePickerView timePickerView;

    /**
     * Arguments are read in onAttach, which runs before initView, so type, isMatch and account_id
     * are set by the time the intermediary and header are built.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            type = getArguments().getInt("type", 1);
            isMatch = getArguments().getBoolean("isMatch", false);
            account_id = getArguments().getString("account_id");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.mock_trade_delegate_fragment;
    }

    /**
     * 虚拟节点
     */
    private void addFirstData() {
        // The placeholder row carries only a status: 2 for types 1 and 3, otherwise 1.
        MDelegateStockModel stockModel = new MDelegateStockModel();
        stockModel.status = type == 1 || type == 3 ? 2 : 1;
        if (list == null) list = new ArrayList<>();
        list.add(0, stockModel);
    }

    @Override
    public void initView() {
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.smartRefreshLayout);
        smartRefreshLayout.setRefreshHeader(new LcsLottieHeader(mActivity));
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                reloadData();
            }
        });
        emptyView1 = findViewById(R.id.emptyView1);
        emptyView2 = findViewById(R.id.emptyView2);

        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        addFirstData();
        intermediary = new MockTradeDelegateListIntermediary(mActivity, list, type, isMatch);
        mAdapter = new RecyclerViewHeaderFooterAdapter(new LinearLayoutManager(mActivity), intermediary);
        footerUtil = new FooterUtil(mActivity);
        footerView = footerUtil.getFooterView();
        mAdapter.addFooter(footerView);
        //历史委托和历史成交需要筛选
        if (type == 3 || type == 4) {
            // Only types 3 and 4 get the header. initHeaderView runs first because
            // initTimePickerView writes into the date text views it finds.
            headerView = LayoutInflater.from(mActivity).inflate(R.layout.mock_trade_item_delegate_header1, mRecyclerView, false);
            initHeaderView();
            initTimePickerView();
            mAdapter.addHeader(headerView);
        }
        intermediary.setAdapter(mAdapter);
        mRecyclerView.setAdapter(mAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerOnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The RecyclerView's enabled state follows whether it is scrolled fully to the
                // top, that is, whether its vertical scroll offset is 0 or less.
                if (isSlideToTop(recyclerView)) {
                    recyclerView.setEnabled(true);
                } else {
                    recyclerView.setEnabled(false);
                }
            }

            @Override
            public void onBottom() {
                super.onBottom();
                // Reaching the bottom shows the footer spinner and asks for the next page;
                // setNetData or the failure callback clears the spinner.
                footerUtil.setLoading(true);
                loadMore();
            }

            protected boolean isSlideToTop(RecyclerView recyclerView) {
                if (recyclerView == null) return false;
                return recyclerView.computeVerticalScrollOffset() <= 0;
            }
        });
        reloadData();
    }

    private void initHeaderView() {
        startDateText = (TextView) headerView.findViewById(R.id.start_txt);
        endDateText = (TextView) headerView.findViewById(R.id.end_txt);

        headerView.findViewById(R.id.start_layout).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The picker opens on the current start date, or on today if the start was cleared
                // after an invalid pick.
                pickType = PICK_START_DATE;
                timePickerView.setTime(startDate == null ? new Date() : startDate);
                timePickerView.show();
            }
        });

        headerView.findViewById(R.id.end_layout).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                pickType = PICK_END_DATE;
                timePickerView.setTime(endDate == null ? new Date() : endDate);
                timePickerView.show();
            }
        });

    }

    private void initTimePickerView() {
        // Default range: the start is yesterday and the end is now. For example, if opened on the
        // 10th, the start shows the 9th and the end the 10th.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        // Formatting and then parsing again with DATE_FORMAT drops any part of the time that this
        // format does not keep.
        String ret = DateUtils2.DATE_FORMAT.format(calendar.getTime());
        try {
            startDate = DateUtils2.DATE_FORMAT.parse(ret);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        endDate = new Date();

        startDateText.setText(DateUtils2.DATE_FORMAT.format(startDate));
        endDateText.setText(DateUtils2.DATE_FORMAT.format(endDate));


        // One picker serves both fields; pickType, set by the header click, decides which field a
        // selection updates.
        timePickerView = new TimePickerView(mActivity, TimePickerView.Type.YEAR_MONTH_DAY);
        timePickerView.setTime(new Date());
        Calendar calendar1 = Calendar.getInstance();
        // Wheels cover ten years back to ten years ahead and wrap around.
        timePickerView.setRange(calendar1.get(Calendar.YEAR) - 10, calendar1.get(Calendar.YEAR) + 10);
        timePickerView.setCyclic(true);
        timePickerView.setCancelable(true);

        //滚轮监听
        timePickerView.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // A null selection changes nothing and sends no request.
                if (null == date) {
                    return;
                }
                //结束日期
                if (pickType == PICK_END_DATE) {
                    //选择一下结束日期
                    endDate = date;
                    endDateText.setText(DateUtils2.DATE_FORMAT.format(date));
                    //结束日期不能小于开始日期
                    int isFutureTime = DateUtils2.compareDate(startDate, endDate, 0L);
                    // On rejection the chosen end date is set to null, its label is reset and a
                    // toast is shown. The method returns before reloading, so later requests send
                    // an empty end date until a valid one is picked.
                    if (isFutureTime == 1) {//开始日期大于结束日期
                        endDateText.setText("请选择截止日期");
                        endDate = null; //重置为空
                        ToastUtil.showToast(mActivity, "截止日期不能小于开始日期");
                        return;
                    }
                } else if (pickType == PICK_START_DATE) {//开始日期
                    //选择一下开始日期
                    startDate = date;
                    startDateText.setText(DateUtils2.DATE_FORMAT.format(date));
                    //结束日期不能小于开始日期
                    int isFutureTime = DateUtils2.compareDate(startDate, endDate, 0L);
                    // The same check applies to a new start date. For example, a start of the 12th
                    // against an end of the 10th clears the start and skips the reload.
                    if (isFutureTime == 1) {//开始日期大于结束日期
                        startDateText.setText("请选择开始日期");
                        startDate = null; //重置为空
                        ToastUtil.showToast(mActivity, "开始日期不能大于截止日期");
                        return;
                    }
                }
                // A valid pick of either date reloads from page 1 with the new range.
                reloadData();
            }
        });
    }

    @Override
    public void reloadData() {
        // Resetting page before loadData makes a refresh always fetch the first page.
        page = 1;
        loadData(true);
    }

    private void loadData(final boolean isRefresh) {
        // Both requests use a page size of 10 and the same start and end strings; only the order
        // list also sends is_curr.
        if (type == 4 || type == 2) {
            StockApi.getTradeOrderList(
                    this,
                    account_id,
                    is_curr(),
                    getSt(), getEt(), 10, page++,
                    new HttpCallback<List<MDelegateStockModel>>() {

                        @Override
                        public void onSuccess(List<MDelegateStockModel> data) {
                            setNetData(data, isRefresh);
                        }

                        @Override
                        public void onFailure(int errorCode, String message) {
                            // Either kind of load may have started this request, so both the
                            // footer spinner and the pull-to-refresh animation are stopped, and
                            // the server message is toasted.
                            footerUtil.setLoading(false);
                            smartRefreshLayout.finishRefresh();
                            ToastUtil.showToast(message);
                        }
                    });
            return;
        }
        StockApi.gettradeTransactionList(
                this,
                account_id,
                getSt(), getEt(), 10, page++,
                new HttpCallback<List<MDelegateStockModel>>() {

                    @Override
                    public void onSuccess(List<MDelegateStockModel> data) {
                        setNetData(data, isRefresh);
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        footerUtil.setLoading(false);
                        smartRefreshLayout.finishRefresh();
                        ToastUtil.showToast(message);
                    }
                });
    }

    /**
     * On refresh, stops the pull animation and shows an empty view when the page is null or empty:
     * the second view for types 3 and 4, the first otherwise. On load-more, stops the footer
     * spinner and shows the no-more text for an empty page, otherwise the load-more text.
     */
    public void setNetData(List<MDelegateStockModel> mDelegateStockModels, boolean isRefresh) {
        list = mDelegateStockModels;
        if (isRefresh) {
            smartRefreshLayout.finishRefresh();
            if (type == 4 || type == 3) {//历史委托，历史成交显示
                emptyView2.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
            } else {
                emptyView1.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
            }

        } else {
            footerUtil.setLoading(false);
            if (list == null || list.size() == 0) {
                footerUtil.setFooterState(0, "没有更多");
            } else {
                footerUtil.showLoadMoreText();
            }
        }
        // A null response is replaced with an empty list before it reaches the intermediary along
        // with the refresh flag.
        if (list == null) {
            list = new ArrayList<>();
        }
        intermediary.refreshData(list, isRefresh);
    }

    /**
     * Types 1 and 2 always send today's date; for types 3 and 4, a null start date is sent as an
     * empty string.
     */
    private String getSt() {
        if (type == 1 || type == 2) {
            return dateFormat(new Date());
        } else if (startDate == null) {//历史委托，历史成交，开始日期为null
            return "";
        } else {//开始日期
            return dateFormat(startDate);
        }
    }

    /**
     * Request dates use the yyyy-MM-dd pattern, so the 2nd of March is sent with month 03 and day
     * 02; a new formatter is created for each call.
     */
    private String dateFormat(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * Mirrors getSt for the end of the range.
     */
    private String getEt() {
        if (type == 1 || type == 2) {
            return dateFormat(new Date());
        } else if (endDate == null) {//历史委托，历史成交，结束日期为null
            return "";
        } else {//结束日期
            return dateFormat(endDate);
        }
    }

    /**
     * Always 0; it is passed only to the order-list request.
     */
    private int is_curr() {
        return 0;
    }

    /**
     * Loads the next page without the refresh flag, so setNetData updates the footer instead of
     * the empty views.
     */
    private void loadMore() {
        loadData(false);
    }
}

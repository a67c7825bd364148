/*
 * Shows the details of one order, identified by the "orderNo" argument, and lets the user open the
 * quote page of the ordered stock. onCreate reads the arguments. onActivityCreated binds the text
 * views, sets the title and the name click listener, and then calls getOrderDetails. Its success
 * callback stores the order in mOrder and fills the text views through updateViews, including a
 * variable number of fee rows. The name click acts only once mOrder is set, and the up and back
 * handlers read the backToTrade argument.
 */
package com.sina.ggt.trade.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.lcs.lcs_quote_service.fd.Stock;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.fdzq.resource.view.PromptView;
import com.sina.ggt.trade.R;
import com.sina.ggt.trade.account.AccountVerify;
import com.sina.ggt.trade.core.api.ApiService;
import com.sina.ggt.trade.core.api.rx.OnDataLoader;
import com.sina.ggt.trade.core.api.rx.RxApiRequest;
import com.sina.ggt.trade.model.Order;
import com.sina.ggt.trade.quote.QuoteUtils;
import com.sina.ggt.trade.utils.Constants;
import com.sina.arouter.NavHelper;

import mobi.cangol.mobile.base.FragmentInfo;
import mobi.cangol.mobile.logging.Log;

/**
 * 委托订单详情
 */
public class OrderDetailsFragment extends BaseFragment {

    private RxApiRequest mApiRequest;
    private AccountVerify mAccountVerify;
    /**
     * Null until the first successful load; the name click reads it, so taps before then do
     * nothing.
     */
    private Order mOrder;
    private PromptView mPromptView;
    private TextView mAmountText, mNameText, mSymbolText, mTimeText, mDirectText, mTypeText, mStatusText, mPriceText, mQtyText, mExecPriceText,
            mExecQtyText, mLineText;
    private TextView[] mFeeNameTexts, mFeeValueTexts;
    private View[] mFeeViews;
    /**
     * Both come from the fragment arguments; without arguments mOrderNo stays null and
     * mBackToTrade stays false.
     */
    private String mOrderNo;
    private boolean mBackToTrade;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mApiRequest = new RxApiRequest();
        mAccountVerify = AccountVerify.getInstance(getContext());
        if (getArguments() != null) {
            mOrderNo = getArguments().getString("orderNo");
            mBackToTrade = getArguments().getBoolean("backToTrade", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_trade_order, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        findViews(getView());
        initViews(savedInstanceState);
        initData(savedInstanceState);
    }

    protected void findViews(View root) {
        mPromptView = root.findViewById(R.id.promptView);
        mAmountText = root.findViewById(R.id.text_order_details_amount);
        mNameText = root.findViewById(R.id.text_order_details_name);
        mSymbolText = root.findViewById(R.id.text_order_details_symbol);
        mTimeText = root.findViewById(R.id.text_order_details_time);
        mDirectText = root.findViewById(R.id.text_order_details_direct);
        mTypeText = root.findViewById(R.id.text_order_details_type);
        mStatusText = root.findViewById(R.id.text_order_details_status);
        mPriceText = root.findViewById(R.id.text_order_details_price);
        mQtyText = root.findViewById(R.id.text_order_details_qty);
        mExecPriceText = root.findViewById(R.id.text_order_details_exec_price);
        mExecQtyText = root.findViewById(R.id.text_order_details_exec_qty);
        mLineText = root.findViewById(R.id.text_order_details_line);
    }

    protected void initViews(Bundle savedInstanceState) {
        setTitle(R.string.order_details);
        mNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // The stock and its exchange come from the loaded order and are handed directly to
                // NavHelper.navQuoteDetailActivity.
                if (mOrder != null) {
                    Bundle bundle = new Bundle();
                    Stock stock = mOrder.getStock();
                    bundle.putParcelable("stock", stock);
                    NavHelper.navQuoteDetailActivity(stock, stock.exchange);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    protected void initData(Bundle savedInstanceState) {
        getOrderDetails(mOrderNo);
    }

    private void updateViews(Order order) {
        if (order != null) {
            mAmountText.setText(QuoteUtils.null2Empty(order.getTotal_amount()));
            mNameText.setText(QuoteUtils.null2Empty(order.getName()));
            // The symbol is the display code plus a dot and the first two characters of the
            // exchange, so code "12345" with exchange "ABCD" shows "12345.AB"; an exchange shorter
            // than two characters throws StringIndexOutOfBoundsException.
            mSymbolText.setText(QuoteUtils.null2Empty(order.getDisPlayCode() + "." +
                    order.getExchange().substring(0, 2)));
            mTimeText.setText(QuoteUtils.null2Empty(order.getCreate_time()));
            mDirectText.setText(QuoteUtils.null2Empty(order.getBs_desc()));
            mTypeText.setText(QuoteUtils.null2Empty(order.getOrder_type_desc()));
            mStatusText.setText(QuoteUtils.null2Empty(order.getOrder_status_desc()));
            mPriceText.setText(QuoteUtils.null2Empty(order.getPrice()));
            mQtyText.setText(QuoteUtils.null2Empty(order.getQty()));
            mExecPriceText.setText(QuoteUtils.null2Empty(order.getExec_price()));
            mExecQtyText.setText(QuoteUtils.null2Empty(order.getExec_qty()));
            // The fee arrays are rebuilt on each call, sized to the number of charge entries.
            mFeeViews = new View[order.getCharge_info().size()];
            mFeeNameTexts = new TextView[order.getCharge_info().size()];
            mFeeValueTexts = new TextView[order.getCharge_info().size()];
            for (int i = 0; i < order.getCharge_info().size(); i++) {
                // Fee rows are found by adding the index to R.id.layout_order_details_1, which
                // requires the generated ids of those rows to be consecutive and at least as many
                // as the charge entries.
                mFeeViews[i] = getView().findViewById(R.id.layout_order_details_1 + i);
                mFeeNameTexts[i] = mFeeViews[i].findViewById(android.R.id.text1);
                mFeeValueTexts[i] = mFeeViews[i].findViewById(android.R.id.text2);
                mFeeViews[i].setVisibility(View.VISIBLE);
                mFeeNameTexts[i].setText(QuoteUtils.null2Empty(order.getCharge_info().get(i).getName()));
                mFeeValueTexts[i].setText(QuoteUtils.null2Empty(order.getCharge_info().get(i).getAmt()));
            }
            // With an even count, the first unused row is set INVISIBLE, which keeps its space;
            // for example, two charges fill rows 0 and 1 and hide row 2, and zero charges hide row
            // 0.
            if (order.getCharge_info().size() % 2 == 0)
                getView().findViewById(R.id.layout_order_details_1 + order.getCharge_info().size()).setVisibility(View.INVISIBLE);
            // The closing line is the order_details_end_line format with the order currency
            // substituted.
            mLineText.setText(String.format(getString(R.string.order_details_end_line), order.getCcy()));
            mPromptView.showContent();
        } else {
            // A null order shows an empty prompt in place of the details.
            mPromptView.showPrompt("");
        }
    }

    private void getOrderDetails(String orderNo) {
        mApiRequest.subscriber(mApiRequest.api(
                Constants.getServerUrl(), ApiService.class).orderDetail(mAccountVerify.getUserToken(), orderNo),
                null, true, new OnDataLoader<Order>() {
                    @Override
                    public void onStart() {
                        Log.d("orderDetail onStart");
                        if (isEnable())
                            mPromptView.showLoading();
                    }

                    @Override
                    public void onSuccess(Order result) {
                        Log.d("orderDetail onSuccess " + result);
                        if (isEnable()) {
                            // mOrder is set before updateViews so the name click can use the order
                            // as soon as the fields appear.
                            mOrder = result;
                            updateViews(result);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        Log.d("BaseFragment", "orderDetail onFailure code:" + code + "," + msg);
                        if (isEnable()) {
                            // On failure the prompt shows the message, and mOrder keeps its
                            // previous value.
                            mPromptView.showPrompt(msg);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Releases the requests made through mApiRequest before the views their callbacks write to
        // are destroyed.
        mApiRequest.unAllSubscription();

        super.onDestroyView();
    }

    /**
     * Fixed answers: false for isCleanStack, true for isSingleton, and null as the up-navigation
     * target.
     */
    public boolean isCleanStack() {
        return false;
    }

    public boolean isSingleton() {
        return true;
    }

    protected FragmentInfo getNavigtionUpToFragment() {
        return null;
    }

    /**
     * Returns true only when the fragment was opened with backToTrade set; otherwise it returns
     * false.
     */
    public boolean onSupportNavigateUp() {
        if (mBackToTrade) {
            Bundle args = new Bundle();
            args.putString("curTab", "today");
            return true;
        }
        return false;
    }

    /**
     * Always returns false, whether or not backToTrade was set.
     */
    public boolean onBackPressed() {
        if (mBackToTrade) {
            Bundle args = new Bundle();
            args.putString("curTab", "today");
        }
        return false;
    }
}

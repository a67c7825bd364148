/*
 * Builds the order-entry header of a simulated stock trade screen in buy or sell mode: a stock
 * picker, price and quantity fields, limit-down and limit-up prices, a ten-row quote list and the
 * order buttons. Choosing a stock, by search popup, holdings popup or setSymbol, stores
 * "symbol,name" in the stock field's tag and calls loadStockData, which fills the limits, the
 * current price, the quote rows and, in buy mode, the maximum-quantity hint. That tag is the
 * shared state read by setTotalPrice, submitOrder and refreshBuySellList; an empty tag means no
 * stock is selected. Call setAccountData before quotes arrive, because the buy-side maximum is
 * computed from the balance and commission rate it stores. A confirmed order goes through
 * submitOrder and then tradeBuySell, and a successful order resets the form through resetStatus.
 */
package com.sina.licaishi.mock_trade.view;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.internal.LinkedHashTreeMap;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pelredex.EventSender;
import com.pelredex.ReportEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.mock_trade.R;
import com.sina.licaishi.mock_trade.adapter.MultiItemTypeAdapter;
import com.sina.licaishi.mock_trade.api.StockApi;
import com.sina.licaishi.mock_trade.fragment.TradeFragment;
import com.sina.licaishi.mock_trade.listener.OnItemClickListener;
import com.sina.licaishi.mock_trade.listener.OnTradeEventListener;
import com.sina.licaishi.mock_trade.model.MAccountData;
import com.sina.licaishi.mock_trade.model.MSearchResultModel;
import com.sina.licaishi.mock_trade.utils.NumberUtils;
import com.sina.licaishi.mock_trade.utils.StockDialogUtil;
import com.sina.licaishi.mock_trade.utils.StockUtils;
import com.android.uilib.util.ViewUtil;
import com.sina.licaishi.mock_trade.view.pop.StockPopupWindow;
import com.sina.licaishi.mock_trade.view.pop.StockSellPopupWindow;
import com.pelrezo.framework.model.MStockHqModel;
import com.pelrezo.framework.model.MTradeBuySellModel;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ScreenUtil;
import com.pelrezo.framework.util.ToastUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class TradeHeaderView extends LinearLayout implements View.OnClickListener {

    /**
     * Trade modes passed to the constructor; tradeBuySell sends 1 for buy and 2 for sell to the
     * order API.
     */
    public static final int TYPE_BUY_IN = 1;
    public static final int TYPE_SELL_OUT = 2;
    /**
     * Direction codes for changeTradePrice and changeTradeAmount; any value other than
     * OPERATOR_MINUS steps upward.
     */
    public static final int OPERATOR_MINUS = 3;
    public static final int OPERATOR_PLUS = 4;

    private int mTradeType;

    /**
     * Order requests from tradeBuySell, kept so onDetachedFromWindow can dispose the ones still
     * pending.
     */
    private List<Disposable> mRequestList = new ArrayList<>();

    /**
     * Buy-side share cap, written only by calculateMaxStockAmount and read by getMinTradeAmount
     * for the fraction buttons.
     */
    private int mMaxStockAmount;
    /**
     * Sell-side cap, the shares available in the chosen holding, set from the holdings popup or
     * from setSymbol(String, int).
     */
    private int mMaxStockSealAmount;

    private ClearableEditText mStockCodeEditText;
    private EditText mTradePriceEditText;
    private EditText mEntrustAmountEditText;
    private TextView mDeclineLimitTextView;
    private TextView mSurgedLimitTextView;

    private ImageView mPricePlusImageView;
    private ImageView mPriceMinusImageView;
    private ImageView mAmountPlusImageView;
    private ImageView mAmountMinusImageView;

    private TextView mAllTextView;
    private TextView mHalfTextView;
    private TextView mOneThirdTextView;
    private TextView mQuarterTextView;

    private TextView mTotalPriceTextView;

    private ViewStub mBuyInViewStub;
    private ViewStub mSellOutViewStub;

    private Button mTradeButton;
    private Button mTradeWithMarketPriceButton;

    private RecyclerView mRecyclerView;
    private MultiItemTypeAdapter<MTradeBuySellModel> mAdapter;

    /**
     * Commission rate and available cash from setAccountData; both stay 0 until then, which makes
     * every buy maximum 0.
     */
    private float mTransactionCostCommission;
    private float mBalance;
    private float total_available_amount;
    private String account_id;
    private OnTradeEventListener mOnTradeEventListener;
    /**
     * Holdings shown by the sell-mode picker, supplied by setDelegateListInfo.
     */
    private List<MAccountData.HoldInfoBean> mDelegateList;

    public TradeHeaderView(Context context, int tradeType, String account_id) {
        this(context, null, tradeType, account_id);
    }

    public TradeHeaderView(Context context, @Nullable AttributeSet attrs, int tradeType, String account_id) {
        super(context, attrs);

        this.mTradeType = tradeType;
        this.account_id = account_id;
        init();
    }


    /**
     * Order matters: views must be bound before initStockView configures them, and the adapter
     * must exist before the watchers can fire.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.mock_trade_header_item_trade, this);
        bindViews();
        initStockView();
        initRecyclerView();
        setTextWatcher();
    }


    private void bindViews() {
        this.mStockCodeEditText = findViewById(R.id.et_stock_code);
        this.mTradePriceEditText = findViewById(R.id.et_trade_price);
        this.mEntrustAmountEditText = findViewById(R.id.et_entrustment_amount);
        this.mDeclineLimitTextView = findViewById(R.id.tv_decline_limit);
        this.mSurgedLimitTextView = findViewById(R.id.tv_surged_limit);
        this.mPricePlusImageView = findViewById(R.id.iv_price_plus);
        this.mPriceMinusImageView = findViewById(R.id.iv_price_minus);
        this.mAmountPlusImageView = findViewById(R.id.iv_amount_plus);
        this.mAmountMinusImageView = findViewById(R.id.iv_amount_minus);

        this.mAllTextView = findViewById(R.id.tv_all);
        this.mHalfTextView = findViewById(R.id.tv_half);
        this.mOneThirdTextView = findViewById(R.id.tv_one_third);
        this.mQuarterTextView = findViewById(R.id.tv_quarter);
        this.mTotalPriceTextView = findViewById(R.id.tv_total_price);

        this.mBuyInViewStub = findViewById(R.id.view_stub_but_in);
        this.mSellOutViewStub = findViewById(R.id.view_stub_sell_out);

        this.mRecyclerView = findViewById(R.id.recyclerView);

        // Clearing the stock field through its clear button resets the whole form, not just the
        // text.
        this.mStockCodeEditText.setOnClearTextListener(new ClearableEditText.OnClearTextListener() {
            @Override
            public void onClearText() {
                resetStatus();
            }
        });
    }


    /**
     * Any trade type other than TYPE_SELL_OUT is set up as buy mode here, while most other
     * branches test for TYPE_BUY_IN explicitly.
     */
    private void initStockView() {
        if (this.mTradeType != TradeHeaderView.TYPE_SELL_OUT) {
            this.mBuyInViewStub.inflate();
        } else {
            this.mPricePlusImageView.setImageResource(R.drawable.mock_trade_icon_plus_blue);
            this.mAmountPlusImageView.setImageResource(R.drawable.mock_trade_icon_plus_blue);
            this.mPriceMinusImageView.setImageResource(R.drawable.mock_trade_icon_minus_blue);
            this.mAmountMinusImageView.setImageResource(R.drawable.mock_trade_icon_minus_blue);
            this.mTradePriceEditText.setHint(R.string.mock_trade_reslib_tv_selling_price);
            this.mStockCodeEditText.setHint(R.string.mock_trade_reslib_tv_click_choose_stock_hint);
            // In sell mode the stock field cannot be typed into, so the search watcher never fires
            // from typing; a tap opens the holdings list instead.
            this.mStockCodeEditText.setFocusable(false);
            this.mStockCodeEditText.setOnClickListener(new OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // An empty or unset holdings list shows a toast instead of a popup.
                    if (mDelegateList != null && !mDelegateList.isEmpty()) {
                        StockSellPopupWindow mStockPopupWindow = StockSellPopupWindow.getInstance();
                        try {
                            mStockPopupWindow.showPopupWindow(getContext(), mDelegateList, mStockCodeEditText, mStockCodeEditText.getWidth(),
                                    4, 0, 0);
                        } catch (WindowManager.BadTokenException e) {
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            return;
                        }
                        // Picking a holding caps the sell quantity at its available shares and
                        // loads its quote, which also sets the stock tag.
                        mStockPopupWindow.setCallBack(new StockSellPopupWindow.OnItemClickListener() {
                            @Override
                            public void onItemClick(MAccountData.HoldInfoBean bean) {
                                if (bean != null) {
                                    mEntrustAmountEditText.setHint(getContext().getString(R.string.mock_trade_reslib_tv_entrust_amount_sell_out_hint, String.valueOf(bean.getAvailable())));
                                    mMaxStockSealAmount = bean.getAvailable();
                                    loadStockData(bean.getSymbol());
                                }
                            }
                        });
                    } else {
                        ToastUtil.showToast("当前无可卖股票");
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            this.mSellOutViewStub.inflate();
        }

        // Starts with both limit labels showing "--" until a quote arrives.
        updateDeclineSurgeData(null, null);


        // Looked up after the stub inflation above, so the views it adds are already part of the
        // tree.
        this.mTradeButton = findViewById(R.id.btn_trade);
        this.mTradeWithMarketPriceButton = findViewById(R.id.btn_trade_with_market_price);

        ViewUtil.setViewClickListener(this,
                this.mPriceMinusImageView,
                this.mPricePlusImageView,
                this.mAmountMinusImageView,
                this.mAmountPlusImageView,
                this.mTradeButton,
                this.mTradeWithMarketPriceButton,
                this.mAllTextView,
                this.mHalfTextView,
                this.mOneThirdTextView,
                this.mQuarterTextView
        );
    }


    private void initRecyclerView() {
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.mAdapter = new MultiItemTypeAdapter<>(getContext());
        this.mAdapter.addItemViewDelegate(new BuySellDelegate(), MTradeBuySellModel.class);
        this.mRecyclerView.setAdapter(this.mAdapter);

        initStockTrade();

        // Placeholder rows carry "--" as price and are ignored; tapping a real row copies its
        // price into the price field, which also triggers the price watcher.
        this.mAdapter.setOnItemClickListener(new OnItemClickListener<MTradeBuySellModel>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, MTradeBuySellModel data, int position) {
                if (!"--".equals(data.trade_price)) {
                    mTradePriceEditText.setText(NumberUtils.formatWithTwoDecimal(data.trade_price));
                    if (mTradeType == TYPE_BUY_IN) {
                        mEntrustAmountEditText.setHint(getContext().getString(mTradeType == 2 ? R.string.mock_trade_reslib_tv_entrust_amount_sell_out_hint : R.string.mock_trade_reslib_tv_entrust_amount_hint,
                                "" + calculateMaxStockAmount(NumberUtils.formatStringToFloat(data.trade_price), mStockCodeEditText.getText().toString())));
                    }
                }
            }
        });
    }

    /**
     * Fills the quote list with ten placeholder rows labelled from TRADE_NAMES_NEW, used at
     * startup and on reset before any real quote is loaded.
     */
    private void initStockTrade() {
        List<MTradeBuySellModel> list = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            list.add(new MTradeBuySellModel(MTradeBuySellModel.TRADE_NAMES_NEW[i], "--", "--"));
        }
        this.mAdapter.refreshData(list);
    }

    /**
     * Price and quantity edits both recompute the order total; price edits in buy mode also
     * refresh the maximum-quantity hint.
     */
    private void setTextWatcher() {
        this.mStockCodeEditText.addTextChangedListener(textWatcher);

        this.mTradePriceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setTotalPrice();

                String tradePrice = s.toString().trim();
                // In buy mode a non-empty price recalculates the maximum affordable shares and
                // shows it as the quantity hint.
                if (!TextUtils.isEmpty(tradePrice) && mTradeType == TYPE_BUY_IN) {
                    mEntrustAmountEditText.setHint(getContext().getString(mTradeType == 2 ? R.string.mock_trade_reslib_tv_entrust_amount_sell_out_hint : R.string.mock_trade_reslib_tv_entrust_amount_hint,
                            "" + calculateMaxStockAmount(NumberUtils.formatStringToFloat(tradePrice), mStockCodeEditText.getText().toString())));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        this.mEntrustAmountEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                setTotalPrice();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The send action or Enter key hides the soft keyboard; both branches require a non-null
        // event, so getAction below is always safe to call.
        this.mEntrustAmountEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, final int actionId, KeyEvent event) {
                if ((actionId == EditorInfo.IME_ACTION_SEND && event != null)
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // The key-down half is consumed without action so the keyboard is toggled only
                    // once, on key up.
                    if (event.getAction() != KeyEvent.ACTION_UP)
                        return true;
                    InputMethodManager inputManager = (InputMethodManager) getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Hides the order total; setTotalPrice posts it so the total vanishes three seconds after the
     * last edit.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            mTotalPriceTextView.setVisibility(GONE);
        }
    };

    /**
     * Shows price times quantity plus commission, using the symbol before the comma in the stock
     * tag; with no stock selected it does nothing.
     */
    private void setTotalPrice() {
        String code = "";
        if (mStockCodeEditText.getTag() != null) {
            code = mStockCodeEditText.getTag().toString();
        }

        if (!TextUtils.isEmpty(code)) {
            String tradePrice = mTradePriceEditText.getText().toString();
            String stockAmount = mEntrustAmountEditText.getText().toString();

            // A quantity of "0" is wiped from the field, which fires the quantity watcher again
            // with an empty value and leaves the total hidden.
            if (stockAmount.equals("0")) {
                mEntrustAmountEditText.setText("");
                this.removeCallbacks(runnable);
                mTotalPriceTextView.setVisibility(GONE);
                return;
            }
            // Example: price "10.00" and quantity "300" show the total that StockUtils returns for
            // 300 shares at 10.00 with the stored commission rate.
            if (!TextUtils.isEmpty(tradePrice) && !TextUtils.isEmpty(stockAmount)) {
                float price = NumberUtils.formatStringToFloat(tradePrice);
                int amount = NumberUtils.formatStringToInt(stockAmount);
                mTotalPriceTextView.setVisibility(VISIBLE);
                float totalPrice = StockUtils.calculateTotalPrice(amount, price, code.split(",")[0], mTransactionCostCommission);
                mTotalPriceTextView.setText(getContext().getString(R.string.mock_trade_reslib_tv_total_price, NumberUtils.formatWithTwoDecimal(totalPrice)));

                // Removing before posting restarts the three-second timer on every edit instead of
                // letting an earlier hide fire early.
                this.removeCallbacks(runnable);
                this.postDelayed(runnable, 3000);
            }
        }
    }

    /**
     * Attached to the stock field; setStockText detaches it around programmatic writes so filling
     * in a chosen stock does not start another search.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s.toString().trim())) {
                // Every non-empty change typed into the stock field starts a search that shows the
                // picker popup.
                getSearchData(s.toString().trim(), true);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    /**
     * Writes the display text "symbol name" without triggering the search watcher.
     */
    private void setStockText(String text) {
        mStockCodeEditText.removeTextChangedListener(textWatcher);
        mStockCodeEditText.setText(text);
        mStockCodeEditText.addTextChangedListener(textWatcher);
    }


    /**
     * With isSys true the results appear in a popup nearly as wide as the screen, 24dp narrower;
     * with false the first result is taken directly, as setSymbol does.
     */
    private void getSearchData(final String key, final boolean isSys) {
        StockApi.getSearchData(TradeFragment.class.getSimpleName(), key.toLowerCase(), new HttpCallback<List<MSearchResultModel>>() {
            @Override
            public void onSuccess(final List<MSearchResultModel> listBeans) {
                if (isSys) {
                    StockPopupWindow mStockPopupWindow = StockPopupWindow.getInstance();
                    try {
                        mStockPopupWindow.showPopupWindow(getContext(), listBeans, mStockCodeEditText, (int) (ScreenUtil.getScreenWidth(((Activity) getContext())) - ScreenUtil.dp2px(getContext(), 24.0F)),
                                4, 0, 0);
                    } catch (WindowManager.BadTokenException e) {
                        return;
                    }

                    mStockPopupWindow.setCallBack(new StockPopupWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick(MSearchResultModel listBean) {
                            if (listBean != null) {
                                // The tag uses a comma and the visible text a space; code
                                // elsewhere splits the tag on the comma.
                                mStockCodeEditText.setTag(listBean.getSymbol() + "," + listBean.getName());
                                setStockText(listBean.getSymbol() + " " + listBean.getName());
                                mStockCodeEditText.setSelection(mStockCodeEditText.getText().length());
                                loadStockData(listBean.getSymbol());
                            }
                        }
                    });
                } else {
                    mStockCodeEditText.setTag(listBeans.get(0).getSymbol() + "," + listBeans.get(0).getName());
                    setStockText(listBeans.get(0).getSymbol() + " " + listBeans.get(0).getName());
                    mStockCodeEditText.setSelection(mStockCodeEditText.getText().length());
                    loadStockData(listBeans.get(0).getSymbol());
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
            }
        });
    }


    /**
     * Requests the quote for one symbol and, on success, refreshes every quote-dependent view;
     * failures are ignored and the form keeps its previous values.
     */
    private void loadStockData(final String symbol) {
        ArrayList<String> list = new ArrayList<>();
        list.add(symbol);

        StockApi.getHqInfo(TradeFragment.class.getSimpleName(), list, new HttpCallback<LinkedHashTreeMap<String, MStockHqModel>>() {
            @Override
            public void onSuccess(LinkedHashTreeMap<String, MStockHqModel> result) {
                // The tag and text are replaced only when the quote has both a code and a name, so
                // a partial quote keeps the earlier selection.
                if (!TextUtils.isEmpty(result.get(symbol).getCode()) && !TextUtils.isEmpty(result.get(symbol).getName())) {
                    mStockCodeEditText.setTag(result.get(symbol).getCode() + "," + result.get(symbol).getName());
                    setStockText(result.get(symbol).getCode() + " " + result.get(symbol).getName());
                }

                mStockCodeEditText.setSelection(mStockCodeEditText.getText().length());

                updateDeclineSurgeData(result.get(symbol).getYesterdayClosingPrice(), result.get(symbol).getName());
                // Setting the price text fires the price watcher, which recomputes the total and,
                // in buy mode, the hint.
                mTradePriceEditText.setText(NumberUtils.formatWithTwoDecimal(result.get(symbol).getCur_price()));

                if (mTradeType == TYPE_BUY_IN) {
                    try {
                        mEntrustAmountEditText.setHint(getContext().getString(R.string.mock_trade_reslib_tv_entrust_amount_hint,
                                "" + calculateMaxStockAmount(NumberUtils.formatStringToFloat(result.get(symbol).getCur_price()), mStockCodeEditText.getText().toString())));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Replaces the placeholder rows with the quote's buy and sell levels.
                mAdapter.refreshData(result.get(symbol).getTradeBuySellList());
            }

            @Override
            public void onFailure(int errCode, String msg) {
            }
        });
    }


    /**
     * Waits 1000 ms before focusing the quantity field and showing the keyboard.
     */
    public void requestAmountFocus(Context context) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            mEntrustAmountEditText.postDelayed(new Runnable() {
                public void run() {
                    mEntrustAmountEditText.requestFocus();
                    imm.showSoftInput(mEntrustAmountEditText, 0);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                }
            }, 1000);
        }
    }

    /**
     * 刷新跌停涨停
     */
    private void updateDeclineSurgeData(final String yesterday_close_price, String name) {
        // Limits are yesterday's close scaled down and up by the percent StockUtils returns for
        // the name; if that percent were 0.1, a close of 10.00 would show 9.00 and 11.00.
        if (!TextUtils.isEmpty(yesterday_close_price)) {
            float close_price = NumberUtils.formatStringToFloat(yesterday_close_price);
            float decline_price = close_price * (1 - StockUtils.getLimitPercent(name));
            float surge_price = close_price * (1 + StockUtils.getLimitPercent(name));

            ViewUtil.setHtmlText2TextView(mDeclineLimitTextView, getContext().getString(R.string.mock_trade_reslib_tv_decline_limit, NumberUtils.formatWithTwoDecimal(decline_price)));
            ViewUtil.setHtmlText2TextView(mSurgedLimitTextView, getContext().getString(R.string.mock_trade_reslib_tv_surged_limit, NumberUtils.formatWithTwoDecimal(surge_price)));
            // The tags hold prices one cent inside each limit, 9.01 and 10.99 in the example
            // above, and they are the prices the market-price button submits.
            mDeclineLimitTextView.setTag("" + NumberUtils.formatWithTwoDecimal(decline_price + 0.01f));
            mSurgedLimitTextView.setTag("" + NumberUtils.formatWithTwoDecimal(surge_price - 0.01f));
        } else {
            // Without a close price only the labels are reset; the tags keep any earlier values.
            ViewUtil.setHtmlText2TextView(mDeclineLimitTextView, "跌停：--");
            ViewUtil.setHtmlText2TextView(mSurgedLimitTextView, "涨停：--");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Disposes each pending order request so its callback cannot run against a detached view.
        if (mRequestList != null && mRequestList.size() > 0) {
            for (int i = 0; i < mRequestList.size(); i++) {
                if (!mRequestList.get(i).isDisposed()) {
                    mRequestList.get(i).dispose();
                }
            }
        }
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Each control is matched by its id; an unmatched view only runs the click tracking.
        if (v.getId() == R.id.iv_price_minus) {
            // 减少交易价格
            changeTradePrice(TradeHeaderView.OPERATOR_MINUS);
        } else if (v.getId() == R.id.iv_price_plus) {
            // 增加交易价格
            changeTradePrice(TradeHeaderView.OPERATOR_PLUS);
        } else if (v.getId() == R.id.iv_amount_minus) {
            // 减少交易数量
            changeTradeAmount(TradeHeaderView.OPERATOR_MINUS);
        } else if (v.getId() == R.id.iv_amount_plus) {
            // 增加交易数量
            changeTradeAmount(TradeHeaderView.OPERATOR_PLUS);
        } else if (v.getId() == R.id.tv_all) {
            // Arguments 100 to 400 stand for all, half, one third and one quarter;
            // getMinTradeAmount turns them into share counts.
            mEntrustAmountEditText.setText(getMinTradeAmount(100));
        } else if (v.getId() == R.id.tv_half) {
            mEntrustAmountEditText.setText(getMinTradeAmount(200));
        } else if (v.getId() == R.id.tv_one_third) {
            mEntrustAmountEditText.setText(getMinTradeAmount(300));
        } else if (v.getId() == R.id.tv_quarter) {
            mEntrustAmountEditText.setText(getMinTradeAmount(400));
        } else if (v.getId() == R.id.btn_trade) {
            // 交易
            submitOrder(mTradePriceEditText.getText().toString(), false);
        } else if (v.getId() == R.id.btn_trade_with_market_price) {
            // 以市价交易
            submitOrder(mTradeType == TYPE_BUY_IN ? (String) mSurgedLimitTextView.getTag() : (String) mDeclineLimitTextView.getTag(), true);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * In buy mode this depends on mMaxStockAmount, so it gives 0 until a price has been run
     * through calculateMaxStockAmount.
     */
    private String getMinTradeAmount(int type) {
        // Integer division rounds each share down to a whole lot. Example: with a maximum of 1700,
        // type 100 gives 1700, 200 gives 800, 300 gives 500 and 400 gives 400. In sell mode, all
        // gives the full holding.
        if (mTradeType != TYPE_BUY_IN && type == 100) {
            return String.valueOf(mMaxStockSealAmount);
        }
        return mTradeType == TYPE_BUY_IN ? String.valueOf(mMaxStockAmount / type * 100) : String.valueOf(mMaxStockSealAmount / type * 100);
    }


    /**
     * Checks run in order, stock first, then price, then quantity, and only the first missing one
     * is reported; the order is sent only after the user confirms the dialog.
     */
    private void submitOrder(final String order_price, final boolean isMarketPrice) {
        final String order_amount = this.mEntrustAmountEditText.getText().toString();
        final String tag = (String) this.mStockCodeEditText.getTag();
        // A tag without matching visible text counts as no stock selected.
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(this.mStockCodeEditText.getText())) {
            ToastUtil.showToast("请输入股票代码");
            return;
        }
        if (TextUtils.isEmpty(order_price)) {
            ToastUtil.showToast("请输入价格");
            return;
        }
        if (TextUtils.isEmpty(order_amount)) {
            ToastUtil.showToast("请输入数量");
            return;
        }

        // Buys must be whole lots of 100 shares; sells have no lot check, so an odd holding can be
        // sold in full.
        if (mTradeType == TYPE_BUY_IN && !NumberUtils.divisible(NumberUtils.formatStringToInt(order_amount), 100)) {
            ToastUtil.showToast("买入数量必须为整百股");
            return;
        }

        // The tag is "symbol,name", so the first part is the symbol sent with the order and the
        // second the name shown in the dialog.
        final String[] split = tag.split(",");

        // An analytics click event is sent on every valid submit, before confirmation, tagged by
        // mode and by market or limit price.
        if (mTradeType == TYPE_BUY_IN) {
            if (isMarketPrice) {
                EventSender.sendAppClick(new ReportEvent().setElementContent("模拟交易_买入页_买入").setCustomParams("市价买入"));
            } else {
                EventSender.sendAppClick(new ReportEvent().setElementContent("模拟交易_买入页_买入").setCustomParams("买入"));
            }
        } else {
            if (isMarketPrice) {
                EventSender.sendAppClick(new ReportEvent().setElementContent("模拟交易_卖出页_卖出").setCustomParams("市价卖出"));
            } else {
                EventSender.sendAppClick(new ReportEvent().setElementContent("模拟交易_卖出页_卖出").setCustomParams("卖出"));
            }
        }

        StockDialogUtil.showTradeConfirmDialog(getContext(),
                mTradeType == TYPE_BUY_IN,
                split[0],
                split[1],
                order_price,
                order_amount,
                isMarketPrice,
                new StockDialogUtil.DialogCallBack() {
                    @Override
                    public void onConfirm(View view) {
                        tradeBuySell(order_amount, split[0], order_price);
                    }

                    @Override
                    public void onCancel(View view) {
                    }
                });
    }


    /**
     * Sends the order and keeps the returned request for disposal; on success the listener
     * refreshes its list and the form is cleared.
     */
    private void tradeBuySell(String amount, String symbol, String price) {
        final Disposable disposable = StockApi.submitOrder(getContext(), account_id, mTradeType == TYPE_BUY_IN ? 1 : 2, amount, symbol, price, new HttpCallback() {
            @Override
            public void onSuccess(Object o) {
                if (mOnTradeEventListener != null) {
                    mOnTradeEventListener.refreshDelegateList();
                }
                resetStatus();

                ToastUtil.showToast("委托成功");
            }

            @Override
            public void onFailure(int errCode, String msg) {
                // Failures show the server message only when one is given; otherwise nothing is
                // shown.
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtil.showToast(msg);
                }
            }
        });
        if (disposable != null) {
            mRequestList.add(disposable);
        }
    }


    /**
     * 改变交易价格
     */
    private void changeTradePrice(int type) {
        // Does nothing when no price is set, so the buttons cannot produce a price from an empty
        // field.
        final String text = this.mTradePriceEditText.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        float price = NumberUtils.formatStringToFloat(text);

        if (type == TradeHeaderView.OPERATOR_MINUS) {
            price -= 0.01f;
        } else {
            price += 0.01f;
        }

        // The price never drops below one cent: minus on 0.01 gives 0.00, which is raised back to
        // 0.01.
        if (price <= 0.01f) {
            price = 0.01f;
        }

        // In buy mode the hint is updated with the new price before the field text changes.
        if (mTradeType == TYPE_BUY_IN) {
            this.mEntrustAmountEditText.setHint(getContext().getString(mTradeType == 2 ? R.string.mock_trade_reslib_tv_entrust_amount_sell_out_hint : R.string.mock_trade_reslib_tv_entrust_amount_hint,
                    "" + calculateMaxStockAmount(price, this.mStockCodeEditText.getText().toString())));
        }
        this.mTradePriceEditText.setText(NumberUtils.formatWithTwoDecimal(price));
    }


    /**
     * 改变交易数量
     */
    private void changeTradeAmount(int type) {
        // Steps by one lot of 100 and clamps at 0; stepping down from 100 writes "0", which
        // setTotalPrice then clears when a stock is selected.
        int amount = NumberUtils.formatStringToInt(this.mEntrustAmountEditText.getText().toString());
        if (type == TradeHeaderView.OPERATOR_MINUS) {
            amount -= 100;
        } else {
            amount += 100;
        }

        if (amount < 0) {
            amount = 0;
        }
        this.mEntrustAmountEditText.setText("" + amount);
    }


    /**
     * 重置状态
     */
    private void resetStatus() {
        // Clearing the stock field fires the search watcher with empty text, which it ignores; the
        // empty tag then keeps setTotalPrice from running.
        this.mStockCodeEditText.setText("");
        this.mStockCodeEditText.setTag("");
        this.mTradePriceEditText.setText("");
        this.mEntrustAmountEditText.setText("");
        this.mEntrustAmountEditText.setHint(R.string.mock_trade_reslib_tv_entrustment_amount);
        initStockTrade();
        updateDeclineSurgeData(null, null);
    }


    /**
     * 通过单价和数量，计算出总价
     */
    private float calculatePriceByAmount(float totalPrice, String symbol, int amount) {
        return StockUtils.calculateTotalPrice(amount, totalPrice, symbol, mTransactionCostCommission);
    }


    /**
     * 根据钱和现价算出最大下单量
     */
    private int calculateMaxStockAmount(float price, String symbol) {
        // Example: balance 10000 and price 12.50 give floor(10000 / 1250) = 8 lots, or 800 shares.
        int max_amount = (int) Math.floor(mBalance / (price * 100)) * 100;

        float total_price = StockUtils.calculateTotalPrice(max_amount, price, symbol, mTransactionCostCommission);

        // Continuing the example, 800 shares cost 10000 before fees, so any fee makes the total
        // not less than the balance and the cap drops to 700.
        while (total_price >= mBalance && max_amount > 0) {
            max_amount -= 100;
            if (max_amount < 0) {
                max_amount = 0;
            }

            total_price = StockUtils.calculateTotalPrice(max_amount, price, symbol, mTransactionCostCommission);
        }
        if (max_amount < 0) {
            max_amount = 0;
        }

        mMaxStockAmount = max_amount;
        return max_amount;
    }

    /**
     * A null account leaves the previous values; Float.valueOf throws if the rate string is null
     * or not a number.
     */
    public void setAccountData(MAccountData accountData) {
        if (accountData != null) {
            this.mBalance = (float) accountData.getAvailable_money();
            this.mTransactionCostCommission = Float.valueOf(accountData.getTrans_rate());
        }
    }

    /**
     * Looks up the symbol and selects the first search result without a popup; used for buying.
     */
    public void setSymbol(String symbol) {
        if (!TextUtils.isEmpty(symbol)) {
            getSearchData(symbol, false);
        }
    }

    /**
     * Sell-mode variant that also sets the quantity hint and the sell cap from the given holding
     * before looking up the symbol.
     */
    public void setSymbol(String symbol, int maxAvailable) {
        if (!TextUtils.isEmpty(symbol)) {
            this.mEntrustAmountEditText.setHint(getContext().getString(R.string.mock_trade_reslib_tv_entrust_amount_sell_out_hint, String.valueOf(maxAvailable)));
            mMaxStockSealAmount = maxAvailable;

            getSearchData(symbol, false);
        }
    }

    public void setDelegateListInfo(List<MAccountData.HoldInfoBean> delegateListInfo) {
        mDelegateList = delegateListInfo;
    }

    public void setTradeEventListener(OnTradeEventListener listener) {
        this.mOnTradeEventListener = listener;
    }

    /**
     * Reloads the quote for the selected stock only when the tag splits into exactly a symbol and
     * a name.
     */
    public void refreshBuySellList() {
        final String tag = (String) this.mStockCodeEditText.getTag();
        if (!TextUtils.isEmpty(tag)) {
            final String[] split = tag.split(",");
            if (split.length == 2) {
                loadStockData(split[0]);
            }
        }
    }
}

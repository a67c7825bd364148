/*
 * Hosts the watchlist tab. It inflates one root view and keeps it, wires the header and
 * empty-state controls, and places a MyStockListFragment child in the list container. When the tab
 * switches to its empty state, showEmpty loads the recently browsed stocks into `list`. It fills
 * up to three rows, subscribes to socket quotes for those stocks and requests their scores over
 * HTTP. The quote and score results find their row through the stock code stored as the tag of
 * each row's score TextView. showStock and onStop remove the quote listener, and EventBus events
 * drive group-name, sort, local-list and empty-state refreshes.
 */
package com.sina.lcs.quotation.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.stat.ActionEventBuilder;
import com.stat.StatReporter;
import com.airbnb.lottie.LottieAnimationView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tortatec.SensorStatisticEvent;
import com.sina.lcs.aquote.data.DBManager;
import com.sina.lcs.aquote.event.MyStockEvent;
import com.sina.lcs.aquote.home.GenFragmentActivity;
import com.nortevio.chart.model.SubArrayNew;
import com.sina.lcs.aquote.home.fragment.MyStockListFragment;
import com.sina.lcs.aquote.quote.QuoteCalculator;
import com.sina.lcs.aquote.utils.AppUtil;
import com.sina.lcs.aquote.utils.DensityUtil;
import com.sina.lcs.aquote.utils.DimensionUtil;
import com.sina.lcs.aquote.utils.MyStockHelper;
import com.sina.lcs.aquote.utils.StockUtil;
import com.sina.lcs.asocket.AQuoteManager;
import com.sina.lcs.asocket.MessageListener;
import com.sina.lcs.asocket.lcspacket.QuotePackageBuilder;
import com.sina.lcs.lcs_quote_service.arouter.LcsQuotationHttpServiceHelper;
import com.prisalio.gbs.quote.network.Command;
import com.sina.lcs.lcs_quote_service.astock.model.AQuote;
import com.sina.lcs.lcs_quote_service.db.BrowseStockDbHelper;
import com.sina.lcs.lcs_quote_service.db.model.MBrowseStock;
import com.sina.lcs.lcs_quote_service.model.FdResult;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.api.ApiFactory;
import com.sina.lcs.quotation.model.MGroupModel;
import com.sina.lcs.quotation.model.MOptionalModel;
import com.sina.lcs.quotation.model.MStockScore;
import com.sina.lcs.quotation.model.MStocksModel;
import com.sina.lcs.quotation.model.StockAddModel;
import com.sina.lcs.quotation.util.DisplaySizeUtil;
import com.sina.lcs.quotation.util.QuotationHelper;
import com.sina.lcs.quotation.util.StockDetailNavHelper;
import com.sina.licaishi.commonuilib.listener.OnSingleClickListener;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.pelrezo.framework.network.volley.NetworkEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 自选板块 首页
 */

@NBSInstrumented
public class MyStockTabFragment extends BaseStockFragment {
    private ConstraintLayout con_browse;//最近浏览
    private LinearLayout tv_add_more;//相册导入
    private TextView tvAddStock, tvOneAdd;//一键添加（下）
    private LinearLayout tv_search_stock;//搜索
    private ConstraintLayout ctl_empty_state;//空状态
    private FrameLayout lin_stock;//自选股父类
    private MyStockListFragment stockListFragment;//自选股列表
    private ImageView imageView;//搜索
    private TextView tv_title_choose, tvOneStockName, tvTwoStockName, tvThreeStockName;
    private TextView tvOneStockUp, tvTwoStockUp, tvThreeStockUp, tvOneStockScore, tvTwoStockScore, tvThreeStockScore;
    private MGroupModel mGroupModel;
    private SubArrayNew mSubArray;
    private ConstraintLayout linOneStock, linTwoStock, linThreeStock;
    /**
     * One MOptionalModel per browsed stock, rebuilt by sunScribeQuote; it is the symbol list for
     * the subscription payload and the filter onNewQuote matches quotes against.
     */
    ArrayList<MOptionalModel> stocks = new ArrayList<>();
    /**
     * Quote callbacks are posted through this main-looper handler before any view is touched.
     */
    protected Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts as an empty list and is replaced from the database only when the navigator reports a
     * logged-in user, in initView and on event 990134.
     */
    private List<MStocksModel> LaclDatas = new ArrayList<>();

    /**
     * True while the empty state is on screen; event 990144 re-runs showEmpty only while this is
     * set.
     */
    private boolean isShow = false;
    private LinearLayout lin_two_button;
    private LottieAnimationView lottieAnimationView, lottieAnimationImageAi;
    /**
     * Browsed stocks last loaded by showEmpty; the row click handlers and the one-click add read
     * it by index, so it stays null until showEmpty has run.
     */
    private List<MBrowseStock> list;
    private LinearLayout linOneStockScore, linTwoStockScore, linThreeStockScore;

    @Override
    protected int getLayoutResource() {
        return R.layout.lcs_quotation_my_stock_tab_layout;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a non-zero layout the root view is inflated once and the same instance is returned
        // on every later call, so views and listeners bound in initData survive view recreation.
        if (getLayoutResource() != 0) {
            // 复用已创建的根布局
            if (rootView == null) {
                rootView = LayoutInflater.from(getContext()).inflate(getLayoutResource(), container, false);
            }
            return rootView;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void initData() {
        // Every lookup goes through rootView, so this relies on onCreateView having already
        // inflated it.
        tv_title_choose = rootView.findViewById(R.id.tv_title_choose);
        imageView = rootView.findViewById(R.id.iv_circle_toolbar_search);

        tv_add_more = rootView.findViewById(R.id.tv_add_more);
        tvOneAdd = rootView.findViewById(R.id.tv_one_add);

        tv_search_stock = rootView.findViewById(R.id.tv_search_stock);
        ctl_empty_state = rootView.findViewById(R.id.ctl_empty_state);
        con_browse = rootView.findViewById(R.id.con_browse);
        lin_stock = rootView.findViewById(R.id.lin_stock);
        lottieAnimationView = rootView.findViewById(R.id.rich_lottieAnimationView_low);
        lin_two_button = rootView.findViewById(R.id.lin_two_button);
        lottieAnimationImageAi = rootView.findViewById(R.id.image_diagnosis_stock);
        tvAddStock = rootView.findViewById(R.id.tv_add_stock);
        linOneStock = rootView.findViewById(R.id.lin_one_stock);
        linTwoStock = rootView.findViewById(R.id.lin_two_stock);
        linThreeStock = rootView.findViewById(R.id.lin_three_stock);
        tvOneStockName = rootView.findViewById(R.id.tv_one_stock_name);
        tvTwoStockName = rootView.findViewById(R.id.tv_two_stock_name);
        tvThreeStockName = rootView.findViewById(R.id.tv_three_stock_name);
        tvOneStockUp = rootView.findViewById(R.id.tv_one_stock_up);
        tvTwoStockUp = rootView.findViewById(R.id.tv_two_stock_up);
        tvThreeStockUp = rootView.findViewById(R.id.tv_three_stock_up);
        tvOneStockScore = rootView.findViewById(R.id.tv_one_stock_score);
        tvTwoStockScore = rootView.findViewById(R.id.tv_two_stock_score);
        tvThreeStockScore = rootView.findViewById(R.id.tv_three_stock_score);
        linOneStockScore = rootView.findViewById(R.id.lin_one_score);
        linTwoStockScore = rootView.findViewById(R.id.lin_two_score);
        linThreeStockScore = rootView.findViewById(R.id.lin_three_score);
        // initView attaches click listeners to the views found above, so it has to run after all
        // the lookups.
        initView();
    }

    private void initView() {
        initStock();
        //相册导入
        tv_add_more.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                QuotationHelper.getInstance().getNavigator()
                        .turnToStockImportByImageActivity(getActivity());
                QuotationHelper.getInstance().getNavigator().sensorEvent("optional_click_page_import", null);

                StatReporter.report(new ActionEventBuilder().eventName("自选_自选空态页_相册倒入"));
            }
        });

        // When not logged in, LaclDatas keeps its previous value, which is the initial empty list
        // on first run.
        if (QuotationHelper.getInstance().getNavigator().isLogin(getActivity())) {
            LaclDatas = DBManager.getInstance().getStocksGroupDao()
                    .getStockListByDeviceId();
        }

        // The selected group is restored from the database; setStockGroupName ignores an empty
        // name, leaving the layout's default title.
        mGroupModel = DBManager.getInstance().getStocksGroupDao().isSelectGroup();
        if (mGroupModel != null) {
            setStockGroupName(mGroupModel.group_name);
        }

        // The child is placed into lin_stock; resetListSort, setTabRateText and setTvVisibility
        // later reach it by casting every child fragment to MyStockListFragment.
        stockListFragment = MyStockListFragment.build(0);

        getChildFragmentManager().beginTransaction().replace(R.id.lin_stock, stockListFragment).commit();
    }

    public MGroupModel getGroup() {
        return mGroupModel;
    }

    public void setmGroupModel(MGroupModel mGroupModel) {
        this.mGroupModel = mGroupModel;
    }


    public List<MStocksModel> getLocalList() {
        return LaclDatas;
    }

    public void showEmpty() {
        isShow = true;
        // The browsed-stock table decides the background: a non-empty list shows the recent-browse
        // block on one background, and an empty list hides it and uses the other.
        list = BrowseStockDbHelper.getInstance().selectAllStocks();
        if (list.size() > 0) {
            con_browse.setVisibility(View.VISIBLE);
            ctl_empty_state.setBackgroundColor(Color.parseColor("#f5f5f5"));
        } else {
            con_browse.setVisibility(View.GONE);
            ctl_empty_state.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // showStockList must tag the rows before sunScribeQuote runs, because the score request it
        // starts and the quotes it subscribes to are routed to rows only by those tags.
        showStockList(list);
        sunScribeQuote(list);
        lin_stock.setVisibility(View.GONE);
        ctl_empty_state.setVisibility(View.VISIBLE);
        // On screens whose reported width is at most 720, the button row, animation and add-stock
        // text get a 20dp top margin, and the animation height becomes 90dp.
        if (DimensionUtil.getScreenWidth(getContext()) <= 720) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) lin_two_button.getLayoutParams();
            layoutParams.setMargins(0, DisplaySizeUtil.convertDpToPx(getContext(), 20), 0, 0);
            lin_two_button.setLayoutParams(layoutParams);

            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) lottieAnimationView.getLayoutParams();
            params.setMargins(0, DisplaySizeUtil.convertDpToPx(getContext(), 20), 0, 0);
            lottieAnimationView.setLayoutParams(params);

            ConstraintLayout.LayoutParams paramsTvAdd = (ConstraintLayout.LayoutParams) tvAddStock.getLayoutParams();
            paramsTvAdd.setMargins(0, DisplaySizeUtil.convertDpToPx(getContext(), 20), 0, 0);
            tvAddStock.setLayoutParams(paramsTvAdd);

            ConstraintLayout.LayoutParams lottaParams = (ConstraintLayout.LayoutParams) lottieAnimationView.getLayoutParams();
            lottaParams.height = DensityUtil.convertDpToPx(getContext(), 90);
            lottieAnimationView.setLayoutParams(lottaParams);
        }
        // The animation is started only when not already running, so repeated calls (for example
        // from event 990144) don't restart it.
        if (lottieAnimationView != null) {
            if (!lottieAnimationView.isAnimating()) {
                lottieAnimationView.setImageAssetsFolder("images/");
                lottieAnimationView.loop(true);
                lottieAnimationView.setAnimation(R.raw.stock_low);
                lottieAnimationView.playAnimation();
            }
        }
    }


    /**
     * All rows are hidden and untagged first, then one row is shown per entry. With more than
     * three entries only the first three are shown and tagged.
     */
    private void showStockList(List<MBrowseStock> list) {
        linOneStock.setVisibility(View.GONE);
        linTwoStock.setVisibility(View.GONE);
        linThreeStock.setVisibility(View.GONE);
        tvOneStockScore.setTag(null);
        tvTwoStockScore.setTag(null);
        tvThreeStockScore.setTag(null);
        // Each score TextView's tag holds the row's stock code. For a list of five entries, rows
        // one to three show entries 0 to 2, and entries 3 and 4 get no row.
        if (list.size() != 0) {
            if (list.size() == 1) {
                linOneStock.setVisibility(View.VISIBLE);
                tvOneStockName.setText(list.get(0).stockName);
                tvOneStockScore.setTag(list.get(0).stockCode);
            } else if (list.size() == 2) {
                linOneStock.setVisibility(View.VISIBLE);
                linTwoStock.setVisibility(View.VISIBLE);

                tvOneStockName.setText(list.get(0).stockName);
                tvTwoStockName.setText(list.get(1).stockName);

                tvOneStockScore.setTag(list.get(0).stockCode);
                tvTwoStockScore.setTag(list.get(1).stockCode);
            } else {
                linOneStock.setVisibility(View.VISIBLE);
                linTwoStock.setVisibility(View.VISIBLE);
                linThreeStock.setVisibility(View.VISIBLE);

                tvOneStockName.setText(list.get(0).stockName);
                tvTwoStockName.setText(list.get(1).stockName);
                tvThreeStockName.setText(list.get(2).stockName);

                tvOneStockScore.setTag(list.get(0).stockCode);
                tvTwoStockScore.setTag(list.get(1).stockCode);
                tvThreeStockScore.setTag(list.get(2).stockCode);
            }
        }
    }

    /**
     * Copies the symbols from stocks into a SubArrayNew under its cn list. mSubArray is non-null
     * once this has run, even when stocks is empty.
     */
    private void prepareJson() {
        List<String> stockList = new ArrayList<>();
        for (int i = 0; i < stocks.size(); i++) {
            String symbol = stocks.get(i).getSymbol();
            stockList.add(symbol);
        }
        mSubArray = new SubArrayNew();
        SubArrayNew.SubAryBean bean = new SubArrayNew.SubAryBean();
        bean.setCn(stockList);
        mSubArray.setSubAry(bean);

    }

    /**
     * The listener is removed only once a payload has been built, that is after sunScribeQuote has
     * run at least once. No unsubscribe packet is sent; later quotes are simply no longer received
     * here.
     */
    private void unSubscribeQuote() {
        if (mSubArray != null) {
            AQuoteManager.getInstance().removeMessageListener(mQuoteListener);
        }
    }

    /**
     * Rebuilds stocks from the browsed list and joins the codes with commas, with no trailing
     * comma. Codes A, B, C give "A,B,C", and an empty list gives an empty string that is still
     * passed to getStockScore.
     */
    private void sunScribeQuote(List<MBrowseStock> list) {
        stocks.clear();
        StringBuilder symbols = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            MOptionalModel stock = new MOptionalModel();
            stock.setSymbol(list.get(i).stockCode);
            stock.setStockType(list.get(i).stockType);
            stocks.add(stock);
            symbols.append(list.get(i).stockCode).append((i + 1) == list.size() ? "" : ",");
        }
        prepareJson();
        if (mSubArray != null) {
            //订阅行情
            String jsonSubscribeData = mSubArray.toJson();
            // addMessageListener returns the manager, so the subscribe packet built from the JSON
            // payload is sent on the same chain.
            AQuoteManager.getInstance().addMessageListener(mQuoteListener)
                    .sendPacket(QuotePackageBuilder.buildPacket(Command.SUBSCRIBE_QUOTE, jsonSubscribeData));
        }
        getStockScore(symbols.toString());

    }

    /**
     * Receives quotes pushed by AQuoteManager for the subscribed symbols while the listener is
     * registered.
     */
    MessageListener mQuoteListener = new MessageListener() {
        @Override
        public void onProcess(int code, final AQuote result) {
            // Quotes are dropped while no browsed stocks are held, so nothing is posted to the
            // main thread.
            if (null == stocks || stocks.size() <= 0) {
                return;
            }
            // Views are updated only on the main thread, since onProcess posts its work through
            // mainThreadHandler instead of touching the rows directly.
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    onNewQuote(result);
                }
            });
        }

        @Override
        public void onFailure(Throwable e) {

        }
    };


    /**
     * A quote updates a row only when its quoteId is among the subscribed symbols and equals that
     * row's tag. A code present in two tagged rows updates both, and untagged rows, cleared by
     * showStock, are never touched.
     */
    private void onNewQuote(AQuote aQuote) {
        for (MOptionalModel optionalModel : stocks) {
            if (!aQuote.quoteId.equals(optionalModel.getSymbol())) {
                continue;
            }
            if (tvOneStockScore.getTag() != null && aQuote.quoteId.equals(tvOneStockScore.getTag())) {
                setDrift(tvOneStockUp, aQuote, optionalModel);
            }
            if (tvTwoStockScore.getTag() != null && aQuote.quoteId.equals(tvTwoStockScore.getTag())) {
                setDrift(tvTwoStockUp, aQuote, optionalModel);
            }
            if (tvThreeStockScore.getTag() != null && aQuote.quoteId.equals(tvThreeStockScore.getTag())) {
                setDrift(tvThreeStockUp, aQuote, optionalModel);
            }
        }
    }


    @SuppressLint("SetTextI18n")
    private void setDrift(TextView textView, AQuote aQuote, MOptionalModel optionalModel) {
        // When the stock passes the status check, the change percent from QuoteCalculator is
        // shown. Its color comes from the sign of the computed change: positive, negative and zero
        // each get their own color. Otherwise "--" is shown in the neutral color.
        if (StockUtil.isStockNormalByQuote(optionalModel)) {
            textView.setText(QuoteCalculator.computeUpdropPercent(aQuote));
            double updrop = QuoteCalculator.computeUpdrop(aQuote);
            if (updrop > 0) {
                textView.setTextColor(Color.parseColor("#FF4A4A"));
            } else if (updrop < 0) {
                textView.setTextColor(Color.parseColor("#4C9B25"));
            } else {
                textView.setTextColor(Color.parseColor("#333333"));
            }
        } else {
            textView.setText("--");
            textView.setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * Leaves the empty state. Clearing the tags stops any late quote or score result from matching
     * a row, and the listener removal stops quote delivery.
     */
    public void showStock() {
        isShow = false;
        lin_stock.setVisibility(View.VISIBLE);
        ctl_empty_state.setVisibility(View.GONE);
        tvOneStockScore.setTag(null);
        tvTwoStockScore.setTag(null);
        tvThreeStockScore.setTag(null);
        // Within this class the listener is added again only by sunScribeQuote, reached through
        // showEmpty.
        AQuoteManager.getInstance().removeMessageListener(mQuoteListener);
        if (lottieAnimationView != null && lottieAnimationView.isAnimating()) {
            lottieAnimationView.cancelAnimation();
        }
    }

    private void initStock() {
        setOnClick();
    }

    private void setOnClick() {
        // The search icon and the search row both open stock search; they differ only in the
        // statistics they report.
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                StockDetailNavHelper.startStockSearchActivity(getActivity());
                QuotationHelper.getInstance().getNavigator().sensorEvent("optional_search", null);

            }
        });

        tv_search_stock.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StockDetailNavHelper.startStockSearchActivity(getActivity());
                StatReporter.report(new ActionEventBuilder().eventName("自选_搜索"));
                QuotationHelper.getInstance().getNavigator().sensorEvent("optional_click_search_import", null);

            }
        });

        // Tapping the title opens GenFragmentActivity.
        tv_title_choose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GenFragmentActivity.startAction(getActivity());
            }
        });

        // Each row reads `list` at its own index and acts only when the list is long enough and
        // the code is non-empty. It then opens the stock detail and reports the stock name with
        // the recently-browsed event.
        linOneStock.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (list.size() > 0) {
                    if (!TextUtils.isEmpty(list.get(0).stockCode)) {
                        StockDetailNavHelper.startStockDetailActivity(getActivity(), list.get(0).stockCode, list.get(0).stockName);
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("stock_name", list.get(0).stockName);
                        QuotationHelper.getInstance().getNavigator().sensorEvent("optional_click_recently_browsed", map);
                        StatReporter.report(new ActionEventBuilder().eventName("自选_自选空态页_最近浏览股票"));
                    }
                }
            }
        });

        linTwoStock.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (list.size() > 1) {
                    if (!TextUtils.isEmpty(list.get(1).stockCode)) {
                        StockDetailNavHelper.startStockDetailActivity(getActivity(), list.get(1).stockCode, list.get(1).stockName);
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("stock_name", list.get(1).stockName);
                        QuotationHelper.getInstance().getNavigator().sensorEvent("optional_click_recently_browsed", map);
                        StatReporter.report(new ActionEventBuilder().eventName("自选_自选空态页_最近浏览股票"));
                    }
                }
            }
        });

        linThreeStock.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (list.size() > 2) {
                    if (!TextUtils.isEmpty(list.get(2).stockCode)) {
                        StockDetailNavHelper.startStockDetailActivity(getActivity(), list.get(2).stockCode, list.get(2).stockName);
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("stock_name", list.get(2).stockName);
                        StatReporter.report(new ActionEventBuilder().eventName("自选_自选空态页_最近浏览股票"));
                        QuotationHelper.getInstance().getNavigator().sensorEvent("optional_click_recently_browsed", map);
                    }
                }
            }
        });

        // Joins every code in `list`, not only the three shown. Five browsed stocks send five
        // codes in one addStock call.
        tvOneAdd.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                StringBuilder symbols = new StringBuilder();
                for (int i = 0; i < list.size(); i++) {
                    symbols.append(list.get(i).stockCode).append((i + 1) == list.size() ? "" : ",");
                }
                checkAdding(symbols.toString());
                StatReporter.report(new ActionEventBuilder().eventName("自选_自选空态页_一键添加"));
                QuotationHelper.getInstance().getNavigator().sensorEvent("optional_click_one_add", null);
            }
        });
        // The AI image opens the trend activity, while the low animation opens stock search.
        lottieAnimationImageAi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.turnToAiTrendNewActivity(getActivity());
                StatReporter.report(new ActionEventBuilder().eventName("自选_诊股入口"));
                QuotationHelper.getInstance().getNavigator().sensorEvent("optional_diagnosis_stock_entrance", null);
            }
        });

        lottieAnimationView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SensorStatisticEvent.getInstance()
                        .action("optional_click_scanimage");

                StatReporter.report(new ActionEventBuilder().eventName("自选_自选空态页_扫描图片"));

                StockDetailNavHelper.startStockSearchActivity(getActivity());
                QuotationHelper.getInstance().getNavigator().sensorEvent("optional_search", null);
            }
        });
    }

    /**
     * Errors are ignored. A non-null result posts NetworkEvent 9101 with no data.
     */
    public void checkAdding(String symobls) {
        // Adds the comma-separated codes through MyStockHelper with group id "-1". Success is
        // announced to other subscribers by the NetworkEvent posted in onNext.
        MyStockHelper.addStock(getActivity(), "-1", symobls)
                .subscribe(new Subscriber<StockAddModel>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(StockAddModel stockAddModel) {
                        // Results arriving after the fragment has lost its context are dropped.
                        if (getContext() == null || MyStockTabFragment.this == null) {
                            return;
                        }
                        if (stockAddModel == null) {
                            return;
                        }

                        EventBus.getDefault().post(new NetworkEvent(9101, null));
                    }
                });
    }

    //降序排序置为默认
    private void resetListSort() {
        // Every child fragment is cast to MyStockListFragment. A child of another type throws, and
        // the catch ends the loop, so later children are skipped.
        try {
            for (Fragment item : getChildFragmentManager().getFragments()) {
                ((MyStockListFragment) item).resetSortTab();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新自选股涨跌幅tab标题
     *
     * @param text
     */
    public void setTabRateText(String text) {
        // Same cast-and-catch pattern as resetListSort, passing the new rate title to each child
        // list.
        try {
            for (Fragment item : getChildFragmentManager().getFragments()) {
                ((MyStockListFragment) item).setTabRateText(text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置编辑按钮的状态
     */
    public void setTvVisibility(boolean visibility, int position) {
        try {
            // Only position 0 forwards the edit-button visibility to the child lists; any other
            // position does nothing.
            if (position == 0) {
                for (Fragment item : getChildFragmentManager().getFragments()) {
                    ((MyStockListFragment) item).setTvVisibility(visibility);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setStockGroupName(String name) {
        // Null or empty names leave the current title unchanged.
        if (!TextUtils.isEmpty(name)) {
            tv_title_choose.setText(name);
        }

    }

    private void getStockScore(String symbols) {
        // The score request runs on the io scheduler and is observed on the main thread, so
        // setScore can touch views directly.
        ApiFactory.getCommonApiLcs_App().getScoreSymbol2(LcsQuotationHttpServiceHelper
                .getInstance().getLcsQuotationService().getHeaderParams(), symbols).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<FdResult<List<MStockScore>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged, with an empty message when the throwable is null; rows
                // keep whatever score text they had.
                Log.e("MyStockTabFragment", e == null ? "" : e.getMessage());
            }

            @Override
            public void onNext(FdResult<List<MStockScore>> fdResult) {
                // A null or empty result changes nothing. Otherwise each score is matched to rows
                // by symbol against the tags, so scores for codes without a row are ignored.
                if (fdResult != null && fdResult.data != null && fdResult.data.size() > 0) {
                    List<MStockScore> list = fdResult.data;
                    for (MStockScore score :
                            list) {
                        if (tvOneStockScore.getTag() != null && score.getSymbol().equals(tvOneStockScore.getTag())) {
                            setScore(linOneStockScore, tvOneStockScore, score.getScore(), score.isPercent());
                        }
                        if (tvTwoStockScore.getTag() != null && score.getSymbol().equals(tvTwoStockScore.getTag())) {
                            setScore(linTwoStockScore, tvTwoStockScore, score.getScore(), score.isPercent());
                        }
                        if (tvThreeStockScore.getTag() != null && score.getSymbol().equals(tvThreeStockScore.getTag())) {
                            setScore(linThreeStockScore, tvThreeStockScore, score.getScore(), score.isPercent());
                        }
                    }
                }
            }
        });
    }


    @SuppressLint("SetTextI18n")
    private void setScore(LinearLayout layout, TextView textView, int score, boolean isPercent) {
        // A negative score shows "--" and, being below any threshold, still gets the lowest-band
        // background.
        textView.setText(score >= 0 ? score + "分" : "--");
        // Plain scores use bands up to 333, up to 666 and above, and percent scores use 33 and 66.
        // For example, 500 plain is the middle band, 333 is still the low band, and 70 as a
        // percent is the high band.
        int lowScore = 333, highScore = 666;
        if (isPercent) {
            lowScore = 33;
            highScore = 66;
        }
        if (score <= lowScore) {
            layout.setBackgroundResource(R.drawable.bg_stock_score_down);
        } else if (score <= highScore) {
            layout.setBackgroundResource(R.drawable.bg_stock_score_flat);
        } else {
            layout.setBackgroundResource(R.drawable.bg_stock_score_up);
        }
    }


    //监听修改分组
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(NetworkEvent event) {
        // On a group change the title comes from the event's MGroupModel, but mGroupModel is
        // reloaded from the database selection rather than taken from the event.
        if (10100 == event.getCode()) {//分组变更
            if (event.getData() != null && event.getData() instanceof MGroupModel) {
                setStockGroupName(((MGroupModel) event.getData()).group_name);
                mGroupModel = DBManager.getInstance().getStocksGroupDao().isSelectGroup();
            }
        } else if (989821 == event.getCode()) {
            // Resets the sort tab of the child list.
            resetListSort();
        } else if (990134 == event.getCode()) {
            if (QuotationHelper.getInstance().getNavigator().isLogin(getActivity())) {
                // Refreshes LaclDatas only for a logged-in user, so getLocalList keeps its
                // previous contents otherwise.
                LaclDatas = DBManager.getInstance().getStocksGroupDao().getStockListByDeviceId();
            }
        } else if (990144 == event.getCode()) {
            // Reloads the browsed stocks and resubscribes only while the empty state is showing.
            if (isShow) {
                showEmpty();
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MyStockEvent event) {
        // Type 2 forwards the edit-button state to the child lists through setTvVisibility with
        // position 0. Type 3 with a non-empty tag renames the rate tab, and any other event is
        // ignored.
        if (event != null && event.type == 2) {
            //设置编辑按钮显示状态
            try {
                setTvVisibility(event.isShowEditBtn, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (event != null && event.type == 3
                && !TextUtils.isEmpty(event.tag)) {
            setTabRateText(event.tag);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregistration in onDetach, so events are received
        // across view recreation while the fragment stays attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The status bar is set to white each time the fragment becomes visible.
        StatusBarUtil.setStatusBarColor(getActivity(), Color.WHITE);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping removes the quote listener, and onStart does not add it back. Quotes for the
        // browsed rows resume only when showEmpty runs again.
        unSubscribeQuote();
    }

    @Override
    public void onDestroyView() {
        // Only the superclass runs here. rootView is kept, so the next onCreateView returns the
        // same view tree.
        super.onDestroyView();
    }
}

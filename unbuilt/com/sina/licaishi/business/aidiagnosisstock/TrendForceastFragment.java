/*
 * Shows up to two stock forecast rows with K-line images and keeps their prices live through quote
 * pushes. reloadData reads the default watchlist group from the local database and keeps only
 * sh/sz A-shares. It then either pairs those stocks with images from stockImg or, when none
 * remain, shows hot stocks from stockPerspective. Both paths hand the rows to
 * TrendForceastIntermediary and then subscribe to quotes for their symbols. Pushes are posted to
 * the main thread and written into the matching row, and onPause cancels the subscription using
 * the same symbol list.
 */
package com.sina.licaishi.business.aidiagnosisstock;

import android.os.Handler;
import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;

import com.android.uilib.FastScrollLinearLayoutManager;
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.nortevio.base.util.DecimalTextUtils;
import com.nortevio.chart.util.BigDecimalUtil;
import com.prisalio.gbs.quote.PacketFactory;
import com.prisalio.gbs.quote.QuoteProxy;
import com.prisalio.gbs.quote.listener.QuoteListener;
import com.prisalio.gbs.quote.model.Quote;
import com.prisalio.gbs.quote.network.Command;
import com.jalroto.gbs.home.entity.SubArrayNew;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.UserApi;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import com.sina.licaishi.db.DBManager;
import com.sina.licaishi.model.MGroupModel;
import com.sina.licaishi.model.MStocksModel;
import com.sina.licaishi.model.TrendForceastModel;
import com.sina.licaishi.ui.fragment.BaseFragment;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.util.MessageUtil;

import java.util.ArrayList;
import java.util.List;

public class TrendForceastFragment extends BaseFragment
{
    private RecyclerView recyclerView;
    private RecyclerViewHeaderFooterAdapter adapter;
    private TrendForceastIntermediary intermediary;
    /**
     * Quote pushes may arrive off the main thread, so runnables posted here run on the main
     * looper, where the adapter may be notified.
     */
    protected Handler mainThreadHandler = new Handler(Looper.getMainLooper());
    private FastScrollLinearLayoutManager linearLayoutManager;
    /**
     * Strings returned by the image request, paired by position with the first A-share stocks and
     * loaded as row images.
     */
    private List<String> KlineList = new ArrayList();//k线
    /**
     * Reused across loads: after getData it holds only the A-shares of the default group, and
     * loadStockImg reads it when its response arrives.
     */
    private List<MStocksModel> stockList = null;

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Cancels the push subscription and detaches the listener whenever the fragment is paused.
        unSubscribePopupQuote();

    }

    /**
     * Receives quote pushes; failures are ignored and only subscription pushes lead to a row
     * update.
     */
    QuoteListener mQuoteListener = new QuoteListener()
    {
        @Override
        public void onFailure()
        {

        }

        @Override
        public void onProcess(Command command, final Quote result)
        {
            // Commands other than SUBSCRIBE_QUOTE_BACK fall through and do nothing.
            switch (command)
            {
                case SUBSCRIBE_QUOTE_BACK:
                    // 行情推送回到主线程后刷新对应条目
                    mainThreadHandler.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            if (result != null)
                                updateQuote(result);
                        }
                    });
                    break;
            }
        }
    };

    /**
     * Built by getSymbolListString on each subscribe and reused by unSubscribePopupQuote so the
     * cancel names the same symbols; null until the first subscribe.
     */
    private SubArrayNew mSubArray;

    private void subscribePopupQuote()
    {
        // Reads rows from the intermediary, so setData must already have run; building the JSON
        // also sets mSubArray before the request goes out.
        String symbolListString = getSymbolListString(intermediary.getData());
        QuoteProxy.getInstance().addListener(mQuoteListener);
        QuoteProxy.getInstance().send(PacketFactory.buildPacket(Command.SUBSCRIBE_QUOTE, symbolListString), null);
    }

    private void unSubscribePopupQuote()
    {
        // Skipped when no subscription was ever built, so pausing before any data loads sends
        // nothing.
        if (mSubArray != null)
        {
            String symbolListString = mSubArray.toJson();
            // The cancel request is the subscribe JSON with its SubAry key renamed to UnSubAry,
            // sent under the same command.
            symbolListString = symbolListString.replace("SubAry", "UnSubAry");
            QuoteProxy.getInstance().send(PacketFactory.buildPacket(Command.SUBSCRIBE_QUOTE, symbolListString), null);
            QuoteProxy.getInstance().removeListener(mQuoteListener);
        }
    }

    /**
     * Finds the first row whose symbol equals the quote id and overwrites its price, rate, name,
     * state code and previous close. getData returns a new list holding the same model objects, so
     * these setters change the rows the adapter shows, and index i is the adapter position, header
     * included.
     */
    private void updateQuote(Quote quote)
    {
        int i;
        for (i = 0; i < intermediary.getData().size(); i++)
        {
            if (TextUtils.equals(intermediary.getData().get(i).getSymbol(), quote.quoteId))
            {
                intermediary.getData().get(i).setDrift_price(BigDecimalUtil.format(quote.LsPri, 2));
                // Rate is (last - previous close) / previous close; e.g. last 10.5 and previous
                // close 10 give 0.5 / 10 = 0.05.
                String drift_rate = DecimalTextUtils.divideText(quote.LsPri - quote.PreClPri, quote.PreClPri);
                intermediary.getData().get(i).setDrift_rate(drift_rate);
                intermediary.getData().get(i).setStockName(quote.quoteName);
                intermediary.getData().get(i).setState_code(quote.Status);
                // Stored as text; onBindViewHolder parses it back with Double.parseDouble.
                intermediary.getData().get(i).setPre_cl_pri((quote.PreClPri + ""));
                // Only the matched row is redrawn, and break stops at the first match.
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Puts every non-empty symbol into the cn list of a fresh SubArrayNew, keeps that object in
     * mSubArray and returns its JSON; a null or empty input still yields JSON with an empty list.
     */
    private String getSymbolListString(List<TrendForceastModel> stockList)
    {
        mSubArray = new SubArrayNew();
        SubArrayNew.SubAryBean subArray = new SubArrayNew.SubAryBean();
        List<String> stockStringArray = new ArrayList<String>();
        if (stockList != null && stockList.size() > 0)
        {
            for (int i = 0; i < stockList.size(); i++)
            {
                String item = stockList.get(i).getSymbol();
                if (TextUtils.isEmpty(item)) continue;
                stockStringArray.add(item);
            }
        }
        subArray.setCn(stockStringArray);
        mSubArray.setSubAry(subArray);
        String json = mSubArray.toJson();
        return json;
    }

    @Override
    public int getContentViewLayoutId()
    {
        return R.layout.fragment_ailanding_page;
    }

    @Override
    public void initData()
    {
        // initView must run first, because renderView uses the RecyclerView and layout manager it
        // creates.
        initView();
        renderView();

    }

    @Override
    public void reloadData()
    {
        getData();
    }

    /**
     * Loads the default group's stocks from the database and keeps only the A-shares in stockList.
     * With none left, it falls back to the server's hot stocks; otherwise it requests K-line
     * images for them. It does nothing when there is no default group.
     */
    private void getData()
    {
        MGroupModel groupModel = DBManager.getInstance().getStocksGroupDao().getDefaultGroup(FrameworkApp.getInstance());
        if (groupModel != null)
        {
            boolean isExist = false;
            List<MStocksModel> stockData = new ArrayList<>();
            stockList = DBManager.getInstance().getStocksGroupDao().getStockListByGroupId(groupModel.group_id, FrameworkApp.getInstance());
            // A null result from the DAO is treated as an empty group.
            if (stockList == null) stockList = new ArrayList<>();
            for (MStocksModel info : stockList)
            {
                if (isAstock(info))
                {
                    stockData.add(info);
                    isExist = true;
                }
            }
            // stockList is refilled in place with the filtered stocks, keeping their database
            // order.
            stockList.clear();
            stockList.addAll(stockData);
            if (!isExist)
                loadHotStock();
            else
                loadStockImg();
        }
    }

    /**
     * Passes type 1 to setData, so the header reads 热门股票 and hides its search link.
     */
    private void loadHotStock()
    {
        if (getActivity() != null)
            ProgressDialogUtil.showLoading(getActivity());
        UserApi.stockPerspective("TrendForceastFragment", new VolleyCallback<List<TrendForceastModel>>()
        {
            @Override
            public void onSuccess(List<TrendForceastModel> result)
            {
                if (getActivity() != null)
                    ProgressDialogUtil.dismiss(getActivity());
                if (result != null)
                {
                    // Keeps at most the first two results: 5 results give subList(0, 2), and 1
                    // result is used as is. An empty result clears the list, leaving no header or
                    // footer.
                    int x = result.size() > 2 ? 2 : result.size();
                    intermediary.setData(result.size() > 2 ? result.subList(0, x) : result, 1);
                    subscribePopupQuote();
                }
            }

            @Override
            public void onFailure(int failCode, String msg)
            {
                if (getActivity() != null)
                    ProgressDialogUtil.dismiss(getActivity());
                MessageUtil.show(msg);
            }
        });
    }

    private void loadStockImg()
    {
        if (getActivity() != null)
            ProgressDialogUtil.showLoading(getActivity());
        UserApi.stockImg("TrendForceastFragment", new VolleyCallback<List<String>>()
        {
            @Override
            public void onSuccess(List<String> result)
            {
                if (getActivity() != null)
                    ProgressDialogUtil.dismiss(getActivity());
                if (result != null)
                {
                    KlineList = result;
                    List<TrendForceastModel> dataList = new ArrayList<>();
                    // The row count is the smallest of 2, the number of A-shares and the number of
                    // images; e.g. 5 stocks and 3 images give a = 2, r = 2, while 1 stock and 3
                    // images give r = 1.
                    int a = stockList.size() > 2 ? 2 : stockList.size();
                    int r = KlineList.size() < a ? KlineList.size() : a;
                    for (int i = 0; i < r; i++)
                    {
                        // Image i goes with stock i; the pairing is by position only.
                        MStocksModel stocksModel = stockList.get(i);
                        TrendForceastModel model = new TrendForceastModel();
                        model.setSymbol(stocksModel.symbol);//股票id
                        model.setImage(KlineList.get(i));
                        model.setStockName(stocksModel.name);
                        // Price and rate start from database values; no state code or previous
                        // close is set here until a quote push fills them in through updateQuote.
                        model.setDrift_price(stocksModel.cur_price);
                        model.setDrift_rate(stocksModel.drift_rate);
                        dataList.add(model);
                    }
                    // Type 0 makes the header read 我的自选 and show its search link.
                    intermediary.setData(dataList, 0);
                    subscribePopupQuote();
                }
            }

            @Override
            public void onFailure(int failCode, String msg)
            {
                if (getActivity() != null)
                    ProgressDialogUtil.dismiss(getActivity());
                MessageUtil.show(msg);
            }
        });
    }

    private void renderView()
    {
        // The adapter is given to the intermediary before any setData call, because setData
        // notifies it.
        recyclerView.setLayoutManager(linearLayoutManager);
        intermediary = new TrendForceastIntermediary(getContext());
        adapter = new RecyclerViewHeaderFooterAdapter(linearLayoutManager, intermediary);
        intermediary.setAdapter(adapter);
        recyclerView.setAdapter(adapter);
    }

    private void initView()
    {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        linearLayoutManager = new FastScrollLinearLayoutManager(getContext());
    }

    //判断是否是A股股票
    private boolean isAstock(MStocksModel stock)
    {
        // substring(2, length - 1) drops the two-letter prefix and the last character before the
        // checks. sh000001 gives 00000 and is excluded; sh600519 gives 60051 and is kept; sz399001
        // gives 39900 and is excluded. sz000001 gives 00000 and is kept, since only 399 and 395
        // are excluded for sz. Any other prefix returns false.
        boolean isvalidstock = false;
        String symbol = stock.symbol;
        // A stock without a symbol is not counted as an A-share.
        if (symbol == null) return isvalidstock;

        //1.sh开头，排除sh000的上证指数
        if (symbol.startsWith("sh") && !symbol.substring(2, symbol.length() - 1).startsWith("000"))
        {
            isvalidstock = true;
        }
        //2.sz开头，排除sz399、sz395开头的深圳指数
        else if (symbol.startsWith("sz") && !symbol.substring(2, symbol.length() - 1).startsWith("399") && !symbol.substring(2, symbol.length() - 1).startsWith("395"))
        {
            isvalidstock = true;
        }
        return isvalidstock;
    }
}

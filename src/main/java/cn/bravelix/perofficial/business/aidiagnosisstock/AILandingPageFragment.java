/*
 * Shows a list of stocks returned by the landing-page request and keeps their quotes live after
 * loading. reloadData starts the request through judgeLocalState and doNetWork. On success, the
 * hot-stock symbols are collected, wrapData flattens the model into typed row maps, renderView
 * builds a new intermediary and adapter over that list, and subscribePopupQuote subscribes each
 * row symbol to dynamic quotes. Quote pushes are posted to the RecyclerView, matched to rows by
 * symbol, and written into the row's bean before that item is refreshed. onPause removes the
 * listener and unsubscribes the same symbols. initData has to run before a load so that
 * recyclerView and the layout manager exist.
 */
package cn.bravelix.perofficial.business.aidiagnosisstock;

import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.api.UserApi;
import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import com.android.uilib.FastScrollLinearLayoutManager;
import com.android.uilib.R;
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.QuotationApi;
import com.sina.lcs.aquote.home.model.MCommonStockInfo;
import com.nortevio.chart.model.SubArrayNew;
import com.sina.lcs.quotation.GlobalCommonStockCache;
import com.sina.lcs.quotation.enums.SocketMsgType;
import com.sina.lcs.quotation.model.MStocksModel;
import com.sina.lcs.stock_chart.util.BigDecimalUtil;
import com.sina.lcs.stock_chart.util.DataHelper;
import com.sina.licaishi.commonuilib.utils.ProgressDialogUtil;
import com.pelrezo.framework.network.volley.HttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class AILandingPageFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private AILandingPageIntermediary intermediary;
    private FastScrollLinearLayoutManager linearLayoutManager;
    private RecyclerViewHeaderFooterAdapter adapter;
    /**
     * Each row is a map. "type" picks the kind: 0 and 2 head the two sections, 1 and 3 are stock
     * rows, and 4 closes the list. Stock rows also hold "symbol" (exchange letters plus code) and
     * "object" (the bean to display).
     */
    private List<Map<String, Object>> list;//列表数据
    /**
     * Set by getSymbolListString on each subscribe. A non-null value is what lets
     * unSubscribePopupQuote run, so nothing is unsubscribed before the first successful load.
     */
    private SubArrayNew mSubArray;

    private List<String> stockSymbolList = new ArrayList<>();//用户自选股
    private List<String> symbolHotList = new ArrayList<>();//热门股票symbolList


    @Override
    public int getContentViewLayoutId() {
        return com.sina.licaishi.R.layout.fragment_ailanding_page;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // onResume here adds nothing, so a resubscription comes only from subscribePopupQuote,
        // which only the success path of doNetWork calls.
        unSubscribePopupQuote();
    }


    @Override
    public void initData() {
        initView();
    }

    @Override
    public void reloadData() {
        judgeLocalState();
    }


    /**
     * The cache reports exchange and code separately, while the row symbol is their concatenation;
     * for example, exchange "sh" and code "600000" match the row "sh600000". View.post moves the
     * scan onto the UI thread, where list and the adapter are used.
     */
    GlobalCommonStockCache.OnUpdateCommonStockInfoWithMsgTypeListener mQuoteListener = new GlobalCommonStockCache.OnUpdateCommonStockInfoWithMsgTypeListener() {
        @Override
        public void onUpdate(final String exchange, final String code, final MCommonStockInfo info, SocketMsgType socketMsgType) {
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // The loop does not stop at the first match, so a symbol present in both
                    // sections refreshes both rows.
                    for (int i = 0; i < list.size(); i++) {
                        String oneSymbol = (String) list.get(i).get("symbol");
                        if (oneSymbol != null && info != null) {
                            if (oneSymbol.equals(exchange + code)) {//找到所要刷新的条,刷新列表
                                updateQuote(info, i);
                            }
                        }
                    }
                }
            });
        }
    };


    private void updateQuote(MCommonStockInfo mCommonStockInfo, int position) {
        // list.get(position) runs before the size checks below, so position must already be in
        // range. The only caller passes an index taken while iterating list.
        Object object = list.get(position).get("object");
        if (object == null) return;
        if (mCommonStockInfo == null || mCommonStockInfo.getDyna() == null)
            return;
        if (list == null || list.isEmpty() || list.size() <= position || intermediary == null) {
            return;
        }
        // Only the two bean types are updated. User stocks also get a price formatted to two
        // decimals and, when present, a status; hot stocks get only name, code and rate. The code
        // strips every letter from the instrument ID, so "sz000001" becomes "000001". The rate is
        // computed by DataHelper.calculatePercent from (last price minus previous close) against
        // the previous close.
        if (object instanceof AILandingPageModel.UserStockBean) {
            ((AILandingPageModel.UserStockBean) object).setStockPrice(BigDecimalUtil.format(mCommonStockInfo.getDyna().getLastPrice(), 2));
            ((AILandingPageModel.UserStockBean) object).setStockName(mCommonStockInfo.getInstrumentName());
            if (mCommonStockInfo.getStatus() != null) {
                ((AILandingPageModel.UserStockBean) object).setStockStatus(mCommonStockInfo.getStatus());
            }
            ((AILandingPageModel.UserStockBean) object).setStockCode(mCommonStockInfo.getInstrumentID().replaceAll("[a-zA-Z]", ""));
            ((AILandingPageModel.UserStockBean) object).setStockRate(DataHelper.calculatePercent(mCommonStockInfo.getDyna().getLastPrice() - mCommonStockInfo.getPreClosePrice(), mCommonStockInfo.getPreClosePrice()));
        } else if (object instanceof AILandingPageModel.StockStarBean) {
            ((AILandingPageModel.StockStarBean) object).setStockName(mCommonStockInfo.getInstrumentName());
            ((AILandingPageModel.StockStarBean) object).setStockCode(mCommonStockInfo.getInstrumentID().replaceAll("[a-zA-Z]", ""));
            ((AILandingPageModel.StockStarBean) object).setStockRate(DataHelper.calculatePercent(mCommonStockInfo.getDyna().getLastPrice() - mCommonStockInfo.getPreClosePrice(), mCommonStockInfo.getPreClosePrice()));
        }
        // Refreshes only this row; it runs even when the object is neither bean type.
        intermediary.refreshItemData(position);
    }

    /**
     * 注册行情订阅
     */
    private void subscribePopupQuote() {
        // Called for its effect of rebuilding mSubArray from the current list, which
        // unSubscribePopupQuote checks later.
        getSymbolListString(list);
        GlobalCommonStockCache.getInstance().addOnUpdateCommonStockInfoListener(mQuoteListener);
        for (int i = 0; i < list.size(); i++) {
            String oneSymbol = (String) list.get(i).get("symbol");
            if (!TextUtils.isEmpty(oneSymbol)) {
                //exchange & code
                QuotationApi.getInstance().subscribeDyna(oneSymbol.replaceAll("[0-9]", ""), oneSymbol.replaceAll("[a-zA-Z]", ""));
            }
        }
    }


    private String getSymbolListString(List<Map<String, Object>> list) {
        mSubArray = new SubArrayNew();
        SubArrayNew.SubAryBean subAry = new SubArrayNew.SubAryBean();
        List<String> oneSymbolList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String oneSymbol = (String) list.get(i).get("symbol");
                if (!TextUtils.isEmpty(oneSymbol)) {
                    oneSymbolList.add(oneSymbol);
                }
            }
        }
        subAry.setCn(oneSymbolList);
        mSubArray.setSubAry(subAry);
        return mSubArray.toJson();
    }


    /**
     * 取消注册行情订阅
     */
    private void unSubscribePopupQuote() {
        // Skipped until a first subscribe has set mSubArray. After that it runs on every pause,
        // against whatever list holds at that moment.
        if (mSubArray != null) {
            mSubArray.toJson().replace("SubAry", "UnSubAry");
            GlobalCommonStockCache.getInstance().removeOnUpdateCommonStockInfoListener(mQuoteListener);
            for (int i = 0; i < list.size(); i++) {
                String oneSymbol = (String) list.get(i).get("symbol");
                if (!TextUtils.isEmpty(oneSymbol)) {
                    //exchange & code
                    QuotationApi.getInstance().unsubscribeDyna(oneSymbol.replaceAll("[0-9]", ""), oneSymbol.replaceAll("[a-zA-Z]", ""));
                }
            }
        }
    }

    /**
     * 网络请求
     */
    private void judgeLocalState() {

        // Loads with an empty value for current; doNetWork has no other caller in this class.
        doNetWork("");

    }

    private void doNetWork(String current) {
        // getActivity is null once the fragment is detached, so the dialog calls are skipped then
        // while the rest of the callback still runs.
        if (getActivity() != null) {
            ProgressDialogUtil.showLoading(getActivity());
        }
        UserApi.aiLandingPage(this, current, new HttpCallback<AILandingPageModel>() {
            @Override
            public void onSuccess(AILandingPageModel aiLandingPageModel) {
                if (getActivity() != null) {
                    ProgressDialogUtil.dismiss(getActivity());
                }
                List<AILandingPageModel.StockStarBean> stock_star = aiLandingPageModel.getStock_star();
                // Hot symbols are collected before wrapData because wrapData reads them by index.
                // Clearing first keeps the count equal to stock_star, so 5 stars give exactly 5
                // symbols.
                symbolHotList.clear();
                for (int i = 0; i < stock_star.size(); i++) {
                    symbolHotList.add(stock_star.get(i).getSymbol());
                }
                // The order matters. wrapData replaces list, renderView binds a new intermediary
                // to it, and subscribePopupQuote iterates that same list, so the quote listener
                // and the adapter share one list instance.
                wrapData(aiLandingPageModel);
                renderView();
                subscribePopupQuote();
            }

            @Override
            public void onFailure(int statusCode, String message) {
                // On failure, only the loading dialog is dismissed; any previous list and
                // subscriptions stay as they were.
                if (getActivity() != null) {
                    ProgressDialogUtil.dismiss(getActivity());
                }
            }
        });

    }

    /**
     * 包装数据
     */
    private void wrapData(AILandingPageModel aiLandingPageModel) {
        // A new list is created on each load, so the previous intermediary's list is never changed
        // in place.
        list = new ArrayList<>();
        if (stockSymbolList != null && stockSymbolList.size() > 0) {
            Map<String, Object> myStockTitle = new HashMap<>();
            myStockTitle.put("type", 0);
            list.add(myStockTitle);
            // The loop runs over getUser_stock() but takes symbols from stockSymbolList by the
            // same index. stockSymbolList must therefore hold at least as many entries as there
            // are user stocks, or get(i) throws IndexOutOfBoundsException.
            for (int i = 0; i < aiLandingPageModel.getUser_stock().size(); i++) {
                Map<String, Object> oneStockMap = new HashMap<>();
                oneStockMap.put("type", 1);
                oneStockMap.put("symbol", stockSymbolList.get(i));
                oneStockMap.put("object", aiLandingPageModel.getUser_stock().get(i));
                list.add(oneStockMap);
            }
        }

        // The hot-stock title and the closing row are added even when stock_star is empty, so the
        // list always has at least two rows.
        Map<String, Object> starTitle = new HashMap<>();
        starTitle.put("type", 2);
        list.add(starTitle);
        for (int i = 0; i < aiLandingPageModel.getStock_star().size(); i++) {
            Map<String, Object> oneStockMap = new HashMap<>();
            oneStockMap.put("type", 3);
            oneStockMap.put("object", aiLandingPageModel.getStock_star().get(i));
            oneStockMap.put("symbol", symbolHotList.get(i));
            list.add(oneStockMap);
        }
        Map<String, Object> noMore = new HashMap<>();
        noMore.put("type", 4);
        list.add(noMore);
    }

    /**
     * 渲染页面
     */
    private void renderView() {
        // Runs on every successful load. It reuses the layout manager from initView, while a new
        // intermediary and adapter replace the old ones so that refreshItemData targets the new
        // list.
        recyclerView.setLayoutManager(linearLayoutManager);
        intermediary = new AILandingPageIntermediary(getChildFragmentManager(), getContext(), list);
        adapter = new RecyclerViewHeaderFooterAdapter(linearLayoutManager, intermediary);
        intermediary.setAdapter(adapter);
        recyclerView.setAdapter(adapter);
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        //创建默认的线性LayoutManager
        linearLayoutManager = new FastScrollLinearLayoutManager(getContext());
    }


    /**
     * Returns true for an "sh" symbol whose part after the prefix, with its last character
     * dropped, does not start with "000". It also returns true for an "sz" symbol whose part does
     * not start with "399" or "395". Anything else, including a null symbol, gives false. For
     * example, "sh600000" gives true, while "sh000001" and "sz399001" give false.
     */
    private boolean isAstock(MStocksModel model) {
        String symbol = model.symbol;
        if (symbol == null) {
            return false;
        }
        if (symbol.startsWith("sh")) {
            if (!symbol.substring(2, symbol.length() - 1).startsWith("000"))
                return true;
        }
        if (symbol.startsWith("sz")) {
            if (!symbol.substring(2, symbol.length() - 1).startsWith("399")) {
                if (!symbol.substring(2, symbol.length() - 1).startsWith("395")) {
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

}

/*
 * Builds a scrolling page of the user's own A-share stocks and a hot-stock list, then keeps both
 * live with streamed quotes. reloadData reads the default watch group from the local database and
 * sends up to two A-share symbols to the landing-page request. A successful reply is flattened by
 * wrapData into typed row maps, shown through an intermediary and adapter, and every row symbol is
 * subscribed for quotes. Incoming quotes are matched to rows by symbol and written into each row's
 * bean in place. onPause unsubscribes the same symbols, and initView must run before any reply is
 * rendered.
 */
package com.sina.licaishi.business.aidiagnosisstock;

import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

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
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.financefund.util.ProgressDialogUtil;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.UserApi;
import com.sina.licaishi.db.DBManager;
import com.sina.licaishi.model.MGroupModel;
import com.sina.licaishi.model.MStocksModel;
import com.sina.licaishi.ui.fragment.BaseFragment;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 智能诊⻣落地⻚
 */

@NBSInstrumented
public class AILandingPageFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    private FastScrollLinearLayoutManager linearLayoutManager;
    private RecyclerViewHeaderFooterAdapter adapter;
    private AILandingPageIntermediary intermediary;
    /**
     * Rows shown by the adapter; each map has a "type" and, for stock rows, a "symbol" and an
     * "object" bean. It is rebuilt on each successful reply and read by the quote listener.
     */
    private List<Map<String , Object>> list;
    /**
     * Rebuilt by judgeLocalState with only the default group's A-share symbols, in database order.
     */
    private List<String> stockSymbolList  = new ArrayList<>();
    private List<String> symbolHotList  = new ArrayList<>();
    //用于存储用户订阅的cn
    private SubArrayNew mSubArray;

    /**
     * Quote callbacks are posted to the RecyclerView so the row list and adapter are touched on
     * the UI thread. Every row is scanned rather than stopping at the first match, because one
     * symbol can sit in both the user section and the hot section.
     */
    QuoteListener mQuoteListener = new QuoteListener() {
        @Override
        public void onProcess(Command command, final Quote result) {
            switch (command) {
                case SUBSCRIBE_QUOTE_BACK:
                    recyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            for (int i=0; i < list.size(); i++ ) {
                                String symbol1 = (String) list.get(i).get("symbol");
                                if (symbol1 != null && result != null && symbol1.equals(result.quoteId)) {
                                    updateQuote(result, i);
                                }
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailure() {
        }
    };

    /**
     * A quote for "sh600519" sets the code to "600519" by stripping all letters. The rate passes
     * LsPri minus PreClPri over PreClPri, so 11 against a close of 10 passes 1 over 10. Hot-stock
     * beans get no price or status, and rows without a bean, such as type 0, 2 and 4 rows, are
     * skipped without a refresh.
     */
    private void updateQuote( Quote quote, int pos) {
        Map<String, Object> map = list.get(pos);
        Object object = map.get("object");
        if(object != null) {
            if (object instanceof AILandingPageModel.UserStockBean) {
                AILandingPageModel.UserStockBean data = (AILandingPageModel.UserStockBean) object;
                data.setStockPrice(BigDecimalUtil.format(quote.LsPri, 2));
                data.setStockName(quote.quoteName);
                data.setState_code(quote.Status);
                data.setStockCode(quote.quoteId.replaceAll("[a-zA-Z]", ""));
                data.setStockRate(DecimalTextUtils.divideText(quote.LsPri - quote.PreClPri, quote.PreClPri));
            } else if (object instanceof AILandingPageModel.StockStarBean) {
                AILandingPageModel.StockStarBean data = (AILandingPageModel.StockStarBean) object;
                data.setStockName(quote.quoteName);
                data.setStockCode(quote.quoteId.replaceAll("[a-zA-Z]", ""));
                data.setStockRate(DecimalTextUtils.divideText(quote.LsPri - quote.PreClPri, quote.PreClPri));
            }
            intermediary.refreshItemData(pos);
        }
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_ailanding_page;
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
     * Only reports the click to the tracing engine; no view action is taken.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Once unsubscribed, quotes resume only after a later reloadData reply succeeds and subscribes
     * again.
     */
    @Override
    public void onPause() {
        super.onPause();
        unSubscribePopupQuote();
    }

    private void subscribePopupQuote(){
        String symbolListString = getSymbolListString(list);
        QuoteProxy.getInstance().addListener(mQuoteListener);
        QuoteProxy.getInstance().send(PacketFactory.buildPacket(Command.SUBSCRIBE_QUOTE, symbolListString), null);
    }

    /**
     * Keeps the built request in mSubArray so unSubscribePopupQuote can send the matching symbols
     * later. Rows with no symbol are skipped, and an empty or null list yields a request with no
     * symbols.
     */
    private String getSymbolListString(List<Map<String , Object>> list) {
        mSubArray = new SubArrayNew();
        SubArrayNew.SubAryBean bean = new SubArrayNew.SubAryBean();
        List<String> symbols = new ArrayList<>();
        if(list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                String symbol = (String) list.get(i).get("symbol");
                if(!TextUtils.isEmpty(symbol)) symbols.add(symbol);
            }
        }
        bean.setCn(symbols);
        mSubArray.setSubAry(bean);
        return mSubArray.toJson();
    }

    /**
     * Sends the stored subscription JSON under the same command with SubAry renamed to UnSubAry.
     * It does nothing if no subscription was ever built.
     */
    private void unSubscribePopupQuote(){
        if (mSubArray != null) {
            String s = mSubArray.toJson().replace("SubAry", "UnSubAry");
            QuoteProxy.getInstance().send(PacketFactory.buildPacket(Command.SUBSCRIBE_QUOTE, s), null);
            QuoteProxy.getInstance().removeListener(mQuoteListener);
        }
    }

    /**
     * With symbols "sh600519", "sz000001" and "sh601318", only the first two are sent, as
     * "sh600519,sz000001". An empty string is sent when the group holds no A-shares.
     */
    private void judgeLocalState() {
        MGroupModel defaultGroup = DBManager.getInstance().getStocksGroupDao().getDefaultGroup(FrameworkApp.getInstance());
        List<MStocksModel> stockListByGroupId = DBManager.getInstance().getStocksGroupDao().getStockListByGroupId(defaultGroup.group_id, FrameworkApp.getInstance());
        stockSymbolList = new ArrayList<>();
        for(int i = 0 ; i < stockListByGroupId.size() ; i++){
            if(isAstock(stockListByGroupId.get(i))){
                stockSymbolList.add(stockListByGroupId.get(i).symbol);
            }
        }
        if(stockSymbolList.size() == 0){
            doNetWork("");
        }else{
            String symbolListStr =  stockSymbolList.get(0);
            if(stockSymbolList.size() >= 2)
                symbolListStr += "," + stockSymbolList.get(1);
            doNetWork(symbolListStr);
        }
    }

    /**
     * The loading dialog is shown and dismissed only while the fragment is attached. On failure
     * the previous rows stay on screen and nothing is resubscribed.
     */
    private void doNetWork(String symbolListStr) {
        if (getActivity() != null) {
            ProgressDialogUtil.showLoading(getActivity());
        }
        UserApi.aiLandingPage("AILandingPageFragment",symbolListStr, new VolleyCallback<AILandingPageModel>() {
            @Override
            public void onSuccess(AILandingPageModel data) {
                if (getActivity() != null) {
                    ProgressDialogUtil.dismiss(getActivity());
                }
                List<AILandingPageModel.StockStarBean> stock_star = data.getStock_star();
                // Filled before wrapData because wrapData pairs hot-stock bean i with
                // symbolHotList entry i.
                symbolHotList.clear();
                for(int i = 0 ; i < stock_star.size() ; i++){
                    symbolHotList.add(stock_star.get(i).getSymbol());
                }
                wrapData(data);
                renderView();
                subscribePopupQuote();
            }

            @Override
            public void onFailure(int code, String msg) {
                if (getActivity() != null) {
                    ProgressDialogUtil.dismiss(getActivity());
                }
            }
        });
    }

    //包装数据 定义item的type
    private void wrapData(AILandingPageModel data) {
        list = new ArrayList<>();
        if(stockSymbolList != null && stockSymbolList.size() > 0){
            Map<String , Object> map = new HashMap<>();
            map.put("type" , 0);
            list.add(map);
            for(int i = 0 ; i < data.getUser_stock().size() ; i++){
                Map<String , Object> map2 = new HashMap<>();
                map2.put("type" , 1);
                map2.put("symbol" , stockSymbolList.get(i));
                map2.put("object" , data.getUser_stock().get(i));
                list.add(map2);
            }
        }
        Map<String , Object> map = new HashMap<>();
        map.put("type" , 2);
        list.add(map);
        for(int i = 0 ; i < data.getStock_star().size() ; i++){
            Map<String , Object> map2 = new HashMap<>();
            map2.put("type" , 3);
            map2.put("object" , data.getStock_star().get(i));
            map2.put("symbol" , symbolHotList.get(i));
            list.add(map2);
        }
        Map<String , Object> map2 = new HashMap<>();
        map2.put("type" , 4);
        list.add(map2);
    }

    /**
     * A new intermediary and adapter are built on every reply. The intermediary is given the
     * adapter that wraps it before the adapter is attached, so it can pass on refreshItemData
     * calls.
     */
    private void renderView() {
        recyclerView.setLayoutManager(linearLayoutManager);
        intermediary = new AILandingPageIntermediary(getChildFragmentManager(),getContext() , list);
        adapter = new RecyclerViewHeaderFooterAdapter(linearLayoutManager, intermediary);
        intermediary.setAdapter(adapter);
        recyclerView.setAdapter(adapter);
    }

    private void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        linearLayoutManager = new FastScrollLinearLayoutManager(getContext());
    }

    /**
     * The symbol is read without its two-letter prefix and its last character. "sh600519" gives
     * "60051" and counts as an A-share, while "sh000001" gives "00000" and "sz399001" gives
     * "39900" and are both excluded. Symbols with neither prefix, and null symbols, are rejected.
     */
    private boolean isAstock(MStocksModel item) {
        boolean isAstock = false;
        String data = item.symbol;
        if (data != null) {
            if (data.startsWith("sh") && !data.substring(2, data.length() - 1).startsWith("000"))
                isAstock = true;
            else if (data.startsWith("sz") && !data.substring(2, data.length() - 1).startsWith("399") && !data.substring(2, data.length() - 1).startsWith("395"))
                isAstock = true;
            else
                isAstock = false;
        }
        return isAstock;
    }
}

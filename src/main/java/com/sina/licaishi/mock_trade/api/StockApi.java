/*
 * Fetches stock search suggestions and quotes, and wraps the mock-trading order, account and medal
 * endpoints behind static methods that report through an HttpCallback. Search and quote responses
 * are plain text, fetched with RequestManager or a lazily created Volley queue, and split by hand
 * on quotes, semicolons, equals signs and commas into model objects. The other endpoints go
 * through Retrofit services made from StockUrlApi. Their results arrive through
 * DataViewModel.loadAutoSwitchThread or, for submitOrder, through an RxJava chain observed on the
 * Android main thread. Common headers and parameters are read at call time from the service held
 * by MockTradeInitHelper.
 */
package com.sina.licaishi.mock_trade.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelStoreOwner;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedHashTreeMap;
import com.sina.licaishi.commonuilib.view.IViewDefImpl;
import com.sina.licaishi.mock_trade.MockTradeInitHelper;
import com.sina.licaishi.mock_trade.model.MAccountData;
import com.sina.licaishi.mock_trade.model.MDelegateStockModel;
import com.sina.licaishi.mock_trade.model.MInitTradeAccount;
import com.sina.licaishi.mock_trade.model.MMedalWallModel;
import com.sina.licaishi.mock_trade.model.MMedalsModel;
import com.sina.licaishi.mock_trade.model.MSearchResultModel;
import com.pelrezo.framework.model.MStockHqModel;
import com.pelrezo.framework.model.MTradeBuySellModel;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.PageDataWrapper;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.httpserver.DataViewModel;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.RequestHeader;
import com.pelrezo.framework.network.volley.RequestCallback;
import com.pelrezo.framework.network.volley.RequestManager;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class StockApi {

    /**
     * Volley queue shared by every queryQuotes call; it is created on first use from the Context
     * passed to that first call and reused afterwards.
     */
    private static RequestQueue queue;
    /**
     * Requests suggestions for value with the common headers and passes the parsed list to
     * listener. A body that is null, 20 characters or shorter, or that lacks the suggestData
     * marker or the closing quote-semicolon is reported as a failure instead.
     */
    public static void getSearchData(String key, String value, final HttpCallback<List<MSearchResultModel>> listener){
        Uri.Builder resultBuilder = Uri.parse("http://suggest3.sinajs.cn/suggest/type=111&name=suggestData&key=" + value).buildUpon();
        RequestManager.getInstance().newRequest().headers(getCommonHeaders()).pathUrl(resultBuilder.toString()).fromJSONString().execute(key, new RequestCallback<String>() {
            @Override
            public void onRequestSuccess(String s) {
                if (s == null || s.length() <= 20) {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                    return;
                }
                int start = s.indexOf("suggestData=\"");
                int end = s.indexOf("\";");
                if (start == -1 || end == -1) {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
                    return;
                }
                // 跳过响应开头固定长度的前缀
                String content = s.substring(17, end);

                // Records in the suggestion payload are separated by semicolons; if the split
                // yields no record, for example when the content is just ";", a failure is
                // reported.
                String result[] = content.split(";");
                if (result.length > 0) {
                    List<MSearchResultModel> stockList = buildSearchResultData(result);
                    listener.onSuccess(stockList);
                } else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                    return;
                }

            }

            @Override
            public void onRequestError(int i, String s) {
                listener.onFailure(i, s);
            }
        });
    }

    /**
     * Splits each record on commas and keeps it only if it has at least six fields, taking field 3
     * as the symbol, field 4 as the name and field 5 as the abbreviation; records with fewer
     * fields are dropped silently, so the list can be shorter than cons or empty.
     */
    public static List<MSearchResultModel> buildSearchResultData(String[] cons) {
        List<MSearchResultModel> list = new ArrayList<>();
        if (cons.length > 0) {
            for (int i=0; i<cons.length; i++) {
                MSearchResultModel model = new MSearchResultModel();
                String[] cell = cons[i].split(",");
                if (cell.length > 5) {
                    model.setSymbol(cell[3]);
                    model.setName(cell[4]);
                    model.setNameAbbr(cell[5]);
                    list.add(model);
                }
            }
        }
        return list;
    }

    /**
     * Asks the quote server for three lines per symbol. For symbols a and b the list parameter
     * becomes a_i,a,,s_a,b_i,b,,s_b. If symbols is null or empty nothing is sent and the listener
     * is never called.
     */
    public static void getHqInfo(String key, final List<String> symbols, final HttpCallback<LinkedHashTreeMap<String,MStockHqModel>> listener){
        StringBuilder builder = new StringBuilder();
        if (null != symbols && !symbols.isEmpty()) {
            int SIZE = symbols.size();
            for (int i = 0; i < SIZE; i++) {
                builder.append(symbols.get(i));
                builder.append("_i,");
                builder.append(symbols.get(i));
                builder.append(",");
                builder.append(",s_");
                builder.append(symbols.get(i));
                // Skipping the trailing comma for the last symbol keeps the list parameter from
                // ending in an empty entry.
                if (i == SIZE-1) {
                    continue;
                }
                builder.append(",");
            }
            Uri.Builder uriBuilder = Uri.parse("http://hq.sinajs.cn?format=text&list=" + builder.toString()).buildUpon();
            RequestManager.getInstance().newRequest().pathUrl(uriBuilder.toString()).fromJSONString().execute(key, new RequestCallback<String>() {
                @Override
                public void onRequestSuccess(String s) {
                    String result[] = s.split("\\n");
                    // The response is only parsed when it has exactly three lines per symbol,
                    // because parseStockData reads lines i*3 to i*3+2 by position; any other count
                    // is reported as a connection error.
                    if (result.length == symbols.size() * 3) {
                        listener.onSuccess(parseStockData(symbols, result));
                    }else {
                        listener.onFailure(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(), NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
                    }
                }

                @Override
                public void onRequestError(int code, String error) {
                    listener.onFailure(code, error);
                }
            });
        }

    }

    /**
     * 每个代码对应三行行情数据：
     *         第一行：共 19 个字段时，第 15 个字段为股票状态代码,
     *         第二行：盘口买卖数据,
     *         第三行：股票名、当前价格、涨跌额、涨跌幅
     */
    private static LinkedHashTreeMap<String,MStockHqModel> parseStockData(final List<String> symbols, String[] result){
        // The map keeps symbols in request order. A line whose text does not split into exactly
        // two parts around "=" leaves that part of the model unset.
        LinkedHashTreeMap<String,MStockHqModel> list = new LinkedHashTreeMap<>();
        String cons[];
        for (int i = 0; i < symbols.size(); i++) {
            MStockHqModel model = new MStockHqModel();
            model.setCode(symbols.get(i));

            cons = result[i * 3].split("=");
            if (cons.length == 2) {
                String hexiaoStocks[] = cons[1].split(",");
                // The state type is read only when the first line has exactly 19 comma-separated
                // fields; Integer.valueOf throws on a non-numeric field 15 and that exception
                // leaves this parser.
                if (null == hexiaoStocks || hexiaoStocks.length != 19) {
                }else {
                    model.setState_type(Integer.valueOf(hexiaoStocks[15]));
                }
            }

            cons = result[i * 3 + 1].split("=");
            if (cons.length == 2) {
                String tradeInfos[] = cons[1].split(",");
                // Needs at least 33 fields because field 32 is the state code and the order book
                // uses fields 10 to 29.
                if (null == tradeInfos || tradeInfos.length < 33) {

                }else {
                    model.setState_code(tradeInfos[32]);
                    model.setYesterdayClosingPrice(tradeInfos[2]);
                    int start = 10;
                    int end = 29;
                    List<MTradeBuySellModel> buildTradeBuySellList = new ArrayList<>();

                    // Runs for a = 10, 12, ..., 28, so ten entries are built, each taking its
                    // volume from field a, its price from field a+1 and its label from TRADE_NAMES
                    // index (a-10)/2, that is 0 to 9.
                    for (int a = start; a < end; a = a + 2) {
                        MTradeBuySellModel sellModel = new MTradeBuySellModel();
                        sellModel.trade_name = MTradeBuySellModel.TRADE_NAMES[(a - 10) / 2];
                        sellModel.trade_amount = tradeInfos[a];
                        sellModel.trade_price = tradeInfos[a + 1];
                        sellModel.yesterday_closing_price = tradeInfos[2];
                        buildTradeBuySellList.add(sellModel);
                    }
                    //反转集合
                    Collections.reverse(buildTradeBuySellList);
                    //交换集合元素
                    Collections.swap(buildTradeBuySellList, 5, 9);
                    // After the reverse and these two swaps the label indices run
                    // 9,8,7,6,5,0,1,2,3,4: the first five stay descending and the last five return
                    // to ascending order. Both swaps need exactly ten entries.
                    Collections.swap(buildTradeBuySellList, 6, 8);
                    model.setTradeBuySellList(buildTradeBuySellList);
                }

                // For the index symbol, name and prices are taken from the second line. The third
                // line is processed afterwards and overwrites them if it has exactly six fields.
                if (symbols.get(i).equals("rt_hkHSI")) {
                    resoluteHSStock(model, cons[1].split(","));
                }
            }


            cons = result[i * 3 + 2].split("=");
            if (cons.length == 2) {
                String data[] = cons[1].split(",");
                // Formats prices to two decimals, so 12.3 becomes 12.30 and 12.3456 becomes 12.35.
                DecimalFormat format = new DecimalFormat("0.00");
                // Only a third line with exactly six fields fills name and prices; otherwise they
                // stay unset. A third line that does not split into two parts around "=" instead
                // sets the price to 0.00.
                if (data.length == 6) {
                    //股票名
                    model.setName(data[0]);
                    //股票价格
                    String curPrice = data[1];
                    if (!TextUtils.isEmpty(curPrice)) {
                        curPrice = format.format(Float.parseFloat(curPrice));
                    }
                    model.setCur_price(curPrice);
                    model.setDrift_price(data[2]);
                    model.setDrift_rate(data[3]);
                }
            }else {
                model.setCur_price("0.00");
            }
            list.put(symbols.get(i), model);
        }
        return list;
    }

    /**
     * Reads name from field 1, current price from field 6, change from field 7 and change rate
     * from field 8. A missing name or change becomes an empty string, while a missing price or
     * rate leaves the value already on the model untouched. The rate is formatted to two decimals
     * but the change is not.
     */
    private static void resoluteHSStock(MStockHqModel model, String[] cons) {
        model.setName(cons.length > 1 ? cons[1] : "");
        DecimalFormat format = new DecimalFormat("0.00");
        if (cons.length > 6) {
            model.setCur_price(!TextUtils.isEmpty(cons[6]) ? "" + format.format(Float.parseFloat(cons[6])) : "");
        }
        model.setDrift_price(cons.length > 7 ? cons[7] : "");
        if (cons.length > 8) {
            model.setDrift_rate(!TextUtils.isEmpty(cons[8]) ? "" + format.format(Float.parseFloat(cons[8])) : "");
        }

    }


    //提交委托交易
    public static Disposable submitOrder(final Context context, String action, int only_open, String name, String value, String value1, final HttpCallback listener) {
        // Subscribes on the IO scheduler and delivers on the main thread; the returned Disposable
        // lets the caller drop the callback. A body whose code is "0" yields onSuccess(true), and
        // any other code yields failure -100 with the server message.
        return RetrofitUtil.getApiServer(StockUrlApi.class, Domain.APIC1).submitOrder(action, "" + only_open, name, value, value1, getCommenParams()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResponseBody>() {
            @Override
            public void accept(ResponseBody responseBody) throws Exception {
                String str = responseBody.string();
                DataWrapper dataWrapper = new Gson().fromJson(str, DataWrapper.class);
                if ("0".equals(dataWrapper.code)) {
                    listener.onSuccess(true);
                } else {
                    listener.onFailure(-100, dataWrapper.msg);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (listener != null) {
                    // Errors from the request also arrive here, as do exceptions thrown while
                    // reading or parsing the body in the consumer above, which RxJava routes to
                    // this error consumer, so all of them become "解析失败".
                    listener.onFailure(-100, "解析失败");

                }
            }
        });
    }

    /**
     * 获取交易委托 订单列表
     *
     * @param activity
     * @param trade_account_id
     * @param is_history
     * @param action
     * @param symbol           股票代码
     * @param page_size
     * @param current_page
     * @param listener
     */
    public static void getTradeOrderList(ViewModelStoreOwner activity, String trade_account_id, int is_history, String action,
                                         String symbol, int page_size, int current_page, final HttpCallback<List<MDelegateStockModel>> listener) {

        // The service method takes current_page before page_size, the reverse of this method's
        // parameter order.
        Observable<DataWrapper<PageDataWrapper<ArrayList<MDelegateStockModel>>>> call =
                RetrofitUtil.getApiServer(StockUrlApi.class, Domain.APIC1).getTradeOrderList(trade_account_id, String.valueOf(is_history),
                        action, symbol, "" + current_page, "" + page_size, getCommenParams());

        DataViewModel.build(activity).loadAutoSwitchThread(call, new IViewDefImpl<PageDataWrapper<ArrayList<MDelegateStockModel>>,
                DataWrapper<PageDataWrapper<ArrayList<MDelegateStockModel>>>>(null) {

            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<PageDataWrapper<ArrayList<MDelegateStockModel>>> dataWrapper) {
                if (dataWrapper != null && dataWrapper.getData() != null) {
                    // Unwraps the page wrapper and hands only its inner list to the listener; a
                    // missing wrapper or page is reported as an empty-data failure.
                    listener.onSuccess(dataWrapper.getData().getData());
                } else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }
        });
    }

    /**
     * 获取交易委托 成交列表
     *
     * @param activity
     * @param trade_account_id
     * @param symbol       股票代码
     * @param start_time
     * @param page_size
     * @param current_page
     */
    public static void gettradeTransactionList(ViewModelStoreOwner activity, String trade_account_id,
                                                String symbol, String start_time, int page_size, int current_page,  final HttpCallback<List<MDelegateStockModel>> listener) {
        // As in getTradeOrderList, the page number is passed before the page size.
        Observable<DataWrapper<PageDataWrapper<ArrayList<MDelegateStockModel>>>> call =
                RetrofitUtil.getApiServer(StockUrlApi.class, Domain.APIC1).gettradeTransactionList(trade_account_id, symbol,
                        start_time, "" + current_page, "" + page_size, getCommenParams());
        DataViewModel.build(activity).loadAutoSwitchThread(call, new IViewDefImpl<PageDataWrapper<ArrayList<MDelegateStockModel>>,
                DataWrapper<PageDataWrapper<ArrayList<MDelegateStockModel>>>>(null) {

            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<PageDataWrapper<ArrayList<MDelegateStockModel>>> dataWrapper) {
                if (dataWrapper != null && dataWrapper.getData() != null) {
                    listener.onSuccess(dataWrapper.getData().getData());
                } else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }
        });

    }

    /**
     * 撤单
     * @param activity
     * @param trade_account_id 交易账号唯一标识
     * @param temp_order_id 委托单号
     * @param listener
     */
    public static void cancelOrder(ViewModelStoreOwner activity,String trade_account_id,String temp_order_id, final HttpCallback<Object> listener) {
        Observable<DataWrapper<Object>> call =
                RetrofitUtil.getApiServer(StockUrlApi.class, Domain.APIC1).cancelOrder(trade_account_id, temp_order_id, getCommenParams());
        DataViewModel.build(activity).loadAutoSwitchThread(call, new IViewDefImpl<Object, DataWrapper<Object>>(null) {

            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<Object> dataWrapper) {
                // Success here depends on isSuccessful() rather than on data being present, so a
                // successful cancel may pass null data; an unsuccessful response forwards the
                // server message with the empty-data code.
                if (dataWrapper != null && dataWrapper.isSuccessful()) {
                    listener.onSuccess(dataWrapper.getData());
                } else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), dataWrapper.msg);
                }
            }
        });
    }

    /**
     * 获取账户数据
     * @param activity
     * @param return_position 是否返回 持仓信息
     * @param listener
     */
    public static void queryAccountData(ViewModelStoreOwner activity, String return_position, final HttpCallback<MAccountData> listener) {
        // Uses the APP domain rather than APIC1. A response without data is passed on as
        // onSuccess(null) rather than as a failure, so listeners must accept null.
        Observable<DataWrapper<MAccountData>> call = RetrofitUtil.getApiServer(StockUrlApi.class, Domain.APP).queryAccountData(return_position, getCommenParams());
        DataViewModel.build(activity).loadAutoSwitchThread(call, new IViewDefImpl<MAccountData, DataWrapper<MAccountData>>(null) {

            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }


            @Override
            public void onSuccess(DataWrapper<MAccountData> dataWrapper) {
                if (dataWrapper != null && dataWrapper.data != null) {
                    listener.onSuccess(dataWrapper.data);
                } else {
                    listener.onSuccess(null);
                }
            }
        });
    }

    /**
     * 获取勋章
     * @param activity
     * @param return_mock_medal
     * @param listener
     */
    public static void queryTradeMedal(ViewModelStoreOwner activity, String return_mock_medal, final HttpCallback<MMedalsModel> listener) {
        // Like queryAccountData, this uses the APP domain and reports missing data as
        // onSuccess(null).
        Observable<DataWrapper<MMedalsModel>> call = RetrofitUtil.getApiServer(StockUrlApi.class, Domain.APP).queryTradeMedal(return_mock_medal, getCommenParams());
        DataViewModel.build(activity).loadAutoSwitchThread(call, new IViewDefImpl<MMedalsModel, DataWrapper<MMedalsModel>>(null) {

            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<MMedalsModel> dataWrapper) {
                if (dataWrapper != null && dataWrapper.data != null) {
                    listener.onSuccess(dataWrapper.data);
                } else {
                    listener.onSuccess(null);
                }
            }
        });
    }

    /**
     * 获取勋章墙【集卡】数据
     * @param activity
     * @param trade_account_id
     * @param listener
     */
    public static void queryTradeMedalWall(ViewModelStoreOwner activity, String trade_account_id, final HttpCallback<List<MMedalWallModel>> listener) {
        // Missing data is again reported as onSuccess(null) instead of a failure.
        Observable<DataWrapper<List<MMedalWallModel>>> call =
                RetrofitUtil.getApiServer(StockUrlApi.class, Domain.APIC1).queryTradeMedalWall(trade_account_id, getCommenParams());
        DataViewModel.build(activity).loadAutoSwitchThread(call, new IViewDefImpl<List<MMedalWallModel>, DataWrapper<List<MMedalWallModel>>>(null) {

            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }


            @Override
            public void onSuccess(DataWrapper<List<MMedalWallModel>> dataWrapper) {
                if (dataWrapper != null && dataWrapper.data != null) {
                    listener.onSuccess(dataWrapper.data);
                } else {
                    listener.onSuccess(null);
                }
            }
        });
    }

    /**
     * Fetches short quotes through Volley for symbols a and b as s_a,s_b. A null or empty list
     * returns without calling the listener.
     */
    public static void queryQuotes(Context context, List<String> symbols, final HttpCallback<List<MAccountData.HoldInfoBean>> listener){
        if(symbols==null || symbols.size()<=0)
            return;
        StringBuilder sb = new StringBuilder();
        for (int i=0;i<symbols.size(); i++){
            sb.append("s_");
            sb.append(symbols.get(i));
            if(i!=symbols.size()-1){
                sb.append(",");
            }
        }
        String str = sb.toString();
        StringRequest stringRequest = new StringRequest(Request.Method.GET, "http://hq.sinajs.cn/list=" + str,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // An empty body returns without calling the listener. Request failures
                        // are passed on through onFailure by the error listener below.
                        if(TextUtils.isEmpty(response))
                            return;
                        List<MAccountData.HoldInfoBean> holdInfoBeanList = new ArrayList<>();
                        try {
                            // Strips the per-line prefix, newlines and quotes, then drops the last
                            // character, the trailing semicolon. For example, var
                            // hq_str_s_abc="N,10.5,0.1,0.96"; becomes abc=N,10.5,0.1,0.96, which
                            // splits on "=" into symbol and fields.
                            String temp = response.replace("var hq_str_s_", "").replace("\n", "").replace("\"","");
                            temp = temp.substring(0, temp.length()-1);
                            String[] mm = temp.split(";");
                            for(int i = 0; i<mm.length; i++){
                                if(TextUtils.isEmpty(mm[i])){

                                }else{
                                    MAccountData.HoldInfoBean holdInfoBean = new MAccountData.HoldInfoBean();
                                    String[] sym = mm[i].split("=");
                                    for (int a=0;a<sym.length;a++){
                                        if(a==0){
                                            holdInfoBean.setSymbol(sym[0]);
                                        }else if(a==1){
                                            String temp2 = sym[1];
                                            String[] mm2 = temp2.split(",");
                                            holdInfoBean.setName(mm2[0]);
                                            // Fields 1 to 3 are price, change and change rate. A
                                            // short or non-numeric record throws, which ends
                                            // parsing, but the beans built before it are still
                                            // delivered below.
                                            holdInfoBean.setPrice(Double.parseDouble(mm2[1]));
                                            holdInfoBean.setRiseValue(Double.parseDouble(mm2[2]));
                                            holdInfoBean.setRiseRate(Double.parseDouble(mm2[3]));
                                        }

                                    }
                                    holdInfoBeanList.add(holdInfoBean);
                                }
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        if(listener!=null){
                            listener.onSuccess(holdInfoBeanList);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (listener != null) {
                            listener.onFailure(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(), NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
                        }
                    }
                });
        // The queue is created lazily and reused, so requests from all callers share one queue.
        if(queue==null)
            queue = Volley.newRequestQueue(context);
        queue.add(stringRequest);
    }

    //初始化交易账户(也是获取账户数据)
    public static void queryGetTrade(ViewModelStoreOwner activity, final HttpCallback<MInitTradeAccount> listener){
        // Unlike the account query above, missing data here is reported as an empty-data failure.
        Observable<DataWrapper<MInitTradeAccount>> call = RetrofitUtil.getApiServer(StockUrlApi.class, Domain.APIC1).queryGetTrade(getCommenParams());
        DataViewModel.build(activity).loadAutoSwitchThread(call, new IViewDefImpl<MInitTradeAccount, DataWrapper<MInitTradeAccount>>(null) {

            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<MInitTradeAccount> dataWrapper) {

                if (dataWrapper != null && dataWrapper.data != null) {
                    listener.onSuccess(dataWrapper.data);
                } else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }
        });
    }

    /**
     * Header object used only by getSearchData in this class.
     */
    private static RequestHeader getCommonHeaders() {
        return MockTradeInitHelper.getInstance().getMockTradeService().getCommenHeader();
    }

    public static Map<String, String> getCommenHeader() {
        return MockTradeInitHelper.getInstance().getMockTradeService().getCommenHeaderMap();
    }

    /**
     * Parameter map passed to every Retrofit call in this class, read afresh from the service on
     * each call.
     */
    public static Map<String, String> getCommenParams() {
        return MockTradeInitHelper.getInstance().getMockTradeService().getCommenParam();
    }
}

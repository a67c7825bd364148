/*
 * Implements the fund API as blocking calls that each build a form-encoded parameter string, send
 * it through FundHttpUtil.execRequest with a fixed URL and HTTP method, and turn the JSON reply
 * into a model, list or string with JSONUtil.parserJson2Object. Trading calls (holdings, buy,
 * sell, deduction state) mostly gate on JSONUtil.isSuccess before reading the data field.
 * Fund-information calls mostly skip that gate and read result.data, or a top-level data field,
 * directly. Failures surface as TTException, carrying either the server's code and msg or the
 * NET_UNKNOWN_ERROR code and description. The class holds no state beyond its log tag, so calls
 * can run in any order.
 */
package com.sina.financefund.net.impl;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.sina.financefund.exception.TTException;
import com.sina.financefund.httpUtil.FundHttpUtil;
import com.sina.financefund.log.Log;
import com.sina.financefund.model.AddNewAutoInvestModel;
import com.sina.financefund.model.AutoInvestNextDateModel;
import com.sina.financefund.model.BuyFundModel;
import com.sina.financefund.model.EditAutoInvestModel;
import com.sina.financefund.model.FundBonusModel;
import com.sina.financefund.model.FundBuyModel;
import com.sina.financefund.model.FundBuyStateModel;
import com.sina.financefund.model.FundDetailHvModel;
import com.sina.financefund.model.FundDetailModel;
import com.sina.financefund.model.FundModel;
import com.sina.financefund.model.FundMyAutoInvestDetailModel;
import com.sina.financefund.model.FundMyAutoInvestModel;
import com.sina.financefund.model.FundRatioModel;
import com.sina.financefund.model.SellFundModel;
import com.sina.financefund.model.VFundManagerModel;
import com.sina.financefund.model.VFundModel;
import com.sina.financefund.model.VFundPersModel;
import com.sina.financefund.model.VMCashTacModel;
import com.sina.financefund.net.IApiModule;
import com.sina.financefund.net.error.NetworkErrorCode;
import com.sina.financefund.util.JSONUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parameters are joined by plain string concatenation, so every value is sent exactly as passed,
 * except the trade password, which goes through UserModule.encodeParam first in the sell, buy and
 * both auto-invest order calls.
 */
public class ApiModule implements IApiModule {
    /**
     * Log tag shared by every Log.e call below; it is the simple class name.
     */
    private static final String TAG = ApiModule.class.getSimpleName();


    //持仓列表
    @Override
    public VFundModel getFundMainList(Context cxt, int pN, int pN2) throws TTException {
        // Stays null when the reply's data object serialises to empty text, because the method
        // returns null at that point instead of a model.
        VFundModel md = null;
        final String contentType = "application/x-www-form-urlencoded;charset=UTF-8";
        final String url = "https://trade.fundapp.example/apiLcs/hold";
        final String httpMethod = "GET";
        // The page size and page number are appended in that order; for example pN=20 and pN2=1
        // give "&pernum=20&pageno=1".
        String body = "&pernum=" + String.valueOf(pN) + "&pageno=" + pN2;
        JSONObject result = FundHttpUtil.execRequest(cxt, contentType, url, httpMethod, body);
        // Only this method checks result for null on the success path; the parse below runs only
        // when the server reports success and a reply exists.
        if (JSONUtil.isSuccess(result) && result != null && !TextUtils.isEmpty(result.toString())) {
            md = new VFundModel();
            String dataStr = "";
            JSONObject jo = null;
            try {
                // getJSONObject throws JSONException when data is missing or is not an object,
                // which sends control to the catch block below.
                jo = result.getJSONObject("data");
                dataStr = jo.toString();
                if (TextUtils.isEmpty(dataStr)) {
                    return null;
                }

                // Replaces the empty VFundModel created above with the parsed one, so the caller
                // gets the parser's result, including whatever it returns for unmatched fields.
                md = JSONUtil.parserJson2Object(dataStr, VFundModel.class);

            } catch (JSONException e) {
                // A parse failure is reported with the server's own code and msg when both can be
                // read from the envelope.
                Log.e(TAG, e.getMessage(), e);
                try {
                    throw new TTException(result.getString("code"), result.getString("msg"));
                } catch (JSONException e1) {
                    // Reached when code or msg is missing too; the caller then sees only the
                    // generic unknown-error code and description.
                    e1.printStackTrace();
                    throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
                }
            }

        } else {
            // A reply that is not a success still carries the server's code and msg when both are
            // present, and those are passed through to the caller.
            if (result != null) {
                try {
                    throw new TTException(result.getString("code"), result.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
                }
            } else {
                // No reply object at all: only the generic unknown-error pair can be reported.
                throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
            }


        }
        return md;

    }


    //可卖基金列表
    @Override
    public VFundModel getFundsSellList(Context cxt, int pN, int pN2) throws TTException {
        // Starts as an empty model, and that empty model is what the caller gets if the data
        // object cannot be read, because the catch below only logs.
        VFundModel md = new VFundModel();
        final String contentType = "application/x-www-form-urlencoded;charset=UTF-8";
        final String url = "https://trade.fundapp.example/apiLcs/sell";
        final String httpMethod = "GET";
        String body = "&pernum=" + String.valueOf(pN) + "&pageno=" + pN2;
        JSONObject result = FundHttpUtil.execRequest(cxt, contentType, url, httpMethod, body);
        if (JSONUtil.isSuccess(result)) {
            try {
                JSONObject jo = result.getJSONObject("data");
                md = JSONUtil.parserJson2Object(jo.toString(), VFundModel.class);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage(), e);
            }
        } else {
            // On a non-success reply the server's msg is not used; every failure looks the same to
            // the caller.
            throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
        }
        return md;
    }


    //可买基金列表
    @Override
    public List<FundModel> buyableFundList(Context cxt, String keyWord, String type, int pN2) throws TTException {
        List<FundModel> md;
        final String contentType = "application/x-www-form-urlencoded;charset=UTF-8";
        final String url = "https://trade.fundapp.example/apiLcs/buyableFundList";
        final String httpMethod = "POST";
        // The keyword goes in unencoded, followed by the business flag and a count, e.g. keyWord
        // "abc", type "x", pN2 10 give "&keyword=abc&businflag=x&num=10".
        String body = "&keyword=" + keyWord + "&businflag=" + type + "&num=" + pN2;
        JSONObject result = FundHttpUtil.execRequest(cxt, contentType, url, httpMethod, body);
        if (JSONUtil.isSuccess(result)) {
            // Here data is expected to be a JSON array of funds rather than an object.
            JSONArray jo = result.optJSONArray("data");
            // The anonymous TypeToken subclass keeps the List<FundModel> element type available at
            // runtime so the parser can build typed list items.
            md = JSONUtil.parserJson2Object(jo.toString(), new TypeToken<List<FundModel>>() {
            }.getType());
        } else {
            throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
        }
        return md;
    }


    //卖出基本信息
    @Override
    public FundModel getSellFundInfo(Context cxt, String fCode, String aCode) throws TTException {
        // Returned only on success; the catch below throws instead of falling back to this empty
        // model.
        FundModel md = new FundModel();
        final String contentType = "application/x-www-form-urlencoded;charset=UTF-8";
        final String url = "https://trade.fundapp.example/apiLcs/sellableFundInfo";
        final String httpMethod = "GET";
        // Fund code and trade account select which holding's sell details are returned, e.g.
        // "&fundcode=ABC&tradeacco=123".
        String body = "&fundcode=" + fCode + "&tradeacco=" + aCode;
        JSONObject result = FundHttpUtil.execRequest(cxt, contentType, url, httpMethod, body);
        if (JSONUtil.isSuccess(result)) {
            try {
                final JSONObject jo = result.getJSONObject("data");
                md = JSONUtil.parserJson2Object(jo.toString(), FundModel.class);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage(), e);
                throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
            }
        } else {
            // optInt yields 0 when code is absent or not numeric and optString yields an empty
            // msg, so this branch always throws a TTException rather than a JSONException.
            throw new TTException(result.optInt("code"), result.optString("msg"));
        }
        return md;
    }

    @Override
    public VMCashTacModel getCashTacList(Context cxt) throws TTException {
        // Overwritten on success; any read failure throws, so this default is never returned empty
        // from a failed parse.
        VMCashTacModel md = new VMCashTacModel();
        final String contentType = "application/x-www-form-urlencoded;charset=UTF-8";
        final String url = "https://trade.fundapp.example/apiLcs/moneyfholdlist";
        final String httpMethod = "GET";
        // The request carries no parameters; an empty builder is turned straight into an empty
        // body.
        String body = new StringBuilder().toString();
        JSONObject result = FundHttpUtil.execRequest(cxt, contentType, url, httpMethod, body);
        if (JSONUtil.isSuccess(result)) {
            try {
                final JSONObject jo = result.getJSONObject("data");
                md = JSONUtil.parserJson2Object(jo.toString(), VMCashTacModel.class);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage(), e);
                throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
            }
        } else {
            throw new TTException(result.optInt("code"), result.optString("msg"));
        }

        return md;
    }


    /**
     * Submits a sell order and returns a SellFundModel whose code and msg are copied from the
     * reply envelope, so callers can show the server's message even when data is absent.
     */
    @Override
    public SellFundModel submitSellFundOrd(Context cxt, String fType, String aSum, String fCode, String minT, String code,
                                           String tAcco, String pWord, String saley, String busi, String transferOrPurchase, String targetFundCode) throws TTException {
        // Still null if the reply is a failure and msg or code cannot be read, because that path
        // only prints the stack trace and falls through to the return.
        SellFundModel sm = null;
        JSONObject jo = null;
        final String contentType = "application/x-www-form-urlencoded;charset=UTF-8";
        final String url = "https://trade.fundapp.example/apiLcs/salefresult";
        final String httpMethod = "POST";
        // Parameter order is fixed; tradepassword is the only value passed through
        // UserModule.encodeParam, the rest, including transferorpurchase and targetfundcode, go in
        // as given.
        String body = "&fundtype=" + fType + "&applysum=" + aSum + "&fundcode=" + fCode
                + "&mintredeem=" + minT + "&sharetype=" + code + "&tradeacco=" + tAcco + "&tradepassword=" + UserModule.encodeParam(pWord)
                + "&saleway=" + saley + "&busintype=" + busi
                + "&transferorpurchase=" + transferOrPurchase + "&targetfundcode=" + targetFundCode;

        JSONObject result = FundHttpUtil.execRequest(cxt, contentType, url, httpMethod, body);
        if (JSONUtil.isSuccess(result)) {
            try {
                // Any Throwable from reading or parsing data is swallowed so that a success reply
                // without a usable data object still yields a model below.
                try {
                    jo = result.getJSONObject("data");
                    sm = JSONUtil.parserJson2Object(jo.toString(), SellFundModel.class);
                } catch (Throwable e) {

                }
                // Guarantees a non-null model to hold code and msg when data was missing or could
                // not be parsed.
                if (sm == null) {
                    sm = new SellFundModel();
                }
                // getString throws JSONException when code or msg is missing, which turns an
                // otherwise successful order into the generic unknown-error TTException.
                sm.code = result.getString("code");
                sm.msg = result.getString("msg");

            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage(), e);
                throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());

            }

        } else {

            // msg is read before code, so a missing msg is hit first; either missing key lands in
            // the catch below.
            try {
                String msg = result.getString("msg");
                String code2 = result.getString("code");
                throw new TTException(code2, msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }


        return sm;
    }

    /**
     * Submits a buy order; the flow mirrors the sell order call, with the reply's code and msg
     * copied onto a BuyFundModel that always exists on success.
     */
    @Override
    public BuyFundModel submitBuyFundOrd(Context cxt, String fType, String aSum, String bFlag,
                                         String fCode, String sType, String tCode, String tradePassword, String dCapM, String isTrustt, String businType, String address, String dreamId, int tipType) throws TTException {
        BuyFundModel bm = null;
        JSONObject jo = null;
        // Fixed parameters are appended first; address is sent under the name capsource.
        StringBuilder sb = new StringBuilder()
                .append("&fundtype=").append(fType)
                .append("&applysum=").append(aSum)
                .append("&businflag=").append(bFlag)
                .append("&fundcode=").append(fCode)
                .append("&sharetype=").append(sType)
                .append("&tradeacco=").append(tCode)
                .append("&detailcapitalmode=").append(dCapM)
                .append("&tradepassword=").append(UserModule.encodeParam(tradePassword))
                .append("&busintype=").append(businType)
                .append("&capsource=").append(address);
        // dream_id is added only for a non-empty id, so null or empty ids leave the parameter out
        // entirely.
        if (!TextUtils.isEmpty(dreamId))
            sb.append("&dream_id=").append(dreamId);

        // tip_type is always sent, as its decimal int value, e.g. 0 gives "&tip_type=0".
        sb.append("&tip_type=").append(tipType);
        if (!TextUtils.isEmpty(""))
            sb.append("&melonmethod=").append("");

        final String contentType = "application/x-www-form-urlencoded;charset=UTF-8";
        final String url = "https://trade.fundapp.example/apiLcs/buyfresult";
        final String httpMethod = "POST";

        String body = sb.toString();
        JSONObject result = FundHttpUtil.execRequest(cxt, contentType, url, httpMethod, body);
        // On success the data object is optional, just as in the sell order call.
        if (JSONUtil.isSuccess(result)) {
            try {
                try {
                    jo = result.getJSONObject("data");
                    bm = JSONUtil.parserJson2Object(jo.toString(), BuyFundModel.class);
                } catch (Throwable e) {

                }
                if (bm == null) {
                    bm = new BuyFundModel();
                }

                // Missing code or msg here makes the whole call fail with the generic pair, even
                // though the order reply said success.
                bm.code = result.getString("code");
                bm.msg = result.getString("msg");

            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage(), e);
                throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
            }

        } else {
            // Failures reuse the generic unknown-error code but show the server's msg; if msg is
            // missing the generic description is used as well.
            try {
                String msg = (String) result.getString("msg");
                throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), msg);
            } catch (JSONException e) {
                e.printStackTrace();
                throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
            }
        }

        return bm;
    }


    /**
     * Returns a map with at most two keys, trade_list and hot_list, each present only when its
     * list parsed to a non-empty result.
     */
    @Override
    public Map<String, List<FundModel>> getBuyCollections(Context cxt, String type) throws TTException {

        final String contentType = "application/x-www-form-urlencoded;charset=UTF-8";
        final String url = "https://trade.fundapp.example/apiLcs/buy";
        final String httpMethod = "GET";
        // Page size is fixed at 100 and only the collection type varies, e.g. type "x" gives
        // "&pernum=100&getType=x".
        String body = "&pernum=100&getType=" + type;

        JSONObject result = FundHttpUtil.execRequest(cxt, contentType, url, httpMethod, body);
        Map<String, List<FundModel>> map = null;
        if (JSONUtil.isSuccess(result)) {
            try {
                JSONObject jsonObject = result.getJSONObject("data");
                if (jsonObject == null) return null;
                // Created only once data has been read, so a failure reading data leaves the
                // method returning null.
                map = new HashMap<String, List<FundModel>>();
                // The trade list is a direct array under data.
                JSONArray jsonArray = jsonObject.optJSONArray("trade_list");
                List<FundModel> obj = JSONUtil.parserJson2Object(jsonArray.toString(), new TypeToken<List<FundModel>>() {
                }.getType());
                if (obj != null && !obj.isEmpty()) map.put("trade_list", obj);

                // The hot list sits one level deeper, as an array under data.hot_list.data;
                // jsonObject is reused to point at hot_list.
                jsonObject = jsonObject.optJSONObject("hot_list");
                if (jsonObject != null) {
                    jsonArray = jsonObject.optJSONArray("data");
                    obj = JSONUtil.parserJson2Object(jsonArray.toString(), new TypeToken<List<FundModel>>() {
                    }.getType());
                    if (obj != null && !obj.isEmpty()) map.put("hot_list", obj);
                }
            } catch (JSONException e) {
                // Logged only; the caller gets whatever was put into the map before the failure,
                // possibly an empty map.
                e.printStackTrace();
            }

        } else {
            // A readable msg and code become a TTException; if either is missing the trace is
            // printed and null is returned.
            try {
                String msg = (String) result.getString("msg");
                throw new TTException(result.getString("code"), msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return map;
    }


    /**
     * Loads the trading details of one fund; type and methods are passed through as the type and
     * is_valua parameters.
     */
    @Override
    public FundBuyModel tradeFundInfo(Context cxt, String fCode, String type, String methods) throws TTException {
        FundBuyModel md = new FundBuyModel();
        final String contentType = "application/x-www-form-urlencoded;charset=UTF-8";
        final String url = "https://trade.fundapp.example/apiLcs/tradeFundInfo";
        final String httpMethod = "GET";
        // For example fCode "ABC", type "1" and methods "0" give
        // "&fundcode=ABC&type=1&is_valua=0".
        String body = "&fundcode=" + fCode + "&type=" + type + "&is_valua=" + methods;
        JSONObject result = FundHttpUtil.execRequest(cxt, contentType, url, httpMethod, body);
        if (JSONUtil.isSuccess(result)) {
            try {
                JSONObject jo = result.getJSONObject("data");
                md = JSONUtil.parserJson2Object(jo.toString(), FundBuyModel.class);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage(), e);
                throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
            }

        } else {
            // Failures use the generic code with the server's msg, falling back to the generic
            // description when msg is absent.
            try {
                String msg = (String) result.getString("msg");
                throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), msg);
            } catch (JSONException e) {
                e.printStackTrace();
                throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
            }

        }

        return md;
    }


    //购买基本信息
    @Override
    public FundBuyModel getBuyFundInfo(Context cxt, String fCode, String methods) throws TTException {
        // Same request and error handling as tradeFundInfo but without the type parameter, against
        // the buyable-fund endpoint.
        FundBuyModel md = new FundBuyModel();
        final String contentType = "application/x-www-form-urlencoded;charset=UTF-8";
        final String url = "https://trade.fundapp.example/apiLcs/buyableFundInfo";
        final String httpMethod = "GET";
        String body = "&fundcode=" + fCode + "&is_valua=" + methods;
        JSONObject result = FundHttpUtil.execRequest(cxt, contentType, url, httpMethod, body);
        if (JSONUtil.isSuccess(result)) {
            try {
                JSONObject jo = result.getJSONObject("data");
                md = JSONUtil.parserJson2Object(jo.toString(), FundBuyModel.class);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e(TAG, e.getMessage(), e);
                throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
            }

        } else {
            try {
                String msg = (String) result.getString("msg");
                throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), msg);
            } catch (JSONException e) {
                e.printStackTrace();
                throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
            }

        }

        return md;
    }


    //基金详情头部信息
    @Override
    public FundDetailHvModel getFundHvList(Context cxt, String code) throws TTException {
        // Unlike the trading calls there is no isSuccess gate; the reply is accepted if
        // result.data can be parsed.
        FundDetailHvModel dHvm = new FundDetailHvModel();
        // The format flag is appended to the code itself, so a code "ABC" yields the body
        // "&symbol=ABC&format=json".
        code = code + "&format=json";
        final String contentType = "application/x-www-form-urlencoded;charset=UTF-8";
        final String url = "http://stock.fundinfo.example/fundInfo/api/openapi.php/khdFundInfoService.khdGetFundZC";
        final String httpMethod = "GET";
        String body = "&symbol=" + code;
        JSONObject result = FundHttpUtil.execRequest(cxt, contentType, url, httpMethod, body);

        final String dataStr = result.toString();
        if (TextUtils.isEmpty(dataStr)) {
            throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
        }


        try {
            // The fund-information service nests its payload one level down, under result and then
            // data; result is reused to hold that inner object.
            result = result.getJSONObject("result");
            JSONObject jo = result.getJSONObject("data");
            dHvm = JSONUtil.parserJson2Object(jo.toString(), FundDetailHvModel.class);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
            throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
        }

        return dHvm;
    }

    @Override
    public List<FundBonusModel> getFundBonusList(Context cxt, String code) throws TTException {
        // Returned as parsed; a missing result object or data array throws instead of returning
        // this empty list.
        List<FundBonusModel> bonus_li = new ArrayList<FundBonusModel>();
        final String contentType = "application/x-www-form-urlencoded;charset=UTF-8";
        final String url = "http://stock.fundinfo.example/fundInfo/api/openapi.php/CaihuiFundInfoService.getDhistory";
        final String httpMethod = "GET";
        // Unlike the other fund-information calls, no format flag is appended to the symbol here.
        String body = "&symbol=" + code;
        JSONObject result = FundHttpUtil.execRequest(cxt, contentType, url, httpMethod, body);

        final String dataStr = result.toString();
        if (TextUtils.isEmpty(dataStr)) {
            throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
        }
        try {
            // Dividend records arrive as an array under result.data.
            result = result.getJSONObject("result");
            final JSONArray jArray = result.getJSONArray("data");

            bonus_li = JSONUtil.parserJson2Object(jArray.toString(), new TypeToken<List<FundBonusModel>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
            // A missing result or data array is reported with a fixed message saying there are no
            // fund dividends yet, rather than the generic description.
            throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), "暂无基金分红!");
        }
        return bonus_li;

    }

    @Override
    public VFundPersModel getFundPfsData(Context cxt, String code) throws TTException {
        // Follows the same nested result.data pattern as getFundHvList, for fund performance data.
        VFundPersModel st = new VFundPersModel();
        // Appends the format flag to the code so it travels inside the symbol parameter.
        code = code + "&format=json";
        final String contentType = "application/x-www-form-urlencoded;charset=UTF-8";
        final String url = "http://stock.fundinfo.example/fundInfo/api/openapi.php/FundInfoService.GetFundPerformanceData";
        final String httpMethod = "GET";
        String body = "&symbol=" + code;
        JSONObject result = FundHttpUtil.execRequest(cxt, contentType, url, httpMethod, body);

        final String dataStr = result.toString();//我们将JSONObject 转化为String类型去判断是否为空，如果不为空，再去解析
        if (TextUtils.isEmpty(dataStr)) {
            throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
        }

        try {
            result = result.getJSONObject("result");
            JSONObject jo = result.getJSONObject("data");
            st = JSONUtil.parserJson2Object(jo.toString(), VFundPersModel.class);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
            throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
        }

        return st;

    }

    @Override
    public List<FundRatioModel> getFundRatiosList(Context cxt, String code) throws TTException {
        // Reads the fee-rate list for a fund; the returned list comes from the parser, not this
        // initial empty one, on every path that returns.
        List<FundRatioModel> ratio_li = new ArrayList<FundRatioModel>();
        // Two business flags are appended to the code, so "ABC" yields the body
        // "&fundcode=ABC&businflag=022,024".
        code = code + "&businflag=022,024";
        final String contentType = "application/x-www-form-urlencoded;charset=UTF-8";
        final String url = "https://trade.fundapp.example/apiLcs/getFarezone";
        final String httpMethod = "GET";
        String body = "&fundcode=" + code;
        JSONObject result = FundHttpUtil.execRequest(cxt, contentType, url, httpMethod, body);

        final String dataStr = result.toString();
        if (TextUtils.isEmpty(dataStr)) {
            throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
        }
        try {
            // This endpoint keeps its array at the top-level data field rather than under result.
            final JSONArray ddArray = result.getJSONArray("data");
            ratio_li = JSONUtil.parserJson2Object(ddArray.toString(), new TypeToken<List<FundRatioModel>>() {
            }.getType());
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
            throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
        }


        return ratio_li;

    }

    @Override
    public FundDetailModel getFunDetail(Context cxt, String applyserial) throws TTException {
        // Returns null when the data array is empty or parses to nothing.
        FundDetailModel fm = null;
        final String contentType = "application/x-www-form-urlencoded;charset=UTF-8";
        final String url = "https://trade.fundapp.example/apiLcs/tradedetail";
        final String httpMethod = "GET";
        // One application serial identifies the trade whose detail is requested.
        String body = "&applyserial=" + applyserial;
        JSONObject result = FundHttpUtil.execRequest(cxt, contentType, url, httpMethod, body);

        final String dataStr = result.toString();
        if (TextUtils.isEmpty(dataStr)) {
            throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
        }
        List<FundDetailModel> fList = null;
        // Catching Exception covers both JSONException and runtime failures from the parser, each
        // reported as the generic error.
        try {
            final JSONArray jArray = result.getJSONArray("data");
            fList = JSONUtil.parserJson2Object(jArray.toString(), new TypeToken<List<FundDetailModel>>() {
            }.getType());
            // The server answers with an array; only its first element is returned and any further
            // entries are ignored.
            if (fList != null && fList.size() > 0)
                fm = fList.get(0);
            else
                fm = null;

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
            throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
        }

        return fm;
    }

    @Override
    public FundMyAutoInvestModel getMyAutoInvestList(Context cxt, int pageno, int num, String state, String fixflag, String ywdm, int querytype, String xyh, int gettype) throws TTException {
        // Stays null only if the parser returns null; failures reading data throw instead.
        FundMyAutoInvestModel fm = null;
        StringBuilder sb = new StringBuilder();
        String pageno_s = "&pageno=" + pageno;
        String num_s = "&num=" + num;
        String state_s = "&state=" + state;
        String fixflag_s = "&fixflag=" + fixflag;
        String ywdm_s = "&ywdm=" + ywdm;
        String querytype_s = "&querytype=" + querytype;
        String xyh_s = "&xyh=" + xyh;
        String gettype_s = "&gettype=" + gettype;


        final String contentType = "application/x-www-form-urlencoded;charset=UTF-8";
        final String url = "https://trade.fundapp.example/apiLcs/getvalulist";
        final String httpMethod = "GET";
        // All eight parameters are always sent, in this order; for example pageno 1, num 10 and
        // querytype 0 contribute "&pageno=1&num=10" first and "&querytype=0" sixth.
        String body = sb.append(pageno_s).append(num_s).append(state_s).append(fixflag_s).append(ywdm_s).append(querytype_s).append(xyh_s).append(gettype_s).toString();
        JSONObject result = FundHttpUtil.execRequest(cxt, contentType, url, httpMethod, body);

        final String dataStr = result.toString();
        if (TextUtils.isEmpty(dataStr)) {
            Log.e(TAG, result.toString());
            throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
        }

        try {
            // The list of auto-invest plans is wrapped in the data object and parsed as one
            // FundMyAutoInvestModel, not as a list.
            JSONObject jo = result.getJSONObject("data");
            fm = JSONUtil.parserJson2Object(jo.toString(), FundMyAutoInvestModel.class);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
        }

        return fm;
    }

    @Override
    public FundMyAutoInvestDetailModel getMyAutoInvestDetail(Context cxt, int pernum, int pageno, String fundCode, String tradeAcco, String xyh) throws TTException {
        // Loads one auto-invest plan's detail page by fund code, trade account and plan number
        // xyh, sent as a POST unlike the list call.
        FundMyAutoInvestDetailModel fm = null;
        StringBuilder sb = new StringBuilder();
        String pernum_s = "&pernum=" + pernum;
        String pageno_s = "&pageno=" + pageno;
        String fundcode_s = "&fundcode=" + fundCode;
        String tradeacco_s = "&tradeacco=" + tradeAcco;
        String xyh_s = "&xyh=" + xyh;


        final String contentType = "application/x-www-form-urlencoded;charset=UTF-8";
        final String url = "https://trade.fundapp.example/apiLcs/onefund";
        final String httpMethod = "POST";
        // Parameters go in the order pernum, pageno, fundcode, tradeacco, xyh.
        String body = sb.append(pernum_s).append(pageno_s).append(fundcode_s).append(tradeacco_s).append(xyh_s).toString();
        JSONObject result = FundHttpUtil.execRequest(cxt, contentType, url, httpMethod, body);

        final String dataStr = result.toString();
        if (TextUtils.isEmpty(dataStr)) {
            Log.e(TAG, result.toString());
            throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
        }

        try {
            JSONObject jo = result.getJSONObject("data");
            fm = JSONUtil.parserJson2Object(jo.toString(), FundMyAutoInvestDetailModel.class);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
        }

        return fm;
    }

    //修改定投
    @Override
    public EditAutoInvestModel editAutoInvest(Context cxt, String xyh, String applySum, String state, String cycleUnit, String jyrq, String shareType, String tradeAcco,
                                              String zzrq, String tradePassword, String jyzq, String desc) throws TTException {
        // Built field by field from the raw reply instead of through the parser, so code, msg and
        // applyserial can be read even when the server reports failure.
        EditAutoInvestModel fm = null;
        StringBuilder sb = new StringBuilder();

        String xyh_s = "&xyh=" + xyh;
        String applySum_s = "&applysum=" + applySum;//金额
        String state_s = "&state=" + state;
        String cycleUnit_s = "&cycleunit=" + cycleUnit;
        String jyrq_s = "&jyrq=" + jyrq;
        String shareType_s = "&sharetype=" + shareType;
        String tradeAcco_s = "&tradeacco=" + tradeAcco;
        String zzrq_s = "&zzrq=" + zzrq;
        String tradePassword_s = "&tradepassword=" + UserModule.encodeParam(tradePassword);
        String jyzq_s = "&jyzq=" + jyzq;
        String desc_s = "&desc=" + desc;//描述

        final String contentType = "application/x-www-form-urlencoded;charset=UTF-8";
        final String url = "https://trade.fundapp.example/apiLcs/modifyValutrade";
        final String httpMethod = "POST";
        // Eleven parameters are always sent in this order, with only the trade password encoded.
        String body = sb.append(xyh_s).append(applySum_s).append(state_s).append(cycleUnit_s).append(jyrq_s).append(shareType_s).append(tradeAcco_s).append(zzrq_s)
                .append(tradePassword_s).append(jyzq_s).append(desc_s).toString();
        JSONObject result = FundHttpUtil.execRequest(cxt, contentType, url, httpMethod, body);

        final String dataStr = result.toString();
        if (TextUtils.isEmpty(dataStr)) {
            Log.e(TAG, result.toString());
            throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
        }

        String message = null;
        String statusCode = null;
        String applyserial = null;
        //code为整型值，强制类型转换为String
        try {
            // JSONObject.get throws JSONException when code is absent, which ends the call with
            // the generic TTException.
            Object code = result.get("code");
            if (code != null) {
                if (code instanceof Integer) {
                    // An integer code is turned into its decimal text, e.g. 0 becomes "0", so both
                    // numeric and string codes compare the same way below.
                    statusCode = "" + ((Integer) code).intValue();
                } else if (code instanceof String) {
                    statusCode = (String) code;
                } else {
                    // Any other type, including a JSON null, leaves statusCode null, which later
                    // counts as failure.
                    statusCode = null;
                }
            }

            //msg为字符串值
            Object msg = result.get("msg");
            // A missing msg key throws like code does; a non-string msg is dropped to null.
            if (msg != null) {
                if (msg instanceof String) {
                    message = (String) msg;
                } else {
                    message = null;
                }
            }


            //data内容中含有applyserial字符串字段
            Object data = null;
            // The has check makes data optional here, so a reply without data still produces a
            // model with a null applyserial.
            if (result.has("data")) {

                data = result.get("data");
                if (data != null) {
                    // The serial is taken from data.results.applyserial; any level that is missing
                    // or not an object simply leaves applyserial null.
                    if (data instanceof JSONObject) {
                        JSONObject dataObj = (JSONObject) data;
                        if (dataObj.has("results")) {
                            Object results = dataObj.get("results");
                            if (results != null) {
                                if (results instanceof JSONObject) {
                                    JSONObject resultsObj = (JSONObject) results;
                                    if (resultsObj.has("applyserial")) {
                                        Object serial = resultsObj.get("applyserial");
                                        if (serial != null) {
                                            if (serial instanceof String) {
                                                applyserial = (String) serial;
                                            } else {
                                                applyserial = null;
                                            }
                                        }

                                    }

                                }
                            }
                        }
                    }
                }

            }


            // Success is true only when the code text is exactly "0"; both branches copy the same
            // code, msg and serial so callers can always read them.
            fm = new EditAutoInvestModel();
            //code为0则成功，否则失败
            if ("0".equals(statusCode)) {
                fm.setSuccess(true);
                fm.setCode(statusCode);
                fm.setMsg(message);
                fm.setApplyserial(applyserial);

            } else {
                fm.setSuccess(false);
                fm.setCode(statusCode);
                fm.setMsg(message);
                fm.setApplyserial(applyserial);

            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
        }

        return fm;
    }




    //添加请新定投
    @Override
    public AddNewAutoInvestModel addNewAutoInvest(Context cxt, String applySum, String cycleUnit, String jyrq, String scjyrq, String shareType, String tradeAcco,
                                                  String zzrq, String tradePassword, String bankAcco, String jyzq, String fundCode, String desc, String businType, String tipTypes) throws TTException {
        // Parsed like editAutoInvest, from the raw reply fields, but the applyserial sits directly
        // under data here.
        AddNewAutoInvestModel fm = null;
        StringBuilder sb = new StringBuilder();


        String applySum_s = "&applysum=" + applySum;//金额
        String cycleUnit_s = "&cycleunit=" + cycleUnit;
        String jyrq_s = "&jyrq=" + jyrq;
        String scjyrq_s = "&scjyrq=" + scjyrq;
        String shareType_s = "&sharetype=" + shareType;
        String tradeAcco_s = "&tradeacco=" + tradeAcco;
        String zzrq_s = "&zzrq=" + zzrq;
        String tradePassword_s = "&tradepassword=" + UserModule.encodeParam(tradePassword);//交易密码
        String bankAcco_s = "&bankacco=" + bankAcco;//银行帐号
        String jyzq_s = "&jyzq=" + jyzq;
        String fundCode_s = "&fundcode=" + fundCode;
        String desc_s = "&desc=" + desc;//描述
        String businType_s = "&busintype=" + businType;
        String tipTypes_s = "&tip_type=" + tipTypes;


        final String contentType = "application/x-www-form-urlencoded;charset=UTF-8";
        final String url = "https://trade.fundapp.example/apiLcs/valutrade";
        final String httpMethod = "POST";
        // Fourteen parameters are always sent, in this fixed order; tip_type is passed through as
        // the given string.
        String body = sb.append(applySum_s).append(cycleUnit_s).append(jyrq_s).append(scjyrq_s).append(shareType_s).append(tradeAcco_s).append(zzrq_s)
                .append(tradePassword_s).append(bankAcco_s).append(jyzq_s).append(fundCode_s).append(desc_s).append(businType_s).append(tipTypes_s)
                .toString();
        JSONObject result = FundHttpUtil.execRequest(cxt, contentType, url, httpMethod, body);

        final String dataStr = result.toString();
        if (TextUtils.isEmpty(dataStr)) {
            Log.e(TAG, result.toString());
            throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
        }

        String message = null;
        String statusCode = null;
        String applyserial = null;
        //code为整型值，强制类型转换为String
        try {
            // Integer codes become text and string codes are used as is; any other type leaves
            // statusCode null, which the check below treats as failure.
            Object code = result.get("code");
            if (code != null) {
                if (code instanceof Integer) {
                    statusCode = "" + ((Integer) code).intValue();
                } else if (code instanceof String) {
                    statusCode = (String) code;
                } else {
                    statusCode = null;
                }
            }

            //msg为字符串值
            Object msg = result.get("msg");
            // A non-string msg is dropped to null rather than converted.
            if (msg != null) {
                if (msg instanceof String) {
                    message = (String) msg;
                } else {
                    message = null;
                }
            }


            //data内容中含有applyserial字符串字段
            Object data = result.get("data");
            // The get just above has no has check, so a reply without data throws JSONException
            // and ends the call with the generic TTException.
            if (data != null) {
                if (data instanceof JSONObject) {
                    JSONObject dataObj = (JSONObject) data;
                    // applyserial is required too: a missing key throws, while a non-string value
                    // only leaves applyserial null.
                    Object serial = dataObj.get("applyserial");
                    if (serial != null) {
                        if (serial instanceof String) {
                            applyserial = (String) serial;
                        } else {
                            applyserial = null;
                        }
                    }
                }
            }

            // The model is marked successful only for the code text "0"; code, msg and serial are
            // copied in both cases.
            fm = new AddNewAutoInvestModel();
            //code为0则成功，否则失败
            if ("0".equals(statusCode)) {
                fm.setSuccess(true);
                fm.setCode(statusCode);
                fm.setMsg(message);
                fm.setApplyserial(applyserial);

            } else {
                fm.setSuccess(false);
                fm.setCode(statusCode);
                fm.setMsg(message);
                fm.setApplyserial(applyserial);

            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
        }
        return fm;
    }


    //获取本期定投下次交易日期
    @Override
    public AutoInvestNextDateModel getAutoInvestNextDate(Context cxt, String cycleUnit, String jyrq) throws TTException {
        // Stays null only if the parser returns null for the data object; read failures throw.
        AutoInvestNextDateModel fm = null;
        StringBuilder sb = new StringBuilder();

        String cycleUnit_s = "&cycleunit=" + cycleUnit;
        String jyrq_s = "&jyrq=" + jyrq;


        final String contentType = "application/x-www-form-urlencoded;charset=UTF-8";
        final String url = "https://trade.fundapp.example/apiLcs/getnextdate";
        final String httpMethod = "GET";
        // Only the cycle unit and trading day are sent, e.g. cycleUnit "1" and jyrq "15" give
        // "&cycleunit=1&jyrq=15".
        String body = sb.append(cycleUnit_s).append(jyrq_s).toString();
        JSONObject result = FundHttpUtil.execRequest(cxt, contentType, url, httpMethod, body);

        final String dataStr = result.toString();
        if (TextUtils.isEmpty(dataStr)) {
            Log.e(TAG, result.toString());
            throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
        }

        try {
            JSONObject jo = result.getJSONObject("data");
            fm = JSONUtil.parserJson2Object(jo.toString(), AutoInvestNextDateModel.class);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
        }

        return fm;
    }


    @Override
    public VFundManagerModel getFundManagerDetail(Context cxt, String code) throws TTException {
        // Same nested result.data pattern as the other fund-information calls, here for fund
        // manager details.
        VFundManagerModel st = new VFundManagerModel();
        // The format flag travels inside the symbol parameter, after the code.
        code = code + "&format=json";
        final String contentType = "application/x-www-form-urlencoded;charset=UTF-8";
        final String url = "http://stock.fundinfo.example/fundInfo/api/openapi.php/khdFundInfoService.khdGetFundInfo4cs";
        final String httpMethod = "GET";
        String body = "&symbol=" + code;
        JSONObject result = FundHttpUtil.execRequest(cxt, contentType, url, httpMethod, body);

        final String dataStr = result.toString();
        if (TextUtils.isEmpty(dataStr)) {
            Log.e(TAG, result.toString());
            throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
        }

        try {
            result = result.getJSONObject("result");
            JSONObject jo = result.getJSONObject("data");
            st = JSONUtil.parserJson2Object(jo.toString(), VFundManagerModel.class);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
            throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
        }

        return st;
    }

    @Override
    public FundBuyStateModel buyfkkstate(Context cxt, String apply) throws TTException {
        // Assigned only on success; every other path throws, so the method never returns an unset
        // model.
        FundBuyStateModel md;
        final String contentType = "application/x-www-form-urlencoded;charset=UTF-8";
        final String url = "https://trade.fundapp.example/apiLcs/buyfkkstate";
        final String httpMethod = "POST";
        // The application serial of a buy order selects which deduction state is returned.
        String body = "&applyserial=" + apply;
        JSONObject result = FundHttpUtil.execRequest(cxt, contentType, url, httpMethod, body);
        if (JSONUtil.isSuccess(result)) {
            try {
                JSONObject jo = result.getJSONObject("data");
                md = JSONUtil.parserJson2Object(jo.toString(), FundBuyStateModel.class);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage(), e);
                throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), NetworkErrorCode.NET_UNKNOWN_ERROR.getDescription());
            }
        } else {
            // A non-success reply is reported with a fixed message saying the deduction failed,
            // whatever the server sent.
            throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), "扣款失败!");
        }

        return md;
    }


    @Override
    public String getFundPredictData(Context cxt, String code) throws TTException {
        // Returned unchanged when data cannot be read as a string on a success reply, because that
        // catch is left empty.
        String result = "";
        final String contentType = "application/x-www-form-urlencoded;charset=UTF-8";
        final String url = "http://app.fundapp.example/fund/api/json.php/FundService.getFundYuCeNav?___qn=1";
        final String httpMethod = "GET";
        String body = "&symbol=" + code;
        // The symbol is appended to a URL that already carries its own query parameter.
        JSONObject res = FundHttpUtil.execRequest(cxt, contentType, url, httpMethod, body);

        if (JSONUtil.isSuccess(res)) {
            try {
                // The raw data value is returned as text for the caller to parse.
                result = res.getString("data");
            } catch (JSONException e) {
            }
        } else {
            // Failures carry the generic code with an empty message.
            throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), "");
        }
        return result;
    }

    @Override
    public String preFundChartData(Context cxt, String code) throws TTException {
        // Holds the data field as text on success; every failure path throws instead of returning
        // it.
        String result = "";
        final String contentType = "application/x-www-form-urlencoded;charset=UTF-8";
        final String url = "http://hq.quotes.example/list=fu_";
        final String httpMethod = "GET";
        // The fund code is the entire body, with no parameter name or leading "&", unlike the
        // other calls.
        String body = "" + code;
        JSONObject res = FundHttpUtil.execRequest(cxt, contentType, url, httpMethod, body);

        if (JSONUtil.isSuccess(res)) {
            try {
                result = res.getString("data");
            } catch (JSONException e) {
                throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), "");
            }
        } else {
            throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), "");
        }

        return result;
    }

    @Override
    public String getFundInsData(Context cxt, String code) throws TTException {
        String result = "";
        final String contentType = "application/x-www-form-urlencoded;charset=UTF-8";
        // The fund code is part of the URL path here and the body is empty, so one URL is
        // requested per fund.
        final String url = "http://finance.fundinfo.example/fund/api/flash/nav/" + code + ".js";
        final String httpMethod = "GET";
        String body = "";
        JSONObject res = FundHttpUtil.execRequest(cxt, contentType, url, httpMethod, body);

        if (JSONUtil.isSuccess(res)) {
            try {
                // A success reply without a readable data string is turned into a TTException with
                // an empty message.
                result = res.getString("data");
            } catch (JSONException e) {
                throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), "");
            }
        } else {
            throw new TTException(NetworkErrorCode.NET_UNKNOWN_ERROR.getCode(), "");
        }

        return result;
    }


}

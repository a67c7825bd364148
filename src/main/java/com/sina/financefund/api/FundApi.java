/*
 * Wraps the fund trading endpoints as static asynchronous calls that report through a
 * VolleyCallback. Most methods start from a URI carrying the shared parameters from
 * ApiUtil.getCommonParams, then add their own query fields or, for POST calls, a form body. They
 * hand the request to the singleton RequestManager under the caller's tag, so
 * ApiUtil.closeApiByTag can cancel it. Responses are parsed by Gson into a DataWrapper of the
 * expected model; where a method checks for a missing payload, it reports the NET_CONNECTION_EMPTY
 * code and description, and transport errors pass their code and message through unchanged.
 */
package com.sina.financefund.api;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.sina.financefund.model.FundBonusModifyModel;
import com.sina.financefund.model.FundBonusModifyResultModel;
import com.sina.financefund.model.FundModel;
import com.sina.financefund.model.FundSellRateModel;
import com.sina.financefund.model.GetLimitModel;
import com.sina.financefund.model.SearchFundModel;
import com.sina.financefund.model.TaxStatusModel;
import com.sina.financefund.util.DataUtil;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.volley.RequestManager;
import com.pelrezo.framework.network.volley.FormParams;
import com.pelrezo.framework.network.volley.RequestCallback;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.ArrayList;
import java.util.List;

public class FundApi {
    /**
     * Looks up funds matching keyword for the given businflag, limited to amount results. The list
     * reaches onSuccess whenever the wrapper's data is non-null, so an empty list still counts as
     * success, while a null one becomes the empty-data failure.
     */
    public static void getSuggestData(final Context context, String tag, String keyword, String businflag, int amount, final VolleyCallback<List<FundModel>> listener) {
        Uri.Builder builder = ApiUtil.getCommonParams(context, Uri.parse("https://trade.xincai.com/apiLcs/buyableFundList").buildUpon());
        builder.appendQueryParameter("keyword", keyword);
        builder.appendQueryParameter("businflag", businflag);
        // The int count is sent as text, so an amount of 10 becomes num=10.
        builder.appendQueryParameter("num", amount + "");
        // The anonymous TypeToken subclass keeps the full generic type
        // DataWrapper<List<FundModel>> at runtime, which Gson needs in order to build each list
        // element as a FundModel.
        RequestManager.getInstance().newRequest().get().pathUrl(builder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<List<FundModel>>>() {
                })
                .execute(tag, new RequestCallback<DataWrapper<List<FundModel>>>() {
            @Override
            public void onRequestSuccess(DataWrapper<List<FundModel>> wrapper) {
                List<FundModel> model = wrapper.getData();
                if (model != null) {
                    listener.onSuccess(model);
                } else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }

            @Override
            public void onRequestError(int code, String msg) {
                listener.onFailure(code, msg);
            }
        });
    }

    /**
     * Every filter and paging value already arrives as a string and is appended as given after the
     * common parameters; the builder URI-encodes each one.
     */
    public static void getSearchFundData(Context context, String tag, String type, String company_id, String fundtype, String fund_style,
                                         String key, String page, String num, final VolleyCallback<SearchFundModel> listener) {
        Uri.Builder builder = ApiUtil.getCommonParams(context, Uri.parse("https://trade.xincai.com/apiLcs/comSearch").buildUpon());
        builder.appendQueryParameter("type", type);
        builder.appendQueryParameter("company_id", company_id);
        builder.appendQueryParameter("fundtype", fundtype);
        builder.appendQueryParameter("fund_style", fund_style);
        builder.appendQueryParameter("key", key);
        builder.appendQueryParameter("page", page);
        builder.appendQueryParameter("num", num);

        RequestManager.getInstance().newRequest().get().pathUrl(builder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<SearchFundModel>>() {
                })
                .execute(tag, new RequestCallback<DataWrapper<SearchFundModel>>() {
            @Override
            public void onRequestSuccess(DataWrapper<SearchFundModel> wrapper) {
                SearchFundModel data = wrapper.getData();

                if (data != null) {
                    listener.onSuccess(data);
                } else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }

            @Override
            public void onRequestError(int code, String msg) {
                listener.onFailure(code, msg);
            }
        });
    }

    /**
     * Resolves buy-limit status for fund_code and goes to the network only when
     * DataUtil.getFundsLimitCodesParam yields a non-empty code list. Otherwise the stored model
     * for that fund is handed to onSuccess at once, before this method returns, and it may be
     * null.
     */
    public static void getFundsLimitData(final Context context, String tag, final String fund_code, final VolleyCallback<GetLimitModel> listener) {
        String codes = DataUtil.getFundsLimitCodesParam(context, fund_code);
        if (!TextUtils.isEmpty(codes)) {
            Uri.Builder builder = ApiUtil.getCommonParams(context, Uri.parse("https://trade.xincai.com/apiLcs/getFundBuyStatus2").buildUpon());
            builder.appendQueryParameter("fund_code", codes);
            // Cancels requests still pending under the same tag before issuing this one, so
            // overlapping limit queries for one screen do not each call back.
            RequestManager.getInstance().cancelAll(tag);
            RequestManager.getInstance().newRequest().get().pathUrl(builder.toString())
                    .fromJsonObject()
                    .mappingInto(new TypeToken<DataWrapper<GetLimitModel>>() {
                    })
                    .execute(tag, new RequestCallback<DataWrapper<GetLimitModel>>() {
                @Override
                public void onRequestSuccess(DataWrapper<GetLimitModel> wrapper) {
                    GetLimitModel data = wrapper.getData();
                    // The whole response is stored first and then the entry for the requested fund
                    // is read back. The listener therefore receives the stored per-fund model
                    // rather than the raw response, and it fails with the empty-data code when no
                    // entry for fund_code comes back.
                    DataUtil.saveGetLimitModel(context, data);
                    GetLimitModel current = DataUtil.getGetLimitModel(context, fund_code);
                    if (current != null) {
                        listener.onSuccess(current);
                    } else {
                        listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                    }
                }

                @Override
                public void onRequestError(int code, String msg) {
                    listener.onFailure(code, msg);
                }
            });

        } else {
            listener.onSuccess(DataUtil.getGetLimitModel(context, fund_code));
        }
    }

    /**
     * 自定义接口
     *
     * @param tag
     * @param fund_code
     * @param listener
     */
    public static void getFundInsData(String tag, String fund_code, final VolleyCallback<String> listener) {
        // Fetches a script resource for a single fund from a different host, without the common
        // parameters. It then extracts the JSON object that is wrapped inside a function call.
        String uri;
        uri = "http://finance.galvevio.com.cn/fund/api/xh5Fund/nav/" + fund_code + ".js";

        // fromJSONString delivers the body as a raw string, because the wrapper text around the
        // object has to be stripped by hand below.
        RequestManager.getInstance().newRequest().get().pathUrl(uri)
                .fromJSONString()
                .execute(tag, new RequestCallback<String>() {
            @Override
            public void onRequestSuccess(String str) {
                boolean flag = false;
                if (!TextUtils.isEmpty(str)) {
                    // The object is cut from the first "({" to the last "})", keeping both braces.
                    // For cb({"a":1}), start is 2 and end is 9, so substring(3, 10) gives {"a":1}.
                    int start = str.indexOf("({");
                    int end = str.lastIndexOf("})");

                    String json = null;
                    // When "})" is missing, end is -1 and substring throws; the exception is
                    // ignored and json stays null. When neither marker is found, substring(0, 0)
                    // returns an empty string. Both cases end in the empty-data failure below.
                    try {
                        json = str.substring(start + 1, end + 1);
                    } catch (Throwable throwable) {

                    }

                    if (!TextUtils.isEmpty(json)) {
                        flag = true;
                        listener.onSuccess(json);
                    }
                }
                // The flag guarantees exactly one callback: success only for a non-empty extracted
                // string, failure for an empty body or a failed extraction.
                if (!flag) {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }

            }

            @Override
            public void onRequestError(int code, String msg) {
                listener.onFailure(code, msg);
            }
        });
    }

    /**
     * 基金分红信息
     *
     * @param context
     * @param tag
     * @param fundcode
     * @param listener
     */
    public static void getModifyBonusFundInfo(Context context, String tag, String fundcode, final VolleyCallback<FundBonusModifyModel> listener) {
        // Reads the dividend information for one fund, passed as the fundcode query parameter. A
        // null payload is reported as the empty-data failure.
        Uri.Builder builder = ApiUtil.getCommonParams(context, Uri.parse("https://trade.xincai.com/apiLcs/modifybonusFundInfo").buildUpon());
        builder.appendQueryParameter("fundcode", fundcode);

        RequestManager.getInstance().newRequest().get().pathUrl(builder.toString()).fromJsonObject().mappingInto(new TypeToken<DataWrapper<FundBonusModifyModel>>() {
        }).execute(tag, new RequestCallback<DataWrapper<FundBonusModifyModel>>() {
            @Override
            public void onRequestSuccess(DataWrapper<FundBonusModifyModel> wrapper) {
                FundBonusModifyModel model = wrapper.getData();

                if (model != null) {
                    listener.onSuccess(model);
                } else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }

            @Override
            public void onRequestError(int code, String msg) {
                listener.onFailure(code, msg);
            }

        });
    }

    /**
     * 验证密码是否正确
     *
     * @param context
     * @param tag
     * @param trade_password
     * @param listener
     */
    public static void verifyTradePassword(Context context, String tag, String trade_password, final VolleyCallback<DataWrapper> listener) {
        // The password goes in the POST form body while the common parameters stay in the query
        // string. The untyped wrapper is passed on with no check on its data, so reading the
        // outcome from it is left to the caller.
        Uri.Builder builder = ApiUtil.getCommonParams(context, Uri.parse("https://trade.xincai.com/apiLcs/verifyTradePassword").buildUpon());
        FormParams.Builder formParams = new FormParams.Builder();
        formParams.add("tradepassword", trade_password);
        RequestManager.getInstance().newRequest().post(formParams.build()).pathUrl(builder.toString()).fromJsonObject().mappingInto(new TypeToken<DataWrapper>() {
        }).execute(tag, new RequestCallback<DataWrapper>() {
            @Override
            public void onRequestSuccess(DataWrapper wrapper) {
                listener.onSuccess(wrapper);
            }

            @Override
            public void onRequestError(int code, String msg) {
                listener.onFailure(code, msg);
            }
        });
    }

    /**
     * 修改分红方式，提交数据
     *
     * @param context
     * @param tag
     * @param fundcode
     * @param melonmethod
     * @param sharetype
     * @param tradeacco
     * @param trade_password
     * @param listener
     */
    public static void getModifyBonusResult(Context context, String tag, String fundcode, String melonmethod, String sharetype, String tradeacco,
                                            String trade_password, final VolleyCallback<FundBonusModifyResultModel> listener) {
        // Posts fundcode, melonmethod, sharetype, tradeacco and the trade password as form fields
        // behind the common query parameters. Success requires the response's data field to be
        // non-null.
        Uri.Builder builder = ApiUtil.getCommonParams(context, Uri.parse("https://trade.xincai.com/apiLcs/modifybonusresult").buildUpon());
        FormParams.Builder formParams = new FormParams.Builder();
        formParams.add("fundcode", fundcode);
        formParams.add("melonmethod", melonmethod);
        formParams.add("sharetype", sharetype);
        formParams.add("tradeacco", tradeacco);
        formParams.add("tradepassword", trade_password);

        RequestManager.getInstance().newRequest().post(formParams.build()).pathUrl(builder.toString()).fromJsonObject().mappingInto(new TypeToken<DataWrapper<FundBonusModifyResultModel>>() {
        }).execute(tag, new RequestCallback<DataWrapper<FundBonusModifyResultModel>>() {
            @Override
            public void onRequestSuccess(DataWrapper<FundBonusModifyResultModel> wrapper) {
                if (wrapper.data != null) {
                    listener.onSuccess(wrapper.data);
                } else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }

            @Override
            public void onRequestError(int code, String msg) {
                listener.onFailure(code, msg);
            }
        });
    }

    /**
     * 卖出费率
     *
     * @param context
     * @param tag
     * @param fundcode
     * @param listener
     */
    public static void getFundSellRate(Context context, String tag, String fundcode, final VolleyCallback<ArrayList<FundSellRateModel>> listener) {
        // Unlike the GET lookups, this call sends the fund code in a POST form body. The list of
        // rate entries is delivered only when data is non-null, so an empty list still succeeds.
        Uri.Builder builder = ApiUtil.getCommonParams(context, Uri.parse("https://trade.xincai.com/apiLcs/getSellRatio").buildUpon());
        FormParams.Builder formParams = new FormParams.Builder();
        formParams.add("fundcode", fundcode);

        RequestManager.getInstance().newRequest().post(formParams.build()).pathUrl(builder.toString()).fromJsonObject().mappingInto(new TypeToken<DataWrapper<ArrayList<FundSellRateModel>>>() {
        }).execute(tag, new RequestCallback<DataWrapper<ArrayList<FundSellRateModel>>>() {
            @Override
            public void onRequestSuccess(DataWrapper<ArrayList<FundSellRateModel>> wrapper) {
                if (wrapper.data != null) {
                    listener.onSuccess(wrapper.data);
                } else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }

            @Override
            public void onRequestError(int code, String msg) {
                listener.onFailure(code, msg);
            }
        });
    }

    /**
     * Posts only the trade password to the multiPValutrade endpoint and delivers the whole untyped
     * wrapper whenever one is returned, without looking at its data.
     */
    public static void toPauseMultiPValutrade(Context context, String tag, String trade_password, final VolleyCallback<DataWrapper> listener) {
        Uri.Builder builder = ApiUtil.getCommonParams(context, Uri.parse("https://trade.xincai.com/apiLcs/multiPValutrade").buildUpon());
        FormParams.Builder formParams = new FormParams.Builder();
        formParams.add("tradepassword", trade_password);

        RequestManager.getInstance().newRequest().post(formParams.build()).pathUrl(builder.toString()).fromJsonObject().mappingInto(new TypeToken<DataWrapper>() {
        }).execute(tag, new RequestCallback<DataWrapper>() {
            @Override
            public void onRequestSuccess(DataWrapper wrapper) {
                if (wrapper != null) {
                    listener.onSuccess(wrapper);
                } else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }

            @Override
            public void onRequestError(int code, String msg) {
                listener.onFailure(code, msg);
            }
        });
    }

    /**
     * 读取用户的税率状态
     *
     * @param context
     * @param tag
     * @param listener
     */
    public static void getTaxStatus(Context context, String tag, final VolleyCallback<TaxStatusModel> listener) {
        // Sends nothing beyond the common parameters, so the per-user inputs are only the stored
        // version, access token and token source. Both the wrapper and its data must be non-null
        // for success.
        Uri.Builder builder = ApiUtil.getCommonParams(context, Uri.parse("https://trade.xincai.com/apiLcs/taxStatus").buildUpon());
        RequestManager.getInstance().newRequest().get().pathUrl(builder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<TaxStatusModel>>() {
                })
                .execute(tag, new RequestCallback<DataWrapper<TaxStatusModel>>() {
            @Override
            public void onRequestSuccess(DataWrapper<TaxStatusModel> wrapper) {
                if (wrapper != null && wrapper.data != null) {
                    TaxStatusModel model = wrapper.data;
                    listener.onSuccess(model);
                } else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }

            @Override
            public void onRequestError(int code, String msg) {
                listener.onFailure(code, msg);
            }
        });
    }


    /**
     * 修改风险信息
     */

    public static void toModifyRiskAssessInfo(Context context, String tag, String job, String position, String postcode, String email,
                                              String address, String beneficiary, final VolleyCallback<String> listener) {
        // Posts six profile fields as form data behind the common query parameters.
        Uri.Builder builder = ApiUtil.getCommonParams(context, Uri.parse("https://trade.xincai.com/apiLcs/modifyRiskReservedInfo").buildUpon());
        FormParams.Builder formParams = new FormParams.Builder();
        formParams.add("job", job);//工作
        formParams.add("position", position);//职位
        formParams.add("postcode", postcode);//邮政编码
        formParams.add("email", email);//电子信箱
        formParams.add("address", address);//通讯地址
        formParams.add("beneficiary", beneficiary);//受益所有人

        RequestManager.getInstance().newRequest().post(formParams.build()).pathUrl(builder.toString()).fromJsonObject().mappingInto(new TypeToken<DataWrapper>() {
        }).execute(tag, new RequestCallback<DataWrapper>() {
            @Override
            public void onRequestSuccess(DataWrapper wrapper) {
                if (wrapper != null) {
                    // The listener gets the wrapper's message text rather than a data payload, so
                    // any non-null wrapper counts as success, even one with an empty message.
                    listener.onSuccess(wrapper.getMsg());
                } else {
                    listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }

            @Override
            public void onRequestError(int code, String msg) {
                listener.onFailure(code, msg);
            }
        });
    }
}

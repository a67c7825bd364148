/*
 * Sends question-and-answer requests through RequestManager and turns each outcome into a
 * VolleyCallback result. Most calls put every argument in the query string of a Uri.Builder run
 * through ApiUtil.getCommenParams, then map the JSON into a DataWrapper or a bare Object with a
 * Gson TypeToken. The calls typed with Object ignore the parsed body and report the Boolean true
 * on success. askClose and askPayRefund instead post a FormParams body, receive the raw JSON
 * string, and judge success themselves with ApiUtil.isSucc, so their failure codes come from the
 * body's code and msg fields. The class holds no state; each callback forwards straight to the
 * listener.
 */
package com.sina.licaishi.api;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import cn.bravelix.perofficial.LCSApp;
import cn.bravelix.perofficial.api.ApiUtil;
import com.sina.licaishilibrary.model.MAskModel;
import com.sina.licaishilibrary.model.MQuestionModel;
import com.sina.licaishilibrary.model.VMAskDetailWrapperModel;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.error.NetworkErrorCode;

import com.pelrezo.framework.network.volley.FormParams;
import com.pelrezo.framework.network.volley.RequestCallback;
import com.pelrezo.framework.network.volley.VolleyCallback;
import com.pelrezo.framework.network.volley.RequestManager;

import org.json.JSONObject;

public class QuestionApi {
    /**
     * Asks for a payment URL for one ask-answer record: type is fixed at "11" and relation_id
     * carries askAnswerId.
     */
    public static void getAskPayUrl(String tag, String askAnswerId, final VolleyCallback<String> listener) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse("https://advisor.example/apic1/ordersPayUrl").buildUpon());
        builder.appendQueryParameter("type", "11");
        builder.appendQueryParameter("relation_id", askAnswerId);
        RequestManager.getInstance()
                .newRequest()
                .headers(LCSApp.commenHeader)
                .pathUrl(builder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<String>>() {
                })
                .execute(tag, new RequestCallback<DataWrapper<String>>() {
                    @Override
                    public void onRequestSuccess(DataWrapper<String> response) {
                        String url = response.data;
                        // Only a non-null URL string counts as success.
                        if (url != null) {
                            listener.onSuccess(url);
                        } else {
                            // A missing URL is reported as NET_CONNECTION_EMPTY rather than with
                            // the server's code, unlike askSave and askGrabSave.
                            listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                        }
                    }

                    @Override
                    public void onRequestError(int errorCode, String message) {
                        listener.onFailure(errorCode, message);
                    }
                });
    }

    /**
     * Sends a rating for answer ansId; mScore and reason travel as query text exactly as given.
     */
    public static void askScore(String TAG, String ansId, String mScore, String reason, final VolleyCallback<Object> listener) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse("https://advisor.example/apic1/askScore").buildUpon());
        builder.appendQueryParameter("ans_id", ansId);
        builder.appendQueryParameter("score", mScore);
        builder.appendQueryParameter("reason", reason);
        RequestManager.getInstance()
                .newRequest()
                .headers(LCSApp.commenHeader)
                .pathUrl(builder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<Object>() {
                })
                .execute(TAG, new RequestCallback<Object>() {
                    @Override
                    public void onRequestSuccess(Object response) {
                        // Whatever the framework delivers to onRequestSuccess counts as success;
                        // the parsed Object is discarded and the listener gets true, autoboxed to
                        // Boolean.
                        listener.onSuccess(true);
                    }

                    @Override
                    public void onRequestError(int i, String s) {
                        listener.onFailure(i, s);
                    }
                });
    }

    /**
     * Unlocks the answer to question qid and follows the same ignore-the-body, report-true pattern
     * as askScore.
     */
    public static void answerUnlock(String TAG, String qid, final VolleyCallback<Object> listener) {
        Uri.Builder pathUrl = ApiUtil.getCommenParams(Uri.parse("https://advisor.example/apic1/answerUnlock").buildUpon());
        pathUrl.appendQueryParameter("q_id", qid);
        RequestManager.getInstance().newRequest().headers(LCSApp.commenHeader)
                .pathUrl(pathUrl.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<Object>() {
                })
                .execute(TAG, new RequestCallback<Object>() {
                    @Override
                    public void onRequestSuccess(Object response) {
                        listener.onSuccess(true);
                    }

                    @Override
                    public void onRequestError(int errorCode, String errorMsg) {
                        listener.onFailure(errorCode, errorMsg);
                    }
                });
    }


    public static void askSaveAdd(String TAG, String qId, String input, final VolleyCallback<Object> listener) {
        Uri.Builder pathUrl = ApiUtil.getCommenParams(Uri.parse("https://advisor.example/apic1/askSaveAdd").buildUpon());
        pathUrl.appendQueryParameter("q_id", qId);
        // The content is user text in the query string; Uri.Builder percent-encodes it, so spaces
        // and symbols arrive intact.
        pathUrl.appendQueryParameter("content", input);
        RequestManager.getInstance().newRequest().headers(LCSApp.commenHeader)
                .pathUrl(pathUrl.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<Object>() {
                })
                .execute(TAG, new RequestCallback<Object>() {
                    @Override
                    public void onRequestSuccess(Object response) {
                        listener.onSuccess(true);
                    }

                    @Override
                    public void onRequestError(int errorCode, String errorMsg) {
                        listener.onFailure(errorCode, errorMsg);
                    }
                });
    }

    /**
     * Submits a question for planner uid with content and ind_id, and returns the created
     * MQuestionModel.
     */
    public static void askSave(String TAG, String uid, String ind_id, String mInput, String mSelectTags, boolean hideInfo, final VolleyCallback<MQuestionModel> listener) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse("https://advisor.example/apic1/askSavePrice").buildUpon());
        builder.appendQueryParameter("p_uid", uid);
        builder.appendQueryParameter("content", mInput);
        builder.appendQueryParameter("ind_id", ind_id);
        // Both tags and is_anonymous depend on uid, not on their own values, so a call with an
        // empty uid sends neither.
        if (!TextUtils.isEmpty(uid)) {
            builder.appendQueryParameter("tags", mSelectTags);
        }
        if (!TextUtils.isEmpty(uid)) {
            // hideInfo becomes the text "1" or "0"; for example true yields is_anonymous=1.
            builder.appendQueryParameter("is_anonymous", (hideInfo ? 1 : 0) + "");
        }
        RequestManager.getInstance()
                .newRequest()
                .headers(LCSApp.commenHeader)
                .pathUrl(builder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<MQuestionModel>>() {
                })
                .execute(TAG, new RequestCallback<DataWrapper<MQuestionModel>>() {
                    @Override
                    public void onRequestSuccess(DataWrapper<MQuestionModel> response) {
                        MQuestionModel askModel = response.data;
                        if (askModel != null) {
                            listener.onSuccess(askModel);
                        } else {
                            // A wrapper without a model is reported with the server's code, parsed
                            // to int, and its msg.
                            listener.onFailure(Integer.parseInt(response.getCode()), response.getMsg());
                        }
                    }

                    @Override
                    public void onRequestError(int i, String s) {
                        listener.onFailure(i, s);
                    }
                });
    }

    /**
     * Every argument except price is appended unconditionally, with isAnonymous already in text
     * form.
     */
    public static void askGrabSave(String TAG, String indId, String content, String tags, String isAnonymous, String price, final VolleyCallback<MQuestionModel> listener) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse("https://advisor.example/apic1/askGrabSave").buildUpon());
        builder.appendQueryParameter("ind_id", indId);
        builder.appendQueryParameter("content", content);
        builder.appendQueryParameter("tags", tags);
        builder.appendQueryParameter("is_anonymous", isAnonymous);
        // The string "-1" marks "no price": price "5" adds price=5, while price "-1" adds no price
        // parameter at all.
        if (!"-1".equals(price)) {
            builder.appendQueryParameter("price", price);
        }
        RequestManager.getInstance()
                .newRequest()
                .headers(LCSApp.commenHeader)
                .pathUrl(builder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<MQuestionModel>>() {
                })
                .execute(TAG, new RequestCallback<DataWrapper<MQuestionModel>>() {
                    @Override
                    public void onRequestSuccess(DataWrapper<MQuestionModel> response) {
                        MQuestionModel askModel = response.data;
                        if (askModel != null) {
                            listener.onSuccess(askModel);
                        } else {
                            // As in askSave, a null model is reported with the server's parsed
                            // code and message.
                            listener.onFailure(Integer.parseInt(response.getCode()), response.getMsg());
                        }
                    }

                    @Override
                    public void onRequestError(int i, String s) {
                        listener.onFailure(i, s);
                    }
                });
    }

    /**
     * Sends question questionId to askChangeGrab and reports true for any successful response.
     */
    public static void askChangeGrab(String TAG, String questionId, final VolleyCallback<Object> listener) {
        Uri.Builder pathUrl = ApiUtil.getCommenParams(Uri.parse("https://advisor.example/apic1/askChangeGrab").buildUpon());
        pathUrl.appendQueryParameter("q_id", questionId);
        RequestManager.getInstance().newRequest().headers(LCSApp.commenHeader)
                .pathUrl(pathUrl.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<Object>() {
                })
                .execute(TAG, new RequestCallback<Object>() {
                    @Override
                    public void onRequestSuccess(Object response) {
                        listener.onSuccess(true);
                    }

                    @Override
                    public void onRequestError(int errorCode, String errorMsg) {
                        listener.onFailure(errorCode, errorMsg);
                    }
                });
    }

    /**
     * Closes question question_id with a form POST: q_id goes in the body, and the reply is
     * inspected by hand rather than mapped into a model.
     */
    public static void askClose(String TAG, String question_id, final VolleyCallback<Boolean> listener) {
        // The no-argument getCommenParams result is serialized through FormParams.toString and
        // placed after '?'; the Uri.Builder overload is then applied to that URL as well.
        String url = "https://advisor.example/apic1/askClose?" + new FormParams(ApiUtil.getCommenParams()).toString();
        Uri.Builder pathUrl = ApiUtil.getCommenParams(Uri.parse(url).buildUpon());
        FormParams params = new FormParams.Builder()
                .add("q_id", question_id).build();
        // fromJSONString skips TypeToken mapping, so the callback receives the unparsed body as a
        // String.
        RequestManager.getInstance().newRequest().headers(LCSApp.commenHeader).post(params).pathUrl(pathUrl.toString()).fromJSONString()
                .execute(TAG, new RequestCallback<String>() {
                    @Override
                    public void onRequestSuccess(String response) {
                        try {
                            // Turns the raw text into a JSONObject; a body that is not valid JSON
                            // throws and is handled by the catch below.
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response);
                            if (ApiUtil.isSucc(jsonObject)) {
                                listener.onSuccess(true);
                            } else {
                                // When isSucc rejects the object, optInt and optString supply 0
                                // and an empty string if code or msg is absent.
                                listener.onFailure(jsonObject.optInt("code"), jsonObject.optString("msg"));
                            }
                        } catch (Exception e) {
                            // Any exception in the try, including one thrown by the listener's own
                            // onSuccess or onFailure, is reported as NET_CONNECTION_ERROR, so in
                            // that case the listener hears twice.
                            listener.onFailure(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(), NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
                        }

                    }

                    @Override
                    public void onRequestError(int i, String s) {
                        listener.onFailure(i, s);
                    }
                });
    }

    /**
     * Requests a refund for order_no using the same POST-and-parse flow as askClose, with order_no
     * in the form body in place of q_id.
     */
    public static void askPayRefund(String TAG, String order_no, final VolleyCallback<Boolean> listener) {
        String url = "https://advisor.example/apic1/askPayRefund?" + new FormParams(ApiUtil.getCommenParams()).toString();
        Uri.Builder pathUrl = ApiUtil.getCommenParams(Uri.parse(url).buildUpon());
        FormParams params = new FormParams.Builder()
                .add("order_no", order_no).build();
        RequestManager.getInstance().newRequest().headers(LCSApp.commenHeader).post(params).pathUrl(pathUrl.toString()).fromJSONString()
                .execute(TAG, new RequestCallback<String>() {
                    @Override
                    public void onRequestSuccess(String response) {
                        try {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(response);
                            if (ApiUtil.isSucc(jsonObject)) {
                                listener.onSuccess(true);
                            } else {
                                // A rejected refund passes the body's code and msg on, with the
                                // same 0 and empty-string fallbacks.
                                listener.onFailure(jsonObject.optInt("code"), jsonObject.optString("msg"));
                            }
                        } catch (Exception e) {
                            listener.onFailure(NetworkErrorCode.NET_CONNECTION_ERROR.getCode(), NetworkErrorCode.NET_CONNECTION_ERROR.getDescription());
                        }

                    }

                    @Override
                    public void onRequestError(int i, String s) {
                        listener.onFailure(i, s);
                    }
                });
    }

    /**
     * Maps the body into VMAskDetailWrapperModel but hands the listener only its question field,
     * which is the MAskModel.
     */
    public static void getAskDetail(String TAG, String question_id, final VolleyCallback<MAskModel> listener) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse("https://advisor.example/apic1/askInfo").buildUpon());
        builder.appendQueryParameter("q_id", question_id);
        RequestManager.getInstance()
                .newRequest()
                .headers(LCSApp.commenHeader)
                .pathUrl(builder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<DataWrapper<VMAskDetailWrapperModel>>() {
                })
                .execute(TAG, new RequestCallback<DataWrapper<VMAskDetailWrapperModel>>() {

                    @Override
                    public void onRequestSuccess(DataWrapper<VMAskDetailWrapperModel> response) {
                        VMAskDetailWrapperModel askDetailWrapperModel = response.data;
                        if (askDetailWrapperModel != null) {
                            // A wrapper whose question field is null still reaches onSuccess, so
                            // the listener can receive null.
                            listener.onSuccess(askDetailWrapperModel.question);
                        } else {
                            // Only a missing wrapper payload is reported, as NET_CONNECTION_EMPTY.
                            listener.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                        }
                    }

                    @Override
                    public void onRequestError(int i, String s) {
                        listener.onFailure(i, s);
                    }
                });
    }

    public static void askConfirmGrabAnswer(String TAG, String ans_id, final VolleyCallback<Object> listener) {
        Uri.Builder builder = ApiUtil.getCommenParams(Uri.parse("https://advisor.example/apic1/askConfirmGrabAnswer").buildUpon());
        // ans_id is appended only when it is neither null nor empty; otherwise the request goes
        // out without it.
        if (!TextUtils.isEmpty(ans_id)) {
            builder.appendQueryParameter("ans_id", ans_id);
        }
        RequestManager.getInstance()
                .newRequest()
                .headers(LCSApp.commenHeader)
                .pathUrl(builder.toString())
                .fromJsonObject()
                .mappingInto(new TypeToken<Object>() {
                })
                .execute(TAG, new RequestCallback<Object>() {
                    @Override
                    public void onRequestSuccess(Object response) {
                        // As with the other Object-typed calls, the body is ignored and true is
                        // reported.
                        listener.onSuccess(true);
                    }

                    @Override
                    public void onRequestError(int i, String s) {
                        listener.onFailure(i, s);
                    }
                });
    }

}

/*
 * Sends comment and hot-search requests to the app domain in two styles. The first three methods
 * call the Retrofit TalkApiService with the common map and deliver results through a DataViewModel
 * and LoadCallback into an HttpCallback. The other two build Volley form parameters and hand them
 * to postForData. postForData posts them with the common query parameters and headers, then parses
 * the JSON envelope itself before calling a VolleyCallback. In both styles a response without
 * usable data becomes an onFailure call rather than a success.
 */
package cn.bravelix.perofficial.api;

import android.app.Activity;

import androidx.lifecycle.ViewModelStoreOwner;

import cn.bravelix.perofficial.model.SearchHotModel;

import com.sina.licaishilibrary.model.MTalkModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.httpserver.DataViewModel;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.LoadCallback;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.volley.HttpCallback;

import io.reactivex.Observable;

public class TalkApi {


    /**
     * 评论文章
     */
    public static void submitComment(Activity mContext, ViewModelStoreOwner owner, int artId, String content, String replyId, String replyCommId, HttpCallback<MTalkModel> listener) {
        // Uses getApiServer, not the plain server used by PayApi, and passes the common parameters
        // as the map from getCommenMap in the last argument.
        Observable<DataWrapper<MTalkModel>> loadData
                = RetrofitUtil.getApiServer(TalkApiService.class, Domain.APP).submitComment(artId, content, replyId, replyCommId, ModuleProtocolUtils.getCommenMap(mContext));

        DataViewModel viewModel = DataViewModel.build(owner);
        viewModel.loadAutoSwitchThread(loadData, new LoadCallback<MTalkModel, DataWrapper<MTalkModel>>() {
            @Override
            public void onSuccess(DataWrapper<MTalkModel> data) {
                // A null wrapper and null data both become onFailure(-1, ...) with a parse-failure
                // message. Unlike onError, this path calls listener without a null check, so a
                // non-null listener is required.
                if (data != null && data.getData() != null) {
                    listener.onSuccess(data.getData());
                } else {
                    listener.onFailure(-1, "解析失败");
                }
            }

            @Override
            public void onError(int code, String msg) {

                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * This is the Retrofit overload. It differs from submitComment only in taking artId as a
     * String and calling submitTalkComment on the service. The Volley overload further down is
     * told apart by its parameter list.
     */
    public static void submitTalkComment(Activity mContext, ViewModelStoreOwner owner, String artId, String content, String replyId, String replyCommId, HttpCallback<MTalkModel> listener) {
        Observable<DataWrapper<MTalkModel>> loadData
                = RetrofitUtil.getApiServer(TalkApiService.class, Domain.APP).submitTalkComment(artId, content, replyId, replyCommId, ModuleProtocolUtils.getCommenMap(mContext));

        DataViewModel viewModel = DataViewModel.build(owner);
        viewModel.loadAutoSwitchThread(loadData, new LoadCallback<MTalkModel, DataWrapper<MTalkModel>>() {
            @Override
            public void onSuccess(DataWrapper<MTalkModel> data) {
                if (data != null && data.getData() != null) {
                    listener.onSuccess(data.getData());
                } else {
                    listener.onFailure(-1, "解析失败");
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * Passes key with the fixed second argument "10". The raw HttpCallback receives the
     * SearchHotModel from data.getData().
     */
    public static void getHotSearch(Activity mContext, ViewModelStoreOwner owner,String key, HttpCallback listener) {

        Observable<DataWrapper<SearchHotModel>> loadData
                = RetrofitUtil.getApiServer(TalkApiService.class, Domain.APP).getHotSearch(key,"10", ModuleProtocolUtils.getCommenMap(mContext));
        DataViewModel viewModel = DataViewModel.build(owner);
        viewModel.loadAutoSwitchThread(loadData, new LoadCallback<SearchHotModel, DataWrapper<SearchHotModel>>() {
            @Override
            public void onSuccess(DataWrapper<SearchHotModel> data) {
                if (data != null && data.getData() != null) {
                    listener.onSuccess(data.getData());
                } else {
                    listener.onFailure(-1, "解析失败");
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code,msg);
                }
            }
        });
    }

    /**
     * Posts a comment (Volley style, form fields): cmn_type is the kind of thing commented (1 plan,
     * 2 viewpoint, 4 a talk of one's own), pln_id / relation_id / parent_relation_id name it,
     * parent_id is the comment replied to, is_sync also posts it as a talk, identity is 1 when the
     * poster is an advisor, discussion_type / discussion_id name a shared item. Null values go as
     * empty fields. flag is true at every call; what it stood for is not in the tree, so it is not
     * sent.
     */
    public static void submitTalkComment(String tag, int cmnType, String plnId, String relationId, String parentRelationId,
                                         String content, String parentId, int isSync, int identity, int discussionType,
                                         String discussionId, boolean flag, final com.pelrezo.framework.network.volley.VolleyCallback<MTalkModel> listener) {
        // Numeric arguments are sent as decimal strings through String.valueOf; for example,
        // cmnType 2 becomes "2" and isSync 0 becomes "0".
        com.pelrezo.framework.network.volley.FormParams params = new com.pelrezo.framework.network.volley.FormParams.Builder()
                .add("cmn_type", String.valueOf(cmnType))
                .add("pln_id", plnId)
                .add("relation_id", relationId)
                .add("parent_relation_id", parentRelationId)
                .add("content", content)
                .add("parent_id", parentId)
                .add("is_sync", String.valueOf(isSync))
                .add("identity", String.valueOf(identity))
                .add("discussion_type", String.valueOf(discussionType))
                .add("discussion_id", discussionId)
                .build();
        // The path string is appended directly to the app domain's base value by postForData.
        postForData(tag, "submitTalkComment", params, MTalkModel.class, listener);
    }

    /**
     * Posts a comment to a discussion board (cmn_type and relation_id name it), optionally as a
     * reply to the comment parent_id ("0": none) and sharing the item discussion_type /
     * discussion_id. The server answers the new comment under cmn_info.
     */
    public static void balabalaComment(String tag, String cmnType, String relationId, String content, String isAnonymous,
                                       String parentId, String discussionType, String discussionId,
                                       final com.pelrezo.framework.network.volley.VolleyCallback<com.sina.licaishilibrary.model.MReplyModel> listener) {
        // Every field here is already a String and is sent exactly as given, with no conversion.
        com.pelrezo.framework.network.volley.FormParams params = new com.pelrezo.framework.network.volley.FormParams.Builder()
                .add("cmn_type", cmnType)
                .add("relation_id", relationId)
                .add("content", content)
                .add("is_anonymous", isAnonymous)
                .add("parent_id", parentId)
                .add("discussion_type", discussionType)
                .add("discussion_id", discussionId)
                .build();
        // postForData maps the envelope's data object onto MReplyModel with Gson.
        postForData(tag, "balabalaComment", params, com.sina.licaishilibrary.model.MReplyModel.class, listener);
    }

    /**
     * Posts the form to path on the app domain with the common parameters and header, and hands
     * the envelope's data, read as type, to the listener; a failing code goes to onFailure with
     * the server's message.
     */
    private static <T> void postForData(String tag, String path, com.pelrezo.framework.network.volley.FormParams params,
                                        final Class<T> type, final com.pelrezo.framework.network.volley.VolleyCallback<T> listener) {
        // The URL is the app domain's value with path concatenated directly, with no separator
        // inserted. ApiUtil.getCommenParams then adds the common query parameters to that builder.
        android.net.Uri.Builder url = ApiUtil.getCommenParams(android.net.Uri.parse(Domain.APP.getValue() + path).buildUpon());
        // Headers are taken from the application instance rather than an activity, so no Context
        // parameter is needed. The callback receives the body as a String, which is parsed below.
        com.pelrezo.framework.network.volley.RequestManager.getInstance().newRequest()
                .headers(ModuleProtocolUtils.getHeader(cn.bravelix.perofficial.LCSApp.getInstance()))
                .post(params).pathUrl(url.toString()).fromJSONString()
                .execute(tag, new com.pelrezo.framework.network.volley.RequestCallback<String>() {
                    @Override
                    public void onRequestSuccess(String response) {
                        try {
                            // Any exception in parsing or in Gson mapping is reported as
                            // JSON_PARASE_ERROR. Because listener.onSuccess runs inside the try,
                            // an exception thrown from it also lands in the catch.
                            org.json.JSONObject json = new org.json.JSONObject(response);
                            if (ApiUtil.isSucc(json)) {
                                org.json.JSONObject data = json.optJSONObject("data");
                                // optJSONObject returns null for both a missing and a non-object
                                // data field, so either case reaches onSuccess as null rather than
                                // as a failure.
                                listener.onSuccess(data == null ? null : new com.google.gson.Gson().fromJson(data.toString(), type));
                            } else {
                                // When the envelope reports failure, a missing code is read as 0
                                // by optInt; the server's msg is passed as the message.
                                listener.onFailure(json.optInt("code"), json.optString("msg"));
                            }
                        } catch (Exception e) {
                            listener.onFailure(com.pelrezo.framework.network.error.NetworkErrorCode.JSON_PARASE_ERROR.getCode(),
                                    com.pelrezo.framework.network.error.NetworkErrorCode.JSON_PARASE_ERROR.getDescription());
                        }
                    }

                    @Override
                    public void onRequestError(int code, String message) {
                        // Transport errors pass through unchanged. No path in postForData
                        // null-checks listener.
                        listener.onFailure(code, message);
                    }
                });
    }
}

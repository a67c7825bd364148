/*
 * Wraps the discover module's content endpoints (news, topics, videos, self-choice and dynamic
 * feeds) as static calls that report back through an HttpCallback. Every method follows the same
 * steps: it builds a DataViewModel from the caller's ViewModelStoreOwner, copies the common
 * request parameters for the given Activity, calls one InformApi endpoint from
 * RetrofitUtil.getPlainServer, and passes the returned call to loadAutoSwitchThread. The anonymous
 * LoadCallback then turns the DataWrapper into exactly one listener call. Only a wrapper whose
 * code is the string "0" counts as success. The first five methods use Domain.PROMOTION_APP and
 * the remaining six use Domain.APP.
 */
package com.sina.licaishi_discover.api;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelStoreOwner;

import com.sina.licaishi_discover.model.DynamicListModel;
import com.sina.licaishi_discover.model.InformDynamicDetailModel;
import com.sina.licaishi_discover.model.LcsHomeBigShotDynamicInfo;
import com.sina.licaishi_discover.model.NewsChannelDataModel;
import com.sina.licaishi_discover.model.NewsListDataModel;
import com.sina.licaishi_discover.model.NewsTopicDataModel;
import com.sina.licaishi_discover.model.NewsTopicRecommendDataModel;
import com.sina.licaishi_discover.model.PromotionListModel;
import com.sina.licaishi_discover.model.PromotionSelfChoiceDataModel;
import com.sina.licaishi_discover.model.PromotionVideoDataModel;
import com.sina.licaishi_discover.model.SelfChoiceEmptyDataModel;
import com.sina.lcs.quotation.model.NewsChannelResourcesDataModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.httpserver.DataViewModel;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.LoadCallback;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.volley.HttpCallback;

import java.util.HashMap;
import java.util.List;

/**
 * Holds no fields, so calls share no state. The parameter order differs between methods (activity
 * sometimes comes last, sometimes second), so check each signature before you reorder arguments at
 * a call site.
 */
public class InformApis {
    /**
     * Pages the headline topic feed. offset and limit are passed as strings exactly as given, and
     * nothing here parses or range-checks them.
     */
    public static void getDynamicList(final ViewModelStoreOwner viewModelStoreOwner, String offset, String limit, final HttpCallback<DynamicListModel> listener,Activity activity){
        // A new DataViewModel is obtained from the owner on every call, so the request is tied to
        // whatever scope that owner provides.
        DataViewModel viewModel = DataViewModel.build(viewModelStoreOwner);
        // The raw cast requires the common parameter map to be a HashMap at runtime; any other Map
        // type throws ClassCastException before a request is made.
        HashMap<String,String> params=(HashMap) ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams();
        // The endpoint is getHeadlineTopicList on the promotion domain, and the callback is typed
        // to unwrap DataWrapper<DynamicListModel>.
        viewModel.loadAutoSwitchThread(RetrofitUtil.getPlainServer(InformApi.class, Domain.PROMOTION_APP).getHeadlineTopicList(params,offset,limit), new LoadCallback<DynamicListModel, DataWrapper<DynamicListModel>>() {

            // Transport or loader errors are forwarded with the loader's own code and message
            // unchanged, so these codes differ from the -1000 used below for server-side failures.
            @Override
            public void onError(int code, String msg) {
                // With a null listener, the result of the request is dropped without any signal.
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<DynamicListModel> model) {
                // Success needs code to equal "0" exactly. Writing "0".equals(...) tolerates a
                // null code, which falls through to the failure branch. For example, "0" succeeds,
                // while "00", " 0" and null all fail.
                if (model != null && "0".equals(model.code)) {
                    // getData() is passed as it is, so a "0" response with no payload reaches
                    // onSuccess with null.
                    if (listener != null)
                        listener.onSuccess(model.getData());
                } else if (model != null) {
                    // Here the message argument carries the server code, not its message. For
                    // example, code "2001" gives onFailure(-1000, "2001"), and a null code gives a
                    // null message.
                    if (listener != null)
                        listener.onFailure(-1000, model.code);
                } else {
                    // A missing wrapper also reports -1000, so callers can tell it from a server
                    // rejection only by the fixed parse-failure text.
                    if (listener != null)
                        listener.onFailure(-1000, "数据解析失败");
                }
            }
        });
    }

    /**
     * 首页列表 数据
     *
     * @param viewModelStoreOwner ..
     * @param offset              .
     * @param limit               .
     * @param listener            .
     */
    public static void getInformAllList(final ViewModelStoreOwner viewModelStoreOwner, String offset, String limit, final HttpCallback<PromotionListModel> listener,Activity activity,String ixViewFlag) {
        // Same flow as getDynamicList, except that ixViewFlag is also forwarded, as the fourth
        // argument to getAllRecommendList.
        DataViewModel viewModel = DataViewModel.build(viewModelStoreOwner);
        HashMap<String,String> params=(HashMap) ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams();
        // Calls getAllRecommendList on the promotion domain with params, offset, limit and
        // ixViewFlag in that order.
        viewModel.loadAutoSwitchThread(RetrofitUtil.getPlainServer(InformApi.class, Domain.PROMOTION_APP).getAllRecommendList(params,offset,limit,ixViewFlag), new LoadCallback<PromotionListModel, DataWrapper<PromotionListModel>>() {

            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    // Forwards loader errors untouched.
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<PromotionListModel> model) {
                // Same rule as above: only the exact string "0" yields data.
                if (model != null && "0".equals(model.code)) {
                    if (listener != null)
                        listener.onSuccess(model.getData());
                } else if (model != null) {
                    // As in getDynamicList, the server code goes into the message slot and the
                    // numeric code stays -1000.
                    if (listener != null)
                        listener.onFailure(-1000, model.code);
                } else {
                    if (listener != null)
                        listener.onFailure(-1000, "数据解析失败");
                }
            }
        });
    }

    /**
     * 视频数据
     *
     * @param viewModelStoreOwner ..
     * @param offset              .
     * @param limit               .
     * @param listener            .
     */
    public static void getVideoInformAllList(final ViewModelStoreOwner viewModelStoreOwner, String offset, String limit, final HttpCallback<PromotionVideoDataModel> listener,Activity activity) {
        // Pages the video recommendation list with the same string offset and limit. Activity
        // comes after the listener here.
        DataViewModel viewModel = DataViewModel.build(viewModelStoreOwner);
        HashMap<String,String> params=(HashMap) ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams();
        // Calls getVideoRecommendList on the promotion domain.
        viewModel.loadAutoSwitchThread(RetrofitUtil.getPlainServer(InformApi.class, Domain.PROMOTION_APP).getVideoRecommendList(params,offset,limit), new LoadCallback<PromotionVideoDataModel, DataWrapper<PromotionVideoDataModel>>() {

            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<PromotionVideoDataModel> model) {
                // Success requires code "0", and a null data payload is still delivered as
                // success.
                if (model != null && "0".equals(model.code)) {
                    if (listener != null)
                        listener.onSuccess(model.getData());
                } else if (model != null) {
                    // The failure message is the server code, not model.msg.
                    if (listener != null)
                        listener.onFailure(-1000, model.code);
                } else {
                    if (listener != null)
                        listener.onFailure(-1000, "数据解析失败");
                }
            }
        });
    }
    /**
     * 自选号数据
     *
     * @param viewModelStoreOwner ..
     * @param offset              .
     * @param limit               .
     * @param listener            .
     */
    public static void getDynamicSelfChoiseList(final ViewModelStoreOwner viewModelStoreOwner, String offset, String limit, final HttpCallback<PromotionSelfChoiceDataModel> listener,Activity activity) {
        // Pages the self-choice feed through getInformQuoteInfor. This is the only method whose
        // failure number can differ from -1000 for a server rejection.
        DataViewModel viewModel = DataViewModel.build(viewModelStoreOwner);
        HashMap<String,String> params=(HashMap) ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams();

        // Calls getInformQuoteInfor on the promotion domain with params, offset and limit.
        viewModel.loadAutoSwitchThread(RetrofitUtil.getPlainServer(InformApi.class, Domain.PROMOTION_APP).getInformQuoteInfor(params,offset,limit), new LoadCallback<PromotionSelfChoiceDataModel, DataWrapper<PromotionSelfChoiceDataModel>>() {

            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<PromotionSelfChoiceDataModel> model) {
                // A "0" code delivers the data; every other non-null wrapper goes to the parsing
                // branch below.
                if (model != null && "0".equals(model.code)) {
                    if (listener != null)
                        listener.onSuccess(model.getData());
                } else if (model != null) {
                    // Unlike every other method here, the numeric failure code is the server's own
                    // code parsed as an int (or -1000 when it is not numeric), so callers can branch
                    // on it; the message is the same code as text.
                    int failCode;
                    try {
                        // Integer.parseInt(null) also throws NumberFormatException, so a null code
                        // ends as -1000. For example, "401" gives 401, "-5" gives -5, and "E01" or
                        // null give -1000.
                        failCode = Integer.parseInt(model.code);
                    } catch (NumberFormatException e) {
                        failCode = -1000;
                    }
                    // The null check comes after parsing, so the parse runs even when nobody
                    // listens.
                    if (listener != null)
                        listener.onFailure(failCode, model.code);
                } else {
                    // Reached only when the wrapper itself is null.
                    if (listener != null)
                        listener.onFailure(-1000, "数据解析失败");
                }
            }
        });
    }

    /**
     * 获取动态视频详情
     *
     * @param viewModelStoreOwner ..
     * @param informId              .
     */
    public static void getDynamicVideoInfoDetail(final ViewModelStoreOwner viewModelStoreOwner, Activity activity, final HttpCallback<InformDynamicDetailModel> listener, String informId) {
        // Loads one video's detail by informId. Here activity comes second and the listener third,
        // an order unlike the paging methods above.
        DataViewModel viewModel = DataViewModel.build(viewModelStoreOwner);
        HashMap<String,String> params=(HashMap) ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams();

        // Calls getInformVideoDetail on the promotion domain with only params and informId.
        viewModel.loadAutoSwitchThread(RetrofitUtil.getPlainServer(InformApi.class, Domain.PROMOTION_APP).getInformVideoDetail(params,informId), new LoadCallback<InformDynamicDetailModel, DataWrapper<InformDynamicDetailModel>>() {

            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<InformDynamicDetailModel> model) {
                if (model != null && "0".equals(model.code)) {
                    if (listener != null)
                        listener.onSuccess(model.getData());
                } else if (model != null) {
                    // From this method on, failures carry the server's msg text instead of its
                    // code, so callers of these methods see a readable message but lose the code.
                    if (listener != null)
                        listener.onFailure(-1000, model.msg);
                } else {
                    if (listener != null)
                        listener.onFailure(-1000, "数据解析失败");
                }
            }
        });
    }
    /**
     * 自选号置空数据
     *
     * @param viewModelStoreOwner ..
     */
    public static void getSelfChoiceEmptyData(final ViewModelStoreOwner viewModelStoreOwner, Activity activity, final HttpCallback<List<SelfChoiceEmptyDataModel>> listener) {
        // Switches to Domain.APP and sends only the common params, with no paging, and the result
        // type is a List.
        DataViewModel viewModel = DataViewModel.build(viewModelStoreOwner);
        HashMap<String,String> params=(HashMap) ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams();

        // Calls getInformSelfEmpty.
        viewModel.loadAutoSwitchThread(RetrofitUtil.getPlainServer(InformApi.class, Domain.APP).getInformSelfEmpty(params), new LoadCallback<List<SelfChoiceEmptyDataModel>, DataWrapper<List<SelfChoiceEmptyDataModel>>>() {

            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<List<SelfChoiceEmptyDataModel>> model) {
                // The list from getData() may be null or empty on success, and callers must handle
                // both cases.
                if (model != null && "0".equals(model.code)) {
                    if (listener != null)
                        listener.onSuccess(model.getData());
                } else if (model != null) {
                    // Failure text is model.msg, which can be null if the server omits it.
                    if (listener != null)
                        listener.onFailure(-1000, model.msg);
                } else {
                    if (listener != null)
                        listener.onFailure(-1000, "数据解析失败");
                }
            }
        });
    }

    /**
     * 资讯话题频道数据 - 推荐
     *
     * @param viewModelStoreOwner ..
     * @param channelId           .
     * @param listener            .
     */
    public static void getNewsTopicRecommendList(final ViewModelStoreOwner viewModelStoreOwner, Activity activity, String channelId, final HttpCallback<List<NewsTopicRecommendDataModel>> listener) {
        // Fetches recommended topics for one channelId from the app domain.
        DataViewModel viewModel = DataViewModel.build(viewModelStoreOwner);
        HashMap<String,String> params=(HashMap) ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams();

        // Calls getNewsTopicRecommendList with params and channelId.
        viewModel.loadAutoSwitchThread(RetrofitUtil.getPlainServer(InformApi.class, Domain.APP).getNewsTopicRecommendList(params,channelId), new LoadCallback<List<NewsTopicRecommendDataModel>, DataWrapper<List<NewsTopicRecommendDataModel>>>() {

            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<List<NewsTopicRecommendDataModel>> model) {
                // Same "0" success rule, delivering a possibly null list.
                if (model != null && "0".equals(model.code)) {
                    if (listener != null)
                        listener.onSuccess(model.getData());
                } else if (model != null) {
                    // Reports the server's msg under -1000.
                    if (listener != null)
                        listener.onFailure(-1000, model.msg);
                } else {
                    if (listener != null)
                        listener.onFailure(-1000, "数据解析失败");
                }
            }
        });
    }

    /**
     * 获取资讯频道数据
     *
     * @param viewModelStoreOwner ..
     * @param listener            .
     */
    public static void getNewsChannelList(final ViewModelStoreOwner viewModelStoreOwner, Activity activity, final HttpCallback<List<NewsChannelDataModel>> listener) {
        // Lists news channels and takes no request arguments beyond the common params.
        DataViewModel viewModel = DataViewModel.build(viewModelStoreOwner);
        HashMap<String,String> params=(HashMap) ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams();

        // Calls getNewsChannelList on the app domain.
        viewModel.loadAutoSwitchThread(RetrofitUtil.getPlainServer(InformApi.class, Domain.APP).getNewsChannelList(params), new LoadCallback<List<NewsChannelDataModel>, DataWrapper<List<NewsChannelDataModel>>>() {

            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<List<NewsChannelDataModel>> model) {
                // Exact "0" comparison, as in every other method here.
                if (model != null && "0".equals(model.code)) {
                    if (listener != null)
                        listener.onSuccess(model.getData());
                } else if (model != null) {
                    // Reports the server's msg under -1000.
                    if (listener != null)
                        listener.onFailure(-1000, model.msg);
                } else {
                    if (listener != null)
                        listener.onFailure(-1000, "数据解析失败");
                }
            }
        });
    }

    /**
     * 获取热门话题数据
     *
     * @param viewModelStoreOwner ..
     * @param channelId           .
     * @param listener            .
     */
    public static void getNewsTopicList(final ViewModelStoreOwner viewModelStoreOwner, Activity activity,String channelId, final HttpCallback<List<NewsTopicDataModel>> listener) {
        // Loads hot topics for one channelId; unlike the recommend variant, it has no space after
        // the activity argument but the same argument order.
        DataViewModel viewModel = DataViewModel.build(viewModelStoreOwner);
        HashMap<String,String> params=(HashMap) ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams();

        // Calls getNewsTopicList with params and channelId.
        viewModel.loadAutoSwitchThread(RetrofitUtil.getPlainServer(InformApi.class, Domain.APP).getNewsTopicList(params,channelId), new LoadCallback<List<NewsTopicDataModel>, DataWrapper<List<NewsTopicDataModel>>>() {

            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<List<NewsTopicDataModel>> model) {
                // Same "0" success rule, delivering a possibly null list.
                if (model != null && "0".equals(model.code)) {
                    if (listener != null)
                        listener.onSuccess(model.getData());
                } else if (model != null) {
                    // Reports the server's msg under -1000.
                    if (listener != null)
                        listener.onFailure(-1000, model.msg);
                } else {
                    if (listener != null)
                        listener.onFailure(-1000, "数据解析失败");
                }
            }
        });
    }

    /**
     * 资讯频道数据 - 推荐有banner情况
     *
     * @param viewModelStoreOwner ..
     * @param activity .
     * @param listener            .
     */
    public static void getNewsChannelResources(final ViewModelStoreOwner viewModelStoreOwner, Activity activity,String channelId, final HttpCallback<List<NewsChannelResourcesDataModel>> listener) {
        // Loads the resource entries for a channel, typed with the quotation module's
        // NewsChannelResourcesDataModel.
        DataViewModel viewModel = DataViewModel.build(viewModelStoreOwner);
        HashMap<String,String> params=(HashMap) ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams();

        // Calls getNewsChannelResources with params and channelId.
        viewModel.loadAutoSwitchThread(RetrofitUtil.getPlainServer(InformApi.class, Domain.APP).getNewsChannelResources(params,channelId), new LoadCallback<List<NewsChannelResourcesDataModel>, DataWrapper<List<NewsChannelResourcesDataModel>>>() {

            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<List<NewsChannelResourcesDataModel>> model) {
                // Same "0" success rule, delivering a possibly null list.
                if (model != null && "0".equals(model.code)) {
                    if (listener != null)
                        listener.onSuccess(model.getData());
                } else if (model != null) {
                    // Reports the server's msg under -1000.
                    if (listener != null)
                        listener.onFailure(-1000, model.msg);
                } else {
                    if (listener != null)
                        listener.onFailure(-1000, "数据解析失败");
                }
            }
        });
    }

    /**
     * 资讯更多
     *
     * @param viewModelStoreOwner ..
     * @param activity .
     * @param offset  .
     * @param limit .
     * @param listener            .
     */
    public static void getNewsList(@NonNull final ViewModelStoreOwner viewModelStoreOwner, Activity activity, String offset, String limit, String channelId, String type, final HttpCallback<List<NewsListDataModel>> listener) {
        // The only method that marks the owner @NonNull. Its extra arguments are forwarded in the
        // order offset, limit, channelId, type.
        DataViewModel viewModel = DataViewModel.build(viewModelStoreOwner);
        HashMap<String,String> params=(HashMap) ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams();

        // The argument order must match getNewsList's declaration, since all four extra values are
        // plain strings and a swap would still compile.
        viewModel.loadAutoSwitchThread(RetrofitUtil.getPlainServer(InformApi.class, Domain.APP).getNewsList(params,offset,limit,channelId,type), new LoadCallback<List<NewsListDataModel>, DataWrapper<List<NewsListDataModel>>>() {

            @Override
            public void onError(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<List<NewsListDataModel>> model) {
                // Same "0" success rule, delivering a possibly null list.
                if (model != null && "0".equals(model.code)) {
                    if (listener != null)
                        listener.onSuccess(model.getData());
                } else if (model != null) {
                    // Reports the server's msg under -1000.
                    if (listener != null)
                        listener.onFailure(-1000, model.msg);
                } else {
                    if (listener != null)
                        listener.onFailure(-1000, "数据解析失败");
                }
            }
        });
    }
    /**
     * 获取股票code下的投顾的发表的自选股
     *
     * @param viewModelStoreOwner ..
     * @param offset              .
     * @param limit               .
     * @param code                .
     * @param listener            .
     */
    public static void getMixTureStockChoice(final ViewModelStoreOwner viewModelStoreOwner, Activity activity, String code, String offset, String limit, String type, final HttpCallback<List<LcsHomeBigShotDynamicInfo>> listener) {
        // Fetches advisers' posts for a stock code. Arguments go to the endpoint as code, offset,
        // limit, type.
        DataViewModel viewModel = DataViewModel.build(viewModelStoreOwner);
        HashMap<String,String> params=(HashMap) ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams();

        // Calls getMixTureStockChoice on the app domain with the same four strings after params.
        viewModel.loadAutoSwitchThread(RetrofitUtil.getPlainServer(InformApi.class, Domain.APP).getMixTureStockChoice(params,code,offset,limit,type), new LoadCallback<List<LcsHomeBigShotDynamicInfo>, DataWrapper<List<LcsHomeBigShotDynamicInfo>>>() {

            // Inside this callback the parameter code shadows the outer stock code, so code here
            // is the loader's error code.
            @Override
            public void onError(int code, String msg) {
                // Forwards the error code and message unchanged.
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }

            @Override
            public void onSuccess(DataWrapper<List<LcsHomeBigShotDynamicInfo>> model) {
                // Same "0" success rule, delivering a possibly null list.
                if (model != null && "0".equals(model.code)) {
                    if (listener != null)
                        listener.onSuccess(model.getData());
                } else if (model != null) {
                    // Reports the server's msg under -1000.
                    if (listener != null)
                        listener.onFailure(-1000, model.msg);
                } else {
                    // A null wrapper reports the fixed parse-failure text.
                    if (listener != null)
                        listener.onFailure(-1000, "数据解析失败");
                }
            }
        });
    }
}

/*
 * Wraps the course plugin's HTTP endpoints in static helpers that each build one request, run it
 * and report the result through an HttpCallback. Most methods get a service proxy from
 * RetrofitUtil.getApiServer for CourseUrlApi on a chosen Domain (APP, APIC1 or base_video_url) and
 * pass the common parameter map as the last argument. They hand the Observable to a DataViewModel
 * built from the caller's lifecycle owner, and an anonymous IViewDefImpl or LoadCallback unwraps
 * the DataWrapper into the callback. loadVideoLiveList instead subscribes with RxJava schedulers
 * directly. saveLastPlayClass makes no request and only writes to SpUtils storage.
 */
package sina.com.cn.courseplugin.api;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelStoreOwner;

import com.alibaba.fastjson.JSONObject;
import com.sina.licaishi.commonuilib.view.IViewDefImpl;
import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.error.NetworkErrorCode;
import com.pelrezo.framework.network.httpserver.DataViewModel;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.LoadCallback;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.volley.HttpCallback;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import sina.com.cn.courseplugin.CoursePlugin;
import sina.com.cn.courseplugin.channnel.model.NChannelCourse;
import sina.com.cn.courseplugin.channnel.model.NCourseModel;
import sina.com.cn.courseplugin.channnel.model.NCourseSubscribe;
import sina.com.cn.courseplugin.channnel.model.NDataWrapper;
import sina.com.cn.courseplugin.model.ChooseCorseCoupon;
import sina.com.cn.courseplugin.model.ClassPlayInfo;
import sina.com.cn.courseplugin.model.CommentModel;
import sina.com.cn.courseplugin.model.CourseBean;
import sina.com.cn.courseplugin.model.CourseDetailModel;
import sina.com.cn.courseplugin.model.CourseModel;
import sina.com.cn.courseplugin.model.FortuneOrderModel;
import sina.com.cn.courseplugin.model.FreeCourseModel;
import sina.com.cn.courseplugin.model.FurtuneCircleDetailMarketModel;
import sina.com.cn.courseplugin.model.FurtuneCircleItemModel;
import sina.com.cn.courseplugin.model.FurtuneCirlceDetailModel;
import sina.com.cn.courseplugin.model.InfinityModel;
import sina.com.cn.courseplugin.model.LiveSubscribedRspModel;
import sina.com.cn.courseplugin.model.MVideoLive;
import sina.com.cn.courseplugin.model.MyFurtuneCircleModel;
import sina.com.cn.courseplugin.model.PageListWrapper;
import sina.com.cn.courseplugin.model.PayProductByCoinModel;
import sina.com.cn.courseplugin.model.RespCourseLiveHall;
import sina.com.cn.courseplugin.model.RespCourseLiveItemModel;
import sina.com.cn.courseplugin.model.ShareModel;
import sina.com.cn.courseplugin.model.VideoModel;
import sina.com.cn.courseplugin.tools.SpUtils;

/**
 * Has no fields and no instances, since every member is static. Callers pass the lifecycle owner
 * or activity that the request's view model is built from, and get results only through the
 * callback.
 */
public class CourseRepository {

    /**
     * Joins a circle item and reports a boolean instead of a payload. The boolean reflects the
     * server's result code, not just whether the request completed.
     */
    public static void joinFortuneCircle2(ViewModelStoreOwner viewModelStoreOwner, String groupId, String itemId, boolean isHandPick, String itemPrice, HttpCallback<Boolean> callback) {
        // isHandPick becomes an int flag, so true is sent as 1 and false as 0. groupId, itemId and
        // itemPrice are passed unchanged, followed by the common parameters, to the APP domain.
        Observable<DataWrapper<Object>> objectFlowable = RetrofitUtil.getApiServer(CourseUrlApi.class, Domain.APP).joinFortuneCircle(groupId, itemId, isHandPick ? 1 : 0, itemPrice, commonParams());
        // This IViewDefImpl is built with the no-argument constructor, while most loaders below
        // pass null. In both handlers the super call runs before the caller's callback.
        DataViewModel.build(viewModelStoreOwner).loadAutoSwitchThread(objectFlowable, new IViewDefImpl<Object, DataWrapper<Object>>() {
            @Override
            public void onSuccess(DataWrapper<Object> object) {
                super.onSuccess(object);
                if (callback != null) {
                    // The callback's boolean is true only when the wrapper's code is exactly the
                    // string "0". A code of "0" gives true, and "200" or a null code gives false,
                    // because "0".equals(null) is false.
                    callback.onSuccess("0".equals(object.getCode()));
                }
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                if (callback != null) {
                    callback.onFailure(code, error);
                }
            }
        });
    }

    /**
     * Loads a free-course payload for a topic from the APP domain and forwards only its data.
     */
    public static void loadFreeCourse(ViewModelStoreOwner viewModelStoreOwner, String topicId, HttpCallback<FreeCourseModel> callback) {
        // topicId is followed by the fixed strings "1" and "0" in the second and third request
        // positions, then the common parameters.
        Observable<DataWrapper<FreeCourseModel>> objectFlowable = RetrofitUtil.getApiServer(CourseUrlApi.class, Domain.APP).ReqFreeCourse(topicId, "1", "0", commonParams());
        DataViewModel.build(viewModelStoreOwner).loadAutoSwitchThread(objectFlowable, new IViewDefImpl<FreeCourseModel, DataWrapper<FreeCourseModel>>(null) {

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<FreeCourseModel> freeCourseModelDataWrapper) {
                // The callback is dereferenced directly on success, so it must be non-null for
                // this method. A response without data arrives as onSuccess(null).
                callback.onSuccess(freeCourseModelDataWrapper.getData());
            }
        });
    }

    /**
     * Fetches one course's detail by courseId from the APP domain and forwards the unwrapped
     * CourseDetailModel. Errors go to onFailure only when a callback is given.
     */
    public static void loadCourseDetail(ViewModelStoreOwner viewModelStoreOwner, String courseId, HttpCallback<CourseDetailModel> callback) {
        Observable<DataWrapper<CourseDetailModel>> objectFlowable = RetrofitUtil.getApiServer(CourseUrlApi.class, Domain.APP).ReqCourseDetail(courseId,commonParams());
        DataViewModel.build(viewModelStoreOwner).loadAutoSwitchThread(objectFlowable, new IViewDefImpl<CourseDetailModel, DataWrapper<CourseDetailModel>>(null) {

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<CourseDetailModel> freeCourseModelDataWrapper) {
                callback.onSuccess(freeCourseModelDataWrapper.getData());
            }
        });
    }

    /**
     * Follows (opt "add") or unfollows a planner; the callback gets the server's answer text.
     */
    public static void attentionPlanner(ViewModelStoreOwner viewModelStoreOwner, String tag, String opt, String pUid, HttpCallback<String> callback) {
        // Sends the same addOrDelCommend request that addOrDelComment uses, with opt first and
        // then pUid, plus the common parameters, to the APP domain.
        Observable<DataWrapper<String>> request = RetrofitUtil.getApiServer(CourseUrlApi.class, Domain.APP).addOrDelCommend(opt, pUid, commonParams());
        DataViewModel.build(viewModelStoreOwner).loadAutoSwitchThread(request, new IViewDefImpl<String, DataWrapper<String>>(null) {
            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<String> wrapper) {
                if (callback != null) {
                    // A null wrapper is tolerated here and becomes onSuccess(null). Otherwise the
                    // callback gets the wrapper's data string, which may itself be null.
                    callback.onSuccess(wrapper == null ? null : wrapper.getData());
                }
            }
        });
    }

    /**
     * Loads one circle order by orderId from the APP domain and passes the FortuneOrderModel to
     * the caller.
     */
    public static void loadCircleOrderDetail(ViewModelStoreOwner viewModelStoreOwner, String orderId, HttpCallback<FortuneOrderModel> callback) {
        Observable<DataWrapper<FortuneOrderModel>> objectFlowable = RetrofitUtil.getApiServer(CourseUrlApi.class, Domain.APP).getCircleOrderDetail(orderId, commonParams());
        DataViewModel.build(viewModelStoreOwner).loadAutoSwitchThread(objectFlowable, new IViewDefImpl<FortuneOrderModel, DataWrapper<FortuneOrderModel>>(null) {
            @Override
            public void onSuccess(DataWrapper<FortuneOrderModel> orderModelDataWrapper) {
                // super.onSuccess runs first, so the base handler sees the wrapper before the
                // caller does.
                super.onSuccess(orderModelDataWrapper);
                // The caller is notified only when both the wrapper and the callback are non-null.
                // A null wrapper therefore ends the request with no callback at all, neither
                // success nor failure.
                if (null != orderModelDataWrapper && null != callback) {
                    callback.onSuccess(orderModelDataWrapper.data);
                }
            }

            @Override
            public void onError(int code, String error) {
                // The base onError also runs before the code and message are forwarded.
                super.onError(code, error);
                if (callback != null) {
                    callback.onFailure(code, error);
                }
            }
        });
    }

    /**
     * Loads course detail keyed by roomId instead of a course id. It uses the
     * ReqFortuneCourseDetail endpoint with a fixed "1" argument and returns the same
     * CourseDetailModel type as loadCourseDetail.
     */
    public static void loadFortuneCourseDetail(ViewModelStoreOwner viewModelStoreOwner, String roomId, HttpCallback<CourseDetailModel> callback) {
        Observable<DataWrapper<CourseDetailModel>> objectFlowable = RetrofitUtil.getApiServer(CourseUrlApi.class, Domain.APP).ReqFortuneCourseDetail(roomId, "1", commonParams());
        DataViewModel.build(viewModelStoreOwner).loadAutoSwitchThread(objectFlowable, new IViewDefImpl<CourseDetailModel, DataWrapper<CourseDetailModel>>(null) {

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<CourseDetailModel> freeCourseModelDataWrapper) {
                // As in the other detail loaders, the callback is used without a null check on
                // success, so it must be supplied.
                callback.onSuccess(freeCourseModelDataWrapper.getData());
            }
        });
    }

    /**
     * Sends id and a fixed "1" to ReqGroupBanner on the APP domain. The response is typed as
     * CourseDetailModel, the same as the detail loaders.
     */
    public static void loadGroupBanner(ViewModelStoreOwner viewModelStoreOwner, String id, HttpCallback<CourseDetailModel> callback) {
        Observable<DataWrapper<CourseDetailModel>> dataWrapperFlowable = RetrofitUtil.getApiServer(CourseUrlApi.class, Domain.APP).ReqGroupBanner(id, "1", commonParams());
        DataViewModel.build(viewModelStoreOwner).loadAutoSwitchThread(dataWrapperFlowable, new IViewDefImpl<CourseDetailModel, DataWrapper<CourseDetailModel>>(null) {

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<CourseDetailModel> freeCourseModelDataWrapper) {
                callback.onSuccess(freeCourseModelDataWrapper.getData());
            }
        });
    }

    /**
     * Goes to the APIC1 domain rather than APP. Only courseId and the common parameters are sent.
     */
    public static void loadViewDetailComments(ViewModelStoreOwner viewModelStoreOwner, String courseId, String hasEntity, HttpCallback<InfinityModel> callback) {
        Observable<DataWrapper<InfinityModel>> objectFlowable = RetrofitUtil.getApiServer(CourseUrlApi.class, Domain.APIC1).getViewDetailCommentInfinity(courseId, commonParams());
        DataViewModel.build(viewModelStoreOwner).loadAutoSwitchThread(objectFlowable, new IViewDefImpl<InfinityModel, DataWrapper<InfinityModel>>(null) {

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<InfinityModel> freeCourseModelDataWrapper) {
                // The server time arrives on the wrapper, not on the payload, so it is copied onto
                // the InfinityModel before delivery and the caller can read it from the model
                // alone. When data is null the copy is skipped and the callback receives null.
                if (null != freeCourseModelDataWrapper.getData()) {
                    freeCourseModelDataWrapper.getData().setSys_time(freeCourseModelDataWrapper.sys_time);
                }
                callback.onSuccess(freeCourseModelDataWrapper.getData());
            }
        });
    }

    /**
     * The request is sent to the APIC1 domain with type, tag, page, num, price and status, in that order.
     */
    public static void loadCourseIndex(ViewModelStoreOwner viewModelStoreOwner, String param, String type, String tag, String page,
                                       String num, String price, String status, HttpCallback<CourseModel> callback) {
        // The result is a CourseModel. The success handler attaches the server time to it in the
        // same way loadViewDetailComments does.
        Observable<DataWrapper<CourseModel>> objectFlowable = RetrofitUtil.getApiServer(CourseUrlApi.class, Domain.APIC1).getCourseIndex(type, tag, page, num, price, status, commonParams());
        DataViewModel.build(viewModelStoreOwner).loadAutoSwitchThread(objectFlowable, new IViewDefImpl<CourseModel, DataWrapper<CourseModel>>(null) {

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<CourseModel> freeCourseModelDataWrapper) {
                // This is the same server-time copy as in loadViewDetailComments, but done by
                // assigning the CourseModel field directly instead of calling a setter. A null
                // payload skips the copy and is passed on as null.
                if (null != freeCourseModelDataWrapper.getData()) {
                    freeCourseModelDataWrapper.getData().sys_time = freeCourseModelDataWrapper.sys_time;
                }
                callback.onSuccess(freeCourseModelDataWrapper.getData());
            }
        });
    }


    /**
     * 添加、取消点赞评论
     */
    public static void addOrDelComment(ViewModelStoreOwner viewModelStoreOwner, String tag, String opt, String plannerUids, HttpCallback<? super String> callback) {
        // Uses the same endpoint and argument order as attentionPlanner. The callback is typed
        // HttpCallback<? super String>, so a callback declared for any supertype of String, such
        // as Object, can be passed.
        Observable<DataWrapper<String>> objectFlowable = RetrofitUtil.getApiServer(CourseUrlApi.class, Domain.APP).addOrDelCommend(opt, plannerUids, commonParams());
        DataViewModel.build(viewModelStoreOwner).loadAutoSwitchThread(objectFlowable, new IViewDefImpl<String, DataWrapper<String>>(null) {

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<String> freeCourseModelDataWrapper) {
                // The wrapper is read without a null check, so a successful response must carry a
                // wrapper.
                String data = freeCourseModelDataWrapper.getData();
                callback.onSuccess(data);
            }
        });
    }

    /**
     * Every network call in this class passes this map as its last request argument. It is fetched
     * again from the plugin singleton's course service on each call, so the course service must be
     * available before any request is made. The circle loaders further down call the same getter
     * inline.
     */
    public static Map<String, String> commonParams() {
        return CoursePlugin.getInstance().getCourseService().getCommenParam();
    }

    public static void loadCourses(String tag, ViewModelStoreOwner owner, String type, final HttpCallback<CourseBean> callback) {
        // The page size is fixed at 20 and sent as the string "20". There is no page index
        // argument, so callers can't choose a page or a size.
        int page_num = 20;
        Observable<DataWrapper<CourseBean>> request = RetrofitUtil.getApiServer(CourseUrlApi.class, Domain.APP).getCourses(type, String.valueOf(page_num), commonParams());
        DataViewModel.build(owner).loadAutoSwitchThread(request, new IViewDefImpl<CourseBean, DataWrapper<CourseBean>>(null) {
            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<CourseBean> courseDatawrapper) {
                // A null wrapper is forwarded as onSuccess(null) rather than as a failure, so
                // callers must treat null data as an empty result.
                if (courseDatawrapper != null) {
                    callback.onSuccess(courseDatawrapper.getData());
                } else {
                    callback.onSuccess(null);
                }
            }
        });
    }

    public static void loadVideoUrl(ViewModelStoreOwner viewModelStoreOwner, String eyeyesjsonid, String tag,
                                    HttpCallback<VideoModel> callback) {

        // Uses the separate base_video_url domain. The first argument is always "2", and the id is
        // passed as given with no empty check.
        Observable<DataWrapper<VideoModel>> objectFlowable = RetrofitUtil.getApiServer(CourseUrlApi.class, Domain.base_video_url).getVideoUrl("2", eyeyesjsonid,commonParams());
        DataViewModel.build(viewModelStoreOwner).loadAutoSwitchThread(objectFlowable, new IViewDefImpl<VideoModel, DataWrapper<VideoModel>>(null) {

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<VideoModel> videoModelDataWrapper) {
                callback.onSuccess(videoModelDataWrapper.getData());
            }
        });
    }

    //拉取转发分享文案接口
    public static void loadCourseShareLast(ViewModelStoreOwner viewModelStoreOwner, String tag, String courseid, String pageType,
                                           final HttpCallback<ShareModel> callback) {
        // Null or empty courseid and pageType are both replaced by "", so the request never
        // carries a null for either. For example, a null pageType is sent as "". The share text is
        // read from the APIC1 domain as a ShareModel.
        Observable<DataWrapper<ShareModel>> request = RetrofitUtil.getApiServer(CourseUrlApi.class, Domain.APIC1).getCourseShareLast(TextUtils.isEmpty(courseid) ? "" : courseid, TextUtils.isEmpty(pageType) ? "" : pageType, commonParams());
        DataViewModel.build(viewModelStoreOwner).loadAutoSwitchThread(request, new IViewDefImpl<ShareModel, DataWrapper<ShareModel>>(null) {
            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<ShareModel> dataWrapper) {
                callback.onSuccess(dataWrapper.getData());
            }
        });
    }

    //上报成功分享课程状态接口
    public static void reportCourseShareSuccess(ViewModelStoreOwner viewModelStoreOwner, String mid, String mMediator,
                                                final HttpCallback<ShareModel> callback) {
        // Applies the same normalisation as the share-text loader: null or empty mid and mMediator
        // become "". The reply is parsed as a ShareModel from the APIC1 domain.
        Observable<DataWrapper<ShareModel>> request = RetrofitUtil.getApiServer(CourseUrlApi.class, Domain.APIC1).CourseShareSuccess(TextUtils.isEmpty(mid) ? "" : mid, TextUtils.isEmpty(mMediator) ? "" : mMediator, commonParams());
        DataViewModel.build(viewModelStoreOwner).loadAutoSwitchThread(request, new IViewDefImpl<ShareModel, DataWrapper<ShareModel>>(null) {
            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<ShareModel> dataWrapper) {
                callback.onSuccess(dataWrapper.getData());
            }
        });
    }

    /**
     * Makes no network call. It packs the course and class ids into a ClassPlayInfo and writes it
     * through SpUtils under the key SP_LAST_PLAY_CLASS. Each call writes to that one key, and
     * readers must use the same key and parse the text back into ClassPlayInfo.
     */
    public static final void saveLastPlayClass(String courseId, String classId) {
        ClassPlayInfo classPlayInfo = new ClassPlayInfo();
        classPlayInfo.setCourseId(courseId);
        classPlayInfo.setClassId(classId);
        // JSONObject.toJSONString turns the object into a JSON string, because the store takes
        // strings only.
        SpUtils.putString("SP_LAST_PLAY_CLASS", JSONObject.toJSONString(classPlayInfo));
    }

    /**
     * Uses NDataWrapper instead of DataWrapper and gives the whole wrapper, not just its data, to
     * the callback, so wrapper-level fields stay available to the caller.
     */
    public static void loadChannelPage(ViewModelStoreOwner viewModelStoreOwner, HttpCallback<NDataWrapper<NChannelCourse>> callback) {

        Observable<NDataWrapper<NChannelCourse>> objectFlowable = RetrofitUtil.getApiServer(CourseUrlApi.class, Domain.APP).getCourseChannelPage(commonParams());
        DataViewModel.build(viewModelStoreOwner).loadAutoSwitchThread(objectFlowable, new IViewDefImpl<NChannelCourse, NDataWrapper<NChannelCourse>>(null) {

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(NDataWrapper<NChannelCourse> NDataWrapper) {
                callback.onSuccess(NDataWrapper);
            }
        });
    }

    public static void loadCourseList(ViewModelStoreOwner viewModelStoreOwner, String lectureId, HttpCallback<List<NCourseModel>> callback) {

        // Fetches the course list for one lectureId from the APP domain. The list is passed on
        // unwrapped and may be null when the response has no data.
        Observable<DataWrapper<List<NCourseModel>>> objectFlowable = RetrofitUtil.getApiServer(CourseUrlApi.class, Domain.APP).getCourseList(lectureId, commonParams());
        DataViewModel.build(viewModelStoreOwner).loadAutoSwitchThread(objectFlowable, new IViewDefImpl<List<NCourseModel>, DataWrapper<List<NCourseModel>>>(null) {

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<List<NCourseModel>> listDataWrapper) {
                callback.onSuccess(listDataWrapper.getData());
            }
        });
    }


    //上报学习课程
    public static void addStudyCourse2(String tag, ViewModelStoreOwner owner, String courseid, String source,
                                       final HttpCallback<String> callback) {
        // A null source becomes "" before the request is built, while an empty string is kept as
        // it is. courseid is sent without any check.
        String mSource = source == null ? "" : source;
        Observable<DataWrapper<String>> request = RetrofitUtil.getApiServer(CourseUrlApi.class, Domain.APIC1).addStudyCourse(courseid, mSource, commonParams());
        DataViewModel.build(owner).loadAutoSwitchThread(request, new IViewDefImpl<String, DataWrapper<String>>(null) {
            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<String> stringDataWrapper) {
                callback.onSuccess(stringDataWrapper.getData());
            }
        });
    }

    //课程评论上报
    public static void addComment2(String tag, ViewModelStoreOwner owner, String courseid, String strContent, String type,
                                   final HttpCallback<String> callback) {
        // Posts the comment text with its type to APIC1. This method does no validation of
        // courseid, strContent or type, so each is sent exactly as given.
        Observable<DataWrapper<String>> request = RetrofitUtil.getApiServer(CourseUrlApi.class, Domain.APIC1).addComment(courseid, strContent, type, commonParams());
        DataViewModel.build(owner).loadAutoSwitchThread(request, new IViewDefImpl<String, DataWrapper<String>>(null) {
            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<String> stringDataWrapper) {
                callback.onSuccess(stringDataWrapper.getData());
            }
        });
    }

    /**
     * isCourse chooses the endpoint: true calls courseStatistics and false calls
     * courseStatisticsNotCourse. Both go to APIC1 with the same courseId and common parameters,
     * and both callback bodies are identical, so only the server route differs.
     */
    public static void loadCourseStatistics(final String s, final ViewModelStoreOwner mContext, String courseId, final boolean isCourse, final HttpCallback<String> callback) {
        if (isCourse) {
            Observable<DataWrapper<String>> request = RetrofitUtil.getApiServer(CourseUrlApi.class, Domain.APIC1).courseStatistics(courseId, commonParams());
            DataViewModel.build(mContext).loadAutoSwitchThread(request, new IViewDefImpl<String, DataWrapper<String>>(null) {
                @Override
                public void onError(int code, String error) {
                    if (callback != null) {
                        callback.onFailure(code, error);
                    }
                }

                @Override
                public void onSuccess(DataWrapper<String> stringDataWrapper) {
                    callback.onSuccess(stringDataWrapper.getData());
                }
            });
        } else {
            Observable<DataWrapper<String>> request = RetrofitUtil.getApiServer(CourseUrlApi.class, Domain.APIC1).courseStatisticsNotCourse(courseId, commonParams());
            DataViewModel.build(mContext).loadAutoSwitchThread(request, new IViewDefImpl<String, DataWrapper<String>>(null) {
                @Override
                public void onError(int code, String error) {
                    if (callback != null) {
                        callback.onFailure(code, error);
                    }
                }

                @Override
                public void onSuccess(DataWrapper<String> stringDataWrapper) {
                    callback.onSuccess(stringDataWrapper.getData());
                }
            });
        }
    }

    public static void loadBalaCommentList(String tag, ViewModelStoreOwner viewModelStoreOwner, String lectureId, String gotoCourseId, int page,
                                           final HttpCallback<CommentModel> callback) {

        // page is turned into its decimal string, so page 3 is sent as "3". lectureId and
        // gotoCourseId pass through unchanged.
        Observable<DataWrapper<CommentModel>> request = RetrofitUtil.getApiServer(CourseUrlApi.class, Domain.APIC1).getBalaCommentList(lectureId, gotoCourseId, page + "", commonParams());
        DataViewModel.build(viewModelStoreOwner).loadAutoSwitchThread(request, new IViewDefImpl<CommentModel, DataWrapper<CommentModel>>(null) {
            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<CommentModel> dataWrapper) {
                // A response with null data is reported as a failure, using the code and
                // description of NetworkErrorCode.NET_CONNECTION_EMPTY, so the caller sees
                // onFailure rather than onSuccess(null). The wrapper itself is expected to be
                // non-null here.
                if (null != dataWrapper.data) {
                    callback.onSuccess(dataWrapper.data);
                } else {
                    callback.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }
        });
    }

    public static void startCourseRecord2(ViewModelStoreOwner viewModelStoreOwner, String courseid, String cnt, String lessonid, final HttpCallback<String> callback) {
        // The request order differs from this method's parameters: lessonid goes first, then
        // courseid and cnt. Keep that order if arguments are added.
        Observable<DataWrapper<String>> objectFlowable = RetrofitUtil.getApiServer(CourseUrlApi.class, Domain.APP).startCourseRecord(lessonid, courseid, cnt, commonParams());
        DataViewModel.build(viewModelStoreOwner).loadAutoSwitchThread(objectFlowable, new IViewDefImpl<String, DataWrapper<String>>(null) {

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<String> stringDataWrapper) {
                callback.onSuccess(stringDataWrapper.getData());
            }
        });
    }

    public static void loadSubscribedCourses(ViewModelStoreOwner viewModelStoreOwner, HttpCallback<List<NCourseSubscribe>> callback) {

        // Sends nothing but the common parameters. The subscribed list comes back unwrapped and
        // may be null.
        Observable<DataWrapper<List<NCourseSubscribe>>> objectFlowable = RetrofitUtil.getApiServer(CourseUrlApi.class, Domain.APP).getCourseSubscribedData(commonParams());
        DataViewModel.build(viewModelStoreOwner).loadAutoSwitchThread(objectFlowable, new IViewDefImpl<List<NCourseSubscribe>, DataWrapper<List<NCourseSubscribe>>>(null) {

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<List<NCourseSubscribe>> stringDataWrapper) {
                callback.onSuccess(stringDataWrapper.getData());
            }
        });
    }

    public static void loadAdvanceNoticeList(ViewModelStoreOwner viewModelStoreOwner, int pageNum, HttpCallback<List<RespCourseLiveItemModel>> callback) {

        // pageNum is turned into a string, so 1 is sent as "1". The response is a PageListWrapper,
        // not a bare list.
        Observable<DataWrapper<PageListWrapper<RespCourseLiveItemModel>>> objectFlowable = RetrofitUtil.getApiServer(CourseUrlApi.class, Domain.APP).getAdvanceNoticeList(pageNum +"",commonParams());
        DataViewModel.build(viewModelStoreOwner).loadAutoSwitchThread(objectFlowable, new IViewDefImpl<PageListWrapper<RespCourseLiveItemModel>, DataWrapper<PageListWrapper<RespCourseLiveItemModel>>>(null) {

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<PageListWrapper<RespCourseLiveItemModel>> dataWrapper) {
                // Only the page's list field is forwarded, and any other paging fields are
                // dropped. A null wrapper or null page becomes a NET_CONNECTION_EMPTY failure,
                // while a page whose list is null still arrives as onSuccess(null).
                if (null != dataWrapper && null != dataWrapper.data) {
                    callback.onSuccess(dataWrapper.data.list);
                } else {
                    callback.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }
        });
    }

    public static void loadLiveHall(ViewModelStoreOwner viewModelStoreOwner, HttpCallback<RespCourseLiveHall> callback) {

        Observable<DataWrapper<RespCourseLiveHall>> objectFlowable = RetrofitUtil.getApiServer(CourseUrlApi.class, Domain.APP).getLiveHall(commonParams());
        DataViewModel.build(viewModelStoreOwner).loadAutoSwitchThread(objectFlowable, new IViewDefImpl<RespCourseLiveHall, DataWrapper<RespCourseLiveHall>>(null) {

            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<RespCourseLiveHall> dataWrapper) {
                // A null wrapper and a null payload both become a NET_CONNECTION_EMPTY failure, so
                // onSuccess only ever receives a non-null RespCourseLiveHall.
                if (null != dataWrapper && null != dataWrapper.getData()) {
                    callback.onSuccess(dataWrapper.getData());
                } else {
                    callback.onFailure(NetworkErrorCode.NET_CONNECTION_EMPTY.getCode(), NetworkErrorCode.NET_CONNECTION_EMPTY.getDescription());
                }
            }
        });
    }

    /**
     * Sends the getLiveOrder request for one room from the APP domain. The method takes no
     * callback and both handlers have empty bodies, so nothing is reported back to the caller.
     */
    public static void loadLiveOrder(ViewModelStoreOwner viewModelStoreOwner, String roomId) {

        Observable<DataWrapper<Object>> objectFlowable = RetrofitUtil.getApiServer(CourseUrlApi.class, Domain.APP).getLiveOrder(roomId,commonParams());
        DataViewModel.build(viewModelStoreOwner).loadAutoSwitchThread(objectFlowable, new IViewDefImpl<Object, DataWrapper<Object>>(null) {

            @Override
            public void onError(int code, String error) {

            }

            @Override
            public void onSuccess(DataWrapper<Object> dataWrapper) {

            }
        });
    }

    public static void cancelLiveOrder(ViewModelStoreOwner viewModelStoreOwner, String roomId, final String reason, HttpCallback<LiveSubscribedRspModel> callback) {
        // A null or empty reason is sent as "", and roomId goes unchanged.
        Observable<DataWrapper<LiveSubscribedRspModel>> objectFlowable = RetrofitUtil.getApiServer(CourseUrlApi.class, Domain.APP).cancleLiveOrder(roomId, TextUtils.isEmpty(reason) ? "" : reason, commonParams());
        DataViewModel.build(viewModelStoreOwner).loadAutoSwitchThread(objectFlowable, new IViewDefImpl<LiveSubscribedRspModel, DataWrapper<LiveSubscribedRspModel>>(null) {

            @Override
            public void onError(int code, String error) {
                // Both handlers call the callback without a null check, so a non-null callback is
                // required.
                callback.onFailure(code, error);
            }

            @Override
            public void onSuccess(DataWrapper<LiveSubscribedRspModel> dataWrapper) {
                callback.onSuccess(dataWrapper.data);
            }
        });
    }

    public static void loadVideoLiveList(Context context, String lectureId, int pageNum, int numPerPage, String display, String topicId,
                                         final HttpCallback<MVideoLive> callback) {
        // Subscribes to the observable directly instead of going through DataViewModel. The work
        // runs on the RxJava io scheduler and results are observed on the Android main thread, so
        // both callback methods run on the main thread. The request order is lectureId, display,
        // page, size, topicId, so pageNum 2 and numPerPage 10 are sent as "2" and "10" in the
        // third and fourth places.
        RetrofitUtil.getApiServer(CourseUrlApi.class, Domain.APP).getVideoLiveList(lectureId, display, pageNum + "", numPerPage + "", topicId,commonParams())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<DataWrapper<MVideoLive>>() {
                    @Override
                    public void accept(DataWrapper<MVideoLive> dataListWrapper) throws Exception {
                        // A null wrapper becomes onSuccess(null). Otherwise only the MVideoLive
                        // payload is passed on.
                        callback.onSuccess(dataListWrapper == null ? null : dataListWrapper.data);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Every error, whatever its type, becomes code -1 with a fixed message
                        // meaning "network request error". The original Throwable is not passed to
                        // the caller.
                        callback.onFailure(-1, "网络请求错误");
                    }
                });
    }



    /**
     * From here on, the circle loaders take a FragmentActivity as the view model owner and give
     * DataViewModel a LoadCallback instead of IViewDefImpl. They read the common parameters
     * through the same getter that commonParams() wraps.
     */
    public static void loadCircleGroupDetail(FragmentActivity activity, String circleId, String groupId, final HttpCallback<FurtuneCircleItemModel> callback) {
        DataViewModel.build(activity).loadAutoSwitchThread(
                RetrofitUtil.getApiServer(CourseUrlApi.class, Domain.APP).getFurtuneCircleGroupDetail(circleId, groupId, CoursePlugin.getInstance().getCourseService().getCommenParam()),
                new LoadCallback<FurtuneCircleItemModel, DataWrapper<FurtuneCircleItemModel>>() {
            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<FurtuneCircleItemModel> dataWrapper) {
                if (callback != null) {
                    // dataWrapper.data is read without checking the wrapper, so these loaders rely
                    // on a non-null wrapper whenever success is reported. A null callback is
                    // skipped on both paths.
                    callback.onSuccess(dataWrapper.data);
                }
            }
        });
    }


    /**
     * pageNum and numPerPage are passed as ints, not turned into strings as in the other paged
     * loaders, so the matching API method takes numeric parameters.
     */
    public static void loadCircleDetail(FragmentActivity activity, String userId, int pageNum, int numPerPage, final HttpCallback<FurtuneCirlceDetailModel> callback) {
        DataViewModel.build(activity).loadAutoSwitchThread(
                RetrofitUtil.getApiServer(CourseUrlApi.class, Domain.APP).getFurtuneCircleDetail(userId, pageNum, numPerPage, CoursePlugin.getInstance().getCourseService().getCommenParam()),
                new LoadCallback<FurtuneCirlceDetailModel, DataWrapper<FurtuneCirlceDetailModel>>() {
                    @Override
                    public void onError(int code, String error) {
                        if (callback != null) {
                            callback.onFailure(code, error);
                        }
                    }

                    @Override
                    public void onSuccess(DataWrapper<FurtuneCirlceDetailModel> dataWrapper) {
                        if (callback != null) {
                            callback.onSuccess(dataWrapper.data);
                        }
                    }
                });
    }

    /**
     * Loads market data for one circle id and forwards the FurtuneCircleDetailMarketModel payload,
     * with null checks on the callback only.
     */
    public static void loadCircleMarket(FragmentActivity activity, String id, final HttpCallback<FurtuneCircleDetailMarketModel> callback) {
        DataViewModel.build(activity).loadAutoSwitchThread(
                RetrofitUtil.getApiServer(CourseUrlApi.class, Domain.APP).getCircleMarketUrl(id, CoursePlugin.getInstance().getCourseService().getCommenParam()),
                new LoadCallback<FurtuneCircleDetailMarketModel, DataWrapper<FurtuneCircleDetailMarketModel>>() {
                    @Override
                    public void onError(int code, String error) {
                        if (callback != null) {
                            callback.onFailure(code, error);
                        }
                    }

                    @Override
                    public void onSuccess(DataWrapper<FurtuneCircleDetailMarketModel> dataWrapper) {
                        if (callback != null) {
                            callback.onSuccess(dataWrapper.data);
                        }
                    }
                });
    }



    /**
     * Sends a praise request for one dynamic. The payload type is Object, so the callback gets
     * whatever was parsed for the data field, possibly null.
     */
    public static void praiseCircleDynamic(FragmentActivity activity, String dynamicId, final HttpCallback<Object> callback) {
        DataViewModel.build(activity).loadAutoSwitchThread(
                RetrofitUtil.getApiServer(CourseUrlApi.class, Domain.APP).furtuneCircleDynamicPraise(dynamicId, CoursePlugin.getInstance().getCourseService().getCommenParam()),
                new LoadCallback<Object, DataWrapper<Object>>() {
            @Override
            public void onError(int code, String error) {
                if (callback != null) {
                    callback.onFailure(code, error);
                }
            }

            @Override
            public void onSuccess(DataWrapper<Object> dataWrapper) {
                if (callback != null) {
                    callback.onSuccess(dataWrapper.data);
                }
            }
        });
    }

    /**
     * Requests the next batch of circle courses using the id and the caller-supplied lastId rather
     * than a page number. The result has the same FurtuneCirlceDetailModel type as
     * loadCircleDetail.
     */
    public static void loadMoreCircleCourses(FragmentActivity activity, String id, String lastId, final HttpCallback<FurtuneCirlceDetailModel> callback) {
        DataViewModel.build(activity).loadAutoSwitchThread(
                RetrofitUtil.getApiServer(CourseUrlApi.class, Domain.APP).getMoreFortuneCircleCourseList(id, lastId, CoursePlugin.getInstance().getCourseService().getCommenParam()),
                new LoadCallback<FurtuneCirlceDetailModel, DataWrapper<FurtuneCirlceDetailModel>>() {
                    @Override
                    public void onError(int code, String error) {
                        if (callback != null) {
                            callback.onFailure(code, error);
                        }
                    }

                    @Override
                    public void onSuccess(DataWrapper<FurtuneCirlceDetailModel> dataWrapper) {
                        if (callback != null) {
                            callback.onSuccess(dataWrapper.data);
                        }
                    }
                });
    }

    /**
     * Works like loadMoreCircleCourses, but calls the dynamic-list endpoint with the same id and
     * lastId pair and the same result type.
     */
    public static void loadMoreCircleDynamics(FragmentActivity activity, String id, String lastId, final HttpCallback<FurtuneCirlceDetailModel> callback) {
        DataViewModel.build(activity).loadAutoSwitchThread(
                RetrofitUtil.getApiServer(CourseUrlApi.class, Domain.APP).getMoreFortuneCircleDynamicList(id, lastId, CoursePlugin.getInstance().getCourseService().getCommenParam()),
                new LoadCallback<FurtuneCirlceDetailModel, DataWrapper<FurtuneCirlceDetailModel>>() {
                    @Override
                    public void onError(int code, String error) {
                        if (callback != null) {
                            callback.onFailure(code, error);
                        }
                    }

                    @Override
                    public void onSuccess(DataWrapper<FurtuneCirlceDetailModel> dataWrapper) {
                        if (callback != null) {
                            callback.onSuccess(dataWrapper.data);
                        }
                    }
                });
    }

    /**
     * Loads the current user's circles with only the common parameters. The callback receives the
     * list payload, which may be null.
     */
    public static void loadMyCircles(FragmentActivity activity, final HttpCallback<List<MyFurtuneCircleModel>> callback) {
        DataViewModel.build(activity).loadAutoSwitchThread(
                RetrofitUtil.getApiServer(CourseUrlApi.class, Domain.APP).getFortuneCircleMine(CoursePlugin.getInstance().getCourseService().getCommenParam()),
                new LoadCallback<List<MyFurtuneCircleModel>, DataWrapper<List<MyFurtuneCircleModel>>>() {
                    @Override
                    public void onError(int code, String error) {
                        if (callback != null) {
                            callback.onFailure(code, error);
                        }
                    }

                    @Override
                    public void onSuccess(DataWrapper<List<MyFurtuneCircleModel>> dataWrapper) {
                        if (callback != null) {
                            callback.onSuccess(dataWrapper.data);
                        }
                    }
                });
    }

    /**
     * Follows the same flow as loadCircleOrderDetail but sends an id plus a type to
     * getProductOrderDetail. Again a null wrapper produces no callback.
     */
    public static void loadProductOrderDetail(ViewModelStoreOwner viewModelStoreOwner, String id, String type, HttpCallback<FortuneOrderModel> callback) {
        Observable<DataWrapper<FortuneOrderModel>> objectFlowable = RetrofitUtil.getApiServer(CourseUrlApi.class, Domain.APP).getProductOrderDetail(id, type, commonParams());
        DataViewModel.build(viewModelStoreOwner).loadAutoSwitchThread(objectFlowable, new IViewDefImpl<FortuneOrderModel, DataWrapper<FortuneOrderModel>>(null) {
            @Override
            public void onSuccess(DataWrapper<FortuneOrderModel> orderModelDataWrapper) {
                super.onSuccess(orderModelDataWrapper);
                if (null != orderModelDataWrapper && null != callback) {
                    callback.onSuccess(orderModelDataWrapper.data);
                }
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                if (callback != null) {
                    callback.onFailure(code, error);
                }
            }
        });
    }

    /**
     * Forwards the whole DataWrapper instead of unwrapping it, so the caller can check the
     * wrapper's code as well as the PayProductByCoinModel. productId and payType are sent as
     * given.
     */
    public static void payProductByCoin2(ViewModelStoreOwner viewModelStoreOwner, String productId, String payType, HttpCallback<DataWrapper<PayProductByCoinModel>> callback) {
        Observable<DataWrapper<PayProductByCoinModel>> objectFlowable = RetrofitUtil.getApiServer(CourseUrlApi.class, Domain.APP).payProductByCoin(productId, payType, commonParams());
        DataViewModel.build(viewModelStoreOwner).loadAutoSwitchThread(objectFlowable, new IViewDefImpl<PayProductByCoinModel, DataWrapper<PayProductByCoinModel>>(null) {
            @Override
            public void onSuccess(DataWrapper<PayProductByCoinModel> orderModelDataWrapper) {
                super.onSuccess(orderModelDataWrapper);
                // Only a non-null wrapper and a non-null callback lead to onSuccess. A null
                // wrapper ends with neither success nor failure reported.
                if (null != orderModelDataWrapper && null != callback) {
                    callback.onSuccess(orderModelDataWrapper);
                }
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                if (callback != null) {
                    callback.onFailure(code, error);
                }
            }
        });
    }


    /**
     * Like payProductByCoin2, this passes the whole wrapper so the caller sees the code alongside
     * the ChooseCorseCoupon data. productId, orderNo and type go to getMySelectGeneralCoupon on
     * the APP domain unchanged.
     */
    public static void loadSelectableCoupons(ViewModelStoreOwner viewModelStoreOwner, String productId, String orderNo, String type, HttpCallback<DataWrapper<ChooseCorseCoupon>> callback) {
        Observable<DataWrapper<ChooseCorseCoupon>> objectFlowable = RetrofitUtil.getApiServer(CourseUrlApi.class, Domain.APP).getMySelectGeneralCoupon(productId, orderNo, type, commonParams());
        DataViewModel.build(viewModelStoreOwner).loadAutoSwitchThread(objectFlowable, new IViewDefImpl<ChooseCorseCoupon, DataWrapper<ChooseCorseCoupon>>(null) {
            @Override
            public void onSuccess(DataWrapper<ChooseCorseCoupon> orderModelDataWrapper) {
                super.onSuccess(orderModelDataWrapper);
                if (null != orderModelDataWrapper && null != callback) {
                    callback.onSuccess(orderModelDataWrapper);
                }
            }

            @Override
            public void onError(int code, String error) {
                super.onError(code, error);
                if (callback != null) {
                    callback.onFailure(code, error);
                }
            }
        });
    }
}

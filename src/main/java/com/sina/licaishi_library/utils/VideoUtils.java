package com.sina.licaishi_library.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.pelrezo.framework.network.DataWrapper;
import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.licaishi_library.model.VideoInfo;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The video list's shared state (the one-shot share/praise flags, the title and start time of
 * the playing video) and the look-up of a video's play address and size by its video id.
 */
public final class VideoUtils {

    /** set when a share starts from the attention list; the list clears it when it comes back */
    public static boolean isShareAttention;
    public static boolean isShareRecommend;
    public static boolean isShareNewsMoment;
    public static boolean isShareHomeVideo;
    public static boolean isSharePageLive;
    /** set by the video row's praise so the dynamic's praise listener skips one event */
    public static boolean isVideoPraiseClick;
    public static boolean is_click;
    public static boolean is_recommend_out;
    /** title and start (ms) of the video that plays, for the play-time event */
    public static String title;
    public static long playTime;

    private VideoUtils() {
    }

    public interface OnLoadListener {
        void onSuccess(String url);

        void onFail(String error);
    }

    public interface OnLoadListenerV2 {
        void onSuccess(VideoInfo videoInfo);

        void onFail(String error);
    }

    interface VideoApi {
        @GET("video.php")
        Observable<DataWrapper<VideoInfo>> getVideoInfo(@Query("type") String type, @Query("videoId") String videoId,
                                                        @QueryMap Map<String, String> params);
    }

    /** Answers the play address of the video; nothing when the activity is gone by then. */
    public static void getVideoUrl(String videoId, final Activity activity, final OnLoadListener listener) {
        getVideoInfo(videoId, activity, new OnLoadListenerV2() {
            @Override
            public void onSuccess(VideoInfo videoInfo) {
                if (TextUtils.isEmpty(videoInfo.getUrl())) {
                    listener.onFail("no video url");
                } else {
                    listener.onSuccess(videoInfo.getUrl());
                }
            }

            @Override
            public void onFail(String error) {
                listener.onFail(error);
            }
        });
    }

    /** Answers the play address and size of the video; nothing when the activity is gone by then. */
    public static void getVideoInfo(String videoId, final Activity activity, final OnLoadListenerV2 listener) {
        if (TextUtils.isEmpty(videoId)) {
            listener.onFail("no video id");
            return;
        }
        Map<String, String> params = ModuleProtocolUtils.getCommonModuleProtocol(activity).getCommenParams();
        RetrofitUtil.getApiServer(VideoApi.class, Domain.base_video_url)
                .getVideoInfo("2", videoId, params == null ? new HashMap<String, String>() : params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wrapper -> {
                    if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                        return;
                    }
                    if (wrapper != null && wrapper.data != null) {
                        listener.onSuccess(wrapper.data);
                    } else {
                        listener.onFail(wrapper == null ? "empty answer" : wrapper.msg);
                    }
                }, throwable -> {
                    if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                        return;
                    }
                    listener.onFail(throwable.getMessage());
                });
    }
}

package sina.com.cn.courseplugin.api;

import com.pelrezo.framework.network.httpserver.Domain;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.pelrezo.framework.network.volley.VolleyCallback;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import sina.com.cn.courseplugin.model.VideoModel;

/**
 * Video requests for callers that hold no view-model owner: the same video.php request as
 * CourseRepository.loadVideoUrl, answered on the main thread.
 */
public class VideoApi {

    /** The playable address of a video; tag names the caller. */
    public static void getVideoInfo(String videoId, String tag, final VolleyCallback<VideoModel> callback) {
        RetrofitUtil.getApiServer(CourseUrlApi.class, Domain.base_video_url)
                .getVideoUrl("2", videoId, CourseRepository.commonParams())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(wrapper -> callback.onSuccess(wrapper.getData()),
                        error -> callback.onFailure(-1, error.getMessage()));
    }
}

/*
 * Decides what the preview screen does with a recording. onInitialize reads the data object from
 * the arguments, takes the video path and record time from it and sets up the result callback;
 * each resume checks the file and duration to show the video or route back to recording. Confirm
 * hands the path to the callback, or routes back when there is none.
 */
package cn.com.solrinix.kaihu.fragment.previewvideo;

import android.app.Activity;
import android.os.Bundle;

import cn.com.solrinix.kaihu.callback.ResultCallback;
import cn.com.solrinix.kaihu.fragment.fragmentmvp.BasePresenter;
import cn.com.solrinix.kaihu.fragment.fragmentmvp.FragmentArgs;
import cn.com.solrinix.kaihu.fragment.recordvideo.RecordVideoFragmentFactory;
import cn.com.solrinix.kaihu.h5request.H5Request;
import cn.com.solrinix.kaihu.h5request.KhDataBean;
import cn.com.solrinix.kaihu.log.LogUtil;
import cn.com.solrinix.sdk.kaihu.R;

import java.io.File;

public class PreviewVideoPresenter<T extends PreviewVideoView> extends BasePresenter<T> {

    private long recordTime;
    private long minRecordTime;
    private PreviewVideoDataBean dataBean;
    private KhDataBean khData;
    private String videoPath = null;
    private ResultCallback recorder;
    private H5Request h5Request;

    public PreviewVideoPresenter(){
        // A record time of 0 counts as unset, so checkRecordedVideo shows no too-short toast for
        // it.
        recordTime = 0;
        minRecordTime = 3000L;
    }

    public void setRecordTime(long recordTime){
        this.recordTime = recordTime;
        LogUtil.log("ogj","recordTime=="+recordTime);
    }

    public void setVideoPath(String path){
        videoPath = path;
    }

    public void confirmVideo(){
        view.pauseVideo();
        saveVideo(videoPath, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        checkRecordedVideo();
    }

    @Override
    protected void onInitialize(Bundle arguments) {
        // Order matters: loadDataBean reads the khData set by readArguments, loadVideoInfo reads
        // the dataBean, and context is already set by init.
        readArguments(arguments);
        loadDataBean();
        loadVideoInfo();
        startH5Request();
    }

    private void startH5Request() {
        if (khData != null) {
            // The context is cast to Activity, so init must receive an Activity whenever khData is
            // present.
            h5Request = khData.getDealH5Request((Activity)context);
            setRecorder(h5Request);
        }
    }

    private void loadVideoInfo() {
        setVideoPath(dataBean.getVideoPath());
        setRecordTime(dataBean.getRecordTime());
    }

    private void readArguments(Bundle arguments) {
        khData = arguments.getParcelable("PREVIEWVIDEO");
    }

    private void loadDataBean() {
        dataBean = khData.getPreviewVideoDataBean();
    }

    private void setRecorder(ResultCallback recorder){
        this.recorder = recorder;
    }

    // Hands the video to the recorder callback when saving; otherwise goes back to recording.
    private void saveVideo(String videoPath, boolean save){
        // With save true and a callback, the path goes to the callback and nothing is routed;
        // otherwise, including confirm with no callback, it routes back to recording unless khData
        // is null.
        if(save && recorder != null){
            this.videoPath = videoPath;
            recorder.onResult(videoPath, save);
            return;
        }
        if(khData == null){
            return;
        }
        FragmentArgs args = createRecordArgs();
        route(R.id.fl_camera, args);
    }

    public FragmentArgs createRecordArgs(){
        Bundle bundle = new Bundle();
        bundle.putParcelable("RECORDVIDEO", khData);
        return new RecordVideoFragmentFactory(bundle);
    }

    private void checkRecordedVideo() {
        File recordedFile = new File(videoPath);
        // With minRecordTime 3000: a file with recordTime 4500 is shown, 1200 gets the toast and
        // routes back, and 0, exactly 3000 or a missing file routes back without a toast.
        if (recordedFile.exists() && recordTime > minRecordTime) {
            view.showVideo(videoPath);
        } else if (recordedFile.exists() && (recordTime < minRecordTime && recordTime != 0)) {
            view.showToast("\u5f55\u5236\u65f6\u95f4\u8fc7\u77ed");
            saveVideo(videoPath, false);
        } else {
            saveVideo(videoPath, false);
        }
    }

}

/*
 * Sequences the recording screen on one main-thread handler. onStart hooks the surface and the
 * action view and posts countdownTick, which steps down once a second and then calls startRecord;
 * startRecord opens the front camera and a MediaRecorder into a fixed file and posts secondsTick.
 * stopRecord ends the take and, when it is kept, stores the path and length in the KhDataBean and
 * routes to the preview. The recording flag gates both ticks and stopRecord.
 */
package cn.com.solrinix.kaihu.fragment.recordvideo;

import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import java.io.File;

import cn.com.solrinix.kaihu.fragment.fragmentmvp.BasePresenter;
import cn.com.solrinix.kaihu.fragment.previewvideo.PreviewVideoArgs;
import cn.com.solrinix.kaihu.fragment.previewvideo.PreviewVideoDataBean;
import cn.com.solrinix.kaihu.h5request.KhDataBean;
import cn.com.solrinix.kaihu.log.LogUtil;
import cn.com.solrinix.sdk.kaihu.R;

/**
 * Drives the recording screen: a countdown first, then the reading text with the front camera
 * recording; the action view stops the recording, which then goes to the preview screen with the
 * video's path and length.
 */
public class RecordVideoFragmentPresenter<T extends RecordVideoView> extends BasePresenter<T> {

    private static final String TAG = "RecordVideoPresenter";
    /**
     * Ticks are 1000 ms apart, so 3, 2 and 1 show at 0 s, 1 s and 2 s, and recording starts at
     * about 3 s.
     */
    private static final int COUNTDOWN_SECONDS = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private KhDataBean khData;
    private int maxProgress;
    private int countdown;
    private Camera camera;
    private MediaRecorder recorder;
    private String videoPath;
    private long recordStart;
    private boolean recording;
    private SurfaceHolder.Callback surfaceCallback;

    private final Runnable countdownTick = new Runnable() {
        @Override
        public void run() {
            // Reposts itself while counting; at 0 it stops reposting, calls showKaihuInfo with
            // nulls and starts recording.
            if (countdown > 0) {
                view.showCountdown(String.valueOf(countdown));
                countdown--;
                handler.postDelayed(this, 1000);
            } else {
                view.showKaihuInfo(null, null);
                startRecord();
            }
        }
    };

    private final Runnable secondsTick = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                // Whole seconds by integer division, e.g. 2500 ms shows "2s"; the tick stops
                // reposting once recording is false.
                view.setSecondsText((SystemClock.elapsedRealtime() - recordStart) / 1000 + "s");
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onInitialize(Bundle arguments) {
        // Null when the bundle lacks the key; a kept recording then does not navigate.
        khData = arguments.getParcelable("RECORDVIDEO");
    }

    public KhDataBean getDataBean() {
        return khData;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        view.setScreenWidth(maxProgress);
    }

    @Override
    public void onStart() {
        super.onStart();
        SurfaceView surfaceView = view.getSurfaceView();
        if (surfaceView != null) {
            // Removing the earlier callback first means a repeated onStart replaces it rather than
            // adding a second one.
            surfaceView.getHolder().removeCallback(surfaceCallback);
            surfaceCallback = new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    view.surfaceCreated(holder);
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    // The recorder's preview surface is going away, so the take is stopped and not
                    // kept.
                    stopRecord(false);
                    view.surfaceDestroyed(holder);
                }
            };
            surfaceView.getHolder().addCallback(surfaceCallback);
        }
        TextView actionView = view.getActionView();
        if (actionView != null) {
            actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    stopRecord(true);
                }
            });
        }
        // Reset on every start, so a returning screen counts down again.
        countdown = COUNTDOWN_SECONDS;
        handler.post(countdownTick);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops a pending countdown step so recording cannot begin while paused, then discards any
        // running take.
        handler.removeCallbacks(countdownTick);
        stopRecord(false);
    }

    private void startRecord() {
        SurfaceView surfaceView = view.getSurfaceView();
        if (surfaceView == null) {
            return;
        }
        // getExternalFilesDir may return null, and the internal files dir is used instead. The
        // name is fixed, so each take overwrites the last.
        File dir = context.getExternalFilesDir(null);
        videoPath = new File(dir != null ? dir : context.getFilesDir(), "kaihu_record.mp4").getAbsolutePath();
        try {
            int cameraId = findFrontCamera();
            camera = Camera.open(cameraId);
            // The camera must be unlocked before MediaRecorder can take it; the calls that follow
            // keep MediaRecorder's order of sources, profile, output and preview, then prepare and
            // start.
            camera.unlock();
            recorder = new MediaRecorder();
            recorder.setCamera(camera);
            recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            recorder.setProfile(CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_LOW));
            recorder.setOutputFile(videoPath);
            recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            LogUtil.log(TAG, "record failed: " + e);
            release();
            view.setHintText("无法启动录制");
            return;
        }
        recording = true;
        recordStart = SystemClock.elapsedRealtime();
        handler.post(secondsTick);
    }

    /**
     * Stops the recording; when it is kept, the preview screen opens with the video's path and
     * length.
     */
    private void stopRecord(boolean keep) {
        // A tap, a pause and surface loss all call this; once one of them has stopped the take,
        // later calls return here.
        if (!recording) {
            return;
        }
        recording = false;
        handler.removeCallbacks(secondsTick);
        long recordTime = SystemClock.elapsedRealtime() - recordStart;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // A stop right after the start leaves no usable file.
            recordTime = 0;
        }
        // Frees the camera and recorder before routing, on both the normal and the thrown path.
        release();
        if (keep && khData != null) {
            khData.setPreviewVideoDataBean(new PreviewVideoDataBean(videoPath, recordTime));
            Bundle bundle = new Bundle();
            bundle.putParcelable("PREVIEWVIDEO", khData);
            route(R.id.fl_camera, new PreviewVideoArgs(bundle));
        }
    }

    private int findFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            // The first front-facing camera's index, or 0 when there is none.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return 0;
    }

    private void release() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            // Relocked because startRecord unlocked it for the recorder; nulling the fields makes
            // a second release do nothing.
            camera.lock();
            camera.release();
            camera = null;
        }
    }
}

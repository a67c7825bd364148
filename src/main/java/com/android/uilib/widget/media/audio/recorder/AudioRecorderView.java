/*
 * Turns a TextView into a hold-to-record button. ACTION_DOWN starts a MediaRecorder writing AMR-NB
 * into a timestamped .amr file, and ACTION_UP or ACTION_CANCEL stops it. A Runnable on the
 * main-thread handler runs every second to report elapsed whole seconds and to stop with
 * FAILURE_OVERFLOW once the maximum is reached. start, tick and stop share recorder, file and
 * startTime, and a non-null recorder marks a recording in progress. stop deletes the file for
 * every result except SUCCESS.
 */
package com.android.uilib.widget.media.audio.recorder;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import java.io.File;

/**
 * Hold to record: pressing starts a recording into the cache folder, releasing stops it. The
 * listener hears the start, every second's progress, and the end: SUCCESS with the file's path,
 * FAILURE_UNDERFLOW under the shortest time, FAILURE_OVERFLOW when the longest time is reached (the
 * recording is stopped there), FAILURE when the recorder could not run.
 */
public class AudioRecorderView extends TextView {
    /**
     * Both limits are kept in milliseconds: 1 s by default here and 60 s below.
     */
    private long minMillis = 1000;
    private long maxMillis = 60 * 1000;
    private static final String TAG = "AudioRecorderView";

    public interface AudioRecorderViewListener {
        void onAudioRecorderBegin(String message);

        void onAudioRecorderProcess(int messageId);

        void onAudioRecorderStop(AudioRecorderResultType messageId, String resultData);

        void onAudioRecorderStart();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AudioRecorderViewListener listener;
    private MediaRecorder recorder;
    private File file;
    private long startTime;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            // Elapsed time is measured on the wall clock from the moment the recorder started.
            long elapsed = System.currentTimeMillis() - startTime;
            // With the default 60000 ms the tick at about 60 s stops the recording, and no further
            // tick is posted.
            if (elapsed >= maxMillis) {
                stop(AudioRecorderResultType.FAILURE_OVERFLOW);
                return;
            }
            if (listener != null) {
                // Whole seconds, truncated, so 2500 ms reports 2.
                listener.onAudioRecorderProcess((int) (elapsed / 1000));
            }
            handler.postDelayed(this, 1000);
        }
    };

    public AudioRecorderView(Context context) {
        this(context, null);
    }

    public AudioRecorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setText("按住 说话");
    }

    /** The shortest recording kept, in seconds. */
    public void setMinRecorderTime(int seconds) {
        // Multiplying by 1000L works in long, so a large seconds value cannot overflow int.
        minMillis = seconds * 1000L;
    }

    /** The longest recording, in seconds. */
    public void setMaxRecorderTime(int seconds) {
        maxMillis = seconds * 1000L;
    }

    public void setRecorderViewListener(AudioRecorderViewListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                start();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A null recorder means start failed or an overflow already stopped the recording,
                // so a later release reports nothing more.
                if (recorder != null) {
                    long elapsed = System.currentTimeMillis() - startTime;
                    // With minMillis 1000, letting go at 800 ms gives FAILURE_UNDERFLOW and at
                    // 1500 ms gives SUCCESS.
                    stop(elapsed < minMillis ? AudioRecorderResultType.FAILURE_UNDERFLOW : AudioRecorderResultType.SUCCESS);
                }
                return true;
            default:
                // Every event is consumed, so the view keeps getting the gesture through to the up
                // or cancel.
                return true;
        }
    }

    private void start() {
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache is the fallback.
        File dir = getContext().getExternalCacheDir() != null ? getContext().getExternalCacheDir() : getContext().getCacheDir();
        file = new File(dir, "record_" + System.currentTimeMillis() + ".amr");
        if (listener != null) {
            // Begin is reported with the path before the recorder is set up, so it fires even when
            // recording then fails.
            listener.onAudioRecorderBegin(file.getAbsolutePath());
        }
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            // MediaRecorder needs this order: source, then format, encoder and output file, then
            // prepare and start.
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(file.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            Log.e(TAG, "cannot record", e);
            // Releasing leaves recorder null, so the matching up event does not call stop.
            release();
            if (listener != null) {
                listener.onAudioRecorderStop(AudioRecorderResultType.FAILURE, null);
            }
            return;
        }
        // startTime is set only after start succeeds, which is what tick and the underflow check
        // measure from.
        startTime = System.currentTimeMillis();
        setText("松开 结束");
        if (listener != null) {
            listener.onAudioRecorderStart();
        }
        // The first progress report comes one second in.
        handler.postDelayed(tick, 1000);
    }

    private void stop(AudioRecorderResultType type) {
        // Removing the tick first means no progress or overflow report follows the stop.
        handler.removeCallbacks(tick);
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid data was captured, e.g.
            // when stopped right after start.
            recorder.stop();
        } catch (RuntimeException e) {
            // An underflow keeps its own result; any other result becomes FAILURE when stop
            // throws.
            if (type != AudioRecorderResultType.FAILURE_UNDERFLOW) {
                type = AudioRecorderResultType.FAILURE;
            }
        }
        release();
        setText("按住 说话");
        if (type != AudioRecorderResultType.SUCCESS && file != null) {
            file.delete();
        }
        if (listener != null) {
            // The path is passed only for SUCCESS; every other result gets null.
            listener.onAudioRecorderStop(type, type == AudioRecorderResultType.SUCCESS ? file.getAbsolutePath() : null);
        }
    }

    private void release() {
        if (recorder != null) {
            // Setting recorder to null after release marks the view as idle again.
            recorder.release();
            recorder = null;
        }
    }
}

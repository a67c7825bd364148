package com.android.uilib.widget.media.audio.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays one remote audio clip at a time with MediaPlayer and tells its listener what happens:
 * buffering, the clip's length once it is prepared, playing, the position every half second while
 * playing, pausing, stopping and errors. Times given to the listener are in milliseconds.
 */
public class AudioPlayer {

    public interface AudioPlayerListener {
        void onLoadingBuffer(int percent);

        void onPlay();

        void onError(int code, String msg);

        void onPaused();

        void onStop();

        /** maxDuration and currentDuration in milliseconds. */
        void onProcess(int maxDuration, int currentDuration);

        /** duration in milliseconds. */
        void onAudioInfo(int duration, String extraData);
    }

    private static final long PROGRESS_INTERVAL_MS = 500;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AudioPlayerListener listener;
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean autoPlay;
    private String url;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
                if (listener != null) {
                    listener.onProcess(mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition());
                }
                handler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public AudioPlayer(Context context, AudioPlayerListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setAudioPlayerListener(AudioPlayerListener listener) {
        this.listener = listener;
    }

    public void removeAudioPlayerListener() {
        this.listener = null;
    }

    /** Whether a clip starts by itself as soon as it is prepared. */
    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** Loads the clip at url (dropping any clip before it); it plays once prepared if auto play is on. */
    public void playRemoteAudio(String url) {
        release();
        this.url = url;
        prepared = false;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .setUsage(AudioAttributes.USAGE_MEDIA).build());
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (listener != null) {
                listener.onLoadingBuffer(percent);
            }
        });
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (listener != null) {
                listener.onAudioInfo(mp.getDuration(), this.url);
            }
            if (autoPlay) {
                play();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            handler.removeCallbacks(progressTask);
            if (listener != null) {
                listener.onProcess(mp.getDuration(), mp.getDuration());
                listener.onStop();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            handler.removeCallbacks(progressTask);
            prepared = false;
            if (listener != null) {
                listener.onError(what, "audio error " + what + "/" + extra);
            }
            return true;
        });
        try {
            mediaPlayer.setDataSource(context, android.net.Uri.parse(url));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            prepared = false;
            if (listener != null) {
                listener.onError(-1, e.getMessage());
            }
        }
    }

    /** Starts or resumes the prepared clip. */
    public void play() {
        if (mediaPlayer == null || !prepared) {
            return;
        }
        mediaPlayer.start();
        if (listener != null) {
            listener.onPlay();
        }
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
    }

    public void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(progressTask);
            if (listener != null) {
                listener.onPaused();
            }
        }
    }

    /** Moves to the given second of the clip. */
    public void seekTo(int second) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(second * 1000);
        }
    }

    /** Stops and drops the clip, then tells the listener onStop. */
    public void stop() {
        release();
        if (listener != null) {
            listener.onStop();
        }
    }

    private void release() {
        handler.removeCallbacks(progressTask);
        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer = null;
        }
        prepared = false;
    }
}

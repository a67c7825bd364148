/*
 * Turns cover request codes into actions on a BaseVideoView. onAssistHandle switches on the code
 * and calls one public request method for each listed code; a subclass can override any of them,
 * and other codes are ignored. The requests that take a position read EventKey.INT_DATA from the
 * bundle and use 0 when the bundle is null.
 */
package com.sina.lcs.playerlibrary.assist;

import android.os.Bundle;

import com.sina.lcs.playerlibrary.entity.DataSource;
import com.sina.lcs.playerlibrary.event.EventKey;
import com.sina.lcs.playerlibrary.receiver.BaseCover;
import com.sina.lcs.playerlibrary.widget.BaseVideoView;

/**
 * Carries out the covers' requests on the video view. Pages extend it to handle their own events
 * and call super for the requests.
 */
public class OnVideoViewEventHandler {

    public void onAssistHandle(BaseVideoView assist, int eventCode, Bundle bundle) {
        switch (eventCode) {
            case BaseCover.EVENT_CODE_REQUEST_PAUSE:
                requestPause(assist, bundle);
                break;
            case BaseCover.EVENT_CODE_REQUEST_RESUME:
                requestResume(assist, bundle);
                break;
            case BaseCover.EVENT_CODE_REQUEST_SEEK:
                requestSeek(assist, bundle);
                break;
            case BaseCover.EVENT_CODE_REQUEST_STOP:
                requestStop(assist, bundle);
                break;
            case BaseCover.EVENT_CODE_REQUEST_RESET:
                requestReset(assist, bundle);
                break;
            case BaseCover.EVENT_CODE_REQUEST_RETRY:
                requestRetry(assist, bundle);
                break;
            case BaseCover.EVENT_CODE_REQUEST_REPLAY:
                requestReplay(assist, bundle);
                break;
            case BaseCover.EVENT_CODE_REQUEST_PLAY_DATA_SOURCE:
                requestPlayDataSource(assist, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Outside a playback state there is nothing to pause, so the player is stopped instead.
     */
    public void requestPause(BaseVideoView videoView, Bundle bundle) {
        if (videoView.isInPlaybackState()) {
            videoView.pause();
        } else {
            videoView.stop();
        }
    }

    /**
     * Resume needs a player in a playback state. Otherwise it starts again through requestRetry,
     * from the bundle's position or 0.
     */
    public void requestResume(BaseVideoView videoView, Bundle bundle) {
        if (videoView.isInPlaybackState()) {
            videoView.resume();
        } else {
            requestRetry(videoView, bundle);
        }
    }

    public void requestSeek(BaseVideoView videoView, Bundle bundle) {
        // A null bundle seeks to 0, and a bundle without the key also gives 0, getInt's default.
        int pos = 0;
        if (bundle != null) {
            pos = bundle.getInt(EventKey.INT_DATA);
        }
        videoView.seekTo(pos);
    }

    public void requestStop(BaseVideoView videoView, Bundle bundle) {
        videoView.stop();
    }

    public void requestReset(BaseVideoView videoView, Bundle bundle) {
        videoView.stop();
    }

    public void requestRetry(BaseVideoView videoView, Bundle bundle) {
        int pos = 0;
        if (bundle != null) {
            pos = bundle.getInt(EventKey.INT_DATA);
        }
        // The source starts again from pos, which is 0 unless the cover sent a position.
        videoView.rePlay(pos);
    }

    public void requestReplay(BaseVideoView videoView, Bundle bundle) {
        videoView.rePlay(0);
    }

    public void requestPlayDataSource(BaseVideoView videoView, Bundle bundle) {
        if (bundle != null) {
            // Only a bundle with a DataSource under SERIALIZABLE_DATA changes the source: the old
            // one stops, then the new one is set and started.
            DataSource data = (DataSource) bundle.getSerializable(EventKey.SERIALIZABLE_DATA);
            if (data != null) {
                videoView.stop();
                videoView.setDataSource(data);
                videoView.start();
            }
        }
    }
}

/* Stand-in for the old Aliyun VOD player SDK 3.x (com.aliyun.vodplayer, not served): the player's listener types. */
package com.aliyun.vodplayer.media;

public interface IAliyunVodPlayer {
    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnFirstFrameStartListener {
        void onFirstFrameStart();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnStoppedListener {
        void onStopped();
    }

    interface OnUrlTimeExpiredListener {
        void onUrlTimeExpired(String videoId, String quality);
    }

    interface OnErrorListener {
        void onError(int what, int extra, String msg);
    }

    interface OnTimeExpiredErrorListener {
        void onTimeExpiredError();
    }
}

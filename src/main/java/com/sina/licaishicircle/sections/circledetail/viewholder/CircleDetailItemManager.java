package com.sina.licaishicircle.sections.circledetail.viewholder;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

/**
 * What the items of a circle's message list share: the signed-in user, whose messages show on
 * the right; the circle shown; and the one voice message that plays at a time.
 */
public class CircleDetailItemManager {

    private static final CircleDetailItemManager INSTANCE = new CircleDetailItemManager();

    public static CircleDetailItemManager getInstance() {
        return INSTANCE;
    }

    private CircleDetailItemManager() {
    }

    public String getUid(Context context) {
        return ModuleProtocolUtils.getUID(context);
    }

    private String circle_id;
    private MediaPlayer mediaPlayer;
    private String playingUrl;
    private MediaPlayer.OnCompletionListener playingCompletion;

    public String getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(String circle_id) {
        this.circle_id = circle_id;
    }

    /** Whether the voice at url is the one playing now. */
    public boolean isPlaying(String url) {
        return url != null && url.equals(playingUrl) && mediaPlayer != null;
    }

    /**
     * Plays the voice at url, stopping the one that played before; onCompletion hears when it has
     * played to its end (or could not be played).
     */
    public void playAudio(String url, final MediaPlayer.OnCompletionListener onCompletion) {
        final MediaPlayer previous = mediaPlayer;
        final MediaPlayer.OnCompletionListener previousCompletion = playingCompletion;
        stopPlayAudio();
        if (previous != null && previousCompletion != null) previousCompletion.onCompletion(previous);
        final MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        playingUrl = url;
        playingCompletion = onCompletion;
        player.setOnPreparedListener(MediaPlayer::start);
        player.setOnCompletionListener(mp -> {
            stopPlayAudio();
            if (onCompletion != null) onCompletion.onCompletion(mp);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            stopPlayAudio();
            if (onCompletion != null) onCompletion.onCompletion(mp);
            return true;
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            Log.e("CircleDetailItemManager", "cannot play " + url, e);
            stopPlayAudio();
            if (onCompletion != null) onCompletion.onCompletion(player);
        }
    }

    public void stopPlayAudio() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        playingUrl = null;
        playingCompletion = null;
    }

    public void onDestroy() {
        stopPlayAudio();
    }
}

/*
 * Shows a replay button at the end of playback. Its state is kept both in its visibility and in
 * the group value "complete_show", which setPlayCompleteState keeps in step. On attaching to a
 * window the cover shows again if that value is still true, so the end screen stays after a move
 * to another container. Play complete sets the state; data-source, render-start and start events
 * clear it.
 */
package com.sina.lcs.playerlibrary.cover;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.sina.lcs.playerlibrary.R;
import com.sina.lcs.playerlibrary.event.OnPlayerEventListener;
import com.sina.lcs.playerlibrary.receiver.BaseCover;

/**
 * Shown when a video has played to its end, with a replay button. While shown, the group value
 * "complete_show" is true (the controller hides and takes no taps).
 */
public class CompleteCover extends BaseCover {

    public CompleteCover(Context context) {
        super(context);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.playerlib_complete_cover, null);
    }

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        // The cover hides and the flag clears before the replay request, so the end screen does
        // not stay up while the request is carried out.
        findViewById(R.id.playerlib_replay).setOnClickListener(v -> {
            setPlayCompleteState(false);
            requestReplay(null);
        });
    }

    private void setPlayCompleteState(boolean state) {
        setCoverVisibility(state ? View.VISIBLE : View.GONE);
        // With no group value, only the visibility changes.
        if (getGroupValue() != null) {
            getGroupValue().putBoolean("complete_show", state);
        }
    }

    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        if (getGroupValue() != null && getGroupValue().getBoolean("complete_show")) {
            setCoverVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            case OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET:
            case OnPlayerEventListener.PLAYER_EVENT_ON_VIDEO_RENDER_START:
            case OnPlayerEventListener.PLAYER_EVENT_ON_START:
                // Only a visible cover is cleared, so ordinary start events leave the group value
                // alone.
                if (getView().getVisibility() == View.VISIBLE) {
                    setPlayCompleteState(false);
                }
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_PLAY_COMPLETE:
                setPlayCompleteState(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onErrorEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public void onReceiverEvent(int eventCode, Bundle bundle) {
    }

    @Override
    public int getCoverLevel() {
        return levelMedium(20);
    }
}

/* Stand-in for the Aliyun player SDK 5.x (com.aliyun.player, not served): the player. It has no decoder behind it: it
 * plays nothing, shows nothing and reports no size or length; no listener is ever called. */
package com.aliyun.player;

import android.view.Surface;
import android.view.SurfaceHolder;

import com.aliyun.player.source.LiveSts;
import com.aliyun.player.source.UrlSource;

public class AliPlayer implements IPlayer {
    AliPlayer() {
    }

    public void setDisplay(SurfaceHolder holder) {
    }

    public void setSurface(Surface surface) {
    }

    public void setVolume(float volume) {
    }

    public long getDuration() {
        return 0;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public void setDataSource(UrlSource source) {
    }

    public void setDataSource(LiveSts source) {
    }

    public void prepare() {
    }

    public void start() {
    }

    public void pause() {
    }

    public void seekTo(long position) {
    }

    public void stop() {
    }

    public void reset() {
    }

    public void release() {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
    }

    public void setOnErrorListener(OnErrorListener listener) {
    }

    public void setOnInfoListener(OnInfoListener listener) {
    }

    public void setOnRenderingStartListener(OnRenderingStartListener listener) {
    }
}

/*
 * FrameLayout that wires one AVPlayer to a SuperContainer of covers and a RenderSurfaceView.
 * Player and error events come into internal listeners, which first update view-side state
 * (picture size, buffering flag), then hand the event to the covers, and last to the page's
 * listener. Events from covers go through the timer switch, then the event handler, then the page
 * listener. Covers read player state through a PlayerStateGetter that asks the player and adds the
 * local buffering flag. The playback methods pass straight through to the player.
 */
package com.sina.lcs.playerlibrary.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import com.sina.lcs.playerlibrary.assist.OnVideoViewEventHandler;
import com.sina.lcs.playerlibrary.config.AppContextAttach;
import com.sina.lcs.playerlibrary.entity.DataSource;
import com.sina.lcs.playerlibrary.event.EventKey;
import com.sina.lcs.playerlibrary.event.OnErrorEventListener;
import com.sina.lcs.playerlibrary.event.OnPlayerEventListener;
import com.sina.lcs.playerlibrary.player.AVPlayer;
import com.sina.lcs.playerlibrary.receiver.BaseCover;
import com.sina.lcs.playerlibrary.receiver.IReceiverGroup;
import com.sina.lcs.playerlibrary.receiver.OnReceiverEventListener;
import com.sina.lcs.playerlibrary.receiver.PlayerStateGetter;
import com.sina.lcs.playerlibrary.render.AspectRatio;

/**
 * A video view: the player, its picture and the covers of a receiver group over it. Requests of the
 * covers (pause, resume, seek, replay...) go to the event handler, which carries them out on this
 * view; everything else goes on to the page's listeners.
 */
public class BaseVideoView extends FrameLayout {

    /**
     * Built once in the constructor and final, so every listener and getter here talks to the same
     * player for the view's lifetime.
     */
    private final AVPlayer mPlayer;
    private final SuperContainer mSuperContainer;
    private final RenderSurfaceView mRenderView;
    private DataSource mDataSource;
    private OnPlayerEventListener mOnPlayerEventListener;
    private OnErrorEventListener mOnErrorEventListener;
    private OnReceiverEventListener mOnReceiverEventListener;
    private OnVideoViewEventHandler mEventHandler;
    /**
     * IPlayer has no buffering query, so this flag is kept here from the buffering start and end
     * events and shown to covers through mStateGetter.
     */
    private boolean mBuffering;

    public BaseVideoView(Context context) {
        this(context, null);
    }

    public BaseVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        AppContextAttach.attach(context);
        mPlayer = new AVPlayer();
        // The listener fields are declared below, but field initialisers run before the
        // constructor body, so they are already non-null here.
        mPlayer.setOnPlayerEventListener(mInternalPlayerEventListener);
        mPlayer.setOnErrorEventListener(mInternalErrorEventListener);
        mSuperContainer = new SuperContainer(context);
        // Timer ticks skip the event listeners and go straight to the covers through the
        // container. The page listener never sees them.
        mPlayer.setOnTimerUpdateListener((curr, duration, buffer) -> mSuperContainer.dispatchTimerUpdate(curr, duration, buffer));
        mSuperContainer.setStateGetter(mStateGetter);
        mSuperContainer.setOnReceiverEventListener(mInternalReceiverEventListener);
        // The render view is not added to this layout directly. It is handed to the container
        // below through setRenderView.
        addView(mSuperContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mRenderView = new RenderSurfaceView(context, new RenderSurfaceView.OnSurfaceListener() {
            @Override
            public void onSurfaceCreated(SurfaceHolder holder) {
                // The player gets the holder only once the surface exists. On destroy it is given
                // null in place of the destroyed holder.
                mPlayer.setDisplay(holder);
            }

            @Override
            public void onSurfaceDestroyed(SurfaceHolder holder) {
                mPlayer.setDisplay(null);
            }
        });
        mSuperContainer.setRenderView(mRenderView);
    }

    private final PlayerStateGetter mStateGetter = new PlayerStateGetter() {
        @Override
        public int getState() {
            return mPlayer.getState();
        }

        @Override
        public int getCurrentPosition() {
            return mPlayer.getCurrentPosition();
        }

        @Override
        public int getDuration() {
            return mPlayer.getDuration();
        }

        @Override
        public int getBufferPercentage() {
            return mPlayer.getBufferPercentage();
        }

        @Override
        public boolean isBuffering() {
            return mBuffering;
        }
    };

    private final OnPlayerEventListener mInternalPlayerEventListener = new OnPlayerEventListener() {
        @Override
        public void onPlayerEvent(int eventCode, Bundle bundle) {
            switch (eventCode) {
                case PLAYER_EVENT_ON_VIDEO_SIZE_CHANGE:
                    if (bundle != null) {
                        // A null bundle skips the resize, but the event still reaches the covers
                        // and the page.
                        mRenderView.updateVideoSize(bundle.getInt(EventKey.INT_ARG1), bundle.getInt(EventKey.INT_ARG2));
                    }
                    break;
                case PLAYER_EVENT_ON_BUFFERING_START:
                    mBuffering = true;
                    break;
                case PLAYER_EVENT_ON_BUFFERING_END:
                    mBuffering = false;
                    break;
                default:
                    break;
            }
            // Covers hear each event before the page listener, so the page reacts after the covers
            // have already handled it.
            mSuperContainer.dispatchPlayerEvent(eventCode, bundle);
            if (mOnPlayerEventListener != null) {
                mOnPlayerEventListener.onPlayerEvent(eventCode, bundle);
            }
        }
    };

    private final OnErrorEventListener mInternalErrorEventListener = new OnErrorEventListener() {
        @Override
        public void onErrorEvent(int eventCode, Bundle bundle) {
            mSuperContainer.dispatchErrorEvent(eventCode, bundle);
            if (mOnErrorEventListener != null) {
                mOnErrorEventListener.onErrorEvent(eventCode, bundle);
            }
        }
    };

    private final OnReceiverEventListener mInternalReceiverEventListener = new OnReceiverEventListener() {
        @Override
        public void onReceiverEvent(int eventCode, Bundle bundle) {
            // The two timer requests are the only codes the view acts on itself, and they still go
            // on to the handler and page listener below.
            if (eventCode == BaseCover.EVENT_CODE_REQUEST_NOTIFY_TIMER) {
                mPlayer.setTimerEnable(true);
            } else if (eventCode == BaseCover.EVENT_CODE_REQUEST_STOP_TIMER) {
                mPlayer.setTimerEnable(false);
            }
            if (mEventHandler != null) {
                // The handler receives this view, so it can carry out a cover's request through
                // the public playback methods below.
                mEventHandler.onAssistHandle(BaseVideoView.this, eventCode, bundle);
            }
            if (mOnReceiverEventListener != null) {
                mOnReceiverEventListener.onReceiverEvent(eventCode, bundle);
            }
        }
    };

    public void setOnPlayerEventListener(OnPlayerEventListener listener) {
        this.mOnPlayerEventListener = listener;
    }

    public void setOnErrorEventListener(OnErrorEventListener listener) {
        this.mOnErrorEventListener = listener;
    }

    public void setOnReceiverEventListener(OnReceiverEventListener listener) {
        this.mOnReceiverEventListener = listener;
    }

    public void setEventHandler(OnVideoViewEventHandler eventHandler) {
        this.mEventHandler = eventHandler;
    }

    /**
     * The group goes to the container, which was given the state getter and receiver listener in
     * the constructor.
     */
    public void setReceiverGroup(IReceiverGroup receiverGroup) {
        mSuperContainer.setReceiverGroup(receiverGroup);
    }

    public IReceiverGroup getReceiverGroup() {
        return mSuperContainer.getReceiverGroup();
    }

    public SuperContainer getSuperContainer() {
        return mSuperContainer;
    }

    public void setGestureEnable(boolean enable) {
        mSuperContainer.setGestureEnable(enable);
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        mRenderView.setAspectRatio(aspectRatio);
    }

    public void setDataSource(DataSource dataSource) {
        // The source is also kept here so that rePlay can open it again later.
        this.mDataSource = dataSource;
        mPlayer.setDataSource(dataSource);
    }

    public DataSource getDataSource() {
        return mDataSource;
    }

    public void setVolume(float left, float right) {
        mPlayer.setVolume(left, right);
    }

    public void setSpeed(float speed) {
        mPlayer.setSpeed(speed);
    }

    public void start() {
        mPlayer.start();
    }

    /**
     * Starts playing from msc milliseconds.
     */
    public void start(int msc) {
        mPlayer.start(msc);
    }

    public void pause() {
        mPlayer.pause();
    }

    public void resume() {
        mPlayer.resume();
    }

    public void seekTo(int msc) {
        mPlayer.seekTo(msc);
    }

    public void stop() {
        mPlayer.stop();
    }

    public void reset() {
        mPlayer.reset();
    }

    /**
     * Opens the last data source again and plays it from msc milliseconds.
     */
    public void rePlay(int msc) {
        // Does nothing before the first setDataSource. Otherwise it sets the same source again and
        // starts from msc; for example, rePlay(0) plays from the beginning.
        if (mDataSource != null) {
            mPlayer.setDataSource(mDataSource);
            mPlayer.start(msc);
        }
    }

    /**
     * Releases the player and takes the covers off; the view is done with.
     */
    public void stopPlayback() {
        mPlayer.destroy();
        mSuperContainer.destroy();
    }

    public boolean isInPlaybackState() {
        return mPlayer.isInPlaybackState();
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public int getState() {
        return mPlayer.getState();
    }

    public int getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    public int getDuration() {
        return mPlayer.getDuration();
    }

    /**
     * This is read from the player as last reported, not computed here.
     */
    public int getBufferPercentage() {
        return mPlayer.getBufferPercentage();
    }
}

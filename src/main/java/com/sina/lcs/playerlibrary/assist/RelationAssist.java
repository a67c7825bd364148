/*
 * Owns one AVPlayer, a SuperContainer with the covers and a RenderSurfaceView, all built on the
 * application context so they can move between containers. Player, error and timer events go first
 * to the covers and then to the optional outside listener. Cover requests come in through
 * mInternalReceiverEventListener, are carried out on the player and are then passed on. Covers
 * read the player state through mStateGetter. The usual order is setDataSource, then
 * attachContainer, then play.
 */
package com.sina.lcs.playerlibrary.assist;

import android.content.Context;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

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
import com.sina.lcs.playerlibrary.widget.RenderSurfaceView;
import com.sina.lcs.playerlibrary.widget.SuperContainer;

/**
 * A player with its picture and covers that is not bound to one view: it is put into whatever
 * container plays at the moment (a list row, a full-screen page) and keeps playing on the way.
 * The covers' requests are carried out here.
 */
public class RelationAssist {

    private final AVPlayer mPlayer;
    private final SuperContainer mSuperContainer;
    private final RenderSurfaceView mRenderView;
    private DataSource mDataSource;
    private OnPlayerEventListener mOnPlayerEventListener;
    private OnErrorEventListener mOnErrorEventListener;
    private OnReceiverEventListener mOnReceiverEventListener;
    /**
     * Set by the buffering-start event and cleared by buffering-end; covers read it through
     * isBuffering().
     */
    private boolean mBuffering;

    public RelationAssist(Context context) {
        AppContextAttach.attach(context);
        // The views use the application context, not the caller's, so they are not tied to the
        // screen that built the assist.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mPlayer = new AVPlayer();
        mSuperContainer = new SuperContainer(appContext);
        mSuperContainer.setStateGetter(mStateGetter);
        mSuperContainer.setOnReceiverEventListener(mInternalReceiverEventListener);
        // The player gets the surface holder when the surface is created and null when it is
        // destroyed, for example when the view is removed from a container.
        mRenderView = new RenderSurfaceView(appContext, new RenderSurfaceView.OnSurfaceListener() {
            @Override
            public void onSurfaceCreated(SurfaceHolder holder) {
                mPlayer.setDisplay(holder);
            }

            @Override
            public void onSurfaceDestroyed(SurfaceHolder holder) {
                mPlayer.setDisplay(null);
            }
        });
        mSuperContainer.setRenderView(mRenderView);
        mPlayer.setOnPlayerEventListener(new OnPlayerEventListener() {
            @Override
            public void onPlayerEvent(int eventCode, Bundle bundle) {
                // The render view takes the new video size from INT_ARG1 and INT_ARG2 before the
                // covers hear of the event.
                if (eventCode == PLAYER_EVENT_ON_VIDEO_SIZE_CHANGE && bundle != null) {
                    mRenderView.updateVideoSize(bundle.getInt(EventKey.INT_ARG1), bundle.getInt(EventKey.INT_ARG2));
                } else if (eventCode == PLAYER_EVENT_ON_BUFFERING_START) {
                    mBuffering = true;
                } else if (eventCode == PLAYER_EVENT_ON_BUFFERING_END) {
                    mBuffering = false;
                }
                // Covers get each event before the outside listener does.
                mSuperContainer.dispatchPlayerEvent(eventCode, bundle);
                if (mOnPlayerEventListener != null) {
                    mOnPlayerEventListener.onPlayerEvent(eventCode, bundle);
                }
            }
        });
        mPlayer.setOnErrorEventListener(new OnErrorEventListener() {
            @Override
            public void onErrorEvent(int eventCode, Bundle bundle) {
                mSuperContainer.dispatchErrorEvent(eventCode, bundle);
                if (mOnErrorEventListener != null) {
                    mOnErrorEventListener.onErrorEvent(eventCode, bundle);
                }
            }
        });
        // Timer updates go only to the covers, which switch the timer on and off with the
        // NOTIFY_TIMER and STOP_TIMER requests below.
        mPlayer.setOnTimerUpdateListener((curr, duration, buffer) -> mSuperContainer.dispatchTimerUpdate(curr, duration, buffer));
    }

    /**
     * Covers can read state without holding the player; buffering comes from mBuffering, not from
     * the player.
     */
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

    private final OnReceiverEventListener mInternalReceiverEventListener = new OnReceiverEventListener() {
        @Override
        public void onReceiverEvent(int eventCode, Bundle bundle) {
            switch (eventCode) {
                case BaseCover.EVENT_CODE_REQUEST_NOTIFY_TIMER:
                    mPlayer.setTimerEnable(true);
                    break;
                case BaseCover.EVENT_CODE_REQUEST_STOP_TIMER:
                    mPlayer.setTimerEnable(false);
                    break;
                case BaseCover.EVENT_CODE_REQUEST_PAUSE:
                    pause();
                    break;
                case BaseCover.EVENT_CODE_REQUEST_RESUME:
                    // A resume outside a playback state starts the source again from 0.
                    if (isInPlaybackState()) {
                        resume();
                    } else {
                        rePlay(0);
                    }
                    break;
                case BaseCover.EVENT_CODE_REQUEST_SEEK:
                    // A missing bundle seeks to 0; the retry case below does the same.
                    seekTo(bundle == null ? 0 : bundle.getInt(EventKey.INT_DATA));
                    break;
                case BaseCover.EVENT_CODE_REQUEST_STOP:
                // Stop and reset are both carried out as stop().
                case BaseCover.EVENT_CODE_REQUEST_RESET:
                    stop();
                    break;
                case BaseCover.EVENT_CODE_REQUEST_RETRY:
                    rePlay(bundle == null ? 0 : bundle.getInt(EventKey.INT_DATA));
                    break;
                case BaseCover.EVENT_CODE_REQUEST_REPLAY:
                    rePlay(0);
                    break;
                case BaseCover.EVENT_CODE_REQUEST_PLAY_DATA_SOURCE:
                    // A source change is stop, set, then play, so the new source starts at its own
                    // start position.
                    DataSource data = bundle == null ? null : (DataSource) bundle.getSerializable(EventKey.SERIALIZABLE_DATA);
                    if (data != null) {
                        stop();
                        setDataSource(data);
                        play();
                    }
                    break;
                default:
                    break;
            }
            // Every request, handled or not, goes on to the outside listener after this switch.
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

    public void setReceiverGroup(IReceiverGroup receiverGroup) {
        mSuperContainer.setReceiverGroup(receiverGroup);
    }

    public IReceiverGroup getReceiverGroup() {
        return mSuperContainer.getReceiverGroup();
    }

    public SuperContainer getSuperContainer() {
        return mSuperContainer;
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        mRenderView.setAspectRatio(aspectRatio);
    }

    public void setVolume(float left, float right) {
        mPlayer.setVolume(left, right);
    }

    /**
     * Moves the picture and covers into the container (out of the one that held them).
     */
    public void attachContainer(ViewGroup container) {
        // A repeat call for the same container leaves the views where they are.
        if (mSuperContainer.getParent() == container) {
            return;
        }
        // A view can have only one parent, so it leaves the old container before it joins the new
        // one.
        detachContainer();
        if (container != null) {
            container.addView(mSuperContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void detachContainer() {
        if (mSuperContainer.getParent() instanceof ViewGroup) {
            ((ViewGroup) mSuperContainer.getParent()).removeView(mSuperContainer);
        }
    }

    public void setDataSource(DataSource dataSource) {
        this.mDataSource = dataSource;
        mPlayer.setDataSource(dataSource);
    }

    public DataSource getDataSource() {
        return mDataSource;
    }

    public void play() {
        // Starts at the source's getStartPos(); for example, a start position of 15000 is passed
        // as 15000. With no source set it passes 0.
        mPlayer.start(mDataSource == null ? 0 : mDataSource.getStartPos());
    }

    public void rePlay(int msc) {
        // The kept source is set on the player again before starting at msc. With no source it
        // does nothing.
        if (mDataSource != null) {
            mPlayer.setDataSource(mDataSource);
            mPlayer.start(msc);
        }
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

    public void destroy() {
        // The player is released before the views leave their container.
        mPlayer.destroy();
        detachContainer();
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
}

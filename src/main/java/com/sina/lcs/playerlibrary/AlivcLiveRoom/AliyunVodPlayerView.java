/*
 * Wraps an AliPlayer in a FrameLayout that stacks, from bottom to top, a SurfaceView for the
 * picture, a cover image, any views added through addSubView, and a TipsView. initVideoView has to
 * run first; after it, start, pause, stop and rePlay drive the player, mPlayerState mirrors what
 * they did, and each state change is passed to the event callback. Network checks run both in
 * start and in a connectivity receiver that onResume registers and onStop or onDestroy removes, so
 * a lost or mobile network shows a tip instead of playing. onDestroy releases the player and
 * clears the state.
 */
package com.sina.lcs.playerlibrary.AlivcLiveRoom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.source.LiveSts;
import com.aliyun.player.source.UrlSource;
import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.bumptech.glide.Glide;
import com.sina.lcs.playerlibrary.utils.CommonUtil;
import com.sina.lcs.playerlibrary.utils.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The live room's player view: the picture, a cover image until the first frame, the tips and any
 * views laid over it. It plays a live source (an old-style local source or an STS live source)
 * with the Aliyun player and watches the network: with the network gone it shows the no-network
 * tip; on mobile data it pauses and asks before going on (once per run, see
 * {@link CommonUtil#isNeedShowWiFiTips}).
 */
public class AliyunVodPlayerView extends FrameLayout {

    /** Player state reported to the callback. */
    public static final int STATE_IDLE = 0, STATE_PREPARED = 2, STATE_STARTED = 3, STATE_PAUSED = 4, STATE_STOPPED = 5;

    public interface NetConnectedListener {
        void onReNetConnected(boolean isReconnect);

        void onNetUnConnected();
    }

    public interface RetryPlayListener {
        void onRetryPlay();
    }

    public interface OnshowNetChangeListener {
        void OnshowNetChange();
    }

    public interface onPlayerEventCallBack {
        void onPlayerStateChanged(int playerState);

        void onPlayerLoadingBegin();

        void onPlayerLoadingProgress(int percent, float netSpeed);

        void onPlayerLoadingEnd();

        void onPlayerPrepare();

        void onPlayerCompletion();

        void onPlayerError(ErrorInfo errorInfo);

        void onNetunConnect();

        void onNetReConnect(boolean isWifi);
    }

    private SurfaceView mSurfaceView;
    private ImageView mCoverView;
    private TipsView mTipsView;
    private AliPlayer mAliPlayer;
    private final Map<String, String> mDebugInfo = new HashMap<>();

    private AliyunLocalSource mLocalSource;
    private LiveSts mLiveSts;
    /**
     * When true, giving the view a source starts playback at once.
     */
    private boolean mAutoPlay;
    /**
     * When true, the mobile-data tip is skipped, both in start and in the network receiver.
     */
    private boolean mOperatorPlay;
    private boolean mMute;
    private boolean mTitleBarCanShow = true;
    private boolean mControlBarCanShow = true;
    private boolean mNativeLog;
    /**
     * Volume on a 0 to 100 scale; the player gets it divided by 100, so 60 becomes 0.6.
     */
    private float mCurrentVolume = 100f;
    /**
     * Changed only by start, pause, stop, rePlay, onResume and onDestroy; player callbacks such as
     * completion leave it as it is.
     */
    private int mPlayerState = STATE_IDLE;
    /**
     * Set once the no-network tip is shown, so the receiver reports a loss only once and treats
     * the next connection as a reconnect.
     */
    private boolean mNetLost;
    /**
     * Stops onResume from registering the receiver a second time and stops unregisterNetReceiver
     * from removing one that is not registered, which Context rejects with
     * IllegalArgumentException.
     */
    private boolean mReceiverRegistered;

    private IAliyunVodPlayer.OnPreparedListener mOnPreparedListener;
    private IAliyunVodPlayer.OnFirstFrameStartListener mOnFirstFrameStartListener;
    private IAliyunVodPlayer.OnCompletionListener mOnCompletionListener;
    private IAliyunVodPlayer.OnStoppedListener mOnStoppedListener;
    private IAliyunVodPlayer.OnUrlTimeExpiredListener mOnUrlTimeExpiredListener;
    private IAliyunVodPlayer.OnErrorListener mOnErrorListener;
    private IAliyunVodPlayer.OnTimeExpiredErrorListener mOnTimeExpiredErrorListener;
    private NetConnectedListener mNetConnectedListener;
    private OnshowNetChangeListener mOnshowNetChangeListener;
    private onPlayerEventCallBack mPlayerEventCallBack;

    public AliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the picture, cover and tips and the player behind them; the other calls need it first.
     */
    public void initVideoView() {
        // A second call returns at once, so the views and the player are only created while no
        // player exists.
        if (mAliPlayer != null) {
            return;
        }
        mSurfaceView = new SurfaceView(getContext());
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mCoverView = new ImageView(getContext());
        mCoverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mCoverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mTipsView = new TipsView(getContext());
        addView(mTipsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mAliPlayer = AliPlayerFactory.createAliPlayer(getContext().getApplicationContext());
        mDebugInfo.put("create_player", String.valueOf(System.currentTimeMillis()));
        // The player callbacks read the listener fields when they fire, so listeners may be set
        // before or after this call.
        mAliPlayer.setOnPreparedListener(() -> {
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared();
            }
        });
        mAliPlayer.setOnCompletionListener(() -> {
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion();
            }
        });
        // The first rendered frame hides the cover and tells the event callback that loading has
        // ended.
        mAliPlayer.setOnRenderingStartListener(() -> {
            if (mCoverView != null) {
                mCoverView.setVisibility(GONE);
            }
            if (mPlayerEventCallBack != null) {
                mPlayerEventCallBack.onPlayerLoadingEnd();
            }
        });
        // The player only draws while the surface exists: it gets the holder when the surface is
        // created and loses it when the surface is destroyed.
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mAliPlayer != null) {
                    mAliPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mAliPlayer != null) {
                    mAliPlayer.setDisplay(null);
                }
            }
        });
    }

    /**
     * Lays a view over the picture, below the tips.
     */
    public void addSubView(View view) {
        // Inserting at the tips' index pushes the tips up by one, so they stay on top; with
        // surface at 0, cover at 1 and tips at 2, the new view goes to 2 and the tips move to 3.
        // Before initVideoView, with no tips, the view goes last.
        int index = mTipsView != null ? indexOfChild(mTipsView) : getChildCount();
        addView(view, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TipsView getTipsView() {
        return mTipsView;
    }

    public void setOnTipClickListener(TipsView.OnTipClickListener listener) {
        if (mTipsView != null) {
            mTipsView.setOnTipClickListener(listener);
        }
    }

    /** The tips' retry button calls the listener; the tips' other buttons then do nothing. */
    public void setRetryPlayListener(RetryPlayListener listener) {
        // This replaces any listener set through setOnTipClickListener, and like that method it
        // does nothing before initVideoView because there is no tips view yet.
        setOnTipClickListener(new TipsView.OnTipClickListener() {
            public void onContinuePlay() { }
            public void onStopPlay() { }
            public void onRetryPlay(int errorCode) { listener.onRetryPlay(); }
            public void onReplay() { }
            public void onRefreshSts() { }
            public void onWait() { }
            public void onExit() { }
        });
    }

    public void setLiveSource(AliyunLocalSource source) {
        mLocalSource = source;
        // Only one source is kept: a local source clears the STS one, and setLiveStsDataSource
        // does the reverse.
        mLiveSts = null;
        if (mAutoPlay) {
            start();
        }
    }

    public void setLiveStsDataSource(LiveSts liveSts) {
        mLiveSts = liveSts;
        mLocalSource = null;
        if (mAutoPlay) {
            start();
        }
    }

    /**
     * The STS source comes before the local one. The result is null when neither is set, and start
     * then returns without doing anything.
     */
    private String sourceUrl() {
        if (mLiveSts != null) {
            return mLiveSts.getUrl();
        }
        return mLocalSource != null ? mLocalSource.getSource() : null;
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setOperatorPlay(boolean operatorPlay) {
        mOperatorPlay = operatorPlay;
    }

    public void setTitleBarCanShow(boolean canShow) {
        mTitleBarCanShow = canShow;
    }

    public void setControlBarCanShow(boolean canShow) {
        mControlBarCanShow = canShow;
    }

    public void enableNativeLog() {
        mNativeLog = true;
    }

    public void setMuteMode(boolean mute) {
        mMute = mute;
        if (mAliPlayer != null) {
            // Muting sets the player volume to 0 but keeps mCurrentVolume, so unmuting restores
            // it; a stored 80 comes back as 0.8.
            mAliPlayer.setVolume(mute ? 0f : mCurrentVolume / 100f);
        }
    }

    public float getCurrentVolume() {
        return mCurrentVolume;
    }

    public void setCurrentVolume(float volume) {
        mCurrentVolume = volume;
        // While muted, a new volume is only stored, and it reaches the player when
        // setMuteMode(false) is called.
        if (mAliPlayer != null && !mMute) {
            mAliPlayer.setVolume(volume / 100f);
        }
    }

    /**
     * Shows the image until the first frame is drawn.
     */
    public void setCoverUri(String uri) {
        // Does nothing before initVideoView or when the uri is empty; the cover is hidden again on
        // the first rendered frame.
        if (mCoverView == null || TextUtils.isEmpty(uri)) {
            return;
        }
        mCoverView.setVisibility(VISIBLE);
        Glide.with(getContext().getApplicationContext()).load(uri).into(mCoverView);
    }

    public Map<String, String> getAllDebugInfo() {
        // Returns a copy, so callers cannot change the view's own map.
        return new HashMap<>(mDebugInfo);
    }

    /**
     * Plays the source; with no network the no-network tip shows instead, on mobile data the
     * mobile-data tip first (once per run).
     */
    public void start() {
        // The checks run in this order: a player and a source exist, a network exists, and then
        // the mobile-data check. Only when all of them pass are the tips hidden and playback
        // begun.
        if (mAliPlayer == null || TextUtils.isEmpty(sourceUrl())) {
            return;
        }
        if (!NetworkUtils.isNetConnected(getContext())) {
            showNetLost();
            return;
        }
        // On mobile data, playback waits for the user unless mOperatorPlay is set or
        // CommonUtil.isNeedShowWiFiTips is false.
        if (!NetworkUtils.isWifiConnected(getContext()) && CommonUtil.isNeedShowWiFiTips && !mOperatorPlay) {
            showNetChange();
            return;
        }
        if (mTipsView != null) {
            mTipsView.hideAll();
        }
        // The source is set and prepared only from idle or stopped; from paused or started the
        // player is simply started again.
        if (mPlayerState == STATE_IDLE || mPlayerState == STATE_STOPPED) {
            if (mLiveSts != null) {
                mAliPlayer.setDataSource(mLiveSts);
            } else {
                UrlSource urlSource = new UrlSource();
                urlSource.setUri(sourceUrl());
                mAliPlayer.setDataSource(urlSource);
            }
            mAliPlayer.prepare();
            if (mPlayerEventCallBack != null) {
                mPlayerEventCallBack.onPlayerLoadingBegin();
            }
        }
        // The state becomes STARTED straight after this call, not when the player reports that it
        // is prepared.
        mAliPlayer.start();
        updateState(STATE_STARTED);
    }

    public void pause() {
        // Only a started player is paused, so a second call, or a call before start, changes
        // nothing.
        if (mAliPlayer != null && mPlayerState == STATE_STARTED) {
            mAliPlayer.pause();
            updateState(STATE_PAUSED);
        }
    }

    public void stop() {
        // A stop from idle or stopped is ignored, so the stopped listener fires once for each
        // playback.
        if (mAliPlayer != null && mPlayerState != STATE_IDLE && mPlayerState != STATE_STOPPED) {
            mAliPlayer.stop();
            updateState(STATE_STOPPED);
            if (mOnStoppedListener != null) {
                mOnStoppedListener.onStopped();
            }
        }
    }

    /**
     * Plays the source again from the start (live: from now).
     */
    public void rePlay() {
        if (mAliPlayer != null) {
            mAliPlayer.stop();
            // The state is set directly, without updateState, so the next start sets the source
            // and prepares again without sending STOPPED to the callback.
            mPlayerState = STATE_STOPPED;
        }
        start();
    }

    /**
     * After a tip: hides it and plays again.
     */
    public void reTry() {
        if (mTipsView != null) {
            mTipsView.hideAll();
        }
        rePlay();
    }

    public boolean isPlaying() {
        return mPlayerState == STATE_STARTED;
    }

    public int getPlayerState() {
        return mPlayerState;
    }

    private void updateState(int state) {
        mPlayerState = state;
        if (mPlayerEventCallBack != null) {
            mPlayerEventCallBack.onPlayerStateChanged(state);
        }
    }

    private void showNetLost() {
        mNetLost = true;
        if (mTipsView != null) {
            mTipsView.showNetLostTipView();
        }
        if (mNetConnectedListener != null) {
            mNetConnectedListener.onNetUnConnected();
        }
        if (mPlayerEventCallBack != null) {
            mPlayerEventCallBack.onNetunConnect();
        }
    }

    private void showNetChange() {
        // Pausing first makes isPlaying false, so the receiver does not show this tip again while
        // it is waiting for the user.
        pause();
        if (mTipsView != null) {
            mTipsView.showNetChangeTipView();
        }
        if (mOnshowNetChangeListener != null) {
            mOnshowNetChangeListener.OnshowNetChange();
        }
    }

    private final BroadcastReceiver mNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // With no network, the loss is reported only while mNetLost is false; later broadcasts
            // without a network do nothing.
            if (!NetworkUtils.isNetConnected(context)) {
                if (!mNetLost) {
                    showNetLost();
                }
                return;
            }
            boolean wifi = NetworkUtils.isWifiConnected(context);
            // After a loss, any connection counts as a reconnect. Playback is not restarted here;
            // that is left to the listeners.
            if (mNetLost) {
                mNetLost = false;
                if (mNetConnectedListener != null) {
                    mNetConnectedListener.onReNetConnected(true);
                }
                if (mPlayerEventCallBack != null) {
                    mPlayerEventCallBack.onNetReConnect(wifi);
                }
            } else if (!wifi && isPlaying() && CommonUtil.isNeedShowWiFiTips && !mOperatorPlay) {
                showNetChange();
            }
        }
    };

    @SuppressWarnings("deprecation")
    public void onResume() {
        if (!mReceiverRegistered) {
            getContext().getApplicationContext().registerReceiver(mNetReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
            mReceiverRegistered = true;
        }
        // Resumes only what pause left paused, and not while a tip is showing, so an open
        // no-network or mobile-data tip keeps playback paused.
        if (mPlayerState == STATE_PAUSED && (mTipsView == null || !mTipsView.isShowing())) {
            mAliPlayer.start();
            updateState(STATE_STARTED);
        }
    }

    public void onPause() {
        pause();
    }

    public void onStop() {
        // After onStop no network tips are raised until onResume registers the receiver again.
        unregisterNetReceiver();
    }

    public void onDestroy() {
        unregisterNetReceiver();
        if (mAliPlayer != null) {
            mAliPlayer.stop();
            mAliPlayer.release();
            mAliPlayer = null;
        }
        // Back to idle, so a start after a new initVideoView sets and prepares the source again;
        // the event callback is dropped and has to be set again.
        mPlayerState = STATE_IDLE;
        mPlayerEventCallBack = null;
    }

    private void unregisterNetReceiver() {
        if (mReceiverRegistered) {
            getContext().getApplicationContext().unregisterReceiver(mNetReceiver);
            mReceiverRegistered = false;
        }
    }

    public void setPlayerEventCallBack(onPlayerEventCallBack callBack) {
        this.mPlayerEventCallBack = callBack;
    }

    public void setNetConnectedListener(NetConnectedListener listener) {
        this.mNetConnectedListener = listener;
    }

    public void setOnshowNetChangeListener(OnshowNetChangeListener listener) {
        this.mOnshowNetChangeListener = listener;
    }

    public void setOnPreparedListener(IAliyunVodPlayer.OnPreparedListener listener) {
        this.mOnPreparedListener = listener;
    }

    public void setOnFirstFrameStartListener(IAliyunVodPlayer.OnFirstFrameStartListener listener) {
        this.mOnFirstFrameStartListener = listener;
    }

    public void setOnCompletionListener(IAliyunVodPlayer.OnCompletionListener listener) {
        this.mOnCompletionListener = listener;
    }

    public void setOnStoppedListener(IAliyunVodPlayer.OnStoppedListener listener) {
        this.mOnStoppedListener = listener;
    }

    public void setOnUrlTimeExpiredListener(IAliyunVodPlayer.OnUrlTimeExpiredListener listener) {
        this.mOnUrlTimeExpiredListener = listener;
    }

    public void setOnErrorListener(IAliyunVodPlayer.OnErrorListener listener) {
        this.mOnErrorListener = listener;
    }

    public void setOnTimeExpiredErrorListener(IAliyunVodPlayer.OnTimeExpiredErrorListener listener) {
        this.mOnTimeExpiredErrorListener = listener;
    }
}

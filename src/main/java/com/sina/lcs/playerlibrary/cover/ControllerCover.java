/*
 * Drives the on-video play controls from three inputs. Taps go to onSingleTapUp, which toggles the
 * controls through setControllerState. Player ticks and events go to onTimerUpdate and
 * onPlayerEvent, which move the seek bar, the times and the play/pause icon. Group values go to
 * the listener registered in onReceiverBind, which switches bars, icons and tap handling. All
 * delayed work runs on one main-looper Handler: the auto-hide, the debounced seek and hiding the
 * restart button. A seek-bar drag sets mTimerUpdateProgressEnable false, so ticks stop moving the
 * thumb until the player reports seek complete or render start. onReceiverBind must run before the
 * other methods, since it looks up every view they use.
 */
package com.sina.lcs.playerlibrary.cover;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sina.lcs.playerlibrary.R;
import com.sina.lcs.playerlibrary.entity.DataSource;
import com.sina.lcs.playerlibrary.event.BundlePool;
import com.sina.lcs.playerlibrary.event.EventKey;
import com.sina.lcs.playerlibrary.event.OnPlayerEventListener;
import com.sina.lcs.playerlibrary.player.IPlayer;
import com.sina.lcs.playerlibrary.player.OnTimerUpdateListener;
import com.sina.lcs.playerlibrary.receiver.BaseCover;
import com.sina.lcs.playerlibrary.receiver.IReceiverGroup;
import com.sina.lcs.playerlibrary.receiver.PlayerStateGetter;
import com.sina.lcs.playerlibrary.touch.OnTouchGestureListener;
import com.sina.lcs.playerlibrary.utils.TimeUtil;

/**
 * The play controls over the video: a top bar (back, title, share in landscape), a play/pause
 * button and a bottom bar (times, seek bar, full screen). A tap shows them for three seconds.
 * Group values: "controller_top_enable" shows the top bar, "screen_switch_enable" the full-screen
 * button, "isLandscape" switches its icon, "complete_show" hides the controls, "show_restart"
 * offers to play from the start for a while.
 */
public class ControllerCover extends BaseCover implements OnTimerUpdateListener, OnTouchGestureListener {

    /**
     * Codes sent to other receivers through notifyReceiverEvent; only
     * EVENT_CODE_CONTROLLER_SHOW_HIDE carries a bundle, holding the boolean "show_hide".
     */
    public static final int EVENT_CODE_REQUEST_BACK = -100;
    public static final int EVENT_CODE_REQUEST_TOGGLE_SCREEN = -104;
    public static final int EVENT_CODE_REQUEST_SHARE = -112;
    public static final int EVENT_CODE_REQUEST_RESTART = -113;
    public static final int EVENT_CODE_CONTROLLER_SHOW_HIDE = -114;
    public static final int EVENT_CODE_SINGLE_TAP = -115;

    /**
     * Milliseconds before the controls hide, counted from when they are shown or when a seek-bar
     * drag ends; also how long the restart button stays visible.
     */
    private static final int HIDE_DELAY = 3000;

    private View mTopBar, mBottomBar, mShare;
    private ImageView mStateIcon, mFullScreen;
    private TextView mTitle, mCurrTime, mTotalTime, mRestart;
    private SeekBar mSeekBar;
    private String mTimeFormat;
    /**
     * False while a seek-bar seek is pending, so timer ticks don't pull the thumb back to the old
     * position; the "timer_update_enable" group value also sets it.
     */
    private boolean mTimerUpdateProgressEnable = true;
    /**
     * Cleared while "complete_show" is true; taps then neither toggle the controls nor send
     * EVENT_CODE_SINGLE_TAP.
     */
    private boolean mGestureEnable = true;
    private boolean mLandscape;
    private int mBufferPercentage;
    /**
     * Last progress the user dropped the thumb at; -1 means no seek has been asked for yet, and
     * mSeekRunnable then does nothing.
     */
    private int mSeekProgress = -1;
    /**
     * Main-looper handler, so every delayed runnable below touches views on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mHideRunnable = () -> setControllerState(false);
    /**
     * Reads mSeekProgress when it runs, not when it is posted, so only the latest drop within the
     * delay is sought.
     */
    private final Runnable mSeekRunnable = () -> {
        if (mSeekProgress >= 0) {
            Bundle bundle = BundlePool.obtain();
            bundle.putInt(EventKey.INT_DATA, mSeekProgress);
            requestSeek(bundle);
        }
    };
    private final Runnable mHideRestartRunnable = () -> mRestart.setVisibility(View.GONE);

    public ControllerCover(Context context) {
        super(context);
    }

    @Override
    protected View onCreateCoverView(Context context) {
        return View.inflate(context, R.layout.playerlib_controller_cover, null);
    }

    /**
     * Reacts only to the keys in filterKeys. Each value is cast straight to its type, so a value
     * of another type under one of these keys throws ClassCastException.
     */
    private final IReceiverGroup.OnGroupValueUpdateListener mOnGroupValueUpdateListener = new IReceiverGroup.OnGroupValueUpdateListener() {
        @Override
        public String[] filterKeys() {
            return new String[]{"complete_show", "timer_update_enable", "data_source", "isLandscape", "controller_top_enable", "screen_switch_enable"};
        }

        @Override
        public void onValueUpdate(String key, Object value) {
            switch (key) {
                case "complete_show":
                    boolean complete = (boolean) value;
                    // Only true hides the controls; false just lets taps toggle them again.
                    if (complete) {
                        setControllerState(false);
                    }
                    mGestureEnable = !complete;
                    break;
                case "timer_update_enable":
                    mTimerUpdateProgressEnable = (boolean) value;
                    break;
                case "data_source":
                    DataSource data = (DataSource) value;
                    // A source with no title leaves the previous title in place.
                    if (data != null && data.getTitle() != null) {
                        mTitle.setText(data.getTitle());
                    }
                    break;
                case "isLandscape":
                    mLandscape = (boolean) value;
                    // Landscape shows the exit-full-screen icon and the share button; portrait
                    // shows the full-screen icon and hides share.
                    mFullScreen.setImageResource(mLandscape ? R.drawable.playerlib_ic_exit_full_screen : R.drawable.playerlib_ic_full_screen);
                    mShare.setVisibility(mLandscape ? View.VISIBLE : View.GONE);
                    break;
                case "controller_top_enable":
                    // Only false acts here. setControllerState also reads this key each time it
                    // shows the controls, taking true when the key is unset.
                    if (!(boolean) value) {
                        mTopBar.setVisibility(View.GONE);
                    }
                    break;
                case "screen_switch_enable":
                    mFullScreen.setVisibility((boolean) value ? View.VISIBLE : View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onReceiverBind() {
        super.onReceiverBind();
        mTopBar = findViewById(R.id.playerlib_top_bar);
        mBottomBar = findViewById(R.id.playerlib_bottom_bar);
        mShare = findViewById(R.id.playerlib_share);
        mStateIcon = findViewById(R.id.playerlib_state);
        mFullScreen = findViewById(R.id.playerlib_full_screen);
        mTitle = findViewById(R.id.playerlib_title);
        mCurrTime = findViewById(R.id.playerlib_curr_time);
        mTotalTime = findViewById(R.id.playerlib_total_time);
        mRestart = findViewById(R.id.playerlib_restart);
        mSeekBar = findViewById(R.id.playerlib_seek_bar);

        // Back, share and full screen only send their event codes; this cover does nothing more
        // for them.
        findViewById(R.id.playerlib_back).setOnClickListener(v -> notifyReceiverEvent(EVENT_CODE_REQUEST_BACK, null));
        mShare.setOnClickListener(v -> notifyReceiverEvent(EVENT_CODE_REQUEST_SHARE, null));
        mFullScreen.setOnClickListener(v -> notifyReceiverEvent(EVENT_CODE_REQUEST_TOGGLE_SCREEN, null));
        // Hides itself at once, then sends the restart code. If mHideRestartRunnable runs later it
        // finds the view already GONE.
        mRestart.setOnClickListener(v -> {
            mRestart.setVisibility(View.GONE);
            notifyReceiverEvent(EVENT_CODE_REQUEST_RESTART, null);
        });
        // The icon's selected flag means paused. A tap while selected resumes, otherwise it
        // pauses, and the flag flips at once rather than waiting for
        // PLAYER_EVENT_ON_STATUS_CHANGE. Taps are ignored while the player is in
        // STATE_INITIALIZED.
        mStateIcon.setOnClickListener(v -> {
            PlayerStateGetter getter = getPlayerStateGetter();
            if (getter != null && getter.getState() == IPlayer.STATE_INITIALIZED) {
                return;
            }
            boolean paused = mStateIcon.isSelected();
            if (paused) {
                requestResume(null);
            } else {
                requestPause(null);
            }
            mStateIcon.setSelected(!paused);
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the times here, so the labels follow the thumb.
                // setProgress calls from updateUI arrive with fromUser false and are ignored.
                if (fromUser) {
                    updateUI(progress, seekBar.getMax());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Keeps the controls visible for the whole drag.
                mHandler.removeCallbacks(mHideRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Both the seek and a fresh three-second hide are scheduled when the finger lifts.
                sendSeekEvent(seekBar.getProgress());
                sendDelayHidden();
            }
        });
        // Registered last, after every view field is set, since the listener writes to those
        // views.
        getGroupValue().registerOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
    }

    @Override
    protected void onCoverAttachedToWindow() {
        super.onCoverAttachedToWindow();
        // The flag is set back to false at once, so the restart offer appears only on the first
        // attach after the flag is set.
        if (getGroupValue().getBoolean("show_restart")) {
            getGroupValue().putBoolean("show_restart", false);
            mRestart.setVisibility(View.VISIBLE);
            // Removing first restarts the three seconds if the cover is attached again while the
            // button is still showing.
            mHandler.removeCallbacks(mHideRestartRunnable);
            mHandler.postDelayed(mHideRestartRunnable, HIDE_DELAY);
        }
    }

    @Override
    protected void onCoverDetachedToWindow() {
        super.onCoverDetachedToWindow();
        // Hides the views directly instead of through setControllerState, so no show/hide event is
        // sent and requestStopTimer is not called.
        mTopBar.setVisibility(View.GONE);
        mBottomBar.setVisibility(View.GONE);
        mStateIcon.setVisibility(View.GONE);
        mHandler.removeCallbacks(mHideRunnable);
    }

    @Override
    public void onReceiverUnBind() {
        super.onReceiverUnBind();
        getGroupValue().unregisterOnGroupValueUpdateListener(mOnGroupValueUpdateListener);
        // Drops every pending runnable. A seek posted less than 300 ms earlier is dropped too and
        // never happens.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void sendSeekEvent(int progress) {
        // Example: the thumb is dropped at 40000, then at 45000 within 300 ms; the first post is
        // removed and only 45000 is sought. Timer progress stays off until onPlayerEvent sees seek
        // complete or render start.
        mTimerUpdateProgressEnable = false;
        mSeekProgress = progress;
        mHandler.removeCallbacks(mSeekRunnable);
        mHandler.postDelayed(mSeekRunnable, 300);
    }

    private void sendDelayHidden() {
        mHandler.removeCallbacks(mHideRunnable);
        mHandler.postDelayed(mHideRunnable, HIDE_DELAY);
    }

    public boolean isControllerShow() {
        // Uses the bottom bar because "controller_top_enable" may keep the top bar hidden.
        return mBottomBar.getVisibility() == View.VISIBLE;
    }

    /**
     * Shows or hides the bottom bar and the play/pause icon together, and the top bar only when
     * the group value allows it. Showing also restarts the three-second auto-hide, and hiding
     * cancels it.
     */
    private void setControllerState(boolean show) {
        if (show) {
            sendDelayHidden();
        } else {
            mHandler.removeCallbacks(mHideRunnable);
        }
        int visibility = show ? View.VISIBLE : View.GONE;
        // With no group value the top bar counts as enabled.
        boolean topEnable = getGroupValue() == null || getGroupValue().getBoolean("controller_top_enable", true);
        mTopBar.setVisibility(show && topEnable ? View.VISIBLE : View.GONE);
        mBottomBar.setVisibility(visibility);
        mStateIcon.setVisibility(visibility);
        if (show) {
            requestNotifyTimer();
        } else {
            requestStopTimer();
        }
        // Other receivers learn the new state under "show_hide".
        Bundle bundle = new Bundle();
        bundle.putBoolean("show_hide", show);
        notifyReceiverEvent(EVENT_CODE_CONTROLLER_SHOW_HIDE, bundle);
    }

    /**
     * The seek bar's max is set to the duration, so progress is in the same unit as positions.
     * Example: mBufferPercentage 50 with duration 200000 gives a secondary progress of 100000.
     */
    private void updateUI(int curr, int duration) {
        mSeekBar.setMax(duration);
        mSeekBar.setProgress(curr);
        mSeekBar.setSecondaryProgress((int) (mBufferPercentage * 1.0f / 100 * duration));
        // getFormat runs only while mTimeFormat is null. A new data source sets it back to null.
        if (mTimeFormat == null) {
            mTimeFormat = TimeUtil.getFormat(duration);
        }
        mCurrTime.setText(TimeUtil.getTime(mTimeFormat, curr));
        mTotalTime.setText(TimeUtil.getTime(mTimeFormat, duration));
    }

    @Override
    public void onTimerUpdate(int curr, int duration, int bufferPercentage) {
        // Skips ticks while a seek is pending or the group value has turned progress off; the
        // buffer share is not stored either.
        if (!mTimerUpdateProgressEnable) {
            return;
        }
        // Stored before updateUI, which reads it for the secondary progress.
        mBufferPercentage = bufferPercentage;
        updateUI(curr, duration);
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            // A new source clears the buffer share, the time format and the bar. It then publishes
            // the source as "data_source", a key the listener above filters for and uses to set
            // the title.
            case OnPlayerEventListener.PLAYER_EVENT_ON_DATA_SOURCE_SET:
                mBufferPercentage = 0;
                mTimeFormat = null;
                updateUI(0, 0);
                // With no bundle, null is published, and the listener ignores it.
                DataSource data = bundle == null ? null : (DataSource) bundle.getSerializable(EventKey.SERIALIZABLE_DATA);
                getGroupValue().putObject("data_source", data);
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_STATUS_CHANGE:
                int status = bundle == null ? -1 : bundle.getInt(EventKey.INT_DATA);
                // Keeps the icon in step with the player when it is paused or started from
                // elsewhere; other states leave the icon as it is.
                if (status == IPlayer.STATE_PAUSED) {
                    mStateIcon.setSelected(true);
                } else if (status == IPlayer.STATE_STARTED) {
                    mStateIcon.setSelected(false);
                }
                break;
            case OnPlayerEventListener.PLAYER_EVENT_ON_VIDEO_RENDER_START:
            case OnPlayerEventListener.PLAYER_EVENT_ON_SEEK_COMPLETE:
                // Ends the pause on timer progress that sendSeekEvent began.
                mTimerUpdateProgressEnable = true;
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
    public void onSingleTapUp(MotionEvent event) {
        // While "complete_show" is true, a tap neither toggles the controls nor sends
        // EVENT_CODE_SINGLE_TAP.
        if (!mGestureEnable) {
            return;
        }
        setControllerState(!isControllerShow());
        notifyReceiverEvent(EVENT_CODE_SINGLE_TAP, null);
    }

    @Override
    public void onDoubleTap(MotionEvent event) {
    }

    @Override
    public void onDown(MotionEvent event) {
    }

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    }

    @Override
    public void onEndGesture() {
    }

    @Override
    public int getCoverLevel() {
        return levelLow(1);
    }
}

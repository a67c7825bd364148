/*
 * Base for receivers that own an overlay view. The subclass builds its view once, in the
 * constructor, through onCreateCoverView, and the view's attach and detach are forwarded to the
 * overridable onCover hooks. A cover's stacking position is an int built by levelLow, levelMedium
 * or levelHigh. The request methods send negative event codes out through notifyReceiverEvent to
 * whoever holds the group's receiver listener, such as BaseVideoView.
 */
package com.sina.lcs.playerlibrary.receiver;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * A receiver with a view laid over the video. Covers are stacked by level: low, medium and high,
 * each with 32 priorities; a higher level lies above.
 */
public abstract class BaseCover extends BaseReceiver implements View.OnAttachStateChangeListener {

    /**
     * The levels are 32 apart and priorities are clamped to 0..31, so the three bands never
     * overlap: low gives 0..31, medium 32..63 and high 64..95.
     */
    public static final int COVER_LEVEL_LOW = 0;
    public static final int COVER_LEVEL_MEDIUM = 32;
    public static final int COVER_LEVEL_HIGH = 64;

    /**
     * BaseVideoView acts on only the two timer codes itself. It passes every one of these codes on
     * to its event handler and its page listener.
     */
    public static final int EVENT_CODE_REQUEST_PAUSE = -66001;
    public static final int EVENT_CODE_REQUEST_RESUME = -66003;
    public static final int EVENT_CODE_REQUEST_SEEK = -66005;
    public static final int EVENT_CODE_REQUEST_STOP = -66007;
    public static final int EVENT_CODE_REQUEST_RESET = -66009;
    public static final int EVENT_CODE_REQUEST_RETRY = -66011;
    public static final int EVENT_CODE_REQUEST_REPLAY = -66013;
    public static final int EVENT_CODE_REQUEST_PLAY_DATA_SOURCE = -66014;
    public static final int EVENT_CODE_REQUEST_NOTIFY_TIMER = -66015;
    public static final int EVENT_CODE_REQUEST_STOP_TIMER = -66016;

    private final View mCoverView;

    public BaseCover(Context context) {
        super(context);
        // This runs from the base constructor, before the subclass's own field initialisers.
        // onCreateCoverView therefore must not rely on those fields, and a null return fails on
        // the next line.
        mCoverView = onCreateCoverView(context);
        mCoverView.addOnAttachStateChangeListener(this);
    }

    protected abstract View onCreateCoverView(Context context);

    public final View getView() {
        return mCoverView;
    }

    @SuppressWarnings("unchecked")
    protected final <T extends View> T findViewById(int id) {
        return (T) mCoverView.findViewById(id);
    }

    public final void setCoverVisibility(int visibility) {
        mCoverView.setVisibility(visibility);
    }

    /**
     * The default is the bottom of the stack, low band at priority 0. Subclasses override this
     * with one of the level helpers.
     */
    public int getCoverLevel() {
        return levelLow(0);
    }

    protected final int levelLow(int priority) {
        return COVER_LEVEL_LOW + clamp(priority);
    }

    protected final int levelMedium(int priority) {
        return COVER_LEVEL_MEDIUM + clamp(priority);
    }

    protected final int levelHigh(int priority) {
        return COVER_LEVEL_HIGH + clamp(priority);
    }

    /**
     * Example: levelMedium(40) clamps 40 to 31 and gives 63; levelHigh(-5) clamps to 0 and gives
     * 64.
     */
    private static int clamp(int priority) {
        return Math.max(0, Math.min(31, priority));
    }

    @Override
    public final void onViewAttachedToWindow(View v) {
        onCoverAttachedToWindow();
    }

    @Override
    public final void onViewDetachedFromWindow(View v) {
        onCoverDetachedToWindow();
    }

    protected void onCoverAttachedToWindow() {
    }

    protected void onCoverDetachedToWindow() {
    }

    protected final void requestPause(Bundle bundle) {
        notifyReceiverEvent(EVENT_CODE_REQUEST_PAUSE, bundle);
    }

    protected final void requestResume(Bundle bundle) {
        notifyReceiverEvent(EVENT_CODE_REQUEST_RESUME, bundle);
    }

    /** the position in ms is under int_data */
    protected final void requestSeek(Bundle bundle) {
        notifyReceiverEvent(EVENT_CODE_REQUEST_SEEK, bundle);
    }

    protected final void requestStop(Bundle bundle) {
        notifyReceiverEvent(EVENT_CODE_REQUEST_STOP, bundle);
    }

    protected final void requestReset(Bundle bundle) {
        notifyReceiverEvent(EVENT_CODE_REQUEST_RESET, bundle);
    }

    protected final void requestRetry(Bundle bundle) {
        notifyReceiverEvent(EVENT_CODE_REQUEST_RETRY, bundle);
    }

    protected final void requestReplay(Bundle bundle) {
        notifyReceiverEvent(EVENT_CODE_REQUEST_REPLAY, bundle);
    }

    /** the DataSource is under serializable_data */
    protected final void requestPlayDataSource(Bundle bundle) {
        notifyReceiverEvent(EVENT_CODE_REQUEST_PLAY_DATA_SOURCE, bundle);
    }

    /**
     * No bundle is sent. BaseVideoView turns the player's position timer on for this code and off
     * for the stop code.
     */
    protected final void requestNotifyTimer() {
        notifyReceiverEvent(EVENT_CODE_REQUEST_NOTIFY_TIMER, null);
    }

    protected final void requestStopTimer() {
        notifyReceiverEvent(EVENT_CODE_REQUEST_STOP_TIMER, null);
    }
}

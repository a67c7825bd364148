/*
 * Stacks two full-size frames: the lower one holds a single render view, and the upper one holds
 * cover views sorted by level. setReceiverGroup binds a receiver group: each receiver gets an
 * internal event listener and the state getter, and each cover has its view inserted by level. A
 * change listener keeps this in step as receivers are added or removed. Player, error and timer
 * events, and gestures found by the GestureDetector, are sent to the group's receivers. An event
 * that a receiver raises goes first to the outer listener and then to all receivers of the group,
 * the sender included.
 */
package com.sina.lcs.playerlibrary.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.sina.lcs.playerlibrary.receiver.BaseCover;
import com.sina.lcs.playerlibrary.receiver.IReceiver;
import com.sina.lcs.playerlibrary.receiver.IReceiverGroup;
import com.sina.lcs.playerlibrary.receiver.OnReceiverEventListener;
import com.sina.lcs.playerlibrary.receiver.PlayerStateGetter;
import com.sina.lcs.playerlibrary.touch.OnTouchGestureListener;

/**
 * Holds the picture (render) and, above it, the views of the covers of a receiver group in order
 * of their level. Player events and touch gestures go from here to the receivers; their own events
 * go out through one listener.
 */
public class SuperContainer extends FrameLayout {

    /**
     * Added first, so it is drawn below the cover frame.
     */
    private final FrameLayout mRenderContainer;
    private final FrameLayout mCoverContainer;
    private IReceiverGroup mReceiverGroup;
    private OnReceiverEventListener mOnReceiverEventListener;
    private PlayerStateGetter mStateGetter;
    /**
     * When false, no gesture reaches receivers and onDown returns false, so the view does not
     * claim the touch stream.
     */
    private boolean mGestureEnable = true;
    /**
     * Set on a scroll and cleared on up or cancel, so onEndGesture is sent once for each gesture
     * that scrolled.
     */
    private boolean mScrolling;
    private final GestureDetector mGestureDetector;
    /**
     * Maps each cover view to its level and is read when placing a new cover; identity keys
     * compare views by reference, not by equals.
     */
    private final java.util.Map<View, Integer> mCoverLevels = new java.util.IdentityHashMap<>();

    public SuperContainer(Context context) {
        super(context);
        mRenderContainer = new FrameLayout(context);
        addView(mRenderContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mCoverContainer = new FrameLayout(context);
        addView(mCoverContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                dispatchGesture(g -> g.onDown(e));
                // The return value decides whether this view claims the rest of the gesture; with
                // gestures off, the down is not claimed and later events of that gesture are not
                // delivered here.
                return mGestureEnable;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                dispatchGesture(g -> g.onSingleTapUp(e));
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                dispatchGesture(g -> g.onDoubleTap(e));
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                mScrolling = true;
                dispatchGesture(g -> g.onScroll(e1, e2, distanceX, distanceY));
                return true;
            }
        });
    }

    private interface GestureCall {
        void call(OnTouchGestureListener listener);
    }

    private void dispatchGesture(final GestureCall call) {
        // Gestures go nowhere while disabled or when no group is set; only receivers implementing
        // OnTouchGestureListener get them.
        if (!mGestureEnable || mReceiverGroup == null) {
            return;
        }
        mReceiverGroup.forEach(receiver -> {
            if (receiver instanceof OnTouchGestureListener) {
                call.call((OnTouchGestureListener) receiver);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; the end of a scroll is then found from the raw up
        // or cancel, for which the gesture listener has no callback.
        boolean handled = mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (mScrolling) {
                mScrolling = false;
                dispatchGesture(OnTouchGestureListener::onEndGesture);
            }
        }
        return handled || super.onTouchEvent(event);
    }

    public void setGestureEnable(boolean enable) {
        mGestureEnable = enable;
    }

    public void setRenderView(View view) {
        // Only one render view is kept; a null argument just clears it.
        mRenderContainer.removeAllViews();
        if (view != null) {
            mRenderContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, android.view.Gravity.CENTER));
        }
    }

    public void setOnReceiverEventListener(OnReceiverEventListener listener) {
        this.mOnReceiverEventListener = listener;
    }

    public void setStateGetter(PlayerStateGetter stateGetter) {
        this.mStateGetter = stateGetter;
    }

    public IReceiverGroup getReceiverGroup() {
        return mReceiverGroup;
    }

    /**
     * Bound into every attached receiver in attachReceiver, so all receiver events pass through
     * here; the outer listener is read at call time, so it can be set before or after the group.
     */
    private final OnReceiverEventListener mInternalReceiverEventListener = new OnReceiverEventListener() {
        @Override
        public void onReceiverEvent(int eventCode, Bundle bundle) {
            if (mOnReceiverEventListener != null) {
                mOnReceiverEventListener.onReceiverEvent(eventCode, bundle);
            }
            // Other receivers of the group hear it too.
            if (mReceiverGroup != null) {
                mReceiverGroup.forEach(receiver -> receiver.onReceiverEvent(eventCode, bundle));
            }
        }
    };

    /**
     * Keeps covers and bindings in step when the bound group gains or loses a receiver after
     * setReceiverGroup.
     */
    private final IReceiverGroup.OnReceiverGroupChangeListener mGroupChangeListener = new IReceiverGroup.OnReceiverGroupChangeListener() {
        @Override
        public void onReceiverAdd(String key, IReceiver receiver) {
            attachReceiver(receiver);
        }

        @Override
        public void onReceiverRemove(String key, IReceiver receiver) {
            detachReceiver(receiver);
        }
    };

    /**
     * The covers of an earlier group leave the view (and are detached from the window); those of
     * the new group are bound and laid over the picture.
     */
    public void setReceiverGroup(IReceiverGroup receiverGroup) {
        // Setting the same group again does nothing, so its covers are not torn down and rebuilt.
        if (receiverGroup == mReceiverGroup) {
            return;
        }
        // Runs while mReceiverGroup still points to the old group, so its receivers are unbound
        // before the field is replaced; the old change listener is then removed so that later
        // changes to that group leave this container alone.
        removeAllCovers();
        if (mReceiverGroup != null) {
            mReceiverGroup.removeOnReceiverGroupChangeListener(mGroupChangeListener);
        }
        mReceiverGroup = receiverGroup;
        if (receiverGroup != null) {
            receiverGroup.addOnReceiverGroupChangeListener(mGroupChangeListener);
            // Receivers already in the group are attached here; later ones arrive through the
            // change listener.
            receiverGroup.forEach(this::attachReceiver);
        }
    }

    private void attachReceiver(IReceiver receiver) {
        receiver.bindReceiverEventListener(mInternalReceiverEventListener);
        // The state getter is the one set at this moment; a later setStateGetter does not reach
        // receivers already attached.
        receiver.bindStateGetter(mStateGetter);
        if (receiver instanceof BaseCover) {
            BaseCover cover = (BaseCover) receiver;
            View view = cover.getView();
            // A view can have only one parent, so the cover view is taken from any earlier parent
            // before it is added here.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            int level = cover.getCoverLevel();
            // The new view goes after the last child whose level is at or below its own, so higher
            // levels draw on top and equal levels keep insertion order; with children at levels 1,
            // 3 and 5, a new level 3 gets index 2, between 3 and 5.
            int index = 0;
            for (int i = 0; i < mCoverContainer.getChildCount(); i++) {
                Integer childLevel = mCoverLevels.get(mCoverContainer.getChildAt(i));
                if (childLevel != null && childLevel <= level) {
                    index = i + 1;
                }
            }
            mCoverLevels.put(view, level);
            mCoverContainer.addView(view, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    private void detachReceiver(IReceiver receiver) {
        if (receiver instanceof BaseCover) {
            mCoverContainer.removeView(((BaseCover) receiver).getView());
            mCoverLevels.remove(((BaseCover) receiver).getView());
        }
        // Bindings are set to null so a removed receiver no longer reaches this container.
        receiver.bindReceiverEventListener(null);
        receiver.bindStateGetter(null);
    }

    private void removeAllCovers() {
        if (mReceiverGroup != null) {
            mReceiverGroup.forEach(this::detachReceiver);
        }
        // Clears any cover views and levels still held after the receivers are detached.
        mCoverContainer.removeAllViews();
        mCoverLevels.clear();
    }

    public void dispatchPlayerEvent(int eventCode, Bundle bundle) {
        if (mReceiverGroup != null) {
            mReceiverGroup.forEach(receiver -> receiver.onPlayerEvent(eventCode, bundle));
        }
    }

    public void dispatchErrorEvent(int eventCode, Bundle bundle) {
        if (mReceiverGroup != null) {
            mReceiverGroup.forEach(receiver -> receiver.onErrorEvent(eventCode, bundle));
        }
    }

    /**
     * Only receivers implementing OnTimerUpdateListener get the position, duration and buffer
     * percentage.
     */
    public void dispatchTimerUpdate(int curr, int duration, int bufferPercentage) {
        if (mReceiverGroup != null) {
            mReceiverGroup.forEach(receiver -> {
                if (receiver instanceof com.sina.lcs.playerlibrary.player.OnTimerUpdateListener) {
                    ((com.sina.lcs.playerlibrary.player.OnTimerUpdateListener) receiver).onTimerUpdate(curr, duration, bufferPercentage);
                }
            });
        }
    }

    public void destroy() {
        // Unbinds and removes all covers through setReceiverGroup(null), then drops the render
        // view.
        setReceiverGroup(null);
        mRenderContainer.removeAllViews();
    }
}

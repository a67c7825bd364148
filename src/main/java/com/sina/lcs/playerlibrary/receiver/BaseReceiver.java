package com.sina.lcs.playerlibrary.receiver;

import android.content.Context;
import android.os.Bundle;

/**
 * A receiver without a view: it keeps its group, its key and the way out for its own events.
 */
public abstract class BaseReceiver implements IReceiver {

    private final Context mContext;
    private IReceiverGroup mHostGroup;
    private OnReceiverEventListener mOnReceiverEventListener;
    private PlayerStateGetter mStateGetter;
    private String mKey;

    public BaseReceiver(Context context) {
        this.mContext = context;
    }

    @Override
    public final void bindGroup(IReceiverGroup receiverGroup) {
        this.mHostGroup = receiverGroup;
    }

    @Override
    public final void bindReceiverEventListener(OnReceiverEventListener onReceiverEventListener) {
        this.mOnReceiverEventListener = onReceiverEventListener;
    }

    @Override
    public final void bindStateGetter(PlayerStateGetter stateGetter) {
        this.mStateGetter = stateGetter;
    }

    protected final PlayerStateGetter getPlayerStateGetter() {
        return mStateGetter;
    }

    protected final GroupValue getGroupValue() {
        return mHostGroup == null ? null : mHostGroup.getGroupValue();
    }

    protected final IReceiverGroup getReceiverGroup() {
        return mHostGroup;
    }

    @Override
    public void onReceiverBind() {
    }

    @Override
    public void onReceiverUnBind() {
    }

    @Override
    public Bundle onPrivateEvent(int eventCode, Bundle bundle) {
        return null;
    }

    /**
     * Sends an event out of the group, to the player view (or assist) and the page's listeners.
     */
    protected final void notifyReceiverEvent(int eventCode, Bundle bundle) {
        if (mOnReceiverEventListener != null) {
            mOnReceiverEventListener.onReceiverEvent(eventCode, bundle);
        }
    }

    /**
     * Sends an event to one other receiver of the group, by key, and returns its answer.
     */
    protected final Bundle notifyReceiverPrivateEvent(String key, int eventCode, Bundle bundle) {
        if (mHostGroup != null && key != null) {
            IReceiver receiver = mHostGroup.getReceiver(key);
            if (receiver != null) {
                return receiver.onPrivateEvent(eventCode, bundle);
            }
        }
        return null;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public final void setKey(String key) {
        this.mKey = key;
    }

    @Override
    public final String getKey() {
        return mKey;
    }
}

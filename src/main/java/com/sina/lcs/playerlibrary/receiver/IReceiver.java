package com.sina.lcs.playerlibrary.receiver;

import android.os.Bundle;

/**
 * A member of a {@link ReceiverGroup}: it gets the player's events and may send its own.
 */
public interface IReceiver {

    void bindGroup(IReceiverGroup receiverGroup);

    void bindReceiverEventListener(OnReceiverEventListener onReceiverEventListener);

    void bindStateGetter(PlayerStateGetter stateGetter);

    void onReceiverBind();

    void onReceiverUnBind();

    void onPlayerEvent(int eventCode, Bundle bundle);

    void onErrorEvent(int eventCode, Bundle bundle);

    void onReceiverEvent(int eventCode, Bundle bundle);

    Bundle onPrivateEvent(int eventCode, Bundle bundle);

    String getKey();

    void setKey(String key);
}

/*
 * Forwards room-socket callbacks to the activity's circleSocketMsgHandler. The enter-room reply is
 * posted as a SOCKET_LIST message and each new message as SOCKET_NEW_MSG, so the handler's thread
 * processes both in the order they arrive.
 */
package com.sina.licaishicircle.sections.circledetail;

import com.sina.licaishilibrary.bootstrap.CircleSocketManager;

class CircleActivity$3 implements CircleSocketManager.EnterRoomBackListener {
    final /* synthetic */ CircleActivity this$0;

    CircleActivity$3(CircleActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onEnterBack(String s) {
        this.this$0.circleSocketMsgHandler.obtainMessage(this.this$0.SOCKET_LIST, s).sendToTarget();
    }

    @Override
    public void onNewMessage(String s) {
        this.this$0.circleSocketMsgHandler.obtainMessage(this.this$0.SOCKET_NEW_MSG, s).sendToTarget();
    }
}

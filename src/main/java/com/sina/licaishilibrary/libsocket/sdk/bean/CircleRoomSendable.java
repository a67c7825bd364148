package com.sina.licaishilibrary.libsocket.sdk.bean;

import com.xuhao.didi.core.iocore.interfaces.ISendable;

/**
 * A room command of the circle socket (15 enter, 17 leave) with its JSON body.
 */
public class CircleRoomSendable implements ISendable {
    private final String data;
    private final int command;

    public CircleRoomSendable(String data, int command) {
        this.data = data;
        this.command = command;
    }

    @Override
    public byte[] parse() {
        return CirclePacket.build(command, data);
    }
}

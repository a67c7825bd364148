package com.sina.licaishilibrary.libsocket.sdk.bean;

import com.xuhao.didi.core.iocore.interfaces.IPulseSendable;

/**
 * The circle socket's heartbeat: command 2 with no body; the server answers with command 3.
 */
public class CircleSendable implements IPulseSendable {
    public static final int CMD_HEARTBEAT = 2;

    @Override
    public byte[] parse() {
        return CirclePacket.build(CMD_HEARTBEAT, null);
    }
}

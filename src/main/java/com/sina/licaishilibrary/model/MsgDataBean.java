package com.sina.licaishilibrary.model;

import com.xuhao.didi.core.iocore.interfaces.ISendable;

import java.io.Serializable;

/**
 * A packet for a socket whose bytes (header and body) are already built.
 */
public class MsgDataBean implements Serializable, ISendable {
    private final byte[] data;

    public MsgDataBean(byte[] data) {
        this.data = data;
    }

    @Override
    public byte[] parse() {
        return data;
    }
}

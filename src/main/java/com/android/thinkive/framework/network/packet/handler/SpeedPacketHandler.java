/*
 * Reads speed-test replies. The 10-byte header holds a 2-byte mode text, a 4-byte mark and a
 * 4-byte body length. parseBodyData then consumes exactly that many bytes, keeping the buffer
 * aligned for the next packet. Mode and mark are parsed but kept only in locals.
 */
package com.android.thinkive.framework.network.packet.handler;

import com.android.thinkive.framework.network.socket.SocketRequestBean;
import com.android.thinkive.framework.util.ArrayUtil;
import com.android.thinkive.framework.util.ByteUtil;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;

/**
 *	测速的处理
 */

public class SpeedPacketHandler implements IPacketHandler{

    /** 是否可用 */
    boolean enabled = true;
    /** 数据体长度 */
    int dataLen;
    /** 接收流 */
    InputStream mInput;
    
    public SpeedPacketHandler(InputStream input) {
        mInput = input;
    }

    @Override
    public int returnHeaderLength() {
        // 10 bytes = 2 bytes of mode + 4 bytes of mark + 4 bytes of length.
        return 10;
    }

    @Override
    public int returnDataLength() {
        return dataLen;
    }
    
    /**
     * 返回该站点是否可用
     * @return
     */
    public boolean returnSiteEnabled() {
        // Returns enabled, which starts true; nothing in this class changes it.
        return enabled;
    }

    @Override
    public void parseHeaderData(byte[] bytes) {
        //tcp_mode
        byte[] mode = ArrayUtil.cutArray(bytes, 0, 2);
        // UTF-8 support is required on every Java platform, so this catch is not reached in
        // practice.
        try {
            @SuppressWarnings("unused")
            String tcpMode = new String(mode, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        //mark_num
        @SuppressWarnings("unused")
        int mark = ByteUtil.bytesToInt(ArrayUtil.cutArray(bytes, 2, 6));
        
        //数据体长度
        this.dataLen = ByteUtil.bytesToInt(ArrayUtil.cutArray(bytes, 6, 10));
        
    }

    @Override
    public void parseBodyData(ByteBuffer byteBuffer, SocketRequestBean requestBean) throws Exception {
        // Reading dataLen bytes moves the buffer past this body, whatever is done with the bytes.
        byte[] data = new byte[this.dataLen];
        byteBuffer.get(data);
        String value = "";
        // Zero bytes are skipped and each other byte is cast to a char; for example, bytes 0x41,
        // 0x00, 0x42 give "AB".
        for (byte tmp : data) {
            if(tmp != 0) {
                value += (char)tmp;
            }
        }
    }

}

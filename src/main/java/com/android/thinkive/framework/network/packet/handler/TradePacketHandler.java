/*
 * Parses replies with a 35-byte header and no signature. The key comes from the TradeSocketHelper
 * singleton, not from a ConnectManager. No constructor sets mConnectManager, so it stays null
 * unless setConnectManager is called. While it is null, responseCallBack skips relogin, timer
 * removal and re-request cleanup.
 */
package com.android.thinkive.framework.network.packet.handler;

import com.android.thinkive.framework.network.socket.SocketRequestBean;
import com.android.thinkive.framework.network.socket.TradeSocketHelper;
import com.android.thinkive.framework.util.ArrayUtil;
import com.android.thinkive.framework.util.ByteUtil;
import com.android.thinkive.framework.util.Log;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.nio.ByteBuffer;

import org.json.JSONObject;

/**
 * TD交易回包处理类
 */
@NBSInstrumented
public class TradePacketHandler extends ResponsePacketHandler {

	/**
	 * 返回包头长度
	 * @return
	 */
	@Override
	public int returnHeaderLength() {
		return 35;
	}

	/**
	 * 解析响应头
	 * @param bytes
	 */
	@Override
	public void parseHeaderData(byte[] bytes) {

		//请求类型 1个字节，是否已加密，0-明文，1-AES加密，2-ZLIB压缩，3-AES加密后ZLIB压缩，4-ZLIB压缩后AES加密。
		byte[] t = ArrayUtil.cutArray(bytes, 4, 5);
		// Bytes 0 to 3 are not read; this layout supports type codes 0 to 4.
		msgType = t[0];

		//数据体长度
		byte[] c = ArrayUtil.cutArray(bytes, 5, 9);
		dataLen = ByteUtil.bytesToInt(c);

		//数据体原始长度
		byte[] o = ArrayUtil.cutArray(bytes, 9, 13);
		origDataLen = ByteUtil.bytesToInt(o);

		//函数编号 4个字节
		byte[] f = ArrayUtil.cutArray(bytes, 15, 19);
		// Bytes 13 and 14 are skipped before the function number.
		funcNo = ByteUtil.bytesToInt(f);

		//请求流水号
		byte[] s = ArrayUtil.cutArray(bytes, 19, 23);
		// Here the serial number sits right after the function number, at bytes 19 to 22, and the
		// response code is at 23 to 26.
		flowNo = ByteUtil.bytesToInt(s);// 流水号

		//响应代码
		byte[] res = ArrayUtil.cutArray(bytes, 23, 27);
		responseCode = ByteUtil.bytesToInt(res);
		
		Log.e("td packet" + " funcNo = " + funcNo + " msgType = " + msgType + " dataLen = " + dataLen  + " origDataLen = " + origDataLen + " responseCode = " + responseCode + " flowNo = " + flowNo );
	}

	@Override
	public void parseBodyData(ByteBuffer byteBuffer, SocketRequestBean requestBean) {
		JSONObject resultObj = null;
		try {
			byte[] datas = new byte[dataLen];
			byteBuffer.get(datas);
			// The key is fetched for each body, so a key change in TradeSocketHelper applies to
			// the next packet.
			String sk = TradeSocketHelper.getInstance().getAESKey();
			resultObj = decryptResponseDatas(this.msgType, datas, sk);
			if (flowNo == -1) {//流水号为-1时为服务器主动推送的消息
				pushMessageHandler(resultObj instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) resultObj) : resultObj.toString());
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (flowNo != -1) {
				responseCallBack(requestBean, null, 0);
			}
			return;
		}
		// Callback first, then cache; cacheData stores only results with a serial number of 0 or
		// more and response code 0.
		responseCallBack(requestBean, resultObj, responseCode);
		cacheData(resultObj, requestBean);
	}
}

/*
 * Parses replies whose 84-byte header carries the serial number, message type, lengths, function
 * number, response code and a 16-character signature. The body is first checked against an MD5 of
 * the connection key plus the raw body, then decoded and routed. A bad signature or any exception
 * becomes a null-result callback, which the base class reports as -100008. A push with serial
 * number -1 is instead dropped, and it does not go to any listener.
 */
package com.android.thinkive.framework.network.packet.handler;

import com.android.thinkive.framework.network.socket.ConnectManager;
import com.android.thinkive.framework.network.socket.SocketRequestBean;
import com.android.thinkive.framework.util.ArrayUtil;
import com.android.thinkive.framework.util.ByteUtil;
import com.android.thinkive.framework.util.EncryptUtil;
import com.android.thinkive.framework.util.Log;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.nio.ByteBuffer;

import org.json.JSONObject;

/**
* 交易socket返回包处理类
*/
@NBSInstrumented
public class TKSocketPacketHandler extends ResponsePacketHandler {

	public TKSocketPacketHandler(ConnectManager connectManager) {
		this.mConnectManager = connectManager;
	}
	
	/**
	 * 返回包头长度
	 * @return
	 */
	@Override
	public int returnHeaderLength() {
		return 84;
	}
	
	/**
	 * 解析响应头
	 * @param bytes
	 */
	@Override
	public void parseHeaderData(byte[] bytes) {
		//请求流水号
		byte[] s = ArrayUtil.cutArray(bytes, 0, 4);
		// Bytes 0 to 3 hold the serial number; bytes 4 to 31 are not read.
		flowNo = ByteUtil.bytesToInt(s);// 流水号
		
		//请求类型 1个字节，是否已加密，0-明文，1-AES加密，2-ZLIB压缩，3-AES加密后ZLIB压缩，4-ZLIB压缩后AES加密。5-SM4加密。6-SM4加密后ZLIB压缩 7-ZLIB压缩后SM4字节数组加密
		byte[] t = ArrayUtil.cutArray(bytes, 32, 33);
		// A single signed byte; decryptResponseDatas expects a value from 0 to 7.
		msgType = t[0];

		//数据体长度
		byte[] c = ArrayUtil.cutArray(bytes, 33, 37);
		dataLen = ByteUtil.bytesToInt(c);
		
		//数据体原始长度
		byte[] o = ArrayUtil.cutArray(bytes, 37, 41);
		origDataLen = ByteUtil.bytesToInt(o);
		
		//函数编号 4个字节
		byte[] f = ArrayUtil.cutArray(bytes, 43, 47);
		// Bytes 41 and 42 are skipped between the original length and the function number.
		funcNo = ByteUtil.bytesToInt(f);
		
		//响应代码
		byte[] res = ArrayUtil.cutArray(bytes, 47, 51);
		responseCode = ByteUtil.bytesToInt(res);
		
		//签名信息
		byte[] sign = ArrayUtil.cutArray(bytes, 52, 68);
		// Bytes 52 to 67, decoded with the default charset, must match the locally computed
		// signature exactly.
		signature = new String(sign);
	}
	
	@Override
	public void parseBodyData(ByteBuffer byteBuffer, SocketRequestBean requestBean) {
		JSONObject resultObj = null;
		try {
			byte[] datas = new byte[dataLen];
			byteBuffer.get(datas);
			/**
			 * 服务器签名是 sk+body 的md5 然后取前16位
			 */
			String sk = mConnectManager.getEncryptKey();
			//md5签名验证
			String encrypt = EncryptUtil.encryptToMD5(ArrayUtil.addArray(sk.getBytes(), datas));
			String signature = encrypt.substring(0, 16);
			if(!this.signature.equals(signature)) {
				Log.e("socket验签失败，本地求出的MD5：" + signature + "，服务器响应头的MD5：" + this.signature);
				if (flowNo != -1) {
					// A mismatched reply reaches its listener as an error, while a mismatched push
					// is silently dropped.
					responseCallBack(requestBean, null, 0);
				}
				return;
			}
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
		// The listener is called before caching, and cacheData also skips any non-zero response
		// code.
		responseCallBack(requestBean, resultObj, responseCode);
		cacheData(resultObj, requestBean);
	}
}

/*
 * Handles the session frame of the authentication handshake. An 8-byte header gives the body
 * length. The body string is combined with a fixed user name and password by
 * EncryptUtil.encryptPwd. The result builds a BuildAuthState, which becomes the connection's state
 * and sends the auth request. parseHeaderData must run before parseBodyData because it sets
 * dataLen.
 */
package com.android.thinkive.framework.network.packet.handler;

import com.android.thinkive.framework.network.socket.ConnectManager;
import com.android.thinkive.framework.network.socket.SocketRequestBean;
import com.android.thinkive.framework.network.socket.state.BuildAuthState;
import com.android.thinkive.framework.util.ArrayUtil;
import com.android.thinkive.framework.util.ByteUtil;
import com.android.thinkive.framework.util.EncryptUtil;

import java.nio.ByteBuffer;

/**
 * 鉴权报文处理类
 */
public class SessionPacketHandler implements IPacketHandler{

	/** 登录名 */
	private static String mAuthUserName = "jalvirex";
	/** 登录密码 */
	private static String mAuthPassword = "AUTH_PASSWORD_PLACEHOLDER";
    ConnectManager connectManager;
    int dataLen;
	public SessionPacketHandler(ConnectManager connectManager) {
		this.connectManager = connectManager;
	}
	/**
	 * session帧固定返回长度8
	 * @return
	 */
	@Override
	public int returnHeaderLength() {
		return 8;
	}
	@Override
	public int returnDataLength() {
		return dataLen;
	}
	@Override
	public void parseHeaderData(byte[] bytes) {
		// Bytes 0 to 3 hold a status code that is read but unused; bytes 4 to 7 hold the body
		// length.
		byte[] s = ArrayUtil.cutArray(bytes, 0, 4);
		//响应代码
		@SuppressWarnings("unused")
		int respStatus = ByteUtil.bytesToInt(s);
		//数据体长度
		dataLen = ByteUtil.bytesToInt(ArrayUtil.cutArray(bytes, 4, 8));
	}
	@Override
	public void parseBodyData(ByteBuffer byteBuffer, SocketRequestBean requestBean) throws Exception {
		// The body is decoded with the platform's default charset.
		byte[] temp = new byte[dataLen];
		byteBuffer.get(temp);
		String params = new String(temp);

		/*
		 * authCode= md5(sk+username+password)
		 */
		String authCode = EncryptUtil.encryptPwd(params, mAuthUserName, mAuthPassword);
		
		BuildAuthState buildAuthState = new BuildAuthState(connectManager, mAuthUserName, authCode);
		// The state is set before the request is sent, so the connection is already in the auth
		// state when the request goes out.
		connectManager.setState(buildAuthState);
		buildAuthState.request(connectManager);
	}
}

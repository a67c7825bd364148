/*
 * Shared base for socket response handlers. Each subclass parses a fixed-size header into the
 * protected fields, then reads the body and turns it into JSON with decryptResponseDatas. The
 * result is either broadcast as a push or passed to responseCallBack and then cacheData.
 * responseCallBack sends the result to the request's listener. On error -4003, when a login
 * request is stored, it instead holds the request in a wait list and replays the login through the
 * ConnectManager. The header fields are instance state set by parseHeaderData and read by the body
 * methods, so a header must be parsed before its body on the same handler.
 */
package com.android.thinkive.framework.network.packet.handler;

import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.cache.Cache;
import com.android.thinkive.framework.network.NetWorkService;
import com.android.thinkive.framework.network.NetWorkTipsManager;
import com.android.thinkive.framework.network.socket.ConnectManager;
import com.android.thinkive.framework.network.socket.SocketException;
import com.android.thinkive.framework.network.socket.SocketRequestBean;
import com.android.thinkive.framework.network.socket.SocketResponseListener;
import com.android.thinkive.framework.util.AESUtil;
import com.android.thinkive.framework.util.Log;
import com.android.thinkive.framework.util.SM4Util;
import com.android.thinkive.framework.util.ZLibUtil;
import com.android.thinkive.framework.util.logger.LogBuilder;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.jalvirex.analytics.entity.NetWorkErrorInfo;
import com.jalvirex.analytics.utils.NetworkExceptionEventCollector;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * socket请求响应包处理基类
 */
@NBSInstrumented
public abstract class ResponsePacketHandler implements IPacketHandler {
	
	/** 交易推送通知 */
	static final String TRADE_PUSH_INFO = "com.jalvirex.trade.push.info";
		
	/**
	 * Body length in bytes from the header; subclasses size the body array with it, and
	 * returnDataLength reports it to the reader.
	 */
	protected int dataLen;
	protected int origDataLen;
	protected int responseCode;
	/**
	 * Encryption/compression code; decryptResponseDatas handles 0 to 7, and any other value gives
	 * a null result.
	 */
	protected int msgType;
	/**
	 * Serial number that ties a response to its request and its timeout timer; subclasses treat -1
	 * as a server push, and cacheData requires it to be 0 or more.
	 */
	protected int flowNo;
	protected int funcNo;
	protected String signature;
	
	/**
	 * Set by subclass constructors or setConnectManager. When null, responseCallBack skips the
	 * relogin branch, the timer removal and the re-request cleanup.
	 */
	ConnectManager mConnectManager;
	
	private String tag;
	
	public void setConnectManager(ConnectManager connectManager) {
		this.mConnectManager = connectManager;
	}
	
	public int getFlowNo() {
		return flowNo;
	}
	
	public int getFuncNo() {
		return funcNo;
	}
	
	public int getResponseCode() {
		return responseCode;
	}
	
	@Override
	public int returnDataLength() {
		return dataLen;
	}
	
	/**
	 * socket请求的回调结果
	 * @param requestBean
	 * @param result
	 * @param errNo
	 */
	public void responseCallBack(SocketRequestBean requestBean, JSONObject result, int errNo) {
		// A null request has no listener, so nothing is logged and no timer or re-request record
		// is removed.
		if(requestBean == null) {
			return;
		}
		
		if (Log.isDebug) {
            LogBuilder logBuilder = new LogBuilder();
            logBuilder.appendln("-------请求URL---------");
            logBuilder.append(requestBean.getUrlName());
            logBuilder.append(":");
            logBuilder.appendln(requestBean.getUrlAddress());
            logBuilder.appendln("-------请求流水号-------");
            logBuilder.appendln("flowNo:" + flowNo);
            logBuilder.appendln("-------请求功能号-------");
            logBuilder.appendln(funcNo);
            logBuilder.appendln("-------响应结果-------");
            logBuilder.appendln(result);
            // Breaks the JSON after commas and around braces so the debug log shows one field per
            // line; only the log text changes.
            String logPrintContent = logBuilder.toString().trim().replace(",", ",\n").replace("{", "{\n").replace("}", "\n}");
            Log.d(logPrintContent);
        }
		
		// errNo is the header's response code, or 0 from the failure paths. Zero with a null
		// result means the body could not be verified or decoded, and it is reported to the
		// listener as error -100008.
		if(errNo == 0) {
			if(result != null) {
				requestBean.getListener().onResponse(result);
			} else {
				SocketException socketException = new SocketException(NetWorkTipsManager.getInstance().getTip("-100008"));
				socketException.setResponseCode(0);
				requestBean.getListener().onErrorResponse(socketException);
				// Analytics reporting catches every Throwable, including NoClassDefFoundError, so
				// a missing or failing collector cannot disturb the callback already made.
				try {
					NetWorkErrorInfo info = new NetWorkErrorInfo();
					final HashMap<String, String> param = requestBean.getParam();
					if(param != null) {
						info.setFuncNo(param.get("funcno"));
					}
					info.setRequestUrl(requestBean.getUrlAddress());
					info.setEndTime(System.currentTimeMillis());
					info.setErrorNo("-100008");
					info.setErrorInfo(NetWorkTipsManager.getInstance().getTip("-100008"));
					info.setErrorState("2");
					NetworkExceptionEventCollector.collectNetworkExceptionEvent(info);
				} catch (Exception e) {
					e.printStackTrace();
				} catch (NoClassDefFoundError e) {
					e.printStackTrace();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		} else if(errNo == -4003 && mConnectManager != null && mConnectManager.getLoginRequestBean() != null) {
			onUnLoginError(requestBean);
		} else {
			// Other non-zero codes arrive as a normal response, so the listener must check the
			// error fields itself.
			requestBean.getListener().onResponse(result);
		}
		
		if(mConnectManager != null) {
			// The timer is removed after every branch, including the wait-list case, so a held
			// request no longer times out by this timer.
			mConnectManager.removeRequestTimer(flowNo);//清除请求超时定时器
		}
		
		//回调之后从请求记录LIST中移除该请求对象
		if(mConnectManager != null) {
			try {
				// A null parameter map throws here and the exception is swallowed, leaving the
				// re-request record in place.
				String functionNo = (String) requestBean.getParam().get("funcno");
				mConnectManager.removeReRequest(functionNo);
			} catch (Exception e) {
			}
		}
	}

	//未登录 重新发起登录请求
	private void onUnLoginError(SocketRequestBean requestBean) {
		Log.w("未登录，重新发起登录请求！");
		// isCaseLogout acts as an in-progress flag. The first -4003 sends one login and queues its
		// request, and later ones only join the wait list until the login answers.
		if(!mConnectManager.isCaseLogout()) {
			mConnectManager.setIsCaseLogout(true);
			SocketRequestBean loginRequestBean = mConnectManager.getLoginRequestBean();
			// The stored login bean gets a new listener each time. Both outcomes clear the flag,
			// so a later -4003 can start a new login.
			loginRequestBean.setListener(new SocketResponseListener() {
				@Override
				public void onResponse(JSONObject response) {
					Log.w("重新发起登录请求 onResponse ：" + (response instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) response) : response.toString()));
					mConnectManager.setIsCaseLogout(false);
					// Reads "error_no", then "errorNo", then defaults to -1, so a reply missing
					// both fields counts as a failed login.
					int error_no = response.optInt("error_no", response.optInt("errorNo", -1));
					if(error_no == 0) {
						Log.w("登录请求重发成功！");
						// Waiting requests are re-queued before the list is cleared; clearing
						// first would drop them.
						mConnectManager.pullWaitListToRequestQueue();//登录成功之后重新把未登录的请求重新放入请求队列
						mConnectManager.clearWaitList();
					} else {
						Log.w("登录请求重发失败！");
						List<SocketRequestBean> waitList = mConnectManager.getWaitList();
						// On a failed login, each waiting request receives the login response
						// itself as its result.
						for (SocketRequestBean requestBean : waitList) {// 请求失败 回调对应的错误信息
							requestBean.getListener().onResponse(response);
						}
						mConnectManager.clearWaitList();
					}
				}
				@Override
				public void onErrorResponse(SocketException exception) {
					mConnectManager.setIsCaseLogout(false);
					List<SocketRequestBean> waitList = mConnectManager.getWaitList();
					for (SocketRequestBean requestBean : waitList) {// 请求失败 回调对应的错误信息
						requestBean.getListener().onErrorResponse(exception);
					}
					mConnectManager.clearWaitList();
				}
			});
			// The login is queued first, then the triggering request joins the wait list.
			mConnectManager.addRequest(loginRequestBean);
			mConnectManager.addRequestToWaitList(requestBean);
		} else {
			mConnectManager.addRequestToWaitList(requestBean);
		}
	}
	
	protected void cacheData(JSONObject result, SocketRequestBean requestBean) {
		// Only solicited, successful responses are cached: flowNo of 0 or more, response code 0
		// and a non-null result.
		if(flowNo >= 0 && responseCode == 0 && result != null) {
			saveDataCache(result, requestBean);
		}
	}
	
	private void saveDataCache(JSONObject result, SocketRequestBean requestBean) {
		if(requestBean != null && requestBean.shouldCache()){
			String cacheKey = requestBean.getCacheKey();
			Cache.Entry entry = new Cache.Entry();
	        entry.data = (result instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) result) : result.toString()).getBytes();
	        // ttl is an absolute expiry time. For example, at current time T with a timeout of
	        // 30000 ms, ttl is T + 30000.
	        entry.ttl = System.currentTimeMillis() + requestBean.getCacheTimeout();
	        NetWorkService.getInstance().putCache(cacheKey, entry, requestBean.getCacheType());
		}
	}
	
	/**
	 * 根据报文类型用密钥解密、解压响应数据
	 * @param msgType 报文加密/压缩类型
	 * @param responseDatas 响应数据
	 * @param aesKey 解密用的密钥
	 * @return 解密过后的json对象
	 */
	protected JSONObject decryptResponseDatas(int msgType, byte[] responseDatas, String aesKey) {
		// Each branch undoes the server's steps in reverse order. Text is decoded as GBK and
		// trimmed, which strips trailing characters at or below space, such as zero bytes left by
		// no-padding decryption. Any failure or unknown type is printed and returns null rather
		// than throwing.
		JSONObject result = null;
		try {
			if(msgType == 0){//0x00-明文
				String datas = new String(responseDatas, "GBK").trim();
				result = new JSONObject(datas);
			}else if(msgType == 1){//0x01-AES加密
				responseDatas = AESUtil.decryptWithNoPadding(responseDatas, aesKey.getBytes());
				String datas = new String(responseDatas, "GBK").trim();
				result = new JSONObject(datas);
			}else if(msgType == 2){//0x02-ZLIB压缩后明文
				responseDatas = ZLibUtil.decompress(responseDatas);
				String datas = new String(responseDatas, "GBK").trim();
				result = new JSONObject(datas);
			}else if(msgType == 3){//0x03-AES加密后ZLIB压缩
				// Type 3 was encrypted and then compressed, so it is inflated first and then
				// decrypted.
				responseDatas = ZLibUtil.decompress(responseDatas);
				responseDatas = AESUtil.decryptWithNoPadding(responseDatas, aesKey.getBytes());
				String datas = new String(responseDatas, "GBK").trim();
				result = new JSONObject(datas);
			}else if(msgType == 4){//0x04-ZLIB压缩后AES加密
				// Type 4 was compressed and then encrypted, so it is decrypted first and then
				// inflated.
				responseDatas = AESUtil.decryptWithNoPadding(responseDatas, aesKey.getBytes());
				responseDatas = ZLibUtil.decompress(responseDatas);
				String datas = new String(responseDatas, "GBK").trim();
				result = new JSONObject(datas);
			}else if(msgType == 5){//0x05-SM4加密
				// SM4 in ECB mode with the key string; the helper decodes straight to GBK text.
				String datas = SM4Util.builder(aesKey).decryptData_ECB_Str(responseDatas, "GBK").trim();
				result = new JSONObject(datas);
			}else if(msgType == 6){//0x06-SM4加密后ZLIB压缩
				responseDatas = ZLibUtil.decompress(responseDatas);
				String datas = SM4Util.builder(aesKey).decryptData_ECB_Str(responseDatas, "GBK").trim();
				result = new JSONObject(datas);
			}else if(msgType == 7){//0x07-ZLIB压缩后SM4字节数组加密
				responseDatas = SM4Util.builder(aesKey).decryptData_ECB_Bytes(responseDatas);
				responseDatas = ZLibUtil.decompress(responseDatas);
				String datas = new String(responseDatas, "GBK").trim();
				result = new JSONObject(datas);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 推送消息
	 * @param msg
	 */
	void pushMessageHandler(String msg) {
		// Logged before the null check, so a null message is logged but not broadcast.
		Log.i("推送消息，funcNo ＝ " + funcNo + " content = " + msg);
		if(msg != null) {
			// Sent only inside the app through LocalBroadcastManager. Receivers register for
			// TRADE_PUSH_INFO and read the "funcNo" and "content" extras.
			Intent broadcast = new Intent(TRADE_PUSH_INFO);
			broadcast.putExtra("funcNo", funcNo);
			broadcast.putExtra("content", msg);
			LocalBroadcastManager.getInstance(ThinkiveInitializer.getInstance().getContext()).sendBroadcast(broadcast);
		}
	}
	
}

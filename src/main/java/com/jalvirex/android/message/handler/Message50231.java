/*
 * Shares a title, link, text and base64 image to the platform chosen by shareType. handlerMessage
 * first checks the five fields; on the first empty one it shows a tip and returns an error from
 * -5023001 to -5023005 in field order. Otherwise it decodes the image to a JPEG file in external
 * storage, builds the shared sp through getPlatformName and passes the platform to judgeIsClient,
 * which checks the client app and starts the share. Once the fields pass, the reply is code 1 even
 * if no share happens, because share results come back only as toasts and logs.
 */
package com.jalvirex.android.message.handler;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalvirex.fxc.open.base.common.Common;
import com.jalvirex.fxc.open.base.tools.MyLogger;
import com.jalvirex.mobile.account.certificate.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 分享
 * 
 */
@NBSInstrumented
public class Message50231 implements IMessageHandler {
	/**
	 * Rebuilt for each valid message, filled by getPlatformName and then read by judgeIsClient, so
	 * it must be created before the platform name is resolved and shared only afterwards.
	 */
	private Platform.ShareParams sp;

	@Override
	public String handlerMessage(final Context context, AppMessage appMessage) {
		String result;
		JSONObject content = appMessage.getContent();
		String shareType = content.optString("shareType");
		final String title = content.optString("title");
		final String link = content.optString("link");
		final String share_content = content.optString("content");
		String imgUrl = content.optString("imgUrl");

		// The checks stop at the first empty field, so a message missing both title and link gets
		// only -5023002.
		if(TextUtils.isEmpty(shareType)){
			Common.tips(context, "shareType不能为空");
			result = MessageManager.getInstance(context).buildMessageReturn(-5023001, "shareType不能为空", null);
		}else if(TextUtils.isEmpty(title)){
			Common.tips(context, "title不能为空");
			result = MessageManager.getInstance(context).buildMessageReturn(-5023002, "title不能为空", null);
		}else if(TextUtils.isEmpty(link)){
			Common.tips(context, "link不能为空");
			result = MessageManager.getInstance(context).buildMessageReturn(-5023003, "link不能为空", null);
		}else if(TextUtils.isEmpty(share_content)){
			Common.tips(context, "content不能为空");
			result = MessageManager.getInstance(context).buildMessageReturn(-5023004, "content不能为空", null);
		}else if(TextUtils.isEmpty(imgUrl)){
			Common.tips(context, "imgUrl不能为空");
			result = MessageManager.getInstance(context).buildMessageReturn(-5023005, "imgUrl不能为空", null);
		}else{
			//将接收到的base64转化为图片
     		byte[] decode = Base64.decode(imgUrl);  
	        // decodeByteArray returns null for bytes that are not an image; the file is then still
	        // opened and flushed but left empty, because compress is skipped.
	        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(decode, 0, decode.length); 
			
			// 将图片保存成文件
			File dir = new File(Environment.getExternalStorageDirectory(),
					"Boohee");
			if(!dir.exists()) {
				dir.mkdir();
			}
			
			// The fixed name means each share overwrites the image written by the previous one.
			File file = new File(dir, "ScanCode.jpg");
			
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(file);
				if (bitmap != null) {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
				}
				out.flush();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Closing in finally releases the stream whether the write succeeded or threw.
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			sp = new Platform.ShareParams();
			// Returns null for any shareType other than 1, 6, 18, 19, 22, 23 or 24; then nothing
			// is shared, but the reply is still success.
			String platform_name = getPlatformName(shareType, title, link, share_content, file);
			if(platform_name != null){
				Platform platform  = ShareSDK.getPlatform(platform_name);
				judgeIsClient(context, platform, platform_name);
			}
			result = MessageManager.getInstance().buildMessageReturn(1, null, null);
		}
		return result;
	}

	/**
	 * For the three named platform groups, it shows a not-installed toast and returns without
	 * sharing when the client check fails; email, SMS and any other name skip the check. It then
	 * sets a listener that logs every outcome but shows a toast only on completion, and shares sp.
	 */
	private void judgeIsClient(final Context context, Platform platform,
			String platform_name) {
		switch (platform_name) {
		case "SinaWeibo":
			if(platform.isClientValid()){
				break;
			}else{
				Toast.makeText(context, "检测到未安装微博客户端", Toast.LENGTH_SHORT).show();
				return;
			}

		case "QQ":
		case "QZone":
			if(platform.isClientValid()){
				break;
			}else{
				Toast.makeText(context, "检测到未安装QQ客户端", Toast.LENGTH_SHORT).show();
				return;
			}

		case "Wechat":
		case "WechatMoments":
			if(platform.isClientValid()){
				break;
			}else{
				Toast.makeText(context, "检测到未安装微信客户端", Toast.LENGTH_SHORT).show();
				return;
			}
		default:
			break;
		}
		platform.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onError(Platform arg0, int arg1, Throwable throwable) {
				MyLogger.e("asos", "onError："+"|||平台arg0："+ arg0 
						+ ",arg1："+ arg1 + ",throwable："+ throwable);
				throwable.printStackTrace();
			}

			@Override
			public void onComplete(Platform arg0, int arg1,
					HashMap<String, Object> arg2) {
				MyLogger.e("asos", "onComplete|||平台arg0："+arg0 
						+ ",arg1："+ arg1 + ",arg2："+ arg2);
				Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCancel(Platform arg0, int arg1) {
				MyLogger.e("asos", "onCancel|||平台arg0："+arg0 + ",arg1："+arg1);
			}
		});
		platform.share(sp);
	}

	/**
	 * Maps shareType to a platform name and sets only the sp fields that platform uses. For
	 * example, "22" gives Wechat with share type 4, title, url, text and the image path. "1" gives
	 * SinaWeibo with just title and link joined with no separator.
	 */
	private String getPlatformName(String shareType, String title,
			String link, String share_content, File file) {
		String platform_name = null;
		switch (shareType) {
		case "1":
			platform_name = SinaWeibo.NAME;
			sp.setText(title+link);
			break;
		case "6":
			platform_name = QZone.NAME;
			sp.setTitle(title);  					// 分享标题
			sp.setTitleUrl(link);  					// 分享标题链接
			sp.setText(share_content); 				 // 分享的内容
			sp.setSite(title);  
			sp.setSiteUrl(link); 
			break;
		case "18":
			platform_name = Email.NAME;
			sp.setTitle(title);  					// 分享标题
			sp.setText(share_content); 				 // 分享的内容
			sp.setImagePath(file.getAbsolutePath());
			break;
		case "19":
			platform_name = ShortMessage.NAME;
			sp.setTitle(title);  					// 分享标题
			sp.setText(share_content); 				 // 分享的内容
			sp.setImagePath(file.getAbsolutePath());
			break;
		case "22":
			platform_name = Wechat.NAME;
			sp.setShareType(4);	
			sp.setTitle(title);  					// 分享标题
			sp.setUrl(link);
			sp.setText(share_content); 				 // 分享的内容
			sp.setImagePath(file.getAbsolutePath());
			break;
		case "23":
			platform_name = WechatMoments.NAME;
			sp.setShareType(4);	
			sp.setTitle(title);  					// 分享标题
			sp.setUrl(link);
			sp.setText(share_content); 				 // 分享的内容
			sp.setImagePath(file.getAbsolutePath());
			break;
		case "24":
			platform_name = QQ.NAME;
			sp.setTitle(title);  					// 分享标题
			sp.setTitleUrl(link);  					// 分享标题链接
			sp.setText(share_content); 				 // 分享的内容
			sp.setImagePath(file.getAbsolutePath());
			break;
		}
		return platform_name;
	}

}

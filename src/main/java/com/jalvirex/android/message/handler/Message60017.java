/*
 * Saves a QR code image sent as base64 to shared storage and registers it with the system gallery.
 * The payload is decoded to a Bitmap and written as a timestamped .jpg, then inserted into
 * MediaStore and announced to the media scanner. The outcome is shown as a tip and returned as
 * code 1 or 0.
 */
package com.jalvirex.android.message.handler;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.jalvirex.fxc.open.base.common.Common;
import com.jalvirex.fxc.open.base.tools.BitmapUtils;
import com.jalvirex.fxc.open.base.tools.DirectoryLoader;

import org.json.JSONObject;

import java.io.File;

//将base64二维码图片保存到本地相册
public class Message60017 implements IMessageHandler {
	@Override
	public String handlerMessage(Context context, AppMessage appMessage) {
		JSONObject content = appMessage.getContent();
		String imageUrl = content.optString("base64");
		// The value is expected in data-URI form: for "data:image/png;base64,AAAA" the split gives
		// AAAA, while a value with no comma, or a missing key (optString yields ""), leaves imgUrl
		// empty and returns -6001401.
		String[] base64 = imageUrl.split(",");
		String imgUrl = base64.length > 1 ? base64[1] : "";
		if (imgUrl.isEmpty()) {
			Common.tips(context, "二维码数据不能为空！");
			return MessageManager.getInstance(context).buildMessageReturn(-6001401, "二维码数据不能为空", null);
		}

		//将base64转成二维码图片
		Bitmap bitmap = BitmapUtils.base64ToBitmap(imgUrl);

		// 保存的路径
		String path = DirectoryLoader.getExtSDCardPaths(context).get(0) + File.separator + "二维码";
		// The file name is the current time in milliseconds plus .jpg, inside a folder built on
		// the first external storage path.
		String filePath = BitmapUtils.saveBitmap(bitmap, path, System.currentTimeMillis() + ".jpg");
		// An empty path from saveBitmap counts as failure and returns code 0 rather than a
		// negative code.
		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			ContentValues localContentValues = new ContentValues();
			localContentValues.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
			localContentValues.put("mime_type", "image/jpeg");
			// Inserting the path into MediaStore makes the file visible to gallery queries before
			// the scan broadcast below.
			context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localContentValues);
			//通知相册更新
			Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + file.getAbsolutePath()));
			context.sendBroadcast(localIntent);
			Common.tips(context, "二维码图片保存成功");
			return MessageManager.getInstance(context).buildMessageReturn(1, null, null);
		} else {
			Common.tips(context, "二维码图片保存失败！");
			return MessageManager.getInstance(context).buildMessageReturn(0, "二维码图片保存失败", null);
		}
	}
}

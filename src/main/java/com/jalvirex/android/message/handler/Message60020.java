/*
 * Renders a base64 image into a QR code layout, captures that layout as a white-backed bitmap and
 * saves it as a JPEG, which is then registered with the gallery. The image is placed in an
 * inflated layout sized from the screen metrics. The layout is laid out off screen by layoutView
 * and drawn by loadBitmapFromView, and the result is written into a folder under external storage.
 * The file is then inserted into MediaStore and sent to the media scanner.
 */
package com.jalvirex.android.message.handler;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.jalvirex.fxc.open.base.common.Common;
import com.jalvirex.mobile.account.certificate.util.Base64;
import com.jalvirex.mobile.accountdyqh.R;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

//base64转为二维码图片并保存到相册
@NBSInstrumented
public class Message60020 implements IMessageHandler {
	String IMAGE_DIR = Environment.getExternalStorageDirectory()+ File.separator + "二维码";
	/**
	 * This is computed when the handler is created, not on each call, so calls on one instance
	 * write the same file name.
	 */
	String imageName = System.currentTimeMillis() + ".jpg";
	@Override
	public String handlerMessage(Context appContext, AppMessage appMessage) {
		//将base64转成二维码图片
		Activity activity= (Activity) appContext;
		JSONObject content = appMessage.getContent();
		String imgUrl = content.optString("imageUrl");
		if (TextUtils.isEmpty(imgUrl)) {
			Common.tips(appContext , "imgUrl不能为空!");
			return MessageManager.getInstance(appContext).buildMessageReturn(-6002001, "imgUrl不能为空!", null);
		}
		// The whole imageUrl string is decoded as base64 with no prefix removed; if decoding
		// yields no bitmap, the layout is still captured, just without the image.
		byte[] bytes = Base64.decode(imgUrl);
		Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(bytes,0,bytes.length);
		DisplayMetrics localDisplayMetrics = new DisplayMetrics();
		// Screen metrics come from the Activity cast above, so a context that is not an Activity
		// fails at that cast.
		activity.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
		int widthPixels = localDisplayMetrics.widthPixels;
		int heightPixels = localDisplayMetrics.heightPixels;
		//初始化布局
		View qr_code_layout = LayoutInflater.from(appContext).inflate(R.layout.fxc_kh_layout_qr_code,null);
		LinearLayout qr_ll = (LinearLayout) qr_code_layout.findViewById(R.id.qr_ll);
		ViewGroup.LayoutParams layoutParams = qr_ll.getLayoutParams();
		// The QR box is a square 36% of the screen width; e.g. a screen 1080 px wide gives (int)
		// 388.8 = 388 px per side.
		layoutParams.width = (int) (widthPixels*0.36);
		layoutParams.height = (int) (widthPixels*0.36);
		qr_ll.setLayoutParams(layoutParams);
		ImageView qrImage = (ImageView) qr_code_layout.findViewById(R.id.qr_image);
		if (bitmap != null) {
			qrImage.setImageBitmap(bitmap);
		}
		// The inflated view is never attached to a window, so it must be measured and laid out by
		// hand; otherwise its width and height stay 0 and the capture below cannot be made.
		layoutView(qr_code_layout,widthPixels,heightPixels);
		Bitmap capture = loadBitmapFromView(qr_code_layout);
		File fileDir = new File(IMAGE_DIR);
		if (!fileDir.exists()){
			// mkdir creates only the last folder and relies on the storage root already existing.
			fileDir.mkdir();
		}
		File file = new File(fileDir,imageName);
		try {
			FileOutputStream fos = new FileOutputStream(file);
			capture.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		}catch (IOException e){
			e.printStackTrace();
			Common.tips(appContext,"二维码图片保存失败");
			return MessageManager.getInstance(appContext).buildMessageReturn(-6002002, "二维码图片保存失败", null);
		}
		ContentValues localContentValues = new ContentValues();
		localContentValues.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
		localContentValues.put("mime_type", "image/jpeg");
		appContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, localContentValues);
		//通知相册更新
		Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse("file://" + file.getAbsolutePath()));
		appContext.sendBroadcast(localIntent);
		Common.tips(appContext,"二维码图片保存成功");
		return MessageManager.getInstance(appContext).buildMessageReturn(1,null,null);

	}

	//测量并布局view
	private void layoutView(View view,int viewWidth,int viewHeight){
		// The first layout gives the view screen bounds; measure then fixes the width exactly and
		// caps the height at the screen, and the final layout applies the measured size that the
		// capture reads.
		view.layout(0, 0, viewWidth, viewHeight);
		view.measure(View.MeasureSpec.makeMeasureSpec(viewWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(viewHeight, View.MeasureSpec.AT_MOST));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
	}

	//将view绘制为白底bitmap
	private Bitmap loadBitmapFromView(View v){
		int width = v.getWidth();
		int height = v.getHeight();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// ARGB_8888 bitmaps start transparent and JPEG drops alpha, so the white fill keeps the
		// background white.
		canvas.drawColor(Color.WHITE);
		v.layout(0, 0, width, height);
		v.draw(canvas);
		return bitmap;
	}

}

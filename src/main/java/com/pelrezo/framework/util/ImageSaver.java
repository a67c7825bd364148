/*
 * Saves a bitmap as a timestamp-named JPEG in a folder under external storage, asks the media
 * scanner to index it, and reports the outcome by toast. It also renders a view into a new bitmap
 * of a given size.
 */
package com.pelrezo.framework.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.pelrezo.framework.network.net.config.NetConfig;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageSaver {

	public static void saveBitmap(Context context, Bitmap bitmap,
			String floderName) {
		if (bitmap == null) {
			Log.e(context.getClass().getSimpleName(), "保存图片失败");
			if(NetConfig.isShowToast()){
				ToastUtil.showToast(context, "保存图片失败");
			}
			return;
		}
		// mkdir creates only the last level, so a nested folder name works only if its parents
		// already exist.
		File file = new File(Environment.getExternalStorageDirectory(),
				floderName);
		if (!file.exists()) {
			file.mkdir();
		}
		long currentTimeMillis = System.currentTimeMillis();
		String imgName = currentTimeMillis + ".jpg";
		File saveImg = new File(file, imgName);

		FileOutputStream outStream;
		try {
			outStream = new FileOutputStream(saveImg);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
			outStream.flush();
			outStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			ToastUtil.showToast(context, "保存图片失败");
			return;
		} catch (IOException e) {
			e.printStackTrace();
			ToastUtil.showToast(context, "保存图片失败");
			return;
		}
		
		// The scan broadcast makes the new file appear in gallery apps without waiting for a full
		// media rescan.
		Intent intent =   new  Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
	      Uri uri =   Uri.fromFile(saveImg);
	      intent.setData(uri) ;
	      context.sendBroadcast(intent) ;
		ToastUtil.showToast(context, "保存图片成功");
	}

	/**
	 * The view draws from its own top-left corner at its current layout, and anything beyond width
	 * by height is clipped. Both sizes must be positive for createBitmap to succeed.
	 */
	public static Bitmap captureView(View v, int width, int height) { 
    	Bitmap b = Bitmap.createBitmap(width, height, 
    		    Bitmap.Config.ARGB_8888);
    	    Canvas canvas = new Canvas(b);
    	    v.draw(canvas);
        return b ;
    }
}

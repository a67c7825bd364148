/*
 * Bitmap helpers that shrink images by sampling and by JPEG quality, save bitmaps to files and
 * rotate them. The scaling methods follow one pattern. A bounds-only decode fills outWidth and
 * outHeight, a sample size comes from the longer side divided by a limit, and a second decode with
 * that sample size yields the smaller bitmap. getimage and compressScale then pass the result to
 * compressImage for quality reduction. Decoding goes through an instrumented BitmapFactory
 * wrapper.
 */
package com.sina.licaishi.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

@NBSInstrumented
public class ImageUtil {

	/**
	 * 压缩图片
	 * @param maxWidth 最大宽度
	 * @param maxHeight 最大高度
	 */
	public static Bitmap ratio(Bitmap image, float maxWidth, float maxHeight) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);

		// If the quality-100 JPEG is over 1024 KB, it is encoded again at quality 50 before
		// decoding, so large images start from fewer bytes.
		if (baos.toByteArray().length / 1024 > 1024) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Bounds-only decode: the returned bitmap is null and only outWidth and outHeight are
		// filled.
		opts.inJustDecodeBounds = true;
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(isBm, null, opts);
		opts.inJustDecodeBounds = false;
		int w = opts.outWidth;
		int h = opts.outHeight;
		int be = 1;// be=1表示不缩放
		// Example: a 2000x1000 image with maxWidth 480 takes the width branch, and 2000/480
		// truncates to 4. A square image also takes the width branch. BitmapFactory rounds a
		// sample size that is not a power of two down to one, so the output can exceed the limits.
		if (w >= h && w > maxWidth) {
			be = (int) (opts.outWidth / maxWidth);
		} else if (w < h && h > maxHeight) {
			be = (int) (opts.outHeight / maxHeight);
		}
		// Keeps the sample size at least 1 before it is used.
		if (be <= 0) {
			be = 1;
		}
		opts.inSampleSize = be;// 设置缩放比例
		// A fresh stream is needed because the bounds decode consumed the previous one.
		isBm = new ByteArrayInputStream(baos.toByteArray());
		bitmap = NBSBitmapFactoryInstrumentation.decodeStream(isBm,null,opts);
		return  bitmap;
	}
	/**
	 * 质量压缩
	 */
	public static Bitmap compressImage(Bitmap image) {
		if(image==null)
			return image;
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
			int options = 90;

			// Starts from quality 100 and, while the encoding is over 100 KB, encodes again at 90,
			// 80 and so on down to 0. The loop ends once the image fits or after the quality-0
			// pass, so the result can still exceed 100 KB.
			while (baos.toByteArray().length / 1024 > 100 && options >= 0) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩

				baos.reset();// 重置baos即清空baos
				image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
				options -= 10;// 每次都减少10
			}

			Log.e("图片质量====>", baos.toByteArray().length / 1024 + "");
			ByteArrayInputStream isBm = new ByteArrayInputStream(
					baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中

			// Returns a new bitmap decoded from the compressed bytes. A null input returns null,
			// and any exception returns the original bitmap unchanged.
			Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(isBm,null,null);// 把ByteArrayInputStream数据生成图片
			isBm.close();
			baos.close();
			return bitmap;
		}catch (Exception e){
			e.printStackTrace();
		}

		return image;
	}
	/**
	 * 将内存中的bitmap 保存成 jpg 文件 存放到临时目录中，并返回该文件File实例。
	 */
	public static File saveBitmapFile(Bitmap bm, String tempfile) {
		// Writes a quality-100 JPEG to the given path and returns the File, or null if opening or
		// writing throws. The stream is closed in finally in both cases.
		File file = new File(tempfile);
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
			bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	/**
	 * 此压缩是第一次压缩
	 * 指定大小进行二次压缩
	 */
	public static Bitmap getimage(String srcPath){
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		//开始读入图片，此时把options.inJustDecodeBounds 设回true，即只读边不读内容
		newOpts.inJustDecodeBounds = true;
		// Example: a 1200x1600 file is taller than wide and 1600 > 800, so be = 1600/800 = 2 and
		// the image decodes at about 600x800 before compressImage. A file that cannot be decoded
		// gives a null bitmap, which compressImage returns as null.
		Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(srcPath,newOpts);

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 800f;//这里设置高度为800f
		float ww = 480f;//这里设置宽度为480f
		//缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;//be=1表示不缩放
		if (w >= h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0) {
			be = 1;
		}
		newOpts.inSampleSize = be;//设置缩放比例
		//重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		bitmap= NBSBitmapFactoryInstrumentation.decodeFile(srcPath,newOpts);

		//压缩好比例大小后再进行质量压缩
		return compressImage(bitmap);

	}
	/**
	 * 此压缩是第一次压缩
	 * 指定大小进行二次压缩
	 */
	public static Bitmap compressScale(Bitmap image){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// Same steps as ratio, but with a fallback quality of 80 above 1024 KB and a fixed 512
		// limit on the longer side, followed by compressImage.
		if (baos.toByteArray().length / 1024 > 1024) {
			baos.reset();
			image.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		}

		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		//开始读入图片，此时把options.inJustDecodeBounds 设回true，即只读边不读内容
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeStream(isBm,null,newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 512f;//这里设置高度为512f
		float ww = 512f;//这里设置宽度为512f
		//缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;//be=1表示不缩放
		if (w >= h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0) {
			be = 1;
		}
		newOpts.inSampleSize = be;//设置缩放比例
		//重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		isBm = new ByteArrayInputStream(baos.toByteArray());
		bitmap= NBSBitmapFactoryInstrumentation.decodeStream(isBm,null,newOpts);

		//压缩好比例大小后再进行质量压缩
		return compressImage(bitmap);

	}
	public static void compressPicture(String srcPath,String savePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(srcPath,options);
		options.inJustDecodeBounds = false;
		int w = options.outWidth;
		int h = options.outHeight;
		int width=1024;
		int height=1024;
		float hh = height;//这里设置高度为1024
		float ww = width;//这里设置宽度为1024
		//缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		float be = 1;//be=1表示不缩放
		if (w >= h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
			be = w / ww;
		} else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
			be = h / hh;
		}
		if (be <= 0) {
			be = 1;
		}
		// inSampleSize gets only the whole part, so the decoded bitmap is at least the target size
		// and createScaledBitmap does the exact resizing.
		options.inSampleSize = (int) be;//设置缩放比例
		//重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		bitmap= NBSBitmapFactoryInstrumentation.decodeFile(srcPath,options);
		int w2 = (int) (w/be);
		int h2 = (int) (h/be);
		// The target size comes from the original dimensions divided by be, not from the decoded
		// bitmap, so it does not depend on which sample size the decoder actually applied.
		Bitmap destBitmap = Bitmap.createScaledBitmap(bitmap, w2, h2, true);

		FileOutputStream out1 = null;
		try {
			// Writes a quality-100 JPEG. A FileNotFoundException is only printed, and the method
			// returns without reporting failure.
			out1 = new FileOutputStream(savePath);
			if (destBitmap != null) {
				destBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out1);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (out1 != null) {
				try {
					out1.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Requests a garbage collection first, then returns options with inPurgeable and the given
	 * sample size for the caller's decode.
	 */
	public static BitmapFactory.Options getBitmapOption(int inSampleSize){
		System.gc();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inSampleSize = inSampleSize;
		return options;
	}

	/**
	 * 旋转方法
	 */
	public static Bitmap getRotateBitmap(Bitmap b, float rotateDegree) {
		// The matrix rotates the whole bitmap, and createBitmap sizes the result to fit the
		// rotated content; for example, 90 degrees turns 400x300 into 300x400.
		Matrix matrix = new Matrix();
		matrix.postRotate((float) rotateDegree);
		Bitmap rotaBitmap = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
				b.getHeight(), matrix, false);
		return rotaBitmap;
	}

	/**
	 * 按屏幕尺寸缩放读取图片
	 */
	public static Bitmap getBitmap(String imgPath, int screenHeight, int screenWidth) {

		// Returns null when no file exists at the path.
		if (!new File(imgPath).exists())
			return null;
		// 针对大图片进行处理
		BitmapFactory.Options options = new BitmapFactory.Options();
		// 设置只读取图片尺寸 不读取内容
		options.inJustDecodeBounds = true;
		options.inSampleSize = 1;
		Bitmap image = NBSBitmapFactoryInstrumentation.decodeFile(imgPath,options);
		// 得到图片尺寸
		int imgHeight = options.outHeight;
		int imgWidth  = options.outWidth;

		// 根据图片的尺寸跟屏幕的尺寸计算缩放比例
		float zoomHeight = imgHeight / (float)screenHeight;
		float zoomWidth  = imgWidth / (float)screenWidth;
		// The sample size follows whichever side exceeds the screen more, rounded up. Example: a
		// 3000x4000 image on a 1080x1920 screen gives zoomHeight ≈ 2.08 and zoomWidth ≈ 2.78, so
		// the width wins and inSampleSize = ceil(2.78) = 3.
		if(zoomHeight < zoomWidth) {
			options.inSampleSize = (int)Math.ceil(imgWidth / (float)screenWidth);
		} else{
			options.inSampleSize = (int)Math.ceil(imgHeight / (float)screenHeight);
		}
		// 设置读取到内存中
		options.inJustDecodeBounds = false;
		image = NBSBitmapFactoryInstrumentation.decodeFile(imgPath,options);
		return image;
	}
}

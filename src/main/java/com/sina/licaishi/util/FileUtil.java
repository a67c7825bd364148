/*
 * Saves a bitmap as a JPEG at quality 60 into a fixed folder on external storage, naming it by the
 * current time in milliseconds. Returns the saved path, or null if the write throws.
 */
package com.sina.licaishi.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtil {
    /**
     * 保存图片到本地区
     */
    public static String saveImageToGallery(Bitmap bitmap) {
        String mFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "dearxy";

        File mFileDir = new File(mFilePath);// 定义一个文件夹
        // mkdir creates only the last folder level and its result is not checked; if the folder is
        // still missing, the FileOutputStream below throws and the method returns null.
        if (!mFileDir.exists()) {
            mFileDir.mkdir();
        }
        // Two saves in the same millisecond get the same name, so the second overwrites the first.
        String fileName = System.currentTimeMillis() + ".jpg";
        File mediaFile = new File(mFileDir, fileName);// 在文件夹中定义一个图片文件
        try {
            FileOutputStream fos = new FileOutputStream(mediaFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);// 将文件压缩保存在本地
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // The path is returned only when the write succeeded; null otherwise.
        return mFilePath + "/" + fileName;
    }

}

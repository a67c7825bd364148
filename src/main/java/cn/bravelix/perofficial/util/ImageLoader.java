package cn.bravelix.perofficial.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A disk cache of downloaded files (advert pictures and videos, share pictures) in a directory of
 * the app's cache, one file per url, named by the url's MD5.
 */
public class ImageLoader {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final File dir;

    private ImageLoader(File dir) {
        this.dir = dir;
    }

    /**
     * A loader over the cache directory of the given name.
     */
    public static ImageLoader build(Context context, String dirName) {
        File dir = new File(context.getCacheDir(), dirName);
        dir.mkdirs();
        return new ImageLoader(dir);
    }

    /**
     * Downloads the url into the cache (again when fetchAgain, else only when it isn't there) and
     * returns the cached picture; null when the answer isn't a picture.
     */
    public Bitmap loadBitmapFromHttp(String url, boolean fetchAgain) throws IOException {
        File file = fileOf(url);
        if (fetchAgain || !file.exists()) {
            download(url, file);
        }
        return BitmapFactory.decodeFile(file.getPath());
    }

    /**
     * The cached picture of the url scaled down to about reqWidth x reqHeight; null when it isn't
     * cached.
     */
    public Bitmap loadBitmapFromDiskCache(String url, int reqWidth, int reqHeight) throws IOException {
        File file = fileOf(url);
        if (!file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int sample = 1;
        while (reqWidth > 0 && reqHeight > 0
                && options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(file.getPath(), options);
    }

    /**
     * Where to play the video of the url from: the cached file when it is there, else the url.
     */
    public String getVideoPath(String url) {
        File file = fileOf(url);
        return file.exists() ? file.getPath() : url;
    }

    /**
     * Removes every cached file.
     */
    public void deleteCache() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private File fileOf(String url) {
        return new File(dir, md5(url == null ? "" : url));
    }

    private static void download(String url, File file) throws IOException {
        Request request = new Request.Builder().url(url).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            File part = new File(file.getPath() + ".part");
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            if (!part.renameTo(file)) {
                throw new IOException("cannot store " + file);
            }
        }
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            return String.valueOf(s.hashCode());
        }
    }
}

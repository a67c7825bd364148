/*
 * A text cache kept as Base64 files in a fixed folder. getCacheFile puts the folder under the
 * external storage root when storage is mounted, otherwise under the app's internal cache dir,
 * creating it if needed. setContentCache encodes a string and overwrites its file. getContentCache
 * returns the decoded text only while the file's age is within the given duration, deleting a
 * stale file. When the file is missing, it also removes other files in both folders that share the
 * name's six-character prefix.
 */
package com.sina.financefund.util;

import android.content.Context;
import android.os.Environment;
import android.util.Base64;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FundCacheManager {
	public static final String CACHE_DIR = "/sina/licaishi/framework/cache/fund/";
	/**
	 * 86,400,000 ms, the default lifetime used by the two-argument getContentCache.
	 */
	public static final int CACHE_DURATION_ONE_DAY = 24 * 60 * 60 * 1000;

	/**
	 * 120,000 ms, which is two minutes.
	 */
	public static final int CONFIG_CACHE_TIMEOUT = 120000;// 默认超时时间
	public static final int CONFIG_NO_CACHE = 0;// 不缓存

	public static void setContentCache(final Context context, String content, final String fileName) {
		final File file = getCacheFile(context, fileName);
		try {
			// Uses the platform default charset on both encode and decode. A null content throws
			// inside the try, so it is only logged and nothing is written.
			content = Base64.encodeToString(content.getBytes(), Base64.DEFAULT);
			writeTextFile(file, content);
		} catch (final Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	public static String getContentCache(final Context context, final String fileName) {
		return getContentCache(context, fileName, CACHE_DURATION_ONE_DAY);
	}

	public static String getContentCache(final Context context, final String fileName, final long durationInMillis) {
		final File file = getCacheFile(context, fileName);
		if (file.exists()) {
			// Age is measured from the file's last write. A negative age, meaning a timestamp in
			// the future, counts as expired as well. With the one-day default, a file written 25
			// hours ago is 90,000,000 ms old, so it is deleted and null is returned.
			final long time = System.currentTimeMillis() - file.lastModified();
			if (time < 0 || time > durationInMillis) {// 超时
				removeCacheFile(context, fileName);
				return null;
			} else {
				try {
					String content = readTextFile(file);
					content = new String(Base64.decode(content.getBytes(), Base64.DEFAULT));
					return content;
				} catch (final Exception e) {
					ThrowableExtension.printStackTrace(e);
					return null;
				}
			}
		} else {
			try {
				// A miss here clears related files of both folders. A fileName shorter than six
				// chars throws in substring, which is caught and logged.
				cleanCacheFile(context, fileName);
			} catch (final Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
			return null;
		}
	}

	public static File getCacheFile(final Context context, final String fileName) {
		File file = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			final File cacheFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + CACHE_DIR);
			if (!cacheFile.exists()) {
				cacheFile.mkdirs();
			}
			// Only the folder is created; the returned file may not exist yet.
			file = new File(cacheFile.getAbsolutePath() + "/" + fileName);
		} else {
			final File cacheFile = new File(context.getCacheDir().getAbsolutePath() + CACHE_DIR);
			if (!cacheFile.exists()) {
				cacheFile.mkdirs();
			}
			file = new File(cacheFile.getAbsolutePath() + "/" + fileName);
		}
		return file;
	}

	public static boolean removeCacheFile(final Context context, final String fileName) {
		final File file = getCacheFile(context, fileName);
		return file.exists() ? file.delete() : false;
	}

	public static void cleanCacheFile(final Context context, final String fileName) {
		final File file1 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + CACHE_DIR);
		final File file2 = new File(context.getCacheDir().getAbsolutePath() + CACHE_DIR);

		String[] fileList = file1.list();
		if (fileList != null) {
			for (final String name : fileList) {
				// The match is substring containment, not prefix. For "fund_list_001" the key is
				// "fund_l", so "fund_list_002" and any other name containing "fund_l" are deleted
				// too.
				if (name.contains(fileName.substring(0, 6))) {
					new File(file1.getAbsolutePath() + "/" + name).delete();
				}
			}
		}
		fileList = file2.list();
		if (fileList != null) {
			for (final String name : fileList) {
				if (name.contains(fileName.substring(0, 6))) {
					new File(file2.getAbsolutePath() + "/" + name).delete();
				}
			}
		}

	}

	public static void writeTextFile(final File file, final String content) throws IOException {
		DataOutputStream fileoutput = null;
		try {
			// FileOutputStream without the append flag replaces any earlier content.
			fileoutput = new DataOutputStream(new FileOutputStream(file));
			fileoutput.write(content.getBytes());
		} finally {
			if (fileoutput != null) {
				fileoutput.close();
			}
		}
	}

	public static String readTextFile(final File file) throws IOException {
		InputStream inStream = null;
		try {
			inStream = new FileInputStream(file);
			return readTextInputStream(inStream);
		} finally {
			if (inStream != null) {
				inStream.close();
			}
		}
	}

	public static String readTextInputStream(final InputStream inStream) throws IOException {
		final StringBuffer buffer = new StringBuffer();
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(inStream));
			String line;
			while ((line = reader.readLine()) != null) {
				// Lines are joined without separators, which removes the line breaks that
				// Base64.DEFAULT inserts, so the text decodes the same. Plain text read this way
				// would lose its newlines.
				buffer.append(line);
			}
		} finally {
			if (reader != null) {
				reader.close();
			}
		}
		return buffer.toString();
	}
}

/*
 * Static helpers for files on device storage. They create and delete files and directory trees,
 * copy streams and byte arrays to disk, read files back as bytes, streams or text, and choose a
 * cache directory. Writes first check, through checkStorageState and getUsableSpace, that external
 * storage is mounted and that the target volume has room. The cache location depends on two static
 * fields set by setCacheDir: a folder name under the storage root, and a memoized path that
 * getDiskCacheDir(Context) returns on later calls. Most methods log or swallow I/O errors and
 * report failure through a false, null or partly written result.
 */
package com.sina.financefund.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;

/**
 * @描    述：文件操作工具类
 */
public class FileUtil {
    public static final String encodout = "UTF-8";
    public static final String encodin = "UTF-8";
    /**
     * Read once when the class loads, so every path built from it points at the storage root of
     * that moment.
     */
    private static final String SDCardRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Buffer size in bytes for stream copies in writeFromInput, 8192.
     */
    private static int FILESIZE = 8 * 1024;
    private static String cacheFileName = null;
    private static String app_cache_path = null;

    private FileUtil() {

    }

    /**
     * cacheFileName must be assigned before getExternalCacheDir runs, because that call builds
     * SDCardRoot plus the name only when the field is non-null. The resulting path is stored as
     * app_cache_path, which getDiskCacheDir(Context) then returns unchanged.
     */
    public static void setCacheDir(Context context, String cacheFileName) {
        FileUtil.cacheFileName = cacheFileName;
        FileUtil.app_cache_path = getExternalCacheDir(context).getAbsolutePath();
    }

    public static String getSdcardPath() {
        return SDCardRoot;
    }

    public static File createFile(String filePath) throws IOException {
        File file = new File(filePath);
        // createNewFile returns false when the file already exists, and that result is ignored
        // here, so an existing file is kept as is. A missing parent directory makes it throw
        // IOException instead.
        file.createNewFile();
        return file;
    }

    public static File createDir(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }

        // The File is returned whether or not mkdirs succeeded, so a caller that needs the
        // directory should check exists().
        return file;
    }

    public static boolean isFileExist(String filePath) {
        return new File(filePath).exists();
    }

    public static boolean isFileExist(File file) {
        return file.exists();
    }

    /**
     * The file is created before the storage and space checks. When storage is not mounted, or
     * available() exceeds the free space, an empty file is returned without being written.
     * Exceptions are logged and the File is still returned, so a non-null result does not prove
     * the data landed. The caller keeps ownership of input; only output is closed here.
     */
    public static File writeFromInput(String fileName, InputStream input) {
        File file = null;
        OutputStream output = null;
        try {
            file = new File(fileName);
            createFile(fileName);
            // available() counts only the bytes readable without blocking, so the space check is
            // made against that count and not against the stream's full length.
            if (checkStorageState() && input.available() < getUsableSpace(file)) {
                output = new FileOutputStream(file);
                byte[] buffer = new byte[FILESIZE];
                int count;
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                }
                output.flush();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            close(output);
        }
        return file;
    }

    /**
     * Returns true only after the whole array has been written and flushed. Null data, unmounted
     * storage or too little space give false, and an IOException is logged and also gives false.
     */
    public boolean write2SD(String fileName, byte[] data) {
        boolean result = false;
        BufferedOutputStream output = null;
        if (data != null) {
            try {
                File file = new File(fileName);
                if (checkStorageState() && data.length < getUsableSpace(file)) {
                    createFile(file);
                    output = new BufferedOutputStream(new FileOutputStream(file));
                    output.write(data);
                    output.flush();
                    result = true;
                }
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            } finally {
                close(output);
            }
        }
        return result;
    }

    public boolean writeFile(File src, File dst) {
        boolean result = false;
        if (isFileExist(src)) {
            FileInputStream in = null;
            FileOutputStream out = null;
            try {
                in = new FileInputStream(src);
                // The true flag opens dst in append mode, so the bytes of src are added after
                // whatever dst already holds.
                out = new FileOutputStream(dst, true);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                // Set only once the copy loop ends at end of stream. Any exception leaves false,
                // and both streams are closed in every case.
                result = true;
            } catch (FileNotFoundException e) {
                close(in);
                close(out);
            } catch (IOException e) {
                close(in);
                close(out);
            } finally {
                close(in);
                close(out);
            }
        }
        return result;
    }

    /**
     * Reads the whole file into memory. A missing file or any read error gives null, and an empty
     * file gives a zero-length array.
     */
    public static byte[] getFileBytes(File file) {
        byte[] bytes = null;
        if (isFileExist(file)) {
            InputStream in = null;
            ByteArrayOutputStream out = null;
            try {
                in = new FileInputStream(file);
                byte[] buffer = new byte[1024];
                int len;
                out = new ByteArrayOutputStream();
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                bytes = out.toByteArray();
            } catch (Exception e) {
            } finally {
                close(in);
                close(out);
            }
        }
        return bytes;
    }

    /**
     * The caller owns the returned stream and must close it. A missing or unopenable file gives
     * null.
     */
    public static InputStream getFileInput(File file) {
        InputStream input = null;
        if (isFileExist(file)) {
            try {
                input = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                ThrowableExtension.printStackTrace(e);
                input = null;
            }
        }
        return input;
    }

    /**
     * Decodes the file as UTF-8 one char at a time. A missing file or an IOException gives null,
     * and an empty file gives "".
     */
    public String readInput(String fileName) {
        String res = null;
        Reader reader = null;
        StringBuffer buffer = new StringBuffer();
        try {
            File file = new File(fileName);

            if (file.exists()) {
                FileInputStream fin = new FileInputStream(file);

                InputStreamReader in = new InputStreamReader(fin, "UTF-8");
                reader = new BufferedReader(in);
                int ch = 0;
                while ((ch = reader.read()) > -1) {
                    buffer.append((char) ch);
                }
                close(reader);
                res = buffer.toString();
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            close(reader);
        }

        return res;
    }

    /**
     * Makes the whole path, last element included, as directories when it is absent, then returns
     * the same File.
     */
    public static File createFile(File file) {
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Gives false for a path that does not exist, and otherwise dispatches on file versus
     * directory.
     */
    public static boolean delete(String directoryPath) {
        File file = new File(directoryPath);
        if (!file.exists()) {
            return false;
        } else {
            if (file.isFile()) {
                return deleteFile(directoryPath);
            } else {
                return deleteDirectory(directoryPath);
            }
        }
    }

    public static boolean deleteFile(String filePath) {
        boolean flag = false;
        File file = new File(filePath);
        // 如果filePath不是文件，则返回false
        if (file.isFile() && file.exists()) {
            flag = file.delete();
        }
        return flag;
    }

    public static boolean deleteDirectory(String filePath) {
        boolean flag = false;

        // 如果filePath不以文件分隔符结尾，自动添加文件分隔符
        if (!filePath.endsWith(File.separator)) {
            // The separator is appended so that the path names the directory itself.
            filePath = filePath + File.separator;
        }
        File dirFile = new File(filePath);
        // 如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        flag = true;
        // Deletes depth-first. For a directory holding a file x and a subdirectory b, x is
        // deleted, then b's tree, then the directory. The first failure stops the loop and returns
        // false, leaving the remaining entries in place.
        File[] files = dirFile.listFiles();
        // 删除文件夹下的所有文件(包括子目录)
        for (int i = 0; i < files.length; i++) {
            // 删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            } // 删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }
        if (!flag)
            return false;
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Three cases. On API 8 and later with no custom name, the context's external cache dir is
     * used. On older versions with no name, the path <root>/Android/data/<package>/cache/ is
     * built. With a name set by setCacheDir, <root>/<name> is used. None of these directories is
     * created here.
     */
    public static File getExternalCacheDir(Context context) {
        File cacheFile = null;
        if (hasExternalCacheDir() && cacheFileName == null) {
            cacheFile = context.getExternalCacheDir();
        } else {
            if (cacheFileName == null) {
                final String cacheDir = "/Android/data/" + context.getPackageName() + "/cache/";
                cacheFile = new File(SDCardRoot + cacheDir);
            } else {
                cacheFile = new File(SDCardRoot + File.separator + cacheFileName);
            }
        }
        return cacheFile;
    }

    private static boolean hasExternalCacheDir() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    }

    public static long getUsableSpace(File file) {
        if (file == null) {
            file = Environment.getExternalStorageDirectory();
        }
        long usableSpace = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            usableSpace = file.getUsableSpace();
        } else {
            StatFs stats = new StatFs(file.getPath());
            // The long cast keeps the product from overflowing int: 4096-byte blocks times
            // 1,000,000 available blocks is 4,096,000,000, which is above Integer.MAX_VALUE.
            usableSpace = stats.getBlockSize() * ((long) stats.getAvailableBlocks());
        }

        return usableSpace;
    }

    public static boolean checkStorageState() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    public static boolean isExternalStorageRemovable() {
        // Before Gingerbread, storage is assumed removable, so getDiskCacheDir falls back to
        // internal cache when storage is unmounted.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ? Environment.isExternalStorageRemovable() : true;
    }

    public static File getDiskCacheDir(Context context, String dir) {
        String cachePath = null;
        // External cache is chosen when storage is mounted or cannot be removed; otherwise the
        // app's internal cache dir is used. The returned subdirectory is not created.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) || !isExternalStorageRemovable()) {
            cachePath = getExternalCacheDir(context).getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + dir);
    }

    public static String getDiskCacheDir(Context context) {
        // Once this path is stored, later calls return it even if the mount state changes, until
        // setCacheDir replaces it.
        String cachePath = FileUtil.app_cache_path;
        if (cachePath == null) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) || !isExternalStorageRemovable()) {
                cachePath = getExternalCacheDir(context).getAbsolutePath();
            } else {
                cachePath = context.getCacheDir().getPath();
            }
            FileUtil.app_cache_path = cachePath;
        }
        return cachePath;
    }

    public static boolean isFull(String file, String size) {
        boolean isFull = false;
        File tmp = new File(file);
        if (tmp.exists()) {
            // The expected size is compared as decimal text. Size "1024" with a file length of
            // 1024 gives true, while a length of 900 deletes the file and gives false. Text such
            // as "01024" never matches, and a missing file gives false.
            if (!size.equals(String.valueOf(tmp.length()))) {
                tmp.delete();
            } else {

                isFull = true;
            }
        }
        return isFull;
    }

    public static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public static String getStackTrace(Exception e) {
        StringWriter writer = new StringWriter();
        // The true flag makes the PrintWriter auto-flush, so the trace is in the StringWriter
        // before toString reads it.
        ThrowableExtension.printStackTrace(e, new PrintWriter(writer, true));
        String trace = writer.toString();
        close(writer);
        return trace;
    }
}

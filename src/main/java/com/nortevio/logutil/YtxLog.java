/*
 * Static logging helper that writes messages to the Android log at a chosen level. When file
 * writing is on, it also appends each message as a line to a file on external storage. The public
 * methods call log, which picks the matching Log call and then hands off to appendToFile. Debug
 * and info messages are dropped while enabled is false, and error messages are always passed on.
 */
package com.nortevio.logutil;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 控制打印日志<br>
 */
public class YtxLog {

    /**
     * Gates debug and info output only; the error methods skip this check.
     */
    private static boolean enabled = false;

    /**
     * 是否记录到文件
     */
    private static boolean writeToFile = false;

    /**
     * Resolved once when the class loads, from the external storage root plus a fixed
     * ytx/mobile/log path. The path ends in a separator so that file names can be appended
     * directly.
     */
    private static String logDirectory = Environment.getExternalStorageDirectory() + File.separator + "ytx" + File.separator + "mobile" + File.separator + "log" + File.separator;

    private static String logFile = logDirectory + "ytxmoble_log.txt";

    private static String lastTimeLogFile = logDirectory + "ytxmoble_lasttime_log.txt";

    /**
     * Opened on the first file write and then reused by every later write from any caller.
     */
    private static FileOutputStream fileOutput;

    private enum LogLevel {
        DEBUG,ERROR, INFO, VERBOSE, WARN
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 测试打印
     */
    public static void debug(String tag, String content) {
        if (!enabled) return;
        log(LogLevel.DEBUG, tag, content,null);
    }

    /**
     * 测试打印
     */
    public static void debug(String content) {
        if (!enabled) return;
        log(LogLevel.DEBUG, "YtxMobile", content, null);
    }

    /**
     * 错误级别 出现异常 抛出异常 强制关闭
     */
    public static void error(String tag, String content) {
        log(LogLevel.ERROR, tag, content, null);
    }

    /**
     * 错误级别 出现异常 抛出异常 强制关闭
     */
    public static void error(String content) {
        log(LogLevel.ERROR, "YtxMobile", content, null);
    }

    /**
     * 普通级别 提示性 记录侧重于普通 用户、产品人员 关注的
     */
    public static void info(String tag, String content) {
        if (!enabled) return;
        log(LogLevel.INFO, tag, content, null);
    }

    /**
     * 普通级别 提示性 记录侧重于普通 用户、产品人员 关注的
     */
    public static void info(String content) {
        if (!enabled) return;
        log(LogLevel.INFO, "YtxMobile", content, null);
    }



    private static void log(LogLevel level, String tag, String content, Throwable throwable) {
        // Null content becomes an empty string before it reaches the Log call or the file.
        if (content == null) { content = ""; }

        // Each level uses the Log method of the same kind, taking the throwable overload only when
        // one is given; the shown callers always pass null.
        switch (level) {
            case DEBUG: {
                if (throwable == null) {
                    Log.d(tag, content);
                } else {
                    Log.d(tag, content, throwable);
                }
                break;
            }
            case ERROR: {
                if (throwable == null) {
                    Log.e(tag, content);
                } else {
                    Log.e(tag, content, throwable);
                }
                break;
            }
            case INFO: {
                if (throwable == null) {
                    Log.i(tag, content);
                } else {
                    Log.i(tag, content, throwable);
                }
                break;
            }
            case VERBOSE: {
                if (throwable == null) {
                    Log.v(tag, content);
                } else {
                    Log.v(tag, content, throwable);
                }
                break;
            }
            case WARN: {
                if (throwable == null) {
                    Log.w(tag, content);
                } else {
                    Log.w(tag, content, throwable);
                }
                break;
            }
        }

        if (writeToFile) {
            appendToFile(tag, content);
        }
    }


    private static void appendToFile(String tag, String content) {
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//判断sd卡是否存在
        try {
            File dir = new File(logDirectory);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            if (fileOutput == null) {
                // This constructor truncates any existing file, so the first write in each process
                // run starts the file afresh.
                fileOutput = new FileOutputStream(logFile);
            }

            // For tag Net and content ok, the file gets the line "Net : ok" followed by a newline.
            String writeContent = tag + " : " + content;
            fileOutput.write(writeContent.getBytes("UTF-8"));
            fileOutput.write("\n".getBytes());
        } catch (Exception e) {
            // File errors are printed and swallowed, so a failed write does not reach the caller.
            e.printStackTrace();
        }
    }
}


}

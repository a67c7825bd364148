/*
 * Stores and reads small text values, normally one integer, in the app's private files directory.
 * The file name can be keyed per user by appending "_" and a second string. The writers print the
 * number followed by a line separator, and the readers return the whole content with newlines
 * removed. The delete methods remove the file.
 */
package sina.com.cn.courseplugin.tools;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

public class LocalFileUtils {

    // 写文件
    public static void writeIntToFile(Context context, String fileName, String mPhone, int count) {
        try {
            // MODE_PRIVATE replaces any existing content, so each write leaves only the latest
            // number. For example, fileName "count", suffix "a" and count 3 write "3" and a
            // newline to count_a.
            FileOutputStream secretFile = context.openFileOutput(fileName + "_" + mPhone, Context.MODE_PRIVATE);
            PrintStream ps = new PrintStream(secretFile);
            ps.println(count);
            ps.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    // 读文件
    public static String readFile(Context context, String fileName, String mPhone) {

        byte[] buffer = new byte[1024];
        int len = 0;
        StringBuffer sb = new StringBuffer();
        try {
            // A missing file or a read error is printed and swallowed. The buffer then stays
            // empty, so the method returns an empty string.
            FileInputStream secretFile = context.openFileInput(fileName + "_" + mPhone);
            while (-1 != (len = secretFile.read(buffer))) {
                sb.append(new String(buffer, 0, len));
            }

            secretFile.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(sb)) {
            return "";
        } else {
            System.out.println(sb.toString());
            // Only "\n" is removed, so a written 3 reads back as "3". Callers must parse it into a
            // number.
            return sb.toString().replace("\n", "");
        }
    }

    // 删除文件
    public static void deleteFile(Context context, String fileName, String mPhone) {
        // The result of delete is ignored, so a missing file is not reported.
        File file = new File(context.getFilesDir(), fileName + "_" + mPhone);
        file.delete();
    }

    // 写文件
    public static void writeIntToFile(Context context, String fileName, int index) {
        try {
            FileOutputStream secretFile = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            PrintStream ps = new PrintStream(secretFile);
            ps.println(index);
            ps.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    // 读文件
    public static String readFile(Context context, String fileName) {

        byte[] buffer = new byte[1024];
        int len = 0;
        StringBuffer sb = new StringBuffer();
        try {
            FileInputStream secretFile = context.openFileInput(fileName);
            while (-1 != (len = secretFile.read(buffer))) {
                sb.append(new String(buffer, 0, len));
            }

            secretFile.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(sb)) {
            return "";
        } else {
            System.out.println(sb.toString());
            return sb.toString().replace("\n", "");
        }
    }

    // 删除文件
    public static void deleteFile(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);
        file.delete();
    }
}

/*
 * Stores small values in one private SharedPreferences file and whole objects as serialized files
 * in the app's files folder. setParam picks the typed put from the value's runtime class and
 * getParam picks the typed get from the default's class, so a value must be read back with a
 * default of the same type it was written with. writeFile and readFile share the "tempFile-" name
 * prefix and both take their folder from QuotationHelper's context, so QuotationHelper.init must
 * have run first; readFile casts whatever it reads to QuotationListData.
 */
package com.sina.lcs.quotation.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.core.content.SharedPreferencesCompat;

import com.sina.lcs.quotation.model.QuotationListData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SpUtils {

    /**
     * Every key written by setParam and read by getParam lives in this one preferences file.
     */
    private static final String FILE_NAME = "quotation_list_data";


    /**
     * 保存数据，根据值的类型调用相对应的方法
     */
    public static void setParam(Context context, String key, Object object){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Any other type is stored as its toString text, so only a String default reads it
            // back; a null object throws NullPointerException here.
            editor.putString(key, object.toString());
        }

    // The edit is applied through SharedPreferencesCompat.EditorCompat rather than committed
    // directly on the editor.
    SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    /**
     * 得到保存数据的方法，我们根据默认值得到保存的数据的具体类型，然后调用相对于的方法获取值
     */
    public static Object getParam(Context context, String key, Object defaultObject){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else {
            // A null default or any type not matched above returns null without reading the
            // preferences.
            return null;
        }

    }


    public static void writeFile(String key,Serializable list) {
        ObjectOutputStream out = null;
        // Uses the same "tempFile-" + key name as readFile, so data written with key k is read
        // back with fileName k, in the app's files folder.
        File file = new File(QuotationHelper.getInstance().getContext().getFilesDir(), "tempFile-" + key);
        // A failure to create the file is only logged; FileOutputStream below also creates a
        // missing file.
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        // Errors are printed and swallowed, so a caller can't tell whether the object was written.
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(list);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 读取文件
     *
     * @return 返回从磁盘存储文件中反序列化所得对象
     */
    public static QuotationListData readFile(String fileName) {
        QuotationListData result = null;
        ObjectInputStream in = null;
        FileInputStream fis = null;
        File file = new File(QuotationHelper.getInstance().getContext().getFilesDir(), "tempFile-" + fileName);
        try {
            fis = new FileInputStream(file);
            in = new ObjectInputStream(fis);
            // Returns null when the file is missing, unreadable or names an unknown class, since
            // those exceptions are logged and swallowed; an object of another type fails this cast
            // with ClassCastException, which is not caught.
            result = (QuotationListData) in.readObject();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the ObjectInputStream also closes fis, so fis is closed directly only
                // when the object stream was never built.
                if (in != null) {
                    in.close();
                } else if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}

/*
 * Small stateless helpers for views, stock symbols and lists: visibility and background setters
 * that guard on null or API level, a check whether a timestamp lies more than a minute in the
 * past, a prefix- and name-based classifier of symbols into StockType, and a list deep copy done
 * by serializing and deserializing.
 */
package com.sina.lcs.quotation.util;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ViewUtils {

    /**
     * set view visibility value if view's visibility is not equals
     * {@code visibility} .
     */
    public static void setVisibility(View view, int visibility) {
        // Skips the call when the view is null or already has that visibility.
        if (view != null && view.getVisibility() != visibility)
            view.setVisibility(visibility);
    }

    /**
     * Sets the background drawable, choosing the call by the API level.
     */
    @SuppressLint("NewApi")
    public static void setBackground(View backgroundView, Drawable background) {

        // setBackground exists from API 16; below that the older setBackgroundDrawable is used,
        // and @SuppressLint keeps lint from flagging the newer call.
        if (Build.VERSION.SDK_INT < 16) {
            backgroundView.setBackgroundDrawable(background);
        } else {
            backgroundView.setBackground(background);
        }

    }

    @SuppressLint("SimpleDateFormat")
    public static boolean isGreaterThenSeven(long currentT) {
        boolean isGreater = false;
        // Zero or negative times return false without any date work.
        if (currentT > 0) {
            SimpleDateFormat m = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // Formatting to whole seconds and parsing back drops the milliseconds, so a time
                // of 12:00:00.900 is compared as 12:00:00.000.
                Date dateOne = m.parse(f.format(currentT));
                // The difference is kept in milliseconds, so 60 000 ms gives false and 60 001 ms
                // gives true.
                long spaceTime = new Date().getTime() - dateOne.getTime();
                if (spaceTime > 60 * 1000) { // 大于一分钟
                    isGreater = true;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return isGreater;
    }

    public static StockType getStockTypeWithSymbol(String symbol) {
        if (TextUtils.isEmpty(symbol)) {
            return StockType.STOCK_TYPE_ERROR;
        } else if (symbol.startsWith("sh000") || symbol.startsWith("sz399")) {
            return StockType.STOCK_TYPE_A_INDEX;
        } else if (symbol.startsWith("sh") || symbol.startsWith("sz")) {
            return StockType.STOCK_TYPE_A;
        } else if (symbol.equals("hsi") || symbol.equals("hscei") || symbol.equals("hscci")
                || symbol.equals("hkhsi") || symbol.equals("hkhscei") || symbol.equals("hkhscci")) {
            return StockType.STOCK_TYPE_HK_INDEX;
        } else if (symbol.equals(".dji") || symbol.equals(".ixic") || symbol.equals(".inx")
                || symbol.equals("dji") || symbol.equals("ixic") || symbol.equals("inx")) {
            return StockType.STOCK_TYPE_US_INDEX;
        }
        return StockType.STOCK_TYPE_ERROR;
    }

    public enum StockType {
        STOCK_TYPE_A_INDEX, // a指类型
        STOCK_TYPE_A, // a股类型
        STOCK_TYPE_HK_INDEX, // 港股指数类型
        STOCK_TYPE_US_INDEX, // 美国指数类型
        STOCK_TYPE_ERROR;// 错误类型
    }

    /**
     * 深拷贝，必须要使用序列化
     */
    @SuppressWarnings("unchecked")
    public static <T> ArrayList<T> deepCopy(List<T> src) throws IOException, ClassNotFoundException{
        // The list and every element must be Serializable or writeObject throws
        // NotSerializableException; the cast also needs src to be an ArrayList, since another List
        // class deserializes as itself.
        ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(byteOut);
        out.writeObject(src);
        ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
        ObjectInputStream in = new ObjectInputStream(byteIn);
        return (ArrayList<T>) in.readObject();
    }
}

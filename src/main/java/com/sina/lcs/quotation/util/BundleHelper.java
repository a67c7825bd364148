/*
 * Builds an Android Bundle for navigation. The route goes in under ValConfig.VC_NAME only when it
 * is non-empty, and the varargs are then read as key/value pairs. Each value is stored by its
 * runtime type, tested in the order text, boolean, int, Parcelable, Serializable, so a Parcelable
 * that is also Serializable is stored as Parcelable. Null values and values of any other type are
 * dropped.
 */
package com.sina.lcs.quotation.util;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class BundleHelper {
    public static String stockName;

    public static Bundle obtainArg(String route, Object... objects) {
        Bundle mBundle = new Bundle();
        if (!TextUtils.isEmpty(route)) {
            mBundle.putString(ValConfig.VC_NAME, route);
        }
        if (objects != null) {
            // Steps by two, so objects must have an even length, for example ("k", 3) stores int
            // k=3. With an odd length, objects[i + 1] throws ArrayIndexOutOfBoundsException.
            for (int i = 0, length = objects.length; i < length; i += 2) {
                String filed = objects[i].toString();
                Object object = objects[i + 1];
                if (object instanceof CharSequence) {
                    mBundle.putString(filed, object.toString());
                } else if (object instanceof Boolean) {
                    mBundle.putBoolean(filed, (boolean) object);
                } else if (object instanceof Integer) {
                    mBundle.putInt(filed, (int) object);
                } else if (object instanceof Parcelable) {
                    mBundle.putParcelable(filed, (Parcelable) object);
                } else if (object instanceof Serializable) {
                    mBundle.putSerializable(filed, (Serializable) object);
                }
            }
        }
        return mBundle;
    }
}

package com.sina.financefund;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.sina.financefund.util.LcsUtil;
import com.sina.financefund.util.UserUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Application-wide helpers of the fund module: a small in-memory object store, the login state
 * and the dialog shown when the login has expired.
 */
public class AbaseApp {

    private static final Map<String, Object> objects = new HashMap<String, Object>();

    public static void setObject(String key, Object value) {
        objects.put(key, value);
    }

    public static Object getObject(String key) {
        return objects.get(key);
    }

    public static boolean isLogin(Context context) {
        return !UserUtil.isVisitor(context);
    }

    /**
     * Tells the user the login has expired and offers to log in again.
     */
    public static void showErrorTipDialog(final Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("登录已失效，请重新登录")
                .setNegativeButton("取消", null)
                .setPositiveButton("重新登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UserUtil.logout(activity);
                        LcsUtil.gotoLogin(activity);
                    }
                })
                .show();
    }
}

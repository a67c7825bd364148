/*
 * Shows a short toast centred on screen, using the common_toast layout as its view and taking
 * either text or a string resource id.
 */
package com.sina.financefund.util;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sina.financefund.R;

public class ToastUtil extends Object {
	/**
	 * 显示Toast
	 * 
	 * @param context
	 * @param msg
	 *            显示的文字
	 */
	public static void makeToast(Context context, String msg) {

		Toast toast = new Toast(context);
		toast.setGravity(Gravity.CENTER, 0, 0);

		// The inflated root is cast straight to TextView, so common_toast's root view must be a
		// TextView or this throws ClassCastException.
		View layout = LayoutInflater.from(context).inflate(
				R.layout.common_toast, null);
		((TextView) layout).setText(msg);
		toast.setView(layout);

		toast.setDuration(Toast.LENGTH_SHORT);
		toast.show();
	}
	public static void makeToast(Context context, int resId) {

		makeToast(context, context.getString(resId));
	}
	
}

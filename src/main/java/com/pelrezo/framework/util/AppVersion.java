/*
 * Reads the installed app's version name from the package manager and returns it URL-encoded as
 * UTF-8, ready to go into a query string.
 */
package com.pelrezo.framework.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AppVersion {
	
	public static int requestIndex = 0;
	public static int maxRetries = 10;
	
	private static String defaultString = "";

	public static String getVersionName(Context context){
		String packageName = context.getPackageName();
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
			String versionName = packageInfo.versionName;
			// URL encoding turns spaces into plus signs and escapes other reserved characters.
			String encode = URLEncoder.encode(versionName, "utf-8");
			return encode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Both caught failures print their trace and end here with an empty string.
		return "";
	}
}

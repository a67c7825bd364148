/*
 * Reads device and app facts: connection type, free system storage, app name and version, OS and
 * model strings, local IP and MAC, and whether a named service is running. Most lookups return
 * plain values and fall back to an empty string or 0 on failure. checkNetWorkStatus instead writes
 * its result into the static mCurrentNetWorkStatus, so that field is only current after a call.
 */
package cn.bravelix.perofficial.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.List;

/**
 * App的系统环境
 */
public class AppEnvironment {
    private static String sTheOnlyIdentity = "";

    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    /**
     * Holds one of the NETWORK_ constants, starting at NETWORK_NONE, and is written by
     * checkNetWorkStatus.
     */
    public static int mCurrentNetWorkStatus = 0;


    public static final int SDCARD_UNMOUNDED = 10;
    public static final int SDCARD_MOUNDED = 11;
    public static final int SDCARD_REMOVED = 12;
    public static final int SDCARD_READONLY = 13;

    /**
     * Holds one of the SDCARD_ constants, starting at SDCARD_UNMOUNDED.
     */
    public static int mCurrentSdcardStatus = SDCARD_UNMOUNDED;


    public static void checkNetWorkStatus(Context paramContext) {
        ConnectivityManager localConnectivityManager = (ConnectivityManager) paramContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if ((localConnectivityManager.getActiveNetworkInfo() != null) && (localConnectivityManager.getActiveNetworkInfo().isConnected())) {
            // Network types 1 and 0 are ConnectivityManager.TYPE_WIFI and TYPE_MOBILE, and Wi-Fi
            // wins when both are connected. If the active network is neither, such as Ethernet,
            // the field keeps its previous value.
            if (localConnectivityManager.getNetworkInfo(1) != null && localConnectivityManager.getNetworkInfo(1).getState() == NetworkInfo.State.CONNECTED)
                mCurrentNetWorkStatus = NETWORK_WIFI;
            else if (localConnectivityManager.getNetworkInfo(0) != null && localConnectivityManager.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED) {
                mCurrentNetWorkStatus = NETWORK_MOBILE;
            }
            return;
        }
        mCurrentNetWorkStatus = NETWORK_NONE;
    }


    public static long getSystemAvailCount() {
        StatFs localStatFs = new StatFs(Environment.getRootDirectory().getPath());
        long l1 = localStatFs.getBlockSize();
        long l2 = localStatFs.getBlockCount();
        long l3 = localStatFs.getAvailableBlocks();
        // Gives free kilobytes on the system partition: available blocks times block size, divided
        // by 1024. For example, 250000 blocks of 4096 bytes give 1000000.
        return l3 * l1 / 1024L;
    }

    public static String getAppName(Context context) {
        String appName = "";
        try {
            appName = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS).applicationInfo.loadLabel(context.getPackageManager()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Empty when the package lookup fails.
        return appName;
    }

    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 0 when the package is not found.
        return versionCode;
    }


    /**
     * A fixed string, not read from package info the way getVersionCode is, so it has to be edited
     * here to change.
     */
    public static String getAppVersion(Context context) {
        return "6.2.3";
    }


    public static String getOsVersion() {
        String version = "";
        try {
            // URL-encoded so it can go into request parameters; empty on failure.
            version = URLEncoder.encode(Build.VERSION.RELEASE, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    public static String getDeviceName() {
        String version = "";
        try {
            // URL-encoding turns spaces into "+", so a model "Pixel 7" becomes "Pixel+7"; empty on
            // failure.
            version = URLEncoder.encode(Build.MODEL, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }


    /**
     * 获取本地IP
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = (NetworkInterface) en.nextElement();
                for (Enumeration enumIpAddr = intf.getInetAddresses(); enumIpAddr
                        .hasMoreElements(); ) {
                    InetAddress inetAddress = (InetAddress) enumIpAddr
                            .nextElement();
                    // Returns the first non-loopback address in the order the interfaces are
                    // listed, which may be IPv6; empty when none is found or the listing fails.
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ex) {
            Log.e("meishichina", ex.toString());
        }
        return "";
    }


    /**
     * 获取本地Mac地址
     */
    public static String getLocalMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }


    /**
     * 判断指定类名的service是否在运行
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        // A null or empty class name returns false before any system call.
        if (TextUtils.isEmpty(className)) return false;
        ActivityManager activityManager = (ActivityManager)
                mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(Integer.MAX_VALUE);
        // Scans the whole running list and matches the fully qualified class name exactly.
        for (int i = 0; i < serviceList.size(); i++) {
            if (className.equals(serviceList.get(i).service.getClassName()) == true) {
                isRunning = true;
            }
        }
        return isRunning;
    }
}

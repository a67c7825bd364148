package com.jalvirex.fxc.tchat.video.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.jalvirex.tchat.TChatSdk;

/**
 * Helpers for the video screens: SDK user lookups, network check, fragment setup and audio
 * routing.
 */
public class TKVideoUtils {

    public static int getUserId() {
        return TChatSdk.getInstance().GetUserStateInt(-1, 1);
    }

    public static String getUserName(int userId) {
        return TChatSdk.getInstance().GetUserStateString(userId, 4);
    }

    /**
     * 判断网络是否连接
     * @param context
     * @return
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {

            // Returns true as soon as any network reports CONNECTED; false if the service or the
            // list is null.
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {

                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 解析userIds 字符串
     * @param userIds
     * @return
     */
    public  static String[] parseUserIds(String userIds){
        // split takes a regex, so "|" is escaped. Only the part before the first "|" is used, e.g.
        // "a&b|c" gives ["a", "b"]; "" gives [""], and null throws.
        String[] split = userIds.split("\\|");
        return split[0].split("&");
    }

    /**
     * The
     * {@code fragment} is added to the container view with id {@code frameId}.
     * The operation is performed by the {@code fragmentManager}.
     */
    public static void addFragmentToActivity(@NonNull FragmentManager fragmentManager,
                                             @NonNull Fragment fragment, int frameId) {
        checkNotNull(fragmentManager);
        checkNotNull(fragment);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(frameId, fragment);
        // commit() schedules the transaction rather than running it at once, and throws
        // IllegalStateException if the activity state has already been saved.
        transaction.commit();
    }

    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        // Returns the argument so it can be used inline.
        return reference;
    }

    /** 扬声器模式开关 */
    public static void setSpeakerphoneOn(Activity activity, boolean enable) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // Turning the speaker on changes nothing else; turning it off also routes audio to the
        // earpiece, uses the voice-call volume stream and sets MODE_IN_COMMUNICATION. Enabling again does
        // not undo that mode.
        if (enable) {
            audioManager.setSpeakerphoneOn(true);
        } else {
            audioManager.setSpeakerphoneOn(false);// 关闭扬声器
            audioManager.setRouting(AudioManager.MODE_NORMAL, AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);
            // 把声音设定成Earpiece（听筒）出来，设定为正在通话中
            activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        }
    }
}

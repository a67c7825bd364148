/*
 * Reports whether the app is in front: from API 21 on, it checks the importance of the process
 * named after the package; on older versions, it checks which package owns the top running task.
 */
package com.nortevio.support.core.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import java.util.List;

public class AppForegroundUtils {
    private static final String TAG = AppForegroundUtils.class.getSimpleName();

    public static boolean isAppOnForeground(Context context) {
        boolean appForeground = false;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
                String packageName = context.getPackageName();
                for (ActivityManager.RunningAppProcessInfo process : runningProcesses) {
                    // Only a process named exactly after the package counts; if none matches, the
                    // result stays false.
                    if (packageName.equals(process.processName)) {
                        // Any importance other than IMPORTANCE_FOREGROUND gives false.
                        appForeground = process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        } else {
            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
            if (!taskList.isEmpty()) {
                ComponentName topActivity = taskList.get(0).topActivity;
                if (!topActivity.getPackageName().equals(context.getPackageName())) {
                    appForeground = false;
                } else {
                    appForeground = true;
                }
            } else {
                // An empty task list is treated as foreground.
                appForeground = true;
            }
        }
        return appForeground;
    }
}

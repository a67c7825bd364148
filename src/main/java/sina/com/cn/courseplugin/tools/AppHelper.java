/*
 * Static helpers for app-wide checks. Login and visitor state come from the course service held by
 * the CoursePlugin singleton, and the app check compares the running package name against two
 * fixed names.
 */
package sina.com.cn.courseplugin.tools;

import android.content.Context;
import android.content.pm.PackageInfo;

import sina.com.cn.courseplugin.CoursePlugin;

public class AppHelper {

    public static boolean visitorMode = false;

    public static boolean loginEnabled = true;

    /**
     * 是否需要登录
     *
     * @return true，未登录，需要登录
     */
    public static boolean needLogin(Context context) {
        return CoursePlugin.getInstance().getCourseService().isToLogin(context);
    }

    /**
     * 是否是游客模式
     */
    public static boolean isVisitorCode(int contentCode) {
        // Because of short-circuit &&, any code other than -1001 returns false without querying
        // the service.
        return contentCode == -1001 && CoursePlugin.getInstance().getCourseService().isVisitor();
    }

    public static boolean isLicaishiApp(Context context) {
        try {
            // Any failure in the package lookup is printed and treated as false.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return "cn.com.galvevio.licaishi.client.pro".equals(info.packageName)
                    || "com.sina.licaishi.lcs_mock_trade".equals(info.packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}

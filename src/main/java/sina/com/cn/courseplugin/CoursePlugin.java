package sina.com.cn.courseplugin;

import android.app.Application;
import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sina.lcs.protocol.service.ILcsCourseService;

/**
 * Entry of the course module: set up once by the host with its application, then asked for the
 * host's course service, which the host registers with ARouter at "/course_provider/helpservice".
 */
public class CoursePlugin {

    private static Application mApplication;

    private static boolean isDebug;

    private ILcsCourseService courseService;

    /**
     * Must run before getInstance(). The context must be an Application.
     */
    public static void init(Context context, boolean isDebug) {
        mApplication = (Application) context;
        CoursePlugin.isDebug = isDebug;
    }

    private CoursePlugin() {
        if (mApplication == null) {
            throw new NullPointerException("请先调用 #CoursePlugin.init()");
        }
    }

    private static class Holder {
        private static final CoursePlugin INSTANCE = new CoursePlugin();
    }

    public static CoursePlugin getInstance() {
        return Holder.INSTANCE;
    }

    public static Application getApplication() {
        return mApplication;
    }

    public static boolean isDebug() {
        return isDebug;
    }

    /**
     * The host's service, looked up through ARouter on first use and kept once found.
     */
    public ILcsCourseService getCourseService() {
        if (courseService == null) {
            courseService = (ILcsCourseService) ARouter.getInstance().build("/course_provider/helpservice").navigation();
        }
        return courseService;
    }
}

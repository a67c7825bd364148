package sina.com.cn.courseplugin.ui.view;

import android.app.Dialog;
import android.content.Context;

/**
 * The course screens' dialog, in the course dialog style.
 */
public class CourseDialog extends Dialog {

    public CourseDialog(Context context) {
        super(context, sina.com.cn.courseplugin.R.style.lcs_course_MyDialog);
    }
}

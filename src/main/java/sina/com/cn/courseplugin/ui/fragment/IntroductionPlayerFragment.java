package sina.com.cn.courseplugin.ui.fragment;

import sina.com.cn.courseplugin.model.InfinityModel;
import sina.com.cn.courseplugin.ui.activity.PlayerCourseActivity;

/**
 * The introduction tab of the lesson player (PlayerCourseActivity): the course's summary, planner,
 * notes and related courses, as on the course page; the loaded course is handed to the player,
 * which reads it for sharing and for the way back to the course page.
 */
public class IntroductionPlayerFragment extends IntroductionNoTimeFragment {

    @Override
    protected String getCourseId() {
        return getActivity() instanceof PlayerCourseActivity ? ((PlayerCourseActivity) getActivity()).courseId : "";
    }

    @Override
    protected void bind(InfinityModel m) {
        super.bind(m);
        if (getActivity() instanceof PlayerCourseActivity) {
            ((PlayerCourseActivity) getActivity()).setCourseModel(m);
        }
    }
}

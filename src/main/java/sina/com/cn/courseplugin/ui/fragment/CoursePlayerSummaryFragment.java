/*
 * Lists a course's summary in a vertical RecyclerView through CourseSummaryAdapter. The adapter is
 * built from the course detail of the host CoursePlayerActivity, and bindViews must run before
 * bindCourseData in initData.
 */
package sina.com.cn.courseplugin.ui.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.adapter.CourseSummaryAdapter;
import sina.com.cn.courseplugin.model.CourseDetailModel;
import sina.com.cn.courseplugin.ui.activity.CoursePlayerActivity;
import sina.com.cn.courseplugin.ui.baseCommon.CourseBaseFragment;

public class CoursePlayerSummaryFragment extends CourseBaseFragment {

    private RecyclerView summaryList;
    private CourseSummaryAdapter summaryAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.lcs_course_fragment_summary;
    }

    @Override
    public void initData() {
        bindViews();
        bindCourseData(getCourseDetail());
    }

    private void bindViews() {
        summaryList = (RecyclerView) findViewInRoot(R.id.rv_summary);
        summaryList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is given the course detail once, at creation. It receives null when the host
        // is not a CoursePlayerActivity.
        summaryAdapter = new CourseSummaryAdapter(getActivity(), getCourseDetail());
        summaryList.setAdapter(summaryAdapter);
    }

    private void bindCourseData(CourseDetailModel courseDetailModel) {
        String imagePath = "";
        // Reads the planner's image path only when planner info is present, so a missing planner
        // leaves the path empty.
        if (courseDetailModel.getPlanner_info() != null){
            imagePath = courseDetailModel.getPlanner_info().getImage();
        }
    }

    public CourseDetailModel getCourseDetail(){
        // Returns null when detached or under another host type.
        if (getActivity() == null || !(getActivity() instanceof CoursePlayerActivity))
            return null;

        CoursePlayerActivity playerActivity = (CoursePlayerActivity) getActivity();
        if (playerActivity == null)
            return null;

        return playerActivity.getCourseDetail();
    }

}

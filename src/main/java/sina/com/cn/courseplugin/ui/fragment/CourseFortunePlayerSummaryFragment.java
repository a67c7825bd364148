/*
 * Lists a fortune course's summary in a vertical RecyclerView. CourseFortuneSummaryAdapter is
 * built from the course detail of the host CourseFortunePlayerActivity, and initData wires the
 * list before binding.
 */
package sina.com.cn.courseplugin.ui.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.adapter.CourseFortuneSummaryAdapter;
import sina.com.cn.courseplugin.model.CourseDetailModel;
import sina.com.cn.courseplugin.ui.activity.CourseFortunePlayerActivity;
import sina.com.cn.courseplugin.ui.baseCommon.CourseBaseFragment;

public class CourseFortunePlayerSummaryFragment extends CourseBaseFragment {

    private RecyclerView summaryList;
    private CourseFortuneSummaryAdapter summaryAdapter;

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
        // The adapter gets the detail once, at setup. It receives null when the fragment is not
        // hosted by CourseFortunePlayerActivity.
        summaryAdapter = new CourseFortuneSummaryAdapter(getActivity(), getCourseDetail());
        summaryList.setAdapter(summaryAdapter);
    }

    private void bindCourseData(CourseDetailModel courseDetailModel) {
    }

    public CourseDetailModel getCourseDetail() {
        // Returns null when detached or under another host type.
        if (getActivity() == null || !(getActivity() instanceof CourseFortunePlayerActivity))
            return null;

        CourseFortunePlayerActivity playerActivity = (CourseFortunePlayerActivity) getActivity();
        if (playerActivity == null)
            return null;

        return playerActivity.getCourseDetail();
    }
}

/*
 * Loads one course, keeps it in model, fills the introduction views, and loads again on a purchase
 * event. initData registers with the default EventBus and calls loadCourse. loadCourse reads the
 * id through getCourseId, which IntroductionPlayerFragment overrides for its own host. On success
 * it stores the model, passes it to an InfinityCourseActivity host, then calls bind, which the
 * subclasses extend and call through super. onEvent runs loadCourse again, and onDestroy
 * unregisters from the bus.
 */
package sina.com.cn.courseplugin.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.ToastUtil;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.api.CourseRepository;
import sina.com.cn.courseplugin.model.InfinityModel;
import sina.com.cn.courseplugin.ui.activity.InfinityCourseActivity;
import sina.com.cn.courseplugin.ui.baseCommon.CourseBaseFragment;

/**
 * The introduction page of a course sold without a time limit: loads the course for the host
 * InfinityCourseActivity (which shows its header and price bar) and shows the summary, the
 * planner, the notes and the related courses. Loads again when the host reports a purchase
 * (NetworkEvent 4353).
 */
public class IntroductionNoTimeFragment extends CourseBaseFragment {

    /**
     * Holds the last course loaded successfully; it stays null until the first reply arrives.
     */
    protected InfinityModel model;

    @Override
    public int getLayoutId() {
        return R.layout.lcs_course_fragment_introduction;
    }

    @Override
    public void initData() {
        // The check keeps a second initData call from registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        loadCourse();
    }

    protected String getCourseId() {
        // Outside an InfinityCourseActivity the id is empty, and the request is still sent with
        // that empty id.
        return getActivity() instanceof InfinityCourseActivity ? ((InfinityCourseActivity) getActivity()).courseId : "";
    }

    protected void loadCourse() {
        // Without an activity there is no context for the request, so nothing is loaded.
        if (getActivity() == null) {
            return;
        }
        CourseRepository.loadViewDetailComments(getActivity(), getCourseId(), "1", new HttpCallback<InfinityModel>() {
            @Override
            public void onSuccess(InfinityModel infinityModel) {
                // Late replies are dropped once the fragment has lost its activity or its views,
                // so bind never touches missing views.
                if (infinityModel == null || getActivity() == null || rootView == null) {
                    return;
                }
                model = infinityModel;
                if (getActivity() instanceof InfinityCourseActivity) {
                    ((InfinityCourseActivity) getActivity()).bindCourse(infinityModel);
                }
                bind(infinityModel);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Failure only shows the server message as a toast; content from an earlier load
                // stays on screen.
                ToastUtil.showToast(msg);
            }
        });
    }

    /**
     * Every block is reset on each call, so bind can run again after a reload. A missing planner
     * or an empty notes list hides its block.
     */
    protected void bind(InfinityModel m) {
        ((TextView) findViewInRoot(R.id.tv_course_summary)).setText(m.getSummary());
        InfinityModel.PlannerInfoBean planner = m.getPlanner_info();
        View plannerBlock = findViewInRoot(R.id.ll_course_planner);
        if (planner == null) {
            plannerBlock.setVisibility(View.GONE);
        } else {
            plannerBlock.setVisibility(View.VISIBLE);
            ((TextView) findViewInRoot(R.id.tv_course_planner_name)).setText(planner.getName());
            LcsImageLoader.loadCircleImage((ImageView) findViewInRoot(R.id.iv_course_planner), planner.getImage());
        }
        TextView notes = findViewInRoot(R.id.tv_course_notes);
        if (m.getBz() == null || m.getBz().isEmpty()) {
            notes.setVisibility(View.GONE);
        } else {
            notes.setVisibility(View.VISIBLE);
            // Notes are joined one per line; for example ["a", "b"] shows "a", then "b" on the
            // next line.
            notes.setText(TextUtils.join("\n", m.getBz()));
        }
        LinearLayout relations = findViewInRoot(R.id.ll_course_relations);
        // Old related-course rows are removed before new ones are added, so a reload does not
        // duplicate them.
        relations.removeAllViews();
        if (m.getRelation_courses() != null) {
            for (InfinityModel.RelationCourse course : m.getRelation_courses()) {
                TextView row = new TextView(getActivity());
                row.setText(course.getTitle());
                relations.addView(row);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetworkEvent event) {
        // The event is delivered on the main thread, and any code other than 4353 is ignored.
        if (event != null && event.getCode() == 4353) {
            loadCourse();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops further reloads once the fragment is destroyed; the check avoids
        // unregistering a subscriber the bus does not hold.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

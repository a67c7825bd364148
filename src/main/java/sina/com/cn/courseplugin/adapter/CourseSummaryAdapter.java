/*
 * Builds the course detail list: a summary header from `CourseDetailModel`, followed by
 * recommended course cards drawn by `CourseIntermediary`. `updateModel` copies the banner, summary
 * and planner info and rebuilds the recommendation list on every call. `getItemCount`,
 * `getItemViewType` and `onBindViewHolder` all depend on whether the summary is null when they
 * place the header and offset the recommendations. Clicking a recommendation logs an event and
 * opens `CourseDetailLoadingActivity`.
 */
package sina.com.cn.courseplugin.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import sina.com.cn.courseplugin.channnel.adapter.CourseIntermediary;
import sina.com.cn.courseplugin.channnel.model.NCourseModel;
import sina.com.cn.courseplugin.model.CourseDetailModel;
import sina.com.cn.courseplugin.ui.activity.CourseDetailLoadingActivity;
import sina.com.cn.courseplugin.ui.viewholder.VHCourseDetailPlayerSummary;

/**
 * Position 0 is the course summary when there is one; the recommended courses follow, each converted to
 * NCourseModel so CourseIntermediary can bind it.
 */
public class CourseSummaryAdapter extends RecyclerView.Adapter {

    private CourseDetailModel.GroupBannerBean groupBanner;
    private CourseDetailModel.CourseSummaryBean courseSummary;
    private CourseDetailModel.PlannerInfoBean plannerInfo;
    /**
     * Created once, then cleared and refilled by `updateModel`; this class never reassigns it, so
     * it is never null.
     */
    private List<NCourseModel> recommendList = new ArrayList<>();
    private CourseIntermediary intermediary;

    public CourseSummaryAdapter(final Context context, CourseDetailModel courseDetailModel) {
        intermediary = new CourseIntermediary(context);
        // The click handler logs the recommendation click and opens the detail loading screen with
        // the course id; returning null is the Kotlin `Unit` result.
        intermediary.setItemClickListener(new Function1<NCourseModel, Unit>() {
            @Override
            public Unit invoke(NCourseModel nCourseModel) {
                EventSender.sendEvent(new AppClickEvent().setElementContent("已开通课程详情页_推荐_课程点击"));
                CourseDetailLoadingActivity.start(context, nCourseModel.getId());
                return null;
            }
        });

        updateModel(courseDetailModel);
    }

    /**
     * A null model returns early and keeps the current header and recommendations.
     */
    public void updateModel(CourseDetailModel courseDetailModel) {
        if (courseDetailModel == null) {
            return;
        }


        groupBanner = courseDetailModel.getGroup_banner();
        courseSummary = courseDetailModel.getCourse_summary();
        plannerInfo = courseDetailModel.getPlanner_info();

        // Clearing first stops repeated updates from stacking duplicate recommendations; a null
        // recommendation list leaves it empty.
        recommendList.clear();
        List<CourseDetailModel.CourseRecommendBean> courseRecommend = courseDetailModel.getCourse_recommend();
        if (courseRecommend != null) {
            for (CourseDetailModel.CourseRecommendBean courseRecommendBean : courseRecommend) {
                NCourseModel nCourseModel = new NCourseModel();
                nCourseModel.setTitle(courseRecommendBean.getTitle());
                nCourseModel.setDesc(courseRecommendBean.getSummary());
                nCourseModel.setClass_number(courseRecommendBean.getClass_number());
                nCourseModel.setImage(courseRecommendBean.getImage());
                nCourseModel.setId(courseRecommendBean.getId());
                nCourseModel.setPrice(courseRecommendBean.getPrice());
                nCourseModel.setTag(courseRecommendBean.getTag());
                // free_show "1" maps to 1 and any other value, including a missing one, maps to 0.
                nCourseModel.setFree_show("1".equals(courseRecommendBean.getFree_show()) ? 1 : 0);
                recommendList.add(nCourseModel);
            }
        }
        notifyDataSetChanged();

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case 100:
                return new VHCourseDetailPlayerSummary(parent);
            default:
                return intermediary.createHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 100:
                VHCourseDetailPlayerSummary vhCourseDetailPlayerSummary = (VHCourseDetailPlayerSummary) holder;
                vhCourseDetailPlayerSummary.bindData(courseSummary, groupBanner, plannerInfo);
                break;
            case 102:
                // The offset skips the summary when it occupies position 0, e.g. position 1 then binds
                // recommendList.get(0).
                int index = courseSummary != null ? position - 1 : position;
                intermediary.bindCourse(holder, recommendList.get(index));
                // Only the first recommendation carries the "推荐" group title; the others hide it
                // so a recycled holder does not keep a title it showed earlier.
                if (index == 0) {
                    intermediary.setGroupTitle(holder, "推荐");
                } else {
                    intermediary.hideGroupTitle(holder);
                }
                break;
        }
    }

    /**
     * Payloads are ignored; every partial update rebinds the full row.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // Example: a summary plus 3 recommendations gives 4 rows, positions 1 to 3 binding
        // recommendation indexes 0 to 2; with no summary, the 3 recommendations fill positions 0
        // to 2.
        int count = 0;
        if (courseSummary != null) {
            count = 1;
        }
        if (recommendList != null) {
            count += recommendList.size();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Without a summary, position 0 is a recommendation card of type 102.
        if (position == 0 && courseSummary != null) {
            type = 100;
        } else {
            type = 102;
        }

        return type;
    }

}

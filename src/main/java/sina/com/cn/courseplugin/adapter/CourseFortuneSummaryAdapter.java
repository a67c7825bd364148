/*
 * Shows one course-summary row for a fortune course detail screen, built from a
 * `CourseDetailModel`. The constructor sets up a `CourseIntermediary` and its click handler, then
 * passes the model to `updateModel`. `updateModel` copies the group banner, course summary and
 * fortune circle info into fields and refreshes the list. The item count is 1 only while a summary
 * is present. That single row at position 0 gets view type 100 and is bound from the three copied
 * fields.
 */
package sina.com.cn.courseplugin.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import sina.com.cn.courseplugin.channnel.adapter.CourseIntermediary;
import sina.com.cn.courseplugin.channnel.model.NCourseModel;
import sina.com.cn.courseplugin.model.CourseDetailModel;
import sina.com.cn.courseplugin.ui.activity.CourseFortuneDetailLoadingActivity;
import sina.com.cn.courseplugin.ui.viewholder.VHCourseFortuneDetailPlayerSummary;

public class CourseFortuneSummaryAdapter extends RecyclerView.Adapter {

    private CourseDetailModel.GroupBannerBean groupBanner;
    private CourseDetailModel.CourseSummaryBean courseSummary;
    private CourseDetailModel.FourtuneCircleInfoBean fortuneCircleInfo;
    private CourseIntermediary intermediary;

    /**
     * The click handler logs the recommended-course click event and then opens
     * `CourseFortuneDetailLoadingActivity` with the clicked course's id; returning null satisfies
     * the Kotlin `Function1` `Unit` result.
     */
    public CourseFortuneSummaryAdapter(final Context context, CourseDetailModel courseDetailModel) {
        intermediary = new CourseIntermediary(context);
        intermediary.setItemClickListener(new Function1<NCourseModel, Unit>() {
            @Override
            public Unit invoke(NCourseModel nCourseModel) {
                EventSender.sendEvent(new AppClickEvent().setElementContent("已开通课程详情页_推荐_课程点击"));
                CourseFortuneDetailLoadingActivity.start(context, nCourseModel.getId());
                return null;
            }
        });
        updateModel(courseDetailModel);
    }

    /**
     * A null model returns early, so the previous banner, summary and circle info stay shown and
     * no refresh is sent.
     */
    public void updateModel(CourseDetailModel courseDetailModel) {
        if (courseDetailModel == null) {
            return;
        }
        groupBanner = courseDetailModel.getGroup_banner();
        courseSummary = courseDetailModel.getCourse_summary();
        fortuneCircleInfo = courseDetailModel.getFortune_circle_info();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // View type 100 builds the summary holder; any other type falls back to the intermediary's
        // course holder.
        switch (viewType) {
            case 100:
                return new VHCourseFortuneDetailPlayerSummary(parent);
            default:
                return intermediary.createHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == 100) {
            VHCourseFortuneDetailPlayerSummary vhCourseDetailPlayerSummary = (VHCourseFortuneDetailPlayerSummary) holder;
            vhCourseDetailPlayerSummary.bindData(courseSummary, groupBanner, fortuneCircleInfo);
        }
    }

    /**
     * Payloads are ignored, so a partial update rebinds the whole row.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        onBindViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // With at most one item, RecyclerView only asks for position 0, which `getItemViewType`
        // maps to the summary type 100.
        return courseSummary != null ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        if (position == 0) {
            type = 100;
        } else {
            type = 102;
        }
        return type;
    }

}

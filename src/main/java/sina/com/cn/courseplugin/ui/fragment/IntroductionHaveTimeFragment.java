package sina.com.cn.courseplugin.ui.fragment;

import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.model.InfinityModel;

/**
 * The introduction page of a course sold by subscription time. Such a course has no catalog tab,
 * so besides the introduction this page lists its programme, and for a bought course when the
 * subscription ends.
 */
public class IntroductionHaveTimeFragment extends IntroductionNoTimeFragment {

    @Override
    protected void bind(InfinityModel m) {
        super.bind(m);
        TextView endDate = findViewInRoot(R.id.tv_course_sub_end);
        if (m.getIs_buy() == 1 && !TextUtils.isEmpty(m.getSub_end_date())) {
            endDate.setVisibility(android.view.View.VISIBLE);
            endDate.setText("有效期至 " + m.getSub_end_date());
        } else {
            endDate.setVisibility(android.view.View.GONE);
        }
        LinearLayout program = findViewInRoot(R.id.ll_course_program);
        program.removeAllViews();
        if (m.getProgram() != null) {
            for (InfinityModel.CourseItem item : m.getProgram()) {
                TextView row = new TextView(getActivity());
                row.setText(item.getTitle());
                program.addView(row);
            }
        }
    }
}

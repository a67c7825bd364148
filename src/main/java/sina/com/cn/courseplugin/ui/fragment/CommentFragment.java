/*
 * Lists a course's comments page by page inside InfinityCourseActivity, taking the course id from
 * the host. initData wires the "more" button and then loads page 1. Page 1 replaces the list and
 * later pages append to it. The page field advances only after a non-empty page arrives, so a
 * failed request can be retried with the same page number.
 */
package sina.com.cn.courseplugin.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrezo.framework.network.volley.HttpCallback;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;

import java.util.List;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.api.CourseRepository;
import sina.com.cn.courseplugin.model.CommentModel;
import sina.com.cn.courseplugin.ui.activity.InfinityCourseActivity;
import sina.com.cn.courseplugin.ui.baseCommon.CourseBaseFragment;

/**
 * The comments page of a course: the students' comments (avatar, name, time, text), a page at a
 * time; "more" loads the next page and goes away once a page comes back empty.
 */
public class CommentFragment extends CourseBaseFragment {

    /**
     * The last page that returned rows; "more" asks for page + 1.
     */
    private int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.lcs_course_fragment_comment;
    }

    @Override
    public void initData() {
        findViewInRoot(R.id.tv_comment_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load(page + 1);
            }
        });
        load(1);
    }

    private void load(final int pageNum) {
        // Outside InfinityCourseActivity there is no course id to ask with, so nothing loads.
        if (!(getActivity() instanceof InfinityCourseActivity)) {
            return;
        }
        InfinityCourseActivity host = (InfinityCourseActivity) getActivity();
        CourseRepository.loadBalaCommentList(CommentFragment.class.getSimpleName(), host, "", host.courseId, pageNum,
                new HttpCallback<CommentModel>() {
                    @Override
                    public void onSuccess(CommentModel model) {
                        // With no root view there is nothing to draw into, so the result is
                        // dropped.
                        if (rootView == null) {
                            return;
                        }
                        List<CommentModel.DataBean> data = model == null ? null : model.getData();
                        boolean empty = data == null || data.isEmpty();
                        // Only the first page clears old rows and decides the empty text. A later
                        // empty page hides "more" but keeps the rows already shown.
                        if (pageNum == 1) {
                            ((LinearLayout) findViewInRoot(R.id.ll_comment_list)).removeAllViews();
                            findViewInRoot(R.id.tv_comment_empty).setVisibility(empty ? View.VISIBLE : View.GONE);
                        }
                        findViewInRoot(R.id.tv_comment_more).setVisibility(empty ? View.GONE : View.VISIBLE);
                        if (!empty) {
                            // For example, after page 1 a full page 2 sets page to 2, and the next
                            // tap asks for page 3.
                            page = pageNum;
                            addRows(data);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // A failed later page changes nothing, so "more" stays visible and the
                        // same page can be asked for again.
                        if (rootView != null && pageNum == 1) {
                            findViewInRoot(R.id.tv_comment_empty).setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void addRows(List<CommentModel.DataBean> data) {
        LinearLayout list = findViewInRoot(R.id.ll_comment_list);
        for (CommentModel.DataBean bean : data) {
            // Inflated with the list as parent but not attached, so the row takes the list's
            // layout params and is added below.
            View row = LayoutInflater.from(getActivity()).inflate(R.layout.lcs_course_item_infinity_comment, list, false);
            LcsImageLoader.loadCircleImage((ImageView) row.findViewById(R.id.iv_comment_avatar), bean.getImage());
            ((TextView) row.findViewById(R.id.tv_comment_name)).setText(bean.getName());
            ((TextView) row.findViewById(R.id.tv_comment_time)).setText(bean.getC_time());
            ((TextView) row.findViewById(R.id.tv_comment_content)).setText(bean.getContent());
            list.addView(row);
        }
    }
}

/*
 * Builds the player's lesson list from one network load of the course, then starts the lesson that
 * matches the host's classId. initData asks CourseRepository for the course with the host's
 * courseId. On success it hands the model to the host through setCourseModel, and bind inflates
 * one row per programme item. Each row tap and the automatic start both go through play, which
 * turns the price text into a number and calls the host's playVideo. The callbacks and play each
 * look the host up again, because the reply can arrive after the fragment has left a
 * PlayerCourseActivity or lost its views.
 */
package sina.com.cn.courseplugin.ui.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrezo.framework.network.volley.HttpCallback;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.api.CourseRepository;
import sina.com.cn.courseplugin.model.InfinityModel;
import sina.com.cn.courseplugin.ui.activity.PlayerCourseActivity;
import sina.com.cn.courseplugin.ui.baseCommon.CourseBaseFragment;

/**
 * The catalog tab of the lesson player (PlayerCourseActivity): one row per lesson with its update
 * time and price; a tap plays that lesson (the player asks for login and purchase where needed).
 * Once loaded, the lesson the player was opened for (its classId) starts.
 */
public class CourseCatalogPlayFragment extends CourseBaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.lcs_course_fragment_infinity_catalog;
    }

    @Override
    public void initData() {
        // The host captured here is used only to build the request; the callbacks call host()
        // again at reply time.
        final PlayerCourseActivity host = host();
        if (host == null) {
            return;
        }
        CourseRepository.loadViewDetailComments(host, host.courseId, "1", new HttpCallback<InfinityModel>() {
            @Override
            public void onSuccess(InfinityModel model) {
                // The reply is dropped when it is empty, the views are gone or the activity is no
                // longer a PlayerCourseActivity, so bind never runs without a host.
                if (model != null && rootView != null && host() != null) {
                    host().setCourseModel(model);
                    bind(model);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure only the empty text is shown; any rows from an earlier bind stay in
                // the list.
                if (rootView != null) {
                    findViewInRoot(R.id.tv_catalog_empty).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private PlayerCourseActivity host() {
        return getActivity() instanceof PlayerCourseActivity ? (PlayerCourseActivity) getActivity() : null;
    }

    private void bind(final InfinityModel model) {
        LinearLayout list = findViewInRoot(R.id.ll_catalog_list);
        // The old rows are cleared first, so a second bind does not duplicate them.
        list.removeAllViews();
        // A null or empty programme shows the empty text and returns early, so no lesson is
        // started.
        boolean empty = model.getProgram() == null || model.getProgram().isEmpty();
        findViewInRoot(R.id.tv_catalog_empty).setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            return;
        }
        InfinityModel.CourseItem opened = null;
        for (final InfinityModel.CourseItem item : model.getProgram()) {
            View row = LayoutInflater.from(getActivity()).inflate(R.layout.lcs_course_item_infinity_catalog, list, false);
            ((TextView) row.findViewById(R.id.tv_catalog_title)).setText(item.getTitle());
            ((TextView) row.findViewById(R.id.tv_catalog_time)).setText(item.getU_time());
            // A lesson counts as bought when either the lesson or the whole course has is_buy 1.
            // For example, lesson 0 with course 1 shows "已购" instead of the price.
            final boolean bought = item.getIs_buy() == 1 || model.getIs_buy() == 1;
            ((TextView) row.findViewById(R.id.tv_catalog_price)).setText(bought ? "已购" : item.getSubscription_price() + "盈元宝");
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play(model, item, bought);
                }
            });
            list.addView(row);
            // Only the first item whose id equals the host's classId is kept, so duplicate ids
            // still start just one lesson.
            if (opened == null && TextUtils.equals(item.getId(), host().classId)) {
                opened = item;
            }
        }
        if (opened != null) {
            // The opened lesson starts only after every row has been added, and it uses the same
            // bought rule as its row.
            play(model, opened, opened.getIs_buy() == 1 || model.getIs_buy() == 1);
        }
    }

    private void play(InfinityModel model, InfinityModel.CourseItem item, boolean bought) {
        PlayerCourseActivity host = host();
        if (host == null) {
            return;
        }
        // Bought is sent as 1 or 0 together with the parsed price; this fragment always passes
        // true as the last argument.
        host.playVideo(model.getCourse_id(), bought ? 1 : 0, item.getId(), price(item.getSubscription_price()), true);
    }

    /** A lesson's price; 0 (free) when the server gives none. */
    static double price(String text) {
        try {
            // Null or empty text gives 0, and surrounding spaces are trimmed, so " 9.9 " gives
            // 9.9. Text that does not parse also gives 0 instead of throwing.
            return TextUtils.isEmpty(text) ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

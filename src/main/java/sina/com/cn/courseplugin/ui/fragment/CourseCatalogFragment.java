/*
 * Draws a subscription course's lesson catalog inside InfinityCourseActivity. initData registers
 * with EventBus and calls load. load fetches the course through CourseRepository with the host's
 * course id and hands the model to bind, which rebuilds every row from the program list. A row's
 * click either starts the player by class name with the course and lesson ids, or calls the host's
 * buy dialog. A NetworkEvent with code 4353 runs load again, and onDestroy unregisters.
 */
package sina.com.cn.courseplugin.ui.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.network.volley.NetworkEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.api.CourseRepository;
import sina.com.cn.courseplugin.model.InfinityModel;
import sina.com.cn.courseplugin.ui.activity.InfinityCourseActivity;
import sina.com.cn.courseplugin.ui.baseCommon.CourseBaseFragment;

/**
 * The catalog page of a course sold without a time limit: one row per lesson with its update
 * time and price. A lesson that is bought (or the whole course is) opens in the player; one that
 * is not asks the host to show its buy dialog. Loads again after a purchase (NetworkEvent 4353).
 */
public class CourseCatalogFragment extends CourseBaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.lcs_course_fragment_infinity_catalog;
    }

    @Override
    public void initData() {
        // The check keeps a second initData call from registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        load();
    }

    /**
     * Returns null instead of throwing when the fragment is detached or hosted elsewhere; load and
     * the row clicks both stop on null.
     */
    private InfinityCourseActivity host() {
        return getActivity() instanceof InfinityCourseActivity ? (InfinityCourseActivity) getActivity() : null;
    }

    private void load() {
        final InfinityCourseActivity host = host();
        if (host == null) {
            return;
        }
        CourseRepository.loadViewDetailComments(host, host.courseId, "1", new HttpCallback<InfinityModel>() {
            @Override
            public void onSuccess(InfinityModel model) {
                // A null model or a missing view is ignored, which leaves the previous rows in
                // place.
                if (model != null && rootView != null) {
                    bind(model);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // On failure only the empty text is shown; rows from an earlier load are not
                // removed.
                findViewInRoot(R.id.tv_catalog_empty).setVisibility(View.VISIBLE);
            }
        });
    }

    private void bind(final InfinityModel model) {
        LinearLayout list = findViewInRoot(R.id.ll_catalog_list);
        // Clearing first makes each load a full rebuild, so a reload after a purchase does not
        // duplicate rows.
        list.removeAllViews();
        boolean empty = model.getProgram() == null || model.getProgram().isEmpty();
        findViewInRoot(R.id.tv_catalog_empty).setVisibility(empty ? View.VISIBLE : View.GONE);
        if (empty) {
            return;
        }
        for (final InfinityModel.CourseItem item : model.getProgram()) {
            View row = LayoutInflater.from(getActivity()).inflate(R.layout.lcs_course_item_infinity_catalog, list, false);
            ((TextView) row.findViewById(R.id.tv_catalog_title)).setText(item.getTitle());
            ((TextView) row.findViewById(R.id.tv_catalog_time)).setText(item.getU_time());
            // Computed once per row and captured by its click listener, so the row keeps this
            // state until the next load rebuilds it.
            final boolean bought = item.getIs_buy() == 1 || model.getIs_buy() == 1;
            ((TextView) row.findViewById(R.id.tv_catalog_price)).setText(bought ? "已购" : item.getSubscription_price() + "盈元宝");
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    InfinityCourseActivity host = host();
                    if (host == null) {
                        return;
                    }
                    if (bought) {
                        Intent intent = new Intent();
                        // The player is named by a string, so renaming that activity class is not
                        // caught at compile time.
                        intent.setClassName(host, "sina.com.cn.courseplugin.ui.activity.PlayerCourseActivity");
                        intent.putExtra("course_id", model.getCourse_id());
                        intent.putExtra("classID", item.getId());
                        startActivity(intent);
                    } else {
                        // The lesson title fills both the first and the third argument.
                        host.showBuyDialog(item.getTitle(), item.getId(), item.getTitle(), item.getSubscription_price());
                    }
                }
            });
            list.addView(row);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NetworkEvent event) {
        // A null event or any other code is ignored.
        if (event != null && event.getCode() == 4353) {
            load();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData, so a destroyed fragment receives no more
        // events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}

/*
 * Builds the course home screen: a pull-to-refresh list of typed rows built from one course-index
 * request. BaseFragment supplies the layout id and calls initData. initData fills the view fields,
 * attaches listeners, starts the first load with a progress bar and then sizes the status bar
 * spacer. loadData calls CommenApi.getcourseIndexNew. On success, setData flattens each non-empty
 * section of the CourseBaseModel into VMCircleHomeModel rows and passes them to
 * CourseHomeIntermediary; a null result or a failure shows the empty layout. Pull-to-refresh
 * repeats the request without the progress bar.
 */
package com.sina.licaishi.ui.fragment;

import cn.bravelix.perofficial.ui.fragment.BaseFragment;

import android.content.Intent;
import android.os.Build;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import com.sina.licaishi.commonuilib.utils.StatusBarUtil;
import com.sina.licaishi.model.CourseBaseModel;
import com.sina.licaishi.ui.adapter.CourseHomeIntermediary;
import cn.bravelix.perofficial.ui.fragment.kotlin.DimensionUtils;
import com.sina.licaishicircle.model.VMCircleHomeModel;
import com.pelrezo.framework.network.volley.VolleyCallback;

import java.util.ArrayList;
import java.util.List;

import sina.com.cn.courseplugin.ui.activity.MyCourseActivityNew;

public class CourseMainFragmentNew extends BaseFragment {


    private CourseHomeIntermediary courseHomeIntermediary;
    private SmartRefreshLayout smartRefreshLayout;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private TextView tv_title;
    private TextView tv_mycourse;
    private ImageView iv_back;
    private RecyclerViewHeaderFooterAdapter recyclerViewHeaderFooterAdapter;
    private LinearLayout course_empty_layout;
    private LinearLayout status_layout;


    @Override
    public int getContentViewLayoutId() {
        return R.layout.fragment_coursemain_new;
    }

    @Override
    public void initData() {

        // initView must run first, because setListener, initStatusBar and the load callbacks all
        // use the fields it assigns.
        initView();
        setListener();
        loadData(true);

        initStatusBar();


    }


    private void initStatusBar() {
        // The translucent status bar and spacer are applied only on API 19 (KITKAT) or later, and
        // only while the fragment is attached to an activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (getActivity() != null) {
                StatusBarUtil.setTranslucentStatus(getActivity());

                int statuBarHeight = DimensionUtils.getStatusBarHeight(getContext());
                // The cast requires status_layout to sit inside a LinearLayout. Its height is set
                // to the status bar height, so the content below starts under the translucent
                // status bar rather than behind it.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) status_layout.getLayoutParams();
                layoutParams.height = statuBarHeight;
                status_layout.setLayoutParams(layoutParams);
                status_layout.setBackgroundResource(R.drawable.user_rectanle_red_bg);
            }

        }

    }

    private void setListener() {


        tv_mycourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                Intent intent = new Intent(getContext(), MyCourseActivityNew.class);
                startActivity(intent);

                NBSActionInstrumentation.onClickEventExit();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                getActivity().finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Only pull-down refresh is active; the whole list comes from a single request.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData(false);

                // finishRefresh is called right after loadData returns, without waiting for the
                // request callback.
                smartRefreshLayout.finishRefresh();
            }
        });
    }


    private void initView() {

        toolbar = (Toolbar) findViewById(R.id.course_toolbar_new);

        recyclerView = (RecyclerView) findViewById(R.id.course_recyclerview);

        tv_title = (TextView) findViewById(R.id.course_title_new);

        tv_mycourse = (TextView) findViewById(R.id.course_mycourse_new);

        iv_back = (ImageView) findViewById(R.id.course_back_new);

        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.course_smartrefreshlayout);
        course_empty_layout = (LinearLayout) findViewById(R.id.course_empty_layout);

        status_layout = (LinearLayout) findViewById(cn.com.galvevio.licaishi.client.R.id.status_layout);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);

        recyclerView.setLayoutManager(linearLayoutManager);

        courseHomeIntermediary = new CourseHomeIntermediary(getContext());

        // The adapter is built around the intermediary and then handed back to it, so the two hold
        // references to each other; the RecyclerView sees only the adapter.
        recyclerViewHeaderFooterAdapter = new RecyclerViewHeaderFooterAdapter(linearLayoutManager, courseHomeIntermediary);
        courseHomeIntermediary.setAdapter(recyclerViewHeaderFooterAdapter);

        recyclerView.setAdapter(recyclerViewHeaderFooterAdapter);

    }


    /**
     * isshowloading is true only for the first load from initData; refreshes pass false and rely
     * on the pull indicator.
     */
    private void loadData(boolean isshowloading) {

        if(isshowloading){
            showProgressBar();
        }
        CommenApi.getcourseIndexNew(CourseMainFragmentNew.class.getSimpleName(), new VolleyCallback<CourseBaseModel>() {
            @Override
            public void onSuccess(CourseBaseModel data) {
                if(isshowloading){
                    // The progress bar is dismissed here only when it was shown, but onFailure
                    // below dismisses it regardless of isshowloading.
                    dismissProgressBar();
                }

                // A non-null model always hides the empty layout, even when every section is empty
                // and setData produces no rows.
                if(data!=null){
                    setData(data);
                    course_empty_layout.setVisibility(View.GONE);
                }else {
                    course_empty_layout.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                dismissProgressBar();
                // getContext() is null once the fragment is detached, so the toast is skipped
                // then; the empty layout is still made visible.
                if (getContext() != null){
                    Toast.makeText(getContext(),strMsg,Toast.LENGTH_SHORT).show();
                }
                course_empty_layout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Rows are appended in a fixed order: top banner, live, subscribe, welfare, course, bottom
     * banner. Each section is skipped when its list is null or empty. For example, a top_banner of
     * 2 entries, a live list of 3 and nothing else give 5 rows: TOP_BANNER holding both banners,
     * LIVE_TITLE, then three LIVE_ITEM rows.
     */
    private void setData(CourseBaseModel data) {

        if(data==null){
            return;
        }

        List list = new ArrayList<>();


        // The banner list becomes a single row whose content is the whole list, not one row per
        // banner.
        if (data.getTop_banner() != null && data.getTop_banner().size() > 0) {

            VMCircleHomeModel vmCircleHomeModel = new VMCircleHomeModel();
            vmCircleHomeModel.type = "VIEW_TYPE_TOP_BANNER";
            vmCircleHomeModel.content = data.getTop_banner();
            list.add(vmCircleHomeModel);


        }

        // The live, subscribe and course sections each add a title row with no content, followed
        // by one item row per element.
        if (data.getLive() != null && data.getLive().size() > 0) {

            VMCircleHomeModel vmCircleHomeModel = new VMCircleHomeModel();
            vmCircleHomeModel.type = "VIEW_TYPE_LIVE_TITLE";
            list.add(vmCircleHomeModel);

            for (int i = 0; i < data.getLive().size(); i++) {

                VMCircleHomeModel vmCircleHomeModel_item = new VMCircleHomeModel();
                vmCircleHomeModel_item.type = "VIEW_TYPE_LIVE_ITEM";
                vmCircleHomeModel_item.content = data.getLive().get(i);
                list.add(vmCircleHomeModel_item);

            }

        }


        if (data.getSubscribe() != null && data.getSubscribe().size() > 0) {

            VMCircleHomeModel vmCircleHomeModel = new VMCircleHomeModel();
            vmCircleHomeModel.type = "VIEW_TYPE_DINGYUE_TITLE";
            list.add(vmCircleHomeModel);

            for (int i = 0; i < data.getSubscribe().size(); i++) {

                VMCircleHomeModel vmCircleHomeModel_item = new VMCircleHomeModel();
                vmCircleHomeModel_item.type = "VIEW_TYPE_DINGYUE_ITEM";
                vmCircleHomeModel_item.content = data.getSubscribe().get(i);
                list.add(vmCircleHomeModel_item);
            }

        }


        if (data.getWelfare() != null && data.getWelfare().size() > 0) {

            VMCircleHomeModel vmCircleHomeModel = new VMCircleHomeModel();
            vmCircleHomeModel.type = "VIEW_TYPE_FULI_TITLE";
            list.add(vmCircleHomeModel);


            // Unlike the other item sections, welfare adds one item row that carries the whole
            // welfare list as its content.
            VMCircleHomeModel vmCircleHomeModel_item = new VMCircleHomeModel();
            vmCircleHomeModel_item.type = "VIEW_TYPE_FULI_ITEM";
            vmCircleHomeModel_item.content = data.getWelfare();
            list.add(vmCircleHomeModel_item);


        }


        if (data.getCourse() != null && data.getCourse().size() > 0) {

            VMCircleHomeModel vmCircleHomeModel = new VMCircleHomeModel();
            vmCircleHomeModel.type = "VIEW_TYPE_TEACHER_TITLE";
            list.add(vmCircleHomeModel);

            for (int i = 0; i < data.getCourse().size(); i++) {

                VMCircleHomeModel vmCircleHomeModel_item = new VMCircleHomeModel();
                vmCircleHomeModel_item.type = "VIEW_TYPE_TEACHER_ITEM";
                vmCircleHomeModel_item.content = data.getCourse().get(i);
                list.add(vmCircleHomeModel_item);
            }

        }


        // The bottom banner works like the top one: one row whose content is the whole list.
        if (data.getBottom_banner() != null && data.getBottom_banner().size() > 0) {

            VMCircleHomeModel vmCircleHomeModel = new VMCircleHomeModel();
            vmCircleHomeModel.type = "VIEW_TYPE_BOOTOM_AD";
            vmCircleHomeModel.content = data.getBottom_banner();
            list.add(vmCircleHomeModel);
        }


        // Replaces the intermediary's rows with this list; when every section was empty, the list
        // handed over is empty.
        courseHomeIntermediary.refreshData(list);
    }


    @Override
    public void reloadData() {


    }

}

/*
 * Shows the catalog of a fortune course as an expandable list of groups and lessons, and a banner
 * image for a community group that can be slid out of view. The fragment holds no course data of
 * its own. Each getter reads the course detail, lesson list, last position and banner from the
 * host CourseFortunePlayerActivity, and falls back to null, 0, "" or false under any other host.
 * initData wires views, then listeners, then the auto-fold timer, then the adapter. A tap on a
 * lesson goes back to the activity's playVideo. The activity can call selectChild and
 * resetExpandState to move the highlight.
 */
package sina.com.cn.courseplugin.ui.fragment;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.commonuilib.imageloader.GlideRoundCenterCropTransform;
import com.sina.licaishi.commonuilib.indicator.IndicatorUtils;
import com.sina.licaishi.lcs_share.utils.BaseShareUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.adapter.CourseFortuneCatalogAdapter;
import sina.com.cn.courseplugin.model.CourseDetailModel;
import sina.com.cn.courseplugin.ui.activity.CourseFortunePlayerActivity;
import sina.com.cn.courseplugin.ui.baseCommon.CourseBaseFragment;
import sina.com.cn.courseplugin.ui.view.SlideExpandableListView;

public class CourseFortunePlayerCatalogFragment extends CourseBaseFragment {

    private SlideExpandableListView catalogList;
    private CourseFortuneCatalogAdapter adapter;
    private ImageView unfoldIcon;
    private ImageView foldIcon;
    private ImageView groupIcon;
    /**
     * Handle for the pending 5-second auto-fold. It is kept so a manual fold or view destruction
     * can cancel the timer before it fires.
     */
    private Disposable timerDisposable;
    /**
     * Distance in pixels that the banner slides left when folded. It is set once in bindViews from
     * the screen width.
     */
    private int slideWidth;
    private RelativeLayout foldLayout;

    @Override
    public int getLayoutId() {
        return R.layout.lcs_course_fortune_catalog_layout;
    }

    @Override
    public void initData() {
        // Order matters: the later steps use the views found in bindViews, and scheduleAutoFold
        // sets foldIcon's visibility, so it must run after that lookup.
        bindViews();
        bindListeners();
        scheduleAutoFold();
        bindCourseData(getCourseDetail());
    }

    private void bindViews() {
        catalogList = (SlideExpandableListView) findViewInRoot(R.id.list_catalog);
        // Null removes the default expand arrow on group rows, so only the adapter's own group
        // views are drawn.
        catalogList.setGroupIndicator(null);
        if (Build.VERSION.SDK_INT >= 21) {
            // setNestedScrollingEnabled exists on View only from API 21, hence the version check.
            catalogList.setNestedScrollingEnabled(false);
        }
        unfoldIcon = (ImageView) findViewInRoot(R.id.iv_unfold_group);
        foldIcon = (ImageView) findViewInRoot(R.id.iv_fold_group);
        groupIcon = (ImageView) findViewInRoot(R.id.iv_group);
        // Screen width minus a 15 dp margin. For example, 1080 px minus 45 px (15 dp at 3x
        // density) gives 1035, so folding moves the banner 1035 px to the left.
        slideWidth = IndicatorUtils.getScreenWidth(getContext()) - IndicatorUtils.dp2px(getContext(),15);
        foldLayout = (RelativeLayout) findViewInRoot(R.id.rl_fold);
    }

    /**
     * Shared by the unfold, fold and banner icons and routed by view id. The banner tap opens a
     * mini program through BaseShareUtil, with a contact path ending in the banner's reply value,
     * but only when the activity reports a banner.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            if (view.getId() == R.id.iv_unfold_group){
                unfoldGroup();
            }else if (view.getId() == R.id.iv_fold_group){
                foldGroup();
            }else if (view.getId() == R.id.iv_group){
                //社群
                if (getGroupBanner() != null)
                    BaseShareUtil.AwakeMiniProgram(view.getContext(), "WECHAT_APP_ID", "MINI_PROGRAM_ORIGINAL_ID", "pages/goContact/main?ContactNumber="+getCourseDetail().getGroup_banner().getReply());
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    private void bindListeners() {
        unfoldIcon.setOnClickListener(clickListener);
        foldIcon.setOnClickListener(clickListener);
        groupIcon.setOnClickListener(clickListener);
        // A lesson tap is handled only when the adapter's child is a ClassBean. Other child
        // objects fall through to the list's default handling.
        catalogList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            @SensorsDataInstrumented
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                CourseDetailModel courseDetail = getCourseDetail();
                Object object = adapter.getChild(groupPosition, childPosition);
                if (object != null && object instanceof CourseDetailModel.CourseListBean.ClassBean){
                    CourseDetailModel.CourseListBean.ClassBean classBean = (CourseDetailModel.CourseListBean.ClassBean) object;
                    // Sends an analytics click with the course title, the planner's id and name,
                    // and the lesson title. Each field becomes an empty string when the course
                    // detail or its nested info is missing.
                    EventSender.sendEvent(new AppClickEvent()
                            .setElementContent("付费课程_已开通_课程播放")
                            .setMessageTitle(courseDetail != null && courseDetail.getCourse_info() != null ? courseDetail.getCourse_info().getTitle() : "")
                            .setLcsId(courseDetail != null && courseDetail.getFortune_circle_info() != null ? courseDetail.getFortune_circle_info().getP_uid() : "")
                            .setLcsName(courseDetail != null && courseDetail.getFortune_circle_info() != null ? courseDetail.getFortune_circle_info().getPlanner_name() : "")
                            .setCustomParams(classBean.getClass_title())
                    );
                    // Plays the lesson through the host activity, using the group and child
                    // positions tapped.
                    playCourse(getCourseId(), groupPosition, childPosition);
                    SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
                    // Returning true marks the click as consumed. The false branch below lets the
                    // list treat it as unhandled.
                    return true;
                }else{
                    SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
                    return false;
                }
            }
        });
    }

    /**
     * Hands the highlighted position to the adapter. This needs bindCourseData to have created the
     * adapter first.
     */
    public void selectChild(int groupPosition, int childPosition) {
        adapter.setSelectedPosition(groupPosition, childPosition);
    }

    public void resetExpandState() {
        // Minus one for both positions clears the highlight. The groups are then collapsed,
        // scrolled to 0, 0 and expanded again, which leaves every group open from the top.
        adapter.setSelectedPosition(-1,  -1);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            catalogList.collapseGroup(i);
        }
        catalogList.scroll(0, 0);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            catalogList.expandGroup(i);
        }
    }

    /**
     * 5s自动收起
     */
    private void scheduleAutoFold() {
        CourseDetailModel model = getCourseDetail();
        // The auto-fold runs only when the course detail has a group banner with a non-empty URL.
        // Otherwise the fold icon keeps its layout state and no timer starts.
        if (model == null || model.getGroup_banner() == null || TextUtils.isEmpty(model.getGroup_banner().getUrl()))
            return;

        foldIcon.setVisibility(View.VISIBLE);
        // Observable.timer fires once after 5 seconds and then completes. The result is moved to
        // the main thread because foldGroup changes views.
        Observable.timer(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored as soon as the subscription starts, so disposeTimer can cancel
                        // the timer before it fires.
                        timerDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {
                        // Completion is the only signal used. The single emitted value in onNext
                        // needs no handling.
                        foldGroup();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels a pending auto-fold so foldGroup cannot run against views that have been torn
        // down.
        disposeTimer();
    }

    private void disposeTimer() {
        // The reference is cleared only after disposing, so a second call is a no-op.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    /**
     * 折叠
     */
    private void foldGroup() {
        // Disposing first stops a manual fold from being repeated by the timer a few seconds
        // later.
        disposeTimer();
        unfoldIcon.setVisibility(View.VISIBLE);
        foldIcon.setVisibility(View.INVISIBLE);
        // Slides the banner left by slideWidth over 300 ms. It is left visible, so unfoldGroup
        // only has to undo the translation.
        groupIcon.animate().translationX(-slideWidth).setDuration(300).start();
    }

    /**
     * 展开
     */
    private void unfoldGroup() {
        // Reverses foldGroup: the banner is shown and animated back to translation 0 over 300 ms.
        // No new auto-fold timer is started.
        unfoldIcon.setVisibility(View.GONE);
        foldIcon.setVisibility(View.VISIBLE);
        groupIcon.setVisibility(View.VISIBLE);
        groupIcon.animate().translationX(0).setDuration(300).start();
    }

    private void bindCourseData(CourseDetailModel courseDetailModel) {
        // A null detail, a null list or an empty list all show the empty-state view and hide the
        // catalog.
        if (courseDetailModel == null || courseDetailModel.getCourse_list() == null || courseDetailModel.getCourse_list().isEmpty()) {
            findViewInRoot(R.id.lin_no_list).setVisibility(View.VISIBLE);
            catalogList.setVisibility(View.GONE);
        } else {
            // Under another host no adapter is created, so selectChild and resetExpandState would
            // have none to use.
            if (!(getActivity() instanceof CourseFortunePlayerActivity)) return;
            // The lessons come from the activity's getCourseList, not from the model passed in.
            // The unlocked flag is the activity's isContinuedUpdate.
            adapter = new CourseFortuneCatalogAdapter((CourseFortunePlayerActivity) getActivity(), getCourseId(), isUnlocked(), getCourseList());
            catalogList.setAdapter(adapter);
            // A last group of 0 opens every group. Any other value opens only that one; for
            // example, last group 2 opens group 2 alone.
            if (getSelectedGroup() == 0) {
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    catalogList.expandGroup(i);
                }
            } else {
                catalogList.expandGroup(getSelectedGroup());
            }

            // The banner strip appears only when the activity has a banner. Its image is loaded
            // with a center crop and 2 dp rounded corners.
            if (getGroupBanner() != null) {
                foldLayout.setVisibility(View.VISIBLE);
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new GlideRoundCenterCropTransform(IndicatorUtils.dp2px(getContext(), 2)));
                Glide.with(groupIcon).load(getGroupBanner().getUrl()).apply(requestOptions).into(groupIcon);
            } else {
                foldLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Brings the last-played group and child back into view whenever the fragment resumes.
        catalogList.scroll(getSelectedGroup(), getSelectedChild());
    }

    public void playCourse(String courseId, int groupPosition, int childPosition) {
        // Does nothing when detached or hosted elsewhere. Passing true asks the activity to start
        // playback of that lesson.
        if (getActivity() == null || !(getActivity() instanceof CourseFortunePlayerActivity))
            return;

        CourseFortunePlayerActivity playerActivity = (CourseFortunePlayerActivity) getActivity();
        if (playerActivity == null)
            return;

        playerActivity.playVideo(courseId, true, groupPosition, childPosition);
    }

    public CourseDetailModel getCourseDetail() {
        // The getters below share this guard: the host must be a CourseFortunePlayerActivity, or a
        // neutral default is returned.
        if (getActivity() == null || !(getActivity() instanceof CourseFortunePlayerActivity))
            return null;

        CourseFortunePlayerActivity playerActivity = (CourseFortunePlayerActivity) getActivity();
        if (playerActivity == null)
            return null;

        return playerActivity.getCourseDetail();
    }

    public List<CourseDetailModel.CourseListBean> getCourseList() {
        if (getActivity() == null || !(getActivity() instanceof CourseFortunePlayerActivity))
            return null;

        CourseFortunePlayerActivity playerActivity = (CourseFortunePlayerActivity) getActivity();
        if (playerActivity == null)
            return null;

        return playerActivity.getCourseList();
    }

    /**
     * 社群BANNER
     */
    public CourseDetailModel.GroupBannerBean getGroupBanner() {
        if (getActivity() == null || !(getActivity() instanceof CourseFortunePlayerActivity))
            return null;

        CourseFortunePlayerActivity playerActivity = (CourseFortunePlayerActivity) getActivity();
        if (playerActivity == null)
            return null;

        return playerActivity.getGroupBanner();
    }

    public int getSelectedGroup() {
        if (getActivity() == null || !(getActivity() instanceof CourseFortunePlayerActivity))
            return 0;

        CourseFortunePlayerActivity playerActivity = (CourseFortunePlayerActivity) getActivity();
        if (playerActivity == null)
            return 0;

        // The selected group and child map to the activity's last-played group and child.
        return playerActivity.getLastGroup();
    }

    public int getSelectedChild() {
        if (getActivity() == null || !(getActivity() instanceof CourseFortunePlayerActivity))
            return 0;

        CourseFortunePlayerActivity playerActivity = (CourseFortunePlayerActivity) getActivity();
        if (playerActivity == null)
            return 0;

        return playerActivity.getLastChild();
    }

    public String getCourseId() {
        if (getActivity() == null || !(getActivity() instanceof CourseFortunePlayerActivity))
            return "";

        CourseFortunePlayerActivity playerActivity = (CourseFortunePlayerActivity) getActivity();
        if (playerActivity == null)
            return "";

        return playerActivity.getCourseId();
    }

    public boolean isUnlocked() {
        if (getActivity() == null || !(getActivity() instanceof CourseFortunePlayerActivity))
            return false;

        CourseFortunePlayerActivity playerActivity = (CourseFortunePlayerActivity) getActivity();
        if (playerActivity == null)
            return false;

        // Unlocked state is read from the activity's isContinuedUpdate.
        return playerActivity.isContinuedUpdate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

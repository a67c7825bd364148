/*
 * Shows a course's catalog as an expandable list of chapters and lessons, with a community banner
 * that can slide out of view. All data comes from getters that read the host CoursePlayerActivity,
 * falling back to null, 0, "" or false under other hosts. initData wires views, listeners, a
 * 5-second auto-fold and then the adapter, in that order. A lesson tap goes back to the activity's
 * playChapter. On binding, the list selects the last-read lesson.
 */
package sina.com.cn.courseplugin.ui.fragment;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import sina.com.cn.courseplugin.adapter.CourseCatalogAdapter;
import sina.com.cn.courseplugin.model.CourseDetailModel;
import sina.com.cn.courseplugin.ui.activity.CoursePlayerActivity;
import sina.com.cn.courseplugin.ui.baseCommon.CourseBaseFragment;

public class CoursePlayerCatalogFragment extends CourseBaseFragment {

    private ExpandableListView catalogList;
    private CourseCatalogAdapter catalogAdapter;
    private ImageView unfoldIcon;
    private ImageView foldIcon;
    private ImageView groupIcon;
    /**
     * Pending auto-fold timer. It is kept so folding or destroying the view can cancel it.
     */
    private Disposable timerDisposable;
    /**
     * Slide distance for folding the banner, worked out in bindViews.
     */
    private int slideWidth;
    private RelativeLayout foldLayout;

    @Override
    public int getLayoutId() {
        return R.layout.lcs_course_fragment_course_catalog;
    }

    @Override
    public void initData() {
        // bindViews must come first, because the listeners, the timer and the adapter binding all
        // use the views it finds.
        bindViews();
        bindListeners();
        scheduleAutoFold();
        bindCourseData(getCourseDetail());
    }

    private void bindViews() {
        catalogList = (ExpandableListView) findViewInRoot(R.id.list_catalog);
        // Removes the default group arrow.
        catalogList.setGroupIndicator(null);
        if (Build.VERSION.SDK_INT >= 21) {
            // Nested scrolling can only be switched off from API 21, hence the version check.
            catalogList.setNestedScrollingEnabled(false);
        }
        unfoldIcon = (ImageView) findViewInRoot(R.id.iv_unfold_group);
        foldIcon = (ImageView) findViewInRoot(R.id.iv_fold_group);
        groupIcon = (ImageView) findViewInRoot(R.id.iv_group);
        // Screen width minus 15 dp. For example, 1080 px minus 45 px at 3x density gives 1035 px
        // of leftward slide.
        slideWidth = IndicatorUtils.getScreenWidth(getContext()) - IndicatorUtils.dp2px(getContext(),15);
        foldLayout = (RelativeLayout) findViewInRoot(R.id.rl_fold);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // Routed by view id. A banner tap always sends an analytics event, then opens the mini
            // program with the banner's reply value only when the activity has a banner.
            NBSActionInstrumentation.onClickEventEnter(view, this);
            if (view.getId() == R.id.iv_unfold_group){
                unfoldGroup();
            }else if (view.getId() == R.id.iv_fold_group){
                foldGroup();
            }else if (view.getId() == R.id.iv_group){
                EventSender.sendEvent(new AppClickEvent().setElementContent("已开通课程详情页_目录_社群按钮"));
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
        catalogList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            @SensorsDataInstrumented
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Logged for every child tap, even taps that are not then handled as lessons.
                EventSender.sendEvent(new AppClickEvent().setElementContent("已开通课程详情页_目录_课程播放"));
                Object object = catalogAdapter.getChild(groupPosition, childPosition);
                // Only a ClassBean child starts playback and consumes the click by returning true.
                // Anything else returns false.
                if (object != null && object instanceof CourseDetailModel.CourseListBean.ClassBean){
                    CourseDetailModel.CourseListBean.ClassBean classBean = (CourseDetailModel.CourseListBean.ClassBean) object;
                    playCourse(getCourseId(), groupPosition, childPosition);
                    SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
                    return true;
                }else{
                    SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
                    return false;
                }
            }
        });
    }

    /**
     * 通知选中指定课程
     */
    public void selectChild(int groupPosition, int childPosition){
        // Before bindCourseData has created an adapter, the call only shows a short toast instead
        // of selecting.
        if (catalogAdapter != null)
            catalogAdapter.setSelectedPosition(groupPosition, childPosition);
        else
            Toast.makeText(getContext(), "暂无课程播放", Toast.LENGTH_SHORT).show();
    }

    /**
     * 5s自动收起
     */
    private void scheduleAutoFold() {
        CourseDetailModel model = getCourseDetail();
        // A banner with a non-empty URL is needed before the fold icon shows and the timer starts.
        if (model == null || model.getGroup_banner() == null || TextUtils.isEmpty(model.getGroup_banner().getUrl()))
            return;

        foldIcon.setVisibility(View.VISIBLE);
        // Fires once after 5 seconds on the main thread. Completion, not the emitted value,
        // triggers foldGroup.
        Observable.timer(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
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
                        foldGroup();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the timer from folding views that are gone.
        disposeTimer();
    }

    private void disposeTimer(){
        // Safe to call more than once; the reference is cleared after disposing.
        if (timerDisposable != null && !timerDisposable.isDisposed()){
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }

    /**
     * 折叠
     */
    private void foldGroup(){
        // Cancels the timer, so a manual fold is not done a second time later.
        disposeTimer();
        unfoldIcon.setVisibility(View.VISIBLE);
        foldIcon.setVisibility(View.INVISIBLE);
        // Slides the banner left by slideWidth over 300 ms while leaving it visible.
        groupIcon.animate().translationX(-slideWidth).setDuration(300).start();
    }

    /**
     * 展开
     */
    private void unfoldGroup(){
        // Undoes the fold by animating back to 0. No timer is restarted.
        unfoldIcon.setVisibility(View.GONE);
        foldIcon.setVisibility(View.VISIBLE);
        groupIcon.setVisibility(View.VISIBLE);
        groupIcon.animate().translationX(0).setDuration(300).start();
    }

    private void bindCourseData(CourseDetailModel courseDetailModel) {
        // Null or empty lesson data switches to the empty-state view.
        if (courseDetailModel == null || courseDetailModel.getCourse_list() == null || courseDetailModel.getCourse_list().isEmpty()){
            findViewInRoot(R.id.lin_no_list).setVisibility(View.VISIBLE);
            catalogList.setVisibility(View.GONE);
        }else{
            if (!(getActivity() instanceof CoursePlayerActivity)) return;
            // The lessons come from the activity, not from the passed-in model, and the unlocked
            // flag is the activity's isContinuedUpdate.
            catalogAdapter = new CourseCatalogAdapter((CoursePlayerActivity)getActivity(), getCourseId(), isUnlocked(), getCourseList());
            catalogList.setAdapter(catalogAdapter);
            // Unlike the fortune catalog, every group is always expanded here.
            for (int i=0;i<catalogAdapter.getGroupCount();i++){
                catalogList.expandGroup(i);
            }
            if (getGroupBanner() != null){
                foldLayout.setVisibility(View.VISIBLE);
                // Loads the banner with a center crop and 2 dp rounded corners.
                RequestOptions requestOptions = RequestOptions.bitmapTransform(new GlideRoundCenterCropTransform(IndicatorUtils.dp2px(getContext(),2)));
                Glide.with(groupIcon).load(getGroupBanner().getUrl()).apply(requestOptions).into(groupIcon);
            }else{
                foldLayout.setVisibility(View.GONE);
            }
            // Selects the last-read lesson. The true flag expands its group if needed, for example
            // group 1, child 3.
            catalogList.setSelectedChild(getSelectedGroup(), getSelectedChild(), true);
        }
    }

    /**
     * Does nothing when the host is not a CoursePlayerActivity. true asks the activity to play the
     * chapter.
     */
    public void playCourse(String courseId, int groupPosition, int childPosition){
        if (getActivity() == null || !(getActivity() instanceof CoursePlayerActivity))
            return;

        CoursePlayerActivity playerActivity = (CoursePlayerActivity) getActivity();
        if (playerActivity == null)
            return;

        playerActivity.playChapter(courseId, true, groupPosition, childPosition);
    }

    public CourseDetailModel getCourseDetail(){
        // All getters below share this host check and return a default when it fails.
        if (getActivity() == null || !(getActivity() instanceof CoursePlayerActivity))
            return null;

        CoursePlayerActivity playerActivity = (CoursePlayerActivity) getActivity();
        if (playerActivity == null)
            return null;

        return playerActivity.getCourseDetail();
    }

    public List<CourseDetailModel.CourseListBean> getCourseList(){
        if (getActivity() == null || !(getActivity() instanceof CoursePlayerActivity))
            return null;

        CoursePlayerActivity playerActivity = (CoursePlayerActivity) getActivity();
        if (playerActivity == null)
            return null;

        return playerActivity.getCourseList();
    }

    /**
     * 社群BANNER
     */
    public CourseDetailModel.GroupBannerBean getGroupBanner(){
        if (getActivity() == null || !(getActivity() instanceof CoursePlayerActivity))
            return null;

        CoursePlayerActivity playerActivity = (CoursePlayerActivity) getActivity();
        if (playerActivity == null)
            return null;

        return playerActivity.getGroupBanner();
    }

    public int getSelectedGroup(){
        if (getActivity() == null || !(getActivity() instanceof CoursePlayerActivity))
            return 0;

        CoursePlayerActivity playerActivity = (CoursePlayerActivity) getActivity();
        if (playerActivity == null)
            return 0;

        // The selected position is the activity's last-read group and child.
        return playerActivity.getLastReadGroup();
    }

    public int getSelectedChild(){
        if (getActivity() == null || !(getActivity() instanceof CoursePlayerActivity))
            return 0;

        CoursePlayerActivity playerActivity = (CoursePlayerActivity) getActivity();
        if (playerActivity == null)
            return 0;

        return playerActivity.getLastReadChild();
    }

    public String getCourseId(){
        if (getActivity() == null || !(getActivity() instanceof CoursePlayerActivity))
            return "";

        CoursePlayerActivity playerActivity = (CoursePlayerActivity) getActivity();
        if (playerActivity == null)
            return "";

        return playerActivity.getCourseId();
    }

    public boolean isUnlocked() {
        if (getActivity() == null || !(getActivity() instanceof CoursePlayerActivity))
            return false;

        CoursePlayerActivity playerActivity = (CoursePlayerActivity) getActivity();
        if (playerActivity == null)
            return false;

        return playerActivity.isContinuedUpdate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Binds the course-summary row of a course detail list, which shows summary text, a column of
 * summary images, an optional group banner and a planner card with a follow button. The
 * constructor finds the child views once and gives the name and avatar a shared listener. That
 * listener reads the plannerInfo field, so it acts on whatever bindData last stored. Until
 * bindData supplies a planner, those taps only send the analytics event. Tapping the follow button
 * either opens the planner's home page or sends a follow request. On success, the request switches
 * the button and the model to the followed state.
 */
package sina.com.cn.courseplugin.ui.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi.lcs_share.utils.BaseShareUtil;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.CoursePlugin;
import sina.com.cn.courseplugin.api.CourseRepository;
import sina.com.cn.courseplugin.model.CourseDetailModel;
import sina.com.cn.courseplugin.tools.AppHelper;

public class VHCourseDetailPlayerSummary extends RecyclerView.ViewHolder {
    View rootView;
    ImageView groupImage;
    TextView introductionView;
    LinearLayout introductionsLayout;
    ImageView pictureImage;
    TextView nameView;
    TextView introduceView;
    TextView attentionView;

    /**
     * Planner from the most recent bindData. The name/avatar listener reads it at tap time, and
     * the follow callback compares it with the planner it captured to tell whether the holder was
     * rebound while the request was in flight.
     */
    private CourseDetailModel.PlannerInfoBean plannerInfo;
    /**
     * Runs once per holder, so listeners set here survive every rebind and must read state from
     * fields rather than capture bind arguments.
     */
    public VHCourseDetailPlayerSummary(View itemView) {
        super(itemView);
        rootView = itemView;
        groupImage = itemView.findViewById(R.id.iv_group);
        introductionView = itemView.findViewById(R.id.tv_introduction);
        introductionsLayout = itemView.findViewById(R.id.ll_introductions);
        pictureImage = itemView.findViewById(R.id.img_picture);
        nameView = itemView.findViewById(R.id.tv_name);
        introduceView = itemView.findViewById(R.id.tv_introduce);
        attentionView = itemView.findViewById(R.id.tv_attention);
        View.OnClickListener clickListener=new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Every exit path, including the early return below, calls onClickEventExit and
                // trackViewOnClick, so the instrumentation enter and exit calls stay paired.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                EventSender.sendEvent(new AppClickEvent().setElementContent("已开通课程详情页_理财师头像"));
                // The field is null before the first bind or after binding a null planner; the tap
                // then only logs the event.
                if(plannerInfo==null) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                CoursePlugin.getInstance().getCourseService().turnToLcsPersonalHomePageActivity(v.getContext(), plannerInfo.getP_uid());
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        nameView.setOnClickListener(clickListener);
        pictureImage.setOnClickListener(clickListener);
    }

    /**
     * Inflates course_detail_player_summary without attaching it to the parent, because
     * RecyclerView attaches item views itself.
     */
    public VHCourseDetailPlayerSummary(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.course_detail_player_summary, parent, false));
    }

    /**
     * Builds one view for the summary image column. With both dimensions known, the view spans the
     * full screen width and takes a height that keeps the image's ratio; otherwise it wraps its
     * content.
     */
    private ImageView createImage(CourseDetailModel.CourseSummaryBean.ImagesBean image) {
        ImageView imgView = new ImageView(rootView.getContext());
        LinearLayout.LayoutParams layoutParams;
        // A zero width or height is treated as an unknown size, which also keeps zero out of the
        // divisor below.
        if(image.getWidth()==0 || image.getHeight()==0)
            layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        else {
            // scale to screen width, keeping the image's aspect ratio
            int width = rootView.getResources().getDisplayMetrics().widthPixels;
            // Example: a 1080px screen and a 540x300 image give 1080 / 540 * 300 = 600px of
            // height.
            int height = (int) (width / image.getWidth() * image.getHeight());
            layoutParams=new LinearLayout.LayoutParams(width,height);
        }
        imgView.setLayoutParams(layoutParams);
        // CENTER_CROP fills the computed box and trims any overflow instead of leaving empty
        // bands.
        imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LcsImageLoader.loadImage(imgView, image.getUrl(),true);
        return imgView;
    }

    /**
     * Called on every bind. The row is hidden only when both summary and banner are null. Each
     * section otherwise sets its own visibility, because a recycled holder keeps whatever state
     * the previous item left.
     */
    public void bindData(CourseDetailModel.CourseSummaryBean summaryBean, CourseDetailModel.GroupBannerBean groupBanner,CourseDetailModel.PlannerInfoBean plannerInfo){
        this.plannerInfo=plannerInfo;
        if(summaryBean==null && groupBanner==null)
            rootView.setVisibility(View.GONE);
        else {
            // Needed because an earlier bind with no summary and no banner may have hidden this
            // row.
            rootView.setVisibility(View.VISIBLE);
            if(summaryBean==null){
                introductionView.setVisibility(View.GONE);
                introductionsLayout.setVisibility(View.GONE);
            } else{
                if(TextUtils.isEmpty(summaryBean.getSummary()))
                    introductionView.setVisibility(View.GONE);
                else {
                    introductionView.setVisibility(View.VISIBLE);
                    introductionView.setText(summaryBean.getSummary());
                }
                // Clears images from the previous bind first; without this, a recycled holder
                // would pile up images from every item it showed.
                introductionsLayout.removeAllViews();
                // A null image list and an empty one both hide the image column.
                if(summaryBean.getImages()!=null && summaryBean.getImages().size()>0){
                    introductionsLayout.setVisibility(View.VISIBLE);
                    for(CourseDetailModel.CourseSummaryBean.ImagesBean image : summaryBean.getImages()){
                        introductionsLayout.addView(createImage(image));
                    }
                } else{
                    introductionsLayout.setVisibility(View.GONE);
                }
            }
            // A banner without a URL counts as absent.
            if(groupBanner!=null && !TextUtils.isEmpty(groupBanner.getUrl())){
                groupImage.setVisibility(View.VISIBLE);
                LcsImageLoader.loadImage(groupImage, groupBanner.getUrl(),true);
                // The listener captures this bind's groupBanner, so it is replaced on each bind
                // that shows the banner.
                groupImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        EventSender.sendEvent(new AppClickEvent().setElementContent("已开通课程详情页_简介_社群按钮"));
                        // Opens a mini program page, with the banner's reply value appended to the
                        // path as the ContactNumber query parameter.
                        BaseShareUtil.AwakeMiniProgram(v.getContext(),"YOUR_WECHAT_APP_ID","YOUR_MINI_PROGRAM_ID","pages/goContact/main?ContactNumber="+ groupBanner.getReply());
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else{
                groupImage.setVisibility(View.GONE);
            }
            // itemView is the same view as rootView, so a null planner hides the whole row,
            // including the summary and banner set up above.
            if(plannerInfo==null)
                itemView.setVisibility(View.GONE);
            else {
                LcsImageLoader.loadCircleImage(pictureImage, plannerInfo.getImage());
                nameView.setText(plannerInfo.getName());
                introduceView.setText(plannerInfo.getSummary());
                // attention() picks the button state: selected with the home-page label when the
                // planner is followed, unselected with the follow label otherwise.
                if (plannerInfo.attention()) {
                    attentionView.setSelected(true);
                    attentionView.setText("进主页");
                } else {
                    attentionView.setSelected(false);
                    attentionView.setText("关注");
                }
                // The listener checks attention() again at tap time, so after a successful follow
                // the next tap opens the home page instead of sending another request.
                attentionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // When needLogin returns true, the tap does nothing beyond
                        // instrumentation.
                        if(!AppHelper.needLogin(v.getContext())) {
                            if (plannerInfo.attention()) {
                                CoursePlugin.getInstance().getCourseService().turnToLcsPersonalHomePageActivity(v.getContext(),plannerInfo.getP_uid());
                                EventSender.sendEvent(new AppClickEvent().setElementContent("已开通课程详情页_关注").setLcsId(plannerInfo.getP_uid()).setLcsName(plannerInfo.getName()).setStatus("1"));
                            } else{
                                // The view's context must be an AppCompatActivity, or the cast
                                // throws ClassCastException. The request and the callback use the
                                // planner captured from this bind, not the field.
                                CourseRepository.attentionPlanner((AppCompatActivity) v.getContext(), "VHCoursePersonIntroduction", "add", plannerInfo.getP_uid(), new HttpCallback<String>() {
                                    @Override
                                    public void onSuccess(String s) {
                                        // Only updates the button if the holder is still bound to
                                        // the same planner object, so a recycled holder that now
                                        // shows another planner keeps its own state. The model is
                                        // marked as followed in either case.
                                        if (VHCourseDetailPlayerSummary.this.plannerInfo == plannerInfo) {
                                            attentionView.setText("进主页");
                                            attentionView.setSelected(true);
                                        }
                                        plannerInfo.setIs_attention(1);
                                        ToastUtil.showToast(v.getContext(), "成功关注理财师");
                                    }

                                    @Override
                                    public void onFailure(int statusCode, String errorMsg) {
                                        // On failure, only the error message is shown; the button
                                        // and the model stay in the unfollowed state.
                                        ToastUtil.showToast(errorMsg);
                                    }
                                });
                                // Logged as soon as the request is issued, before its result
                                // arrives, with status 0 for the not-yet-followed case.
                                EventSender.sendEvent(new AppClickEvent().setElementContent("已开通课程详情页_关注").setLcsId(plannerInfo.getP_uid()).setLcsName(plannerInfo.getName()).setStatus("0"));
                            }
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
    }
}

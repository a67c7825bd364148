/*
 * Renders a course's introduction block: a video cover, summary text, a column of summary images
 * and a group banner. bindIntroduction hides the whole row when both the summary and the banner
 * are null, and otherwise sets each part from the CourseDetailModel. The image column is rebuilt
 * with new ImageViews on every bind. Tapping the banner reports a click event with the planner's
 * id and name, then opens a mini program page built from the banner's reply value.
 */
package sina.com.cn.courseplugin.ui.viewholder;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi.lcs_share.utils.BaseShareUtil;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.model.CourseDetailModel;

public class VHCourseDetailIntroduction extends RecyclerView.ViewHolder{

    View rootView;
    ImageView videoCover;
    ImageView groupIcon;
    TextView introText;
    LinearLayout introContainer;
    FrameLayout videoContainer;
    View bottomDivider;

    public VHCourseDetailIntroduction(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.course_detail_brief_introduction,parent,false));
    }

    public VHCourseDetailIntroduction(View itemView) {
        super(itemView);
        rootView = itemView;
        videoCover  = itemView.findViewById(R.id.img_video_cover);
        groupIcon  = itemView.findViewById(R.id.iv_group);
        introText = itemView.findViewById(R.id.tv_introduction);
        introContainer = itemView.findViewById(R.id.ll_introductions);
        videoContainer = itemView.findViewById(R.id.fl_video);
        bottomDivider = itemView.findViewById(R.id.v_bottom_divider);
    }


    /**
     * When both sizes are non-zero, the view takes the full screen width and a height scaled by
     * the image's aspect ratio, plus a 15dp top margin. For example, a 540x300 image on a
     * 1080-pixel screen gives 1080 / 540 * 300 = 600. If either size is 0, it falls back to
     * wrap_content with no margin.
     */
    private ImageView createImageView(CourseDetailModel.CourseSummaryBean.ImagesBean imageBean){
        ImageView image = new ImageView(rootView.getContext());
        LinearLayout.LayoutParams imageParams;
        if(imageBean.getWidth() != 0  && imageBean.getHeight() != 0){
            int targetWidth = rootView.getResources().getDisplayMetrics().widthPixels;
            int targetHeight = (int)(targetWidth /  imageBean.getWidth() * imageBean.getHeight());
            imageParams = new LinearLayout.LayoutParams(targetWidth,targetHeight);
            imageParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,15,
                    rootView.getResources().getDisplayMetrics());
        }else{
            imageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        image.setLayoutParams(imageParams);
        // CENTER_CROP fills the computed box, cropping whatever the scaled box does not match.
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LcsImageLoader.loadImage(image, imageBean.getUrl(), true);

        return image;
    }

    public void bindIntroduction(CourseDetailModel courseDetail, View.OnClickListener videoOnClickListener){

        CourseDetailModel.CourseSummaryBean courseSummaryBean =
                courseDetail.getCourse_summary();
        CourseDetailModel.GroupBannerBean groupBannerBean =
                courseDetail.getGroup_banner();
        CourseDetailModel.PlannerInfoBean plannerInfoBean = courseDetail.getPlanner_info();
        // The planner info is not checked here; the click handler below substitutes empty strings
        // when it is null.
        if(courseSummaryBean == null && groupBannerBean == null){
            rootView.setVisibility(View.GONE);
            return;
        }
        rootView.setVisibility(View.VISIBLE);

        // With no summary, the video, text and image parts are all hidden, while the banner below
        // is still handled on its own.
        if(courseSummaryBean == null){
            videoContainer.setVisibility(View.GONE);
            introText.setVisibility(View.GONE);
            introContainer.setVisibility(View.GONE);
        }else{


            if(TextUtils.isEmpty(courseSummaryBean.getVideo_id())){
                videoContainer.setVisibility(View.GONE);
            }else{
                videoContainer.setVisibility(View.VISIBLE);
            }
            // With an empty cover URL nothing is loaded, so a recycled cover view keeps its
            // previous image.
            if(!TextUtils.isEmpty(courseSummaryBean.getVideo_image())){
                LcsImageLoader.loadImage(videoCover, courseSummaryBean.getVideo_image(),
                        R.drawable.bg_course_detail_video_defimg);
            }

            if(TextUtils.isEmpty(courseSummaryBean.getSummary())){
                introText.setVisibility(View.GONE);
            }else{
                introText.setText(courseSummaryBean.getSummary());
                introText.setVisibility(View.VISIBLE);

            }
            // Cleared before adding, so a recycled holder does not pile up images from earlier
            // binds.
            introContainer.removeAllViews();
            if(courseSummaryBean.getImages() != null &&
                    courseSummaryBean.getImages().size()>0){
                introContainer.setVisibility(View.VISIBLE);
                for (CourseDetailModel.CourseSummaryBean.ImagesBean image :
                        courseSummaryBean.getImages()) {
                    ImageView create = createImageView(image);
                    introContainer.addView(create);
                }
            }else{
                introContainer.setVisibility(View.GONE);
            }
            // The video listener is set even when the video container is hidden.
            videoCover.setOnClickListener(videoOnClickListener);
        }
        if(groupBannerBean != null && !TextUtils.isEmpty(groupBannerBean.getUrl())) {
            groupIcon.setVisibility(View.VISIBLE);
            LcsImageLoader.loadImage(groupIcon, groupBannerBean.getUrl(), true);
            // A new listener is created on each bind and captures this bind's banner and planner
            // objects.
            groupIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    EventSender.report(new AppClickEvent()
                            .setElementContent("未开通课程详情页_社群按钮点击")
                            .setLcsId(plannerInfoBean == null ? "" : plannerInfoBean.getP_uid())
                            .setLcsName(plannerInfoBean != null ? plannerInfoBean.getName() : ""));
                    // The page path ends with ContactNumber= followed by the banner's reply value
                    // as returned.
                    BaseShareUtil.AwakeMiniProgram(v.getContext(),
                            "WECHAT_APP_ID",
                            "MINI_PROGRAM_ID", "pages/goContact/main?ContactNumber="+groupBannerBean.getReply());
                    // The NBS exit call comes before Sensors tracking, the same order the other
                    // click handlers use.
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }else {
            // The banner icon is hidden when the banner is null or its URL is empty; any earlier
            // click listener stays attached to the hidden icon.
            groupIcon.setVisibility(View.GONE);
        }
    }

    /**
     * The divider is toggled only by these two calls, never by bindIntroduction.
     */
    public void hideBottomDivider(){
        bottomDivider.setVisibility(View.GONE);
    }
    public void showBottomDivider(){
        bottomDivider.setVisibility(View.VISIBLE);
    }
}

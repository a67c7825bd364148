/*
 * Binds the summary row of a fortune-circle course detail, which shows summary text, summary
 * images, an optional group banner and a circle card with the circle name, planner name, summary
 * and certificate number. The constructor gives the name and avatar a shared listener that reads
 * the circleInfo field stored by bindData. That listener opens LcsFortuneCircleMiddleActivity with
 * the circle id. Before a circle is bound, or after binding null, a tap does nothing beyond
 * instrumentation.
 */
package sina.com.cn.courseplugin.ui.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import sina.com.cn.courseplugin.ui.activity.LcsFortuneCircleMiddleActivity;

public class VHCourseFortuneDetailPlayerSummary extends RecyclerView.ViewHolder {
    View rootView;
    ImageView groupImage;
    TextView introductionView;
    LinearLayout introductionsLayout;
    ImageView pictureImage;
    TextView nameView;
    TextView subNameView;
    TextView introduceView;
    TextView attentionView;
    private TextView certNumberView;

    /**
     * Circle from the latest bindData. The constructor's listener reads it at tap time, so it
     * always follows the current bind.
     */
    private CourseDetailModel.FourtuneCircleInfoBean circleInfo;
    public VHCourseFortuneDetailPlayerSummary(View itemView) {
        super(itemView);
        rootView = itemView;
        groupImage = itemView.findViewById(R.id.iv_group);
        introductionView = itemView.findViewById(R.id.tv_introduction);
        introductionsLayout = itemView.findViewById(R.id.ll_introductions);
        pictureImage = itemView.findViewById(R.id.img_picture);
        nameView = itemView.findViewById(R.id.tv_name);
        subNameView = itemView.findViewById(R.id.tv_sub_name);
        introduceView = itemView.findViewById(R.id.tv_introduce);
        attentionView = itemView.findViewById(R.id.tv_attention);
        certNumberView = itemView.findViewById(R.id.tv_cert_number);
        View.OnClickListener clickListener=new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Both the early return and the normal path close with onClickEventExit and
                // trackViewOnClick, keeping the instrumentation calls paired.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(circleInfo==null) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                Intent intent = new Intent(itemView.getContext(), LcsFortuneCircleMiddleActivity.class);
                // The extra key is spelled furtune_circle_id, and the receiving activity has to
                // read that same key.
                intent.putExtra("furtune_circle_id", circleInfo.getFortune_circle_id());
                itemView.getContext().startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        nameView.setOnClickListener(clickListener);
        pictureImage.setOnClickListener(clickListener);
    }

    public VHCourseFortuneDetailPlayerSummary(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.lcs_course_fortune_player_summary, parent, false));
    }

    /**
     * Sizes each summary image the same way as the course summary row: full screen width with a
     * ratio-based height when both dimensions are non-zero, wrap content otherwise.
     */
    private ImageView createImage(CourseDetailModel.CourseSummaryBean.ImagesBean image) {
        ImageView imgView = new ImageView(rootView.getContext());
        LinearLayout.LayoutParams layoutParams;
        if(image.getWidth()==0 || image.getHeight()==0)
            layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        else {
            // scale to screen width, keeping the image's aspect ratio
            int width = rootView.getResources().getDisplayMetrics().widthPixels;
            // Example: a 1080px screen and a 540x300 image give 1080 / 540 * 300 = 600px.
            int height = (int) (width / image.getWidth() * image.getHeight());
            layoutParams=new LinearLayout.LayoutParams(width,height);
        }
        imgView.setLayoutParams(layoutParams);
        imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LcsImageLoader.loadImage(imgView, image.getUrl(),true);
        return imgView;
    }

    /**
     * Called on every bind. The row is hidden when both summary and banner are null; otherwise
     * each section resets its own visibility for the recycled holder.
     */
    public void bindData(CourseDetailModel.CourseSummaryBean summaryBean, CourseDetailModel.GroupBannerBean groupBanner, CourseDetailModel.FourtuneCircleInfoBean circleInfo){
        this.circleInfo=circleInfo;
        if(summaryBean==null && groupBanner==null)
            rootView.setVisibility(View.GONE);
        else {
            // In this branch rootView is not made visible directly. A row hidden by an earlier
            // empty bind shows again only through the itemView call further down, which needs a
            // non-null circle.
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
                // Drops images added by a previous bind so a recycled holder does not accumulate
                // them.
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
            // A banner without a URL is treated as absent and hidden.
            if(groupBanner!=null && !TextUtils.isEmpty(groupBanner.getUrl())){
                groupImage.setVisibility(View.VISIBLE);
                LcsImageLoader.loadImage(groupImage, groupBanner.getUrl(),true);
                groupImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        EventSender.sendEvent(new AppClickEvent().setElementContent("已开通课程详情页_简介_社群按钮"));
                        // Opens a mini program page, with the banner's reply value passed as the
                        // ContactNumber query parameter.
                        BaseShareUtil.AwakeMiniProgram(v.getContext(),"YOUR_WECHAT_APP_ID","YOUR_MINI_PROGRAM_ID","pages/goContact/main?ContactNumber="+ groupBanner.getReply());
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else{
                groupImage.setVisibility(View.GONE);
            }
            // itemView is the same view as rootView, so a null circle hides the whole row, while a
            // non-null one restores it after any earlier hide.
            if(circleInfo==null)
                itemView.setVisibility(View.GONE);
            else {
                itemView.setVisibility(View.VISIBLE);
                LcsImageLoader.loadCircleImage(pictureImage, circleInfo.getPlanner_image());
                nameView.setText(circleInfo.getName());
                subNameView.setText(circleInfo.getPlanner_name());
                introduceView.setText(circleInfo.getSummary());
                // Both an empty certificate number and the literal 无 hide the certificate line;
                // any other value is shown as is.
                if(TextUtils.isEmpty(circleInfo.getCert_number()) || TextUtils.equals(circleInfo.getCert_number(),"无")){
                    certNumberView.setVisibility(View.GONE);
                } else{
                    certNumberView.setVisibility(View.VISIBLE);
                    certNumberView.setText(circleInfo.getCert_number());
                }
            }
        }
    }
}

/*
 * Binds a planner introduction card with an avatar, name, summary and a follow button. The name
 * and avatar share a listener, set in the constructor, that opens the planner's home page and logs
 * the tap using the planner field that bindData stores. The follow button also reads that field at
 * tap time. When the planner is not yet followed, the button sends a follow request. When the
 * reply arrives, the button switches to the followed state only if the holder still shows the same
 * planner, while the model is updated on every success.
 */
package sina.com.cn.courseplugin.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.CoursePlugin;
import sina.com.cn.courseplugin.api.CourseRepository;
import sina.com.cn.courseplugin.model.CourseDetailModel;
import sina.com.cn.courseplugin.tools.AppHelper;

public class VHCoursePersonIntroduction extends RecyclerView.ViewHolder {

    ImageView pictureImage;
    TextView nameView;
    TextView introduceView;
    TextView attentionView;

    /**
     * Planner from the latest bindData; both click listeners read it at tap time instead of a
     * captured value.
     */
    private CourseDetailModel.PlannerInfoBean planner;
    public VHCoursePersonIntroduction(View itemView) {
        super(itemView);
        pictureImage = itemView.findViewById(R.id.img_picture);
        nameView = itemView.findViewById(R.id.tv_name);
        introduceView = itemView.findViewById(R.id.tv_introduce);
        attentionView = itemView.findViewById(R.id.tv_attention);
        View.OnClickListener clickListener=new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Each path, including the null early return, ends with the paired
                // onClickEventExit and trackViewOnClick calls.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(planner==null) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Navigation comes first, then the analytics event carrying the planner's name and
                // id.
                CoursePlugin.getInstance().getCourseService().turnToLcsPersonalHomePageActivity(v.getContext(), planner.getP_uid());
                EventSender.sendEvent(new AppClickEvent().setElementContent("未开通课程详情页_理财师头像").setLcsName(planner.getName()).setLcsId(planner.getP_uid()));
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        };
        nameView.setOnClickListener(clickListener);
        pictureImage.setOnClickListener(clickListener);
    }

    /**
     * A null planner hides the card. Otherwise the card is made visible again, because a recycled
     * holder may have been hidden by an earlier null bind.
     */
    public void bindData(CourseDetailModel.PlannerInfoBean planner){
        this.planner=planner;
        if(planner==null)
            itemView.setVisibility(View.GONE);
        else {
            itemView.setVisibility(View.VISIBLE);
            LcsImageLoader.loadCircleImage(pictureImage, planner.getImage());
            nameView.setText(planner.getName());
            introduceView.setText(planner.getSummary());
            // Selected state with the home-page label when followed, unselected with the follow
            // label otherwise.
            if (planner.attention()) {
                attentionView.setSelected(true);
                attentionView.setText("进主页");
            } else {
                attentionView.setSelected(false);
                attentionView.setText("关注");
            }
            // A new listener is set on each bind, but it reads the planner field rather than the
            // argument.
            attentionView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The click proceeds only when needLogin returns false.
                    if(!AppHelper.needLogin(v.getContext())) {
                        // Checking attention() at tap time means that after a successful follow,
                        // the next tap navigates instead of sending another request.
                        if (VHCoursePersonIntroduction.this.planner.attention()) {
                            CoursePlugin.getInstance().getCourseService().turnToLcsPersonalHomePageActivity(v.getContext(), VHCoursePersonIntroduction.this.planner.getP_uid());
                            EventSender.sendEvent(new AppClickEvent().setElementContent("未开通课程详情页_关注").setLcsId(VHCoursePersonIntroduction.this.planner.getP_uid()).setLcsName(VHCoursePersonIntroduction.this.planner.getName()).setStatus("1"));
                        } else {
                            EventSender.sendEvent(new AppClickEvent().setElementContent("未开通课程详情页_关注").setLcsId(VHCoursePersonIntroduction.this.planner.getP_uid()).setLcsName(VHCoursePersonIntroduction.this.planner.getName()).setStatus("0"));
                            // Takes a snapshot of the planner at tap time so the callback can
                            // compare it with the field, which a rebind may have replaced before
                            // the reply arrives.
                            final CourseDetailModel.PlannerInfoBean tapped = VHCoursePersonIntroduction.this.planner;
                            // The view's context must be an AppCompatActivity, or the cast throws
                            // ClassCastException.
                            CourseRepository.attentionPlanner((AppCompatActivity) v.getContext(), "VHCoursePersonIntroduction", "add", tapped.getP_uid(), new HttpCallback<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    // The button changes only if this holder still shows the
                                    // tapped planner object; a holder recycled to another planner
                                    // keeps its own state.
                                    if (VHCoursePersonIntroduction.this.planner == tapped) {
                                        attentionView.setText("进主页");
                                        attentionView.setSelected(true);
                                    }
                                    // The model is updated even after a rebind, so the next bind
                                    // of this same object shows the followed state.
                                    tapped.setIs_attention(1);
                                    ToastUtil.showToast("成功关注理财师");
                                }

                                @Override
                                public void onFailure(int statusCode, String errorMsg) {
                                    // On failure, only the error message is shown; neither the
                                    // button nor the model changes.
                                    ToastUtil.showToast(errorMsg);
                                }
                            });
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

}

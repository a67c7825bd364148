/*
 * Lists recommended planners with an avatar, name, summary, live indicator and follow button. Each
 * bind stores the planner in the item view's tag, and both click handlers read that tag instead of
 * a position, so they act on whichever planner the recycled view currently shows. Tapping the row
 * opens the planner's live room or home page, depending on the live flag. Tapping the button does
 * the same for a planner already followed. Otherwise, when login is not needed, it sends a follow
 * request, and on success marks the planner followed and notifies the shared AttentionVM.
 */
package sina.com.cn.courseplugin.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.google.android.material.imageview.ShapeableImageView;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sina.licaishi.commonuilib.listener.OnSingleClickListener;
import com.pelrezo.framework.network.volley.HttpCallback;
import com.pelrezo.framework.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import sina.com.cn.courseplugin.CoursePlugin;
import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.api.CourseRepository;
import sina.com.cn.courseplugin.channnel.livetab.vm.AttentionVM;
import sina.com.cn.courseplugin.model.MRecommendationPlanner;
import sina.com.cn.courseplugin.tools.AppHelper;

public class RecommendationLcsAdapter extends RecyclerView.Adapter<RecommendationLcsAdapter.ItemViewHolder> {
    /**
     * setPlanners copies the elements in, so later changes to the caller's list are not seen.
     * Passing null makes addAll throw.
     */
    private ArrayList<MRecommendationPlanner> planners = new ArrayList<>();
    /**
     * Must be set before any follow succeeds, because the success callback calls it without a null
     * check.
     */
    private AttentionVM attentionVm;

    public void setAttentionVm(AttentionVM attentionVm) {
        this.attentionVm = attentionVm;
    }


    public void setPlanners(List<MRecommendationPlanner> planners) {
        this.planners.clear();
        this.planners.addAll(planners);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecommendationLcsAdapter.ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecommendationLcsAdapter.ItemViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendationLcsAdapter.ItemViewHolder holder, int position) {
        holder.bind(planners.get(position));
    }

    @Override
    public int getItemCount() {
        return planners.size();
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Field initializers run after the super(...) call, so itemView is already inflated when
         * these lookups happen.
         */
        private ShapeableImageView ivImage = itemView.findViewById(R.id.iv_image);
        private LottieAnimationView iv_image_ani = itemView.findViewById(R.id.iv_image_ani);
        private FrameLayout iv_image_ani1 = itemView.findViewById(R.id.iv_image_ani1);
        private TextView tvLcsName = itemView.findViewById(R.id.tv_lcs_name);
        private TextView tvLcsBrief = itemView.findViewById(R.id.tv_lcs_brief);
        private TextView tvRight = itemView.findViewById(R.id.tv_right);


        public ItemViewHolder(@NonNull ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.lcs_course_item_lcs_list, parent, false));
            itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The tag is null until the holder's first bind, and a tap before then does
                    // nothing.
                    if (v.getTag() == null) {
                        return;
                    }
                    MRecommendationPlanner planner = (MRecommendationPlanner) v.getTag();
                    // A live flag of "1" opens the circle's page in live mode. Any other value,
                    // null included, opens the home page by planner uid. Each path first sends a
                    // click event naming the chosen target.
                    if (TextUtils.equals(planner.getIs_live(), "1")) {
                        EventSender.sendEvent(new AppClickEvent().setElementContent("直播_关注tab_大咖推荐_直播间").setLcsName(planner.getName()).setLcsId(planner.getP_uid()));
                        CoursePlugin.getInstance().getCourseService().turnToLcsPersonalHomePageActivity(v.getContext(), planner.getCircle_id(), "living");
                    } else {
                        EventSender.sendEvent(new AppClickEvent().setElementContent("直播_关注tab_大咖推荐_理财师主页").setLcsName(planner.getName()).setLcsId(planner.getP_uid()));
                        CoursePlugin.getInstance().getCourseService().turnToLcsPersonalHomePageActivity(v.getContext(), planner.getP_uid());
                    }
                }
            });
            tvRight.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Reads the row's tag, not the button's, because only bind sets the tag and it
                    // sets it on itemView.
                    if (itemView.getTag() == null) {
                        return;
                    }
                    if (itemView.getTag() instanceof MRecommendationPlanner) {
                        MRecommendationPlanner planner = (MRecommendationPlanner) itemView.getTag();
                        // For a planner already followed, the button acts like a row tap and never
                        // unfollows.
                        if (TextUtils.equals(planner.getIs_attention(), "1")) {
                            if (TextUtils.equals(planner.getIs_live(), "1")) {
                                EventSender.sendEvent(new AppClickEvent().setElementContent("直播_关注tab_大咖推荐_直播间").setLcsName(planner.getName()).setLcsId(planner.getP_uid()));
                                CoursePlugin.getInstance().getCourseService().turnToLcsPersonalHomePageActivity(itemView.getContext(), planner.getCircle_id(), "living");
                            } else {
                                EventSender.sendEvent(new AppClickEvent().setElementContent("直播_关注tab_大咖推荐_理财师主页").setLcsName(planner.getName()).setLcsId(planner.getP_uid()));
                                CoursePlugin.getInstance().getCourseService().turnToLcsPersonalHomePageActivity(itemView.getContext(), planner.getP_uid());
                            }
                        } else {
                            // Any exception in this block is caught and ignored, including one
                            // from casting the context, so the tap then has no visible effect.
                            try {
                                // No request is sent when AppHelper.needLogin reports true.
                                if (!AppHelper.needLogin(itemView.getContext())) {
                                    // Sends an "add" follow request for the planner's uid, using
                                    // the row's context as the ViewModelStoreOwner.
                                    CourseRepository.addOrDelComment((ViewModelStoreOwner) (itemView.getContext()), "ItemViewHolder",
                                            "add", planner.getP_uid(), new HttpCallback<Object>() {
                                                @Override
                                                public void onSuccess(Object data) {
                                                    ToastUtil.showToast("关注成功");
                                                    // Updates the model itself, so a later rebind of
                                                    // this planner shows the followed style.
                                                    planner.setIs_attention("1");
                                                    // The view may have been recycled for another
                                                    // planner while the request was pending. This
                                                    // identity check restyles the button only if the
                                                    // holder still shows the same planner.
                                                    if (itemView.getTag() == planner) {
                                                        tvRight.setText("已关注");
                                                        tvRight.setBackgroundResource(R.drawable.lcs_course_corner_stroke_a6a9b6);
                                                        tvRight.setTextColor(Color.parseColor("#A6A9B6"));
                                                    }
                                                    // Tells the shared view model that a follow
                                                    // happened, for whatever observes it.
                                                    attentionVm.setIsAttention(true);
                                                }

                                                @Override
                                                public void onFailure(int errorNo, String strMsg) {
                                                    // On failure, the server message is shown and the
                                                    // button and model stay unchanged.
                                                    ToastUtil.showToast(strMsg);
                                                }
                                            });
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            });
        }


        public void bind(MRecommendationPlanner planner) {
            // Both click handlers depend on this tag, so it must be set on every bind before any
            // tap.
            itemView.setTag(planner);
            // "1" gives the grey followed style. Any other value gives the orange follow prompt,
            // so recycled rows are always restyled.
            if (TextUtils.equals(planner.getIs_attention(), "1")) {
                tvRight.setText("已关注");
                tvRight.setBackgroundResource(R.drawable.lcs_course_corner_stroke_a6a9b6);
                tvRight.setTextColor(Color.parseColor("#A6A9B6"));
            } else {
                tvRight.setText("+关注");
                tvRight.setBackgroundResource(R.drawable.lcs_course_corner_stroke_ff5000);
                tvRight.setTextColor(Color.parseColor("#FF4E0D"));
            }
            // The Lottie view and its frame are shown or hidden together, driven by the same live
            // flag as the click routing.
            if (TextUtils.equals(planner.getIs_live(), "1")) {
                iv_image_ani.setVisibility(View.VISIBLE);
                iv_image_ani1.setVisibility(View.VISIBLE);
            } else {
                iv_image_ani.setVisibility(View.GONE);
                iv_image_ani1.setVisibility(View.GONE);
            }
            tvLcsName.setText(planner.getName());
            tvLcsBrief.setText(planner.getSummary());
            String icon = planner.getImage();
            // Falls back to the photo field when the main image is empty. Glide shows the default
            // avatar until loading finishes.
            if (TextUtils.isEmpty(planner.getImage())) {
                icon = planner.getImage_photo();
            }
            Glide.with(itemView.getContext())
                    .load(icon)
                    .placeholder(R.drawable.avatar_default)
                    .into(ivImage);
        }

    }

}

/*
 * Binds one video entry into a recycled list row. renderView loads the rounded cover, fills the
 * title, formatted duration, VIP badge, relative time and praise count, and then rewires every
 * click listener against the current model and position. Album clicks go to the onPlayListener set
 * by the owner, the detail area opens the more-videos screen, and the share area starts a
 * chat-session share. The praise button's behavior depends on the bean's type. Both praise paths
 * flip is_praise and praisenums on the shared model object, so later binds show the new state, and
 * refreshPraise turns that state into icon, text and color.
 */
package com.sina.licaishi_discover.sections.ui.adatper.videoadapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sina.lib.sdkproxy.share.EnumShareEvent;
import com.sina.lib.sdkproxy.share.OnShareListener;
import com.sina.lib.sdkproxy.share.ShareProxy;
import com.sina.licaishi.lcs_share.utils.DimensionUtils;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.constant.DiscoverConstant;
import com.sina.licaishi_discover.model.VideoModel;
import com.sina.licaishi_library.listener.OnDynmicPraiseClickListener;
import com.sina.licaishi_library.listener.OnViewPointPraiseClickListener;
import com.sina.licaishi_library.view.GlideRoundTransform;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.util.DateUtils2;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

/**
 * View references are found once in the constructor, and per-item data is applied only in
 * renderView. renderView must run on every bind, because the fields and listeners still hold the
 * previous item's values.
 */
public class LcsPageVideoHolder extends RecyclerView.ViewHolder {

    private TextView tvTime;
    private TextView tvVideoText;
    private TextView tvPraiseNum;
    private ImageView imgVip;
    private TextView tv_video_duration;
    public FrameLayout layoutContainer;
    private RelativeLayout reShare;
    private String service_id;
    public RelativeLayout layoutBox;
    private String vipurl;
    RelativeLayout albumLayout;
    ImageView albumImage;
    /**
     * Copied from the bean on each render and compared with "dynamic" and "view" to pick the
     * praise listener.
     */
    String type;
    int height;
    private onPlayListener onPlayListener;
    /**
     * Receives the adapter position when the album area is clicked. It must be set through
     * setOnPlayclickListener before such a click, since the album listener calls it without a
     * check.
     */
    public interface onPlayListener{
        void onplayclick(int position);
    }

    public void setOnPlayclickListener(LcsPageVideoHolder.onPlayListener listener){
        onPlayListener=listener;
    }


    public LcsPageVideoHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    /**
     * Looks up each child view once so binds don't search the hierarchy again.
     */
    private void initView(View itemView) {
        tvVideoText = (TextView) itemView.findViewById(R.id.tv_video_text);
        imgVip = (ImageView) itemView.findViewById(R.id.img_vip);
        tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        reShare = itemView.findViewById(R.id.re_share);
        tvPraiseNum = itemView.findViewById(R.id.tv_praise_num);
        tv_video_duration = itemView.findViewById(R.id.tv_video_duration);
        layoutContainer = itemView.findViewById(R.id.layoutContainer);
        layoutBox = itemView.findViewById(R.id.layBox);
        albumLayout=itemView.findViewById(R.id.album_layout);
        albumImage=itemView.findViewById(R.id.albumImage);
    }

    /**
     * Returns without touching any view when context or bean is null; otherwise videoBean.data is
     * read without a check. Listeners are replaced on every call so that each closure captures
     * this bind's model and position, not those of an earlier item shown by the recycled holder.
     */
    public void renderView(Context context, VideoModel.VideoBean videoBean, int position) {
        if (context == null || videoBean == null) {
            return;
        }
        final VideoModel.VideoBean.VideoBeanDetail model = videoBean.data;

            type = videoBean.type;

        // Empties layoutContainer so no child views from an earlier bind of this recycled row
        // remain.
        layoutContainer.removeAllViews();

        RequestOptions options= RequestOptions
                .bitmapTransform(new GlideRoundTransform(context, 8));
        Glide.with(context)
                .load(model.video_img)
                .apply(options)
                .into(albumImage);

        // Only forwards the position; what happens on play is left to the listener.
        albumLayout.setOnClickListener(v->onPlayListener.onplayclick(position));
        // Copies the fields the more-videos screen needs into a RecommendModel. content carries
        // the cover image URL, image carries lcs_img, and the list source is passed as a fixed
        // tag.
        itemView.findViewById(R.id.view_click).setOnClickListener(v -> {
            com.sina.licaishilibrary.model.RecommendModel recommendModel = new com.sina.licaishilibrary.model.RecommendModel();
            recommendModel.id = model.id;
            recommendModel.video_id = model.video_id;
            recommendModel.image = model.lcs_img;
            recommendModel.c_time = model.c_time;
            recommendModel.content = model.video_img;
            recommendModel.video_duration = model.video_duration;
            recommendModel.p_uid = model.p_uid;
            recommendModel.planner_name = model.lcs_name;
            recommendModel.unique_value = model.unique_value;
            ModuleProtocolUtils.getCommonModuleProtocol(context).turnToLcsMoreVideoActivity(context, recommendModel, "LIST_FROM_HOME_PLANNER", model.p_uid);
        });
        tvVideoText.setText(model.video_title);
        // The integer duration in seconds becomes a string here and is parsed back to an int
        // inside formatString2Time.
        tv_video_duration.setText(formatString2Time("" + model.video_duration));
        // 切换为圆角
        GradientDrawable gd = new GradientDrawable();
        // Radius is 15dp converted to pixels for the current screen density.
        gd.setCornerRadius(DimensionUtils.dp2px(context, 15f));
        gd.setColor(Color.parseColor("#000000"));
        tv_video_duration.setBackground(gd);

        imgVip.setVisibility(model.is_vip == 1 ? View.VISIBLE : View.GONE);
        // 刷新时间
        Date date = new Date();
        // The reference day is taken when the row is bound and passed with c_time to
        // DateUtils2.formatTime.
        String todayYMD = DateUtils2.DATE_FORMAT.format(date);
        tvTime.setText(DateUtils2.formatTime(model.c_time, todayYMD));
        // 刷新点赞
        refreshPraise(itemView.getContext(), model);
        // The share title joins the planner name, a fixed phrase and the video title. The link is
        // built from p_uid, video_id and unique_value, and each share callback logs an event with
        // the channel number as its extra.
        reShare.setOnClickListener(v -> {
            new ShareProxy.Builder()
                    .setTitle(model.lcs_name + "的动态：" + model.video_title)
                    .setDescription("陪伴，让股民生活更美好。")
                    .setUrl(DiscoverConstant.getShareVideoUrl(model.p_uid, model.video_id, model.unique_value))
                    .setOnShareListener(new OnShareListener() {
                        @Override
                        public void onShare(@NotNull EnumShareEvent shareEvent) {
                            EventSender.sendEvent(new AppClickEvent().setElementContent("理财师主页_视频tab_分享").setExtra(Integer.toString(shareEvent.getChannel())));
                        }
                    })
                    .create(null)
                    .shareByWechatSession(context);
        });


        // Only "dynamic" and "view" types get a praise listener here; other types have it cleared.
        if ("dynamic".equals(type)) {
            // Precondition: context must be an Activity in the dynamic and view branches, since
            // both cast it. The model is flipped and redrawn first, so getDynamicZan gets the
            // already flipped is_praise; for example, an unpraised item sends 1. The like event is
            // logged only in praiseDynamicSuccess.
            tvPraiseNum.setOnClickListener(new OnDynmicPraiseClickListener((Activity) context) {
                @Override
                public void onSingleClick(View v) {
                    updatePraiseModel(model);
                    refreshPraise(context, model);
                    getDynamicZan(model.id, position, model.is_praise);
                }

                @Override
                public void praiseDynamicSuccess(int id, int praisePosition) {
                    EventSender.sendEvent(new AppClickEvent().setElementContent("理财师主页_视频tab_点赞"));
                }
            });
        } else if ("view".equals(type)) {
            // Builds the view-point listener with the pre-flip values, for example is_praise 0 and
            // praisenums 5, and hands it tvPraiseNum. It then changes the model to 1 and 6 itself
            // without calling refreshPraise, so the model holds the new state for the next bind.
            tvPraiseNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventSender.sendEvent(new AppClickEvent().setElementContent("理财师主页_视频tab_点赞"));
                    OnViewPointPraiseClickListener onViewPointPraiseClickListener = new OnViewPointPraiseClickListener((Activity) context, tvPraiseNum, model.id, position, model.is_praise, model.praisenums);
                    // 视点维护点赞数
                    if (model.is_praise == 0) {
                        model.praisenums++;
                    } else {
                        model.praisenums--;
                    }
                    model.is_praise = model.is_praise == 0 ? 1 : 0;
                }
            });
        } else {
            // Clearing removes a listener that an earlier dynamic or view item may have left on
            // this recycled row.
            tvPraiseNum.setOnClickListener(null);
        }
    }



    /**
     * Icon and color follow is_praise, and only 1 means praised. The count shows 99+ above 99, the
     * number from 1 to 99, and nothing for 0 or less; for example, 150 gives 99+, 42 gives 42 and
     * 0 gives an empty label.
     */
    public void refreshPraise(Context context, VideoModel.VideoBean.VideoBeanDetail bean) {
        // 刷新点赞
        if (bean.is_praise == 1) {
            Drawable drawable = itemView.getContext().getResources().getDrawable(com.sina.licaishi_library.R.drawable.lcs_discover_zan_light);
            tvPraiseNum.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            Drawable drawable = itemView.getContext().getResources().getDrawable(R.drawable.lcs_discover_zan_icon);
            tvPraiseNum.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        String praiseNum;
        if (bean.praisenums > 99) {
            praiseNum = "99+";
        } else {
            praiseNum = bean.praisenums > 0 ? String.valueOf(bean.praisenums) : "";
        }
        tvPraiseNum.setText(praiseNum);
        tvPraiseNum.setTextColor(bean.is_praise == 1 ? context.getResources().getColor(R.color.lcs_red) : Color.parseColor("#7F7F7F"));
    }

    /**
     * Toggles the like state and moves the count by one in the same direction. Any is_praise other
     * than 1 counts as not praised, becomes 1, and raises the count.
     */
    private void updatePraiseModel(VideoModel.VideoBean.VideoBeanDetail model) {
        if (model == null) {
            return;
        }
        if (model.is_praise == 1) {
            model.is_praise = 0;
            model.praisenums--;
        } else {
            model.is_praise = 1;
            model.praisenums++;
        }
    }


    /**
     * Returns 0 for null, empty or unparseable input, including values beyond int range.
     */
    private int string2int(String input) {
        int result = 0;
        if (!TextUtils.isEmpty(input)) {
            try {
                result = Integer.parseInt(input);
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * Builds hh:mm:ss, leaving out the hour part under one hour, with each part zero-padded to two
     * digits. For example, 3725 gives 01:02:05, 65 gives 01:05 and 0 gives 00:00. Hours above 99
     * print all their digits.
     */
    private String formatString2Time(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }

        int recordTime = string2int(input);
        int hours = 0;
        int minutes = 0;
        int seconds = 0;

        StringBuilder timeString = new StringBuilder();

        hours = recordTime / 3600;
        if (hours > 0) {
            if (hours > 9) {
                timeString.append(hours);
                timeString.append(":");
            } else {
                timeString.append("0");
                timeString.append(hours);
                timeString.append(":");
            }
        }
        // Uses the remainder after whole hours, so 7500 seconds gives 5 minutes, not 125.
        minutes = (recordTime % 3600) / 60;

        if (minutes > 0) {
            if (minutes > 9) {
                timeString.append(minutes);
                timeString.append(":");
            } else {
                timeString.append("0");
                timeString.append(minutes);
                timeString.append(":");
            }
        } else {
            // Minutes are always printed, as 00 when zero, whereas a zero hour part is left out.
            timeString.append("00:");
        }

        // Same as recordTime % 60, since 3600 is a multiple of 60.
        seconds = (recordTime % 3600) % 60;
        if (seconds > 9) {
            timeString.append(seconds);
        } else {
            timeString.append("0");
            timeString.append(seconds);
        }
        return timeString.toString();
    }

}

/*
 * A RecyclerView view holder that fills one video card from a VideoModel.VideoBean and wires its
 * taps. renderView is called on each bind; it shows the rounded cover, author avatar and name,
 * duration badge, publish time, follow button and praise count, and attaches listeners. The
 * listeners capture the bean's data object and change it in place (is_praise, praisenums,
 * is_attention), then redraw through refreshPraise or refreshAttention, so the card's state lives
 * in the model rather than in the holder. Cover taps go to the listener given through
 * setOnPlayclickListener, which is called without a null check, so it has to be set before a tap.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sina.lib.sdkproxy.share.ShareProxy;
import com.sina.lib.sdkproxy.utils.ShareBitmapUtils;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi.lcs_share.utils.DimensionUtils;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.model.VideoModel;
import com.sina.licaishi_library.listener.OnAttentionLcsClickListener;
import com.sina.licaishi_library.listener.OnDynmicPraiseClickListener;
import com.sina.licaishi_library.listener.OnViewPointPraiseClickListener;
import com.sina.licaishi_library.utils.VideoUtils;
import com.sina.licaishi_library.view.GlideRoundTransform;
import com.sina.licaishi_library.view.LcsShareMiniProgramView;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.util.ToastUtil;
import com.pelrezo.framework.util.DateUtils2;

import java.util.Date;

public class LcsHomePageVideoHolder extends RecyclerView.ViewHolder {


    private TextView tvVideoText, tvLcsName, tvPublishTime, tvPraiseNum, tvLcsFocus;
    private RelativeLayout re_lcs_photo_name, reShare;
    public RelativeLayout re_gradient;
    public RelativeLayout layoutBox;
    public FrameLayout layoutContainer;
    private ImageView imgLcs;
    ImageView albumImage;
    RelativeLayout albumLayout;
    int height;
    private TextView tv_video_duration;
    private onPlayListener onPlayListener;
    /**
     * Type of the last bound bean; renderView uses it to pick how the praise count reacts to taps.
     */
    String type;
    public void setOnPlayclickListener(onPlayListener onPlayListener) {
        this.onPlayListener = onPlayListener;
    }

    /**
     * Receives the adapter position captured at bind time when the cover area is tapped.
     */
    public interface onPlayListener {
        void onplayclick(int position);
    }

    public LcsHomePageVideoHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    private void initView(View itemView) {
        tvVideoText = itemView.findViewById(R.id.tv_video_text);
        re_gradient = itemView.findViewById(R.id.re_gradient);
        imgLcs = itemView.findViewById(R.id.img_lcs);
        re_lcs_photo_name = itemView.findViewById(R.id.re_lcs_photo_name);
        tvLcsName = itemView.findViewById(R.id.tv_lcs_name);
        tvPublishTime = itemView.findViewById(R.id.tv_publish_time);
        reShare = itemView.findViewById(R.id.re_share);
        tvPraiseNum = itemView.findViewById(R.id.tv_praise_num);
        tvLcsFocus = itemView.findViewById(R.id.tv_lcs_focus);
        tv_video_duration = itemView.findViewById(R.id.tv_video_duration);
        layoutContainer = itemView.findViewById(R.id.layoutContainer);
        layoutBox = itemView.findViewById(R.id.layBox);
        albumLayout = itemView.findViewById(R.id.album_layout);
        albumImage = itemView.findViewById(R.id.albumImage);
    }


    /**
     * Returns early on a null context or bean, but bean.data itself is not checked. The context is
     * cast to Activity and AppCompatActivity inside listeners, so it has to be an
     * AppCompatActivity. The position is captured once here and is not re-read when a listener
     * fires.
     */
    public void renderView(final Context context, VideoModel.VideoBean bean, int position) {
        if (context == null || bean == null) return;
        final VideoModel.VideoBean.VideoBeanDetail model = bean.data;
        type = bean.type;
        // Clears views put into the container for an earlier item, since holders are reused across
        // positions.
        layoutContainer.removeAllViews();
        RequestOptions options = RequestOptions.bitmapTransform(new GlideRoundTransform(context, 8));
        Glide.with(context).load(model.video_img).apply(options).into(albumImage);
        albumLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPlayListener.onplayclick(position);
            }
        });
        tvVideoText.setText(model.video_title);
        LcsImageLoader.loadCircleImage(imgLcs, model.lcs_img);
        tvLcsName.setText(model.lcs_name);
        re_lcs_photo_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModuleProtocolUtils.getCommonModuleProtocol(context).turnToLcsHomePageActivity(context, model.p_uid);
            }
        });
        // The numeric duration is turned into a string only so formatString2Time can parse it,
        // e.g. 125 becomes "02:05".
        tv_video_duration.setText(formatString2Time((model.video_duration + "")));
        GradientDrawable gradientDrawable = new GradientDrawable();
        // A 15dp corner radius on a black fill gives the duration text a rounded badge background.
        gradientDrawable.setCornerRadius(DimensionUtils.dp2px(context, 15));
        gradientDrawable.setColor(Color.parseColor("#000000"));
        tv_video_duration.setBackground(gradientDrawable);

        // is_attention 0 means the author is not followed yet, so the follow button is shown; any
        // other value hides it.
        if (model.is_attention == 0) {
            tvLcsFocus.setVisibility(View.VISIBLE);
            tvLcsFocus.setText("+关注");
            tvLcsFocus.setTextColor(Color.parseColor("#ff484a"));
            tvLcsFocus.setBackgroundResource(R.drawable.lcs_discover_lib_bg_btn_lcs_focus);
        } else {
            tvLcsFocus.setVisibility(View.GONE);
        }
        // The listener keeps the is_attention value from bind time; after success,
        // refreshAttention flips the model and hides or shows the button.
        tvLcsFocus.setOnClickListener(new OnAttentionLcsClickListener((Activity) context, model.p_uid, model.is_attention, 0) {
            @Override
            public void attentionSuccess(String msg) {
                // The message only selects the toast text; both outcomes flip the model the same
                // way.
                if ("成功".equals(msg)) {
                    ToastUtil.showToast(context, "关注理财师成功");
                } else {
                    ToastUtil.showToast(context, "已关注理财师");
                }
                refreshAttention(context, model);
            }
        });

        Date now = new Date();
        String timeNow = DateUtils2.DATE_TIME_FORMAT.format(now);

        // The publish time is shown relative to the current time, which is passed as a string in
        // DateUtils2.DATE_TIME_FORMAT.
        tvPublishTime.setText(DateUtils2.formatTime(model.c_time, timeNow));
        refreshPraise(itemView.getContext(), model);
        reShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VideoUtils.isShareHomeVideo = true;
                LcsShareMiniProgramView shareMiniView = new LcsShareMiniProgramView(context);
                // The share card is built from the cover view as it is displayed at the moment of
                // the tap.
                shareMiniView.setData(model.lcs_name, model.c_time, "video", ShareBitmapUtils.decodeFromView(albumImage), null);
                new ShareProxy.Builder()
                        .setParams(model.video_title, model.video_title, model.id, model.p_uid)
                        .setBigBitmap(shareMiniView.getBitmap())
                        .create("view").show(((AppCompatActivity) context).getSupportFragmentManager());
            }
        });
        // For "dynamic" items, each tap flips the model and redraws before the request, and
        // getDynamicZan gets the already-flipped is_praise. praiseDynamicSuccess is empty, so the
        // server's count and status are not written back.
        if ("dynamic".equals(type)) {
            tvPraiseNum.setOnClickListener(new OnDynmicPraiseClickListener((Activity) context) {
                @Override
                public void onSingleClick(View v) {
                    updatePraiseModel(model);
                    refreshPraise(context, model);
                    getDynamicZan(model.id, position, model.is_praise);
                }

                @Override
                public void praiseDynamicSuccess(int praiseCount, int status) {
                }
            });

        } else if ("view".equals(type)) {
            tvPraiseNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    OnViewPointPraiseClickListener onViewPointPraiseClickListener = new OnViewPointPraiseClickListener((Activity) context,tvPraiseNum,model.id,position,model.is_praise,model.praisenums);
                    // The listener above was built with the pre-click is_praise and praisenums;
                    // building it already toggled the view and sent the request. The model is
                    // then toggled here so that it keeps in step with the click.
                    updatePraiseModel(model);
                }
            });
        } else {
            // Other types get no praise tap, which also drops a listener left by an earlier item
            // bound to this holder.
            tvPraiseNum.setOnClickListener(null);
        }
    }

    /**
     * The icon and text color follow is_praise: a highlighted icon and lcs_red text for 1, the
     * plain icon and grey text otherwise. Drawables come from the item view's context; the context
     * argument is only used for the red color.
     */
    public void refreshPraise(Context context, VideoModel.VideoBean.VideoBeanDetail model) {
        if (model.is_praise == 1) {
            Drawable drawable = itemView.getContext().getResources().getDrawable(com.sina.licaishi_library.R.drawable.lcs_discover_zan_light);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvPraiseNum.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            Drawable drawable = itemView.getContext().getResources().getDrawable(R.drawable.lcs_discover_zan_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvPraiseNum.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        // Counts above 99 show "99+", counts 1 to 99 show the number, and zero or a negative count
        // shows nothing; for example 150 gives "99+" and 0 gives "".
        String praiseNum = model.praisenums > 99 ? "99+" : (model.praisenums > 0 ? String.valueOf(model.praisenums) : "");
        tvPraiseNum.setText(praiseNum);
        tvPraiseNum.setTextColor(model.is_praise == 1 ? context.getResources().getColor(R.color.lcs_red) : Color.parseColor("#7F7F7F"));
    }

    /**
     * Flips the praised flag and moves the count by one in the same direction, e.g. (1, 10)
     * becomes (0, 9); the count has no lower bound.
     */
    private void updatePraiseModel(VideoModel.VideoBean.VideoBeanDetail model) {
        if (model == null) return;
        if (model.is_praise == 1) {
            model.is_praise = 0;
            model.praisenums--;
        } else {
            model.is_praise = 1;
            model.praisenums++;
        }
    }


    /**
     * The model is flipped before the redraw, so each call toggles the state; it is only reached
     * from a successful follow.
     */
    public void refreshAttention(Context context, VideoModel.VideoBean.VideoBeanDetail model) {
        updateAttentionModel(model);
        if (model.is_attention == 0) {
            tvLcsFocus.setVisibility(View.VISIBLE);
            tvLcsFocus.setText("+关注");
            tvLcsFocus.setTextColor(Color.parseColor("#ff484a"));
            tvLcsFocus.setBackgroundResource(R.drawable.lcs_discover_lib_bg_btn_lcs_focus);
        } else {
            tvLcsFocus.setVisibility(View.GONE);
        }
    }

    /**
     * Any value other than 1, not just 0, becomes 1.
     */
    private void updateAttentionModel(VideoModel.VideoBean.VideoBeanDetail model) {
        if (model == null) return;
        if (model.is_attention == 1) {
            model.is_attention = 0;
        } else {
            model.is_attention = 1;
        }
    }

    /**
     * Empty or unparsable text, such as "12a", yields 0 instead of throwing.
     */
    private int string2int(String integerString) {
        if (TextUtils.isEmpty(integerString)) return 0;
        try {
            return Integer.parseInt(integerString);
        } catch (Exception e) {

        }
        return 0;
    }

    // Formats a number of seconds as "mm:ss", or "HH:mm:ss" when at least one hour
    private String formatString2Time(String totalSecond) {
        if (TextUtils.isEmpty(totalSecond)) {
            return "";
        }
        // An unparsable duration becomes 0, which formats as "00:00".
        int total = string2int(totalSecond);
        StringBuilder time = new StringBuilder();
        int hour = total / 3600;
        // Hours appear only when the total is at least 3600 and are padded to two digits up to 9;
        // 36000 seconds gives "10:00:00".
        if (hour > 0) {
            if (hour > 9) {
                time.append(hour).append(":");
            } else {
                time.append("0").append(hour).append(":");
            }
        }
        // Keeps only the seconds left within the current hour; for 3725 this leaves 125, so minute
        // is 2 and second is 5, giving "01:02:05".
        total = total % 3600;
        int minute = total / 60;
        if (minute > 0) {
            if (minute > 9) {
                time.append(minute).append(":");
            } else {
                time.append("0").append(minute).append(":");
            }
        } else {
            // Minutes are always printed, so 45 seconds gives "00:45".
            time.append("00").append(":");
        }
        int second = total % 60;
        // Seconds are always two digits, with a leading zero below 10.
        if (second > 9) {
            time.append(second);
        } else {
            time.append("0").append(second);
        }
        return time.toString();
    }
}

/*
 * Binds one DynamicDetailModel video post into a list row and wires its click handlers. The row
 * shows the planner avatar and name, the time, the cover, the text, a tag label, a duration badge
 * and a praise counter. The four-argument setViewData does all of the binding, and the
 * one-argument override leaves the views untouched. Praise state lives in the model's is_praise
 * and praisenums: refreshPraise toggles both through updatePraiseModel and then redraws, while
 * setAgree only redraws. For logged-out users, a boolean stored under the dynamic id and the
 * static VideoUtils.is_click flag decide whether a stored praise is applied again on bind. Call
 * setNowTime and setOnSecondPlayListener before binding, because both are read while binding.
 */
package com.sina.licaishi_library.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sina.lib.sdkproxy.share.EnumShareEvent;
import com.sina.lib.sdkproxy.share.OnShareListener;
import com.sina.lib.sdkproxy.share.ShareProxy;
import com.sina.lib.sdkproxy.utils.ShareBitmapUtils;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi.commonuilib.listener.OnSingleClickListener;
import com.sina.licaishi.lcs_share.utils.DimensionUtils;
import com.sina.licaishi_library.R;
import com.sina.licaishi_library.listener.OnDynmicPraiseClickListener;
import com.sina.licaishi_library.model.DynamicDetailModel;
import com.sina.licaishi_library.utils.VideoUtils;
import com.sina.licaishi_library.view.LcsShareMiniProgramView;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.util.DateUtils2;
import com.pelrezo.framework.util.PreferenceUtil;

import org.jetbrains.annotations.NotNull;

public class VideoViewHolder extends LcsHomeBaseViewHolder<DynamicDetailModel> {
    private RelativeLayout albumLayout, relativelayout, rePraise, reShare, reGradient;
    public FrameLayout layoutContainer;
    public RelativeLayout layoutBox;
    private ImageView albumImage, imgPraise, imgVip, userPhoto;
    public TextView lcsUserName, tvTime, tvVideoText, tvPraiseNum, viewTop, viewLabel, tvVideoDuration;

    /**
     * Read when the cover area is tapped, not at bind time, so it only has to be set before the
     * first tap.
     */
    private onPlayListener onPlayListener;

    int height;
    /**
     * Reference time that DateUtils2.formatTime compares against; it stays null until setNowTime
     * is called.
     */
    private String nowTime;

    private TextView tv_label;
    public VideoViewHolder(View itemView) {
        super(itemView);
        imgVip = itemView.findViewById(R.id.img_vip);
        imgPraise = itemView.findViewById(R.id.img_praise);
        albumImage = itemView.findViewById(R.id.albumImage);
        tvPraiseNum = itemView.findViewById(R.id.tv_praise_num);
        tvVideoDuration = itemView.findViewById(R.id.tv_video_duration);
        rePraise = itemView.findViewById(R.id.re_praise);
        reShare = itemView.findViewById(R.id.re_share);
        layoutContainer = itemView.findViewById(R.id.layoutContainer);
        relativelayout = itemView.findViewById(R.id.relativelayout);
        layoutBox = itemView.findViewById(R.id.layoutBox);
        albumLayout = itemView.findViewById(R.id.album_layout);
        userPhoto = itemView.findViewById(R.id.lcs_usergoto);
        lcsUserName = itemView.findViewById(R.id.lcs_userName);
        tvTime = itemView.findViewById(R.id.tv_time);
        viewTop = itemView.findViewById(R.id.view_top);
        viewLabel = itemView.findViewById(R.id.view_label);
        tvVideoText = itemView.findViewById(R.id.tv_video_text);
        reGradient = itemView.findViewById(R.id.re_gradient);

        tv_label = findViewById(R.id.tv_label);

    }

    public void setOnPlayclickListener(onPlayListener onPlayfinishListener) {
        this.onPlayListener = onPlayfinishListener;
    }

    /**
     * Checked during setViewData: when it is null, the secondary click area is hidden for that
     * bind.
     */
    private OnSecondClickListener onSecondClickListener;


    public void setOnSecondPlayListener(OnSecondClickListener onSecondClickListener) {
        this.onSecondClickListener = onSecondClickListener;

    }

    /**
     * The position is captured by the click handlers, so each rebind replaces them with handlers
     * for the new position. The praise handler casts context to Activity, so context must be an
     * Activity. A null model returns before any view is touched, so a recycled row keeps its
     * earlier content.
     */
    public void setViewData(DynamicDetailModel model, int position, Context context, Activity activity) {
        if (null == model) return;
        if (model.getPlanner() != null) {
            setImage(userPhoto, lcsUserName, model.getPlanner().getImage(), model.getPlanner_tab(), model.getPlanner().getP_uid());
        }

        // Empties layoutContainer so a recycled row starts this bind with nothing left in it from
        // an earlier bind.
        layoutContainer.removeAllViews();

        // Only source 4 can show the pinned marker; source 4 also hides the name and avatar at the
        // end of this method.
        if (getFrom() == 4) {
            viewTop.setVisibility(model.getIs_top() == 1 ? View.VISIBLE : View.GONE);
            viewTop.setText(model.getIs_top_text());
        } else {
            viewTop.setVisibility(View.GONE);
        }
        // The source label shows only when model.source is non-empty and the row is not from
        // source 7 or 8.
        if (getFrom() == 7 || getFrom() == 8 || TextUtils.isEmpty(model.source)) {
            tv_label.setVisibility(View.GONE);
        } else {
            tv_label.setVisibility(View.VISIBLE);
            tv_label.setText(model.source);
        }

        imgVip.setVisibility(model.getIs_vip() == 1 ? View.VISIBLE : View.GONE);
        lcsUserName.setText(model.getPlanner() == null ? "" : model.getPlanner().getName());
        // showTime wins and c_time is only the fallback when showTime is null; an empty showTime
        // leaves tvTime unchanged, because setTimeText returns early.
        setTimeText(tvTime, model.getShowTime() == null ? model.getC_time() : model.getShowTime());
        imgVip.setVisibility(model.getIs_vip() == 1 ? View.VISIBLE : View.GONE);

        // Only the first image URL is used; otherwise the drawable is cleared so a recycled row
        // does not keep an old cover.
        if (model.getImgurl() != null && model.getImgurl().size() > 0 && !TextUtils.isEmpty(model.getImgurl().get(0).getUrl())) {
            LcsImageLoader.loadImage(albumImage, model.getImgurl().get(0).getUrl());
        } else {
            albumImage.setImageDrawable(null);
        }


        tvVideoText.setText(model.getContent());
        setLabel(model);
        // Logged-in users see the praise state as it came in the model, without any local
        // adjustment.
        if (ModuleProtocolUtils.getCommonModuleProtocol(context).isLogin(context)) {
            setAgree(model);
        } else {

            // Praise state of logged-out users is kept locally per dynamic id
            if ((boolean) PreferenceUtil.get(getContext(), model.getId(), false)) {
                // For logged-out users with a stored praise flag: when VideoUtils.is_click is
                // false and is_praise is still 0, refreshPraise flips it to 1, adding one to
                // the count (praisenums "5" shows as "6"). refreshPraise must run before setAgree,
                // because setAgree only renders the toggled model.
                if (!VideoUtils.is_click) {
                    if (model.getIs_praise() == 0) {
                        refreshPraise(context, model);
                    }
                    setAgree(model);
                    PreferenceUtil.put(getContext(), model.getId(), true);
                } else {
                    // After a praise in this session, the model is toggled only when it is not
                    // yet praised.
                    if (model.getIs_praise() == 0) {
                        refreshPraise(context, model);
                    }
                    setAgree(model);
                }
            } else {
                // No locally stored praise for this id, so the model is rendered as given.
                setAgree(model);
            }
        }
        // The duration in seconds becomes text for formatString2Time, e.g. 3725 shows as
        // "01:02:05" and 75 as "01:15".
        tvVideoDuration.setText(formatString2Time(model.getVideo_duration() + ""));
        // A new rounded black badge with a 15dp radius is built on every bind.
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(DimensionUtils.dp2px(context, 15));
        gd.setColor(Color.parseColor("#000000"));
        tvVideoDuration.setBackground(gd);
        reShare.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Sets a static VideoUtils flag chosen by source: sources 1 and 4 share
                // isShareAttention, and any other source sets no flag.
                if (getFrom() == 1) {
                    VideoUtils.isShareAttention = true;
                } else if (getFrom() == 0) {
                    VideoUtils.isShareRecommend = true;
                } else if (getFrom() == 4) {
                    VideoUtils.isShareAttention = true;
                } else if (getFrom() == 3) {
                    VideoUtils.isShareNewsMoment = true;
                }
                String shareContent = model.getContent();
                String shareUrl = null;
                shareUrl = "http://share.example/lcs/wap/dynamicDetail.html#/main?id=" + model.getId() + "&fr=lcs_client_caidao_android";
                // The same showTime-then-c_time fallback as tvTime, passed to the share card as
                // its time text.
                String str = model.getShowTime() == null ? model.getC_time() : model.getShowTime();
                String path = "/pages/vipDynamicDetail/main?did=" + model.getId() + "&p_uid=" + model.getP_uid() + "&fr=lcs_client_caidao_android";

                SharedPreferences preferences = context.getSharedPreferences("xcx_id", Context
                        .MODE_PRIVATE);
                String xcx_id = preferences.getString("xcx_id", "");

                LcsShareMiniProgramView shareMiniProgramView = new LcsShareMiniProgramView(context);

                // The name prefers a non-empty planner_tab name, then the planner's name, and is
                // "" when there is no planner.
                String mPlanner_name = (model.getPlanner_tab() != null && !TextUtils.isEmpty(model.getPlanner_tab().getName())) ?
                        model.getPlanner_tab().getName() : (model.getPlanner() == null ? "" : model.getPlanner().getName());
                // The card bitmap is taken from albumImage at tap time, so it holds whatever cover
                // is loaded at that moment.
                shareMiniProgramView.setData(mPlanner_name, str, "video", ShareBitmapUtils.decodeFromView
                        (albumImage), shareContent);

                // The share sheet needs an AppCompatActivity's fragment manager; for any other
                // context the tap only sets the VideoUtils flag above.
                if(context instanceof AppCompatActivity){
                    new ShareProxy.Builder()
                            .setParams(mPlanner_name, shareContent,model.id, model.p_uid).setBigBitmap(shareMiniProgramView.getBitmap())
                            .setOnShareListener(new OnShareListener() {
                                @Override
                                public void onShare(@NotNull EnumShareEvent event) {
                                    // Only source 4 reports the share, including the channel the
                                    // user picked.
                                    if (getFrom() == 4) {
                                        EventSender.sendEvent(new AppClickEvent()
                                                .setElementContent("理财师主页_直播tab_分享")
                                                .setMessageTitle(model.content)
                                                .setMessageId(model.video_id)
                                                .setShareChannel(Integer.toString(event.getChannel())));
                                    }
                                }
                            })
                            .create("dynamic_video").show(((AppCompatActivity) context).getSupportFragmentManager());

                }
            }
        });

        // Tapping calls getDynamicZan with the current is_praise; the praiseDynamicSuccess
        // override then toggles the local model and redraws the counter.
        rePraise.setOnClickListener(new OnDynmicPraiseClickListener((Activity) context) {
            @Override
            public void praiseDynamicSuccess(int position, int isPraiseInt) {
                if (ModuleProtocolUtils.getCommonModuleProtocol(context).isLogin(context)) {
                    refreshPraise(context, model);
                } else {
                    // The logged-out branch flips the stored flag. If it was true, it stores false
                    // and forces is_praise to 1, so refreshPraise turns it to 0 and lowers the
                    // count by one (e.g. "6" to "5"). Otherwise it stores true and forces
                    // is_praise to 0, so the count rises by one.
                    boolean isPraise = (boolean) PreferenceUtil.get(context, model.getId(), false);
                    if (isPraise) {
                        PreferenceUtil.put(context, model.getId(), !isPraise);
                        model.setIs_praise(1);
                        refreshPraise(context, model);
                    } else {
                        // Once set, later binds of any row with a stored flag take the is_click
                        // branch above.
                        VideoUtils.is_click = true;
                        PreferenceUtil.put(context, model.getId(), !isPraise);
                        model.setIs_praise(0);
                        refreshPraise(context, model);

                    }
                }

                if (getFrom() == 4) {
                    EventSender.sendEvent(new AppClickEvent()
                            .setElementContent("理财师主页_直播tab_点赞")
                            .setMessageTitle(model.content)
                            .setMessageId(model.video_id)
                            .setMessageType("2"));
                }

            }


            @Override
            public void onSingleClick(View v) {
                VideoUtils.isVideoPraiseClick = true;
                // Passes is_praise as it stands at tap time, which reflects any toggle done by
                // earlier taps.
                getDynamicZan(model.getId(), position, model.is_praise);
            }
        });
        albumLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Sends the position captured at bind time.
                onPlayListener.onplayclick(position);

            }
        });
        // Decided at bind time, so a listener set after setViewData takes effect only on the next
        // bind.
        if (onSecondClickListener == null) {
            relativelayout.setVisibility(View.GONE);
        } else {
            relativelayout.setVisibility(View.VISIBLE);
            relativelayout.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    onSecondClickListener.onSecondClick(position);
                }
            });
        }
        // Source 4 hides the name and avatar, matching the pinned marker shown only for that
        // source.
        lcsUserName.setVisibility(getFrom() == 4 ? View.GONE : View.VISIBLE);
        userPhoto.setVisibility(getFrom() == 4 ? View.GONE : View.VISIBLE);


    }


    /**
     * Returns without touching the view when cTime is null or empty, so the previous text stays.
     */
    private void setTimeText(TextView tvUpdate, String cTime) {
        if (tvUpdate == null || TextUtils.isEmpty(cTime)) {
            return;
        }
        tvUpdate.setText(DateUtils2.formatTime(cTime, nowTime));
    }


    /**
     * Only redraws and never changes the model; any is_praise other than 0 is drawn as praised.
     * The count view is always made visible, even when its text is empty.
     */
    private void setAgree(DynamicDetailModel model) {
        if (model.getIs_praise() == 0) {
            imgPraise.setImageResource(R.drawable.lcs_discover_zan_icon);
            tvPraiseNum.setTextColor(Color.parseColor("#7F7F7F"));
        } else {
            imgPraise.setImageResource(R.drawable.lcs_discover_zan_light);
            tvPraiseNum.setTextColor(getContext().getResources().getColor(R.color.lcs_red));
        }
        tvPraiseNum.setVisibility(View.VISIBLE);
        tvPraiseNum.setText(getRealIntPraisenum(model, model.getPraisenums()));
    }

    /**
     * 点赞数处理
     */
    private String getRealIntPraisenum(DynamicDetailModel model, String praiseNum) {
        // A null count is treated as 0. For example, "120" gives "99+", "0" gives "" and "7" gives
        // "7".
        int number = praiseNum == null ? 0 : Integer.parseInt(praiseNum);
        if (number > 99) {
            return "99+";
        } else if (number == 0) {
            return "";
        } else {
            return number + "";
        }
    }

    /**
     * Shows only the first tag, and always hides the label for source 1.
     */
    private void setLabel(DynamicDetailModel model) {
        if (null != model.tag && model.tag.length > 0 && getFrom() != 1) {
            viewLabel.setText(model.tag[0]);
            viewLabel.setVisibility(View.VISIBLE);
        } else {
            viewLabel.setVisibility(View.GONE);
        }
    }

    /**
     * All binding needs a position and a context, so this override does nothing.
     */
    @Override
    public void setViewData(DynamicDetailModel model) {

    }

    /**
     * Inflates with the parent so layout params resolve, without attaching; the RecyclerView
     * attaches the row.
     */
    public static LcsHomeBaseViewHolder getViewHolder(ViewGroup parent) {
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lcs_dynaic_video_item, parent, false));
    }

    public interface onPlayListener {
        void onplayclick(int position);
    }

    public interface OnSecondClickListener {
        void onSecondClick(int position);
    }


    public String getNowTime() {
        return nowTime;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }


    /**
     * Toggles the model first and then draws from the new values. Unlike setAgree, it hides the
     * count when it is 0 and colors it red only when is_praise is exactly 1.
     */
    public void refreshPraise(Context mContext, DynamicDetailModel mDynamicDetailModel) {

        updatePraiseModel(mDynamicDetailModel);
        imgPraise.setImageDrawable(mDynamicDetailModel.is_praise == 0 ? mContext.getResources().getDrawable(R.drawable.lcs_discover_zan_icon) : mContext.getResources().getDrawable(R.drawable.lcs_discover_zan_light));
        // For example, after a toggle to "0" the count is hidden, and "150" shows as "99+".
        tvPraiseNum.setVisibility(Integer.parseInt(mDynamicDetailModel.praisenums.trim()) > 0 ? View.VISIBLE : View.GONE);
        tvPraiseNum.setText(Integer.parseInt(mDynamicDetailModel.praisenums.trim()) > 99 ? "99+" : mDynamicDetailModel.praisenums + "");
        tvPraiseNum.setTextColor(mDynamicDetailModel.is_praise == 1 ? mContext.getResources().getColor(R.color.lcs_red) : Color.parseColor("#7F7F7F"));

    }


    /**
     * Any is_praise other than 1 becomes 1 with the count plus one; 1 becomes 0 with the count
     * minus one. For example, is_praise 1 with "10" becomes 0 with "9".
     */
    private void updatePraiseModel(DynamicDetailModel mDynamicDetailModel) {
        if (mDynamicDetailModel == null) {
            return;
        }
        if (mDynamicDetailModel.is_praise == 1) {
            mDynamicDetailModel.is_praise = 0;
            mDynamicDetailModel.praisenums = (Integer.parseInt(mDynamicDetailModel.praisenums.trim()) - 1) + "";
        } else {
            mDynamicDetailModel.is_praise = 1;
            mDynamicDetailModel.praisenums = (Integer.parseInt(mDynamicDetailModel.praisenums.trim()) + 1) + "";
        }
    }


    /**
     * Returns 0 for empty or non-numeric input instead of throwing.
     */
    private int string2int(String arg) {
        if (TextUtils.isEmpty(arg)) return 0;
        try {
            return Integer.parseInt(arg);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Formats seconds as MM:SS, adding an HH: part only when there is at least one full hour; more
     * than 99 hours prints every digit.
     */
    private String formatString2Time(String arg) {
        if (TextUtils.isEmpty(arg)) return "";
        int all_second = string2int(arg);

        StringBuilder time = new StringBuilder();
        //时
        int temp = all_second / 3600;
        if (temp > 0) {
            if (temp > 9) {
                time.append(temp).append(":");
            } else {
                time.append("0").append(temp).append(":");
            }
        }
        //剩余的秒数
        arg = (all_second % 3600) + "";
        all_second = string2int(arg);
        //分
        temp = all_second / 60;
        if (temp > 0) {
            if (temp > 9) {
                time.append(temp).append(":");
            } else {
                time.append("0").append(temp).append(":");
            }
        } else {
            time.append("00:");
        }

        //剩余的秒数
        arg = (all_second % 60) + "";
        all_second = string2int(arg);
        //秒
        if (all_second > 9) {
            time.append(all_second);
        } else {
            time.append("0").append(all_second);
        }
        return time.toString();
    }
}

/*
 * Binds a video entry that carries a VIP subscribe badge into a recycled list row. renderView
 * loads the cover, styles the badge, fills the relative time and praise count, and rewires the
 * click listeners for this item. The top area opens the VIP service page for the model's
 * service_id. The share area opens a bottom popup whose buttons initShareView wires to friend and
 * moments sharing, with links chosen by the holder's type field. For praise, updatePraiseModel
 * flips is_praise and praisenums on the shared model, and refreshPraise draws icon, count and
 * color from it.
 */
package com.sina.licaishi_discover.sections.ui.adatper.videoadapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi.lcs_share.model.ShareModel;
import com.sina.licaishi.lcs_share.utils.BaseShareUtil;
import com.sina.licaishi.lcs_share.utils.DimensionUtils;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.model.VideoModel;
import com.sina.licaishi_library.listener.OnDynmicPraiseClickListener;
import com.sina.licaishi_library.listener.OnViewPointPraiseClickListener;
import com.sina.licaishi_library.utils.VideoUtils;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.util.PopupwindowUtil;
import com.pelrezo.framework.util.DateUtils2;

import java.util.Date;

/**
 * Views are looked up once in the constructor. renderView must run on each bind because type,
 * vipurl and all listeners keep values from the previous item.
 */
public class LcsPageVideoVipHolder extends RecyclerView.ViewHolder {
    private TextView tvVipSuscribe;
    private TextView tvTime;
    private TextView tvPraiseNum;
    private ImageView img_vip;
    private RelativeLayout reShare;
    private String service_id;
    private RelativeLayout re_top;
    private String vipurl;
    /**
     * 视频 封面
     */
    private ImageView img_video_cover;
    /**
     * Base page opened from the top area; renderView appends the query parameters to it as a plain
     * string.
     */
    private static final String VIP_URL = "http://wap.example/lcs/wap/vipService.html#/main";
    /**
     * Set on each render. It picks the praise branch and is read again when a share button in the
     * popup is pressed.
     */
    private String type;


    public LcsPageVideoVipHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    private void initView(View itemView) {
        tvVipSuscribe = itemView.findViewById(R.id.tv_vip_suscribe);
        tvTime = (TextView) itemView.findViewById(R.id.tv_time);
        reShare = itemView.findViewById(R.id.re_share);
        tvPraiseNum = itemView.findViewById(R.id.tv_praise_num);
        re_top = itemView.findViewById(R.id.re_top);
        img_video_cover = itemView.findViewById(R.id.img_video_cover);
        img_vip = itemView.findViewById(R.id.img_vip);
    }

    /**
     * Returns early on a null context or bean; otherwise videoBean.data is read without a check.
     * Listeners are reset on each call so that their closures hold this bind's model and position.
     */
    public void renderView(Context context, VideoModel.VideoBean videoBean, int position) {
        if (context == null || videoBean == null) {
            return;
        }
        final VideoModel.VideoBean.VideoBeanDetail model = videoBean.data;
        type = videoBean.type;
        LcsImageLoader.loadImage(img_video_cover, model.video_img);
        //这里改变背景颜色


        // 切换为圆角
        GradientDrawable gd = new GradientDrawable();
        gd.setCornerRadius(DimensionUtils.dp2px(context, 15f));
        gd.setColor(Color.parseColor("#D3A16B"));
        tvVipSuscribe.setBackground(gd);


        // 刷新时间
        Date date = new Date();
        String todayYMD = DateUtils2.DATE_FORMAT.format(date);
        tvTime.setText(DateUtils2.formatTime(model.c_time, todayYMD));
        // 刷新点赞

        refreshPraise(itemView.getContext(), model);
        // Stores the constant in vipurl on each click and passes showBuyDialog=0 and the model's
        // service_id as query parameters, with a fixed page title.
        re_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vipurl=VIP_URL;
                ModuleProtocolUtils.getCommonModuleProtocol(context).turn2LinkDetailActivity(context, vipurl + "?showBuyDialog=" + 0 + "&service_id=" + model.service_id, "VIP服务", "", true);
            }
        });
        reShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static flag is set to true before the popup opens, and nothing in this class
                // sets it back.
                VideoUtils.isSharePageLive = true;
                //弹出底部分享弹框
                PopupwindowUtil.showPopwindow(context, new PopupwindowUtil.DefaultPopSetting() {
                    @Override
                    public int getLayoutId() {
                        return R.layout.dialog_share;
                    }

                    @Override
                    public int windowAnimations() {
                        return R.style.share_dialog_style;
                    }

                    @Override
                    public void renderView(View popView) {
                        initShareView(popView, context, model);
                    }

                    @Override
                    public int gravity() {
                        return Gravity.BOTTOM;
                    }

                    @Override
                    public int lpWidth() {
                        return WindowManager.LayoutParams.MATCH_PARENT;
                    }
                });

            }
        });

        // Only "dynamic" and "view" types get a praise listener here; other types have it cleared.
        if ("dynamic".equals(type)) {
            // Context must be an Activity here. The model is flipped and redrawn before the
            // request, so getDynamicZan gets the new is_praise, and the like event is logged only
            // on success.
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
            tvPraiseNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventSender.sendEvent(new AppClickEvent().setElementContent("理财师主页_视频tab_点赞"));
                    // The listener gets the values before the flip. This branch changes
                    // is_praise and praisenums; it does not call refreshPraise.
                    OnViewPointPraiseClickListener onViewPointPraiseClickListener = new OnViewPointPraiseClickListener((Activity) context, tvPraiseNum, model.id, position, model.is_praise, model.praisenums);
                    updatePraiseModel(model);
                }
            });
        } else {
            // Clearing removes a listener that an earlier dynamic or view item may have left on
            // this recycled row.
            tvPraiseNum.setOnClickListener(null);
        }
    }


    /**
     * Each share button dismisses the popup first and then builds a ShareModel. A "dynamic" type
     * links to the dynamic detail page and every other type to the view-info page, both keyed by
     * model.id. type is read when the button is pressed, so it is the value from this holder's
     * latest render.
     */
    private void initShareView(final View popView, final Context mContext, final VideoModel.VideoBean.VideoBeanDetail model) {

        ImageView ivWeibo = (ImageView) popView.findViewById(R.id.iv_weibo);
        ImageView ivWechat = (ImageView) popView.findViewById(R.id.iv_wechat);
        ImageView ivWechatUser = (ImageView) popView.findViewById(R.id.iv_wechat_user);
        final TextView btnCancel = (TextView) popView.findViewById(R.id.btn_cancel);
        //微博分享，点击不做处理
        ivWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //好友分享
        ivWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupwindowUtil.dismissPopwindow();
                if (mContext == null) {
                    return;
                }
                ShareModel shareModel = new ShareModel();
                if ("dynamic".equals(type)) {
                    shareModel.mShare_url = "http://wap.example/lcs/wap/dynamicDetail.html#/main?id=" + model.id + "&fr=lcs_client_caidao_android";
                    shareModel.mShare_title = model.lcs_name + "的视频动态";
                } else {
                    shareModel.mShare_url = "http://share.example/wap/viewInfo?v_id=" + model.id + "&fr=lcs_client_caidao_android";
                    shareModel.mShare_title = model.lcs_name + "的视频观点";
                }
                shareModel.mShare_summary = model.video_title;
                BaseShareUtil.shareByWechat(mContext, false, null, shareModel);
                // The friend share passes false and logs extra "1"; the moments handler below
                // passes true and logs extra "0".
                new AppClickEvent().setElementContent("视频直播_视频分享").setExtra("1").send();
            }
        });
        //朋友圈分享
        ivWechatUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupwindowUtil.dismissPopwindow();
                if (mContext == null) {
                    return;
                }
                ShareModel shareModel = new ShareModel();
                if ("dynamic".equals(type)) {
                    shareModel.mShare_url = "http://wap.example/lcs/wap/dynamicDetail.html#/main?id=" + model.id + "&fr=lcs_client_caidao_android";
                    shareModel.mShare_title = model.lcs_name + "的视频动态";
                } else {
                    shareModel.mShare_url = "http://share.example/wap/viewInfo?v_id=" + model.id + "&fr=lcs_client_caidao_android";
                    shareModel.mShare_title = model.lcs_name + "的视频观点";
                }
                shareModel.mShare_summary = model.video_title;
                BaseShareUtil.shareByWechat(mContext, true, null, shareModel);
                new AppClickEvent().setElementContent("视频直播_视频分享").setExtra("0").send();
            }
        });

        //取消
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupwindowUtil.dismissPopwindow();
            }
        });


    }

    /**
     * Praised only when is_praise is 1. The label shows 99+ above 99, the number from 1 to 99, and
     * nothing for 0 or less; for example, 100 gives 99+.
     */
    public void refreshPraise(Context context, VideoModel.VideoBean.VideoBeanDetail bean) {
        // 刷新点赞
        if (bean.is_praise == 1) {
            Drawable drawable = itemView.getContext().getResources().getDrawable(com.sina.licaishi_library.R.drawable.lcs_discover_zan_light);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tvPraiseNum.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            Drawable drawable = itemView.getContext().getResources().getDrawable(R.drawable.lcs_discover_zan_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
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
     * A 1 becomes 0 with the count lowered by one, and any other value becomes 1 with the count
     * raised by one; for example, 0 and 7 become 1 and 8.
     */
    public void updatePraiseModel(VideoModel.VideoBean.VideoBeanDetail model) {
        if (model == null) {
            return;
        }
        //无论前面 赞 或者 点赞取消 都会走到这个接口
        if (model.is_praise == 1) {
            model.is_praise = 0;
            model.praisenums--;
        } else {
            model.is_praise = 1;
            model.praisenums++;
        }
    }


}

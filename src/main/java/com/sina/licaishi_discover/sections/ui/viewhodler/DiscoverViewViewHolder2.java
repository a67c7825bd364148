/*
 * Binds one MViewModel to a discover feed card and routes taps on it to other screens. The
 * constructor looks up the child views and attaches click handlers: the whole card opens the
 * detail screen with v_id and title, the comment area opens the message package screen, and the
 * share area goes through setShare. rendView stores the model, source and detail tag in fields
 * that those handlers read later, so each tap acts on the most recently bound model. The comment
 * and share handlers use mViewModel without a null check, so rendView must run before those areas
 * can be tapped.
 */
package com.sina.licaishi_discover.sections.ui.viewhodler;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmetec.EventTracker;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.sections.utils.PraiseClickListener;
import com.sina.licaishilibrary.model.MViewModel;
import com.sina.licaishilibrary.protocol.CircleEnum;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.network.volley.NetworkEvent;
import com.pelrezo.framework.util.NumberUtil;

import java.util.HashMap;
import java.util.Map;

public class DiscoverViewViewHolder2 extends DiscoverBaseViewHolder {

    public Activity activity;
    public Context context;
    private TextView tv_view_icon;
    private TextView tv_discover_view_content;
    private TextView tv_discover_view_title;
    private ImageView tv_discover_view_image;
    private RelativeLayout rl_discover_view_share, rl_discover_view_comment, rl_discover_view_praise;
    private LinearLayout ll_discover_view_price_layout;
    private TextView tv_discover_view_price, tv_discover_view_buy;
    /**
     * Set by rendView and read by every click handler; with a recycled holder it is replaced on
     * each bind.
     */
    public MViewModel mViewModel;
    /**
     * Source tag passed to the item-click tracking call; it is only updated by rendView.
     */
    public String msource;

    private TextView text_prise;//点赞
    /**
     * Detail tag that rendView stores and the card click passes on to trackClickLcsItem.
     */
    public String bigdate_detail;

    public DiscoverViewViewHolder2(View itemView, Context context, Activity activity) {
        super(itemView, context);

        this.activity = activity;
        this.context = context;
        tv_view_icon = (TextView) itemView.findViewById(R.id.discover_view_icon);
        tv_discover_view_content = (TextView) itemView.findViewById(R.id.tv_discover_view_content);
        tv_discover_view_title = (TextView) itemView.findViewById(R.id.tv_discover_view_title);
        tv_discover_view_image = (ImageView) itemView.findViewById(R.id.tv_discover_view_image);
        rl_discover_view_share = (RelativeLayout) itemView.findViewById(R.id.rl_discover_view_share);
        rl_discover_view_comment = (RelativeLayout) itemView.findViewById(R.id.rl_discover_view_comment);
        rl_discover_view_praise = (RelativeLayout) itemView.findViewById(R.id.rl_discover_view_praise);
        ll_discover_view_price_layout = (LinearLayout) itemView.findViewById(R.id.ll_discover_view_price_layout);
        tv_discover_view_price = (TextView) itemView.findViewById(R.id.tv_discover_view_price);
        tv_discover_view_buy = (TextView) itemView.findViewById(R.id.tv_discover_view_buy);
        text_prise = (TextView) itemView.findViewById(R.id.lcs_discover_text_prise);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // A tap before any rendView sees a null model and only records the enter and exit
                // trace events.
                if (mViewModel != null) {
                    Map params = new HashMap<>();
                    params.put("v_id", mViewModel.getV_id());
                    params.put("title", mViewModel.getTitle());
                    ModuleProtocolUtils.getBaseApp(activity)
                            .agreementData
                            .turn2Activity(activity, CircleEnum.VIEW_DETAIL, params);

                    // Long.valueOf needs v_id to be a numeric string, and getPlanner_info() must
                    // be non-null, or the tap throws after navigation has already started.
                    EventTracker.getInstance(ModuleProtocolUtils.getUID(context)).trackClickLcsItem(Long.valueOf(mViewModel.v_id).longValue(),
                            mViewModel.is_paid, mViewModel.getPlanner_info().getName(),
                            mViewModel.getPlanner_info().getP_uid(), msource, bigdate_detail);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        tv_view_icon.setVisibility(View.VISIBLE);
        //点击分享
        rl_discover_view_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                setShare();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        //评论
        rl_discover_view_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // "观点评论" is the title handed to the message package screen, together with the view
                // and package ids of the bound model.
                ModuleProtocolUtils.getCommonModuleProtocol(activity).
                        turntoMsgPkgActivity(activity, mViewModel.v_id,
                                mViewModel.pkg_id, "观点评论");
                //埋点
                EventTracker.getInstance(ModuleProtocolUtils.getUID(context)).trackClickViewCommentaries2(mViewModel.getP_uid(),
                        mViewModel.getP_name(), Long.valueOf(mViewModel.getV_id()).longValue());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public void rendView(MViewModel viewModel, String msource, String bigdate_detail) {
        if (viewModel != null) {
            mViewModel = viewModel;
            this.msource = msource;
            this.bigdate_detail = bigdate_detail;
            setPlannerInfo(viewModel.getPlanner_info(), viewModel.getV_id(), viewModel.getC_time(), null);
            // Java string concatenation turns a null content or content_pay into the literal text
            // "null", so both parts always show, split by a line break.
            tv_discover_view_content.setText(viewModel.getContent() + "\n" + viewModel.getContent_pay());
            tv_discover_view_title.setText(viewModel.getTitle());
            tv_discover_view_title.setMaxLines(1);
            if (!TextUtils.isEmpty(viewModel.getImage())) {
                tv_discover_view_image.setVisibility(View.VISIBLE);
                LcsImageLoader.loadImage(tv_discover_view_image, viewModel.getImage(), 720, 3);
            } else {
                tv_discover_view_image.setVisibility(View.GONE);
            }
            // Only the value 1 counts as praised; any other value gets the plain icon and gray
            // text. Both branches send the praise-state tracking event ("1" or "0") on every bind,
            // not only on a tap.
            if (viewModel.getIs_praise() == 1) {
                Drawable drawableRight = activity.getResources().getDrawable(R.drawable.lcs_discover_zan_light);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set here
                // to its minimum size; without this the icon would have empty bounds.
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                text_prise.setCompoundDrawables(drawableRight, null, null, null);
                text_prise.setTextColor(Color.parseColor("#ff484a"));
                EventTracker.getInstance(ModuleProtocolUtils.getUID(context)).trackClickViewUp2(mViewModel.p_uid, mViewModel.getP_name(), Long.valueOf(mViewModel.getV_id()), "1");//埋点：观点点赞状态
            } else {
                Drawable drawableRight = activity.getResources().getDrawable(R.drawable.lcs_discover_zan_icon);
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                text_prise.setCompoundDrawables(drawableRight, null, null, null);
                text_prise.setTextColor(Color.parseColor("#7F7F7F"));
                EventTracker.getInstance(ModuleProtocolUtils.getUID(context)).trackClickViewUp2(mViewModel.p_uid, mViewModel.getP_name(), Long.valueOf(mViewModel.getV_id()), "0");//埋点：观点点赞状态

            }
            // Chooses the price row from is_paid and the subscription price. is_paid "0" with a
            // price above 0, or is_paid "1", hides the row and allows three content lines. Any
            // other combination, for example is_paid "0" with price 0, shows the row, limits
            // content to one line and sets the price and buy texts.
            if (Float.valueOf(viewModel.is_paid) == 0 && viewModel.getSubscription_price() > 0) {
                ll_discover_view_price_layout.setVisibility(View.GONE);
                tv_discover_view_content.setMaxLines(3);
            } else {
                if (Float.valueOf(viewModel.is_paid) == 1) {
                    ll_discover_view_price_layout.setVisibility(View.GONE);
                    tv_discover_view_content.setMaxLines(3);
                } else {
                    ll_discover_view_price_layout.setVisibility(View.VISIBLE);
                    tv_discover_view_content.setMaxLines(1);
                    tv_discover_view_price.setText(getPriceText2(viewModel.getSubscription_price() + ""));
                    tv_discover_view_buy.setText("已解锁，点击进入详情页查看");
                }
            }
            // A new listener is made on every bind so that it holds the current model and the
            // praise text view, not those of an earlier row.
            rl_discover_view_praise.setOnClickListener(new PraiseClickListener((Activity) activity, text_prise, viewModel));
        }
    }

    /**
     * Builds "观点价值：¥amount" with the amount formatted by NumberUtil, the label in gray and the
     * amount in red. The label is 5 characters long, so for price "12" the text has length 8, gray
     * covers 0–5 and red covers 5–8.
     */
    private SpannableString getPriceText(String price) {
        String priceStr = "¥" + NumberUtil.formatNumber(price);
        String text = "观点价值：" + priceStr;
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(Color.parseColor("#7f7f7f"));
        ForegroundColorSpan redColorSpan = new ForegroundColorSpan(Color.parseColor("#ff484a"));
        spannableString.setSpan(grayColorSpan, 0, "观点价值：".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(redColorSpan, "观点价值：".length(), text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Same layout as getPriceText, but the price string is inserted as given, and both spans use
     * the same gray.
     */
    private SpannableString getPriceText2(String price) {
        String priceStr = "¥" + price;
        String text = "观点价值：" + priceStr;
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan grayColorSpan = new ForegroundColorSpan(Color.parseColor("#7f7f7f"));
        ForegroundColorSpan redColorSpan = new ForegroundColorSpan(Color.parseColor("#7f7f7f"));
        spannableString.setSpan(grayColorSpan, 0, "观点价值：".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(redColorSpan, "观点价值：".length(), text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Does nothing when isToLogin returns true. Otherwise it posts a NetworkEvent with code 34 and
     * the bound model on the default EventBus for a subscriber to handle, then records the share.
     */
    private void setShare() {
        if (!ModuleProtocolUtils.getBaseApp(activity).getCommonModuleProtocol()
                .isToLogin(itemView.getContext())) {
            org.greenrobot.eventbus.EventBus.getDefault().post(new NetworkEvent(34, mViewModel));
            //埋点
            EventTracker.getInstance(ModuleProtocolUtils.getUID(context)).trackClickViewShare2(mViewModel.getPlanner_info().getP_uid(),
                    mViewModel.getPlanner_info().getName(), mViewModel.getV_id(), "");
        }
    }
}

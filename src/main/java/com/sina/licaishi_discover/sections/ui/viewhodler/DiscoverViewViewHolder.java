/*
 * Binds a planner's view post to a row with title, content, optional image, praise state and a
 * price line. The constructor attaches the row, share and comment listeners once. Those listeners
 * read the public mViewModel, msource and bigdate_detail fields, which rendView replaces on each
 * bind, so they always act on the model last bound. Praise clicks go to a PraiseClickListener
 * built on each bind. Share posts an EventBus event only when the user is logged in.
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

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

public class DiscoverViewViewHolder extends DiscoverBaseViewHolder {
    private TextView tv_view_icon;
    private TextView tv_discover_view_content;
    private TextView tv_discover_view_title;
    private ImageView tv_discover_view_image;
    private RelativeLayout rl_discover_view_share;
    private RelativeLayout rl_discover_view_comment;
    private RelativeLayout rl_discover_view_praise;
    private LinearLayout ll_discover_view_price_layout;
    private TextView tv_discover_view_price;
    private TextView tv_discover_view_buy;
    private TextView text_prise;
    /**
     * Shared between rendView and the listeners fixed in the constructor. It stays null until the
     * first rendView with a non-null model.
     */
    public MViewModel mViewModel;
    public Activity activity;
    public Context context;
    public String msource;

    public DiscoverViewViewHolder(View v, Context context, Activity activity) {
        super(v, context);
        this.activity = activity;
        this.context = context;
        tv_view_icon = (TextView) v.findViewById(R.id.discover_view_icon);
        tv_discover_view_content = (TextView) v.findViewById(R.id.tv_discover_view_content);
        tv_discover_view_title = (TextView) v.findViewById(R.id.tv_discover_view_title);
        tv_discover_view_image = (ImageView) v.findViewById(R.id.tv_discover_view_image);
        rl_discover_view_share = (RelativeLayout) v.findViewById(R.id.rl_discover_view_share);
        rl_discover_view_comment = (RelativeLayout) v.findViewById(R.id.rl_discover_view_comment);
        rl_discover_view_praise = (RelativeLayout) v.findViewById(R.id.rl_discover_view_praise);
        ll_discover_view_price_layout = (LinearLayout) v.findViewById(R.id.ll_discover_view_price_layout);
        tv_discover_view_price = (TextView) v.findViewById(R.id.tv_discover_view_price);
        tv_discover_view_buy = (TextView) v.findViewById(R.id.tv_discover_view_buy);
        text_prise = (TextView) v.findViewById(R.id.lcs_discover_text_prise);
        // The row click checks mViewModel for null. It opens the view detail with v_id and title,
        // then logs the click with the source and date detail stored by rendView.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (mViewModel != null) {
                    Map<String, Object> params = new HashMap<>();
                    params.put("v_id", mViewModel.getV_id());
                    params.put("title", mViewModel.getTitle());
                    ModuleProtocolUtils.getBaseApp(activity).agreementData.turn2Activity(activity, CircleEnum.VIEW_DETAIL, params);
                    EventTracker.getInstance(ModuleProtocolUtils.getUID(context)).trackClickLcsItem(Long.valueOf(mViewModel.v_id), mViewModel.is_paid, mViewModel.getPlanner_info().getName(), mViewModel.getPlanner_info().getP_uid(), msource, bigdate_detail);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        rl_discover_view_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                setShare();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        rl_discover_view_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Unlike the row click there is no null check here, so this listener relies on
                // rendView having set mViewModel first.
                ModuleProtocolUtils.getCommonModuleProtocol(activity).turntoMsgPkgActivity(activity, mViewModel.v_id, mViewModel.pkg_id, "观点评论");
                // v_id is parsed with Long.valueOf, so a non-numeric id throws
                // NumberFormatException.
                EventTracker.getInstance(ModuleProtocolUtils.getUID(context)).trackClickViewCommentaries2(mViewModel.getP_uid(), mViewModel.getP_name(), Long.valueOf(mViewModel.getV_id()));
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Date detail passed to the row-click tracking call. It is set only by rendView.
     */
    public String bigdate_detail;

    /**
     * Only a non-null model replaces the stored model, source and date, so a null call leaves the
     * previous bind in place for the listeners.
     */
    public void rendView(MViewModel model, String source, String date_detail) {
        if (model != null) {
            mViewModel = model;
            msource = source;
            bigdate_detail = date_detail;
            setPlannerInfo(model.getPlanner_info(), model.getV_id(), model.getC_time(), null);
            // The free content and the paid content are joined by a newline. The max-lines setting
            // below decides how much of that shows.
            tv_discover_view_content.setText(model.getContent() + "\n" + model.getContent_pay());
            tv_discover_view_title.setText(model.getTitle());
            tv_discover_view_title.setMaxLines(1);
            // Views are reused, so the image is hidden again whenever the model has no image URL.
            if (!TextUtils.isEmpty(model.getImage())) {
                tv_discover_view_image.setVisibility(View.VISIBLE);
                LcsImageLoader.loadImage(tv_discover_view_image, model.getImage(), 720, 3);
            } else {
                tv_discover_view_image.setVisibility(View.GONE);
            }
            if (model.getIs_praise() == 1) {//已经赞了
                Drawable drawable1 = activity.getResources().getDrawable(R.drawable.lcs_discover_zan_light);
                // setCompoundDrawables draws using the drawable's own bounds, so bounds must be
                // set first or the icon draws with empty bounds.
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight()); //设置边界
                text_prise.setCompoundDrawables(drawable1, null, null, null);//画在左边
                text_prise.setTextColor(Color.parseColor("#ff484a"));
                // A praise-state tracking event is sent on every bind, "1" for praised and "0"
                // otherwise, not only when the user taps.
                EventTracker.getInstance(ModuleProtocolUtils.getUID(context)).trackClickViewUp2(mViewModel.p_uid, mViewModel.getP_name(), Long.valueOf(mViewModel.getV_id()), "1");
            } else {//没有赞
                Drawable drawable1 = activity.getResources().getDrawable(R.drawable.lcs_discover_zan_icon);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight()); //设置边界
                text_prise.setCompoundDrawables(drawable1, null, null, null);//画在左边
                text_prise.setTextColor(Color.parseColor("#7F7F7F"));
                EventTracker.getInstance(ModuleProtocolUtils.getUID(context)).trackClickViewUp2(mViewModel.p_uid, mViewModel.getP_name(), Long.valueOf(mViewModel.getV_id()), "0");
            }
            //解析isPurchased价格是否显示
            if (Float.valueOf(model.is_paid) == 0 && model.getSubscription_price() > 0) {//存在价格 未购买
                ll_discover_view_price_layout.setVisibility(View.GONE);
                tv_discover_view_content.setMaxLines(3);
            } else if (Float.valueOf(model.is_paid) == 1) {
                ll_discover_view_price_layout.setVisibility(View.GONE);
                tv_discover_view_content.setMaxLines(3);
            } else {
                ll_discover_view_price_layout.setVisibility(View.VISIBLE);
                tv_discover_view_content.setMaxLines(1);
                tv_discover_view_price.setText(getPriceText2(model.getSubscription_price() + ""));
                tv_discover_view_buy.setText("已解锁，点击进入详情页查看");
            }
            // A new listener is made on each bind, so it holds the current model and praise text
            // view.
            rl_discover_view_praise.setOnClickListener(new PraiseClickListener(activity, text_prise, mViewModel));


        }
    }

    /**
     * Formats the price with NumberUtil and colours the label grey and the amount red. "9.9"
     * gives "观点价值：¥…", with the red span starting at index 5, the label's length.
     */
    private SpannableString getPriceText(String price) {
        price = "¥" + NumberUtil.formatNumber(price);
        SpannableString str = new SpannableString("观点价值：" + price);
        str.setSpan(new ForegroundColorSpan(Color.parseColor("#7f7f7f")), 0, "观点价值：".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        str.setSpan(new ForegroundColorSpan(Color.parseColor("#ff484a")), "观点价值：".length(), ("观点价值：" + price).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return str;
    }


    /**
     * Same layout as getPriceText, but the price is not formatted and both spans use #7f7f7f. For
     * example "9.9" gives "观点价值：¥9.9", where indices 0–5 are the label and 5–9 the amount.
     */
    private SpannableString getPriceText2(String price) {
        price = "¥" + price;
        SpannableString str = new SpannableString("观点价值：" + price);
        str.setSpan(new ForegroundColorSpan(Color.parseColor("#7f7f7f")), 0, "观点价值：".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        str.setSpan(new ForegroundColorSpan(Color.parseColor("#7f7f7f")), "观点价值：".length(), ("观点价值：" + price).length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return str;
    }

    /**
     * isToLogin returning false counts as logged in. Only then is a NetworkEvent with code 34 and
     * the current model posted on the default EventBus. Otherwise nothing is posted here.
     */
    private void setShare() {
        boolean isLogin = !ModuleProtocolUtils.getBaseApp(activity).getCommonModuleProtocol().isToLogin(itemView.getContext());
        if (isLogin) {
            EventBus.getDefault().post(new NetworkEvent(34, mViewModel));
        }
    }
}

/*
 * Binds the shared part of a dynamic list card: avatar, name, publish time, summary, follow
 * button, title and body text. It also turns taps on these views into DynamicActionListener calls.
 * The constructor finds the views and installs the tap handlers once. bind stores the item in
 * dynamicInfo and fills the views through bindContent. Handlers read dynamicInfo at tap time, so
 * they follow the item bound last. Subclasses set compact after this constructor and before any
 * bind, and their bind calls this one first and then adjusts or hides views.
 */
package sina.com.cn.courseplugin.holder;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.commonuilib.imageloader.GlideRoundCenterCropTransform;
import com.pelrezo.framework.util.DateUtils2;
import com.pelrezo.framework.util.ScreenUtil;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.listener.DynamicActionListener;
import sina.com.cn.courseplugin.model.FurtuneCirlceDetailModel;

public class BaseFCDynamicViewHolder extends RecyclerView.ViewHolder {
    private final View headBlock;
    private final ImageView avatarView;
    private final TextView nameView;
    private final TextView publishTimeView;
    protected final TextView titleView;
    protected final TextView descView;
    private TextView attentionView;
    private final TextView summaryView;
    /**
     * May be null. Each handler either checks it or, for the follow button, is installed only when
     * it is non-null.
     */
    private DynamicActionListener listener;
    protected FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo dynamicInfo;
    /**
     * Boxed flag auto-unboxed in bindContent. When true, the body text becomes 15sp and the follow
     * button is hidden on every bind.
     */
    public Boolean compact = false;

    public BaseFCDynamicViewHolder(@NonNull View itemView, DynamicActionListener listener) {
        super(itemView);
        //构建head
        headBlock = itemView.findViewById(R.id.rl_head_block);
        avatarView = itemView.findViewById(R.id.iv_avator);
        nameView = itemView.findViewById(R.id.tv_name);
        publishTimeView = itemView.findViewById(R.id.tv_publish_time);
        titleView = itemView.findViewById(R.id.tv_title);
        descView = itemView.findViewById(R.id.tv_desc);
        attentionView = itemView.findViewById(R.id.attention);
        summaryView = itemView.findViewById(R.id.tv_sumarry);
        this.listener = listener;

        // isShowAttention is asked once here to decide whether a follow tap handler exists at all.
        // bindContent asks again on each bind, but only to set visibility.
        if (listener!=null && listener.isShowAttention()) {
            attentionView.setVisibility(View.VISIBLE);
            attentionView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Passes dynamicInfo as it is at tap time, together with the button view so
                    // the listener can update it.
                    listener.onClickAttention(dynamicInfo, attentionView);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }else {
            attentionView.setVisibility(View.GONE);
        }

        // A tap on the card background, the title or the body reports onClickDynamicHead. Only the
        // avatar reports onClickAvator. The child views take their own taps before the card does.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (listener!=null) {
                    listener.onClickDynamicHead(dynamicInfo);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (listener!=null) {
                    listener.onClickAvator(dynamicInfo);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (listener!=null) {
                    listener.onClickDynamicHead(dynamicInfo);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        descView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (listener!=null) {
                    listener.onClickDynamicHead(dynamicInfo);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    /**
     * The item is stored before binding so handlers see it. With a null item, bindContent returns
     * at once and every view keeps the previous item's state.
     */
    public void bind(FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo dynamicInfo){
        this.dynamicInfo = dynamicInfo;
        bindContent(dynamicInfo);
    }

    public void bindContent(FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo dynamicInfo){
        if (dynamicInfo == null){
            return;
        }
        // Avatar is loaded with a rounded center-crop transform whose 20dp radius dp2px converts
        // to pixels for this screen.
        Glide.with(itemView.getContext()).load(dynamicInfo.planner_avatar).transform(new GlideRoundCenterCropTransform(ScreenUtil.dp2px(itemView.getContext(), 20.0F))).into(avatarView);
        nameView.setText(dynamicInfo.planner_name);
        // Summary is hidden when empty, and its text is cleared too, so a recycled view does not
        // carry the old summary.
        if (TextUtils.isEmpty(dynamicInfo.summary)) {
            summaryView.setVisibility(View.GONE);
        }else {
            summaryView.setVisibility(View.VISIBLE);
        }
        summaryView.setText(TextUtils.isEmpty(dynamicInfo.summary)?"":dynamicInfo.summary);
        // attention of 0 gives the clickable follow style; any other value gives the followed
        // style and turns clicking off. setClickable runs after the handler was installed in the
        // constructor, so this state is the one that applies.
        if (dynamicInfo.attention == 0) {
            attentionView.setText("+关注");
            attentionView.setTextColor(Color.parseColor("#FFFFFF"));
            attentionView.setBackgroundResource(R.drawable.lcs_course_red_round_corner_bg);
            attentionView.setClickable(true);
        } else {
            attentionView.setText("已关注");
            attentionView.setTextColor(Color.parseColor("#A6A9B6"));
            attentionView.setBackgroundResource(R.drawable.bg_rectangle_round_gray_line_14dp);
            attentionView.setClickable(false);
        }

        // findViewById returns null when the layout has no such id, and the check lets binding
        // continue in that case.
        if(publishTimeView!=null){
            publishTimeView.setText(DateUtils2.formatTime(dynamicInfo.p_time));
        }

        // Title and body are hidden when empty. Subclasses may hide them again after this method
        // returns.
        if(TextUtils.isEmpty(dynamicInfo.title)){
            titleView.setVisibility(View.GONE);
        }else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(dynamicInfo.title);
        }

        // Body text comes from content_info.strip_content. A missing content_info hides the body
        // just as empty text does.
        if (dynamicInfo.content_info == null || TextUtils.isEmpty(dynamicInfo.content_info.strip_content)) {
            descView.setVisibility(View.GONE);
        } else {
            descView.setVisibility(View.VISIBLE);
            descView.setText(dynamicInfo.content_info.strip_content);
        }

        // Compact mode overrides the listener: the follow button is hidden even when
        // isShowAttention is true. The 15sp size is applied only in compact mode, so non-compact
        // cards keep the layout's size.
        if(compact){
            descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            attentionView.setVisibility(View.GONE);
        }else {
            // Visibility is reset on every bind so a recycled holder matches the listener's
            // current answer.
            if(listener!=null && listener.isShowAttention()){
                attentionView.setVisibility(View.VISIBLE);
            }else {
                attentionView.setVisibility(View.GONE);
            }
        }
    }
}

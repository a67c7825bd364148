/*
 * Renders a message that shares a course as a card inside the chat row. The constructor sets
 * anchor and custom layout ids on two nested RelativeInclude views. It also wires a card click
 * that opens the COURSE page and attaches the base holder's shared long-click listener to the
 * card. renderData runs the base bind, then stores the MCourseModel as the card's tag for the
 * click handler and fills the title, price and update time.
 */
package com.sina.licaishicircle.sections.circledetail.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.uilib.view.RelativeInclude;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.common.CircleUtils;
import com.sina.licaishicircle.model.MCircleMSGModel;
import com.sina.licaishilibrary.model.MCourseModel;
import com.sina.licaishilibrary.protocol.CircleEnum;
import com.pelrezo.framework.util.DateUtils2;

import java.util.HashMap;
import java.util.Map;

public class CircleDetailCourseViewHolder extends CircleDetailBaseViewHolder {

    public CircleDetailCourseViewHolder(Context context, int giveContent, ViewGroup p) {
        super(context, giveContent, p);

        // The item root is set up only when it is a RelativeInclude, but the card view is cast
        // without a check, so the layout must provide one.
        if (mItemView instanceof RelativeInclude) {
            RelativeInclude view = (RelativeInclude) mItemView;
            view.setAnchorLayoutId(R.id.fl_circle_detail_content);
            view.setCustomLayoutId(R.id.rl_circle_detail_item_card);

        }
        RelativeInclude root = (RelativeInclude) getView(R.id.rl_circle_detail_item_card);
        root.setAnchorLayoutId(R.id.fl_circle_detail_card_content);
        root.setCustomLayoutId(R.id.layout_circle_detail_item_course_content);
        setOnClickListener(R.id.rl_circle_detail_item_card, new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                try {
                    // The tag is the MCourseModel set by renderData. A null tag or a missing
                    // protocol throws inside the try and is only printed, so the click does
                    // nothing.
                    Object tag = v.getTag();
                    MCourseModel courseModel = (MCourseModel) tag;
                    Map<String, String> param = new HashMap<>();
                    param.put("type", courseModel.getType());
                    param.put("course_id", courseModel.getId());
                    CircleUtils.getCircleProtocol(getContext()).turn2Activity(getContext(), CircleEnum.COURSE, param);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Same listener instance as the content frame, so a long press on the card offers the same
        // menu.
        setOnLongClickListener(R.id.rl_circle_detail_item_card, getOnLongClickListener());
    }

    @Override
    public void renderData(MCircleMSGModel model) {
        // The base bind runs first and returns early on null itself; the second null check stops
        // this subclass's own steps.
        super.renderData(model);
        if (model == null) return;
        setText(R.id.tv_circle_detail_item_type, "课程");
        MCourseModel model_course = model.getDiscussion_course();
        // Messages without a course clear the card and stop after the type label.
        if (model_course == null) {
            getView(R.id.rl_circle_detail_item_card).setTag(null);
            setText(R.id.tv_circle_detail_item_title, "");
            setText(R.id.price_course, "");
            setText(R.id.time_course, "");
            return;
        }
        getView(R.id.rl_circle_detail_item_card).setTag(model_course);
        setText(R.id.tv_circle_detail_item_title, model_course.getTitle());

        TextView time = (TextView) getView(R.id.time_course);
        TextView price = (TextView) getView(R.id.price_course);

        // Exactly "0.00" shows 免费. Other prices show the integer part before ".", for example
        // "199.00" becomes "¥199", or the whole price when it has no ".". A missing price shows nothing.
        String subscriptionPrice = model_course.getSubscription_price();
        if ("0.00".equals(subscriptionPrice)) {
            price.setText("免费");
        } else if (subscriptionPrice == null) {
            price.setText("");
        } else {
            int dot = subscriptionPrice.indexOf(".");
            price.setText("¥" + (dot < 0 ? subscriptionPrice : subscriptionPrice.substring(0, dot)));
        }
        // The update time is last_utime formatted by DateUtils2.formatTime with 更新 appended; the
        // plan status label is always hidden for courses.
        time.setText(DateUtils2.formatTime(model_course.getLast_utime()) + "更新");
        setVisible(R.id.tv_circle_detail_item_plan_status, false);
    }
}

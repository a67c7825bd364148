/*
 * Binds a circle chat message that shares a portfolio plan into a card showing the plan name,
 * target return, running days and stop-loss, and opens the plan detail screen when the card is
 * tapped. The constructor nests the plan content layout inside the card through RelativeInclude
 * anchors and installs the click and long-click handlers. renderData fills the figures and stores
 * the plan model as the card's tag. The click handler reads that tag back and passes it on under
 * the key pln_model. getColorfulText builds the percentages as two-size spans coloured by sign.
 */
package com.sina.licaishicircle.sections.circledetail.viewholder;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.finalteam.toolsfinal.StringUtils;

import com.android.uilib.view.RelativeInclude;
import com.sina.licaishicircle.R;
import com.sina.licaishicircle.common.CircleUtils;
import com.sina.licaishicircle.model.MCircleMSGModel;
import com.sina.licaishilibrary.model.MPlanBaseModel;
import com.sina.licaishilibrary.model.MPlanerModel;
import com.sina.licaishilibrary.protocol.CircleEnum;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.util.NumberUtil;

import java.util.HashMap;
import java.util.Map;

public class CircleDetailPlanViewHolder extends CircleDetailBaseViewHolder {


    public CircleDetailPlanViewHolder(Context context, int resId, ViewGroup parent) {
        super(context, resId, parent);
        if (mItemView instanceof RelativeInclude) {
            RelativeInclude include = (RelativeInclude) mItemView;
            include.setAnchorLayoutId(R.id.fl_circle_detail_content);
            include.setCustomLayoutId(R.id.rl_circle_detail_item_card);
        }

        // The card must be a RelativeInclude with this id, and the plan figures layout goes into
        // the card's content anchor.
        RelativeInclude include = (RelativeInclude) getView(R.id.rl_circle_detail_item_card);
        include.setAnchorLayoutId(R.id.fl_circle_detail_card_content);
        include.setCustomLayoutId(R.id.layout_circle_detail_item_plan_content);
        setOnClickListener(R.id.rl_circle_detail_item_card, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转计划
                try {
                    // The tag comes from renderData. A tag that is not an MPlanerModel throws
                    // ClassCastException here, the catch below prints it, and nothing opens.
                    MPlanerModel model = (MPlanerModel) view.getTag();
                    Map<String, Object> map = new HashMap<>();
                    map.put("pln_model", model);
                    // The whole model is handed over rather than single fields. The tap is then
                    // reported with the plan id as a string and the inherited circle id mC_id.
                    CircleUtils.getCircleProtocol(getContext()).turn2Activity(getContext(), CircleEnum.PLAN_DETAIL, map);
                    //上报点击计划事件
                    ModuleProtocolUtils.getSensorEvent(getContext()).trackCirclePlan(model.pln_id + "", mC_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        setOnLongClickListener(R.id.rl_circle_detail_item_card, getOnLongClickListener());

    }

    @Override
    public void renderData(MCircleMSGModel mModel) {
        super.renderData(mModel);
        // A null message leaves every view as the previous binding left it, apart from whatever
        // super.renderData changes.
        if (mModel != null) {
            setText(R.id.tv_circle_detail_item_type, "计划");
            MPlanBaseModel model = mModel.getDiscussion_plan();
            if (model != null) {
                getView(R.id.rl_circle_detail_item_card).setTag(model);
                setText(R.id.tv_circle_detail_item_title, model.name);
                TextView tv_target_ror = (TextView) getView(R.id.tv_target_ror);
                TextView tv_run_days = (TextView) getView(R.id.tv_run_days);
                TextView tv_stop_loss = (TextView) getView(R.id.tv_stop_loss);
                // Both ratios are fractions that getColorfulText scales by 100. A target_ror of
                // 0.15 becomes 15 before it is formatted to two decimals, is followed by %, and is
                // drawn in red.
                tv_target_ror.setText(getColorfulText("%",model.target_ror));
                // Shows the day count with a "天" unit in grey. Sizes 48 and 32 go through
                // DeviceUtils.sp2px.
                tv_run_days.setText(StringUtils.getSpannable("" + model.invest_days, "天", ContextCompat.getColor(getContext(), R.color.color_lcs_grey), cn.finalteam.toolsfinal.DeviceUtils.sp2px(getContext(), 48), cn.finalteam.toolsfinal.DeviceUtils.sp2px(getContext(), 32)));
                // A negative stop_loss such as -0.08 becomes -8 before formatting and is drawn in
                // green.
                tv_stop_loss.setText(getColorfulText("%",model.stop_loss));
                // This holder always hides the status line on plan cards.
                setVisible(R.id.tv_circle_detail_item_plan_status, false);

            } else {
                // A reused card without a plan drops the previous item's plan and figures.
                getView(R.id.rl_circle_detail_item_card).setTag(null);
                setText(R.id.tv_circle_detail_item_title, "");
                setText(R.id.tv_target_ror, "");
                setText(R.id.tv_run_days, "");
                setText(R.id.tv_stop_loss, "");
            }
        }
    }

    /**
     * Returns true for any status of 2 or below, negatives included.
     */
    private boolean isWaitStatus(int status) {
        return status <= 2;
    }

    /**
     * Builds value + unit with the number at 48 and the unit at 32, both through DeviceUtils.sp2px. All text is
     * red at zero or above and green below zero. For example, 0.0523 is formatted from 5.23 and
     * shown as "5.23%".
     */
    private SpannableString getColorfulText(String unit, float valueNum) {
        int clr_l=valueNum>=0?ContextCompat.getColor(getContext(), R.color.color_lcs_red):ContextCompat.getColor(getContext(), R.color.color_lcs_green);

        // Formatting happens after scaling, so the spans below measure the length of the formatted
        // string.
        String value = NumberUtil.formatWithTwoDecimal(valueNum * 100);
        SpannableString ss = new SpannableString(value + unit);
        // The number and unit spans split at value.length(). With value 5.23 and unit %, the
        // number size covers characters 0 to 4, the unit size covers 4 to 5, and the colour covers
        // all 5. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of each span.
        ss.setSpan(new AbsoluteSizeSpan((int) cn.finalteam.toolsfinal.DeviceUtils.sp2px(mContext, 48), false), 0, value.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小，false表示单位为px
        ss.setSpan(new AbsoluteSizeSpan((int) cn.finalteam.toolsfinal.DeviceUtils.sp2px(mContext, 32), false), value.length(), (value + unit).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置字体大小，false表示单位为px
        ss.setSpan(new ForegroundColorSpan(clr_l), 0, (value + unit).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
}

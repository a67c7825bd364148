/*
 * Caches the child views of a lottery card layout so callers can fill them without repeated
 * lookups. Unlike the other holders here, it does not extend RecyclerView.ViewHolder. It is built
 * from any given view, and every reference is a public field that callers read and write directly.
 * The fields cover card type labels, content text, coupon value and deadline, an invite code, a
 * blur overlay, an empty hint and two ViewStubs.
 */
package com.sina.licaishi.ui.viewHolder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.uilib.view.blurview.BlurView;
import com.sina.licaishi.R;

public class LotteryBigCardViewHolder {

    public TextView tv_card_type;

    /**
     * Every findViewById runs once, here. A field stays null when the given layout has no view
     * with that id, so a caller must pair this holder with a layout that contains the views it
     * uses.
     */
    public LotteryBigCardViewHolder(View convertView){

        rl_container = (RelativeLayout) convertView.findViewById(R.id.rl_container);
        ll_card_container = (LinearLayout) convertView.findViewById(R.id.ll_card_container);
        tv_card_type = (TextView) convertView.findViewById(R.id.tv_card_type);
        tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        tv_content_desc = (TextView) convertView.findViewById(R.id.tv_content_desc);
        iv_lottery_lion = (ImageView) convertView.findViewById(R.id.iv_lottery_lion);
        tv_noted = (TextView) convertView.findViewById(R.id.tv_noted);
        view_horizontal_div = convertView.findViewById(R.id.view_horizontal_div);
        view_bottom_div = convertView.findViewById(R.id.view_bottom_div);
        tv_look_now = (TextView) convertView.findViewById(R.id.tv_look_now);

        //blur view
        blurView = (BlurView) convertView.findViewById(R.id.blurView);

        tv_card_type_left = (TextView) convertView.findViewById(R.id.tv_card_type_left);

        view_top_div = convertView.findViewById(R.id.view_top_div);
        tv_coupon_value = (TextView) convertView.findViewById(R.id.tv_coupon_value);
        tv_coupon_value_desc = (TextView) convertView.findViewById(R.id.tv_coupon_value_desc);
        tv_use_deadline = (TextView) convertView.findViewById(R.id.tv_use_deadline);
        tv_invite_code = (TextView) convertView.findViewById(R.id.tv_invite_code);

        // The stubs are only looked up, never inflated here. Inflating a stub removes it from the
        // hierarchy, so these fields keep pointing at the stub rather than at the content it turns
        // into.
        view_stub_viewpoint = (ViewStub) convertView.findViewById(R.id.view_stub_viewpoint);
        view_stub_plan = (ViewStub) convertView.findViewById(R.id.view_stub_plan);

        ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
        tv_empty_hint = (TextView) convertView.findViewById(R.id.tv_empty_hint);
    }

    public LinearLayout ll_content;//content_view
    public TextView tv_empty_hint;

    public RelativeLayout rl_container;
    public LinearLayout ll_card_container;
    public TextView tv_content;
    public TextView tv_content_desc;
    public ImageView iv_lottery_lion;
    public TextView tv_noted;
    public View view_top_div;
    public View view_horizontal_div;
    public View view_bottom_div;
    public TextView tv_look_now;

    public BlurView blurView;

    public TextView tv_card_type_left;

    public TextView tv_coupon_value;
    public TextView tv_coupon_value_desc;
    public TextView tv_use_deadline;
    public TextView tv_invite_code;

    public ViewStub view_stub_viewpoint;
    public ViewStub view_stub_plan;
}

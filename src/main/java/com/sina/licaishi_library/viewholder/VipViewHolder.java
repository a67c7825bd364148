/*
 * Shows a single prompt asking the user to open the named planner's VIP service; getViewHolder
 * inflates the row layout without attaching it.
 */
package com.sina.licaishi_library.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sina.licaishi_library.R;
import com.sina.licaishi_library.model.ReCommendModel;

public class VipViewHolder extends LcsHomeBaseViewHolder<ReCommendModel> {
    private TextView tv_content;
    public VipViewHolder(View itemView) {
        super(itemView);
        tv_content = itemView.findViewById(R.id.tv_content);
    }

    @Override
    public void setViewData(ReCommendModel model) {

        if (null == model) return;

       // String concatenation turns a null planner_name into the text "null".
       tv_content.setText("请先开通"+model.planner_name+"的VIP服务后查看");

    }

    public  static LcsHomeBaseViewHolder getViewHolder(ViewGroup parent) {
        return new VipViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lcs_vip_view_item, parent,false));
    }
}

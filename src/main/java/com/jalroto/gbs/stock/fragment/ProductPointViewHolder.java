/*
 * Holds the subviews of one point row so an adapter can fill them on each bind without searching
 * the row again. Every lookup happens once, in the constructor, and the fields are public for the
 * binding code to write.
 */
package com.jalroto.gbs.stock.fragment;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalroto.gbs.R;

public class ProductPointViewHolder extends RecyclerView.ViewHolder {
    public TextView tvTitle;             /*组合 标题*/
    public TextView tvContent;
    public TextView tvPointBag;         //理财锦囊标签
    public TextView tvTime;             /*时间*/
    public TextView tvRead;             /*阅读量*/
    public TextView tvName;             /*理财师昵称*/
    public TextView tvCompany;          /*理财师所在公司*/
    /**
     * A plain View, so binding code can change only generic properties such as visibility.
     */
    public View divider;

    public ImageView imgAvatar;
    /**
     * The layout that wraps the planner's avatar, name and company.
     */
    public RelativeLayout rlPlannerInfo;

    public ProductPointViewHolder(View itemView) {
        // Each field is looked up by an lp_ id. A row layout without one of those ids leaves that
        // field null.
        super(itemView);
        tvTitle = (TextView) itemView.findViewById(R.id.lp_tv_title);
        tvContent = (TextView) itemView.findViewById(R.id.lp_tv_content);
        tvPointBag = (TextView) itemView.findViewById(R.id.lp_tv_point_bag);
        tvTime = (TextView) itemView.findViewById(R.id.lp_tv_time);
        tvRead = (TextView) itemView.findViewById(R.id.lp_tv_read);
        tvName = (TextView) itemView.findViewById(R.id.lp_tv_name);
        tvCompany = (TextView) itemView.findViewById(R.id.lp_tv_company);
        divider = itemView.findViewById(R.id.lp_div_view);
        imgAvatar = (ImageView) itemView.findViewById(R.id.lp_img_avatar);
        rlPlannerInfo = (RelativeLayout) itemView.findViewById(R.id.lp_rl_planner_info);
    }
}

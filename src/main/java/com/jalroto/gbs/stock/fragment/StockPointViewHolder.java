/*
 * Holds the views of one point row and fills them from a data bean. It looks up each view once in
 * the constructor, and the owning intermediary calls rendView on every bind. That call sets the
 * texts, the read count, the time and the avatar, and shows or hides the divider based on the
 * bean's hideIndexDivider flag. It also replaces three click handlers. The package name opens the
 * package detail, the planner block opens the planner detail, and the whole row opens the point
 * detail and records a tracking event.
 */
package com.jalroto.gbs.stock.fragment;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talmetec.EventTracker;
import com.nortevio.base.util.DecimalTextUtils;
import com.jalroto.gbs.R;
import com.jalroto.javabean.entity.ProductPoint;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.sina.licaishilibrary.util.SinaLcsUtil;
import com.pelrezo.framework.Constants2;
import com.pelrezo.framework.util.DateUtils2;
import com.pelrezo.framework.util.HtmlColorUtil;

public class StockPointViewHolder extends RecyclerView.ViewHolder {
    private Context mContext;

    View divider;

    ImageView imgAvatar;

    RelativeLayout rlPlannerInfo;

    TextView tvCompany;

    TextView tvContent;

    TextView tvName;

    TextView tvPointBag;

    TextView tvRead;

    TextView tvTime;

    TextView tvTitle;

    public StockPointViewHolder(View itemView, Context context) {
        super(itemView);
        this.mContext = context;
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

    /**
     * A null bean changes nothing, so a recycled row keeps whatever a previous binding left in its
     * views.
     */
    public void rendView(final ProductPoint.DataBeanX.DataBean dataBean) {
        if (dataBean != null) {
            DecimalTextUtils.validatorText(this.tvTitle, dataBean.getTitle());
            DecimalTextUtils.validatorText(this.tvContent, dataBean.getSummary());
            DecimalTextUtils.validatorText(this.tvPointBag, dataBean.getPkg_name());
            // Both branches set visibility because holders are recycled. Setting only GONE would
            // leave the divider hidden on a later row that needs it.
            if (dataBean.hideIndexDivider) {
                this.divider.setVisibility(View.GONE);
            } else {
                this.divider.setVisibility(View.VISIBLE);
            }
            // The click value must be a decimal integer string because Integer.valueOf parses it;
            // an empty value shows "0" instead.
            if (!HtmlColorUtil.isEmpty(dataBean.getClick())) {
                this.tvRead.setText(this.mContext.getString(R.string.read_count, new Object[]{SinaLcsUtil.NumberFormat(Integer.valueOf(dataBean.getClick()).intValue())}));
            } else {
                this.tvRead.setText(this.mContext.getString(R.string.read_count, new Object[]{"0"}));
            }
            this.tvTime.setText(DateUtils2.formatTime(dataBean.getP_time_first()));
            if (!TextUtils.isEmpty(dataBean.getP_image())) {
                ImageLoader.getInstance().displayImage(dataBean.getP_image(), this.imgAvatar, Constants2.radiu_90_options);
            } else {
                this.imgAvatar.setImageResource(R.drawable.avatar_default);
            }
            String name = dataBean.getP_name();
            // The displayed name depends on the position name. A bean with a p_name but an empty
            // p_position_name shows an empty name.
            if (TextUtils.isEmpty(dataBean.getP_position_name())) {
                name = "";
            }
            DecimalTextUtils.validatorText(this.tvName, name);
            String company = dataBean.getP_company_name();
            // An empty company name is replaced by "", so the text view receives an empty string
            // rather than the raw value.
            if (TextUtils.isEmpty(dataBean.getP_company_name())) {
                company = "";
            }
            DecimalTextUtils.validatorText(this.tvCompany, company);
            // Listeners are reassigned on every bind so each lambda captures the current bean, not
            // one from an earlier binding of this recycled holder.
            this.tvPointBag.setOnClickListener(v -> ModuleProtocolUtils.getCommonModuleProtocol(mContext).turntoPointBagDetailActivity(mContext, dataBean.getPkg_id()));
            this.rlPlannerInfo.setOnClickListener(v -> ModuleProtocolUtils.getCommonModuleProtocol(mContext).turntoLcsDetailActivity(mContext, dataBean.getP_uid()));
            this.itemView.setOnClickListener(v -> {
                ModuleProtocolUtils.getCommonModuleProtocol(v.getContext()).turntoPointDetailActivity(v.getContext(), dataBean.getV_id(), dataBean.getTitle(), 1);
                // The tracking event is sent after the navigation call, using the same point id,
                // plus the type and the planner's uid and name.
                EventTracker.getInstance(ModuleProtocolUtils.getUID(mContext)).trackPointClick(dataBean.getV_id(), dataBean.getType(), dataBean.getP_uid(), dataBean.getP_name());
            });
        }
    }
}

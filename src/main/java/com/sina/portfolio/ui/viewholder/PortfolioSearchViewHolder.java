/*
 * Holds the views of one fund search-result row, looked up once by id when the holder is created
 * so that binding code can set the name, code, type and operate button without searching the
 * layout again. Each field is null if the layout has no view with that id.
 */
package com.sina.portfolio.ui.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.financefund.R;

public class PortfolioSearchViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout llOperate;
    public LinearLayout llFundInfo;
    public TextView tvFundName;
    public TextView tvFundCode;
    public TextView tvFundType;
    public TextView tvOperate;
    public View vDivider;

    public PortfolioSearchViewHolder(View itemView) {
        super(itemView);
        llOperate = (LinearLayout) itemView.findViewById(R.id.llOperate);
        llFundInfo = (LinearLayout) itemView.findViewById(R.id.llFundInfo);
        tvFundName = (TextView) itemView.findViewById(R.id.tvFundName);
        tvFundCode = (TextView) itemView.findViewById(R.id.tvFundCode);
        tvFundType = (TextView) itemView.findViewById(R.id.tvFundType);
        tvOperate = (TextView) itemView.findViewById(R.id.tvOperate);
        vDivider = itemView.findViewById(R.id.vDivider);
    }
}

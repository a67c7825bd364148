/*
 * Row holder for a second fund history list, shaped like the three-column one but with two value
 * columns and a root container on data rows.
 */
package com.sina.financefund.ui.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.financefund.R;

public class FundMHisLiViewHolder extends RecyclerView.ViewHolder{

	public View vTopSpace;
	public TextView t1,v1,v2;
	public LinearLayout layout;

	/**
	 * A data row binds t1, v1, v2 and layout. A top spacer row binds only vTopSpace, and type 1
	 * binds nothing, leaving every field null.
	 */
	public FundMHisLiViewHolder(View itemView, int viewType) {
		super(itemView);
		// 0：顶部占位；1：空白项，无需绑定控件；其余为数据项
		if(viewType == 0) {
			vTopSpace = itemView.findViewById(R.id.vTopSpace);
		}else if(viewType != 1) {
			t1=(TextView)itemView.findViewById(R.id.tv_fchart_t1);
			v1=(TextView)itemView.findViewById(R.id.tv_fchart_v1);
			v2=(TextView)itemView.findViewById(R.id.tv_fchart_v2);
			layout = (LinearLayout) itemView.findViewById(R.id.lay_root);
		}
	}
}

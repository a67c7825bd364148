/*
 * Row holder for a fund history list with three view types. The type passed in decides which views
 * are looked up.
 */
package com.sina.financefund.ui.viewholder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sina.financefund.R;

public class FundHisLiViewHolder extends RecyclerView.ViewHolder{

	public View vTopSpace;
	public TextView t1,v1,v2,v3;

	/**
	 * viewType must match the layout the adapter inflated. Fields belonging to other types stay
	 * null, so binding code must check the type before using them.
	 */
	public FundHisLiViewHolder(View itemView, int viewType) {
		super(itemView);
		// 0：顶部占位；1：空白项，无需绑定控件；其余为数据项
		if(viewType == 0) {
			vTopSpace = itemView.findViewById(R.id.vTopSpace);
		}else if(viewType != 1) {
			t1=(TextView)itemView.findViewById(R.id.tv_fchart_t1);
			v1=(TextView)itemView.findViewById(R.id.tv_fchart_v1);
			v2=(TextView)itemView.findViewById(R.id.tv_fchart_v2);
			v3=(TextView)itemView.findViewById(R.id.tv_fchart_v3);
		}
	}
}

package com.sina.licaishi.ui.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MAskModel;

import cn.bravelix.perofficial.util.ActivityUtils;

/**
 * A planner at the top of the ask list (many answers, answering within a day): name, company and how many questions were answered. A tap opens the planner's page.
 */
public class Lcs_AskHolder_top extends RecyclerView.ViewHolder {

    private final Context context;
    private final TextView tv_name;
    private final TextView tv_company;
    private final TextView tv_info;

    public Lcs_AskHolder_top(View itemView, Context context) {
        super(itemView);
        this.context = context;
        tv_name = itemView.findViewById(R.id.tv_ask_lcs_name);
        tv_company = itemView.findViewById(R.id.tv_ask_lcs_company);
        tv_info = itemView.findViewById(R.id.tv_ask_lcs_info);
    }

    public void rendView(final MAskModel model) {
        tv_name.setText(model.getP_name());
        tv_company.setText(model.getP_company_name());
        tv_info.setText(context.getString(R.string.ask_answered, model.getQ_num()));
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.turn2LcsActivity(context, model.getP_uid());
            }
        });
    }
}

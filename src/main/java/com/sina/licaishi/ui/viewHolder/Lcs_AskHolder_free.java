package com.sina.licaishi.ui.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MAskModel;

import cn.bravelix.perofficial.util.ActivityUtils;

/**
 * A planner who answers free: name, company and a free mark (sys_time, the server's time of the page, is not shown). A tap opens the planner's page.
 */
public class Lcs_AskHolder_free extends RecyclerView.ViewHolder {

    private final Context context;
    private final TextView tv_name;
    private final TextView tv_company;
    private final TextView tv_info;

    public Lcs_AskHolder_free(View itemView, Context context) {
        super(itemView);
        this.context = context;
        tv_name = itemView.findViewById(R.id.tv_ask_lcs_name);
        tv_company = itemView.findViewById(R.id.tv_ask_lcs_company);
        tv_info = itemView.findViewById(R.id.tv_ask_lcs_info);
    }

    public void rendView(final MAskModel model, String sys_time) {
        tv_name.setText(model.getP_name());
        tv_company.setText(model.getP_company_name());
        tv_info.setText(R.string.ask_free);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtils.turn2LcsActivity(context, model.getP_uid());
            }
        });
    }
}

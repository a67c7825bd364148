package com.sina.licaishi.ui.viewHolder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sina.financecash.util.ActivityUtil;
import com.sina.licaishilibrary.model.finance.FinancePrivateSavingModel;

/**
 * 活期理财 (private saving): the entry row of the cash savings. Its model carries no fields, so the
 * row shows its layout's label; a tap opens the cash main page, as the assets row's own private
 * saving entry does.
 */
public class FinancePrivateSavingViewHolder extends RecyclerView.ViewHolder {

    public FinancePrivateSavingViewHolder(View itemView, Context context) {
        super(itemView);
    }

    public void setViewDatas(FinancePrivateSavingModel model, final Context context) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.turn2CashMainActivity(context);
            }
        });
    }
}

/*
 * Caches the date and two rate text views of one seven-day row. CashSevenDayYearViewRender fills
 * them and shows "--" for any empty value.
 */
package com.sina.financecash.ui.viewHolder;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sina.financefund.R;

public class CashSevenDayYearViewHolder extends RecyclerView.ViewHolder {


    public TextView tv_date;
    public TextView tv_year_rate;
    public TextView tv_earn_money;

    public CashSevenDayYearViewHolder(View view) {
        super(view);
        // Each lookup happens once per holder, so recycled rows reuse these references.
        tv_date = (TextView) view.findViewById(R.id.tv_date);
        tv_year_rate = (TextView) view.findViewById(R.id.tv_year_rate);
        tv_earn_money = (TextView) view.findViewById(R.id.tv_earn_money);
    }
}

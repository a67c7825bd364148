/*
 * Binds each LotteryModel kept by BaseIntermediary into a row with the prize name and a display
 * form of its creation time.
 */
package com.sina.licaishi.ui.intermediary;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.uilib.adapter.BaseIntermediary;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.model.LotteryModel;
import com.pelrezo.framework.util.DateUtils2;

/** Rows of the user's lottery prizes: what was won and when. */
public class LotteryHistoryIntermediary extends BaseIntermediary<LotteryModel> {

    public LotteryHistoryIntermediary(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, so RecyclerView adds the row itself.
        return new ViewHolder(mInflater.inflate(R.layout.item_lottery_history, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LotteryModel model = getItem(position);
        ViewHolder h = (ViewHolder) holder;
        h.tv_prize_name.setText(model.getName());
        // The raw c_time goes through DateUtils2.formatDisplayTime, so the shown text follows that
        // helper's format.
        h.tv_prize_time.setText(DateUtils2.formatDisplayTime(model.getC_time()));
    }

    /**
     * Caches the two text views of item_lottery_history so each bind skips findViewById.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tv_prize_name;
        final TextView tv_prize_time;

        ViewHolder(View itemView) {
            super(itemView);
            tv_prize_name = itemView.findViewById(R.id.tv_prize_name);
            tv_prize_time = itemView.findViewById(R.id.tv_prize_time);
        }
    }
}

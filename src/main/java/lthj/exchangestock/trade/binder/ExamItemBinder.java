/*
 * Inflates the exam result row and puts the item's title and subtitle into its two text views. The
 * holder finds the views once, when the row is created, so each bind only sets text.
 */
package lthj.exchangestock.trade.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.fragment.RiskExamResultFragment;
import me.drakeet.multitype.ItemViewBinder;

/**
 * A result row of the risk exam: its title on the left, its result on the right.
 */
public class ExamItemBinder extends ItemViewBinder<RiskExamResultFragment.ExamItem, ExamItemBinder.ViewHolder> {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.item_lthj_exam_item, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull RiskExamResultFragment.ExamItem item) {
        // Both texts are replaced on every bind, so a recycled row keeps nothing from the item it
        // showed before.
        holder.titleView.setText(item.title);
        holder.subtitleView.setText(item.subtitle);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView subtitleView;

        ViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.tv_lthj_exam_item_title);
            subtitleView = (TextView) itemView.findViewById(R.id.tv_lthj_exam_item_subtitle);
        }
    }
}

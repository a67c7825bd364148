/*
 * Supplies the rows of a RecyclerViewHeaderFooterAdapter by acting as its intermediary. The
 * adapter asks this class for the count, the view type, new holders and bindings. refreshData and
 * addData change this class's own row list and then notify that adapter. Both call the adapter
 * without a null check, so setAdapter must run before either is given non-null data. Every row
 * uses view type 0 and the user_ask_item layout.
 */
package com.sina.licaishi.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.uilib.adapter.IRecyclerViewIntermediary;
import com.android.uilib.adapter.RecyclerViewHeaderFooterAdapter;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MAskModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the expert answer lists: the question, the answer's summary, the advisor who
 * answered and the time. A tap reports the row's position in the list.
 */
public class ExpertAnswerSummaryIntermediary implements IRecyclerViewIntermediary {

    /**
     * A tap on the row at a position of the list.
     */
    public interface SummaryOnItemOnClick {
        void onItemClick(int position);
    }

    private final LayoutInflater inflater;
    /**
     * Rows are copied in with addAll, so later changes to the caller's list don't reach the screen
     * until the next refreshData or addData.
     */
    private final List<MAskModel> list = new ArrayList<>();
    private RecyclerViewHeaderFooterAdapter adapter;
    /**
     * May stay null, in which case taps on rows do nothing.
     */
    private SummaryOnItemOnClick onItemClick;

    public ExpertAnswerSummaryIntermediary(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The adapter that refreshData and addData notify; set before either is called.
     */
    public void setAdapter(RecyclerViewHeaderFooterAdapter adapter) {
        this.adapter = adapter;
    }

    public void setSummaryOnItemOnClick(SummaryOnItemOnClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /**
     * Replaces the rows; null leaves them as they are.
     */
    public void refreshData(List<MAskModel> data) {
        // Returns before the clear, so a null result neither empties the rows nor triggers a
        // notify.
        if (data == null) {
            return;
        }
        list.clear();
        list.addAll(data);
        // Notifies the whole data set, so every visible row is rebound rather than animated one by
        // one.
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends rows after the current ones; null changes nothing.
     */
    public void addData(List<MAskModel> data) {
        if (data == null) {
            return;
        }
        // New rows take the next positions: with 10 rows, adding 5 gives 15 rows, and the new ones
        // are positions 10 to 14.
        list.addAll(data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public MAskModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new SummaryHolder(inflater.inflate(R.layout.user_ask_item, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one view type, so getViewHolder ignores viewType and always builds a
        // SummaryHolder.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        SummaryHolder summaryHolder = (SummaryHolder) holder;
        MAskModel model = list.get(position);
        summaryHolder.content.setText(model.getContent());
        // Visibility is set on every bind, not only when hiding, because a reused holder may come
        // from a row whose answer line was hidden; GONE also frees the line's space.
        summaryHolder.answer.setVisibility(TextUtils.isEmpty(model.getA_summary()) ? View.GONE : View.VISIBLE);
        summaryHolder.answer.setText(model.getA_summary());
        summaryHolder.planner.setText(model.getP_name());
        summaryHolder.time.setText(model.getC_time());
        // A new listener is set on each bind and replaces the one the reused holder had for its
        // previous row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClick != null) {
                    // Passes the position this row was bound at, which the receiver can map back
                    // to a model with getItem.
                    onItemClick.onItemClick(position);
                }
            }
        });
    }

    /**
     * Looks up the four text views once per inflated row, so binding does not search the view tree
     * again.
     */
    static class SummaryHolder extends RecyclerView.ViewHolder {
        final TextView content;
        final TextView answer;
        final TextView planner;
        final TextView time;

        SummaryHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.tv_ask_content);
            answer = itemView.findViewById(R.id.tv_ask_answer);
            planner = itemView.findViewById(R.id.tv_ask_planner);
            time = itemView.findViewById(R.id.tv_ask_time);
        }
    }
}

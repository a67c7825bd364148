package com.sina.licaishi.ui.intermediary;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.uilib.adapter.IRecyclerViewIntermediary;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.model.MAskModel;

import java.util.List;

/**
 * The rows of the user's question lists: the question, the answer's summary once there is one,
 * the advisor who answers and the time asked. A tap reports the row's position in the list.
 */
public class UserAskIntermediary implements IRecyclerViewIntermediary {

    /**
     * A tap on the row at a position of the list.
     */
    public interface LcsAskRecycleViewItemClickListener {
        void onItemClick(int position);
    }

    private final LayoutInflater inflater;
    private final List<MAskModel> list;
    private LcsAskRecycleViewItemClickListener listener;

    /**
     * The list is kept by reference; the caller's later changes show once the adapter is notified.
     */
    public UserAskIntermediary(Context context, List<MAskModel> list) {
        this.inflater = LayoutInflater.from(context);
        this.list = list;
    }

    public void setLcsAskRecycleViewItemClickListener(LcsAskRecycleViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new AskHolder(inflater.inflate(R.layout.user_ask_item, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        AskHolder askHolder = (AskHolder) holder;
        MAskModel model = list.get(position);
        askHolder.content.setText(model.getContent());
        askHolder.answer.setVisibility(TextUtils.isEmpty(model.getA_summary()) ? View.GONE : View.VISIBLE);
        askHolder.answer.setText(model.getA_summary());
        askHolder.planner.setText(model.getP_name());
        askHolder.time.setText(model.getC_time());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    static class AskHolder extends RecyclerView.ViewHolder {
        final TextView content;
        final TextView answer;
        final TextView planner;
        final TextView time;

        AskHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.tv_ask_content);
            answer = itemView.findViewById(R.id.tv_ask_answer);
            planner = itemView.findViewById(R.id.tv_ask_planner);
            time = itemView.findViewById(R.id.tv_ask_time);
        }
    }
}

/*
 * Shows a fixed array of strings as a row of centered text items and keeps one of them red while
 * the rest are grey. Binding colors position 0 red and remembers its view. onClick reports the
 * tapped position to the registered listener and moves the red color from the first or previously
 * tapped view to the tapped one. Binding resolves colors through the context saved when a holder
 * is created, so it relies on creation having run first.
 */
package com.sina.licaishi.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.licaishi.R;

@NBSInstrumented
public class PlanMainTimeAdapter extends RecyclerView.Adapter<PlanMainTimeAdapter.ViewHolder> implements View.OnClickListener {
    /**
     * Backing labels; the array length is the item count, so it must not be null.
     */
    private String[] times;
    private Context context = null;
    /**
     * Last view tapped; it is turned grey when a different view is tapped.
     */
    private View preView = null;
    /**
     * View bound at position 0; it is cleared after the first click, so its starting red is
     * removed only once.
     */
    private View firstView = null;
    public PlanMainTimeAdapter(String[] times){
        this.times = times;
    }
    private OnRecyclerViewItemClickListener mOnItemClickListener = null;

    //define interface
    public static interface OnRecyclerViewItemClickListener {
        void onItemClick(View view , int position);
    }
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return times.length;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_title.setText(times[position]);

        // onClick reads this position back from the tag and unboxes it to int.
        holder.itemView.setTag(position);
        if(position == 0) {
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.lcs_red));
            firstView = holder.tv_title;
        } else {
            holder.tv_title.setTextColor(context.getResources().getColor(R.color.color_7c7c7c));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Saved for onBindViewHolder, which needs resources to pick the text color.
        context = parent.getContext();
        // Inflated without a parent, so the holder sets its own layout params.
        View v = View.inflate(parent.getContext(), android.R.layout.simple_list_item_1, null);
        ViewHolder holder = new ViewHolder(v);
        // This adapter is the single click listener for every row; the tag tells the rows apart.
        v.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Without a listener a tap does nothing: no callback and no color change.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v,(int) v.getTag());
            if (firstView != null){
                ((TextView)firstView).setTextColor(v.getContext().getResources().getColor(R.color.color_7c7c7c));
                firstView = null;
            }
            ((TextView)v).setTextColor(v.getContext().getResources().getColor(R.color.lcs_red));
            // Tapping the same view twice leaves it red, because preView then equals v.
            if (preView != null && preView != v){
                ((TextView)preView).setTextColor(v.getContext().getResources().getColor(R.color.color_7c7c7c));
            }
            preView = v;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_title;
        public ViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView;
            tv_title.setGravity(Gravity.CENTER);
            tv_title.setTextSize(16f);
            LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            // Margins are in pixels: 20 on the left and 20 on the right.
            params.setMargins(20, 0, 20, 0);
            tv_title.setLayoutParams(params);
        }
    }
}

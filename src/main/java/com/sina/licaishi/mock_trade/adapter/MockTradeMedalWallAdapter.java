/*
 * Shows medals as cells. The label is built from the account kind (contest or mock) and the
 * medal's period, and each cell also gets the date won and the rank. A tap hands that cell's
 * MMedalWallModel to the MedalClickListener. The list is copied into the adapter when it is built,
 * and the shown code offers no way to replace it later.
 */
package com.sina.licaishi.mock_trade.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.licaishi.mock_trade.R;
import com.sina.licaishi.mock_trade.model.MMedalWallModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The medal wall: one cell per medal with its period (day, week, month or total), the date it was
 * won and the rank. A tap hands the medal to the listener (to share it).
 */
public class MockTradeMedalWallAdapter extends RecyclerView.Adapter<MockTradeMedalWallAdapter.MedalHolder> {

    /**
     * Receives the medal of the tapped cell.
     */
    public interface MedalClickListener {
        void onMedalClick(MMedalWallModel info);
    }

    private final Context context;
    private final List<MMedalWallModel> data = new ArrayList<>();
    /**
     * Chooses the label prefix: the contest one when true, the mock one when false.
     */
    private final boolean isMatch;
    private final MedalClickListener listener;

    public MockTradeMedalWallAdapter(Context context, List<MMedalWallModel> data, boolean isMatch, MedalClickListener listener) {
        this.context = context;
        this.isMatch = isMatch;
        this.listener = listener;
        if (data != null) {
            this.data.addAll(data);
        }
    }

    /**
     * Maps "day", "week" and "month" to their titles. Any other type, including null, gets the
     * total title.
     */
    static String periodName(String type) {
        if ("day".equals(type)) return "日冠军";
        if ("week".equals(type)) return "周冠军";
        if ("month".equals(type)) return "月冠军";
        return "总冠军";
    }

    @NonNull
    @Override
    public MedalHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MedalHolder(LayoutInflater.from(context).inflate(R.layout.mock_trade_item_medal_wall, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MedalHolder holder, int position) {
        final MMedalWallModel medal = data.get(position);
        // The prefix comes before the period title: with isMatch true and type "week", this is the
        // contest prefix plus the week title.
        holder.type.setText((isMatch ? "大赛" : "模拟") + periodName(medal.getType()));
        holder.date.setText(medal.getDate());
        // The rank goes between the two fixed characters; rank 3 shows as "第3名".
        holder.rank.setText("第" + medal.getRank() + "名");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, a tap does nothing.
                if (listener != null) {
                    listener.onMedalClick(medal);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class MedalHolder extends RecyclerView.ViewHolder {
        final TextView type, date, rank;

        MedalHolder(@NonNull View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.tv_medal_type);
            date = itemView.findViewById(R.id.tv_medal_date);
            rank = itemView.findViewById(R.id.tv_medal_rank);
        }
    }
}

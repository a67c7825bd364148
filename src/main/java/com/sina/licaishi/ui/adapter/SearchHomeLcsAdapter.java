/*
 * Shows user search results from a VMUserModel as rows with an avatar, a display name, a company
 * name and a marker for followed users. Each bind reads the element at its position from getData()
 * and casts it to MUserModel. Tapping a row reports statistics and opens that user's home page by
 * its p_uid. refreshData replaces the whole model and redraws every row.
 */
package com.sina.licaishi.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import com.statistics.StatEventBuilder;
import com.statistics.StatReporter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tortatec.SensorStatisticEvent;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import com.sina.licaishilibrary.model.MUserModel;
import com.sina.licaishilibrary.model.VMUserModel;

import java.util.HashMap;
import java.util.Map;

public class SearchHomeLcsAdapter extends RecyclerView.Adapter<SearchHomeLcsAdapter.ViewHolder> {
    public SearchHomeLcsAdapter(Context context, VMUserModel vmUserModel, SearchView searchView, String source) {
        this.vmUserModel = vmUserModel;
        this.mContext = context;
        this.searchView = searchView;
        this.source = source;
    }

    private VMUserModel vmUserModel;
    private Context mContext;
    private SearchView searchView;
    private String source;

    /**
     * Replaces the model and redraws all rows; a null model or null data gives zero rows.
     */
    public void refreshData(VMUserModel vmUserModel) {
        this.vmUserModel = vmUserModel;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.search_home_lcs_item, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Every element of getData() must be an MUserModel, or the cast throws.
        holder.tvName.setText(((MUserModel) vmUserModel.getData().get(position)).getP_name());
        String tag = ((MUserModel) vmUserModel.getData().get(position)).getCompany_name();
        holder.tvTag.setText(tag);
        // Loaded as a circular image into the head view.
        LcsImageLoader.loadUserCircleImage(holder.iVHead, ((MUserModel) vmUserModel.getData().get(position)).getImage());
        // Only an is_attention of exactly 1 shows the marker; any other value hides it, which also
        // clears what a recycled row showed.
        if(1 == ((MUserModel) vmUserModel.getData().get(position)).getIs_attention()){
            holder.tvGuanzhu.setVisibility(View.VISIBLE);
        }else{
            holder.tvGuanzhu.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                // The search_result value comes from getName, not the p_name shown in the row.
                Map<String, Object> jsonObjectFund = new HashMap<String, Object>();
                jsonObjectFund.put("search_result", ((MUserModel) vmUserModel.getData().get(position)).getName());
                SensorStatisticEvent.getInstance().action("search_correlation_result", jsonObjectFund);

                // The list is read at click time with the bound position, so the model current at
                // the tap is used.
                ActivityTurn2Control.turn2LcsPersonHomePage(mContext, ((MUserModel) vmUserModel.getData().get(position)).getP_uid());
                StatReporter.report(new StatEventBuilder().setLabel("首页_搜索框_进入理财师主页"));
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null model or null data both give an empty list.
        return (vmUserModel != null && vmUserModel.getData() != null) ? vmUserModel.getData().size() : 0;
    }


    /**
     * Keeps the four child views found once per inflated row, so binding does not look them up
     * again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iVHead;
        private TextView tvName;
        private TextView tvTag;
        private TextView tvGuanzhu;
        public ViewHolder(View view) {
            super(view);
            iVHead = (ImageView) view.findViewById(R.id.iv_lcs_head);
            tvTag = (TextView) view.findViewById(R.id.tv_lcs_tag);
            tvName = (TextView) view.findViewById(R.id.tv_lcs_name);
            tvGuanzhu= (TextView) view.findViewById(R.id.text_guanzhu);

        }

    }
    }

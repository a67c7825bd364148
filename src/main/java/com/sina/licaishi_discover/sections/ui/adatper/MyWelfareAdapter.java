/*
 * Shows welfare entries as an image with a title. A tap opens the entry's URL through the common
 * module's link detail screen, passing two empty strings and false. The adapter owns one list,
 * created in the constructor. addData appends, refreshData replaces, and both rebind every row.
 * getData hands out that same live list.
 */
package com.sina.licaishi_discover.sections.ui.adatper;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.commonuilib.imageloader.LcsImageLoader;
import com.sina.licaishi_discover.R;
import com.sina.licaishi_discover.model.WelfareModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import java.util.ArrayList;
import java.util.List;

public class MyWelfareAdapter extends RecyclerView.Adapter<MyWelfareAdapter.WelfareVH> {

    /**
     * Created once in the constructor and changed only in place, so it is never reassigned.
     */
    private ArrayList<WelfareModel> data;
    private FragmentManager fragmentManager;

    public MyWelfareAdapter(FragmentManager fm){
        this.fragmentManager=fm;
        data = new ArrayList<>();
    }


    /**
     * addRes must not be null, since addAll would throw; an empty list still triggers a full
     * refresh.
     */
    public void addData(List<WelfareModel>addRes){
        data.addAll(addRes);
        notifyDataSetChanged();
    }

    public void refreshData(List<WelfareModel>addRes){
        data.clear();
        data.addAll(addRes);
        notifyDataSetChanged();
    }



    /**
     * Returns the live list. Changes made through it are not shown until one of the refresh
     * methods calls notifyDataSetChanged.
     */
    public ArrayList<WelfareModel> getData() {
        return data;
    }


    @NonNull
    @Override
    public MyWelfareAdapter.WelfareVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The holder inflates its own layout from the parent's context.
        return new WelfareVH(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull MyWelfareAdapter.WelfareVH holder,  int position) {
        holder.bind(data.get(position));

    }



    @Override
    public int getItemCount() {
        return data.size();
    }




    public class WelfareVH extends RecyclerView.ViewHolder{

        private ImageView ivPicture;
        private TextView tvName;

        public WelfareVH(@NonNull ViewGroup parent) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_welfare, parent, false));
            ivPicture=itemView.findViewById(R.id.iv_picture);
            tvName=itemView.findViewById(R.id.tv_name);
        }

        public void bind(WelfareModel model) {
            LcsImageLoader.loadImage(ivPicture,model.getImg());
            tvName.setText(model.getTitle());
            // The click listener is replaced on each bind so that it captures the model now shown
            // in this row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    ModuleProtocolUtils.getCommonModuleProtocol(itemView.getContext()).turn2LinkDetailActivity(itemView.getContext(),model.getUrl(),"","",false );
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }


}

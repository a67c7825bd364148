/*
 * RecyclerView adapter that shows a list of strings as text rows and passes the string of a tapped
 * row to a listener set by the caller. Each bound row gets a new click handler. That handler wraps
 * the callback between the network-monitoring enter and exit hooks and then records the click with
 * the analytics tracker.
 */
package com.sina.licaishicircle.AlivcLiveRoom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishicircle.R;

import java.util.ArrayList;
import java.util.List;

public class AlivcLiveInputFastAdapter extends RecyclerView.Adapter<AlivcLiveInputFastAdapter.AlivcLiveViewHolder> {
    private Context context;
    private List<String> mNames = new ArrayList<>();
    private AlivcLiveInputClickListener mListner;

    public AlivcLiveInputFastAdapter(Context context, List<String> data){
        this.context = context;
        // The caller's list is kept by reference rather than copied.
        this.mNames = data;
    }

    public void setmNames(List<String> mNames) {
        // A null or empty list is ignored and the current one is kept; the setter does not notify
        // the RecyclerView, so the caller has to refresh it.
        if (mNames == null || mNames.size() == 0) {
            return;
        }
        this.mNames = mNames;
    }

    public void setmListner(AlivcLiveInputClickListener mListner) {
        this.mListner = mListner;
    }

    @NonNull
    @Override
    public AlivcLiveViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated without a parent, so no layout params from the RecyclerView are
        // applied to the row's root.
        return new AlivcLiveViewHolder(LayoutInflater.from(context).inflate(R.layout.alivc_live_input_item_layout,null,false));
    }

    @Override
    public void onBindViewHolder(@NonNull AlivcLiveViewHolder holder, final int position) {
        holder.mContentTv.setText(mNames.get(position));
        holder.mContentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The position is captured when the row is bound, and the text at that index is
                // read again at tap time; with no listener set, the tap is only tracked.
                if (mListner != null) {
                    mListner.onClick(mNames.get(position));
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mNames.size();
    }

    /**
     * Callback that receives the text of the tapped row.
     */
    public interface AlivcLiveInputClickListener{
        public void onClick(String data);
    }

    class AlivcLiveViewHolder extends RecyclerView.ViewHolder {
        public  TextView mContentTv;
        public AlivcLiveViewHolder(@NonNull View itemView) {
            super(itemView);
                mContentTv = itemView.findViewById(R.id.alivc_live_input_item_tv);
        }
    }
}

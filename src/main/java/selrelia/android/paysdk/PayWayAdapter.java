/*
 * Feeds a RecyclerView with payment-method rows, each inflated from item_payway_list and showing
 * one PayWayInfo's icon and name. The adapter keeps its own list, filled by the constructor and
 * replaced by updateDatas, which can also supply an ActivityElementInfo whose WC02 and BC02 values
 * recolor the row text and background. Each bound row carries its position as a view tag, and the
 * click handler reads that tag back to report the tapped row to the registered listener.
 */
package selrelia.android.paysdk;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import selrelia.android.paysdk.china.android.paysdk.net.ActivityElementInfo;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;

/**
 * 支付方式列表适配器
 */
public class PayWayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Adapter-owned list; the constructor and updateDatas copy entries into it, so later changes
     * to the caller's list are not seen here.
     */
    private ArrayList<PayWayInfo> payWayData = new ArrayList<>();
    private onRecyclerViewItemClickListener itemClickListener;

    /**
     * Optional styling source; while it is null, onBindViewHolder sets no colors on the rows.
     */
    private ActivityElementInfo elementInfo = null;

    public PayWayAdapter(Context context, ArrayList<PayWayInfo> datas) {
        this.mContext = context;
        payWayData.addAll(datas);
    }

    // 获取数据
    public ArrayList<PayWayInfo> getPayWayData(){
        // Returns the live internal list, not a copy; changing it changes what the adapter reports
        // without notifying the RecyclerView.
        return payWayData;
    }

    // 动态更新数据
    public void updateDatas(ArrayList<PayWayInfo> dataArrays, ActivityElementInfo elementInfo) {
        payWayData.clear();
        payWayData.addAll(dataArrays);
        this.elementInfo = elementInfo;
        // A full refresh, since both the whole list and the styling may have changed at once.
        notifyDataSetChanged();
    }

    public void setRecyclerViewItemClickListener(onRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 创建ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.item_payway_list, parent, false);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The tag is the position stored by onBindViewHolder;
                // setRecyclerViewItemClickListener must be called before any tap, because the
                // listener is used here without a null check.
                itemClickListener.onItemClick(v, (Integer) v.getTag());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        return new ViewMainHolder(rootView);
    }

    /**
     * 绑定ViewHolder
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Stores the bound position so the click handler, created once per view in
        // onCreateViewHolder, reports the row that view currently shows.
        holder.itemView.setTag(position);
        ViewMainHolder mainHolder = (ViewMainHolder) holder;
        mainHolder.getPaywayImg().setImageResource(payWayData.get(position).getImageId());
        mainHolder.getPaywayText().setText(payWayData.get(position).getPayWayName());

        if(elementInfo != null){
            // Each non-empty value must be a color string that Color.parseColor accepts, such as
            // "#FF0000", or binding throws.
            if(!TextUtils.isEmpty(elementInfo.getWC02())){
                mainHolder.getPaywayText().setTextColor(Color.parseColor(elementInfo.getWC02()));
            }
            if(!TextUtils.isEmpty(elementInfo.getBC02())){
                mainHolder.getItemLay().setBackgroundColor(Color.parseColor(elementInfo.getBC02()));
            }
        }
    }

    /**
     * 获取列表长度
     */
    @Override
    public int getItemCount() {
        return payWayData.size();
    }

    /**
     * 主布局ViewHolder
     */
    class ViewMainHolder extends RecyclerView.ViewHolder {
        ViewMainHolder(View itemView) {
            super(itemView);
            paywayImg = (ImageView) itemView.findViewById(R.id.paywayImg);
            paywayText = (TextView) itemView.findViewById(R.id.paywayText);
            itemLay = (LinearLayout) itemView.findViewById(R.id.item_lay);
        }

        public LinearLayout getItemLay() {
            return itemLay;
        }

        public void setItemLay(LinearLayout itemLay) {
            this.itemLay = itemLay;
        }

        public ImageView getPaywayImg() {
            return paywayImg;
        }

        public void setPaywayImg(ImageView ivNewsPic) {
            this.paywayImg = ivNewsPic;
        }

        private ImageView paywayImg;

        public TextView getPaywayText() {
            return paywayText;
        }

        public void setPaywayText(TextView paywayText) {
            this.paywayText = paywayText;
        }

        private TextView paywayText;
        private LinearLayout itemLay;
    }

    /**
     * 这里是列表的点击事件监听
     */
    public interface onRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

}

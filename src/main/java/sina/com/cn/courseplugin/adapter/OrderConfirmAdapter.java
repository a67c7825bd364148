/*
 * Shows a single-choice list of price options for an order, where each row shows either a
 * discounted price with the original price struck through, or a plain price, plus an optional
 * month label. The chosen row is tracked by index. Binding the row at that index records its model
 * so getSelectedModel can return it. Tapping a different row moves the index, passes the effective
 * price to the listener and rebinds the whole list so the highlight follows. getSelectedModel
 * stays null until the row at the selected index has been bound once.
 */
package sina.com.cn.courseplugin.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.model.FortunePricesOrderModel;
import com.sina.lcs.quotation.view.NumberTextView;

public class OrderConfirmAdapter extends RecyclerView.Adapter<OrderConfirmAdapter.OrderItemViewHolder> {

    private Context context;
    /**
     * Index of the highlighted row. It starts at 0, so the first row is selected before any tap,
     * and only the click handler changes it.
     */
    private int selectedPosition = 0;
    private LayoutInflater inflater;
    /**
     * Set during binding, not on click, so it catches up only when notifyDataSetChanged rebinds
     * the newly selected row. It stays null while the list is empty or nothing has been bound.
     */
    private FortunePricesOrderModel selectedModel = null;
    private List<FortunePricesOrderModel> models;
    private OnItemSelectListener listener = null;

    public FortunePricesOrderModel getSelectedModel() {
        return selectedModel;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The list is held as passed, not copied, and getItemCount reads it directly.
     */
    public OrderConfirmAdapter(List<FortunePricesOrderModel> models, Context context) {
        this.models = models;
        this.context = context;
        inflater= LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public OrderItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderItemViewHolder(inflater.inflate(R.layout.lcs_course_order_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull OrderItemViewHolder holder, final int position) {
        final FortunePricesOrderModel model = models.get(position);
        // Each bind repaints every colour and background for one of the two states, because a
        // recycled holder may still carry the other state's look.
        if (selectedPosition == position){
            selectedModel = model;
            holder.mArrow.setVisibility(View.VISIBLE);  // 箭头选择显示
            holder.mCover.setBackgroundResource(R.drawable.lcs_course_order_item_check_bg);
            holder.mDiscountPriceNtv.setTextColor(context.getResources().getColor(R.color.lcs_course_red_ff2319));
            holder.mDiscountPriceTypeTv.setTextColor(context.getResources().getColor(R.color.lcs_course_red_ff2319));
            holder.mDiscountMonthTv.setTextColor(context.getResources().getColor(R.color.lcs_course_red_ff2319));
            holder.mNotDiscountTv.setTextColor(context.getResources().getColor(R.color.lcs_course_red_ff2319));
            holder.mNotDiscountMonthTv.setTextColor(context.getResources().getColor(R.color.lcs_course_red_ff2319));
            holder.mDiscountNowPriceNtv.setTextColor(context.getResources().getColor(R.color.lcs_course_red_ff2319));
        }else {
            holder.mArrow.setVisibility(View.GONE);
            holder.mCover.setBackgroundResource(R.drawable.lcs_course_order_item_unchecked_bg);
            holder.mDiscountPriceNtv.setTextColor(context.getResources().getColor(R.color.grey_666666));
            holder.mDiscountPriceTypeTv.setTextColor(context.getResources().getColor(R.color.grey_666666));
            holder.mDiscountMonthTv.setTextColor(context.getResources().getColor(R.color.grey_666666));
            holder.mNotDiscountTv.setTextColor(context.getResources().getColor(R.color.grey_666666));
            holder.mNotDiscountMonthTv.setTextColor(context.getResources().getColor(R.color.grey_666666));
            holder.mDiscountNowPriceNtv.setTextColor(context.getResources().getColor(R.color.grey_666666));
        }
        // A discount price above zero picks the discount layout, and zero or below falls to the
        // plain layout. For example, price 300 with discount 199 shows 199 with 300 struck
        // through, while discount 0 with price 300 shows "300" plus the unit suffix.
        if (model.getDiscount_price()>0){
            // 有优惠
            holder.mDiscountRl.setVisibility(View.VISIBLE);
            holder.mNotDiscountRl.setVisibility(View.GONE);
            holder.mNotDiscountMonthTv.setVisibility(View.GONE);

            holder.mDiscountNowPriceNtv.setText(""+model.getDiscount_price());    // 折扣价

            // A zero original price leaves the crossed-out field blank instead of showing a
            // struck-through 0.
            if (model.getPrice()==0){
                holder.mDiscountPriceNtv.setText("");
            }else {
                holder.mDiscountPriceNtv.setText(""+model.getPrice());   // 原价
            }
            //删除线
            holder.mDiscountPriceNtv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            if (TextUtils.isEmpty(model.getMonth_string())){
                holder.mDiscountMonthTv.setVisibility(View.GONE);
            }else {
                holder.mDiscountMonthTv.setVisibility(View.VISIBLE);
                holder.mDiscountMonthTv.setText(model.getMonth_string());
            }
        }else {
            // 无优惠
            holder.mDiscountRl.setVisibility(View.GONE);
            holder.mNotDiscountRl.setVisibility(View.VISIBLE);
            holder.mNotDiscountMonthTv.setVisibility(View.VISIBLE);
            holder.mNotDiscountTv.setText(model.getPrice()+"盈元宝");
            holder.mNotDiscountMonthTv.setText(model.getMonth_string());

            // An empty or null month string hides the label, overriding the VISIBLE set a few
            // lines above.
            if (TextUtils.isEmpty(model.getMonth_string())){
                holder.mNotDiscountMonthTv.setVisibility(View.GONE);
            }else {
                holder.mNotDiscountMonthTv.setVisibility(View.VISIBLE);
                holder.mNotDiscountMonthTv.setText(model.getMonth_string());
            }
        }

        // 单选模式
        holder.mCover.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Both exit paths call onClickEventExit and trackViewOnClick, so each enter call
                // stays paired with its exits.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Tapping the row that is already selected changes nothing, so the listener fires
                // only when the selection really moves.
                if (selectedPosition == position){
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }else {
                    selectedPosition = position;
                    if (listener!=null){
                        // The reported price is the discount price when positive, otherwise the
                        // original price. For example, discount 0 and price 500 reports 500, and
                        // discount 199 reports 199.
                        listener.onItemSelect(position,(model.getDiscount_price()>0)?model.getDiscount_price():model.getPrice());
                    }
                    // A full refresh repaints both the old and the new selected rows. Rebinding
                    // the new row is also what updates selectedModel.
                    notifyDataSetChanged();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Looks up view references once per inflated row. Discount views and plain-price views sit in
     * separate containers that each bind shows or hides.
     */
    class OrderItemViewHolder extends RecyclerView.ViewHolder{

        private RelativeLayout mCover;
        private ImageView mArrow;

        private RelativeLayout mDiscountRl;
        private NumberTextView mDiscountNowPriceNtv;
        private NumberTextView mDiscountPriceNtv;
        private TextView mDiscountPriceTypeTv;
        private TextView mDiscountMonthTv;

        private RelativeLayout mNotDiscountRl;
        private NumberTextView mNotDiscountTv;
        private TextView mNotDiscountMonthTv;

        public OrderItemViewHolder(@NonNull View itemView) {
            super(itemView);
            mCover = itemView.findViewById(R.id.cover_order_item);
            mArrow = itemView.findViewById(R.id.discount_check_arrow);
            mDiscountRl = itemView.findViewById(R.id.discount_price_rl);
            mDiscountNowPriceNtv = itemView.findViewById(R.id.discount_price_ntv);
            mDiscountPriceNtv = itemView.findViewById(R.id.discount_last_price_ntv);
            mDiscountPriceTypeTv = itemView.findViewById(R.id.discount_last_num_ntv);
            mDiscountMonthTv = itemView.findViewById(R.id.discount_price_mounth);
            mNotDiscountRl = itemView.findViewById(R.id.not_discount_price_rl);
            mNotDiscountTv = itemView.findViewById(R.id.not_discount_price_ntv);
            mNotDiscountMonthTv = itemView.findViewById(R.id.not_discount_price_mounth);
        }
    }

    /**
     * Called with the new index and its effective price only when the selection moves to a
     * different row.
     */
    public interface OnItemSelectListener{
        void onItemSelect(int position,int price);
    }
}

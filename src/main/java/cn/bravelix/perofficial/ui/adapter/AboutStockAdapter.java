/*
 * Binds a list of AboutModel rows into RecyclerView items that show name, symbol, price and two
 * figures, plus an add-to-watchlist button. Rows whose status is "00" get live figures formatted
 * through DataHelper; any other status shows "停牌" with "--" placeholders in gray. Tapping a row
 * opens the stock detail screen, and tapping the button while the add flag is "0" opens the add
 * screen and may flip both the button and the model flag to "1". The constructor keeps the
 * caller's list by reference, so getItemCount and binding read that list directly.
 */
package cn.bravelix.perofficial.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.lcs.quotation.util.StockDetailNavHelper;
import com.sina.lcs.stock_chart.util.DataHelper;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.model.AboutModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;

import java.util.List;

public class AboutStockAdapter extends RecyclerView.Adapter<AboutStockAdapter.ViewHolder>{
    private Context mcontext;
    private List<AboutModel> modelList;
    public AboutStockAdapter(Context context, List<AboutModel> modelList){
        this.mcontext = context;
        this.modelList = modelList;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mcontext).inflate(R.layout.aboutstock_list_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.itemView.setTag(position);
        final AboutModel model = modelList.get(position);
        // A null entry skips all binding, so the row keeps whatever text and listeners its
        // recycled holder last had.
        if(model != null){
            holder.about_stock_name.setText(model.getName());
            holder.about_stock_number.setText(model.getSymbol());
            // Comparing from the literal side means a null status also takes the suspended branch.
            if("00".equals(model.getStatus())){
                // The price is passed with getPrice_zuo as its comparison value, while the left
                // figure gets 0 instead.
                DataHelper.setNum(holder.stock_price, model.getPrice(), model.getPrice_zuo(), true);
                DataHelper.setNum(holder.left_stock, model.getLeft_txt(), 0, true);
                // An empty right text never reaches setRate and shows "--" directly.
                if(TextUtils.isEmpty(model.getRight_txt())){
                    DataHelper.setText(holder.right_stock, "--");
                }else {
                    DataHelper.setRate(holder.right_stock, model.getRight_txt(), 0, true);
                }
                // "0" shows the red "+自选" button; "1" switches to the grey "已添加" style only when
                // getStocknum() is below 200. Any other value, or "1" with a count of 200 or more,
                // leaves the button as the recycled view had it.
                if("0".equals(model.getAdd_stock())){
                    holder.about_add_stock.setText("+自选");
                    holder.about_add_stock.setTextColor(mcontext.getResources().getColor(R.color.lcs_red));
                    holder.about_add_stock.setBackgroundResource(R.drawable.addstock_bg);
                }else if("1".equals(model.getAdd_stock())){
                    if(model.getStocknum()<200){
                        holder.about_add_stock.setText("已添加");
                        holder.about_add_stock.setTextColor(mcontext.getResources().getColor(R.color.lcs_gray_B));
                        holder.about_add_stock.setBackgroundResource(R.drawable.addstock_grey_bg);
                    }
                }
            }else {
                //停牌
                holder.stock_price.setText("停牌");
                // The suspended branch sets text and colour directly rather than through
                // DataHelper.
                holder.left_stock.setText("--");
                holder.right_stock.setText("--");
                holder.stock_price.setTextColor(mcontext.getResources().getColor(R.color.color_778595));
                holder.left_stock.setTextColor(mcontext.getResources().getColor(R.color.color_778595));
                holder.right_stock.setTextColor(mcontext.getResources().getColor(R.color.color_778595));
            }

            // Both listeners are rebuilt on every bind and capture this row's model, so a recycled
            // holder acts on the row it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    StockDetailNavHelper.startStockDetailActivity(mcontext, model.getSymbol(), model.getName());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

            holder.about_add_stock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The flag is read at click time, so once it has become "1" further taps do
                    // nothing beyond the instrumentation calls.
                    if("0".equals(model.getAdd_stock())){
                        ModuleProtocolUtils.getCommonModuleProtocol(mcontext).turntoAddCustomChooseActivity(mcontext,model.getSymbol(),model.getName(),true);
                        // The add screen opens regardless of the count, but the button and flag
                        // change only below 200. At 200 or more the flag stays "0", so the next
                        // tap opens the add screen again.
                        if(model.getStocknum()<200){
                            holder.about_add_stock.setText("已添加");
                            holder.about_add_stock.setTextColor(mcontext.getResources().getColor(R.color.lcs_gray_B));
                            holder.about_add_stock.setBackgroundResource(R.drawable.addstock_grey_bg);
                            // Writing the flag back to the model keeps the added state across
                            // rebinds, since onBindViewHolder reads getAdd_stock.
                            model.setAdd_stock("1");
                        }
                    }else if("1".equals(model.getAdd_stock())){
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list both yield 0 rows.
        return (modelList!=null && modelList.size() > 0)?modelList.size():0;
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView stock_price,left_stock,right_stock;
        TextView about_add_stock,about_stock_name,about_stock_number;

        public ViewHolder(View itemView) {
            super(itemView);
            stock_price = (TextView) itemView.findViewById(R.id.stock_price);
            left_stock = (TextView) itemView.findViewById(R.id.left_stock);
            right_stock = (TextView) itemView.findViewById(R.id.right_stock);
            about_add_stock = (TextView) itemView.findViewById(R.id.about_add_stock);
            about_stock_name = (TextView) itemView.findViewById(R.id.about_stock_name);
            about_stock_number = (TextView) itemView.findViewById(R.id.about_stock_number);

        }
    }
    /**
     * Drops the first two characters, e.g. "xy123" becomes "123"; null or empty is returned
     * unchanged, and a one-character string makes substring throw.
     */
    private String subtwo(String s){
        return  !TextUtils.isEmpty(s) ? s.substring(2,s.length()):s;
    }

}

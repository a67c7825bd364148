/*
 * Renders one related-stock row: code, name, price, change value and change rate. The row is
 * coloured by the sign of the rate, and two click targets are wired. The add icon opens the
 * add-to-watch-list screen for an unchecked stock and the stock detail page for a checked one. A
 * tap on the row sends a report event and then opens the stock detail page. rendView runs on every
 * bind, so it resets each colour, icon and listener for the new bean.
 */
package cn.bravelix.perofficial.business.dynamicdetail;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;

import com.android.uilib.R;
import com.pelredex.EventSender;
import com.pelredex.ReportEvent;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sina.lcs.quotation.util.MyStockHelper;
import com.sina.lcs.quotation.util.StockDetailNavHelper;
import com.sina.lcs.stock_chart.util.DataHelper;

public class RelatedStocksHolder extends RecyclerView.ViewHolder {
    private TextView tv_stock_number;
    private TextView tv_stock_name;
    private TextView tv_stock_price;
    private TextView tv_rise_fall_num;
    private TextView tv_rise_fall_rate;
    private ImageView add_my_choose;
    private RelativeLayout relativeLayout;
    private Context context;


    /**
     * The first argument is the Activity used for resources and navigation, not the row view. The
     * view ids come from two resource packages.
     */
    public RelatedStocksHolder(Activity itemView, View view) {
        super(view);
        this.context = itemView;
        tv_stock_number = view.findViewById(R.id.tv_stock_number);
        tv_stock_name = view.findViewById(R.id.tv_stock_name);
        tv_stock_price = view.findViewById(R.id.tv_stock_price);
        tv_rise_fall_num = view.findViewById(com.sina.licaishi.R.id.tv_rise_fall_num);
        tv_rise_fall_rate = view.findViewById(com.sina.licaishi.R.id.tv_rise_fall_rate);
        add_my_choose = view.findViewById(com.sina.licaishi.R.id.add_my_choose);
        relativeLayout = view.findViewById(com.sina.licaishi.R.id.item);
    }

    public void rendView(DynamicDetailLauchModel.RelatedStocksBean relatedStocksBean, int position){
        tv_stock_number.setText(relatedStocksBean.getStockCode());
        tv_stock_name.setText(relatedStocksBean.getStockName());
        DataHelper.setNum(tv_stock_price, relatedStocksBean.getStockPrice(), 0, false);
        DataHelper.setNum(tv_rise_fall_num, relatedStocksBean.getStockUpDownValue(), 0, false);
        DataHelper.setRate(tv_rise_fall_rate, relatedStocksBean.getStockRate(), 0, false);
        // Prefixes a plus sign to any rate text not starting with "-"; for example, 1.25 becomes
        // +1.25, 0 becomes +0 and -0.80 is unchanged. The cast requires the shown text to be a
        // String.
        if (!TextUtils.isEmpty(tv_rise_fall_rate.getText())){
            String old_numRate = (String)tv_rise_fall_rate.getText();
            if (!old_numRate.startsWith("-")){
                String new_numRate = "+" + tv_rise_fall_rate.getText();
                tv_rise_fall_rate.setText(new_numRate);
            }
        }
        // Colours follow the bean's raw rate string, not the shown text. Any "-" anywhere selects
        // the falling colours, so "-0.5" is shown as a fall.
        if (!TextUtils.isEmpty(relatedStocksBean.getStockRate()) && relatedStocksBean.getStockRate().contains("-")) {
            tv_rise_fall_num.setTextColor(context.getResources().getColor(com.nortevio.chart.R.color.lcs_color_assist3));
            tv_stock_price.setTextColor(context.getResources().getColor(com.nortevio.chart.R.color.lcs_color_assist3));
            tv_rise_fall_rate.setTextColor(context.getResources().getColor(com.sina.licaishi.R.color.white));
            tv_rise_fall_rate.setBackground(context.getResources().getDrawable(com.sina.licaishi.R.drawable.bg_stocks_fall));
        } else if (!TextUtils.isEmpty(relatedStocksBean.getStockRate()) && parseDouble(relatedStocksBean.getStockRate()) > 0) {
            tv_rise_fall_num.setTextColor(context.getResources().getColor(com.sina.licaishi.R.color.color_FF2319));
            tv_stock_price.setTextColor(context.getResources().getColor(com.sina.licaishi.R.color.color_FF2319));
            tv_rise_fall_rate.setTextColor(context.getResources().getColor(com.sina.licaishi.R.color.white));
            tv_rise_fall_rate.setBackground(context.getResources().getDrawable(com.sina.licaishi.R.drawable.lcs_ff2319_r4dp));
        } else {
            tv_rise_fall_num.setTextColor(context.getResources().getColor(com.nortevio.chart.R.color.lcs_color_gray2));
            tv_stock_price.setTextColor(context.getResources().getColor(com.nortevio.chart.R.color.lcs_color_gray2));
            tv_rise_fall_rate.setTextColor(context.getResources().getColor(com.sina.licaishi.R.color.white));
            tv_rise_fall_rate.setBackground(context.getResources().getDrawable(com.sina.licaishi.R.drawable.bg_stocks_equal));
        }
        // An is_checked value of 0 shows the add icon; any other value shows the already-added
        // icon.
        if (relatedStocksBean.getIs_checked() == 0){
            add_my_choose.setImageResource(com.sina.licaishi.R.drawable.icon_dynamic_add);
        }else {
            add_my_choose.setImageResource(com.sina.licaishi.R.drawable.icon_dynamic_hasadd);
        }
        // The listener is set again on each bind, so it captures this bean and position rather
        // than a recycled row's.
        add_my_choose.setOnClickListener(view -> {
            if (relatedStocksBean.getIs_checked() == 0){
                addOptionStock(relatedStocksBean, position);
            }else {
                StockDetailNavHelper.startStockDetailActivity(context,relatedStocksBean.getSymbol());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // The report event is tagged with the symbol before the stock detail page opens.
        relativeLayout.setOnClickListener(view -> {
            EventSender.sendEvent(new ReportEvent().setElementContent("动态详情页_相关股票").setSymbol(relatedStocksBean.getSymbol()));
            ActivityTurn2Control.turn2StockDetailActivity(context, relatedStocksBean.getSymbol());
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });


    }

    /**
     * Returns 0.0 instead of throwing for null or unparsable text. The sign check above therefore
     * treats such rates as flat.
     */
    private double parseDouble(String str) {
        double v = 0.0;
        try {
            v = Double.parseDouble(str);
        } catch (Exception ignored) {
        }
        return v;
    }

    /**
     * Opens the add-to-watch-list screen with the symbol. The icon changes only after is_checked
     * changes and the row is bound again.
     */
    private void addOptionStock(DynamicDetailLauchModel.RelatedStocksBean relatedStocksBean, int position) {
        String symbol = relatedStocksBean.getSymbol();
        MyStockHelper.INSTANCE.turntoAddCustomChooseActivity(itemView.getContext(), symbol, null);
    }

}

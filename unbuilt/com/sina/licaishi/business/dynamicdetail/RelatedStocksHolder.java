/*
 * Binds one related-stock row in a RecyclerView and handles its two taps. rendView fills code and
 * name, then shows price, change amount and change rate in colors chosen by the sign of the rate,
 * or "停牌" with "--" when the state code is not "0" or "00". It also sets the add button label and
 * style from is_checked. Tapping the row opens stock detail by symbol. Tapping the add button
 * sends an add-stock request to the server for the local default group. On success it adds the
 * stock to the local database and posts an AddOptionStockEvent with the row position.
 */
package com.sina.licaishi.business.dynamicdetail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.licaishi.commonuilib.dialog.DialogUtil;
import com.nortevio.base.util.DecimalTextUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import cn.bravelix.perofficial.api.CommenApi;
import com.sina.licaishi.business.aidiagnosisstock.StockColorUtil;
import com.sina.licaishi.db.DBManager;
import com.sina.licaishi.model.MStocksModel;
import com.sina.licaishi.model.StockAddModel;
import cn.bravelix.perofficial.turn2control.ActivityTurn2Control;
import com.pelrezo.framework.network.volley.RequestCallback;

import org.greenrobot.eventbus.EventBus;

public class RelatedStocksHolder extends RecyclerView.ViewHolder {

    private TextView tv_stock_number;   //股票代码
    private TextView tv_stock_name;     //股票名称
    private TextView tv_stock_price;   //股票价格
    private TextView tv_rise_fall_num;  //涨跌额
    private TextView tv_rise_fall_rate; //涨跌幅
    private TextView add_my_choose;//加自选
    private RelativeLayout relativeLayout;
    /**
     * Original text sizes in pixels, kept so a recycled holder can undo the fixed size set for
     * suspended stocks.
     */
    private float riseFallNumTextSize;
    private float riseFallRateTextSize;
    private Context context;


    public RelatedStocksHolder(Activity context, View itemView) {
        super(itemView);
        this.context = context;
        tv_stock_number = (TextView) itemView.findViewById(R.id.tv_stock_number);
        tv_stock_name = (TextView) itemView.findViewById(R.id.tv_stock_name);
        tv_stock_price = (TextView) itemView.findViewById(R.id.tv_stock_price);
        tv_rise_fall_num = (TextView) itemView.findViewById(R.id.tv_rise_fall_num);
        tv_rise_fall_rate = (TextView) itemView.findViewById(R.id.tv_rise_fall_rate);
        add_my_choose = (TextView) itemView.findViewById(R.id.add_my_choose);
        relativeLayout = (RelativeLayout) itemView.findViewById(R.id.item);
        // Read once here, before any bind, so the values are the sizes given by the layout.
        riseFallNumTextSize = tv_rise_fall_num.getTextSize();
        riseFallRateTextSize = tv_rise_fall_rate.getTextSize();

    }


    /**
     * Called for each bind; every field and listener is set on each call, because a recycled
     * holder still carries the previous row's state.
     */
    public void rendView(final DynamicDetailLauchModel.RelatedStocksBean model, final int position) {
        tv_stock_number.setText(model.getStockCode());
        tv_stock_name.setText(model.getStockName());
        // Only state code "0" or "00" takes the live-quote branch; any other value, null included,
        // shows the row as suspended.
        if (TextUtils.equals("0", model.getState_code()) || TextUtils.equals("00", model.getState_code())) {
            //设置股票价格
            DecimalTextUtils.setComparedText(tv_stock_price, model.getStockPrice(), 0.00, false);
            //设置股票的涨跌额 涨跌幅  根据相关和要求修改颜色
            DecimalTextUtils.setComparedText(tv_rise_fall_num, model.getStockUpDownValue(), 0.00, false);
            DecimalTextUtils.setComparedTextPlain(tv_rise_fall_rate, model.getStockRate(), 0.00, false);
            // Restores the layout sizes in pixels, undoing the 14 set in the suspended branch.
            tv_rise_fall_num.setTextSize(TypedValue.COMPLEX_UNIT_PX, riseFallNumTextSize);
            tv_rise_fall_rate.setTextSize(TypedValue.COMPLEX_UNIT_PX, riseFallRateTextSize);
            // A rate such as "-1.23" turns price, amount and rate green, "0.00" turns them grey,
            // and "2.50" turns them red.
            if (model.getStockRate().contains("-")) {
                tv_rise_fall_num.setTextColor(context.getResources().getColor(R.color.green_fall));
                tv_stock_price.setTextColor(context.getResources().getColor(R.color.green_fall));
                tv_rise_fall_rate.setTextColor(context.getResources().getColor(R.color.green_fall));
            } else {
                // The rate string is parsed here, so a non-numeric rate without a minus sign
                // throws NumberFormatException.
                if (Double.valueOf(model.getStockRate()).doubleValue() == 0.00) {
                    tv_rise_fall_num.setTextColor(context.getResources().getColor(R.color.text_999999));
                    tv_stock_price.setTextColor(context.getResources().getColor(R.color.text_999999));
                    tv_rise_fall_rate.setTextColor(context.getResources().getColor(R.color.text_999999));
                } else {
                    // StockColorUtil runs on both change views before the red colors below are
                    // set, so those colors apply last.
                    StockColorUtil.setStockRiseFallRate(context, tv_rise_fall_num, model.getStockUpDownValue(), true);
                    StockColorUtil.setStockRiseFallRate(context, tv_rise_fall_rate, model.getStockRate(), true);
                    tv_rise_fall_num.setTextColor(context.getResources().getColor(R.color.red_rise));
                    tv_stock_price.setTextColor(context.getResources().getColor(R.color.red_rise));
                    tv_rise_fall_rate.setTextColor(context.getResources().getColor(R.color.red_rise));
                }
            }

        } else {
            tv_stock_price.setText("停牌");
            tv_rise_fall_num.setText("--");
            // setTextSize with no unit argument uses scaled pixels, unlike the pixel sizes
            // restored in the live branch.
            tv_rise_fall_num.setTextSize(14f);
            tv_rise_fall_rate.setText("--");
            tv_rise_fall_rate.setTextSize(14f);
            tv_rise_fall_num.setTextColor(context.getResources().getColor(R.color.text_999999));
            tv_stock_price.setTextColor(context.getResources().getColor(R.color.text_999999));
            tv_rise_fall_rate.setTextColor(context.getResources().getColor(R.color.text_999999));
        }

        // Only is_checked equal to 0 shows the "+自选" style; any other value shows "已添加".
        if (model.getIs_checked() == 0) {
            add_my_choose.setText("+自选");
            add_my_choose.setTextColor(Color.parseColor("#ffff484a"));
            add_my_choose.setBackgroundResource(R.drawable.shape_bg_text);
        } else {
            add_my_choose.setText("已添加");
            add_my_choose.setTextColor(Color.parseColor("#C0C0C0"));
            add_my_choose.setBackgroundResource(R.drawable.shape_gray_bg_text);
        }

        // The click calls addOptionStock in both states, using the model and position bound at
        // this call.
        add_my_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                addOptionStock(model, position);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // The row opens stock detail by symbol, not by the displayed stock code.
                ActivityTurn2Control.turn2StockDetailActivity(context, model.getSymbol());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    private void addOptionStock(final DynamicDetailLauchModel.RelatedStocksBean bean, final int position) {
        // The default group is read from the local database on each click, so its id is the one
        // current when the request starts.
        final String finalGroupId = DBManager.getInstance().getStocksGroupDao().getDefaultGroup(LCSApp.getInstance()).group_id;
        final String finalSymbol = bean.getSymbol();

        CommenApi.addStock(RelatedStocksHolder.class.getName(), finalGroupId, finalSymbol, new RequestCallback<StockAddModel>() {
            @Override
            public void onSuccess(StockAddModel data) {
                // If the symbol is already in the group locally, nothing is inserted and no event
                // is posted.
                if (!DBManager.getInstance().getStocksGroupDao().isHasInStocksGroup(finalSymbol, finalGroupId, LCSApp.getInstance())) {
                    MStocksModel mStocksModel = new MStocksModel();
                    mStocksModel.name = bean.getStockName();
                    mStocksModel.symbol = bean.getSymbol();
                    DBManager.getInstance().getStocksGroupDao().addStock(mStocksModel, finalGroupId, LCSApp.getInstance());
                    // The event carries the row position; this holder does not change the button
                    // label itself.
                    EventBus.getDefault().post(AddOptionStockEvent.successAddStockEvent(position, true));
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Any failure, whatever its code or message, shows the same network-failure
                // dialog.
                DialogUtil.showCenterImageTitleDialog(context, "网络连接失败", 0);
            }
        });
    }
}

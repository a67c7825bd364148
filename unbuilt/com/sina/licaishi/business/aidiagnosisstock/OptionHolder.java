/*
 * Binds one of the user's own stocks: name and code, price, change rate, prompt text, and a
 * divider hidden on the section's last row. For a trading stock, the sign of the rate sets the
 * price colour. A suspended stock shows grey numbers and "--" for the rate. Tapping the row opens
 * the AI landing page for that stock's symbol.
 */
package com.sina.licaishi.business.aidiagnosisstock;

import android.content.Context;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortevio.base.util.DecimalTextUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.FrameworkApp;

public class OptionHolder extends RecyclerView.ViewHolder {
    private Context context;

    private TextView option_stock_name;
    private TextView option_stock_content;
    private TextView option_num1;
    private TextView option_num2;
    private View bottom_line;
    private FragmentManager fragmentManager;
    private RelativeLayout re;

    public OptionHolder(FragmentManager fragmentManager, Context context, View itemView) {
        super(itemView);
        this.context=context;
        option_num1 = (TextView) itemView.findViewById(R.id.option_num1);
        option_num2 = (TextView) itemView.findViewById(R.id.option_num2);
        option_stock_name = (TextView) itemView.findViewById(R.id.option_stock_name);
        option_stock_content = (TextView) itemView.findViewById(R.id.option_stock_content);
        bottom_line = (View) itemView.findViewById(R.id.bottom_line);
        re = (RelativeLayout) itemView.findViewById(R.id.re);
        this.fragmentManager=fragmentManager;

    }
/**
 * Reset on every bind: 0 for a trading stock and 1 for a suspended one.
 */
private int isStop=0;
    public void rendView(Object data, final int position, boolean islast) {
        // data must be a UserStockBean, or the cast throws ClassCastException.
        final AILandingPageModel.UserStockBean bean = (AILandingPageModel.UserStockBean) data;
        option_stock_name.setText(bean.getStockName()+" ("+bean.getStockCode()+")");
        // State code "0" / "00" means the stock is trading; anything else is shown as suspended
        if (TextUtils.equals("0",bean.getState_code())||TextUtils.equals("00",bean.getState_code())) {
            isStop=0;
            DecimalTextUtils.setComparedText(option_num1,bean.getStockPrice(),0.0,true);
            // A minus sign anywhere in the rate means a fall and turns the price green. Otherwise
            // a rate that parses to zero, such as "0.00", is black, and any other, such as "1.25",
            // is red. A rate without "-" that is not a number makes Double.valueOf throw.
            if (bean.getStockRate().contains("-")) {
                option_num1.setTextColor(context.getResources().getColor(R.color.green_fall));
            }else if(Double.valueOf(bean.getStockRate())==0.00){
                option_num1.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                option_num1.setTextColor(context.getResources().getColor(R.color.red_rise));
            }
            DecimalTextUtils.setComparedTextPlain(option_num2,bean.getStockRate(),0.0,true);

        } else {
            isStop=1;
            // A suspended stock keeps its last price, but both numbers turn grey and the rate
            // shows "--".
            option_num2.setText("--");
            option_num2.setTextColor(context.getResources().getColor(R.color.text_999999));
            DecimalTextUtils.setComparedText(option_num1,bean.getStockPrice(),0.0,true);
            option_num1.setTextColor(context.getResources().getColor(R.color.text_999999));
        }
        option_stock_content.setText(bean.getPrompt());
        // The listener is set again on each bind, so a recycled row opens its current symbol.
        re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                ModuleProtocolUtils.getCommonModuleProtocol(FrameworkApp.getInstance()).turnToAILandingPageActivity(context,bean.getSymbol());
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        if (islast){
            // Hides the divider on the last option row but keeps its space, the same as in the hot
            // rows.
            bottom_line.setVisibility(View.INVISIBLE);
        }else {
            bottom_line.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Binds one option row from a UserStockBean: name with code, price, change rate and prompt,
 * coloured by state and by the sign of the rate. A tap opens the AI landing page for the row's
 * symbol through the common module protocol. The caller decides whether the row is the last before
 * the hot section, and that choice controls the divider.
 */
package cn.bravelix.perofficial.business.aidiagnosisstock;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sina.lcs.stock_chart.util.DataHelper;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.FrameworkApp;

public class OptionHolder extends RecyclerView.ViewHolder {
    /**
     * 1 when state_code is neither "0" nor "00", otherwise 0. It is reset on every bind.
     */
    private int isStop = 0;
    private Context context;
    private TextView option_stock_name,option_stock_content,option_num1,option_num2;
    private View bottom_line;
    private RelativeLayout re;
    private FragmentManager fragmentManager;
    public OptionHolder(FragmentManager fragmentManager,Context context,View v){
        super(v);
        this.context = context;
        option_num1 = (TextView) v.findViewById(R.id.option_num1);
        option_num2 = (TextView) v.findViewById(R.id.option_num2);
        option_stock_name = (TextView) v.findViewById(R.id.option_stock_name);
        option_stock_content = (TextView) v.findViewById(R.id.option_stock_content);
        bottom_line = (View) v.findViewById(com.android.uilib.R.id.bottom_line);
        re = (RelativeLayout) v.findViewById(com.android.uilib.R.id.re);
        this.fragmentManager = fragmentManager;
    }

    public void rendView(Object object, int position,boolean isLast){
        // The data object must be a UserStockBean, or this cast throws.
        final AILandingPageModel.UserStockBean bean = (AILandingPageModel.UserStockBean) object;
        option_stock_name.setText(bean.getStockName()+ " (" + bean.getStockCode() + ")" );
        // Any other state_code, for example "1", takes this branch: the rate shows "--", and both
        // price and rate are greyed.
        if(!TextUtils.equals("0",bean.getState_code())&&!TextUtils.equals("00",bean.getState_code())){
            isStop = 1;
            option_num2.setText("--");
            option_num2.setTextColor(context.getResources().getColor(R.color.text_999999));
            DataHelper.setNum(option_num1,bean.getStockPrice(),0.0 , true);
            option_num1.setTextColor(context.getResources().getColor(R.color.text_999999));
        }else{
            isStop = 0;
            DataHelper.setNum(option_num1,bean.getStockPrice(),0.0 , true);
            // The price colour follows the rate text. "-1.23" contains a minus, so it is
            // green_fall. "0.00" parses to 0.0, so it is black. "2.50" is red_rise. Rate text that
            // is not a number throws here.
            if(bean.getStockRate().contains("-")){
                option_num1.setTextColor(context.getResources().getColor(com.android.uilib.R.color.green_fall));
            }else if(Double.valueOf(bean.getStockRate()) == 0.0){
                option_num1.setTextColor(context.getResources().getColor(com.nortevio.chart.R.color.black));
            }else{
                option_num1.setTextColor(context.getResources().getColor(com.android.uilib.R.color.red_rise));
            }
            // The rate is written only for rows in state "0" or "00"; the other branch has already
            // set "--".
            DataHelper.setRate(option_num2,bean.getStockRate(), 0.0 , true);
        }
        option_stock_content.setText(bean.getPrompt());
        re.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's own context starts the page, while the protocol itself is looked up
                // from the application instance.
                ModuleProtocolUtils.getCommonModuleProtocol(FrameworkApp.getInstance()).turnToAILandingPageActivity(context,bean.getSymbol());
            }
        });
        // Set both ways because holders are recycled and would otherwise keep the previous row's
        // visibility.
        if(isLast){
            bottom_line.setVisibility(View.INVISIBLE);
        }else{
            bottom_line.setVisibility(View.VISIBLE);
        }
    }
}

/*
 * Holds the option-list header row and makes its ll container open the stock search screen when
 * tapped.
 */
package cn.bravelix.perofficial.business.aidiagnosisstock;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.android.uilib.R;
import com.sina.licaishilibrary.protocol.CircleEnum;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.FrameworkApp;

import java.util.HashMap;
import java.util.Map;

/**
 * Function:我的自选-头部
 */

public class OptionHeaderHolder extends RecyclerView.ViewHolder{
    private View view;
    private Activity context;
    private LinearLayout linearLayout;
    public OptionHeaderHolder(Activity context, View v){
        super(v);
        this.context = context;
        this.view = v;
        linearLayout = (LinearLayout) v.findViewById(R.id.ll);
    }

    /**
     * The object and position are not used; binding only attaches the click listener again.
     */
    public void rendView(Object object,int position){
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toStockSearch(context);
            }
        });
    }

    private void toStockSearch(Context context){
        // The search screen is reached through the app's agreementData router with a parameter
        // map, not through an Intent. The key "type" is given the value 1.
        Map<String, Object> params = new HashMap();
        params.put("type", 1);
        ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance()).agreementData.turn2Activity(context, CircleEnum.STOCK_SEARCH_NEW, params);
    }
}

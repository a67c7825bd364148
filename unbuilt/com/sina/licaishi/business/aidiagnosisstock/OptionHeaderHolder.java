/*
 * Binds the header above the user's own stocks, whose only action is opening stock search when its
 * layout is tapped. rendView ignores its data and position and just sets the click listener.
 * toStockSearch routes to STOCK_SEARCH_NEW through the app's agreement data, with a map holding
 * type 1.
 */
package com.sina.licaishi.business.aidiagnosisstock;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.sina.licaishi.R;
import com.sina.licaishilibrary.protocol.CircleEnum;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.FrameworkApp;

import java.util.HashMap;
import java.util.Map;

public class OptionHeaderHolder extends RecyclerView.ViewHolder {

    /**
     * Held as an Activity, so the intermediary must be built with an Activity context.
     */
    private Activity context;
    private View view;
    private LinearLayout linearLayout;


    public OptionHeaderHolder(Activity context, View itemView) {
        super(itemView);
        this.context =context;
        view = itemView;
        linearLayout = (LinearLayout) itemView.findViewById(R.id.ll);

    }

    public void rendView(Object data, final int position) {
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                toStockSearch(context);
                NBSEventTraceEngine.onClickEventExit();
            }
        });

    }
    private void toStockSearch(Context activity) {
        Map<String,Object> map=new HashMap<>();
        // type 1 is the only extra given to the search screen.
        map.put("type",1);
        ModuleProtocolUtils.getBaseApp(FrameworkApp.getInstance()).agreementData.turn2Activity(activity, CircleEnum.STOCK_SEARCH_NEW,map);
    }
}

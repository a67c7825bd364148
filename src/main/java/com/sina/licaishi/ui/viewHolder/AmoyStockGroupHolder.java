/*
 * Shows one stock group as a title block and a vertical list of its symbols. The constructor wires
 * an AmoyGroupAdapter that gets the uid. setData toggles between an empty state and the list,
 * fills the group name and summary, and tightens the price column margins on narrow screens.
 */
package com.sina.licaishi.ui.viewHolder;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.licaishi.R;
import com.sina.licaishi.model.SymbolListAndNiceModel;
import com.sina.licaishi.ui.adapter.AmoyGroupAdapter;
import cn.bravelix.perofficial.ui.fragment.kotlin.DimensionUtils;

public class AmoyStockGroupHolder  extends RecyclerView.ViewHolder {
    private RecyclerView recyclerView;
    private AmoyGroupAdapter adapter;
    private Context context;
    private TextView tv_empty;
    private RelativeLayout rl_title;
    private TextView tv_groupname;
    private TextView tv_groupsunmmary;

    private TextView tv_price;
    private TextView tv_up_down;
    public AmoyStockGroupHolder(View itemView,Context context,String uid) {
        super(itemView);
        this.context =context;
        recyclerView = (RecyclerView)itemView.findViewById(R.id.group_recyclerview);
        rl_title = (RelativeLayout)itemView.findViewById(R.id.rl_title);
        tv_empty = (TextView)itemView.findViewById(R.id.tv_empty);
        tv_groupname = (TextView) itemView.findViewById(R.id.tv_groupname);
        tv_groupsunmmary = (TextView) itemView.findViewById(R.id.tv_groupsunmmary);
        tv_price = (TextView) itemView.findViewById(com.android.uilib.R.id.tv_price);
        tv_up_down = (TextView) itemView.findViewById(R.id.tv_up_down);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new AmoyGroupAdapter(context,uid);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
    }

    /**
     * entity must be non-null, because it is read on the first line.
     */
    public void setData(SymbolListAndNiceModel.GroupEntity entity){
        // Only a null symbol_list counts as empty. An empty list still shows the title and the
        // list, which then has no rows.
        boolean emptyData = entity.symbol_list == null ;
        if(emptyData){
            tv_empty.setVisibility(View.VISIBLE);
            rl_title.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }else{
            tv_empty.setVisibility(View.GONE);
            rl_title.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            // The group name is handed to the adapter, or null when info is absent.
            adapter.setData(entity.symbol_list,entity.info != null ? entity.info.name : null);
        }
        // When info is null, the name and summary keep the text from the previous binding of this
        // recycled holder.
        if(entity.info!=null){
            tv_groupsunmmary.setText(entity.info.summary);
            tv_groupname.setText(entity.info.name);
        }
        // narrow screens: pull the price columns closer to the right edge
        int width = DimensionUtils.getScreenWidth(context);
        // The width is in pixels. At 720 or below, the price gets a 135dp right margin and the
        // change column a 63dp one. Wider screens keep the margins from the layout file. The
        // margins are set again on every bind, with the same values each time.
        if (width <= 720) {
            RelativeLayout.LayoutParams priceParams = (RelativeLayout.LayoutParams) tv_price.getLayoutParams();
            priceParams.setMargins(0,0,DimensionUtils.dp2px(context, 135f),0);
            tv_price.setLayoutParams(priceParams);

            RelativeLayout.LayoutParams updownParams = (RelativeLayout.LayoutParams) tv_up_down.getLayoutParams();
            updownParams.setMargins(0,0,DimensionUtils.dp2px(context, 63f),0);
            tv_up_down.setLayoutParams(updownParams);
        }
    }
}

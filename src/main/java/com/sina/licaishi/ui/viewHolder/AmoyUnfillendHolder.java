/*
 * Shows a collapsible section of unfilled orders inside a parent list. The section starts
 * collapsed. Tapping the header row flips the isshow flag and shows or hides the inner list, the
 * divider and the summary, swapping the label and the arrow icon to match. setData refreshes the
 * adapter and the count, and can force the section back to collapsed.
 */
package com.sina.licaishi.ui.viewHolder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sina.licaishi.R;
import com.sina.licaishi.model.SymbolListAndNiceModel;
import com.sina.licaishi.ui.adapter.AmoyUnfillendAdapter;

import java.util.List;

public class AmoyUnfillendHolder extends RecyclerView.ViewHolder {
    private RecyclerView recyclerView;
    private AmoyUnfillendAdapter adapter;
    private Context context;
    private TextView unfillend_title;
    private TextView tv_summer;
    private TextView tv_show;
    private View unfillend_line;
    private RelativeLayout llshow_rootlayout;


    /**
     * root_recyclerView is the enclosing list. It may be null, in which case expanding does not
     * scroll anything.
     */
    public AmoyUnfillendHolder(View itemView, final Context context, final RecyclerView root_recyclerView) {
        super(itemView);
        this.context = context;
        recyclerView = (RecyclerView)itemView.findViewById(R.id.unfillend_recyclerview);
        unfillend_title = (TextView)itemView.findViewById(R.id.unfillend_title);
        tv_show = (TextView)itemView.findViewById(R.id.tv_show);
        tv_summer = (TextView)itemView.findViewById(R.id.tv_summer);
        unfillend_line = (View)itemView.findViewById(R.id.unfillend_line);
        llshow_rootlayout = (RelativeLayout)itemView.findViewById(R.id.llshow_rootlayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new AmoyUnfillendAdapter(context);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        // 默认是合上的
        recyclerView.setVisibility(View.GONE);
        unfillend_line.setVisibility(View.GONE);
        tv_summer.setVisibility(View.GONE);
        tv_show.setText("展开");
        Drawable drawable =context.getResources().getDrawable(R.drawable.icon_arrow_down);
        // setCompoundDrawables draws a drawable at its own bounds, so bounds are set to its
        // minimum size first. Otherwise the arrow would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_show.setCompoundDrawables(null,null,drawable,null);
        llshow_rootlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // isshow true means the section is collapsed now, so this tap expands it and
                // clears the flag.
                if(isshow){
                    isshow=false;
                    recyclerView.setVisibility(View.VISIBLE);
                    unfillend_line.setVisibility(View.VISIBLE);
                    tv_summer.setVisibility(View.VISIBLE);
                    tv_show.setText("收起");
                    Drawable drawable =context.getResources().getDrawable(R.drawable.icon_arrow_up);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_show.setCompoundDrawables(null,null,drawable,null);
                    if(root_recyclerView!=null){
                        // On expand, the parent list jumps to its first position.
                        root_recyclerView.scrollToPosition(0);
                    }
                }else{
                    isshow = true;
                    recyclerView.setVisibility(View.GONE);
                    unfillend_line.setVisibility(View.GONE);
                    tv_summer.setVisibility(View.GONE);
                    tv_show.setText("展开");
                    Drawable drawable =context.getResources().getDrawable(R.drawable.icon_arrow_down);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_show.setCompoundDrawables(null,null,drawable,null);
                }
                // Closes the instrumentation bracket opened at the start of onClick. Both branches
                // fall through to it.
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * The click listener reads and flips this flag. setData sets it back when it collapses the
     * section, so the next tap expands.
     */
    private boolean isshow=true;

    /**
     * Null data changes nothing. With isNow false, the current expanded or collapsed state is
     * kept, and only the items and the count are updated.
     */
    public void setData(List<SymbolListAndNiceModel.WeituoEntity> data , boolean isNow){
        if(data!=null){
            adapter.setData(data);
            int size = data.size();
            // The count is the list size, so three orders give "未成交委托(3)".
            unfillend_title.setText("未成交委托(" + size+")");
            if(isNow){
                // Resetting isshow to true together with the collapsed views keeps the flag in
                // step with the UI, so the next tap expands.
                isshow = true;
                recyclerView.setVisibility(View.GONE);
                unfillend_line.setVisibility(View.GONE);
                tv_summer.setVisibility(View.GONE);
                tv_show.setText("展开");
                Drawable drawable =context.getResources().getDrawable(R.drawable.icon_arrow_down);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_show.setCompoundDrawables(null,null,drawable,null);
            }
        }
    }
}

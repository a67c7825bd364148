/*
 * Binds one row of a transfer history list to a RecyclerView holder. The constructor looks up the
 * row's views once. setData chooses a status icon and a label prefix from the record's status
 * code, then sets the time and the shared URL click handling.
 */
package com.sina.licaishi.ui.viewHolder;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.licaishi.R;
import com.sina.licaishi.model.SymbolRecordModel;
import com.sina.licaishilibrary.protocol.ModuleProtocolUtils;
import com.pelrezo.framework.FrameworkApp;

public class AmoyAdjustentHolder extends RecyclerView.ViewHolder {
    private Context context;
    private LinearLayout ll_rootlayout;
    private ImageView iv_stock_tag;
    private TextView tv_time;
    private TextView tv_content;
    private View bottom_line;


    public AmoyAdjustentHolder(View itemView, Context context) {
        super(itemView);
        this.context = context;
        ll_rootlayout = (LinearLayout) itemView.findViewById(R.id.ll_rootlayout);
        iv_stock_tag = (ImageView) itemView.findViewById(R.id.iv_stock_tag);
        tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        bottom_line = (View)itemView.findViewById(R.id.bottom_line);

    }


    /**
     * A null record leaves the views unchanged, so a recycled row keeps whatever it showed before.
     */
    public void setData(SymbolRecordModel.DataEntity data){
        if(data!=null){
            // The status codes are compared as strings, from "0" to "5". Even codes use the "in"
            // icon for 0 and 2, odd codes use the "out" icon for 1 and 3, and both cancel codes, 4
            // and 5, share one icon. For example, status "3" with summary "X" shows the out icon
            // and "成功调出:X".
            if("0".equals(data.status)){
                iv_stock_tag.setImageResource(R.drawable.icon_amoy_ru);
                tv_content.setText("委托调入:"+data.summary);
            }else if("1".equals(data.status)){
                iv_stock_tag.setImageResource(R.drawable.icon_amoy_chu);
                tv_content.setText("委托调出:"+data.summary);
            }else if("2".equals(data.status)){
                iv_stock_tag.setImageResource(R.drawable.icon_amoy_ru);
                tv_content.setText("成功调入:"+data.summary);
            }else if("3".equals(data.status)){
                iv_stock_tag.setImageResource(R.drawable.icon_amoy_chu);
                tv_content.setText("成功调出:"+data.summary);
            }else if("4".equals(data.status)){
                iv_stock_tag.setImageResource(R.drawable.icon_amoy_che);
                tv_content.setText("手动撤单:"+data.summary);
            }else if("5".equals(data.status)){
                iv_stock_tag.setImageResource(R.drawable.icon_amoy_che);
                tv_content.setText("委托长时间未成交,自动撤单:"+data.summary);
            }else{
                // Any other status clears the icon and shows the summary with no prefix. Without
                // this, a recycled row would keep the previous record's icon.
                iv_stock_tag.setImageDrawable(null);
                tv_content.setText(data.summary);
            }

            tv_time.setText(data.date);
            // Runs after the text is set, so the common module's URL click handling sees the final
            // content of tv_content along with the whole row view.
            ModuleProtocolUtils.getCommonModuleProtocol(FrameworkApp.getInstance()).setURLClickEvent(tv_content,itemView);
        }
    }
}

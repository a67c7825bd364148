/*
 * Shows the header of a dynamic card the viewer may not read, hides its title and body, and offers
 * a join prompt instead. offShelf and showBottomLine are fixed at construction. Together they
 * decide the prompt text, whether a join tap is forwarded, whether the card is compact and whether
 * the divider shows. bind runs the base binding first and then hides the text views, so that order
 * has to stay.
 */
package sina.com.cn.courseplugin.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.listener.DynamicActionListener;
import sina.com.cn.courseplugin.model.FurtuneCirlceDetailModel;

public class FCDynamicNoPermissionViewHolder extends BaseFCDynamicViewHolder {

    private boolean offShelf;
    private final TextView buyText;
    private final View bottomLineView;
    private boolean showBottomLine;

    public FCDynamicNoPermissionViewHolder(@NonNull View itemView, boolean offShelf, DynamicActionListener listener, boolean showBottomLine) {
        super(itemView, listener);
        this.offShelf = offShelf;
        this.showBottomLine = showBottomLine;
        // compact follows showBottomLine and is set before any bind, since the base bindContent
        // reads it.
        this.compact = showBottomLine;
        itemView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        buyText = itemView.findViewById(R.id.tv_buy_text);
        this.bottomLineView = itemView.findViewById(R.id.view_bottomLine_FCDynamicNoPermission);
        itemView.findViewById(R.id.rl_join_furtune_cirlce_block).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // While offShelf is true, taps on the join block are dropped. Otherwise the
                // base-class dynamicInfo set by bind is passed on, which can be null before the
                // first bind.
                if (listener!=null && !FCDynamicNoPermissionViewHolder.this.offShelf) {
                    listener.onClickJoinFC(dynamicInfo);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void bind(FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo dynamicInfo2){
        super.bind(dynamicInfo2);
        // Hidden after super.bind may have made them visible, so this card never shows the item's
        // title or body.
        titleView.setVisibility(View.GONE);
        descView.setVisibility(View.GONE);

        // offShelf picks the off-shelf message; otherwise the join prompt is shown.
        if (offShelf){
            buyText.setText("当前知识社已下架");
        }else {
            buyText.setText("开通知识社免费看");
        }


        // INVISIBLE rather than GONE keeps the divider's space in the layout.
        if (showBottomLine){
            bottomLineView.setVisibility(View.VISIBLE);
        }else {
            bottomLineView.setVisibility(View.INVISIBLE);
        }
    }
}

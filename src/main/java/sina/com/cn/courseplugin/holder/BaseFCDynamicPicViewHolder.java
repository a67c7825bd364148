/*
 * Adds a comment count, a praise count and a praise icon to the shared dynamic card, and sends
 * taps on those two views to the DynamicActionListener. bind lets the base class fill the header
 * and text first. It then keeps its own reference to the item in dynamicInfo2 and refreshes the
 * counts through bindCounts. Both tap handlers read dynamicInfo2 at tap time, so on a recycled
 * holder they act on whichever item was bound last. The picture subclasses read the same field for
 * their image taps.
 */
package sina.com.cn.courseplugin.holder;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.listener.DynamicActionListener;
import sina.com.cn.courseplugin.model.FurtuneCirlceDetailModel;
import sina.com.cn.courseplugin.tools.AppHelper;

public class BaseFCDynamicPicViewHolder extends BaseFCDynamicViewHolder{

    private final TextView commentNumView;
    private final TextView praiseNumView;
    /**
     * Assigned only in bind and read by every tap handler in this class and its subclasses. Before
     * the first bind it is null, and a comment tap then passes null to the listener.
     */
    protected FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo dynamicInfo2;

    public BaseFCDynamicPicViewHolder(@NonNull View itemView, DynamicActionListener listener) {
        super(itemView, listener);
        commentNumView = itemView.findViewById(R.id.tv_comment_num);
        praiseNumView = itemView.findViewById(R.id.tv_praise_num);

        commentNumView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (listener!=null) {
                    listener.onClickDynamicComment(dynamicInfo2, commentNumView);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        praiseNumView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // A praise tap is forwarded only when AppHelper.needLogin returns false for this
                // context. Otherwise only the enter/exit and tracking calls run.
                if (!AppHelper.needLogin(itemView.getContext())){
                    if (listener!=null) {
                        listener.onClickDynamicPraise(dynamicInfo2, praiseNumView);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    @Override
    public void bind(FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo dynamicInfo2) {
        super.bind(dynamicInfo2);
        // Stored after super.bind has run the base content binding. A null item is stored too, and
        // bindCounts then returns without touching the count views, so they keep what they showed
        // before.
        this.dynamicInfo2 = dynamicInfo2;
        bindCounts(dynamicInfo2);
    }

    /**
     * Public, so it can redraw only the counts. It does not change dynamicInfo2, so tap handlers
     * keep using the bound item.
     */
    public void bindCounts(FurtuneCirlceDetailModel.FurtuneCircleDynamicInfo dynamicInfo2){
        if (dynamicInfo2==null){
            return;
        }
        // Counts arrive as strings. Null, empty or exactly "0" shows blank text, so "12" shows 12
        // while "0" shows nothing.
        if (TextUtils.isEmpty(dynamicInfo2.comment_num) || TextUtils.equals("0", dynamicInfo2.comment_num)) {
            //空，
            commentNumView.setText("");
        } else {
            commentNumView.setText(dynamicInfo2.comment_num);
        }

        //是否点赞
        Drawable drawable = null;
        // is_praise equal to 1 picks the praised icon and the theme color. Any other value, 0
        // included, picks the unpraised icon and gray text.
        if(dynamicInfo2.is_praise == 1){
            drawable = ContextCompat.getDrawable(itemView.getContext(),R.drawable.lcs_course_ic_praise);
            if (drawable!=null){
                // setCompoundDrawables draws with the drawable's current bounds, so they are set
                // here to its minimum size. Without them the icon would have empty bounds.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            praiseNumView.setTextColor(itemView.getContext().getResources().getColor(R.color.lcs_color_theme));
        }else {
            //未点赞
            drawable = ContextCompat.getDrawable(itemView.getContext(),R.drawable.lcs_course_ic_no_praise);
            if (drawable!=null){
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            praiseNumView.setTextColor(itemView.getContext().getResources().getColor(R.color.lcs_color_gray2));
        }

        // If the drawable lookup returned null, the previously set icon stays, although the text
        // color has already changed.
        if (drawable!=null) {
            praiseNumView.setCompoundDrawables(drawable, null, null, null);
        }

        // Same blank-for-empty-or-"0" rule as the comment count.
        if (TextUtils.isEmpty(dynamicInfo2.praise_num) || TextUtils.equals("0", dynamicInfo2.praise_num)) {
            //空，
            praiseNumView.setText("");
        } else {
            praiseNumView.setText(dynamicInfo2.praise_num);
        }
    }
}

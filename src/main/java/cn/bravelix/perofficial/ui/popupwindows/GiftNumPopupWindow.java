/*
 * Shows a fixed-size popup listing gift counts and records which one the user tapped. The
 * constructor inflates the layout, sizes the window from dp values and registers the window itself
 * as click listener on all six rows. onClick turns the clicked view id into a count, stores it in
 * selected and dismisses the window. Callers then read getSelected, which returns the last stored
 * choice, CUSTOM for the custom row, or 1 if nothing was tapped.
 */
package cn.bravelix.perofficial.ui.popupwindows;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.R;

@NBSInstrumented
public class GiftNumPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Negative, so it cannot clash with any numeric count and a caller can tell the custom row
     * apart from a fixed amount.
     */
    public static final int CUSTOM = -1;

    /**
     * Starts at 1, so a popup closed by an outside touch without a tap still reports a count of 1.
     */
    private int selected = 1;

    public GiftNumPopupWindow(Context context) {
        super(context);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View contentView = layoutInflater.inflate(R.layout.popup_window_gift_num, null, false);
        TextView tvCustom = contentView.findViewById(R.id.tv_custom);
        RelativeLayout tv99 = contentView.findViewById(R.id.tv_99);
        RelativeLayout tv88 = contentView.findViewById(R.id.tv_88);
        RelativeLayout tv66 = contentView.findViewById(R.id.tv_66);
        RelativeLayout tv10 = contentView.findViewById(R.id.tv_10);
        // The 1 row's id comes from a different resource package than the other rows, and the
        // matching case in onClick uses that same id, so the two must stay in step.
        RelativeLayout tv1 = contentView.findViewById(com.android.uilib.R.id.tv_1);

        tvCustom.setOnClickListener(this);
        tv99.setOnClickListener(this);
        tv88.setOnClickListener(this);
        tv66.setOnClickListener(this);
        tv10.setOnClickListener(this);
        tv1.setOnClickListener(this);

        // Density turns the dp sizes into pixels: at density 3.0 the window is 113*3 = 339 px wide
        // and 245*3 = 735 px high, and the int cast truncates any fraction.
        float scale = contentView.getResources().getDisplayMetrics().density;
        setContentView(contentView);
        setWidth((int) (scale * 113));
        setHeight((int) (scale * 245));
        setBackgroundDrawable(contentView.getResources().getDrawable(R.drawable.bg_gift_num_pop));
        setTouchable(true);
        setOutsideTouchable(true);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // An id that matches no case leaves selected unchanged, but the window is still dismissed
        // below.
        switch (v.getId()) {
            case R.id.tv_custom:
                selected = CUSTOM;
                break;
            case R.id.tv_99:
                selected = 99;
                break;
            case R.id.tv_88:
                selected = 88;
                break;
            case R.id.tv_66:
                selected = 66;
                break;
            case R.id.tv_10:
                selected = 10;
                break;
            case com.android.uilib.R.id.tv_1:
                selected = 1;
                break;
        }
        // Every click closes the popup, so one tap is one choice.
        this.dismiss();
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public int getSelected() {
        return selected;
    }
}

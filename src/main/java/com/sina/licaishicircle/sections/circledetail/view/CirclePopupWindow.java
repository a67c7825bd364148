/*
 * Dropdown menu of four circle actions whose clicks all go to one listener supplied by the caller,
 * which tells them apart by view id. The constructor stores the listener and the pin flag before
 * initView inflates the layout, since initView reads both. convertDpToPixels is an independent
 * static helper.
 */
package com.sina.licaishicircle.sections.circledetail.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sina.licaishicircle.R;

public class CirclePopupWindow extends PopupWindow {
    private Context context;
    private View popview;
    private LinearLayout licaishi, qr, top, notice, share;
    private TextView tv_top;
    /**
     * Pin flag from the constructor; initView reads it to choose the pin item's label.
     */
    private int top1;

    public interface CallBack {
        void callback(String data, String index);
    }


    private View.OnClickListener myOnClick;

    // constructor
    public CirclePopupWindow(Context context, View.OnClickListener click,
                             int top) {
        super(context);

        this.context = context;
        myOnClick = click;
        top1 = top;
        initView();
    }

    @SuppressWarnings("static-access")
    private void initView() {
        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
        popview = inflater.inflate(R.layout.popup_window_circle, null);
        licaishi = (LinearLayout) popview.findViewById(R.id.lin_licashi);
        top = (LinearLayout) popview.findViewById(R.id.lin_top);
        notice = (LinearLayout) popview.findViewById(R.id.lin_notice_list);
        qr = (LinearLayout) popview.findViewById(R.id.lin_qr);
        tv_top = (TextView) popview.findViewById(R.id.tv_top);

        licaishi.setOnClickListener(myOnClick);
        top.setOnClickListener(myOnClick);
        notice.setOnClickListener(myOnClick);
        qr.setOnClickListener(myOnClick);

        // A value of 1 shows the unpin label; 0 or any other value shows the pin label.
        if (top1 != 1) {
            tv_top.setText("直播间置顶");
        } else {
            tv_top.setText("取消置顶");

        }

        this.setContentView(popview);
        this.setOutsideTouchable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        // Read as an ARGB int, this color has zero alpha, so the background is transparent while
        // still being non-null, which outside-touch dismissal relies on.
        this.setBackgroundDrawable(new ColorDrawable(0xffffff));
    }

    /**
     * Scales by densityDpi over the 160 dpi baseline, so 10 dp at 480 dpi gives 30 px. The result
     * is a float and is not rounded.
     */
    public static float convertDpToPixels(Context context, float dp) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = dp * (metrics.densityDpi / 160f);

        return px;
    }
}

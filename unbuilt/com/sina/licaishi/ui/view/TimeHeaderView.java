/*
 * Shows three clocks labeled as London, Beijing and New York time. Each clock sits in a panel that
 * reuses one sub-layout with tv_zone and tv_time children. refreshTime takes the app-wide system
 * time string from LCSApp, shifts it by an offset, and writes the results of k.e, k.d and k.f into
 * the three panels.
 */
package com.sina.licaishi.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bravelix.perofficial.LCSApp;
import com.sina.licaishi.R;
import com.pelrezo.framework.util.k;

public class TimeHeaderView extends LinearLayout {

    public TextView tv_time_london;
    public TextView tv_time_beijing;
    public TextView tv_time_new_york;

    public TextView tv_zone_london;
    public TextView tv_zone_beijing;
    public TextView tv_zone_new_york;
    public View layout_london;
    public View layout_beijing;
    public View layout_new_york;

    public TimeHeaderView(Context context, AttributeSet attrs ) {
        super(context, attrs);
        init(context);
    }

    public TimeHeaderView(Context context) {
        this(context, null);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.header_time, this);
        bindViews();
    }




    /**
     * The three panels share child ids, so each lookup goes through its own panel rather than
     * through this view to reach the right child.
     */
    private void bindViews() {
        layout_london = findViewById(R.id.layout_london);
        layout_beijing = findViewById(R.id.layout_beijing);
        layout_new_york = findViewById(R.id.layout_new_york);

        tv_zone_london = (TextView)layout_london.findViewById(R.id.tv_zone);
        tv_zone_london.setText("伦敦时间");

        tv_time_london = (TextView)layout_london.findViewById(R.id.tv_time);

        tv_zone_beijing = (TextView)layout_beijing.findViewById(R.id.tv_zone);
        tv_zone_beijing.setText("北京时间");
        tv_time_beijing = (TextView)layout_beijing.findViewById(R.id.tv_time);

        tv_zone_new_york = (TextView)layout_new_york.findViewById(R.id.tv_zone);
        tv_zone_new_york.setText("纽约时间");
        tv_time_new_york = (TextView)layout_new_york.findViewById(R.id.tv_time);
    }

    /**
     * higherTime is multiplied by 1000 and added, so 5 adds 5000. The product is an int and stays
     * exact only while higherTime*1000 fits in int range. With an empty time string the value from
     * k.p is used without any shift.
     */
    public void refreshTime(int higherTime) {

        String system_timestamp = LCSApp.getInstance().getSys_time();
        long sys_time = k.p(system_timestamp);
        if(!TextUtils.isEmpty(system_timestamp)){
            sys_time = k.p(system_timestamp) + higherTime*1000;
        }

        tv_time_london.setText(k.e(sys_time));
        tv_time_beijing.setText(k.d(sys_time));
        tv_time_new_york.setText(k.f(sys_time));
    }

}

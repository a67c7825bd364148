/*
 * Payment confirmation screen that binds the product title, type, price, service time and pay
 * amount views. It lets the user pick one of two payment sources, the virtual account or the zfb
 * option. Each source has a row and a checkbox: tapping the row toggles its checkbox, and each
 * checkbox's change listener unchecks the other one when it becomes checked. As a result at most
 * one source is checked at a time, while both may be unchecked. Click handling is bracketed by
 * enter and exit calls to the tracing engine.
 */
package com.sina.licaishi.ui.activity;

import cn.bravelix.perofficial.ui.activity.BaseActionBarActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.licaishi.R;

@NBSInstrumented
public class PayCodeConfirmActivity extends BaseActionBarActivity implements View.OnClickListener{
    private TextView tv_title;              /*商品标题*/
    private TextView tv_type;               /*商品类型*/
    private TextView tv_price;              /*商品价格*/
    private TextView tv_serve_time;         /*服务时长*/
    private TextView tv_pay_money;          /*支付金额*/

    private TextView tv_virtual;            /*虚拟账户金额*/
    private Button btn_sure;                /*确认支付*/

    private View lay_serve_time;
    private CheckBox checkBox_virtual;
    private CheckBox checkBox_zfb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_confirm);
        // Turns on the up arrow in the support action bar for this screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initView();
    }

    private void initView() {
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_type = (TextView)findViewById(R.id.tv_type);
        tv_price = (TextView)findViewById(R.id.tv_price);
        tv_serve_time = (TextView)findViewById(R.id.tv_serve_time);
        tv_pay_money = (TextView)findViewById(R.id.tv_pay_money);
        tv_virtual = (TextView)findViewById(R.id.tv_virtual);
        btn_sure = (Button)findViewById(R.id.btn_sure);

        lay_serve_time = findViewById(R.id.lay_pkg_serve_time);
        checkBox_virtual = (CheckBox)findViewById(R.id.checkbox_virtural);
        checkBox_zfb = (CheckBox)findViewById(R.id.checkbox_zfb);
        // Listeners go on last because they reference checkBox_zfb and checkBox_virtual, which
        // must already be bound.
        setviewListener();
    }

    private void setviewListener() {
        findViewById(R.id.lay_virtual).setOnClickListener(this);
        findViewById(R.id.lay_zfb).setOnClickListener(this);
        checkBox_virtual.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Reacts only when a box becomes checked. Unchecking the other box fires its
                // listener with isChecked false, which does nothing, so the pair cannot loop:
                // checking virtual while zfb is checked sets zfb to false, and zfb's listener then
                // stops.
                if(isChecked && checkBox_zfb.isChecked()){
                    checkBox_zfb.setChecked(false);
                }
            }
        });
        checkBox_zfb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked && checkBox_virtual.isChecked()){
                    checkBox_virtual.setChecked(false);
                }
            }
        });
    }

    @Override
    public void reloadData() {

    }

    @Override
    public void onClick(View view) {
        // Enter and exit wrap the whole switch so the tracer records the complete click; ids other
        // than the two rows pass through without action.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch ( view.getId() ){
            case R.id.lay_zfb:
                // toggle flips the state and fires the change listener, so tapping the zfb row
                // while virtual is checked also clears virtual.
                checkBox_zfb.toggle();
                break;
            case R.id.lay_virtual:
                checkBox_virtual.toggle();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}

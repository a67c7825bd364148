/*
 * A bottom-anchored, full-width dialog that reports the payment status of an order. Its views are
 * looked up in onCreate, which runs when the dialog is first shown, so showfail and clicks work
 * only after that. showfail switches between a loading state and a failure state. The sure, cancel
 * and reload buttons pass the dialog itself to OnButtonClickListener so the caller can retry or
 * dismiss, while the close icon dismisses directly. setWindowAlpa separately animates the host
 * Activity window's alpha to dim or restore it.
 */
package com.sina.licaishi.ui.view;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.widget.MaterialProgressbar.MaterialProgressBar;

/**
 * 订单支付状态弹出dialog
 */
@NBSInstrumented
public class PayStatusDialog extends Dialog implements View.OnClickListener {
    private TextView title;
    private TextView content;
    private TextView btn_sure;
    private TextView btn_cancel;
    private TextView btn_roload;
    private ImageView close_commend;
    /**
     * Receives sure, cancel and reload clicks, and is set through setOnButClickListener.
     */
    private OnButtonClickListener buttonClickListener;
    /**
     * Public so callers can reach the progress bar directly.
     */
    public MaterialProgressBar loading;
    /**
     * Cast to Activity in onCreate and setWindowAlpa, so the dialog must be built with an Activity
     * context.
     */
    private Context mcontext;
    public interface OnButtonClickListener{
        void sure(PayStatusDialog dialog);
        void cancel(PayStatusDialog dialog);
        void roload(PayStatusDialog dialog);
    }
    public PayStatusDialog(@NonNull Context context) {
        super(context, R.style.MyDialog);
        this.mcontext=context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Anchors the window at the screen bottom and applies the bottom menu animation style.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_menu_animation);
        setContentView(R.layout.dialog_bottom_pay_status);
        // The width comes from the host Activity's default display, so the dialog spans the whole
        // screen width.
        Display display = ((Activity)mcontext).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = display.getWidth();    //宽度设置为屏幕
        getWindow().setAttributes(p);
        title= (TextView) findViewById(R.id.pay_status_title);
        loading= (MaterialProgressBar) findViewById(R.id.loading);
        content= (TextView) findViewById(R.id.pay_status_content);
        btn_sure= (TextView) findViewById(R.id.btn_sure);
        btn_cancel= (TextView) findViewById(R.id.btn_cancel);
        btn_roload= (TextView) findViewById(R.id.btn_roload);
        close_commend= (ImageView) findViewById(R.id.close_commend);
        btn_sure.setOnClickListener(this);
        btn_roload.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_sure.setOnClickListener(this);
        close_commend.setOnClickListener(this);
        // Touches outside do not close the dialog; only the close icon or the caller does.
        setCanceledOnTouchOutside(false);
    }
    public void setOnButClickListener(OnButtonClickListener listener){
        this.buttonClickListener=listener;
    }
    /**
     * When isfail is true with an empty message, it shows the generic network-failure title and
     * text; a non-empty message becomes the title alone and the content is hidden. In both failure
     * cases only the reload button remains, styled as the primary button.
     */
    public void showfail(boolean isfail, String message){
        if(isfail){
            title.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
            btn_cancel.setVisibility(View.GONE);
            btn_sure.setVisibility(View.GONE);
            btn_roload.setVisibility(View.VISIBLE);
            btn_roload.setBackgroundResource(R.drawable.dialog_pay_btn_sure_bg);
            if(TextUtils.isEmpty(message)){
                content.setText("失败原因可能由于网络不佳造成，请重新获取");
                title.setText("订单支付状态获取失败");
            }else {
                content.setVisibility(View.GONE);
                title.setText(message);
            }
        }else {
            // In the loading state the spinner and "loading, please wait" text are shown, the
            // title is hidden, and reload stays visible with the cancel-style background.
            loading.setVisibility(View.VISIBLE);
            btn_roload.setVisibility(View.VISIBLE);
            btn_roload.setBackgroundResource(R.drawable.dialog_pay_btn_cancel_bg);
            title.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
            content.setText("加载中,请稍等...");
            btn_cancel.setVisibility(View.GONE);
            btn_sure.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.btn_sure:
                buttonClickListener.sure(this);
                break;
            case R.id.btn_cancel:
                buttonClickListener.cancel(this);
                break;
            // The close icon dismisses without notifying the listener.
            case R.id.close_commend:
                dismiss();
                break;
            case R.id.btn_roload:
                buttonClickListener.roload(this);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    //推出动画
    public void setWindowAlpa(boolean dismiss){
        // Animates the Activity window's alpha over 400 ms, from 1 to 0.5 when dismiss is true and
        // from 0.5 back to 1 otherwise. The same LayoutParams object is changed and reapplied on
        // every frame.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            final Window window = ((Activity)mcontext).getWindow();
            final WindowManager.LayoutParams lp = window.getAttributes();
            // FLAG_DIM_BEHIND is set on each call, whichever direction the animation runs.
            window.setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            ValueAnimator valueAnimator;
            if (dismiss){
                valueAnimator=ValueAnimator.ofFloat(1f, 0.5f);
            }else{
                valueAnimator=ValueAnimator.ofFloat(0.5f, 1f);
            }
            valueAnimator.setDuration(400);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float alpha = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                    lp.alpha = alpha;
                    window.setAttributes(lp);
                }
            });
            valueAnimator.start();
        }
    }
}

/*
 * A bottom-anchored, screen-wide dialog for a discount offer. It opens showing a loading bar with
 * the content hidden, and the caller then fills and reveals the public text views and layout. The
 * buy and no-use buttons dismiss the dialog and then notify DiscountListener with the dialog
 * itself. The close button and a touch outside only dismiss it.
 */
package sina.com.cn.courseplugin.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import sina.com.cn.courseplugin.R;

@NBSInstrumented
public class DiscountDialog extends Dialog implements View.OnClickListener {
    private DiscountListener listener;
    private Context context;
    private ImageView closeButton;
    /**
     * These public views stay null until onCreate has run, which happens on the first show().
     */
    public TextView buyPriceText, buyText, noUseText, leftText, titleText, titlePriceText;
    public   ProgressBar loadingBar;
    public LinearLayout commLayout;
    public DiscountDialog(@NonNull Context context) {
        super(context, R.style.lcs_course_MyDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.lcs_course_bottom_menu_animation);
        setContentView(R.layout.lcs_course_dialog_discount);
        // The constructor's context must be an Activity, or this cast throws ClassCastException.
        // The window width is set to the default display width.
        Display d = ((Activity)context).getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = d.getWidth();    //宽度设置为屏幕宽度
        getWindow().setAttributes(p);     //设置生效
        loadingBar = findViewById(R.id.loading);
        closeButton = findViewById(R.id.close_commend);
        buyPriceText = findViewById(R.id.tv_buy_price);
        buyText = findViewById(R.id.tv_buy);
        noUseText = findViewById(R.id.tv_no_use);
        leftText = findViewById(R.id.left_txt);
        titleText = findViewById(R.id.tv_title);
        titlePriceText = findViewById(R.id.tv_title_price);
        commLayout = findViewById(R.id.commlayout);
        // INVISIBLE rather than GONE keeps the content's space reserved while loading, so
        // revealing it does not resize the dialog.
        loadingBar.setVisibility(View.VISIBLE);
        commLayout.setVisibility(View.INVISIBLE);
        closeButton.setOnClickListener(this);
        buyText.setOnClickListener(this);
        noUseText.setOnClickListener(this);
        // Cancelling this way calls neither listener method.
        setCanceledOnTouchOutside(true);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Each button dismisses before notifying, and a null listener reduces the buy and no-use
        // buttons to a plain dismiss.
        if (v.getId() ==  R.id.close_commend) {
            dismiss();
        }else if (v.getId() ==  R.id.tv_buy) {
            dismiss();
            if (listener != null) {
                listener.Commit(this);
            }
        }else if (v.getId() ==  R.id.tv_no_use) {
            dismiss();
            if (listener != null) {
                listener.NoUse(this);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Both methods receive the dialog, so the listener can read its public views after it is
     * dismissed.
     */
    public interface DiscountListener {
        void Commit(DiscountDialog m);

        void NoUse(DiscountDialog m);
    }
}

/*
 * Builds a centered confirmation dialog. The constructor supplies a message, up to two action
 * buttons and an extra text line, and onCreate applies them. An empty or null text hides its view,
 * and the divider appears only when both buttons are shown. A tap on either button closes the
 * dialog and then reports to the OnDialogClickListener. That listener must be set with setListener
 * before a button can be tapped.
 */
package sina.com.cn.courseplugin.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import sina.com.cn.courseplugin.R;
import sina.com.cn.courseplugin.ui.view.CenterTextView;

@NBSInstrumented
public class CenterTitleDialog extends Dialog implements View.OnClickListener {

    private CenterTextView contentText;
    private TextView sureButton, cancelButton;
    private View divider;
    private OnDialogClickListener listener;
    /**
     * Texts stay null unless given. An empty or null text hides the matching view in onCreate.
     */
    private String message, submitText = null, sureText = null, cancelText = null;
    /**
     * These are color resource ids, not color values. A value of 0 keeps the layout's default text
     * color.
     */
    private int cancelColor = 0, sureColor = 0;
    private TextView submitButton;
    private Context context;

    /**
     * The context must be an Activity, because onCreate casts it to get the display size.
     */
    public CenterTitleDialog(@NonNull Context context,
                             String cancelText, int cancelColor,
                             String sureText, int sureColor,
                             String content, String submitText) {
        super(context, R.style.lcs_course_MyDialog);
        this.context = context;
        this.message = content;
        this.sureText = sureText;
        this.cancelText = cancelText;
        this.sureColor = sureColor;
        this.cancelColor = cancelColor;
        this.submitText = submitText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(0));
        setContentView(R.layout.lcs_course_dialog_layout);

        // The dialog width is 5/7 of the display width in pixels, using integer division. A
        // 1080-pixel display gives 5400 / 7 = 771.
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = d.getWidth() * 5 / 7;
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(false);
        contentText = (CenterTextView) findViewById(R.id.dialog_text);
        sureButton = (TextView) findViewById(R.id.dialog_sure);
        cancelButton = (TextView) findViewById(R.id.dialog_cancel);
        submitButton = (TextView) findViewById(R.id.dialog_submittxt);
        divider = (View) findViewById(R.id.divide);
        contentText.setText(message);
        if (!TextUtils.isEmpty(sureText)) {
            sureButton.setVisibility(View.VISIBLE);
            sureButton.setText(sureText);
        } else {
            sureButton.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelText);
        } else {
            cancelButton.setVisibility(View.GONE);
        }
        //如果有一个为空，不显示分割线。
        if (TextUtils.isEmpty(sureText) || TextUtils.isEmpty(cancelText)) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        // A non-zero color is looked up as a color resource, so it must be a valid resource id.
        if (cancelColor != 0) {
            cancelButton.setTextColor(context.getResources().getColor(cancelColor));
        }
        if (sureColor != 0) {
            sureButton.setTextColor(context.getResources().getColor(sureColor));
        }
        // The submit view only shows text; no click listener is attached to it below.
        if (!TextUtils.isEmpty(submitText)) {
            submitButton.setVisibility(View.VISIBLE);
            submitButton.setText(submitText);
        } else {
            submitButton.setVisibility(View.GONE);
        }
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public void setListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Instrumentation enter and exit calls bracket the handler, and the click is recorded for
        // analytics afterwards.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The dialog is dismissed first, so the listener gets a dialog that is already closed. The
        // listener is called directly, so it must have been set through setListener.
        dismiss();
        if (v == sureButton) {
            listener.sure(this,v);
        } else if (v == cancelButton) {
            listener.cancel(this,v);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Each method receives the dialog and the clicked view. sure is called only for the sure
     * button and cancel only for the cancel button.
     */
    public interface OnDialogClickListener {
        void sure(CenterTitleDialog dialog, View v);

        void cancel(CenterTitleDialog dialog, View v);
    }
}

/*
 * Shows a centred, non-cancelable dialog with a close button and a message that defaults to a
 * three-second return-to-live notice. The close button runs the optional onConfirmClick callback
 * and then dismisses. The class holds no timer, so the text given to setText is the only thing
 * that changes after creation.
 */
package cn.bravelix.perofficial.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.licaishi.R;

public class LivePlayBackCountDownDialog extends Dialog {
    private Context mContext;
    private View mContentView;
    private onConfirmClick onConfirmClick;
    private TextView mContentTv;

    public LivePlayBackCountDownDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public LivePlayBackCountDownDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    protected LivePlayBackCountDownDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public void setOnConfirmClick(onConfirmClick onConfirmClick) {
        this.onConfirmClick = onConfirmClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A transparent window background lets the layout's own shape show; the no-title feature
        // must be requested before setContentView, so both come first.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.lcs_play_back_count_down_layout, null);
        setContentView(mContentView);
        mContentTv = mContentView.findViewById(com.calrinor_scan.R.id.content);
        // Default message, which setText may replace later.
        mContentTv.setText("3s后 自动返回直播");
        TextView btn_close = ((TextView) mContentView.findViewById(R.id.btn_close));
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The callback is optional; dismiss runs either way.
                if (onConfirmClick != null) {
                    onConfirmClick.onConfirmClick();
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        // The back key cannot cancel it, so the close button is the way to dismiss it from within
        // this class.
        setCancelable(false);
    }

    /**
     * Has no effect until onCreate has run on the first show, since mContentTv is null before;
     * null or empty input restores the default message.
     */
    public void setText(String tvStr) {
        if (mContentTv != null) {
            mContentTv.setText(TextUtils.isEmpty(tvStr) ? "3s后 自动返回直播" : tvStr);
        }

    }


    public interface onConfirmClick {
        void onConfirmClick();
    }

}

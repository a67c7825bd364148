/*
 * Shows a fixed tips layout in a centred dialog 70% as wide as the screen, which only its positive
 * button dismisses from inside the view. Touching outside does not close it. The three
 * constructors mirror Dialog's own and keep the context used to inflate the layout.
 */
package cn.bravelix.perofficial.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sina.licaishi.R;

public class HotstockTipsDialog extends Dialog {

    private View contentView;
    private TextView tvPositive, mContentTv;
    private Context mContext;

    public HotstockTipsDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public HotstockTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public HotstockTipsDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(mContext).inflate(R.layout.tips_hotstock_dialog_layout, null);
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        // A transparent window background lets the layout's own rounded or custom background show
        // without a frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        // The multiplication happens before the division, so integer math keeps precision. For
        // example, a 1080 px wide screen gives 1080 * 7 / 10 = 756 px.
        wl.width = getContext().getResources().getDisplayMetrics().widthPixels * 7 / 10;
        window.setAttributes(wl);
        tvPositive = (TextView) contentView.findViewById(R.id.tv_positive);
        tvPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}

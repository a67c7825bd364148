/*
 * Shows a centred confirm dialog with a positive and a negative button. Back presses and outside
 * touches cannot close it, so the user must tap one of them. Each button notifies the listener
 * passed to show(listener) and then dismisses.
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

public class LcsComplDialog extends Dialog {

    private View mContentView;
    private Context mContext;
    private TextView mPositiveBtn,mNegetiveBtn;
    private lcsComplDialogClickListner mCLickListner;

    public LcsComplDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public LcsComplDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public LcsComplDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContentView= LayoutInflater.from(mContext).inflate(R.layout.lcs_compl_dialog_layout,null);
        setContentView(mContentView);

        // Both buttons are looked up by id from the inflated layout and wired to the listener
        // below.
        mPositiveBtn = (TextView) mContentView.findViewById(R.id.lcs_compl_positive_negetive);
        mNegetiveBtn = (TextView) mContentView.findViewById(R.id.lcs_compl_dialog_negetive);

        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        // Together, these two calls block outside touches and the back key, so the dialog ends
        // only through a button.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        mPositiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, as when plain show() was used, a tap just dismisses.
                if(mCLickListner!=null){
                    mCLickListner.onPositiveClick();
                }
                dismiss();
            }
        });

        mNegetiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCLickListner!=null){
                    mCLickListner.onNegetiveClick();
                }
                dismiss();
            }
        });

    }

    /**
     * super.show() runs onCreate on the first show, which wires the buttons. The listener is
     * stored afterwards, but the click handlers read the field when tapped, so they see it. Each
     * call replaces the previous listener.
     */
    public void show(lcsComplDialogClickListner listner){
        super.show();
        this.mCLickListner = listner;
    }

    public interface lcsComplDialogClickListner{
        void  onPositiveClick();
        void  onNegetiveClick();
    }
}

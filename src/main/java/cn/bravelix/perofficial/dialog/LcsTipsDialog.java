/*
 * Shows a centred notice that the user is leaving for a broker's trading system, then closes
 * itself after a countdown. show() or showWithListener() displays the dialog, fills the text with
 * the stored name and starts a Timer. The Timer's ticks are posted to the UI thread through the
 * countdown view; the two methods differ only in that the second calls a listener after closing.
 * lastTime and mTimer are shared between the tick runnable and onStop, which cancels the timer so
 * ticks stop once the dialog is stopped.
 */
package cn.bravelix.perofficial.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

import java.util.Timer;
import java.util.TimerTask;

public class LcsTipsDialog extends Dialog {
    private Context mContext;
    private View contentView;
    private TextView mCountDownTv;
    private TextView mContentTv;
    /**
     * Seconds left; reset to 3 on each show and decremented once per tick, ending at -1 after the
     * closing tick.
     */
    private int lastTime =3;
    private String name;
    private Timer mTimer;

    public LcsTipsDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    public LcsTipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public LcsTipsDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(mContext).inflate(R.layout.lcs_tips_dialog_layout, null);
        setContentView(contentView);
        // Touches outside do not close it, so the countdown or the back key ends it.
        setCanceledOnTouchOutside(false);
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        mCountDownTv = (TextView) contentView.findViewById(R.id.lcs_tips_dialog_count_down_tv);
        mContentTv = (TextView) contentView.findViewById(R.id.lcs_tips_dialog_content_tv);
    }

    /**
     * Stores the name for the next show; the view is updated directly only if onCreate has already
     * run, since mContentTv is null before the first show.
     */
    public void setContent(String name){
        this.name = name;
        if (mContentTv != null){
            mContentTv.setText("您将离开本平台，进入您" + name + "账户所属券商的开户交易系统。该交易系统由该券商所有并运营。对于您在该交易系统内进行的证券买卖、修改密码等所有行为，与本平台无关");
        }
    }

    private void showContent(){
        if (mContentTv != null){
            mContentTv.setText("您将离开本平台，进入您" + name + "账户所属券商的开户交易系统。该交易系统由该券商所有并运营。对于您在该交易系统内进行的证券买卖、修改密码等所有行为，与本平台无关");
        }

    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, so mContentTv and mCountDownTv exist
        // before showContent and the timer use them.
        super.show();
        showContent();
        lastTime = 3;
        final Timer timer = new Timer();
        mTimer = timer;
        // Trace with lastTime 3: ticks at 1 s, 2 s and 3 s show 2, 1 and 0 seconds, and the tick
        // at 4 s sees 0, cancels the timer and dismisses. Timer threads cannot touch views, hence
        // the post to the UI thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mCountDownTv.post(new Runnable() {
                    @Override
                    public void run() {
                        if (lastTime == 0) {
                            lastTime -=1;
                            timer.cancel();
                            dismiss();

                        } else {
                            lastTime -= 1;
                            mCountDownTv.setText("倒计时"+ lastTime + "s");
                        }

                    }
                });
            }
        }, 1000, 1000);
    }

    /**
     * Same countdown as show(); mListner is called right after dismiss on the closing tick, so it
     * is reached only when the countdown runs to its end.
     */
    public void showWithListener(final onLcsTipsFinishListner mListner){
        super.show();
        showContent();
        lastTime = 3;
        final Timer timer = new Timer();
        mTimer = timer;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                mCountDownTv.post(new Runnable() {
                    @Override
                    public void run() {
                        if (lastTime == 0) {
                            lastTime -=1;
                            timer.cancel();
                            dismiss();
                            if (mListner != null){
                                mListner.finish();
                            }
                        } else {
                            lastTime -= 1;
                            mCountDownTv.setText("倒计时"+ lastTime + "s");
                        }

                    }
                });
            }
        }, 1000, 1000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancels the timer started by the most recent show, stopping further ticks once the
        // dialog stops.
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    public interface onLcsTipsFinishListner{
        void finish();
    }
}

/*
 * Shows a full-width dialog anchored to the bottom, with the title and the price followed by the
 * currency word. The price string from the constructor reaches the listener unchanged, not parsed.
 * The listener has to be set before the buy button is tapped; without one, the tap only closes the
 * dialog.
 */
package sina.com.cn.courseplugin.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import sina.com.cn.courseplugin.R;

/**
 * Asks to buy a lesson of a course sold without a time limit: the lesson's title and price, and
 * a buy button that hands the price on (option 0: this lesson) and closes the dialog.
 */
public class BuyNoTimeDialog extends Dialog {

    /**
     * Gets the dialog, the price text exactly as passed to the constructor, and the option, which
     * this dialog always sets to OPTION_LESSON.
     */
    public interface OnBuyCommitListener {
        void commit(BuyNoTimeDialog dialog, String price, int optionType);
    }

    public static final int OPTION_LESSON = 0;

    private final String title;
    private final String price;
    /**
     * May stay null; the buy button then only closes the dialog.
     */
    private OnBuyCommitListener onBuyCommitListener;

    public BuyNoTimeDialog(Context context, String title, String price) {
        super(context, R.style.lcs_course_MyDialog);
        this.title = title;
        this.price = price;
    }

    public void setOnBuyCommitListener(OnBuyCommitListener listener) {
        this.onBuyCommitListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lcs_course_dialog_buy_no_time);
        Window window = getWindow();
        // getWindow can return null, in which case the default position and width remain.
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        ((TextView) findViewById(R.id.tv_buy_title)).setText(title);
        ((TextView) findViewById(R.id.tv_buy_price)).setText(price + "盈元宝");
        findViewById(R.id.tv_buy_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener receives a
                // dialog that is already closing.
                dismiss();
                if (onBuyCommitListener != null) {
                    onBuyCommitListener.commit(BuyNoTimeDialog.this, price, OPTION_LESSON);
                }
            }
        });
        // The close icon dismisses the dialog without calling the listener.
        findViewById(R.id.iv_buy_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}

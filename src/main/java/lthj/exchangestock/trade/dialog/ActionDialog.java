/*
 * Builds a plain dialog in code: a vertical layout holding a hidden title, the message and one
 * button. The button's click goes through a listener slot that falls back to dismiss, so callers
 * can take over the button with setOnButtonClickListener. MessageDialog reaches the protected
 * constructor through its create factory.
 */
package lthj.exchangestock.trade.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import lthj.exchangestock.trade.R;

/**
 * A message with a title and a button (id dialog_button1); a click goes to the button listener
 * when one is set, else closes the dialog. setButtonColor colours the button (index 0).
 */
public class ActionDialog extends Dialog {

    private final TextView titleView;
    private final Button button;
    private View.OnClickListener buttonListener;

    protected ActionDialog(Context context, String message, String buttonText) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // 16 dp turned into pixels, e.g. 32 px at a density of 2.0.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        // Hidden so that a dialog without a title shows no blank line; setTitle makes it visible.
        titleView.setVisibility(View.GONE);
        root.addView(titleView);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        root.addView(messageView);
        button = new Button(context);
        // The fixed id makes the button findable by R.id.dialog_button1.
        button.setId(R.id.dialog_button1);
        button.setText(buttonText);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it can be set after construction. Once
                // set it replaces the dismiss, and the dialog stays open unless the listener
                // closes it.
                if (buttonListener != null) {
                    buttonListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        root.addView(button);
        setContentView(root);
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        buttonListener = listener;
    }

    public void setButtonColor(int index, int color) {
        button.setTextColor(color);
    }
}

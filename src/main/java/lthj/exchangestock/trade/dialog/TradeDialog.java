/*
 * An AlertDialog whose body is a padded TextView holding the message. setButtons wires the
 * negative and positive buttons to the listener slot with the codes 2 and 1. The message view is
 * exposed so that callers can change its text or look after creation.
 */
package lthj.exchangestock.trade.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import lthj.exchangestock.trade.listener.DialogClickListener;

/**
 * A message with a title and two buttons; a click closes it and tells the listener which button
 * it was (1 the right one, 2 the left one).
 */
public class TradeDialog extends AlertDialog {

    private final TextView messageView;
    private DialogClickListener listener;

    private TradeDialog(Context context, String message) {
        super(context);
        messageView = new TextView(context);
        // 16 dp in pixels, e.g. 48 px at density 3.0.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        messageView.setPadding(padding, padding, padding, padding);
        messageView.setText(message);
        setView(messageView);
    }

    public static TradeDialog create(Context context, String message) {
        return new TradeDialog(context, message);
    }

    public TextView getMessageView() {
        return messageView;
    }

    public void setOnButtonClickListener(DialogClickListener listener) {
        this.listener = listener;
    }

    /**
     * Call before show, because AlertDialog installs its buttons when it is created.
     */
    public void setButtons(String left, String right) {
        setButton(BUTTON_NEGATIVE, left, click(2));
        setButton(BUTTON_POSITIVE, right, click(1));
    }

    private DialogInterface.OnClickListener click(final int which) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int button) {
                // The listener is read on click, so it may be set before or after setButtons; the
                // dialog itself is passed on, not the interface argument.
                if (listener != null) {
                    listener.onClick(TradeDialog.this, which);
                }
            }
        };
    }
}

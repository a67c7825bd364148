package lthj.exchangestock.trade.dialog;

import android.content.Context;

/**
 * A message with one button (dialog_button1), which closes it unless a button listener is set.
 */
public class MessageDialog extends ActionDialog {

    private MessageDialog(Context context, String message, String buttonText) {
        super(context, message, buttonText);
    }

    public static MessageDialog create(Context context, String message, String buttonText) {
        return new MessageDialog(context, message, buttonText);
    }
}

package lthj.exchangestock.trade.listener;

import android.app.Dialog;

/**
 * A click on one of a dialog's buttons: which is 0 for the left button, 1 for the right one.
 */
public interface DialogClickListener {

    void onClick(Dialog dialog, int which);
}

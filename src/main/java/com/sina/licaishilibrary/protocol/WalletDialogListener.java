package com.sina.licaishilibrary.protocol;

/**
 * Hears how the coin wallet (recharge) dialog ends: paid (num coins, and whether it was the
 * user's first recharge), failed, cancelled, or simply closed.
 */
public interface WalletDialogListener {

    void onPaySucc(String num, boolean isFirstRecharge);

    void onPayFail();

    void onPayCancle();

    void onDialogDissmiss();
}

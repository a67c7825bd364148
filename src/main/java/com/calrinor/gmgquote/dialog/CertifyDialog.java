/*
 * A BaseDialog variant with a left-aligned title. When the right button dismisses it, an optional
 * CertifyListener is notified.
 */
package com.calrinor.gmgquote.dialog;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.Gravity;

public class CertifyDialog extends BaseDialog {

    public CertifyDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Runs after the base binding, so the title view already exists.
        getTitleView().setGravity(Gravity.LEFT);
    }

    @Override
    protected void onRightClick() {
        // Dismisses first through the base hook, then calls the listener only if one was set.
        super.onRightClick();
        if (listener != null) {
            listener.clickCertificate();
        }
    }

    @Override
    public void show() {

    }

    public void setCertifyListener(CertifyListener listener) {
        this.listener = listener;
    }

    public interface CertifyListener {
        void clickCertificate();
    }

    private CertifyListener listener;
}

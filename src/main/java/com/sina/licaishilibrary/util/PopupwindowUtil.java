/*
 * Shows a dialog built from a DefaultPopSetting. The settings object supplies the layout, fills
 * the inflated view, and chooses gravity, padding, animation, width and outside-touch cancelling.
 * The dialog is kept in a static field so that dismissPopwindow can close it from anywhere. Window
 * changes come after show(), since AlertDialog installs its own content on first show and would
 * otherwise replace the custom view.
 */
package com.sina.licaishilibrary.util;

import android.content.Context;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.sina.licaishi.R;

/**
 * 功能描述：弹窗样式工具
 */

public class PopupwindowUtil {
    /**
     * Refers to the most recently shown dialog; showing a new one replaces this reference without
     * dismissing the old dialog.
     */
    private static AlertDialog shareDialog;

    public static void showPopwindow(Context context, DefaultPopSetting settings) {
        if (context == null || settings == null) {
            return;
        }
        shareDialog = new AlertDialog.Builder(context).create();
        View view = LayoutInflater.from(context).inflate(settings.getLayoutId(), null);
        settings.renderView(view);
        shareDialog.setCanceledOnTouchOutside(settings.setCanceledOnTouchOutside());
        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The field is cleared only when the dismissed dialog is still the current one, so
                // a late dismiss of an older dialog cannot drop the reference to a newer one.
                if (shareDialog == dialog) {
                    shareDialog = null;
                }
            }
        });
        shareDialog.show();

        Window window = shareDialog.getWindow();
        window.setGravity(settings.gravity());
        window.setWindowAnimations(settings.windowAnimations());
        window.setBackgroundDrawableResource(R.color.server_wechat_dialog);
        window.setContentView(view);
        // Padding is set on the decor view and replaces its default insets; with the default zeros
        // and a MATCH_PARENT lpWidth, the content spans the full screen width.
        window.getDecorView().setPadding(settings.leftPadding(), settings.topPadding(), settings.rightPadding(),settings.bottomPadding());
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = settings.lpWidth();
        // Height always wraps the content; only the width comes from the settings.
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        window.setAttributes(layoutParams);
    }

    public static void dismissPopwindow() {
        if (shareDialog != null && shareDialog.isShowing()) {
            shareDialog.dismiss();
            // Only a showing dialog is dismissed and cleared; a dialog that is not showing stays
            // referenced.
            shareDialog = null;
        }
    }

    /**
     * Subclasses supply the layout and fill it in. By default the dialog is centred, as wide as
     * its content, has no padding, the wechat dialog animation, and cancels on an outside touch.
     */
    public static abstract class DefaultPopSetting {
        /**
         * This layout is inflated with no parent, so its root layout params are dropped and the
         * width comes from lpWidth.
         */
        public abstract int getLayoutId();

        public int gravity() {
            return Gravity.CENTER;
        }
        public int leftPadding() {
            return 0;
        }
        public int rightPadding() {
            return 0;
        }
        public int topPadding() {
            return 0;
        }
        public int bottomPadding() {
            return 0;
        }

        public int windowAnimations() {
            return R.style.server_wechat_dialog_style;
        }

        public int lpWidth() {
            return WindowManager.LayoutParams.WRAP_CONTENT;
        }

        public boolean setCanceledOnTouchOutside() {
            return true;
        }

        /**
         * Called with the freshly inflated layout before the dialog is shown, so subclasses bind
         * data and listeners here.
         */
        public abstract void renderView(View contentView);
    }
}

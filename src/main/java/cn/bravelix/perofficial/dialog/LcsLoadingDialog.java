/*
 * The Builder collects a message and two cancel flags, and create() applies them to a freshly
 * built dialog. Each call to create() makes a new dialog, so one Builder can produce several
 * dialogs with the same settings.
 */
package cn.bravelix.perofficial.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sina.licaishi.R;

/**
 * A loading dialog: a spinner with an optional message, built with its Builder.
 */
public class LcsLoadingDialog extends Dialog {

    public LcsLoadingDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private String message;
        /**
         * Both flags default to false. Unless the caller turns them on, neither back nor a tap
         * outside closes the dialog, and it stays until code dismisses it.
         */
        private boolean cancelable = false;
        private boolean cancelOutside = false;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setCancelOutside(boolean cancelOutside) {
            this.cancelOutside = cancelOutside;
            return this;
        }

        public LcsLoadingDialog create() {
            LcsLoadingDialog dialog = new LcsLoadingDialog(context);
            // setContentView runs here, before the dialog is shown, so findViewById can already
            // find the message view on the next line.
            dialog.setContentView(R.layout.lcs_loading_dialog);
            TextView messageView = dialog.findViewById(R.id.tv_loading_message);
            // A null or empty message leaves the message view as the layout defines it. Only a
            // non-empty message is set and made visible.
            if (!TextUtils.isEmpty(message)) {
                messageView.setText(message);
                messageView.setVisibility(View.VISIBLE);
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelOutside);
            return dialog;
        }
    }
}

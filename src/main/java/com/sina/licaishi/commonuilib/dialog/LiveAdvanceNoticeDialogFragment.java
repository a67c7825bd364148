/*
 * Shows a coming live broadcast's notice as a DialogFragment whose view is built in code. The view
 * is a vertical LinearLayout holding a fixed heading, two lines from the arguments, a subscribe
 * text and a close text. The listener is a plain field set through the setter and is not kept in
 * the arguments, so a recreated fragment has none until it is set again; its taps then only close.
 */
package com.sina.licaishi.commonuilib.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * The notice of a coming live broadcast: its two lines (arguments key_line1, key_line2, e.g. the
 * subject and the time), a subscribe button and a close button. The listener hears which one was
 * tapped; closing also dismisses the dialog, subscribing leaves that to the listener.
 */
public class LiveAdvanceNoticeDialogFragment extends DialogFragment {
    /**
     * Argument keys; values are read with getCharSequence, so a String stored with putString also
     * works.
     */
    public static final String KEY_LINE1 = "key_line1";
    public static final String KEY_LINE2 = "key_line2";

    public interface DialogFragmentListener {
        void onSubscribe();

        void onClickCancel();
    }

    /**
     * While null, subscribe does nothing and close only dismisses.
     */
    private DialogFragmentListener listener;

    public void setDialogFragmentListener(DialogFragmentListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        // 20 dp converted to pixels; at density 3 this is 60 px on every side.
        int padding = (int) (20 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        Bundle args = getArguments();
        // Fixed heading text set in code rather than taken from resources.
        TextView title = text("直播预告");
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        // Missing arguments or keys give empty lines instead of failing.
        root.addView(text(args == null ? null : args.getCharSequence(KEY_LINE1)));
        root.addView(text(args == null ? null : args.getCharSequence(KEY_LINE2)));
        TextView subscribe = text("预约提醒");
        subscribe.setGravity(Gravity.CENTER);
        // Subscribing does not dismiss; the listener decides whether to close the dialog.
        subscribe.setOnClickListener(v -> {
            if (listener != null) listener.onSubscribe();
        });
        root.addView(subscribe);
        TextView cancel = text("关闭");
        cancel.setGravity(Gravity.CENTER);
        cancel.setOnClickListener(v -> {
            if (listener != null) listener.onClickCancel();
            // Allows dismissal after the host's state was saved, where a plain dismiss would throw
            // IllegalStateException.
            dismissAllowingStateLoss();
        });
        root.addView(cancel);
        return root;
    }

    private TextView text(CharSequence text) {
        TextView view = new TextView(getContext());
        // 8 dp of vertical padding above and below each line, converted to pixels.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        view.setPadding(0, padding, 0, padding);
        view.setText(text);
        return view;
    }
}

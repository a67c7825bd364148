package lthj.exchangestock.common.keyboard;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.PopupWindow;

/**
 * Stand-in for the trading SDK's SecureKeyboard (its in-app keyboard for passwords, not in the
 * first commit): a window at the bottom of the screen whose keys type digits and letters into the
 * bound field, delete, switch between digits and letters, and confirm (the confirm listener gets
 * the click). It types in plain; the SDK's own scrambling and encryption are not here.
 */
public class SecureKeyboard {

    private static final String[] DIGITS = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "ABC", "0", "删除", "确定"};
    private static final String[] LETTERS = {"q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "a", "s", "d", "f",
            "g", "h", "j", "k", "l", "z", "x", "c", "v", "b", "n", "m", "123", "删除", "确定"};

    private final Context context;
    private final GridLayout keys;
    private final PopupWindow window;
    private EditText editText;
    private View.OnClickListener confirmListener;
    private View confirmView;

    public SecureKeyboard(Context context) {
        this.context = context;
        keys = new GridLayout(context);
        window = new PopupWindow(keys, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout(DIGITS, 3);
    }

    public void bindEditText(EditText editText) {
        this.editText = editText;
    }

    public void setOnConfirmClickListener(View.OnClickListener listener) {
        confirmListener = listener;
    }

    /**
     * The form's own confirm button: the confirm key clicks it when no confirm listener is set.
     */
    public void setConfirmView(View view) {
        confirmView = view;
    }

    public PopupWindow getKeyboardWindow() {
        return window;
    }

    public void show() {
        if (context instanceof Activity && !((Activity) context).isFinishing() && !window.isShowing()) {
            window.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    public void dismiss() {
        if (window.isShowing()) {
            window.dismiss();
        }
    }

    private void layout(String[] labels, int columns) {
        keys.removeAllViews();
        keys.setColumnCount(columns);
        int width = context.getResources().getDisplayMetrics().widthPixels / columns;
        for (final String label : labels) {
            Button key = new Button(context);
            key.setText(label);
            key.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    press(label, v);
                }
            });
            keys.addView(key, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void press(String label, View key) {
        if ("ABC".equals(label)) {
            layout(LETTERS, 7);
        } else if ("123".equals(label)) {
            layout(DIGITS, 3);
        } else if ("确定".equals(label)) {
            if (confirmListener != null) {
                confirmListener.onClick(key);
            } else if (confirmView != null) {
                confirmView.performClick();
            }
        } else if (editText != null) {
            Editable text = editText.getText();
            if ("删除".equals(label)) {
                if (text.length() > 0) {
                    text.delete(text.length() - 1, text.length());
                }
            } else {
                text.append(label);
            }
        }
    }
}

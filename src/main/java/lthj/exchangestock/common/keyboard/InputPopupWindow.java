/*
 * Builds a four-column grid of key buttons inside a full-width popup anchored to the bottom of the
 * activity's window, and edits whichever EditText was last attached. Every key's click goes
 * through press. The hide key closes the popup. Any other key changes the field's Editable in
 * place: it appends the key's label, deletes the last character or clears the field. Until
 * attachEditText has run, every key except hide does nothing.
 */
package lthj.exchangestock.common.keyboard;

import android.app.Activity;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.PopupWindow;

/**
 * The stock-code keyboard: a window at the bottom of the screen whose keys type into the attached
 * field (digits, the common code prefixes, delete, clear) and close it.
 */
public class InputPopupWindow {

    /**
     * Laid out row by row into the four-column grid, so each group of four strings is one screen
     * row. The prefix keys append their whole label, so 600 adds three characters.
     */
    private static final String[] KEYS = {
            "1", "2", "3", "600",
            "4", "5", "6", "000",
            "7", "8", "9", "300",
            "清空", "0", "删除", "隐藏"};

    public final PopupWindow popupWindow;
    private final Activity activity;
    private EditText editText;

    public InputPopupWindow(Activity activity) {
        this.activity = activity;
        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(4);
        // A quarter of the screen width per button, so four buttons fill one row of the full-width
        // popup.
        int width = activity.getResources().getDisplayMetrics().widthPixels / 4;
        for (final String key : KEYS) {
            Button button = new Button(activity);
            button.setText(key);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    press(key);
                }
            });
            grid.addView(button, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        popupWindow = new PopupWindow(grid, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void attachEditText(EditText editText) {
        this.editText = editText;
    }

    public void show() {
        // Skips showing while the activity is finishing, and never shows the same popup twice.
        if (!activity.isFinishing() && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    public void hide() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void press(String key) {
        // Checked before the null-field test so the hide key works even with no field attached.
        if ("隐藏".equals(key)) {
            hide();
            return;
        }
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        if ("清空".equals(key)) {
            text.clear();
        } else if ("删除".equals(key)) {
            // Needed because with an empty field the range would be delete(-1, 0).
            if (text.length() > 0) {
                text.delete(text.length() - 1, text.length());
            }
        } else {
            text.append(key);
        }
    }
}

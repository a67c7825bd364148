package lthj.exchangestock.common.keyboard;

import android.app.Activity;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import lthj.exchangestock.trade.db.entity.UserSetting;

/**
 * The amount keyboard: a window at the bottom of the screen whose keys type digits and the
 * decimal point into the field it is shown for, delete, and confirm. Confirm goes to the confirm
 * listener when one is set (the form then moves on to its password field), else closes the
 * keyboard; hide goes to the cancel listener. Made for a market ("0" Shanghai, else Shenzhen) it
 * lists that market's market-order types instead, the chosen one marked, and a tap picks one.
 */
public class ChoicePopupWindow {

    private static final String[] KEYS = {
            "1", "2", "3", "删除",
            "4", "5", "6", "00",
            "7", "8", "9", "确定",
            ".", "0", "隐藏"};

    private static final String[] LETTER_KEYS = {
            "1", "2", "3", "4", "5", "6", "7", "8", "9", "0",
            "q", "w", "e", "r", "t", "y", "u", "i", "o", "p",
            "a", "s", "d", "f", "g", "h", "j", "k", "l", "删除",
            "z", "x", "c", "v", "b", "n", "m", "确定"};

    /**
     * The keys a field is typed with: BUTTON_LETTER digits and letters (an account).
     */
    public enum KeyboardType {
        BUTTON_LETTER
    }

    /**
     * Told when the confirm key is pressed on the letter keyboard.
     */
    public interface KeyboardListener {
        void onDone();
    }

    /**
     * Told when the confirm key is pressed.
     */
    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Told which market-order type was picked.
     */
    public interface OnTypeSelectListener {
        void onTypeSelected(int position);
    }

    /**
     * Told when the keyboard is hidden by its hide key.
     */
    public interface OnCancelListener {
        void onCancel();
    }

    /**
     * Told after each key that changes the field's text; its answer enables or disables the
     * confirm key.
     */
    public interface InputValidator {
        boolean onInputChanged(EditText editText);
    }

    /** Digits only: the decimal point key types nothing. */
    public static final int KEYBOARD_TYPE_NUMBER = 1;

    public final PopupWindow popupWindow;
    private final Activity activity;
    private EditText editText;
    private ConfirmListener confirmListener;
    private OnTypeSelectListener typeSelectListener;
    private OnCancelListener cancelListener;
    private InputValidator inputValidator;
    private Button confirmKey;
    private int keyboardType;
    private KeyboardListener keyboardListener;
    private boolean letters;

    public ChoicePopupWindow(Activity activity) {
        this.activity = activity;
        popupWindow = new PopupWindow(keyGrid(KEYS, 4), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private GridLayout keyGrid(String[] keys, int columns) {
        GridLayout grid = new GridLayout(activity);
        grid.setColumnCount(columns);
        int width = activity.getResources().getDisplayMetrics().widthPixels / columns;
        for (final String key : keys) {
            Button button = new Button(activity);
            button.setText(key);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    press(key);
                }
            });
            grid.addView(button, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            if ("确定".equals(key)) {
                confirmKey = button;
            }
        }
        return grid;
    }

    public ChoicePopupWindow(Activity activity, String market, int selected) {
        this.activity = activity;
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        String[] types = "0".equals(market) ? UserSetting.STR_HU_TYPE : UserSetting.STR_SHEN_TYPE;
        for (int i = 0; i < types.length; i++) {
            final int position = i;
            TextView item = new TextView(activity);
            item.setText(types[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, 30, 0, 30);
            item.setSelected(i == selected);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (typeSelectListener != null) {
                        typeSelectListener.onTypeSelected(position);
                    }
                    dismiss();
                }
            });
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Shows the keyboard for the field; group names the form's fields that follow it (the confirm
     * listener moves on to them).
     */
    public void show(EditText editText, EditText[] group) {
        this.editText = editText;
        if (!activity.isFinishing() && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Shows the keyboard of the type for the field; its confirm key goes to the keyboard listener.
     */
    public void show(EditText editText, KeyboardType type, View[] group) {
        if (!letters) {
            popupWindow.setContentView(keyGrid(LETTER_KEYS, 10));
            letters = true;
        }
        show(editText, (EditText[]) null);
    }

    public void setKeyboardListener(KeyboardListener listener) {
        keyboardListener = listener;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void dismiss() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public void setConfirmListener(ConfirmListener listener) {
        confirmListener = listener;
    }

    public void setOnTypeSelectListener(OnTypeSelectListener listener) {
        typeSelectListener = listener;
    }

    public void setOnCancelListener(OnCancelListener listener) {
        cancelListener = listener;
    }

    public void setInputValidator(InputValidator validator) {
        inputValidator = validator;
    }

    public void setKeyboardType(int type) {
        keyboardType = type;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popupWindow.setOnDismissListener(listener);
    }

    private void press(String key) {
        if ("隐藏".equals(key)) {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            dismiss();
            return;
        }
        if ("确定".equals(key)) {
            if (keyboardListener != null) {
                keyboardListener.onDone();
            } else if (confirmListener != null) {
                confirmListener.onConfirm();
            } else {
                dismiss();
            }
            return;
        }
        if (editText == null) {
            return;
        }
        Editable text = editText.getText();
        if ("删除".equals(key)) {
            if (text.length() > 0) {
                text.delete(text.length() - 1, text.length());
            }
        } else if (!".".equals(key) || (keyboardType != KEYBOARD_TYPE_NUMBER && text.toString().indexOf('.') < 0)) {
            text.append(key);
        }
        if (inputValidator != null && confirmKey != null) {
            confirmKey.setEnabled(inputValidator.onInputChanged(editText));
        }
    }
}

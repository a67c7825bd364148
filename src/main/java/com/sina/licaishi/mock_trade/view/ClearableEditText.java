/*
 * Keeps a clear icon in the right compound-drawable slot in step with the text. A TextWatcher
 * shows the icon while the field holds text and removes it when the field is empty. A finger lift
 * over the icon's area empties the field and tells the listener, and other touches get the normal
 * EditText handling. The left, top and bottom drawables are kept each time the right slot changes.
 */
package com.sina.licaishi.mock_trade.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * An edit field with a clear button at its right end while it holds text: a tap on the button
 * empties the field and tells the OnClearTextListener.
 */
public class ClearableEditText extends AppCompatEditText {

    public interface OnClearTextListener {
        void onClearText();
    }

    private Drawable clearDrawable;
    private OnClearTextListener onClearTextListener;

    public ClearableEditText(Context context) {
        this(context, null);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        // Passing editTextStyle as the default style keeps the usual edit-text look when the view
        // is inflated from XML.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clearDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
        if (clearDrawable != null) {
            // 18dp in pixels, for example 27 px at density 1.5. setBounds is required because
            // setCompoundDrawables draws with the drawable's own bounds.
            int size = (int) (18 * context.getResources().getDisplayMetrics().density);
            clearDrawable.setBounds(0, 0, size, size);
        }
        // Shows the icon for any text that was set before the watcher is added.
        updateClearButton();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void setOnClearTextListener(OnClearTextListener listener) {
        this.onClearTextListener = listener;
    }

    private void updateClearButton() {
        Drawable[] d = getCompoundDrawables();
        boolean show = getText() != null && getText().length() > 0;
        // Only the right slot (index 2) changes. The other three drawables are put back as they
        // were.
        setCompoundDrawables(d[0], d[1], show ? clearDrawable : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable right = getCompoundDrawables()[2];
        // Only x is tested: any lift from the icon's left edge to the view's right edge counts.
        // For example, width 400, right padding 16 and a 27 px icon give x >= 357. The icon is
        // present only while there is text.
        if (right != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - right.getBounds().width()) {
            // Emptying the text fires the watcher, which removes the icon.
            setText("");
            if (onClearTextListener != null) {
                onClearTextListener.onClearText();
            }
            // Consuming the lift keeps super.onTouchEvent from seeing this ACTION_UP.
            return true;
        }
        return super.onTouchEvent(event);
    }
}

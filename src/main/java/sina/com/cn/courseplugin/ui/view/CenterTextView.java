/*
 * Recomputes its gravity after each layout from the line count the base layout has just measured,
 * so the alignment follows whatever text is currently set.
 */
package sina.com.cn.courseplugin.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A dialog message text: centred while it fits on one line, aligned to the start once it wraps.
 */
public class CenterTextView extends AppCompatTextView {

    public CenterTextView(Context context) {
        super(context);
    }

    public CenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A single line is centred horizontally and more lines start-align; both cases stay
        // vertically centred.
        int gravity = (getLineCount() > 1 ? Gravity.START : Gravity.CENTER_HORIZONTAL) | Gravity.CENTER_VERTICAL;
        // Gravity is set only when it differs, which avoids extra layout passes started from
        // inside onLayout.
        if (getGravity() != gravity) {
            setGravity(gravity);
        }
    }
}

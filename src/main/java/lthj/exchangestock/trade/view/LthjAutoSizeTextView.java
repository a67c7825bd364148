package lthj.exchangestock.trade.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

/**
 * A one-line text that shrinks its size (down to 8sp) so that a long amount fits its width.
 */
public class LthjAutoSizeTextView extends AppCompatTextView {

    public LthjAutoSizeTextView(Context context) {
        this(context, null);
    }

    public LthjAutoSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(1);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 8,
                Math.max(9, (int) (getTextSize() / getResources().getDisplayMetrics().scaledDensity)), 1,
                TypedValue.COMPLEX_UNIT_SP);
    }
}

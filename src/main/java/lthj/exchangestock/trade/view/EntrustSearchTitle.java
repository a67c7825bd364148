/*
 * A search bar built in code: a one-line text field takes the width left over, and a cancel label
 * sits on its right. Callers get both views through the getters to read the input and handle taps.
 */
package lthj.exchangestock.trade.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The search page's title bar: the search field and a cancel button.
 */
public class EntrustSearchTitle extends LinearLayout {

    private final EditText editText;
    private final TextView cancelView;

    public EntrustSearchTitle(Context context) {
        this(context, null);
    }

    public EntrustSearchTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Ten density-independent units turned into pixels, so the gap is the same physical size
        // on any screen; it is also used as the cancel label's side padding.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, 0, 0);
        editText = new EditText(context);
        editText.setHint("请输入股票代码/拼音");
        editText.setSingleLine(true);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Width 0 with weight 1 makes the field take whatever width the cancel label leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        cancelView = new TextView(context);
        cancelView.setText("取消");
        cancelView.setGravity(Gravity.CENTER);
        cancelView.setPadding(padding, 0, padding, 0);
        // The label fills the bar's height, so taps anywhere above or below its text still land on
        // it.
        addView(cancelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * Returned as a plain View, so callers can only attach listeners or change its visibility.
     */
    public View getCancelView() {
        return cancelView;
    }
}

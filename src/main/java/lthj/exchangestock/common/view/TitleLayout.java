package lthj.exchangestock.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * The title bar of the trading screens: a centred title, a left button and a right button. A
 * button is hidden until it is given a text or an icon and its click listener.
 */
public class TitleLayout extends RelativeLayout {

    private TextView titleText;
    private TextView leftButton;
    private TextView rightButton;

    public TitleLayout(Context context) {
        super(context);
        init(context);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Called from every constructor. The title is added first, so where they overlap the side
     * buttons are drawn above it.
     */
    private void init(Context context) {
        titleText = new TextView(context);
        titleText.setSingleLine(true);
        titleText.setTextSize(18);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleText, titleParams);

        leftButton = newButton(context);
        LayoutParams leftParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftButton, leftParams);

        rightButton = newButton(context);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightButton, rightParams);
    }

    private TextView newButton(Context context) {
        TextView button = new TextView(context);
        // 12dp of horizontal padding in pixels, truncated. There is no vertical padding because
        // the button fills the bar's height.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        button.setPadding(padding, 0, padding, 0);
        button.setGravity(Gravity.CENTER);
        // GONE rather than INVISIBLE, so an unused button takes up no space.
        button.setVisibility(GONE);
        return button;
    }

    public void setTitleText(String text) {
        titleText.setText(text);
    }

    /**
     * The title's size in sp.
     */
    public void setMainTitleTextSize(float size) {
        // Replaces the 18sp set in init.
        titleText.setTextSize(size);
    }

    public void setLeftButton(String text, View.OnClickListener listener) {
        showText(leftButton, text, listener);
    }

    public void setLeftButton(int iconRes, View.OnClickListener listener) {
        showIcon(leftButton, iconRes, listener);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        showText(rightButton, text, listener);
    }

    public void setRightButton(int iconRes, View.OnClickListener listener) {
        showIcon(rightButton, iconRes, listener);
    }

    private void showText(TextView button, String text, View.OnClickListener listener) {
        // Removes any icon set by showIcon, so switching from an icon to text leaves only the
        // text.
        button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        button.setText(text);
        button.setOnClickListener(listener);
        button.setVisibility(VISIBLE);
    }

    private void showIcon(TextView button, int iconRes, View.OnClickListener listener) {
        // Removes text left by showText. The icon goes on the left side of the TextView, and a
        // resource id of 0 shows no icon.
        button.setText(null);
        button.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        button.setOnClickListener(listener);
        button.setVisibility(VISIBLE);
    }
}

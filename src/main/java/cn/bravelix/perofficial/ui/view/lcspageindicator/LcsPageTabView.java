package cn.bravelix.perofficial.ui.view.lcspageindicator;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.licaishi.R;
import com.sina.licaishi.commonuilib.indicator.impl.IPagerTitleView;

/**
 * A tab title of the planner page: the title, a small tag image in the middle (for a paid item)
 * and an arrow that opens the tab's list of sub-items. The title takes the selected colour while
 * its tab is selected.
 */
public class LcsPageTabView extends LinearLayout implements IPagerTitleView {

    private final TextView mTitle;
    private final ImageView mMiddleImage;
    private final ImageView mArrow;
    private int mNormalColor;
    private int mSelectedColor;
    private boolean mShowArrow;
    private boolean mShowMiddleImageView;

    public LcsPageTabView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = dp(8);
        setPadding(pad, 0, pad, 0);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        addView(mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mMiddleImage = new ImageView(context);
        mMiddleImage.setImageResource(R.drawable.lcspage_tab_middle);
        mMiddleImage.setVisibility(GONE);
        LayoutParams middle = new LayoutParams(dp(14), dp(14));
        middle.leftMargin = dp(2);
        addView(mMiddleImage, middle);
        mArrow = new ImageView(context);
        mArrow.setImageResource(R.drawable.lcspage_tab_arrow);
        mArrow.setVisibility(GONE);
        LayoutParams arrow = new LayoutParams(dp(8), dp(5));
        arrow.leftMargin = dp(2);
        addView(mArrow, arrow);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setText(String text) {
        mTitle.setText(text);
    }

    /** Size in sp. */
    public void setTextSize(float size) {
        mTitle.setTextSize(size);
    }

    public void setmNormalColor(int color) {
        mNormalColor = color;
        if (!isSelected()) {
            mTitle.setTextColor(color);
        }
    }

    public void setmSelectedColor(int color) {
        mSelectedColor = color;
        if (isSelected()) {
            mTitle.setTextColor(color);
        }
    }

    public void setShowArrow(boolean show) {
        mShowArrow = show;
        mArrow.setVisibility(show ? VISIBLE : GONE);
    }

    public boolean isShowArrow() {
        return mShowArrow;
    }

    /** 0 points the arrow up (list open), 1 down (the adapter's ARROW_UP and ARROW_DOWN). */
    public void setArrowDirection(int direction) {
        mArrow.setRotation(direction == 0 ? 180f : 0f);
    }

    /** Shows or hides the middle tag now. */
    public void setMiddleImageViewShow(boolean show) {
        mMiddleImage.setVisibility(show ? VISIBLE : GONE);
    }

    /** Whether the tab's current item asks for the middle tag (shown while the tab is selected). */
    public void setmShowMiddleImageView(boolean show) {
        mShowMiddleImageView = show;
    }

    public boolean getmShowMiddleImageView() {
        return mShowMiddleImageView;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setSelected(true);
        mTitle.setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setSelected(false);
        mTitle.setTextColor(mNormalColor);
    }
}

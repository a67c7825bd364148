/*
 * Draws a string line by line from a StaticLayout, showing at most maxLines when collapsed and
 * every line when expanded, with a click toggling between the two. updateText stores the text and
 * sets needsLayout. The next onMeasure then calls layoutLines, which turns each layout line into a
 * TextLine and computes the collapsed and expanded heights. It also decides the last-line
 * truncation, ellipsis and icon. Height changes are animated through the viewHeight property,
 * whose setter requests layout, so onMeasure then fixes the measured height to viewHeight. onDraw
 * uses displayLines to choose which lines and which icon to draw.
 */
package com.nortevio.base.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.nortevio.base.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 可展开的TextView
 */
@NBSInstrumented
public class ExpandTextView extends View implements View.OnClickListener {

    /**
     * Replaced as a whole by each layoutLines call, never edited in place.
     */
    private List<TextLine> lines = new ArrayList<>();

    /**
     * -1 from the attributes means no limit. layoutLines overwrites it with the effective count,
     * clamped to the number of laid-out lines.
     */
    private int maxLines;
    /**
     * Number of lines drawn. It equals maxLines when collapsed and lines.size() when expanded.
     */
    private int displayLines;
    private int animDuration;
    /**
     * Both heights include the top and bottom padding.
     */
    private int expandedHeight;
    private int collapsedHeight;
    private int textSize;
    private int textColor;
    /**
     * Animated by ObjectAnimator through getViewHeight and setViewHeight, and used as the exact
     * measured height.
     */
    private int viewHeight;
    private String text;
    /**
     * 省略号
     */
    private String ellipsis = "...";
    /**
     * 省略号前显示的文本
     */
    private String truncatedText = "";
    /**
     * 截断了最后一行的文本
     */
    private boolean showEllipsis = false;
    /**
     * 是否显示展开图标
     */
    private boolean showIcon = false;
    /**
     * 是否需要重新测量
     */
    private boolean needsLayout = true;
    private float ellipsisWidth;
    /**
     * Left edge of the ellipsis, measured from the view's left including the left padding.
     */
    private float ellipsisX;
    private TextPaint textPaint;
    /**
     * 测量宽度的3/4
     */
    private int availableWidth;
    private TextPaint moreTextPaint;


    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * shrinkDrawable is only read when expandDrawable exists, and the icon is shown only when both
     * are non-null.
     */
    private Drawable expandDrawable;
    private Drawable shrinkDrawable;
    private int drawableWidth;
    private int drawableHeight;

    public ExpandTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ExpandTextView);

        maxLines = ta.getInt(R.styleable.ExpandTextView_eMaxLines, -1);
        animDuration = ta.getInt(R.styleable.ExpandTextView_eAnimDuration, 300);
        // The fallback of 14 is used as raw pixels, since getDimensionPixelSize returns its
        // default unchanged.
        textSize = ta.getDimensionPixelSize(R.styleable.ExpandTextView_eTextSize, 14);
        textColor = ta.getColor(R.styleable.ExpandTextView_eTextColor, 0xff333333);

        expandDrawable = ta.getDrawable(R.styleable.ExpandTextView_eExpandDrawable);
        if (expandDrawable != null) {
            // The icon size defaults to 40 by 14 pixels and is read only when there is an expand
            // drawable. Otherwise drawableWidth starts at 0.
            drawableWidth = ta.getDimensionPixelSize(R.styleable.ExpandTextView_eDrawableWidth, 40);
            drawableHeight = ta.getDimensionPixelSize(R.styleable.ExpandTextView_eDrawableHeight, 14);

            shrinkDrawable = ta.getDrawable(R.styleable.ExpandTextView_eShrinkDrawable);
        }

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.density = context.getResources().getDisplayMetrics().density;
        textPaint.setColor(textColor);
        textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        textPaint.setTextSize(textSize);

        moreTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        moreTextPaint.density = context.getResources().getDisplayMetrics().density;
        moreTextPaint.setColor(0xff517EAF);
        moreTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        moreTextPaint.setTextSize(textSize);
        // Right alignment makes text drawn with this paint end at the given x.
        moreTextPaint.setTextAlign(Paint.Align.RIGHT);

        drawableWidth += moreTextPaint.measureText("");

        // Recycled only after every attribute has been read.
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Layout uses three quarters of the offered width, so 1080 gives 810. onDraw multiplies
        // back by 4/3 to place the icon at the full width.
        availableWidth = (MeasureSpec.getSize(widthMeasureSpec)) * 3 / 4;

        // When new text is pending, lines are laid out and the height animates up from 0. In this
        // pass the measured size comes from super.onMeasure. The animator's setter then requests
        // further layouts, which take the else branch.
        if (needsLayout && !TextUtils.isEmpty(text)) {
            needsLayout = false;
            // 重新布局，如果需要重新布局的话
            layoutLines(text, availableWidth);
            animateHeight(0, viewHeight);
        } else {
            // Forces the height to the current, possibly animating, viewHeight.
            setMeasuredDimension(widthMeasureSpec, MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY));
        }
    }

    /**
     * 更新文本，会触发重新布局
     *
     * @param text
     */
    public void updateText(String text) {
        // Empty text is ignored, so the previous text and layout remain.
        if (!TextUtils.isEmpty(text)) {
            this.text = text;
            needsLayout = true;
            requestLayout();
        }
    }

    private synchronized void layoutLines(String str, int width) {
        collapsedHeight = 0;
        this.expandedHeight = 0;
        // Padding is removed from the width, with a floor of 0 so StaticLayout never gets a
        // negative width.
        int layoutWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());

        StaticLayout layout = new StaticLayout(str, textPaint, layoutWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, true);
        int layoutLines = layout.getLineCount();
        // The clamp works like this for a five-line text: an attribute of 3 gives 3, 8 gives 5,
        // and -1 gives 5.
        maxLines = maxLines != -1 && maxLines <= layoutLines ? maxLines : layoutLines;

        List<TextLine> localLines = new ArrayList<>();

        int tmpHeight = 0;
        for (int i = 0; i < layoutLines; i++) {
            int start = layout.getLineStart(i);
            int end = layout.getLineEnd(i);
            TextLine tl = new TextLine();
            tl.setStart(start);
            // end is stored as the index of the line's last character, while text keeps the full
            // substring up to the exclusive end.
            tl.setEnd(end - 1);
            tl.setText(str.substring(start, end));
            tl.setTop(layout.getLineTop(i));
            tl.setBottom(layout.getLineBottom(i));
            // Only the baseline is shifted by the top padding. top and bottom stay relative to the
            // layout.
            tl.setBaseline(layout.getLineBaseline(i) + getPaddingTop());
            tl.setWidth(layout.getLineWidth(i));
            tl.setHeight(tl.getBottom() - tl.getTop());

            localLines.add(tl);

            // The collapsed height adds up only the first maxLines line heights.
            if (i < maxLines) {
                collapsedHeight += tl.getHeight();
            }

            tmpHeight += tl.getHeight();
        }
        collapsedHeight += getPaddingTop() + getPaddingBottom();
        expandedHeight += getPaddingTop() + getPaddingBottom();

        ellipsisWidth = textPaint.measureText(ellipsis);

        // Truncation is considered only when some lines are hidden.
        if (maxLines < layoutLines) {
            showIcon = (expandDrawable != null && shrinkDrawable != null);
            // This is the drawn width of the last visible line.
            float remainingWidth = localLines.get(maxLines - 1).getWidth();
            float fullWidth = width - getPaddingLeft() - getPaddingRight();
            float totalWidth = ellipsisWidth + drawableWidth;
            String subText = localLines.get(maxLines - 1).getText();

            if (fullWidth - remainingWidth < totalWidth) {
                showEllipsis = true;

                // The loop stops at one character. If no prefix fits, truncatedText and ellipsisX
                // keep the values from the previous layout.
                for (int i = subText.length() - 1; i > 0; i--) {

                    String candidate = subText.substring(0, i);
                    float candidateWidth = textPaint.measureText(candidate);
                    float newRemainingWidth = fullWidth - candidateWidth;

                    if (newRemainingWidth >= totalWidth) {
                        ellipsisX = candidateWidth + getPaddingLeft();
                        truncatedText = candidate;
                        break;
                    }
                }
            } else {
                // There is enough room, so the whole last line is drawn without an ellipsis.
                truncatedText = subText;
                showEllipsis = false;
            }
        } else {
            showIcon = false;
            showEllipsis = false;
        }

        expandedHeight += tmpHeight;
        // When everything fits, the view takes the expanded height; otherwise it takes the
        // collapsed height.
        viewHeight = maxLines == layoutLines ? expandedHeight : collapsedHeight;

        // Each new layout starts in the collapsed state.
        displayLines = maxLines;
        lines = localLines;

        // The view becomes clickable only when some text is hidden.
        if (viewHeight < expandedHeight) {
            setClickable(true);
            setOnClickListener(this);
        } else {
            setClickable(false);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (lines.size() == 0) {
            return;
        }

        // Every line except the last drawn one is painted as-is. The last drawn line depends on
        // whether the view is collapsed or expanded.
        for (int i = 0; i < displayLines; i++) {
            TextLine tl = lines.get(i);
            if (i < displayLines - 1) {
                canvas.drawText(tl.getText(), getPaddingLeft(), tl.getBaseline(), textPaint);
            } else {
                // Collapsed with hidden lines: the ellipsis is drawn at ellipsisX, then the
                // truncated text, then the shrink icon.
                if (displayLines == maxLines && maxLines < lines.size()) {
                    if (showEllipsis) {
                        canvas.drawText(ellipsis, ellipsisX, tl.getBaseline(), textPaint);
                    }
                    canvas.drawText(truncatedText, getPaddingLeft(), tl.getBaseline(), textPaint);
                    // Recovers the full measured width and subtracts the right padding to get the
                    // icon's x position.
                    final int startX = availableWidth * 4 / 3 - getPaddingRight();
                    if (showIcon) {
                        float off = 5;
                        // The bitmap is rebuilt and rescaled on every draw.
                        Bitmap bitmap = toScaledBitmap(shrinkDrawable, drawableWidth, drawableHeight);
                        // The icon's top sits drawableHeight above the baseline plus a 5-pixel
                        // offset.
                        canvas.drawBitmap(bitmap, startX, tl.getBaseline() - drawableHeight + off, null);
                    } else {
                        canvas.drawText("", startX, tl.getBaseline() - drawableHeight, moreTextPaint);
                    }
                } else if (displayLines == lines.size()) {
                    canvas.drawText(tl.getText(), getPaddingLeft(), tl.getBaseline(), textPaint);
                    final int startX = availableWidth * 4 / 3 - getPaddingRight();
                    if (showIcon) {
                        float off = 5;
                        Bitmap bitmap = toScaledBitmap(expandDrawable, drawableWidth, drawableHeight);
                        canvas.drawBitmap(bitmap, startX, tl.getBaseline() - drawableHeight + off, null);
                    } else {
                        canvas.drawText("", startX, tl.getBaseline() - drawableHeight, moreTextPaint);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // When nothing is hidden the click does nothing. The trace exit is still called so it
        // stays paired with the enter call.
        if (maxLines == lines.size()) {
            NBSEventTraceEngine.onClickEventExit();
            return; // nothing to expand when all lines fit
        }
        // Toggles displayLines before animating, so onDraw already uses the new line count while
        // the height changes.
        if (displayLines == maxLines) {
            displayLines = lines.size();
            animateHeight(collapsedHeight, expandedHeight);
        } else if (displayLines == lines.size()) {
            displayLines = maxLines;
            animateHeight(expandedHeight, collapsedHeight);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    private void animateHeight(int start, int end) {
        // The property name "viewHeight" is resolved to setViewHeight, and each animation frame
        // requests a layout.
        ObjectAnimator animation = ObjectAnimator.ofInt(this, "viewHeight", start, end);
        animation.setDuration(100);
        animation.start();
    }

    public int getViewHeight() {
        return viewHeight;
    }

    /**
     * Needed by the ObjectAnimator in animateHeight. requestLayout makes onMeasure pick up the new
     * height.
     */
    public void setViewHeight(int height) {
        this.viewHeight = height;
        requestLayout();
    }

    public String getText() {
        return text;
    }

    /**
     * Only stores the text. Unlike updateText, it does not mark needsLayout or request layout.
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Scale factors are the target size divided by the intrinsic size. For example, 80 by 28
     * scaled to 40 by 14 gives 0.5 on both axes.
     */
    public static Bitmap toScaledBitmap(Drawable drawable, int newWidth, int newHeight) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap sourceBitmap = drawableToBitmap(drawable);
        Matrix matrix = new Matrix();
        float sx = ((float) newWidth) / width;
        float sy = ((float) newHeight) / height;
        matrix.postScale(sx, sy); //长和宽放大缩小的比例
        Bitmap resizeBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, width, height, matrix, true);
        return resizeBitmap;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap;
        // Non-opaque drawables get ARGB_8888 to keep alpha, while opaque ones use RGB_565, which
        // takes half the memory per pixel.
        Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565;
        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(), config);
        Canvas canvas = new Canvas(bitmap);
        // The bounds are set to the intrinsic size so the drawable fills the new bitmap.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

}

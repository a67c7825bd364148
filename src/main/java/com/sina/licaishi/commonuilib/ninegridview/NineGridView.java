/*
 * A ViewGroup that lays out up to nine adapter images in a grid. setAdapter creates one ImageView
 * per image, starts its Glide load and works out the row and column counts. onMeasure then sizes
 * the cells from the available width or, for a single image, from singleImageSize and
 * singleImageRatio. onLayout places child i at row i / columnCount and column i % columnCount. The
 * cell size and counts are shared fields, so setAdapter must run before layout for them to match
 * the children.
 */
package com.sina.licaishi.commonuilib.ninegridview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

/**
 * Shows up to nine images in a grid of up to three columns (two rows of two for four images).
 * One image alone is shown at the single image size (its longer side) and ratio (width/height);
 * several share the width in equal square cells with a small gap.
 */
public class NineGridView extends ViewGroup {

    private static final int MAX_SIZE = 9;

    private NineGridViewAdapter adapter;
    private int gridSpacing;
    private int singleImageSize;
    private float singleImageRatio = 1.0f;
    private int columnCount;
    private int rowCount;
    private int gridWidth;
    private int gridHeight;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Sets a 3dp gap and a 250dp single-image size, both truncated to whole pixels.
        gridSpacing = (int) (3 * density);
        singleImageSize = (int) (250 * density);
    }

    public void setSingleImageSize(int maxImageSize) {
        singleImageSize = maxImageSize;
    }

    public void setSingleImageRatio(float ratio) {
        singleImageRatio = ratio;
    }

    public void setAdapter(NineGridViewAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        List<ImageInfo> images = adapter == null ? null : adapter.getImageInfo();
        // No adapter or no images hides the view entirely.
        if (images == null || images.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Images past the ninth are not shown.
        int count = Math.min(images.size(), MAX_SIZE);
        // Rows round up: 7 images give 2 + 1 = 3 rows of 3.
        rowCount = count / 3 + (count % 3 == 0 ? 0 : 1);
        columnCount = 3;
        // Four images form a 2 x 2 block; one or two images form a single row with that many
        // columns.
        if (count == 4) {
            rowCount = 2;
            columnCount = 2;
        } else if (count < 3) {
            rowCount = 1;
            columnCount = count;
        }
        for (int i = 0; i < count; i++) {
            final int index = i;
            ImageView imageView = adapter.generateImageView(getContext());
            // The handler reads the adapter field and its list at tap time, not the ones seen
            // here.
            imageView.setOnClickListener(v -> this.adapter.onImageItemClick(getContext(), this, index, this.adapter.getImageInfo()));
            addView(imageView);
            ImageInfo info = images.get(i);
            // Uses the thumbnail first and the big image as a fallback; with neither, the cell
            // stays empty.
            String url = !TextUtils.isEmpty(info.thumbnailUrl) ? info.thumbnailUrl : info.bigImageUrl;
            if (!TextUtils.isEmpty(url)) {
                Glide.with(getContext()).load(url).into(imageView);
            }
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int totalWidth = width - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        int height = 0;
        if (count > 0) {
            if (count == 1) {
                // A wide or square single image takes singleImageSize as its width, capped by the
                // available width, and the height follows the ratio. For example, size 750, ratio
                // 1.5 and 1000 px available give 750 x 500. A tall image keeps its height at the
                // size with no width cap, so ratio 0.5 gives 375 x 750.
                if (singleImageRatio >= 1) {
                    gridWidth = Math.min(singleImageSize, totalWidth > 0 ? totalWidth : singleImageSize);
                    gridHeight = (int) (gridWidth / singleImageRatio);
                } else {
                    gridHeight = singleImageSize;
                    gridWidth = (int) (gridHeight * singleImageRatio);
                }
            } else {
                // Several images always use a third of the width, even in two columns. For
                // example, 1000 px and a 9 px gap give (1000 - 18) / 3 = 327 px cells.
                gridWidth = gridHeight = Math.max(0, (totalWidth - gridSpacing * 2) / 3);
            }
            // The view wraps to its cells, so a two-column grid is narrower than the space it was
            // given.
            width = gridWidth * columnCount + gridSpacing * (columnCount - 1) + getPaddingLeft() + getPaddingRight();
            height = gridHeight * rowCount + gridSpacing * (rowCount - 1) + getPaddingTop() + getPaddingBottom();
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(MeasureSpec.makeMeasureSpec(gridWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(gridHeight, MeasureSpec.EXACTLY));
            }
        }
        // With no children, the height is 0 and the width is whatever the parent offered.
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            int row = i / columnCount;
            int column = i % columnCount;
            int left = (gridWidth + gridSpacing) * column + getPaddingLeft();
            int top = (gridHeight + gridSpacing) * row + getPaddingTop();
            child.layout(left, top, left + gridWidth, top + gridHeight);
        }
    }
}

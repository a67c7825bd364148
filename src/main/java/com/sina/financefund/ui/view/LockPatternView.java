/*
 * A 3x3 dot grid that turns touch gestures into an ordered list of cells. The pattern list and the
 * drawn matrix hold the current gesture. Touch events grow both, and onDraw paints them.
 * DisplayMode picks the line and dot colour. The static string methods convert patterns to and
 * from digit strings for storage.
 */
package com.sina.financefund.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A 3x3 gesture lock: the user draws through the dots, the listener hears the start, each dot
 * added and the finished pattern. A pattern is stored as the string of its dot indexes (row * 3 +
 * column), e.g. "0124".
 */
public class LockPatternView extends View {

    /**
     * Only Wrong changes the colour in onDraw; Correct and Animate draw the same.
     */
    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * One dot of the grid; there is one instance per dot, so cells compare by identity.
     */
    public static final class Cell {
        /**
         * Filled once in the static block, so Cell.of always returns the same object for a given
         * row and column.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    CELLS[i][j] = new Cell(i, j);
                }
            }
        }

        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        /**
         * Row and column must be 0 to 2; other values throw ArrayIndexOutOfBoundsException.
         */
        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    /**
     * Dots in the order they were touched; drawn marks the same dots by position so each dot is
     * added once.
     */
    private final List<Cell> pattern = new ArrayList<Cell>();
    private final boolean[][] drawn = new boolean[3][3];
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener onPatternListener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inputEnabled = true;
    /**
     * True between ACTION_DOWN and ACTION_UP, so onDraw draws the trailing line to the finger.
     */
    private boolean inProgress;
    private float touchX;
    private float touchY;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke is 6 dp in pixels, e.g. 12 px at density 2.
        linePaint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        this.onPatternListener = onPatternListener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    /**
     * Also resets the mode to Correct, so a Wrong display lasts until the next clear or touch
     * down. The listener is not told.
     */
    public void clearPattern() {
        pattern.clear();
        for (boolean[] row : drawn) {
            java.util.Arrays.fill(row, false);
        }
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    /**
     * While disabled, onTouchEvent returns false and the pattern on screen stays unchanged.
     */
    public void disableInput() {
        inputEnabled = false;
    }

    public void enableInput() {
        inputEnabled = true;
    }

    /**
     * Each cell becomes one digit, row * 3 + column, so Cell(1,2) gives "5". A null list gives "".
     */
    public static String patternToString(List<Cell> pattern) {
        if (pattern == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (Cell cell : pattern) {
            sb.append(cell.getRow() * 3 + cell.getColumn());
        }
        return sb.toString();
    }

    /**
     * Characters outside '0'..'8' are skipped, so "0a948" gives the cells for 0, 4 and 8. Repeated
     * digits are kept.
     */
    public static List<Cell> stringToPattern(String string) {
        List<Cell> result = new ArrayList<Cell>();
        if (string != null) {
            for (int i = 0; i < string.length(); i++) {
                int index = string.charAt(i) - '0';
                if (index >= 0 && index < 9) {
                    result.add(Cell.of(index / 3, index % 3));
                }
            }
        }
        return result;
    }

    /**
     * Each column is one third of the width inside the padding.
     */
    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    /**
     * With width 300 and no padding, cellWidth is 100 and column 2 centres at 250.
     */
    private float centerX(int column) {
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2f;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2f;
    }

    /**
     * The dot under the point, when the point lies within the inner part of its square.
     */
    private Cell hitCell(float x, float y) {
        float w = cellWidth();
        float h = cellHeight();
        // Before layout the size is 0, so no dot can be hit.
        if (w <= 0 || h <= 0) {
            return null;
        }
        // The cast truncates toward zero, so the row and column are only a first guess; the radius
        // check below decides the hit.
        int column = (int) ((x - getPaddingLeft()) / w);
        int row = (int) ((y - getPaddingTop()) / h);
        if (row < 0 || row > 2 || column < 0 || column > 2) {
            return null;
        }
        // The hit zone is a square of half-side 0.35 of the smaller cell side. With 100 px cells
        // and a centre at 150, x = 180 hits and x = 190 misses.
        float radius = Math.min(w, h) * 0.35f;
        if (Math.abs(x - centerX(column)) > radius || Math.abs(y - centerY(row)) > radius) {
            return null;
        }
        return Cell.of(row, column);
    }

    private void addCell(Cell cell) {
        // Marked before the listener runs, so a callback already sees the dot as drawn.
        drawn[cell.getRow()][cell.getColumn()] = true;
        pattern.add(cell);
        if (onPatternListener != null) {
            // The listener gets an unmodifiable copy, so it cannot alter the pattern and later
            // adds do not change what it got.
            onPatternListener.onPatternCellAdded(Collections.unmodifiableList(new ArrayList<Cell>(pattern)));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false lets the touch pass to other views while input is off.
        if (!inputEnabled || !isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture drops the previous pattern and any Wrong mode before starting.
                clearPattern();
                inProgress = true;
                if (onPatternListener != null) {
                    onPatternListener.onPatternStart();
                }
                // The down point may already select a dot.
                addHit();
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only the dot under the current point is added; a fast move that skips a dot does
                // not add it.
                addHit();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                inProgress = false;
                // An empty gesture reports nothing; a non-empty pattern stays on screen until the
                // next down or clearPattern.
                if (!pattern.isEmpty() && onPatternListener != null) {
                    onPatternListener.onPatternDetected(new ArrayList<Cell>(pattern));
                }
                invalidate();
                return true;
            // Cancel clears the pattern and notifies onPatternCleared instead of
            // onPatternDetected.
            case MotionEvent.ACTION_CANCEL:
                inProgress = false;
                clearPattern();
                if (onPatternListener != null) {
                    onPatternListener.onPatternCleared();
                }
                return true;
            default:
                return false;
        }
    }

    private void addHit() {
        Cell cell = hitCell(touchX, touchY);
        // The drawn check stops one dot from entering the pattern twice.
        if (cell != null && !drawn[cell.getRow()][cell.getColumn()]) {
            addCell(cell);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Wrong uses one colour for lines and touched dots; every other mode uses the other.
        int activeColor = displayMode == DisplayMode.Wrong ? Color.rgb(0xF3, 0x49, 0x26) : Color.rgb(0x3F, 0x7F, 0xD9);
        linePaint.setColor(activeColor);
        // Joins each pair of consecutive cells, so n cells give n - 1 lines.
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1);
            Cell b = pattern.get(i);
            canvas.drawLine(centerX(a.getColumn()), centerY(a.getRow()), centerX(b.getColumn()), centerY(b.getRow()), linePaint);
        }
        // The line to the finger is drawn only while a gesture is in progress.
        if (inProgress && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), touchX, touchY, linePaint);
        }
        // Dots use 0.15 of the smaller cell side, inside the 0.35 hit zone, so touches just
        // outside a dot still count.
        float radius = Math.min(cellWidth(), cellHeight()) * 0.15f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                // Dots not in the pattern are light grey.
                dotPaint.setColor(drawn[row][column] ? activeColor : Color.LTGRAY);
                canvas.drawCircle(centerX(column), centerY(row), radius, dotPaint);
            }
        }
    }
}

/*
 * Draws pageSize evenly spaced dots centred in the view, filling the one at currentPage with the
 * highlight colour; each setter triggers a redraw. setViewPager reads the page count once from the
 * adapter and keeps the current page in sync through a page-change listener. If the page count
 * changes later, setPageSize has to be called again.
 */
package lthj.exchangestock.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one per page, the current one filled.
 */
public class CirclePageIndicator extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageSize;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
        invalidate();
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        invalidate();
    }

    /** One dot per page of the pager's adapter; follows the pager's current page. */
    public void setViewPager(ViewPager pager) {
        // A pager without an adapter gives zero pages, which draws nothing.
        setPageSize(pager.getAdapter() == null ? 0 : pager.getAdapter().getCount());
        setCurrentPage(pager.getCurrentItem());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentPage(position);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageSize <= 0) {
            return;
        }
        float radius = 3 * getResources().getDisplayMetrics().density;
        float gap = radius * 4;
        // The dots are 3dp in radius with four radii between centres. The row spans gap ×
        // (pageSize − 1), and start centres that span. Example: width 300px, density 2 and five
        // pages give radius 6 and gap 24. The span is then 96, so the first centre is at (300 −
        // 96) / 2 = 102.
        float start = (getWidth() - gap * (pageSize - 1)) / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < pageSize; i++) {
            // A currentPage outside 0 to pageSize − 1 leaves every dot grey.
            paint.setColor(i == currentPage ? Color.parseColor("#E64545") : Color.parseColor("#CCCCCC"));
            canvas.drawCircle(start + i * gap, cy, radius, paint);
        }
    }
}

package lthj.exchangestock.trade.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Calendar;

/**
 * One day of the calendar grid: draws its day number, marks today, weekends and holidays, days of
 * other months and the selected day, and reports a tap to its ItemClickListener.
 */
public class DateWidgetDayCell extends View {

    public interface ItemClickListener {
        void onItemClick(DateWidgetDayCell widget);
    }

    private final Calendar date = Calendar.getInstance();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ItemClickListener itemClick;
    private boolean today;
    private boolean holiday;
    private boolean inShownMonth = true;

    public DateWidgetDayCell(Context context, int width, int height) {
        super(context);
        setLayoutParams(new LinearLayout.LayoutParams(width, height));
        paint.setTextAlign(Paint.Align.CENTER);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClick != null) {
                    itemClick.onItemClick(DateWidgetDayCell.this);
                }
            }
        });
    }

    public void setItemClick(ItemClickListener itemClick) {
        this.itemClick = itemClick;
    }

    /**
     * The day this cell shows; month is 0-based as in Calendar. shownMonth is the month the grid
     * shows, so days before and after it are drawn faint.
     */
    public void setData(int year, int month, int day, boolean today, boolean holiday, int shownMonth, int dayOfWeek) {
        date.clear();
        date.set(year, month, day);
        this.today = today;
        this.holiday = holiday;
        this.inShownMonth = month == shownMonth;
        invalidate();
    }

    public Calendar getDate() {
        return date;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isSelected()) {
            paint.setColor(Color.parseColor("#3d7dff"));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) * 0.4f, paint);
        }
        int color;
        if (isSelected()) {
            color = Color.WHITE;
        } else if (!inShownMonth) {
            color = Color.parseColor("#cccccc");
        } else if (today) {
            color = Color.parseColor("#3d7dff");
        } else if (holiday) {
            color = Color.parseColor("#e64545");
        } else {
            color = Color.parseColor("#333333");
        }
        paint.setColor(color);
        paint.setTextSize(getHeight() * 0.35f);
        paint.setFakeBoldText(today);
        float y = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(String.valueOf(date.get(Calendar.DAY_OF_MONTH)), getWidth() / 2f, y, paint);
    }
}

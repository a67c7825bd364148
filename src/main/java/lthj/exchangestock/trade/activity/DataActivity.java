/*
 * Date picker started with a "key" extra of "start" or "end". onCreate parses
 * AccountCache.selectedDate, builds one fixed 6 by 7 grid of DateWidgetDayCell views, then
 * updateCalendar rewinds monthCalendar to the Sunday on or before the 1st and labels 42
 * consecutive days. The arrows change the shown month and relabel the same cell objects, so the
 * one remembered selection is highlighted again only when its year and month are on screen.
 * Tapping a day saves it back to AccountCache.selectedDate and finishes with result 200 for start
 * or 300 for end.
 */
package lthj.exchangestock.trade.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lthj.exchangestock.common.view.TitleLayout;
import lthj.exchangestock.trade.R;
import lthj.exchangestock.trade.data.AccountCache;
import lthj.exchangestock.trade.view.DateWidgetDayCell;

/**
 * 自选时间界面
 */
@NBSInstrumented
public class DataActivity extends BaseActivity2 implements OnClickListener {
    public LinearLayout calendarContainer;
    LinearLayout weekContainer = null;
    /**
     * selectedCalendar holds the picked date, monthCalendar becomes the grid's first cell after
     * moveToWeekStart, cellCalendar is a cursor walked through the grid, and todayCalendar is
     * captured once at construction for the today flag.
     */
    private Calendar selectedCalendar = Calendar.getInstance();
    private Calendar monthCalendar = Calendar.getInstance();
    private Calendar cellCalendar = Calendar.getInstance();
    private Calendar todayCalendar = Calendar.getInstance();
    /**
     * Read only to build the first header text in onCreate; navigation uses the shown* fields
     * instead.
     */
    private int displayYear, displayMonth, displayDay;
    /**
     * Month is 0-based here. shownDay equals the selected day only on the first moveToWeekStart;
     * after navigation monthCalendar is set to day 1 first, so shownDay becomes 1.
     */
    private int shownMonth = 0;
    private int shownYear = 0;
    private int shownDay = 0;
    private TextView headerText;
    private ImageView prevButton, nextButton;
    /**
     * Static, so all instances share it; each onCreate resets it from the cached screen width.
     */
    private static int cellSize = 0;
    /**
     * Filled in row-major order, so index = row * 7 + column, which refreshCells relies on when it
     * assigns consecutive days.
     */
    private ArrayList<DateWidgetDayCell> dayCells = new ArrayList<DateWidgetDayCell>();
    private int firstDayOfWeek = Calendar.SUNDAY;
    private String mode;// mode为start时选择开始时间；为end时选择结束时间。
    /**
     * Keeps one entry at most: refreshCells adds one only while firstLoad is true, and the day
     * click handler removes index 0 before adding its own.
     */
    private List<Map<String, Object>> selectedCells = new ArrayList<Map<String, Object>>();
    private TitleLayout titleLayout;
    /**
     * Lets refreshCells mark the incoming date exactly once; it must be true before the first
     * updateCalendar call.
     */
    private boolean firstLoad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        firstLoad = true;
        Bundle bundle = getIntent().getExtras();
        // The intent must carry extras with "key"; the day click handler acts only on "start" or
        // "end".
        mode = (String) bundle.get("key");
        // Seven columns share the width, for example 1080 / 7 = 154 px per square cell, and
        // integer division drops the 2 px remainder.
        cellSize = AccountCache.getInstance().screenWidth / 7;
        // Expects yyyy-MM-dd, the same pattern the day click handler writes back, so a pick is
        // reopened on the next launch.
        String[] sp = AccountCache.getInstance().selectedDate.split("-");
        selectedCalendar.set(Calendar.YEAR, Integer.parseInt(sp[0]));
        // Calendar months are 0-based, so a month part of "03" becomes Calendar.MONTH 2.
        selectedCalendar.set(Calendar.MONTH, Integer.parseInt(sp[1]) - 1);
        selectedCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(sp[2]));
        // monthCalendar starts on the same date; moveToWeekStart later records that day and moves
        // the calendar back to the grid's first cell.
        monthCalendar.set(Calendar.YEAR, Integer.parseInt(sp[0]));
        monthCalendar.set(Calendar.MONTH, Integer.parseInt(sp[1]) - 1);
        monthCalendar.set(Calendar.DAY_OF_MONTH, Integer.parseInt(sp[2]));
        displayYear = selectedCalendar.get(Calendar.YEAR);
        displayMonth = selectedCalendar.get(Calendar.MONTH);
        displayDay = selectedCalendar.get(Calendar.DAY_OF_MONTH);
        setContentView(R.layout.xct_lthj_data_portrait);
        titleLayout = (TitleLayout) findViewById(R.id.xct_lthj_rrcb_id_title_rlayout);
        initTitle();

        headerText = (TextView) findViewById(R.id.xct_lthj_data_btCenter);

        // Shows the 1-based month padded to two digits, such as 3 becoming "03".
        headerText.setText(displayYear + "年"
                + padTwoDigits(displayMonth + 1) + "月");
        prevButton = (ImageView) findViewById(R.id.xct_lthj_data_btnLeft);
        nextButton = (ImageView) findViewById(R.id.xct_lthj_data_btRight);
        prevButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        calendarContainer = (LinearLayout) findViewById(R.id.xct_lthj_theWholeLinearLayout);
        // The container is emptied before the generated grid is added at index 0, so only one grid
        // exists.
        calendarContainer.removeAllViews();
        calendarContainer.addView(createCalendarView(), 0);
        // Must follow createCalendarView, because refreshCells walks dayCells, which is filled
        // only while the grid is built.
        updateCalendar();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    private void initTitle() {
        // 标题栏
        String title = "自定义时间";
        titleLayout.setTitleText(title);
        titleLayout.setLeftButton(R.drawable.lthj_title_leftback,
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        DataActivity.this.finish();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
        titleLayout.setRightButton("完成", new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Result 100 closes without touching AccountCache.selectedDate; the back button
                // sets no result, so the caller sees the default canceled result.
                setResult(100);
                DataActivity.this.finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private View createCalendarView() {
        LinearLayout layout = createRow(LinearLayout.VERTICAL);
        layout.setPadding(0, 0, 0, 0);
        // This horizontal row is added with no children, so it only takes a place above the week
        // rows.
        LinearLayout header = createRow(LinearLayout.HORIZONTAL);
        weekContainer = createRow(LinearLayout.VERTICAL);
        weekContainer.setPadding(0, 0, 0, 0);
        // Six rows of seven cells always cover a month: the worst case is a 31-day month starting
        // on Saturday, which needs 6 + 31 = 37 cells.
        addWeekRows(weekContainer);
        layout.addView(header);
        layout.addView(weekContainer);
        return layout;
    }

    private void addWeekRows(LinearLayout containerView) {
        // Clearing first keeps indices 0..41 aligned with the rows built right after.
        dayCells.clear();
        for (int week = 0; week < 6; week++)
            containerView.addView(createWeekRow());
    }

    private View createWeekRow() {
        LinearLayout layout = createRow(LinearLayout.HORIZONTAL);
        for (int day = 0; day < 7; day++) {
            // Width and height are both cellSize, so the cells are square.
            DateWidgetDayCell dayCell = new DateWidgetDayCell(this, cellSize,
                    cellSize);
            dayCell.setItemClick(dayClickListener);
            layout.addView(dayCell);
            dayCells.add(dayCell);
        }
        return layout;
    }

    /**
     * The event handling method when a day cell is clicked. The appearance of
     * the day cell will be changed.
     */
    private DateWidgetDayCell.ItemClickListener dayClickListener = new DateWidgetDayCell.ItemClickListener() {
        @Override
        public void onItemClick(DateWidgetDayCell widget) {// 获得一个控件的DateWidgetDayCell
            // 得到点击日期控件的Map
            Map<String, Object> map = new HashMap<String, Object>();
            // 清除叠加并标志点击日期控件
            if (selectedCells.size() > 0) {
                // Turns off the previous highlight before the new one, so only one cell shows as
                // selected.
                DateWidgetDayCell oldDate = (DateWidgetDayCell) selectedCells
                        .get(0).get("cell");
                oldDate.setSelected(false);
                selectedCells.remove(0);
            }
            // The "end" and "start" branches differ only in the result code; any other mode only
            // clears the old selection and leaves the screen open.
            if (mode.equals("end")) {
                // 刷新日历，移除所有Cell上的旧的点击
                refreshCells();
                // 标志点击选中的日期
                selectedCalendar.setTimeInMillis(widget.getDate()
                        .getTimeInMillis());
                widget.setSelected(true);
                // 叠加
                map.put("cell", widget);
                // Year and 1-based month are stored as strings so onClick can compare them with
                // String.valueOf(shownMonth + 1).
                map.put("year", selectedCalendar.get(Calendar.YEAR) + "");
                map.put("month", (selectedCalendar.get(Calendar.MONTH) + 1)
                        + "");
                selectedCells.add(map);
                // The yyyy-MM-dd format matches the split("-") parsing in onCreate.
                SimpleDateFormat data = new SimpleDateFormat("yyyy-MM-dd");
                AccountCache.getInstance().selectedDate = data
                        .format(selectedCalendar.getTime());
                // 300 marks an end date; the start branch returns 200, and the title's 完成 button
                // returns 100.
                setResult(300);
                DataActivity.this.finish();
            } else if (mode.equals("start")) {
                // 刷新日历，移除所有Cell上的旧的点击
                refreshCells();
                // 标志点击选中的日期
                selectedCalendar.setTimeInMillis(widget.getDate()
                        .getTimeInMillis());
                widget.setSelected(true);
                // 叠加
                map.put("cell", widget);
                map.put("year", selectedCalendar.get(Calendar.YEAR) + "");
                map.put("month", (selectedCalendar.get(Calendar.MONTH) + 1)
                        + "");
                selectedCells.add(map);
                SimpleDateFormat data = new SimpleDateFormat("yyyy-MM-dd");
                AccountCache.getInstance().selectedDate = data
                        .format(selectedCalendar.getTime());
                setResult(200);
                DataActivity.this.finish();
            }
        }
    };

    /**
     * Every row and container fills the parent width and wraps its content height.
     */
    private LinearLayout createRow(int orientation) {
        LinearLayout layout = new LinearLayout(this);
        LayoutParams param = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(param);
        layout.setOrientation(orientation);
        return layout;
    }

    private void updateCalendar() {
        // Must run before refreshCells, which starts labelling from monthCalendar.
        moveToWeekStart();
        refreshCells();
    }

    private void moveToWeekStart() {
        // The shown month, year and day are read before the calendar moves, since the move can
        // cross into the previous month.
        shownMonth = this.monthCalendar.get(Calendar.MONTH);
        shownYear = this.monthCalendar.get(Calendar.YEAR);
        shownDay = this.monthCalendar.get(Calendar.DAY_OF_MONTH);
        this.monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
        int offset = 0;
        // Not reached while firstDayOfWeek stays SUNDAY. For Monday-first, a month starting on
        // Sunday gives 1 - 2 = -1, which is mapped to 6.
        if (firstDayOfWeek == Calendar.MONDAY) {
            offset = this.monthCalendar.get(Calendar.DAY_OF_WEEK) - Calendar.MONDAY;
            if (offset < 0)
                offset = 6;
        }
        if (firstDayOfWeek == Calendar.SUNDAY) {
            // DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, so the offset is 0..6. Example: a
            // 1st falling on Wednesday (4) gives offset 3, and the grid starts three days earlier.
            offset = this.monthCalendar.get(Calendar.DAY_OF_WEEK) - 1;
            if (offset < 0)
                offset = 6;
        }
        // Subtracting days can roll the calendar back into the previous month and year, which is
        // how the grid shows leading days.
        this.monthCalendar.add(Calendar.DAY_OF_WEEK, -offset);
    }

    public void refreshCells() {
        // Copies the grid origin so the walk below leaves monthCalendar in place.
        cellCalendar.setTimeInMillis(monthCalendar.getTimeInMillis());
        // The loop variable counts cells 0..41, not weeks; each pass labels one cell and moves the
        // cursor one day ahead.
        for (int week = 0; week < this.dayCells.size(); week++) {
            int year = cellCalendar.get(Calendar.YEAR);
            int month = cellCalendar.get(Calendar.MONTH);
            int date = cellCalendar.get(Calendar.DAY_OF_MONTH);
            int dayOfWeek = cellCalendar.get(Calendar.DAY_OF_WEEK);
            DateWidgetDayCell dayCell = this.dayCells.get(week);
            dayCell.invalidate();
            // Only on the first pass: the cell holding the date passed in becomes the stored
            // selection, and firstLoad is cleared so later refreshes do not add another.
            if (firstLoad && shownYear == year && shownMonth == month
                    && shownDay == date) {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("cell", dayCell);
                map.put("year", shownYear + "");
                map.put("month", (shownMonth + 1) + "");
                selectedCells.add(map);
                dayCell.setSelected(true);
                firstLoad = false;
            }
            boolean today = false;
            if (todayCalendar.get(Calendar.YEAR) == year
                    && todayCalendar.get(Calendar.MONTH) == month
                    && todayCalendar.get(Calendar.DAY_OF_MONTH) == date) {
                today = true;
            }
            // Saturdays, Sundays and every January 1 get the holiday flag.
            boolean holiday = (dayOfWeek == Calendar.SATURDAY)
                    || (dayOfWeek == Calendar.SUNDAY);
            if ((month == Calendar.JANUARY) && (date == 1)) {
                holiday = true;
            }
            // The shown month is passed along with the cell's own month and weekday.
            dayCell.setData(year, month, date, today, holiday, shownMonth,
                    dayOfWeek);
            cellCalendar.add(Calendar.DATE, 1);
        }
    }

    private void previousMonth() {
        // Moving back from month 0 wraps to 11 of the previous year.
        shownMonth--;
        if (shownMonth == -1) {
            shownMonth = 11;
            shownYear--;
        }
        // The day is set to 1 before the month, because the grid origin can be day 29 to 31 of the
        // previous month, and keeping it could roll into the next month.
        monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
        monthCalendar.set(Calendar.MONTH, shownMonth);
        monthCalendar.set(Calendar.YEAR, shownYear);
        updateCalendar();
        updateHeader(shownMonth, shownYear);
    }

    private void nextMonth() {
        // Moving forward from month 11 wraps to 0 of the next year.
        shownMonth++;
        if (shownMonth == 12) {
            shownMonth = 0;
            shownYear++;
        }
        monthCalendar.set(Calendar.DAY_OF_MONTH, 1);
        monthCalendar.set(Calendar.MONTH, shownMonth);
        monthCalendar.set(Calendar.YEAR, shownYear);
        updateCalendar();
        updateHeader(shownMonth, shownYear);
    }

    private void updateHeader(int month, int year) {
        headerText.setText(year + "年" + padTwoDigits(month + 1) + "月");
    }

    /**
     * Pads one-digit numbers only: 3 becomes "03", and 12 stays "12".
     */
    private String padTwoDigits(int num) {
        String data = "" + num;
        if (data.length() == 1) {
            data = "0" + data;
        }
        return data;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v == prevButton) {
            previousMonth();
            // Requests a redraw of every cell after relabelling.
            for (int i = 0; i < dayCells.size(); i++) {
                dayCells.get(i).postInvalidate();
            }
            if (selectedCells.size() > 0) {
                // The same cell objects now show another month, so the stored cell is highlighted
                // only when the shown year and month match the stored ones. Otherwise its position
                // would wrongly look selected.
                if (String.valueOf(shownYear).equals(
                        selectedCells.get(0).get("year"))
                        && String.valueOf(shownMonth + 1).equals(
                        selectedCells.get(0).get("month"))) {
                    ((DateWidgetDayCell) selectedCells.get(0).get("cell"))
                            .setSelected(true);
                } else {
                    ((DateWidgetDayCell) selectedCells.get(0).get("cell"))
                            .setSelected(false);
                }
            }
        } else if (v == nextButton) {
            nextMonth();
            for (int i = 0; i < dayCells.size(); i++) {
                dayCells.get(i).postInvalidate();
            }
            if (selectedCells.size() > 0) {
                // Same check as for the previous button, applied after moving forward.
                if (String.valueOf(shownYear).equals(
                        selectedCells.get(0).get("year"))
                        && String.valueOf(shownMonth + 1).equals(
                        selectedCells.get(0).get("month"))) {
                    ((DateWidgetDayCell) selectedCells.get(0).get("cell"))
                            .setSelected(true);
                } else {
                    ((DateWidgetDayCell) selectedCells.get(0).get("cell"))
                            .setSelected(false);
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Forwards the key code to the instrumentation and returns the superclass result
        // unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());//auto track
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onRestart() {
        // The begin and end hooks surround super.onRestart(); onResume uses the same order.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }


    @Override
    protected void onStart() {
        // Start is reported before super.onStart() and the end hook after it; onStop reports stop
        // before super.onStop().
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }


    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}

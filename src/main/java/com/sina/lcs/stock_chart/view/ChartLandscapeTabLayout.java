/*
 * A landscape tab bar of LineTypeTab views, one per chart period or day-chart variant, with an
 * animated underline drawn under the selected tab. Taps, and calls to performClick(LineType,
 * String), both end in onClick. onClick sets currentTab, sends an analytics event, updates
 * selection through switchSelected and then notifies the OnChartTabListener. switchSelected marks
 * the matching tab and calls updateCurrentTab, which maps the type and index back to a tab and
 * animates the underline to it; onLayout places the underline at once. The host hides tabs through
 * the visibility setters.
 */
package com.sina.lcs.stock_chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.pelredex.AppClickEvent;
import com.pelredex.EventSender;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.lcs.anim.UnderlineAnim;
import com.sina.lcs.quotation.R;
import com.sina.lcs.stock_chart.constant.ColorValue;
import com.sina.lcs.stock_chart.listener.OnChartTabListener;
import com.sina.lcs.stock_chart.model.LineType;
import com.sina.lcs.stock_chart.widget.LineTypeTab;

@NBSInstrumented
public class ChartLandscapeTabLayout extends LinearLayout implements View.OnClickListener,ChartTabLayout {
    /**
     * Starts as OnChartTabListener.EMPTY so callbacks have a target before a listener is set;
     * onClick still checks for null because the setter accepts any value.
     */
    protected OnChartTabListener listener = OnChartTabListener.EMPTY;
    
    private LineTypeTab tabAvg,tabAvg5, tabDay, tabKP, tabDK, tabWeek, tabMonth,
            tabMinute, tabMinutes5, tabMinutes15, tabMinutes30, tabMinutes60;
    /**
     * Owns the underline position; set to tabDay during construction and replaced on each click or
     * switchSelected, then read in onLayout, so it is non-null from init onward.
     */
    protected LineTypeTab currentTab;
    private RelativeLayout rl_day;
    private UnderlineAnim underlineAnim;
    private ImageView iv_signal;
    /**
     * Last count given to showSignalMsg; returned by curSignalMsg and reported in click events.
     */
    private int signalNum = 0;
    public ChartLandscapeTabLayout(Context context) {
        this(context,null);
    }
    
    public ChartLandscapeTabLayout(Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }
    
    public ChartLandscapeTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        
    }
    
    /**
     * The order matters: underlineAnim must exist before setupCurrentTab, whose updateCurrentTab
     * uses it, and initView must follow inflation so findViewById can find the tabs. The animation
     * redraws through this view's invalidate.
     */
    private void init(Context context) {
        underlineAnim = new UnderlineAnim(ColorValue.COLOR_RISE,
                66, 6, 200, this::invalidate);
        underlineAnim.setPaddingBottom(8);
        LayoutInflater.from(context).inflate(R.layout.landscape_chart_tablayout, this);
        initView();
        setupCurrentTab();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        underlineAnim.draw(this,canvas);
    }
    
    /**
     * Drawing after super.dispatchDraw puts the underline on top of the child tabs.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        underlineAnim.draw(this,canvas);
    }
    
    /**
     * Protected so a subclass can pick another default tab. Before the first layout the tabs have
     * width 0, so updateCurrentTab returns early and onLayout sets the underline later.
     */
    protected void setupCurrentTab() {
        currentTab = tabDay;
        switchSelected(currentTab.getLineType(), currentTab.getCurrentIndex());
    }
    
    /**
     * Fires the matching tab's click so an outside change passes through onClick and reaches the
     * listener like a tap. For k1d, index MA, CBX, TDX or 多空 picks tabDay, DK picks tabDK and any
     * other index picks tabKP. A type not listed does nothing.
     */
    @Override
    public void performClick(LineType lineType,String index) {
        switch (lineType) {
            case avg:
                tabAvg.performClick();
                break;
            case avg5d:
                tabAvg5.performClick();
                break;
            case k1d:
                switch (index){
                    case "MA":
                    case "CBX":
                    case "TDX":
                    case "多空":
                        tabDay.performClick();
                        break;
                    case "DK":
                        tabDK.performClick();
                        break;
                    default:
                        tabKP.performClick();
                }
                break;
            case k1w:
                tabWeek.performClick();
                break;
            case k1M:
                tabMonth.performClick();
                break;
            case k1m:
                tabMinute.performClick();
                break;
            case k5m:
                tabMinutes5.performClick();
                break;
            case k15m:
                tabMinutes15.performClick();
                break;
            case k30m:
                tabMinutes30.performClick();
                break;
            case k60m:
                tabMinutes60.performClick();
                break;
        }
    }

    @Override
    public void showSignalMsg(int signalNum) {
        if (signalNum > 0){
            iv_signal.setVisibility(VISIBLE);
        }
        this.signalNum = signalNum;
    }

    @Override
    public int curSignalMsg() {
        return signalNum;
    }

    @Override
    public LineTypeTab getLineTypeTab1d() {
        return tabDay;
    }

    /**
     * The casts rely on the layout's ids holding LineTypeTab views. Every tab uses this class as
     * click listener; rl_day forwards its click to tabDay, so tapping the day area counts as a
     * day-tab click.
     */
    private void initView() {
        tabAvg = (LineTypeTab) findViewById(R.id.tv_avg);
        tabAvg5 = (LineTypeTab) findViewById(R.id.tv_avg5);
        tabDay = (LineTypeTab) findViewById(R.id.tv_day);
        tabKP = (LineTypeTab) findViewById(R.id.tv_kp);
        tabDK = (LineTypeTab) findViewById(R.id.tv_dk);
        tabWeek = (LineTypeTab) findViewById(R.id.tv_week);
        tabMonth = (LineTypeTab) findViewById(R.id.tv_month);
        tabMinute = (LineTypeTab) findViewById(R.id.tv_minute);
        tabMinutes5 = (LineTypeTab) findViewById(R.id.tv_minutes5);
        tabMinutes15 = (LineTypeTab) findViewById(R.id.tv_minutes15);
        tabMinutes30 = (LineTypeTab) findViewById(R.id.tv_minutes30);
        tabMinutes60 = (LineTypeTab) findViewById(R.id.tv_minutes60);
        rl_day = (RelativeLayout) findViewById(R.id.rl_day);
        iv_signal = findViewById(R.id.iv_signal);
        tabAvg.setOnClickListener(this);
        tabAvg5.setOnClickListener(this);
        tabDay.setOnClickListener(this);
        tabKP.setOnClickListener(this);
        tabDK.setOnClickListener(this);
        tabWeek.setOnClickListener(this);
        tabMonth.setOnClickListener(this);
        tabMinute.setOnClickListener(this);
        tabMinutes5.setOnClickListener(this);
        tabMinutes15.setOnClickListener(this);
        tabMinutes30.setOnClickListener(this);
        tabMinutes60.setOnClickListener(this);
        rl_day.setOnClickListener(v-> {tabDay.performClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Clicks from views that are not LineTypeTab only run the tracking hooks. old is kept
        // before currentTab changes so the listener receives both the new and the previous type.
        if (v instanceof LineTypeTab) {
            LineTypeTab old = currentTab;
            currentTab = (LineTypeTab) v;
            if (listener != null) {
                // In signal mode a k1d tab's index is forced to 多空, so whichever k1d tab was
                // clicked, updateCurrentTab then maps it to tabDay.
                if (listener.displaySignalInfo()) {
                    if (currentTab.getLineType() == LineType.k1d) {
                        currentTab.setIndex("多空");
                    }
                }
            }

            // The event carries the tab's text and whether signalNum is positive.
            EventSender.sendEvent(new AppClickEvent().setElementContent("个股详情页_横屏_tab点击")
                    .setCustomParams(currentTab.getLineTypeText())
                    .setCustomParams2(signalNum>0?"有信号提示" :"无信号提示"));
            // Selection is updated before the listener runs, so the listener sees the bar already
            // switched.
            switchSelected(currentTab.getLineType(), currentTab.getCurrentIndex());
            if (listener!= null) {
                listener.onLineTypeChanged(currentTab.getLineType(),old.getLineType(), currentTab.getCurrentIndex());
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    
    @Override
    public void set5AVGVisiable(boolean visiable) {
        tabAvg5.setVisibility(visiable ? VISIBLE : GONE);
    }
    
    /**
     * Hides one tab only: the one-minute tab when isVip is true, the 30-minute tab otherwise.
     * Neither branch shows a tab again.
     */
    @Override
    public void setMinite(boolean isVip) {
        if (isVip) {
            tabMinute.setVisibility(GONE);
        } else {
            tabMinutes30.setVisibility(GONE);
        }
    }
    
    @Override
    public void setOnLineTypeChangeListener(OnChartTabListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDKVisiable(boolean visiable) {
        if(visiable) {
            tabDK.setVisibility(VISIBLE);
            tabDK.setClickable(true);
        } else {
            tabDK.setVisibility(GONE);
            tabDK.setClickable(false);
        }
    }

    @Override
    public void setKPVisiable(boolean visiable) {
        if(visiable) {
            tabKP.setVisibility(VISIBLE);
            tabKP.setClickable(true);
        } else {
            tabKP.setVisibility(GONE);
            tabKP.setClickable(false);
        }
    }

    /**
     * Shows or hides all five minute-based tabs together, which also reverses what setMinite hid.
     */
    @Override
    public void set5mVisiable(boolean visiable) {
        tabMinute.setVisibility(visiable ? VISIBLE : GONE);
        tabMinutes5.setVisibility(visiable ? VISIBLE : GONE);
        tabMinutes15.setVisibility(visiable ? VISIBLE : GONE);
        tabMinutes30.setVisibility(visiable ? VISIBLE : GONE);
        tabMinutes60.setVisibility(visiable ? VISIBLE : GONE);
    }

    /**
     * A tab is selected only when both its line type and its current index match, so tabs sharing
     * k1d are told apart by index. A null index selects no tab here.
     */
    @Override
    public void switchSelected(LineType type, String index) {
        tabAvg.setSelected(tabAvg.getLineType() == type && tabAvg.getCurrentIndex().equals(index));
        tabAvg5.setSelected(tabAvg5.getLineType() == type && tabAvg5.getCurrentIndex().equals(index));
        tabDay.setSelected(tabDay.getLineType() == type && tabDay.getCurrentIndex().equals(index));
        tabKP.setSelected(tabKP.getLineType() == type && tabKP.getCurrentIndex().equals(index));
        tabDK.setSelected(tabDK.getLineType() == type && tabDK.getCurrentIndex().equals(index));
        tabWeek.setSelected(tabWeek.getLineType() == type && tabWeek.getCurrentIndex().equals(index));
        tabMonth.setSelected(tabMonth.getLineType() == type && tabMonth.getCurrentIndex().equals(index));
        tabMinute.setSelected(tabMinute.getLineType() == type && tabMinute.getCurrentIndex().equals(index));
        tabMinutes5.setSelected(tabMinutes5.getLineType() == type && tabMinutes5.getCurrentIndex().equals(index));
        tabMinutes15.setSelected(tabMinutes15.getLineType() == type && tabMinutes15.getCurrentIndex().equals(index));
        tabMinutes30.setSelected(tabMinutes30.getLineType() == type && tabMinutes30.getCurrentIndex().equals(index));
        tabMinutes60.setSelected(tabMinutes60.getLineType() == type && tabMinutes60.getCurrentIndex().equals(index));
        updateCurrentTab(type, index);
    }
    
    /**
     * Picks the tab with the same k1d index mapping as performClick rather than exact matching, so
     * the underline can sit on a tab that switchSelected left unselected, such as tabKP for an
     * unlisted index. A type not listed keeps the previous currentTab.
     */
    private void updateCurrentTab(LineType type, String subLineType) {
        switch (type) {
            case avg:
                currentTab = tabAvg;
                break;
            case avg5d:
                currentTab = tabAvg5;
                break;
           
            case k1d:
                switch (subLineType){
                    case "MA":
                    case "CBX":
                    case "TDX":
                    case "多空":
                        currentTab = tabDay;
                        break;
                    case "DK":
                        currentTab = tabDK;
                        break;
                    default:
                        currentTab = tabKP;
                }
                break;
            case k1w:
                currentTab = tabWeek;
                break;
            case k1M:
                currentTab = tabMonth;
                break;
            case k1m:
                currentTab = tabMinute;
                break;
            case k5m:
                currentTab = tabMinutes5;
                break;
            case k15m:
                currentTab = tabMinutes15;
                break;
            case k30m:
                currentTab = tabMinutes30;
                break;
            case k60m:
                currentTab = tabMinutes60;
                break;
        }
        final int tabWidth = currentTab.getWidth();
        // Width 0 means the tab has not been laid out yet; the offset is left for onLayout to set.
        if (tabWidth == 0) {
            return;
        }
        // The day tab centres the underline on rl_day rather than on itself. For example, left
        // 100, width 120 and line width 60 give offset 100 + (120 - 60) / 2 = 130. Integer
        // division drops an odd pixel.
        if (currentTab == tabDay) {
            underlineAnim.animChangeOffset(rl_day.getLeft() + (rl_day.getWidth() - underlineAnim.getLineWidth()) / 2);
        } else {
            underlineAnim.animChangeOffset(currentTab.getLeft() + (tabWidth  - underlineAnim.getLineWidth()) / 2);
        }
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (currentTab == tabDay) {
            underlineAnim.changeOffset(rl_day.getLeft() + (rl_day.getWidth() - underlineAnim.getLineWidth()) / 2);
        } else {
            underlineAnim.changeOffset(currentTab.getLeft() + (currentTab.getWidth() - underlineAnim.getLineWidth()) / 2);
        }
    }

}

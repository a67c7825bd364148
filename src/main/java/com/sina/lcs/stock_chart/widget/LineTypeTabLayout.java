/*
 * A horizontal strip of chart-type tabs with an animated underline under the chosen tab. Taps
 * reach onClick: a group tab opens a lazily built LineTypePopWindow, and any other tab becomes
 * currentTab, gets restyled through switchSelected and is reported to the listener with the
 * previous type. An item chosen in the popup comes back through onItemClick, which reuses the
 * minute tab for that type. Outside callers select by type and index through performClick or
 * switchSelected, and both of these paths go through updateCurrentTab, which moves currentTab and
 * the underline.
 */
package com.sina.lcs.stock_chart.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.sina.lcs.stock_chart.view.ChartTabLayout;

@NBSInstrumented
public class LineTypeTabLayout extends LinearLayout implements View.OnClickListener, ChartTabLayout, LineTypePopWindow.OnItemClickListener {
    /**
     * Defaults to the EMPTY instance rather than null, so a tap before a listener is set still has
     * an object to call; the setter accepts null, which the null checks in onClick and onItemClick
     * allow for.
     */
    protected OnChartTabListener listener = OnChartTabListener.EMPTY;

    @Override
    public void setOnLineTypeChangeListener(OnChartTabListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the tab that the underline sits under and whose type is reported as the previous type.
     * Construction sets it to the day tab, and every selection path reassigns it.
     */
    protected LineTypeTab currentTab;
    /**
     * Built on first use by whichever of performClick, updateCurrentTab or showLineTypePopWindow
     * runs first, sized from the minute tab's width at that moment.
     */
    private LineTypePopWindow lineTypePopWindow;

    /**
     * Read only for the analytics label and curSignalMsg; it does not drive the icon directly.
     */
    private int signalNum = 0;//信号数量提示
    /**
     * Stored by setMinite and passed to the popup each time it is shown.
     */
    private boolean isHKUS;
    /**
     * 下划线
     */
    private UnderlineAnim underlineAnim;

    public LineTypeTabLayout(Context context) {
        this(context, null);
    }

    public LineTypeTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineTypeTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // The invalidate callback lets the animation ask this layout to redraw while the underline
        // slides.
        underlineAnim = new UnderlineAnim(ColorValue.COLOR_RISE, 66, 6, 200, this::invalidate);
        underlineAnim.setPaddingBottom(8);
        // Inflating into this must come before initView, whose findViewById calls search the
        // inflated children.
        LayoutInflater.from(context).inflate(R.layout.stock_chart_line_type_tab_container, this);
        initView();
        // Must follow initView, because switchSelected reads every tab field.
        setupCurrentTab();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // The underline is re-centred after every layout because tab positions are only known
        // here; the construction-time call in setupCurrentTab runs before measuring. For the day
        // tab it centres under rl_day, the container around the day tab and its signal icon, not
        // the tab itself. Example: left 100, width 120, line width 66 gives offset 100 + (120 -
        // 66) / 2 = 127.
        if (currentTab == lineTypeTab1d) {
            underlineAnim.changeOffset(rl_day.getLeft() + (rl_day.getWidth() - underlineAnim.getLineWidth()) / 2);
        } else {
            underlineAnim.changeOffset(currentTab.getLeft() + (currentTab.getWidth() - underlineAnim.getLineWidth()) / 2);
        }
    }

    private LineTypeTab lineTypeTabAvg;
    private LineTypeTab lineTypeTabAvg2;
    private LineTypeTab lineTypeTab1d;
    private LineTypeTab lineTypeTabKp;
    private LineTypeTab lineTypeTabDk;
    private LineTypeTab lineTypeTab1w;
    private LineTypeTab lineTypeTab1M;
    private LineTypeTab lineTypeTab5m;
    /**
     * The wrapper around the day tab and its signal icon; the underline is centred under it rather
     * than under the day tab.
     */
    private RelativeLayout rl_day;
    private ImageView iv_signal;

    private void initView() {

        lineTypeTabAvg = (LineTypeTab) findViewById(R.id.tv_AVG);
        lineTypeTabAvg2 = (LineTypeTab) findViewById(R.id.tv_AVG2);
        lineTypeTab1d = (LineTypeTab) findViewById(R.id.tv_1d);
        lineTypeTabKp = (LineTypeTab) findViewById(R.id.tv_kp);
        lineTypeTabDk = (LineTypeTab) findViewById(R.id.tv_dk);
        lineTypeTab1w = (LineTypeTab) findViewById(R.id.tv_1w);
        lineTypeTab1M = (LineTypeTab) findViewById(R.id.tv_1M);
        lineTypeTab5m = (LineTypeTab) findViewById(R.id.tv_5m);
        rl_day = (RelativeLayout) findViewById(R.id.rl_day);
        iv_signal = (ImageView) findViewById(R.id.iv_signal);

        lineTypeTabAvg.setOnClickListener(this);
        lineTypeTabAvg2.setOnClickListener(this);
        lineTypeTab1d.setOnClickListener(this);
        lineTypeTabKp.setOnClickListener(this);
        lineTypeTabDk.setOnClickListener(this);
        lineTypeTab1w.setOnClickListener(this);
        lineTypeTab1M.setOnClickListener(this);
        lineTypeTab5m.setOnClickListener(this);
        // Taps on the wrapper are forwarded to the day tab, so they take the same onClick path as
        // a tap on the tab itself.
        rl_day.setOnClickListener(v -> {
            lineTypeTab1d.performClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        underlineAnim.draw(this, canvas);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawing after super puts the underline above the child tabs. It also runs when the
        // ViewGroup skips onDraw.
        underlineAnim.draw(this, canvas);
    }

    @Override
    public void switchSelected(LineType lineType, String index) {
        lineTypeTabAvg.setSelected(lineTypeTabAvg.getLineType() == lineType && lineTypeTabAvg.getCurrentIndex().equals(index));

        lineTypeTabAvg2.setSelected(lineTypeTabAvg2.getLineType() == lineType && lineTypeTabAvg2.getCurrentIndex().equals(index));

        lineTypeTab1d.setSelected(lineTypeTab1d.getLineType() == lineType && lineTypeTab1d.getCurrentIndex().equals(index));

        lineTypeTabKp.setSelected(lineTypeTabKp.getLineType() == lineType && lineTypeTabKp.getCurrentIndex().equals(index));

        lineTypeTabDk.setSelected(lineTypeTabDk.getLineType() == lineType && lineTypeTabDk.getCurrentIndex().equals(index));

        lineTypeTab1w.setSelected(lineTypeTab1w.getLineType() == lineType && lineTypeTab1w.getCurrentIndex().equals(index));

        lineTypeTab1M.setSelected(lineTypeTab1M.getLineType() == lineType && lineTypeTab1M.getCurrentIndex().equals(index));

        // The minute tab stands for all five minute types, so (k15m, i) selects it whenever its
        // index equals i, whatever type it currently stores.
        lineTypeTab5m.setSelected((lineTypeTab5m.getLineType() == lineType || LineType.k1m == lineType || LineType.k5m == lineType || LineType.k15m == lineType || LineType.k30m == lineType || LineType.k60m == lineType) && lineTypeTab5m.getCurrentIndex().equals(index));

        updateCurrentTab(lineType, index);
    }

    @Override
    public void performClick(LineType lineType, String index) {
        switch (lineType) {
            case avg://日线分时
                lineTypeTabAvg.performClick();
                break;
            case avg5d://五日线分时
                lineTypeTabAvg2.performClick();
                break;
            case k1d://日线
                if (index.equals("MA") || index.equals("CBX") || index.equals("TDX") || index.equals("多空")) {
                    lineTypeTab1d.performClick();
                } else if (index.equals("DK")) {
                    lineTypeTabDk.performClick();
                } else {
                    lineTypeTabKp.performClick();
                }
                break;
            case k1w://周线
                lineTypeTab1w.performClick();
                break;
            case k1M://月线
                lineTypeTab1M.performClick();
                break;
            case k1m://1分钟
            case k5m://5分钟
            case k15m://15分钟
            case k30m://30分钟
            case k60m://60分钟
                // Minute types click no tab; instead currentTab moves to the minute tab first, and
                // the choice is handed to the popup, which is built here if needed.
                updateCurrentTab(lineType, index);
                if (lineTypePopWindow == null) {
                    lineTypePopWindow = new LineTypePopWindow(getContext(), lineTypeTab5m.getWidth());
                    lineTypePopWindow.setListener(this);
                }
                lineTypePopWindow.performClick(lineType);
                break;
        }
    }

    /**
     * 显示信号数量
     */
    @Override
    public void showSignalMsg(int signalNum) {
        // Only ever shows the icon: a count of zero or less leaves its visibility as it was, and
        // the count is stored in every case.
        if (signalNum > 0) {
            iv_signal.setVisibility(View.VISIBLE);
        }
        this.signalNum = signalNum;
    }


    /**
     * 返回当前信号数量
     */
    @Override
    public int curSignalMsg() {
        return signalNum;
    }

    /**
     * 返回日K的实例
     */
    @Override
    public LineTypeTab getLineTypeTab1d() {
        return lineTypeTab1d;
    }


    /**
     * The width is reset on every show because the minute tab's width at construction may differ
     * from its width after layout. The highlighted item follows currentTab's type.
     */
    private void showLineTypePopWindow(View v) {
        if (lineTypePopWindow == null) {
            lineTypePopWindow = new LineTypePopWindow(getContext(), lineTypeTab5m.getWidth());
            lineTypePopWindow.setListener(this);
        }
        lineTypePopWindow.resetWidth(lineTypeTab5m.getWidth());
        lineTypePopWindow.showAsDropDown(v);
        lineTypePopWindow.setMinite(isHKUS);
        lineTypePopWindow.setCurrentHighLightItem(currentTab.getLineType());
    }

    /**
     * Protected, so a subclass can override the starting tab; here it is the day tab with its own
     * index.
     */
    protected void setupCurrentTab() {
        currentTab = lineTypeTab1d;
        switchSelected(currentTab.getLineType(), currentTab.getCurrentIndex());
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v instanceof LineTypeTab) {
            LineTypeTab lineTypeTab = (LineTypeTab) v;
            if (lineTypeTab.isGroup()) {
                showLineTypePopWindow(v);
            } else {
                // The old tab is captured before reassignment so the listener receives the
                // previous type.
                LineTypeTab preTab = currentTab;
                currentTab = lineTypeTab;

                // When the listener asks for signal info, a tab of type k1d has its index forced
                // to "多空" before selection, so switchSelected and the listener both see that
                // index.
                if (listener != null && listener.displaySignalInfo() && currentTab.getLineType() == LineType.k1d) {
                    currentTab.setIndex("多空");
                }

                // Logs the tab text and whether any signal count above zero was set.
                EventSender.sendEvent(new AppClickEvent()
                        .setElementContent("个股详情页_竖屏_tab点击")
                        .setCustomParams(currentTab.getLineTypeText())
                        .setCustomParams2(signalNum > 0 ? "有信号提示" : "无信号提示")
                );
                // switchSelected runs updateCurrentTab, which can reassign currentTab from the
                // type and index; the listener call below reads currentTab after that.
                switchSelected(currentTab.getLineType(), currentTab.getCurrentIndex());
                if (listener != null) {
                    listener.onLineTypeChanged(currentTab.getLineType(), preTab.getLineType(), currentTab.getCurrentIndex());
                }

                // Once a non-group tab is chosen, the popup items are returned to their default
                // colours.
                initPopItemDefaultColor();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onItemClick(String text, LineType lineType) {
        if (lineType != currentTab.getLineType()) {
            LineType preType = currentTab.getLineType();
            currentTab = lineTypeTab5m;
            currentTab.setLineType(lineType.value);
            currentTab.setLineTypeText(text);
            EventSender.sendEvent(new AppClickEvent()
                    .setElementContent("个股详情页_竖屏_tab点击")
                    .setCustomParams(text)
            );
            switchSelected(currentTab.getLineType(), currentTab.getCurrentIndex());
            if (listener != null)
                listener.onLineTypeChanged(currentTab.getLineType(), preType, currentTab.getCurrentIndex());
        }
    }

    /**
     * Does nothing until the popup has been built.
     */
    public void initPopItemDefaultColor() {
        if (lineTypePopWindow == null) {
            return;
        }
        lineTypePopWindow.initItemDefaultColor();
    }

    /**
     * Maps a type and index to a tab by the same rules as performClick, then slides the underline
     * with animation rather than jumping as onLayout does. A type outside these cases leaves
     * currentTab as it was, though the underline is still moved to it. For k1d the index must be
     * non-null, since a switch on a null String throws NullPointerException.
     */
    private void updateCurrentTab(LineType lineType, String index) {
        switch (lineType) {
            case avg://日线分时
                currentTab = lineTypeTabAvg;
                break;
            case avg5d://五日线分时
                currentTab = lineTypeTabAvg2;
                break;
            case k1d://日线
                switch (index) {
                    case "MA":
                    case "CBX":
                    case "TDX":
                    case "多空":
                        currentTab = lineTypeTab1d;
                        break;
                    case "DK":
                        currentTab = lineTypeTabDk;
                        break;
                    default:
                        currentTab = lineTypeTabKp;
                        break;
                }
                break;
            case k1w://周线
                currentTab = lineTypeTab1w;
                break;
            case k1M://月线
                currentTab = lineTypeTab1M;
                break;
            case k1m://1分钟
            case k5m://5分钟
            case k15m://15分钟
            case k30m://30分钟
            case k60m://60分钟
                currentTab = lineTypeTab5m;
                if (lineTypePopWindow == null) {
                    lineTypePopWindow = new LineTypePopWindow(getContext(), lineTypeTab5m.getWidth());
                    lineTypePopWindow.setListener(this);
                }
                // Highlights the minute tab's stored type, which onItemClick sets, not the
                // lineType argument.
                lineTypePopWindow.setCurrentHighLightItem(currentTab.getLineType());
                break;
        }
        if (currentTab == lineTypeTab1d) {
            underlineAnim.animChangeOffset(rl_day.getLeft() + (rl_day.getWidth() - underlineAnim.getLineWidth()) / 2);
        } else {
            underlineAnim.animChangeOffset(currentTab.getLeft() + (currentTab.getWidth() - underlineAnim.getLineWidth()) / 2);
        }
    }

    @Override
    public void setDKVisiable(boolean visiable) {
        // GONE removes the tab from layout, so the other tabs shift and onLayout recentres the
        // underline. Clearing clickable keeps the hidden tab out of click handling.
        if (lineTypeTabDk != null) {
            if (visiable) {
                this.lineTypeTabDk.setVisibility(View.VISIBLE);
                this.lineTypeTabDk.setClickable(true);
            } else {
                this.lineTypeTabDk.setVisibility(View.GONE);
                this.lineTypeTabDk.setClickable(false);
            }
        }
    }

    @Override
    public void setMinite(boolean isHKUS) {
        // Only stored; the popup receives it the next time showLineTypePopWindow runs.
        this.isHKUS = isHKUS;
    }

    @Override
    public void set5AVGVisiable(boolean visiable) {
        // Same pattern as setDKVisiable, applied to the five-day intraday tab.
        if (lineTypeTabAvg2 != null) {
            if (visiable) {
                this.lineTypeTabAvg2.setVisibility(View.VISIBLE);
                this.lineTypeTabAvg2.setClickable(true);
            } else {
                this.lineTypeTabAvg2.setVisibility(View.GONE);
                this.lineTypeTabAvg2.setClickable(false);
            }
        }
    }

    @Override
    public void setKPVisiable(boolean visiable) {
        // Same pattern, applied to the KP tab, which performClick picks for any k1d index not
        // listed for the day tab or the DK tab.
        if (lineTypeTabKp != null) {
            if (visiable) {
                this.lineTypeTabKp.setVisibility(View.VISIBLE);
                this.lineTypeTabKp.setClickable(true);
            } else {
                this.lineTypeTabKp.setVisibility(View.GONE);
                this.lineTypeTabKp.setClickable(false);
            }
        }
    }

    @Override
    public void set5mVisiable(boolean visiable) {
        // Hiding the minute tab also hides the only route to the popup, though performClick can
        // still reach it for minute types.
        if (lineTypeTab5m != null) {
            if (visiable) {
                this.lineTypeTab5m.setVisibility(View.VISIBLE);
                this.lineTypeTab5m.setClickable(true);
            } else {
                this.lineTypeTab5m.setVisibility(View.GONE);
                this.lineTypeTab5m.setClickable(false);
            }
        }
    }


}

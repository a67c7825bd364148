/*
 * Opens AStockChartFragment for the Shanghai stock 600000 in a Robolectric activity, backed by
 * ApiStandIn over the http scheme, and checks its tabs, pages, pushed order book, danmu strip and
 * miracle band marks. The fragment and the tests share the activity-scoped QuotationChartViewModel
 * and QuotationDetailViewModel, and the tests read pages and frame state from them. The band test
 * requests the stock's signal before it opens the day K chart. It then waits for six candles and
 * lays out and draws the chart, so that taps can be mapped to bars.
 */
package com.sina.lcs.stock_chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.github.mikephil.charting.components.YAxis;
import com.pelrezo.framework.network.httpserver.RetrofitUtil;
import com.sina.lcs.lcs_quote_service.socket.QuoListenerManager;
import com.sina.lcs.quotation.R;
import com.sina.lcs.quotation.view.AvgChartPage;
import com.sina.lcs.quotation.view.ChartTabLayout;
import com.sina.lcs.quotation.view.KLineChartPage;
import com.sina.lcs.quotation.viewmodel.QuotationChartViewModel;
import com.sina.lcs.quotation.viewmodel.QuotationDetailViewModel;
import com.sina.lcs.stock_chart.model.CategoryInfo;
import com.sina.lcs.stock_chart.model.LineType;
import com.sina.lcs.stock_chart.view.ChartView;
import com.sina.lcs.viewmodels.VMDyna;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import cn.bravelix.perofficial.LCSApp;
import standin.ApiStandIn;

/**
 * The A-share chart fragment: opened on a Shanghai stock it shows its period tabs and the
 * intraday page, the pushed order book in its grade details and the danmu strip; on the day K
 * line the miracle band answered by the server is marked on the chart, and a tap on a key date
 * opens the band's page behind the shadow frame (the store's signal and day K-line,
 * stock_info_signal and history_kline).
 */
@RunWith(RobolectricTestRunner.class)
public class AStockChartFragmentTest {
    @Before
    public void setUp() throws Exception {
        // The server starts and the scheme is set before LCSApp init; tearDown resets both, so the
        // next test does not inherit them.
        ApiStandIn.start(0);
        RetrofitUtil.setScheme("http");
        LCSApp.getInstance().init();
    }

    @After
    public void tearDown() {
        RetrofitUtil.setScheme(null);
        System.clearProperty(ApiStandIn.URL_PROPERTY);
    }

    /**
     * Polls for up to ten seconds, idling the main looper every 20 ms; a timeout returns quietly,
     * and the next assertion fails instead.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Searches the view tree depth-first for a TextView whose whole text equals the given string;
     * a partial match does not count.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static AStockChartFragment open(FragmentActivity activity, LineType period) {
        CategoryInfo category = new CategoryInfo();
        category.setMarketCode("sh", "600000");
        // A null period uses the one-argument builder, so the fragment opens on its default
        // period, which the first test shows is avg.
        AStockChartFragment fragment = period == null ? AStockChartFragment.BuildFragment(category)
                : AStockChartFragment.BuildFragment(category, period);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void opensOnIntradayWithTabsGradesAndDanmu() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AStockChartFragment fragment = open(activity, null);

        ChartTabLayout tabs = fragment.getView().findViewById(R.id.base_chart_tab_layout);
        // There is one tab for each LineType value, and avg is current on opening.
        assertEquals(LineType.values().length, tabs.getChildCount());
        assertEquals(LineType.avg, fragment.getCurrentPeriod());
        // ViewModelProvider with the activity as owner returns the activity's shared instance, and
        // the fragment's pages are found in its pageMap.
        QuotationChartViewModel model = new ViewModelProvider(activity).get(QuotationChartViewModel.class);
        assertTrue(model.pageMap.get(LineType.avg) instanceof AvgChartPage);
        assertEquals(View.VISIBLE, model.pageMap.get(LineType.avg).getView().getVisibility());

        // a pushed quote of the stock reaches the grade details as its order book
        VMDyna dyna = new VMDyna();
        // One buy level with price 10.25 and volume 3200; the grades show 32, a hundredth of the
        // pushed volume.
        dyna.buyPrice.add(10.25);
        dyna.buyVolume.add(3200L);
        // The push goes through QuoListenerManager for market sh and code 600000, the same stock
        // the fragment opened.
        QuoListenerManager.getInstance().notifyDyna(System.currentTimeMillis(), "sh", "600000", dyna);
        View grades = fragment.getView().findViewById(R.id.base_chart_grades_details);
        assertTrue(showsText(grades, "10.25"));
        assertTrue(showsText(grades, "32"));

        // the danmu strip comes up a second after the intraday page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // The 1100 ms idle runs tasks posted with delays up to that long, so the presenter exists
        // and dm_view is visible.
        assertNotNull(fragment.danmuPresenter);
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.dm_view).getVisibility());
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
    }

    @Test
    public void aChartOpenedAgainInTheSameActivityShowsItsTabsAndPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AStockChartFragment first = open(activity, null);
        // The view model belongs to the activity and outlives the removed fragment; the second
        // fragment must show the kept avg page inside its own view pager, which the parent check
        // confirms.
        activity.getSupportFragmentManager().beginTransaction().remove(first).commitNow();
        AStockChartFragment again = open(activity, null);

        ChartTabLayout tabs = again.getView().findViewById(R.id.base_chart_tab_layout);
        assertEquals(LineType.values().length, tabs.getChildCount());
        QuotationChartViewModel model = new ViewModelProvider(activity).get(QuotationChartViewModel.class);
        assertEquals(again.getView().findViewById(R.id.base_chart_view_pager), model.pageMap.get(LineType.avg).getView().getParent());
        activity.getSupportFragmentManager().beginTransaction().remove(again).commitNow();
    }

    @Test
    public void dayKMarksTheServersMiracleBandAndOpensItOnTap() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QuotationDetailViewModel detail = new ViewModelProvider(activity).get(QuotationDetailViewModel.class);
        // The signal is requested on the detail model before the chart opens, and the wait ensures
        // dayKSignalModel holds it before the day K page loads its candles.
        detail.reqStockInfoSignal(activity, "sh600000");
        waitFor(() -> detail.dayKSignalModel.getValue() != null);
        AStockChartFragment fragment = open(activity, LineType.k1d);

        QuotationChartViewModel model = new ViewModelProvider(activity).get(QuotationChartViewModel.class);
        KLineChartPage dayK = (KLineChartPage) model.pageMap.get(LineType.k1d);
        ChartView<?> chart = dayK.getChartView();
        // Six entries are the day K bars the store answers with; after they arrive, the band label
        // is expected to be visible.
        waitFor(() -> chart.getCandleData() != null && chart.getCandleData().getEntryCount() == 6);
        assertEquals(View.VISIBLE, dayK.getView().findViewById(R.id.tv_miracle_band).getVisibility());
        // Laying out and drawing once gives the chart a 600 by 400 viewport, which the transformer
        // needs before values can map to pixels.
        chart.layout(0, 0, 600, 400);
        chart.draw(new Canvas(Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888)));

        // the mark of 2023-11-16 (the third bar) sits under its bar
        float[] point = {2, 0};
        // Index 2 is the third bar, and pointValuesToPixel rewrites the array in place into screen
        // coordinates; y is then set 15 dp above the content's bottom edge.
        chart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(point);
        float y = chart.getViewPortHandler().contentBottom() - 15 * chart.getResources().getDisplayMetrics().density;
        MotionEvent tap = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, point[0], y, 0);
        assertEquals("2023-11-16", chart.innerMiracleBandPosition(tap).getDate());
        // The tap is handed to onSingleTap with the chart's name, after which the detail model's
        // showVFrame is expected to be VISIBLE.
        fragment.onSingleTap(tap, "klineChartView");
        assertEquals(Integer.valueOf(View.VISIBLE), detail.showVFrame.getValue());

        // a tap beside the bars hits no mark
        MotionEvent elsewhere = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, point[0], 1, 0);
        // A y of 1 lies at the top of the view, away from the marks near the bottom, so no band is
        // found and null comes back.
        assertEquals(null, chart.innerMiracleBandPosition(elsewhere));
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
    }
}

/*
 * Draws under the candles, for each drawn candle whose date matches a band beat date, a small red
 * square. It also draws a blue filled circle near the bottom edge at the last drawn candle when
 * the signal list is non-empty. Each render first clears the stored positions and then rebuilds
 * them from what it draws, so getSignalPosition and getBandPositions describe the latest frame.
 */
package com.sina.lcs.quotation.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.nortevio.chart.listener.MainKlineBottomClickListener;
import com.nortevio.chart.renderer.MainKlineBottomRender;
import com.sina.lcs.quotation.viewmodel.QuotationDetailViewModel;
import com.sina.lcs.stock_chart.model.DayKSignalModel;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

import cn.yintech.chart.animation.ChartAnimator;
import cn.yintech.chart.data.CandleEntry;
import cn.yintech.chart.utils.ChartViewPort;
import cn.yintech.chart.utils.Transformer;

/**
 * The main K-line's bottom layer: a trade signal circle under the last candle when the day
 * K-line signal model carries signals, and a band mark under each candle whose date is a
 * magic band date. Remembers where it drew them, so taps can be matched (MainKlineBottomRender).
 * The signal model comes from the activity-scoped QuotationDetailViewModel.
 */
public class MainKlineBottomRenderImp implements MainKlineBottomRender {

    /** Radius of the trade signal circle in px; taps reach two radii around its centre. */
    public static final int SignalCircleRadius = 12;

    private final Transformer transformer;
    private final ChartAnimator animator;
    private final ChartViewPort viewPortHandler;
    private final MainKlineBottomClickListener clickListener;
    private final QuotationDetailViewModel viewModel;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int[] signalPosition = new int[]{-1, -1};
    private final List<Rect> bandPositions = new ArrayList<>();

    public MainKlineBottomRenderImp(Context context, Transformer transformer, ChartAnimator animator,
                                    ChartViewPort viewPortHandler, MainKlineBottomClickListener clickListener) {
        this.transformer = transformer;
        this.animator = animator;
        this.viewPortHandler = viewPortHandler;
        this.clickListener = clickListener;
        // Without a FragmentActivity there is no view model, and render draws nothing.
        this.viewModel = context instanceof FragmentActivity
                ? new ViewModelProvider((FragmentActivity) context).get(QuotationDetailViewModel.class) : null;
    }

    public MainKlineBottomClickListener getClickListener() {
        return clickListener;
    }

    @Override
    public void render(Canvas c, List<CandleEntry> entries) {
        // Positions are reset before any early return, so a frame with no model or no entries
        // leaves no stale tap targets, and the signal position reads {-1, -1}.
        signalPosition[0] = -1;
        signalPosition[1] = -1;
        bandPositions.clear();
        DayKSignalModel model = viewModel == null ? null : viewModel.dayKSignalModel.getValue();
        if (model == null || entries == null || entries.isEmpty()) {
            return;
        }
        // Only candles already revealed by the animation are used: 100 entries at phase 0.35 give
        // ceil(35.0) = 35, so indices 0 to 34.
        int count = (int) Math.ceil(entries.size() * animator.getPhaseX());
        float bottom = viewPortHandler.contentBottom();
        DayKSignalModel.MagicalRangeBean range = model.getMagical_range();
        if (range != null && range.getBeat_date() != null) {
            paint.setStyle(Paint.Style.FILL);
            for (DayKSignalModel.MagicalRangeBean.BeatDateBean beat : range.getBeat_date()) {
                for (int i = 0; i < count; i++) {
                    // Candle times are formatted as yyyy-MM-dd to compare with the beat dates as
                    // strings; each beat is checked against every drawn candle.
                    if (beat.getDate() != null && beat.getDate().equals(new DateTime(entries.get(i).getDateTime()).toString("yyyy-MM-dd"))) {
                        int x = (int) transformer.xPixel(i);
                        // With radius 12, the square spans x - 6 to x + 6 across and bottom - 36
                        // to bottom - 24 down.
                        Rect rect = new Rect(x - SignalCircleRadius / 2, (int) bottom - SignalCircleRadius * 3,
                                x + SignalCircleRadius / 2, (int) bottom - SignalCircleRadius * 2);
                        paint.setColor(Color.parseColor("#F74143"));
                        c.drawRect(rect, paint);
                        bandPositions.add(rect);
                    }
                }
            }
        }
        if (model.getSignal() != null && !model.getSignal().isEmpty() && count > 0) {
            // The circle sits on the last drawn candle, so it moves with the reveal animation; its
            // centre is 14 px above the content bottom and its lowest point 2 px above it.
            int x = (int) transformer.xPixel(count - 1);
            int y = (int) bottom - SignalCircleRadius - 2;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#3076FF"));
            c.drawCircle(x, y, SignalCircleRadius, paint);
            signalPosition[0] = x;
            signalPosition[1] = y;
        }
    }

    @Override
    public int[] getSignalPosition() {
        // The live array is returned, not a copy, and the next render overwrites it;
        // getBandPositions likewise returns the list that render rebuilds.
        return signalPosition;
    }

    @Override
    public List<Rect> getBandPositions() {
        return bandPositions;
    }
}

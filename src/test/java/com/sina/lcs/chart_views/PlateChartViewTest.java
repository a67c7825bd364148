package com.sina.lcs.chart_views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sina.lcs.ctj_chart.shape.KPlate;
import com.sina.lcs.quotation.model.NHSStockModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** A tap on the chart finds the plate change marked at that time, above the close line when rising. */
@RunWith(RobolectricTestRunner.class)
public class PlateChartViewTest {

    @Test
    public void tapFindsTheMarkOfItsTime() {
        List<NHSStockModel.PlateChangesBean> changes = new Gson().fromJson(
                "[{\"c_time\":1577930400,\"name\":\"白酒\",\"chg\":\"+2.1%\",\"color\":1},"
                        + "{\"c_time\":1577944800,\"name\":\"银行\",\"chg\":\"-1.5%\",\"color\":-1}]",
                new TypeToken<List<NHSStockModel.PlateChangesBean>>() { }.getType());
        PlateChartView chart = new PlateChartView(RuntimeEnvironment.getApplication());
        chart.setPlateChangesBeans(changes);
        chart.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 480, 200);
        chart.draw(new Canvas(Bitmap.createBitmap(480, 200, Bitmap.Config.ARGB_8888)));

        // 10:00 is minute 30 of 240, the close line is the middle of the upper half (y 50)
        KPlate rising = chart.getPlateShapeIn(60, 45);
        assertEquals("白酒", rising.getPlate().getName());
        // 14:00 is minute 180 (the midday break left out); falling marks hang below the line
        KPlate falling = chart.getPlateShapeIn(360, 55);
        assertEquals("银行", falling.getPlate().getName());
        assertNull(chart.getPlateShapeIn(470, 5));
    }
}

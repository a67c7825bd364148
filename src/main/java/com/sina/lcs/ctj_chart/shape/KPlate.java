package com.sina.lcs.ctj_chart.shape;

import android.graphics.RectF;

import com.sina.lcs.quotation.model.NHSStockModel;

/**
 * One plate-change mark of the plate chart: the change it stands for and where it is drawn, so a
 * touch can be matched to it.
 */
public class KPlate {
    private final NHSStockModel.PlateChangesBean plate;
    private final RectF bounds = new RectF();

    public KPlate(NHSStockModel.PlateChangesBean plate) {
        this.plate = plate;
    }

    public NHSStockModel.PlateChangesBean getPlate() {
        return plate;
    }

    public RectF getBounds() {
        return bounds;
    }

    public boolean contains(float x, float y) {
        return bounds.contains(x, y);
    }
}

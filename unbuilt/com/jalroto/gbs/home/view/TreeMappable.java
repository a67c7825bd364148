/*
 * Tree-map item that also exposes its data, label and drawn bounds.
 */
package com.jalroto.gbs.home.view;

import android.graphics.RectF;

import com.nortevio.chart.treemap.Mappable;

public interface TreeMappable<T> extends Mappable {

    T getData();
    String getLabel();
    RectF getBoundsRectF();

}

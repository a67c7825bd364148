/*
 * Extends the treemap item contract with a text label, a typed data payload and a float rectangle.
 */
package com.sina.lcs.aquote.widgets;

import android.graphics.RectF;

import com.sina.lcs.aquote.widgets.treemap.Mappable;

public interface TreeMappable<T> extends Mappable {

    String getLabel();

    T getData();

    RectF getBoundsRectF();
}

/*
 * Contract for a named, described strategy that places a model's items inside a bounding Rect.
 */
package com.sina.lcs.aquote.widgets.treemap;

public interface MapLayout {
    String getName();

    String getDescription();

    void layout(MapModel model, Rect boundsRect);
}

/* Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, not served). */
package com.github.mikephil.charting.highlight;

/** Finds the entry to highlight at a touch position. */
public interface IHighlighter {

    Highlight getHighlight(float x, float y);
}

package com.sina.lcs.interfaces;

/**
 * Told where the chart drew its signal dot, in view pixels: the first time (onFirstDraw), on each
 * later draw (onCustomDraw), and when the dot is no longer drawn (onOutDraw).
 */
public interface OnDrawListener {
    void onFirstDraw(int x, int y);

    void onCustomDraw(int x, int y);

    void onOutDraw();
}

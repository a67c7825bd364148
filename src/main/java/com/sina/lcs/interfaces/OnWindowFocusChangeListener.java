package com.sina.lcs.interfaces;

/**
 * Told by a chart when a window of its own (a dialog over the chart) opens (true) and closes
 * (false), so the screen holding it can pause what would run behind it.
 */
public interface OnWindowFocusChangeListener {
    void onShowWindow(boolean show);
}

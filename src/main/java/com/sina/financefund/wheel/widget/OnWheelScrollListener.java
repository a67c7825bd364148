/*
 * Callbacks for when a WheelView starts and finishes scrolling.
 */
package com.sina.financefund.wheel.widget;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}

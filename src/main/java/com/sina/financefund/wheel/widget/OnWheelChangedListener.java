/*
 * Callback carrying old and new values when a WheelView changes.
 */
package com.sina.financefund.wheel.widget;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}

/*
 * Callback carrying the index of the item clicked on a WheelView.
 */
package com.sina.financefund.wheel.widget;

public interface OnWheelClickedListener {
	void onItemClicked(WheelView wheel, int itemIndex);
}

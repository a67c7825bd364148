/*
 * String-based wheel data: item count, text per index, maximum length.
 */
package com.sina.financefund.wheel.widget;

public interface WheelAdapter {
    public int getItemsCount();
    public String getItem(int index);
    public int getMaximumLength();
}

/* Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting, not served). */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.Entry;

/** Formats an axis label from the entry at that position (for instance its date). */
public interface IAxisEntryFormatter {
    String getFormattedValue(Entry entry, AxisBase axis);
}

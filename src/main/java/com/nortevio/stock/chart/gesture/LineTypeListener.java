/*
 * Reports a change from one LineType to another with an extra string; NO_OP ignores every call and
 * can be passed instead of null.
 */
package com.nortevio.stock.chart.gesture;

import com.nortevio.stock.chart.model.LineType;

/**
 * LineType 切换监听
 */
public interface LineTypeListener {
    LineTypeListener NO_OP = new LineTypeListener() {
        @Override
        public void onLineTypeChanged(LineType oldLineType, LineType newLineType, String extra) {

        }
    };

    void onLineTypeChanged(LineType oldLineType, LineType newLineType, String extra);
}
